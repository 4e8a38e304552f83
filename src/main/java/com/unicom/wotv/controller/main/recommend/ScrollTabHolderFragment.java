/*
 * Base for channel page fragments: holds the ListScrollCallback handed in by the parent and a
 * stored scroll offset. Its scroll and load-state callbacks do nothing, so subclasses override
 * what they need.
 */
package com.unicom.wotv.controller.main.recommend;

import android.widget.AbsListView;

import com.unicom.wotv.base.WOTVBaseFragment;
import com.unicom.wotv.base.callback.ListScrollCallback;

public abstract class ScrollTabHolderFragment extends WOTVBaseFragment implements ListScrollCallback {
    protected ListScrollCallback scrollListener;
    /**
     * Only stored and returned here; nothing in this class reads it.
     */
    private int scrollOffset;

    public void setScrollListener(ListScrollCallback scrollListener) {
        this.scrollListener = scrollListener;
    }

    @Override
    public void onScroll2(final AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount, final int page) {
    }

    @Override
    public void onLoadStateChanged(boolean isLoading, int scrollOffset, int pageIndex) {

    }

    public int getScrollOffset() {
        return scrollOffset;
    }

    public void setScrollOffset(final int scrollOffset) {
        this.scrollOffset = scrollOffset;
    }
}
