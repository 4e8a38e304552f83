// Plain stand-in for the Baidu location service, which is not rebuilt: only the members this app calls.
package com.baidu.location;

/** Location request settings; the stand-in uses only the scan span. */
public class LocationClientOption {
    private int scanSpan;

    /** Milliseconds between results; below 1000 means a single result. */
    public void setScanSpan(int scanSpan) {
        this.scanSpan = scanSpan;
    }

    public int getScanSpan() {
        return scanSpan;
    }
}
