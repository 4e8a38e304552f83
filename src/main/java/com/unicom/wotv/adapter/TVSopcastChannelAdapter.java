/*
 * Feeds a list view with one row per TVChannelInfo, showing the channel name and loading its logo
 * from a URL. The adapter keeps the caller's list itself rather than a copy, and getView recycles
 * rows by storing a ViewHolder in each row's tag.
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
import com.unicom.wotv.bean.network.TVChannelInfo;
import com.unicom.wotv.utils.ImageUtils;

import java.util.List;

public class TVSopcastChannelAdapter extends BaseAdapter {

    private Context mContext;
    private List<TVChannelInfo> mChannelInfos;

    public TVSopcastChannelAdapter(Context context, List<TVChannelInfo> mChannelInfos) {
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
        // The id is just the position, so ids change when the list is reordered or items are
        // removed.
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {

        ViewHolder viewHolder;
        if (null == view) {
            viewHolder = new ViewHolder();
            // With a null parent the root's layout_ attributes from the XML are dropped and the
            // list applies its default params.
            view = LayoutInflater.from(mContext).inflate(R.layout.sopcast_tv_channel_list_item, null);
            viewHolder.channelLogoIv = view.findViewById(R.id.local_tv_channel_icon_iv);
            viewHolder.channelNameTv = view.findViewById(R.id.local_tv_channel_name_tv);
            view.setTag(viewHolder);

        } else {
            // A recycled row already carries the holder set when it was first inflated, so the
            // findViewById lookups are not repeated.
            viewHolder = (ViewHolder) view.getTag();
        }

        viewHolder.channelNameTv.setText(mChannelInfos.get(i).getChannelName());

        // Clearing first stops a recycled row from showing the previous channel's logo while the
        // new one is requested.
        viewHolder.channelLogoIv.setImageDrawable(null);
        ImageUtils.loadImageView(mChannelInfos.get(i).getLogoUrl(), viewHolder.channelLogoIv);

        return view;
    }

    private static class ViewHolder{
        TextView channelNameTv;
        ImageView channelLogoIv;

    }
}
