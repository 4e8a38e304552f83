/*
 * Single-method callback that a back action invokes through onBack.
 */
package com.unicom.wotv.base.callback;

public interface BackListener {
    void onBack();
}
