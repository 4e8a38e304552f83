/*
 * Feeds a ListView with channel rows, each showing a channel name and a local logo drawable taken
 * from the list passed to the constructor. getView inflates the row layout only when no recycled
 * view is offered. It keeps the row's two child views in a holder stored as the view's tag, so
 * later binds reuse them without searching the view tree again.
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
import com.unicom.wotv.bean.network.TVChannelInfoDemo;

import java.util.List;

public class ChannelListAdapter extends BaseAdapter {

    private Context context;
    /**
     * The caller's list itself is kept, so getCount and getView read whatever it holds at the
     * moment they run.
     */
    private List<TVChannelInfoDemo> channels;

    public ChannelListAdapter(Context context, List<TVChannelInfoDemo> data) {
        this.context = context;
        this.channels = data;
    }

    @Override
    public int getCount() {
        return channels.size();
    }

    @Override
    public Object getItem(int i) {
        return channels.get(i);
    }

    @Override
    public long getItemId(int i) {
        // The position doubles as the id, so an id names the same channel only while the list
        // order stays unchanged.
        return i;
    }

    @Override
    public View getView(int i, View convertView, ViewGroup parent) {
        ChannelViewHolder holder;
        if (convertView == null) {
            holder = new ChannelViewHolder();
            // Inflating with a null parent means the root's layout_ attributes are not applied
            // against the list.
            convertView = LayoutInflater.from(context).inflate(R.layout.sopcast_tv_channel_list_item, null);

            holder.iconView = (ImageView) convertView.findViewById(R.id.local_tv_channel_icon_iv);
            holder.nameView = (TextView) convertView.findViewById(R.id.local_tv_channel_name_tv);

            convertView.setTag(holder);
        } else {
            holder = (ChannelViewHolder) convertView.getTag();
        }

        holder.nameView.setText(channels.get(i).getChannelName());
        holder.iconView.setImageResource(channels.get(i).getLocalLogoRes());

        return convertView;
    }

    private static class ChannelViewHolder {
        ImageView iconView;
        TextView nameView;
    }
}
