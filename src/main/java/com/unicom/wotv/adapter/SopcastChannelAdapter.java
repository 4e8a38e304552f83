/*
 * Binds channel entries to recycler rows, with each row showing a name, an icon image loaded from
 * the item's link, a background marker for the selected channel, and a status marker. The base
 * adapter calls convert, which casts each element to SopcastServiceListItem and forwards it to
 * bindChannel.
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

/**
 * Sopcast电视频道列表适配器
 */
public class SopcastChannelAdapter extends SimpleRecyclerViewAdapter {
    private Context mContext;

    @Override
    protected void convert(BaseRecyclerViewHolder holder, Object o, int position) {
        bindChannel(holder, (SopcastServiceListItem) o, position);
    }


    public SopcastChannelAdapter(Context context, List<SopcastServiceListItem> list) {
        super(context, R.layout.sopcast_tv_channel_list_item, list);
        mContext = context;
    }

    protected void bindChannel(BaseRecyclerViewHolder viewHolder, SopcastServiceListItem item, int position) {
        viewHolder.setText(R.id.local_tv_channel_name_tv, item.getName());
        // Clears the icon first so that a recycled row does not keep showing the previous
        // channel's image while the new one loads.
        viewHolder.setImageDrawable(R.id.local_tv_channel_icon_iv, null);
        ImageLoader.loadImage(item.getImageLink(), (ImageView) viewHolder.getView(R.id.local_tv_channel_icon_iv));

        if (item.isSelected()) {
            viewHolder.setVisible(R.id.local_tv_channel_bg_iv, true);
        } else {
            viewHolder.setVisible(R.id.local_tv_channel_bg_iv, false);
        }
        // Only the exact string "1" shows the status marker; comparing on the literal also means a
        // null status simply hides it.
        if ("1".equals(item.getNeedStatus())) {
            viewHolder.setVisible(R.id.local_tv_channel_status_iv, true);
        } else {
            viewHolder.setVisible(R.id.local_tv_channel_status_iv, false);
        }
    }
}
