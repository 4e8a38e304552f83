/*
 * Base for the order tab fragments: it answers the list-scroll callbacks with empty bodies so
 * subclasses override only the ones they need, holds a scroll listener that outside code can set,
 * and keeps a scroll offset behind a plain getter and setter.
 */
package com.unicom.wotv.controller.main.personal.orderinfo;

import android.widget.AbsListView;

import com.unicom.wotv.base.WOTVBaseFragment;
import com.unicom.wotv.base.callback.ListScrollListener;

public abstract class BaseScrollTabHolder extends WOTVBaseFragment implements ListScrollListener
{
    /** 像素变换数值 */
    private int scrollY;

    protected ListScrollListener scrollListener;

    public void setScrollListener(ListScrollListener scrollListener)
    {
        this.scrollListener = scrollListener;
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount, int pagePosition)
    {

    }

    @Override
    public void onLoadStateChanged(boolean isLoading, int position, int duration)
    {

    }

    public int getScrollY()
    {
        return scrollY;
    }

    public void setScrollY(int scrollY)
    {
        this.scrollY = scrollY;
    }
}
