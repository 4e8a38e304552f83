/*
 * Builds list rows from SopcastServiceListItem entries, using the same row layout as
 * TVSopcastChannelAdapter but taking the name from getName and the logo URL from getImageLink.
 * Rows are recycled through a ViewHolder kept in the view tag, and the list passed in is read
 * directly on every call.
 */
package com.unicom.wotv.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.unicom.wotv.R;
import com.unicom.wotv.bean.network.SopcastServiceListItem;
import com.unicom.wotv.utils.ImageUtils;

import java.util.List;

public class TVSopcastChannelAdapterV2 extends BaseAdapter {

    private Context mContext;
    private List<SopcastServiceListItem> mChannelInfos;

    public TVSopcastChannelAdapterV2(Context context, List<SopcastServiceListItem> mChannelInfos) {
        mContext = context;
        this.mChannelInfos = mChannelInfos;
    }

    @Override
    public int getCount() {
        return mChannelInfos.size();
    }

    @Override
    public Object getItem(int i) {
        return mChannelInfos.get(i);
    }

    @Override
    public long getItemId(int i) {
        // Position doubles as id, so an id only identifies a row until the list changes.
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {

        ViewHolder viewHolder;
        if (null == view) {
            viewHolder = new ViewHolder();
            // No parent is given, so the root's XML layout_ attributes are ignored and the list
            // view supplies its own params.
            view = LayoutInflater.from(mContext).inflate(R.layout.sopcast_tv_channel_list_item, null);
            viewHolder.channelLogoIv = view.findViewById(R.id.local_tv_channel_icon_iv);
            viewHolder.channelNameTv = view.findViewById(R.id.local_tv_channel_name_tv);
            view.setTag(viewHolder);

        } else {
            // Reused rows get their cached holder back from the tag set at inflation.
            viewHolder = (ViewHolder) view.getTag();
        }

        viewHolder.channelNameTv.setText(mChannelInfos.get(i).getName());

        // The old image is dropped before loading so a recycled row does not show another item's
        // logo.
        viewHolder.channelLogoIv.setImageDrawable(null);
        ImageUtils.loadImageView(mChannelInfos.get(i).getImageLink(), viewHolder.channelLogoIv);

        return view;
    }

    private static class ViewHolder{
        TextView channelNameTv;
        ImageView channelLogoIv;

    }
}
