/*
 * The same three notifications as ListScrollCallback under other names: scroll flag, scroll
 * position, and load state with paging.
 */
package com.unicom.wotv.base.callback;

import android.widget.AbsListView;

public interface ListScrollListener {
    public void onScrollStateChanged(int flag);

    public void onScroll(AbsListView view, int firstVisiableItem, int visiableItemCount, final int totalItemCount, int lastItem);

    public void onLoadStateChanged(boolean isLoad, int page, int pageSize);
}
