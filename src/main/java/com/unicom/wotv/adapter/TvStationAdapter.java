/*
 * RecyclerView adapter for live TV channels: each TvStationCollection cell shows the channel name
 * and loads its logo from the logo URL.
 */
package com.unicom.wotv.adapter;

import android.content.Context;
import android.widget.ImageView;

import com.unicom.wotv.R;
import com.unicom.wotv.adapter.recyclerview.BaseRecyclerViewHolder;
import com.unicom.wotv.adapter.recyclerview.SimpleRecyclerViewAdapter;
import com.unicom.wotv.bean.network.TvStationCollection;
import com.unicom.wotv.utils.ImageLoader;

import java.util.List;

/**
 * 视频直播频道适配器
 */
public class TvStationAdapter extends SimpleRecyclerViewAdapter {

    public TvStationAdapter(Context context, int mLayoutId) {
        super(context, mLayoutId);
    }

    public TvStationAdapter(Context context, int mLayoutId, List datas) {
        super(context, mLayoutId, datas);
    }

    @Override
    protected void convert(BaseRecyclerViewHolder holder, Object item, int position) {
        // Items must be TvStationCollection, or the cast throws ClassCastException when the cell
        // is bound.
        bindItem(holder, (TvStationCollection) item, position);
    }

    /**
     * 更新数据 -> 将数据对应到视图
     * @param holder
     * @param collection
     * @param position
     */
    protected void bindItem(BaseRecyclerViewHolder holder, TvStationCollection collection, int position) {
        ImageView logoView = holder.getImageView(R.id.channel_logo);
        holder.setText(R.id.channel_name, collection.getChannelName());
        // Unlike the poster adapters, there is no empty-URL check or fallback image here; the logo
        // URL is handed to ImageLoader as is.
        ImageLoader.loadImage(collection.getLogoUrl(), logoView);
    }

}
