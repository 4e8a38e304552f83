// Plain stand-in for the UMeng push service, which is not rebuilt: only the members this app calls.
package com.umeng.message;

/** Told the registration id once the device is registered for push. */
public interface IUmengRegisterCallback {
    void onRegistered(String registrationId);
}
