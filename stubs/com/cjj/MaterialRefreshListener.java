// Replacement for the unserved MaterialRefreshLayout library: only the members this app calls.
package com.cjj;

/** Told when the user pulls a MaterialRefreshLayout to refresh, or pulls it up to load more. */
public abstract class MaterialRefreshListener {

    public abstract void onRefresh(MaterialRefreshLayout materialRefreshLayout);

    public void onRefreshLoadMore(MaterialRefreshLayout materialRefreshLayout) {
    }
}
