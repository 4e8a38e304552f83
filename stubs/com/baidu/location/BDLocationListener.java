// Plain stand-in for the Baidu location service, which is not rebuilt: only the members this app calls.
package com.baidu.location;

/** Told each location result. */
public interface BDLocationListener {
    void onReceiveLocation(BDLocation location);
}
