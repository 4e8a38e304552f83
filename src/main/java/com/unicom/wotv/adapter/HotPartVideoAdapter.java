/*
 * Feeds a ListView in which each row is one HotPartVideoPage drawn as a three-by-three grid of
 * videos in top, center and bottom blocks. getView inflates a row once and caches its views in a
 * HotPartViewHolder. It sizes each block at that point. On every bind it resets all images and
 * titles, fills them from videos 0 to 8 of the page and attaches fresh click listeners. A tap on
 * an image opens VideoDetailsHotPartActivity for that video's cid. Each page must hold at least
 * nine videos, because getView reads indices 0 to 8 without a size check and fewer throws
 * IndexOutOfBoundsException.
 */
package com.unicom.wotv.adapter;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.unicom.wotv.R;
import com.unicom.wotv.WOTVApplication;
import com.unicom.wotv.bean.HotPartVideoPage;
import com.unicom.wotv.bean.network.HotPartVideo;
import com.unicom.wotv.controller.main.VideoDetailsHotPartActivity;
import com.unicom.wotv.utils.ImageLoader;

import java.util.List;

public class HotPartVideoAdapter extends BaseAdapter {
    /**
     * Used to inflate rows, read strings and colours, and start the details activity.
     */
    private Context context;
    /**
     * The caller's list is kept by reference, so getCount and getView always read its current
     * contents.
     */
    private List<HotPartVideoPage> groups;

    public HotPartVideoAdapter(Context context, List<HotPartVideoPage> groups) {
        this.context = context;
        this.groups = groups;
    }

    @Override
    public int getCount() {
        return groups.size();
    }

    @Override
    public Object getItem(int position) {
        return groups.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are plain positions, so they change whenever the list is reordered.
        return position;
    }

    @SuppressWarnings("deprecation")
	@Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        HotPartViewHolder holder;
        if (convertView == null) {
            holder = new HotPartViewHolder();
            // Block views and the image, placeholder and title views are looked up only here.
            // Recycled rows reuse them through the tag set below.
            convertView = LayoutInflater.from(context).inflate(R.layout.list_item_hot_video_page, null);
            holder.topLayout = convertView.findViewById(R.id.hot_video_page_top_layout);
            holder.centerLayout = convertView.findViewById(R.id.hot_video_page_center_layout);
            holder.bottomLayout = convertView.findViewById(R.id.hot_video_page_bottom_layout);

            holder.topImage1 = (ImageView) convertView.findViewById(R.id.video_page_top_iv_1);
            holder.topImage2 = (ImageView) convertView.findViewById(R.id.video_page_top_iv_2);
            holder.topImage3 = (ImageView) convertView.findViewById(R.id.video_page_top_iv_3);
            holder.topDefaultImage1 = (ImageView) convertView.findViewById(R.id.video_page_top_default_iv_1);
            holder.topDefaultImage2 = (ImageView) convertView.findViewById(R.id.video_page_top_default_iv_2);
            holder.topDefaultImage3 = (ImageView) convertView.findViewById(R.id.video_page_top_default_iv_3);
            holder.centerImage1 = (ImageView) convertView.findViewById(R.id.video_page_center_iv_1);
            holder.centerImage2 = (ImageView) convertView.findViewById(R.id.video_page_center_iv_2);
            holder.centerImage3 = (ImageView) convertView.findViewById(R.id.video_page_center_iv_3);
            holder.centerDefaultImage1 = (ImageView) convertView.findViewById(R.id.video_page_center_default_iv_1);
            holder.centerDefaultImage2 = (ImageView) convertView.findViewById(R.id.video_page_center_default_iv_2);
            holder.centerDefaultImage3 = (ImageView) convertView.findViewById(R.id.video_page_center_default_iv_3);
            holder.bottomImage1 = (ImageView) convertView.findViewById(R.id.video_page_bottom_iv_1);
            holder.bottomImage2 = (ImageView) convertView.findViewById(R.id.video_page_bottom_iv_2);
            holder.bottomImage3 = (ImageView) convertView.findViewById(R.id.video_page_bottom_iv_3);
            holder.bottomDefaultImage1 = (ImageView) convertView.findViewById(R.id.video_page_bottom_default_iv_1);
            holder.bottomDefaultImage2 = (ImageView) convertView.findViewById(R.id.video_page_bottom_default_iv_2);
            holder.bottomDefaultImage3 = (ImageView) convertView.findViewById(R.id.video_page_bottom_default_iv_3);

            holder.topTitle1 = (TextView) convertView.findViewById(R.id.video_page_top_title_tv_1);
            holder.topTitle2 = (TextView) convertView.findViewById(R.id.video_page_top_title_tv_2);
            holder.topTitle3 = (TextView) convertView.findViewById(R.id.video_page_top_title_tv_3);
            holder.centerTitle1 = (TextView) convertView.findViewById(R.id.video_page_center_title_tv_1);
            holder.centerTitle2 = (TextView) convertView.findViewById(R.id.video_page_center_title_tv_2);
            holder.centerTitle3 = (TextView) convertView.findViewById(R.id.video_page_center_title_tv_3);
            holder.bottomTitle1 = (TextView) convertView.findViewById(R.id.video_page_bottom_title_tv_1);
            holder.bottomTitle2 = (TextView) convertView.findViewById(R.id.video_page_bottom_title_tv_2);
            holder.bottomTitle3 = (TextView) convertView.findViewById(R.id.video_page_bottom_title_tv_3);


            // Each block is two thirds of the base view height, using integer division: a base of
            // 300 gives 200, and 301 gives 602 / 3 = 200. The cast requires the block's parent to
            // be a LinearLayout. The height is set only when a row is created, so recycled rows
            // keep it.
            LinearLayout.LayoutParams topParams = (LinearLayout.LayoutParams) holder.topLayout.getLayoutParams();
            topParams.height = (WOTVApplication.getInstance().getBaseViewHeight(context) * 2) / 3;
            holder.topLayout.setLayoutParams(topParams);

            LinearLayout.LayoutParams centerParams = (LinearLayout.LayoutParams) holder.centerLayout.getLayoutParams();
            centerParams.height = (WOTVApplication.getInstance().getBaseViewHeight(context) * 2) / 3;
            holder.centerLayout.setLayoutParams(centerParams);

            LinearLayout.LayoutParams bottomParams = (LinearLayout.LayoutParams) holder.bottomLayout.getLayoutParams();
            bottomParams.height = (WOTVApplication.getInstance().getBaseViewHeight(context) * 2) / 3;
            holder.bottomLayout.setLayoutParams(bottomParams);


            // The tag is how the else branch recovers the holder when ListView hands back a
            // recycled row.
            convertView.setTag(holder);
        } else {
            holder = (HotPartViewHolder) convertView.getTag();
        }

        // A recycled row still holds the previous page's images. Clearing them stops old pictures
        // from showing while new ones load, or from staying when a slot's URL is empty.
        holder.topImage1.setImageDrawable(null);
        holder.topImage2.setImageDrawable(null);
        holder.topImage3.setImageDrawable(null);
        holder.centerImage1.setImageDrawable(null);
        holder.centerImage2.setImageDrawable(null);
        holder.centerImage3.setImageDrawable(null);
        holder.bottomImage1.setImageDrawable(null);
        holder.bottomImage2.setImageDrawable(null);
        holder.bottomImage3.setImageDrawable(null);

        // Every title starts as the request-error string and is replaced below only when the video
        // has a non-empty name.
        holder.topTitle1.setText(context.getString(R.string.request_data_error));
        holder.topTitle2.setText(context.getString(R.string.request_data_error));
        holder.topTitle3.setText(context.getString(R.string.request_data_error));
        holder.centerTitle1.setText(context.getString(R.string.request_data_error));
        holder.centerTitle2.setText(context.getString(R.string.request_data_error));
        holder.centerTitle3.setText(context.getString(R.string.request_data_error));
        holder.bottomTitle1.setText(context.getString(R.string.request_data_error));
        holder.bottomTitle2.setText(context.getString(R.string.request_data_error));
        holder.bottomTitle3.setText(context.getString(R.string.request_data_error));

        // Video indices map to slots in reading order: 0 to 2 top, 3 to 5 center, 6 to 8 bottom.
        // For example, video 4 fills centerImage2. A non-empty URL hides that slot's placeholder
        // and loads the image, and an empty or null URL shows the placeholder instead.
        if (!TextUtils.isEmpty(groups.get(position).getVideos().get(0).getImgUrl())) {
            holder.topDefaultImage1.setVisibility(View.GONE);
            ImageLoader.loadImage(groups.get(position).getVideos().get(0).getImgUrl(), holder.topImage1);
        } else {
            holder.topDefaultImage1.setVisibility(View.VISIBLE);
        }
        if (!TextUtils.isEmpty(groups.get(position).getVideos().get(1).getImgUrl())) {
            holder.topDefaultImage2.setVisibility(View.GONE);
            ImageLoader.loadImage(groups.get(position).getVideos().get(1).getImgUrl(), holder.topImage2);
        } else {
            holder.topDefaultImage2.setVisibility(View.VISIBLE);
        }
        if (!TextUtils.isEmpty(groups.get(position).getVideos().get(2).getImgUrl())) {
            holder.topDefaultImage3.setVisibility(View.GONE);
            ImageLoader.loadImage(groups.get(position).getVideos().get(2).getImgUrl(), holder.topImage3);
        } else {
            holder.topDefaultImage3.setVisibility(View.VISIBLE);
        }
        if (!TextUtils.isEmpty(groups.get(position).getVideos().get(3).getImgUrl())) {
            holder.centerDefaultImage1.setVisibility(View.GONE);
            ImageLoader.loadImage(groups.get(position).getVideos().get(3).getImgUrl(), holder.centerImage1);
        } else {
            holder.centerDefaultImage1.setVisibility(View.VISIBLE);
        }
        if (!TextUtils.isEmpty(groups.get(position).getVideos().get(4).getImgUrl())) {
            holder.centerDefaultImage2.setVisibility(View.GONE);
            ImageLoader.loadImage(groups.get(position).getVideos().get(4).getImgUrl(), holder.centerImage2);
        } else {
            holder.centerDefaultImage2.setVisibility(View.VISIBLE);
        }
        if (!TextUtils.isEmpty(groups.get(position).getVideos().get(5).getImgUrl())) {
            holder.centerDefaultImage3.setVisibility(View.GONE);
            ImageLoader.loadImage(groups.get(position).getVideos().get(5).getImgUrl(), holder.centerImage3);
        } else {
            holder.centerDefaultImage3.setVisibility(View.VISIBLE);
        }
        if (!TextUtils.isEmpty(groups.get(position).getVideos().get(6).getImgUrl())) {
            holder.bottomDefaultImage1.setVisibility(View.GONE);
            ImageLoader.loadImage(groups.get(position).getVideos().get(6).getImgUrl(), holder.bottomImage1);
        } else {
            holder.bottomDefaultImage1.setVisibility(View.VISIBLE);
        }
        if (!TextUtils.isEmpty(groups.get(position).getVideos().get(7).getImgUrl())) {
            holder.bottomDefaultImage2.setVisibility(View.GONE);
            ImageLoader.loadImage(groups.get(position).getVideos().get(7).getImgUrl(), holder.bottomImage2);
        } else {
            holder.bottomDefaultImage2.setVisibility(View.VISIBLE);
        }
        if (!TextUtils.isEmpty(groups.get(position).getVideos().get(8).getImgUrl())) {
            holder.bottomDefaultImage3.setVisibility(View.GONE);
            ImageLoader.loadImage(groups.get(position).getVideos().get(8).getImgUrl(), holder.bottomImage3);
        } else {
            holder.bottomDefaultImage3.setVisibility(View.VISIBLE);
        }


        // An empty or null name leaves the request-error text set above.
        if (!TextUtils.isEmpty(groups.get(position).getVideos().get(0).getVideoName())) {
            holder.topTitle1.setText(groups.get(position).getVideos().get(0).getVideoName());
        }
        if (!TextUtils.isEmpty(groups.get(position).getVideos().get(1).getVideoName())) {
            holder.topTitle2.setText(groups.get(position).getVideos().get(1).getVideoName());
        }
        if (!TextUtils.isEmpty(groups.get(position).getVideos().get(2).getVideoName())) {
            holder.topTitle3.setText(groups.get(position).getVideos().get(2).getVideoName());
        }
        if (!TextUtils.isEmpty(groups.get(position).getVideos().get(3).getVideoName())) {
            holder.centerTitle1.setText(groups.get(position).getVideos().get(3).getVideoName());
        }
        if (!TextUtils.isEmpty(groups.get(position).getVideos().get(4).getVideoName())) {
            holder.centerTitle2.setText(groups.get(position).getVideos().get(4).getVideoName());
        }
        if (!TextUtils.isEmpty(groups.get(position).getVideos().get(5).getVideoName())) {
            holder.centerTitle3.setText(groups.get(position).getVideos().get(5).getVideoName());
        }
        if (!TextUtils.isEmpty(groups.get(position).getVideos().get(6).getVideoName())) {
            holder.bottomTitle1.setText(groups.get(position).getVideos().get(6).getVideoName());
        }
        if (!TextUtils.isEmpty(groups.get(position).getVideos().get(7).getVideoName())) {
            holder.bottomTitle2.setText(groups.get(position).getVideos().get(7).getVideoName());
        }
        if (!TextUtils.isEmpty(groups.get(position).getVideos().get(8).getVideoName())) {
            holder.bottomTitle3.setText(groups.get(position).getVideos().get(8).getVideoName());
        }


        // Listeners go only on the nine image views. Each one captures the row position and slot
        // index rather than the video itself, so the video is looked up in groups at tap time.
        holder.topImage1.setOnClickListener(new VideoClickListener(position, 0));
        holder.topImage2.setOnClickListener(new VideoClickListener(position, 1));
        holder.topImage3.setOnClickListener(new VideoClickListener(position, 2));
        holder.centerImage1.setOnClickListener(new VideoClickListener(position, 3));
        holder.centerImage2.setOnClickListener(new VideoClickListener(position, 4));
        holder.centerImage3.setOnClickListener(new VideoClickListener(position, 5));
        holder.bottomImage1.setOnClickListener(new VideoClickListener(position, 6));
        holder.bottomImage2.setOnClickListener(new VideoClickListener(position, 7));
        holder.bottomImage3.setOnClickListener(new VideoClickListener(position, 8));

        return convertView;
    }

    /**
     * Carries the row position and slot index from getView to onClick. The same 0 to 8 slot
     * numbering indexes the page's video list.
     */
    private class VideoClickListener implements View.OnClickListener {
        int videoIndex;
        int groupPosition;

        VideoClickListener(int position, int videoIndex) {
            this.videoIndex = videoIndex;
            groupPosition = position;
        }

        @Override
        public void onClick(View v) {
            // A video with an empty or null cid ignores taps, so no activity starts.
            if (!TextUtils.isEmpty(groups.get(groupPosition).getVideos().get(videoIndex).getCid())) {
                Intent intent = new Intent(context, VideoDetailsHotPartActivity.class);
                // The details screen gets a fixed title string and the video's cid under the key
                // "contentId".
                intent.putExtra("title", "热映");
                intent.putExtra("contentId", groups.get(groupPosition).getVideos().get(videoIndex).getCid());
                context.startActivity(intent);
            }
        }
    }

    /**
     * Caches, per row, the three block containers, nine image views, nine placeholder images and
     * nine titles, so findViewById runs once per inflated row. Being static, it holds no reference
     * to the adapter.
     */
    private static class HotPartViewHolder {
        View topLayout;
        View centerLayout;
        View bottomLayout;

        ImageView topImage1;
        ImageView topImage2;
        ImageView topImage3;
        ImageView topDefaultImage1;
        ImageView topDefaultImage2;
        ImageView topDefaultImage3;
        ImageView centerImage1;
        ImageView centerImage2;
        ImageView centerImage3;
        ImageView centerDefaultImage1;
        ImageView centerDefaultImage2;
        ImageView centerDefaultImage3;
        ImageView bottomImage1;
        ImageView bottomImage2;
        ImageView bottomImage3;
        ImageView bottomDefaultImage1;
        ImageView bottomDefaultImage2;
        ImageView bottomDefaultImage3;

        TextView topTitle1;
        TextView topTitle2;
        TextView topTitle3;
        TextView centerTitle1;
        TextView centerTitle2;
        TextView centerTitle3;
        TextView bottomTitle1;
        TextView bottomTitle2;
        TextView bottomTitle3;
    }
}
