package com.unicom.wotv.adapter.listview;

/**
 * Tells a MultiItemCommonAdapter which layout and view type each item uses. View types must lie in
 * 0 to getViewTypeCount() - 1.
 */
public interface MultiItemTypeSupport<T> {

    int getViewTypeCount();

    int getLayoutId(int position, T item);

    int getItemViewType(int position, T item);
}
