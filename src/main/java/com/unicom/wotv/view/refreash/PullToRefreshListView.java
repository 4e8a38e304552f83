/*
 * Supplies the list-specific parts of the pull-to-refresh container. It builds the ListView that
 * gets dragged, tells the base class whether the list sits at its top or bottom edge so a pull may
 * start, and forwards each offset change to an optional header listener together with the current
 * refreshing flag.
 */
package com.unicom.wotv.view.refreash;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListAdapter;
import android.widget.ListView;

/**
 * PullToRefreshBase around a ListView. The OnHeaderScrollListener hears every change of the pull
 * offset, so a header drawn outside the list can move with it.
 */
public class PullToRefreshListView extends PullToRefreshBase<ListView> {

    public interface OnHeaderScrollListener {
        void onHeaderScroll(boolean loading, boolean isBouncing, int offset);
    }

    private OnHeaderScrollListener headerScrollListener;

    public PullToRefreshListView(Context context) {
        super(context);
    }

    public PullToRefreshListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected ListView createRefreshableView(Context context, AttributeSet attrs) {
        ListView listView = new ListView(context);
        // Giving the list the framework list id lets findViewById(android.R.id.list) find it
        // inside this container.
        listView.setId(android.R.id.list);
        return listView;
    }

    public void setAdapter(ListAdapter adapter) {
        getRefreshableView().setAdapter(adapter);
    }

    public void setOnScrollListener(AbsListView.OnScrollListener listener) {
        getRefreshableView().setOnScrollListener(listener);
    }

    public void setOnHeaderScrollListener(OnHeaderScrollListener listener) {
        this.headerScrollListener = listener;
    }

    @Override
    protected void onPullOffsetChanged(int offset, boolean bouncing) {
        if (headerScrollListener != null) {
            // The refreshing flag is read at each change, and startRefresh runs before bounceBack,
            // so offsets sent during the bounce after a pull past the threshold report loading as
            // true.
            headerScrollListener.onHeaderScroll(isRefreshing(), bouncing, offset);
        }
    }

    @Override
    protected boolean isReadyForPullStart() {
        ListView list = getRefreshableView();
        // An empty list counts as being at both edges, so either pull can start on it.
        if (list.getCount() == 0) {
            return true;
        }
        View first = list.getChildAt(0);
        // A null first child covers a list with items but no laid-out rows; otherwise the first
        // row's top must not be above the top padding, so a partly scrolled first row blocks a
        // pull down.
        return list.getFirstVisiblePosition() == 0 && (first == null || first.getTop() >= list.getPaddingTop());
    }

    @Override
    protected boolean isReadyForPullEnd() {
        ListView list = getRefreshableView();
        int count = list.getCount();
        if (count == 0) {
            return true;
        }
        View last = list.getChildAt(list.getChildCount() - 1);
        // For a 10-item list the last visible position must be 9, and that row's bottom must not
        // pass the bottom padding.
        return list.getLastVisiblePosition() == count - 1
                && (last == null || last.getBottom() <= list.getHeight() - list.getPaddingBottom());
    }
}
