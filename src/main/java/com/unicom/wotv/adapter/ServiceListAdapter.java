/*
 * Fills channel cells from SopcastServiceListItem entries. convert casts each item, and
 * bindServiceItem writes the channel name, the current program and the viewer count, then starts a
 * logo load. Nothing is reset before binding. Every text field is rewritten on each bind instead,
 * so a reused holder shows only the new item's values.
 */
package com.unicom.wotv.adapter;

import android.content.Context;
import android.widget.ImageView;

import com.unicom.wotv.R;
import com.unicom.wotv.adapter.recyclerview.BaseRecyclerViewHolder;
import com.unicom.wotv.adapter.recyclerview.SimpleRecyclerViewAdapter;
import com.unicom.wotv.bean.network.SopcastServiceListItem;
import com.unicom.wotv.utils.ImageLoader;

import java.util.List;

public class ServiceListAdapter extends SimpleRecyclerViewAdapter {
    @Override
    protected void convert(BaseRecyclerViewHolder viewHolder, Object item, int position) {
        bindServiceItem(viewHolder, (SopcastServiceListItem) item, position);
    }

    public ServiceListAdapter(Context context, int layoutResId) {
        super(context, layoutResId);
    }

    public ServiceListAdapter(Context context, int layoutResId, List data) {
        super(context, layoutResId, data);
    }

    protected void bindServiceItem(BaseRecyclerViewHolder viewHolder, SopcastServiceListItem item,
            int position) {
        ImageView channelLogo = viewHolder.getView(R.id.channel_logo);

        viewHolder.setText(R.id.channel_name, item.getName());
        viewHolder.setText(R.id.current_show, item.getProgramName());
        // The count is joined to a fixed Chinese prefix with Java string concatenation, so any
        // type returned by getWatchPersonNum is turned into text.
        viewHolder.setText(R.id.watch_person_num, "在线人数：" + item.getWatchPersonNum());

        // This adapter passes the URL on without an emptiness check and does not clear the image
        // first. What shows for a null or empty URL depends on ImageLoader alone.
        ImageLoader.loadImage(item.getImageLink(), channelLogo);
    }
}
