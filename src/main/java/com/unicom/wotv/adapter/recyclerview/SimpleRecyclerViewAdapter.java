package com.unicom.wotv.adapter.recyclerview;

import android.content.Context;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

/**
 * RecyclerView adapter whose items all use one layout. It keeps the caller's list, so changes to
 * that list show after the caller notifies the adapter. Subclasses bind an item in one of the two
 * convert forms.
 */
public abstract class SimpleRecyclerViewAdapter<T> extends BaseAdapter<T, BaseRecyclerViewHolder> {

    /** Log tag: the concrete adapter's class name. */
    protected final String TAG = getClass().getSimpleName();

    protected Context mContext;
    protected int mLayoutId;
    protected List<T> mDatas;

    public SimpleRecyclerViewAdapter(Context context, int layoutId) {
        this(context, layoutId, new ArrayList<T>());
    }

    public SimpleRecyclerViewAdapter(Context context, int layoutId, List<T> datas) {
        this.mContext = context;
        this.mLayoutId = layoutId;
        this.mDatas = datas;
    }

    @Override
    public BaseRecyclerViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        BaseRecyclerViewHolder holder = BaseRecyclerViewHolder.create(mContext, parent, mLayoutId);
        setItemClick(holder);
        return holder;
    }

    @Override
    public void onBindViewHolder(BaseRecyclerViewHolder holder, int position) {
        convert(holder, mDatas.get(position), position);
    }

    /**
     * A null list counts as empty.
     */
    @Override
    public int getItemCount() {
        return mDatas == null ? 0 : mDatas.size();
    }

    public List<T> getDatas() {
        return mDatas;
    }

    /**
     * Binds item to holder. By default it hands over to the form without a position.
     */
    protected void convert(BaseRecyclerViewHolder holder, T item, int position) {
        convert(holder, item);
    }

    /**
     * Binding for subclasses that do not need the position; does nothing by default.
     */
    protected void convert(BaseRecyclerViewHolder holder, T item) {
    }
}
