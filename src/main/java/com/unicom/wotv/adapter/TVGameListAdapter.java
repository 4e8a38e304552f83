/*
 * Lists game channels as rows holding a local logo and a game name taken from TVGameInfo entries.
 * Rows are inflated once and then reused. The ViewHolder stored in the view tag holds the two
 * child views, so later binds only set the text and the image.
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
import com.unicom.wotv.bean.TVGameInfo;

import java.util.List;

/**
 * TVGame Channel info List Adapter
 *
 */

public class TVGameListAdapter extends BaseAdapter {

    private Context mContext;
    private List<TVGameInfo> mChannelInfos;

    public TVGameListAdapter(Context mContext, List<TVGameInfo> mChannelInfos) {
        this.mContext = mContext;
        this.mChannelInfos = mChannelInfos;
    }

    @Override
    public int getCount() {
        return mChannelInfos.size();
    }

    @Override
    public Object getItem(int position) {
        return mChannelInfos.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so an id stays tied to an item only while the list order
        // does not change.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        ViewHolder viewHolder;

        if (convertView == null) {
            viewHolder = new ViewHolder();
            // Inflated with a null parent, so the root's layout_ attributes from the item layout
            // are not applied here.
            convertView = LayoutInflater.from(mContext).inflate(R.layout.activity_game_channel_info_list__item, null);
            viewHolder.channelLogoIv = (ImageView) convertView.findViewById(R.id.game_channel_icon_iv);
            viewHolder.channelNameTv = (TextView) convertView.findViewById(R.id.game_channel_name_tv);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        viewHolder.channelNameTv.setText(mChannelInfos.get(position).getGameName());
        // setImageResource takes a drawable resource id, so the logo comes from app resources
        // rather than from a download.
        viewHolder.channelLogoIv.setImageResource(mChannelInfos.get(position).getLocalLogoRes());

        return convertView;
    }

    private static class ViewHolder {

        ImageView channelLogoIv;

        TextView channelNameTv;
    }
}
