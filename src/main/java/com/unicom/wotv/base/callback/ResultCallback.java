/*
 * Callback that reports whether a load result has more data to fetch.
 */
package com.unicom.wotv.base.callback;

public interface ResultCallback {
    public void onResult(boolean hasMore);
}
