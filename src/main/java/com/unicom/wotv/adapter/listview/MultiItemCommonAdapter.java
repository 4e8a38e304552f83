/*
 * getItemViewType lets the list recycle a row only into a position of the same type,
 * getViewTypeCount sizes those pools, and getLayoutId picks the layout that each holder is built
 * from.
 */
package com.unicom.wotv.adapter.listview;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

/**
 * CommonAdapter whose rows use different layouts, chosen per item by a MultiItemTypeSupport.
 * Subclasses can tell the layouts apart in convert through BaseListViewHolder.getLayoutId.
 */
public abstract class MultiItemCommonAdapter<T> extends CommonAdapter<T> {

    protected MultiItemTypeSupport<T> mMultiItemTypeSupport;

    public MultiItemCommonAdapter(Context context, List<T> datas, MultiItemTypeSupport<T> multiItemTypeSupport) {
        // The -1 is never inflated, because the getView below always passes the layout id from the
        // support.
        super(context, datas, -1);
        this.mMultiItemTypeSupport = multiItemTypeSupport;
    }

    @Override
    public int getViewTypeCount() {
        return mMultiItemTypeSupport.getViewTypeCount();
    }

    @Override
    public int getItemViewType(int position) {
        return mMultiItemTypeSupport.getItemViewType(position, getItem(position));
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        int layoutId = mMultiItemTypeSupport.getLayoutId(position, getItem(position));
        // A recycled row built from another layout is not reused: BaseListViewHolder.get compares
        // layout ids and inflates a new row when they differ.
        BaseListViewHolder holder = BaseListViewHolder.get(mContext, convertView, parent, layoutId, position);
        convert(holder, getItem(position), position);
        return holder.getConvertView();
    }
}
