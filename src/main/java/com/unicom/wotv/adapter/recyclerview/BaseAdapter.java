package com.unicom.wotv.adapter.recyclerview;

import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * RecyclerView adapter that reports taps on a whole item to an OnItemClickListener.
 */
public abstract class BaseAdapter<T, VH extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<VH> {

    protected OnItemClickListener mOnItemClickListener;

    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.mOnItemClickListener = listener;
    }

    /**
     * Makes a tap on holder's item view call the listener with the holder's position at tap time.
     * Without a listener the tap does nothing.
     */
    protected void setItemClick(final VH holder) {
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int position = holder.getAdapterPosition();
                if (mOnItemClickListener != null && position != RecyclerView.NO_POSITION) {
                    mOnItemClickListener.onItemClick(v, position);
                }
            }
        });
    }
}
