/*
 * Fills a video list with one row per TVChannelInfo, using the channel name as the title and the
 * logo URL as the thumbnail. Rows are recycled through a ViewHolder kept in the view tag. The
 * adapter reads the caller's list directly, so after changing that list the caller must call
 * notifyDataSetChanged to show the change.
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

public class TVSopcastVideoListAdapter extends BaseAdapter {

    private Context mContext;
    private List<TVChannelInfo> mChannelInfos;

    public TVSopcastVideoListAdapter(Context context, List<TVChannelInfo> mChannelInfos) {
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
        // Positions serve as ids and are only valid until the list changes.
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {

        ViewHolder viewHolder;
        if (null == view) {
            viewHolder = new TVSopcastVideoListAdapter.ViewHolder();
            // A null root means the XML root's layout_ attributes are not applied.
            view = LayoutInflater.from(mContext).inflate(R.layout.sopcast_tv_video_list_item, null);
            viewHolder.videoThumbIv = view.findViewById(R.id.sopcast_tv_video_thumb_iv);
            viewHolder.videoNameTv = view.findViewById(R.id.sopcast_tv_video_name_tv);
            viewHolder.videoTimeTv = view.findViewById(R.id.sopcast_tv_video_time_tv);
            view.setTag(viewHolder);

        } else {
            // Reuse path: the holder was stored in the tag when this view was inflated.
            viewHolder = (TVSopcastVideoListAdapter.ViewHolder) view.getTag();

        }

        // The title comes from getChannelName on the same TVChannelInfo type the channel adapter
        // uses.
        viewHolder.videoNameTv.setText(mChannelInfos.get(i).getChannelName());

        // Clears the thumbnail a recycled row showed for its previous item before the new load
        // starts.
        viewHolder.videoThumbIv.setImageDrawable(null);
        ImageUtils.loadImageView(mChannelInfos.get(i).getLogoUrl(), viewHolder.videoThumbIv);

        return view;
    }

    private static class ViewHolder{
        ImageView videoThumbIv;
        TextView videoNameTv;
        TextView videoTimeTv;

    }
}
