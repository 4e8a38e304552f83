/*
 * Binds each TVVideoPage to one grid row of seven video tiles: one large tile on the left, three
 * small tiles on top and three small tiles on the bottom. The constructor works out the size of
 * the left tile once, and getView applies that size only when a row is first inflated. Each time a
 * row is bound, its images and titles are reset, then filled from video slots 0 to 6 of the page.
 * A click on a tile image opens VideoDetailsMoviePartActivity for that video's cid. The click
 * looks up the video when it happens, using the page index and slot index it stored.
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
import com.unicom.wotv.bean.TVVideoPage;
import com.unicom.wotv.bean.network.TVVideo;
import com.unicom.wotv.controller.VideoDetailsMoviePartActivity;
import com.unicom.wotv.utils.DensityUtils;
import com.unicom.wotv.utils.ImageUtils;
import com.unicom.wotv.utils.ScreenUtils;

import java.util.List;

/**
 * 视频页的适配器V2
 */
public class TVVideoPageAdapterV2 extends BaseAdapter {

    /**
     * The context is used for inflating rows, reading strings, sizing values and starting the
     * detail activity, so it must be able to start an activity.
     */
    private Context mContext;
    private List<TVVideoPage> mVideoPages;
    /**
     * These two fields are static, so every adapter instance shares them, and each new adapter
     * overwrites the values set by the last one.
     */
    private static int mFirstViewWidth;
    private static int mFirstViewHeight;

    public TVVideoPageAdapterV2(Context context, List<TVVideoPage> videoPages) {
        mContext = context;
        mVideoPages = videoPages;

        // The left tile is two base heights tall. As an example, with a base height of 300, screen
        // width 1080 and a density where dp2px(70) is 210 and dp2px(1) is 3: a small cell is
        // 300*71/100 = 213 (integer division), plus 3, giving 216. Three cells are 648. Adding 210
        // gives 858, so the left width is 1080 - 858 = 222 and its height is 600.
        mFirstViewHeight = WOTVApplication.getInstance().getBaseViewHeight(mContext) * 2;
        // 左侧大图占据屏幕宽度减去边距与右侧三列小图后的剩余宽度
        mFirstViewWidth = ScreenUtils.getScreenWidth(mContext) - (DensityUtils.dp2px(mContext, 70)
                + (WOTVApplication.getInstance().getBaseViewHeight(mContext) * 71 / 100 + DensityUtils.dp2px(mContext, 1)) * 3);

    }

    @Override
    public int getCount() {
        return mVideoPages.size();
    }

    @Override
    public Object getItem(int position) {
        return mVideoPages.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Each page must hold at least seven videos, because slots 0 to 6 are read without any size
     * check. Every slot is written on every call, so nothing from a recycled row's earlier page is
     * left over.
     */
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        // A holder is created and sized only for a new view. Reused views keep the holder stored
        // in their tag and the left size set when they were inflated.
        if (null == convertView) {
            viewHolder = new ViewHolder();
            convertView = LayoutInflater.from(mContext).inflate(R.layout.list_item_video_page_v2, null);

            viewHolder.mLeftLayout = convertView.findViewById(R.id.video_page_left_layout);

            viewHolder.mLeftImageView = (ImageView) convertView.findViewById(R.id.video_page_left_iv_0);
            viewHolder.mLeftDefaultImageView = (ImageView) convertView.findViewById(R.id.video_page_left_default_iv_0);

            viewHolder.mTopImageView1 = (ImageView) convertView.findViewById(R.id.video_page_top_iv_1);
            viewHolder.mTopDefaultImageView1 = (ImageView) convertView.findViewById(R.id.video_page_top_default_iv_1);

            viewHolder.mTopImageView2 = (ImageView) convertView.findViewById(R.id.video_page_top_iv_2);
            viewHolder.mTopDefaultImageView2 = (ImageView) convertView.findViewById(R.id.video_page_top_default_iv_2);

            viewHolder.mTopImageView3 = (ImageView) convertView.findViewById(R.id.video_page_top_iv_3);
            viewHolder.mTopDefaultImageView3 = (ImageView) convertView.findViewById(R.id.video_page_top_default_iv_3);

            viewHolder.mBottomImageView1 = (ImageView) convertView.findViewById(R.id.video_page_bottom_iv_1);
            viewHolder.mBottomDefaultImageView1 = (ImageView) convertView.findViewById(R.id.video_page_bottom_default_iv_1);

            viewHolder.mBottomImageView2 = (ImageView) convertView.findViewById(R.id.video_page_bottom_iv_2);
            viewHolder.mBottomDefaultImageView2 = (ImageView) convertView.findViewById(R.id.video_page_bottom_default_iv_2);

            viewHolder.mBottomImageView3 = (ImageView) convertView.findViewById(R.id.video_page_bottom_iv_3);
            viewHolder.mBottomDefaultImageView3 = (ImageView) convertView.findViewById(R.id.video_page_bottom_default_iv_3);

            viewHolder.mLeftTitleTv = (TextView) convertView.findViewById(R.id.video_page_left_title_tv_0);
            viewHolder.mTopTitleTv1 = (TextView) convertView.findViewById(R.id.video_page_top_title_tv_1);
            viewHolder.mTopTitleTv2 = (TextView) convertView.findViewById(R.id.video_page_top_title_tv_2);
            viewHolder.mTopTitleTv3 = (TextView) convertView.findViewById(R.id.video_page_top_title_tv_3);
            viewHolder.mBottomTitleTv1 = (TextView) convertView.findViewById(R.id.video_page_bottom_title_tv_1);
            viewHolder.mBottomTitleTv2 = (TextView) convertView.findViewById(R.id.video_page_bottom_title_tv_2);
            viewHolder.mBottomTitleTv3 = (TextView) convertView.findViewById(R.id.video_page_bottom_title_tv_3);

            // The cast assumes the left layout's parent is a LinearLayout. The size is taken from
            // the static fields as they stand at inflation time.
            LinearLayout.LayoutParams leftParams = (LinearLayout.LayoutParams) viewHolder.mLeftLayout.getLayoutParams();
            leftParams.height = mFirstViewHeight;
            leftParams.width = mFirstViewWidth;
            viewHolder.mLeftLayout.setLayoutParams(leftParams);

            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        // Clearing the drawables first stops a recycled row from briefly showing the previous
        // page's posters while new images load, or when a slot has no URL.
        viewHolder.mLeftImageView.setImageDrawable(null);
        viewHolder.mTopImageView1.setImageDrawable(null);
        viewHolder.mTopImageView2.setImageDrawable(null);
        viewHolder.mTopImageView3.setImageDrawable(null);
        viewHolder.mBottomImageView1.setImageDrawable(null);
        viewHolder.mBottomImageView2.setImageDrawable(null);
        viewHolder.mBottomImageView3.setImageDrawable(null);

        // Each title starts as the request-data-error text. The name checks below replace it only
        // for videos with a non-empty name, so a missing name shows this text.
        viewHolder.mLeftTitleTv.setText(mContext.getString(R.string.request_data_error));
        viewHolder.mTopTitleTv1.setText(mContext.getString(R.string.request_data_error));
        viewHolder.mTopTitleTv2.setText(mContext.getString(R.string.request_data_error));
        viewHolder.mTopTitleTv3.setText(mContext.getString(R.string.request_data_error));
        viewHolder.mBottomTitleTv1.setText(mContext.getString(R.string.request_data_error));
        viewHolder.mBottomTitleTv2.setText(mContext.getString(R.string.request_data_error));
        viewHolder.mBottomTitleTv3.setText(mContext.getString(R.string.request_data_error));

        // For each slot, a non-empty image URL hides the placeholder view and loads the URL into
        // the real image view. An empty or null URL shows the placeholder and leaves the image
        // cleared. Slot order here is 0 = left, 1 to 3 = top row left to right, 4 to 6 = bottom
        // row left to right.
        if (!TextUtils.isEmpty(mVideoPages.get(position).getVideos().get(0).getImgUrl())) {
            viewHolder.mLeftDefaultImageView.setVisibility(View.GONE);
            ImageUtils.loadImageView(mVideoPages.get(position).getVideos().get(0).getImgUrl(), viewHolder.mLeftImageView);
        } else {
            viewHolder.mLeftDefaultImageView.setVisibility(View.VISIBLE);
        }

        if (!TextUtils.isEmpty(mVideoPages.get(position).getVideos().get(1).getImgUrl())) {
            viewHolder.mTopDefaultImageView1.setVisibility(View.GONE);
            ImageUtils.loadImageView(mVideoPages.get(position).getVideos().get(1).getImgUrl(), viewHolder.mTopImageView1);
        } else {
            viewHolder.mTopDefaultImageView1.setVisibility(View.VISIBLE);
        }

        if (!TextUtils.isEmpty(mVideoPages.get(position).getVideos().get(2).getImgUrl())) {
            viewHolder.mTopDefaultImageView2.setVisibility(View.GONE);
            ImageUtils.loadImageView(mVideoPages.get(position).getVideos().get(2).getImgUrl(), viewHolder.mTopImageView2);
        } else {
            viewHolder.mTopDefaultImageView2.setVisibility(View.VISIBLE);
        }

        if (!TextUtils.isEmpty(mVideoPages.get(position).getVideos().get(3).getImgUrl())) {
            viewHolder.mTopDefaultImageView3.setVisibility(View.GONE);
            ImageUtils.loadImageView(mVideoPages.get(position).getVideos().get(3).getImgUrl(), viewHolder.mTopImageView3);
        } else {
            viewHolder.mTopDefaultImageView3.setVisibility(View.VISIBLE);
        }

        if (!TextUtils.isEmpty(mVideoPages.get(position).getVideos().get(4).getImgUrl())) {
            viewHolder.mBottomDefaultImageView1.setVisibility(View.GONE);
            ImageUtils.loadImageView(mVideoPages.get(position).getVideos().get(4).getImgUrl(), viewHolder.mBottomImageView1);
        } else {
            viewHolder.mBottomDefaultImageView1.setVisibility(View.VISIBLE);
        }

        if (!TextUtils.isEmpty(mVideoPages.get(position).getVideos().get(5).getImgUrl())) {
            viewHolder.mBottomDefaultImageView2.setVisibility(View.GONE);
            ImageUtils.loadImageView(mVideoPages.get(position).getVideos().get(5).getImgUrl(), viewHolder.mBottomImageView2);
        } else {
            viewHolder.mBottomDefaultImageView2.setVisibility(View.VISIBLE);
        }

        if (!TextUtils.isEmpty(mVideoPages.get(position).getVideos().get(6).getImgUrl())) {
            viewHolder.mBottomDefaultImageView3.setVisibility(View.GONE);
            ImageUtils.loadImageView(mVideoPages.get(position).getVideos().get(6).getImgUrl(), viewHolder.mBottomImageView3);
        } else {
            viewHolder.mBottomDefaultImageView3.setVisibility(View.VISIBLE);
        }
        // Titles follow the same slot order as the images. Null or empty names keep the error text
        // set above.
        if (!TextUtils.isEmpty(mVideoPages.get(position).getVideos().get(0).getVideoName()))
            viewHolder.mLeftTitleTv.setText(mVideoPages.get(position).getVideos().get(0).getVideoName());

        if (!TextUtils.isEmpty(mVideoPages.get(position).getVideos().get(1).getVideoName()))
            viewHolder.mTopTitleTv1.setText(mVideoPages.get(position).getVideos().get(1).getVideoName());

        if (!TextUtils.isEmpty(mVideoPages.get(position).getVideos().get(2).getVideoName()))
            viewHolder.mTopTitleTv2.setText(mVideoPages.get(position).getVideos().get(2).getVideoName());

        if (!TextUtils.isEmpty(mVideoPages.get(position).getVideos().get(3).getVideoName()))
            viewHolder.mTopTitleTv3.setText(mVideoPages.get(position).getVideos().get(3).getVideoName());

        if (!TextUtils.isEmpty(mVideoPages.get(position).getVideos().get(4).getVideoName()))
            viewHolder.mBottomTitleTv1.setText(mVideoPages.get(position).getVideos().get(4).getVideoName());

        if (!TextUtils.isEmpty(mVideoPages.get(position).getVideos().get(5).getVideoName()))
            viewHolder.mBottomTitleTv2.setText(mVideoPages.get(position).getVideos().get(5).getVideoName());

        if (!TextUtils.isEmpty(mVideoPages.get(position).getVideos().get(6).getVideoName()))
            viewHolder.mBottomTitleTv3.setText(mVideoPages.get(position).getVideos().get(6).getVideoName());

        // New listeners are set on every bind, so a recycled view always points at the current
        // row's page index. Only the image views are clickable, not the titles or placeholders.
        viewHolder.mLeftImageView.setOnClickListener(new MyItemClickListener(position, 0));
        viewHolder.mTopImageView1.setOnClickListener(new MyItemClickListener(position, 1));
        viewHolder.mTopImageView2.setOnClickListener(new MyItemClickListener(position, 2));
        viewHolder.mTopImageView3.setOnClickListener(new MyItemClickListener(position, 3));
        viewHolder.mBottomImageView1.setOnClickListener(new MyItemClickListener(position, 4));
        viewHolder.mBottomImageView2.setOnClickListener(new MyItemClickListener(position, 5));
        viewHolder.mBottomImageView3.setOnClickListener(new MyItemClickListener(position, 6));

        return convertView;
    }

    /**
     * Caches the row's looked-up views so that findViewById runs once per inflated view. For each
     * slot it holds the image, the placeholder shown when there is no URL, and the title.
     */
    private static class ViewHolder {
        View mLeftLayout;
        ImageView mLeftImageView;
        ImageView mTopImageView1;
        ImageView mTopImageView2;
        ImageView mTopImageView3;
        ImageView mBottomImageView1;
        ImageView mBottomImageView2;
        ImageView mBottomImageView3;
        ImageView mLeftDefaultImageView;
        ImageView mTopDefaultImageView1;
        ImageView mTopDefaultImageView2;
        ImageView mTopDefaultImageView3;
        ImageView mBottomDefaultImageView1;
        ImageView mBottomDefaultImageView2;
        ImageView mBottomDefaultImageView3;
        TextView mLeftTitleTv;
        TextView mTopTitleTv1;
        TextView mTopTitleTv2;
        TextView mTopTitleTv3;
        TextView mBottomTitleTv1;
        TextView mBottomTitleTv2;
        TextView mBottomTitleTv3;
    }

    /**
     * An inner, non-static class, so it reads the adapter's current mVideoPages and mContext when
     * the click happens.
     */
    private class MyItemClickListener implements View.OnClickListener {

        int itemPosition;
        int pagePosition;

        /**
         * The first argument is the row (page) index and the second is the slot index 0 to 6. The
         * constructor stores them in pagePosition and itemPosition respectively.
         */
        MyItemClickListener(int pagePosition, int position) {
            this.itemPosition = position;
            this.pagePosition = pagePosition;
        }

        @Override
        public void onClick(View v) {
            // The list is read again at click time, so the indexes must still be valid in the
            // current list. A video with an empty or null cid does nothing when clicked.
            if (!TextUtils.isEmpty(mVideoPages.get(pagePosition).getVideos().get(itemPosition).getCid())) {
                Intent intent = new Intent(mContext, VideoDetailsMoviePartActivity.class);
                // The detail screen gets a fixed title string and the video's cid as contentId.
                // The title is the same for every tile, whatever the video.
                intent.putExtra("title", "院线");
                intent.putExtra("contentId", mVideoPages.get(pagePosition).getVideos().get(itemPosition).getCid());
                mContext.startActivity(intent);
            }
        }
    }

}
