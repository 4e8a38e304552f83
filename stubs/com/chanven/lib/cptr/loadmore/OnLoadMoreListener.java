// Replacement for the unserved cptr pull-to-refresh library: only the members this app calls.
package com.chanven.lib.cptr.loadmore;

/** Told when a PtrFrameLayout's list has been scrolled to its end and load-more is on. */
public interface OnLoadMoreListener {

    void loadMore();
}
