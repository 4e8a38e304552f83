/*
 * Callback that receives scroll state, scroll position with the last item, and page-loading state
 * with current page and page size.
 */
package com.unicom.wotv.base.callback;

import android.widget.AbsListView;

public interface ListScrollCallback {
    public void onScrollStateChanged2(int scrollStage);

    public void onScroll2(AbsListView view, int firstVisiableItem, int visibleItemCount, int totalItemCount, int lastItem);

    public void onLoadStateChanged(boolean isLoad, int currentPage, int pageSize);
}
