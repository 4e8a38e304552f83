/*
 * Binds a list of TVChannelInfoDemo items to rows showing each channel's name and a logo drawn
 * from a local drawable resource. Recycled rows are reused through a ViewHolder stored as the
 * row's tag, so the view lookups run only when a row is first inflated.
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

public class DemoTVChannelListAdapter extends BaseAdapter {
	private Context mContext;
	private List<TVChannelInfoDemo> mChannelInfos;

	public DemoTVChannelListAdapter(Context context,
									List<TVChannelInfoDemo> channelInfos){
		this.mContext = context;
		this.mChannelInfos = channelInfos;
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
		// Ids are simply list positions, so they are not stable if the list changes.
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;
		// Only a new row is inflated and looked up. A recycled convertView already carries its
		// ViewHolder in the tag.
		if(convertView == null){
			viewHolder = new ViewHolder();
			convertView = LayoutInflater.from(mContext).inflate(R.layout.sopcast_tv_channel_list_item, null);
			viewHolder.channelLogoIv = (ImageView)convertView.findViewById(R.id.local_tv_channel_icon_iv);
			viewHolder.channelNameTv = (TextView)convertView.findViewById(R.id.local_tv_channel_name_tv);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder)convertView.getTag();
		}

		// Name and logo are set on every call because a recycled row still shows the previous
		// channel.
		viewHolder.channelNameTv.setText(mChannelInfos.get(position).getChannelName());
		viewHolder.channelLogoIv.setImageResource(mChannelInfos.get(position).getLocalLogoRes());
		return convertView;
	}

	private static class ViewHolder{
		TextView channelNameTv;
		ImageView channelLogoIv;
	}
}
