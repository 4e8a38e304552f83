/*
 * Base fragment for the award tabs. It accepts list scroll and load-state events as empty
 * defaults, keeps a plain settable scroll offset, and holds an outside ListScrollListener for
 * subclasses to use.
 */
package com.unicom.wotv.controller.main.personal.myaward;

import android.widget.AbsListView;

import com.unicom.wotv.base.WOTVBaseFragment;
import com.unicom.wotv.base.callback.ListScrollListener;

public abstract class BaseScrollAwardTabHolder extends WOTVBaseFragment implements ListScrollListener {
    /**
     * Null until setScrollListener is called; subclasses must allow for that.
     */
    protected ListScrollListener scrollListener;
    private int scrollOffset;

    public void setScrollListener(ListScrollListener listener) {
        scrollListener = listener;
    }

    /**
     * Empty default, so subclasses only override the events they need.
     */
    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount, int pagingOffset) {
    }

    @Override
    public void onLoadStateChanged(boolean loadMore, int page, int pageSize) {
    }

    public int getScrollOffset() {
        return scrollOffset;
    }

    public void setScrollOffset(int loadOffset) {
        scrollOffset = loadOffset;
    }
}
