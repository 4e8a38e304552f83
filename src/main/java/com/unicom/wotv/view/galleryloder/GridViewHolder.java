/*
 * get either reuses the holder stored in a recycled row's tag or inflates a new row and tags it.
 * The set methods return the holder so calls can be chained. getView looks each id up in the row
 * once and then reads it from mViews.
 */
package com.unicom.wotv.view.galleryloder;

import android.content.Context;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * Holds one row of a BaseGridAdapter and caches its views by id; it is stored as the row's tag.
 */
public class GridViewHolder {

    /**
     * Views of this row, keyed by id.
     */
    private final SparseArray<View> mViews = new SparseArray<View>();
    private final View mConvertView;
    private int mPosition;

    private GridViewHolder(Context context, ViewGroup parent, int layoutId, int position) {
        this.mPosition = position;
        // Inflated against parent for its layout params but not attached to it; the adapter
        // returns the row.
        this.mConvertView = LayoutInflater.from(context).inflate(layoutId, parent, false);
        this.mConvertView.setTag(this);
    }

    public static GridViewHolder get(Context context, View convertView, ViewGroup parent, int layoutId,
                                     int position) {
        // A recycled row without a GridViewHolder tag is not reused, and a new row is inflated
        // instead.
        if (convertView != null && convertView.getTag() instanceof GridViewHolder) {
            GridViewHolder holder = (GridViewHolder) convertView.getTag();
            // A reused row gets the new position so getPosition matches the item being bound.
            holder.mPosition = position;
            return holder;
        }
        return new GridViewHolder(context, parent, layoutId, position);
    }

    public View getConvertView() {
        return mConvertView;
    }

    public int getPosition() {
        return mPosition;
    }

    public View getView(int viewId) {
        View view = mViews.get(viewId);
        if (view == null) {
            view = mConvertView.findViewById(viewId);
            mViews.put(viewId, view);
        }
        return view;
    }

    public GridViewHolder setText(int viewId, String text) {
        ((TextView) getView(viewId)).setText(text);
        return this;
    }

    public GridViewHolder setImageResource(int viewId, int drawableId) {
        ((ImageView) getView(viewId)).setImageResource(drawableId);
        return this;
    }

    /**
     * Loads the picture file at path (a local path) into the ImageView, off the UI thread.
     */
    public GridViewHolder setImageByUrl(int viewId, String path) {
        // Uses the app-wide ImageLoader; the 3 threads and LIFO order count only if this is its
        // first getInstance call.
        ImageLoader.getInstance(3, ImageLoader.QueueType.LIFO).loadImage(path, (ImageView) getView(viewId));
        return this;
    }
}
