/*
 * Shows each HotPartVideoPage as one list row laid out as a 3×3 poster grid: top, center and
 * bottom strips of three cells each. Every cell has an image, a placeholder image and a title.
 * getView maps the page's videos 0–8 onto the cells row by row, left to right. It resets each cell
 * to a blank image and an error title, then fills in whatever URL and name are present. Tapping a
 * cell image opens VideoDetailsHotPartActivity for that video's content id. Every page must
 * therefore hold at least nine videos.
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
import com.unicom.wotv.controller.VideoDetailsHotPartActivity;
import com.unicom.wotv.utils.ImageUtils;

import java.util.List;

public class HotPartVideoPageAdapter extends BaseAdapter {
    private Context mContext;
    /**
     * Held by reference; the click listeners read this list at click time, not at bind time.
     */
    private List<HotPartVideoPage> mVideoPages;

    public HotPartVideoPageAdapter(Context context, List<HotPartVideoPage> videoPages) {
        this.mContext = context;
        this.mVideoPages = videoPages;
    }

    @Override
    public int getCount() {
        // One list row per page, not per video.
        return mVideoPages.size();
    }

    @Override
    public Object getItem(int position) {
        return mVideoPages.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are list positions, so they are not stable if pages are inserted or removed.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        // First-time path: looks up all 9 images, 9 placeholders, 9 titles and the three strip
        // containers once, then sizes the strips. Recycled rows skip all of this and reuse the
        // tagged ViewHolder.
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = LayoutInflater.from(mContext).inflate(R.layout.list_item_hot_video_page, null);
            viewHolder.mTopLayout = convertView.findViewById(R.id.hot_video_page_top_layout);
            viewHolder.mCenterLayout = convertView.findViewById(R.id.hot_video_page_center_layout);
            viewHolder.mBottomLayout = convertView.findViewById(R.id.hot_video_page_bottom_layout);

            viewHolder.mTopImageView1 = (ImageView) convertView.findViewById(R.id.video_page_top_iv_1);
            viewHolder.mTopImageView2 = (ImageView) convertView.findViewById(R.id.video_page_top_iv_2);
            viewHolder.mTopImageView3 = (ImageView) convertView.findViewById(R.id.video_page_top_iv_3);
            viewHolder.mTopDefaultImageView1 = (ImageView)convertView.findViewById(R.id.video_page_top_default_iv_1);
            viewHolder.mTopDefaultImageView2 = (ImageView)convertView.findViewById(R.id.video_page_top_default_iv_2);
            viewHolder.mTopDefaultImageView3 = (ImageView)convertView.findViewById(R.id.video_page_top_default_iv_3);

            viewHolder.mCenterIamgeView1 = (ImageView) convertView.findViewById(R.id.video_page_center_iv_1);
            viewHolder.mCenterIamgeView2 = (ImageView) convertView.findViewById(R.id.video_page_center_iv_2);
            viewHolder.mCenterIamgeView3 = (ImageView) convertView.findViewById(R.id.video_page_center_iv_3);
            viewHolder.mCenterDefaultIamgeView1 = (ImageView)convertView.findViewById(R.id.video_page_center_default_iv_1);
            viewHolder.mCenterDefaultIamgeView2 = (ImageView)convertView.findViewById(R.id.video_page_center_default_iv_2);
            viewHolder.mCenterDefaultIamgeView3 = (ImageView)convertView.findViewById(R.id.video_page_center_default_iv_3);

            viewHolder.mBottomImageView1 = (ImageView) convertView.findViewById(R.id.video_page_bottom_iv_1);
            viewHolder.mBottomImageView2 = (ImageView) convertView.findViewById(R.id.video_page_bottom_iv_2);
            viewHolder.mBottomImageView3 = (ImageView) convertView.findViewById(R.id.video_page_bottom_iv_3);
            viewHolder.mBottomDefaultImageView1 = (ImageView)convertView.findViewById(R.id.video_page_bottom_default_iv_1);
            viewHolder.mBottomDefaultImageView2 = (ImageView)convertView.findViewById(R.id.video_page_bottom_default_iv_2);
            viewHolder.mBottomDefaultImageView3 = (ImageView)convertView.findViewById(R.id.video_page_bottom_default_iv_3);

            viewHolder.mTopTitleTv1 = (TextView) convertView.findViewById(R.id.video_page_top_title_tv_1);
            viewHolder.mTopTitleTv2 = (TextView) convertView.findViewById(R.id.video_page_top_title_tv_2);
            viewHolder.mTopTitleTv3 = (TextView) convertView.findViewById(R.id.video_page_top_title_tv_3);

            viewHolder.mCenterTitleTv1 = (TextView) convertView.findViewById(R.id.video_page_center_title_tv_1);
            viewHolder.mCenterTitleTv2 = (TextView) convertView.findViewById(R.id.video_page_center_title_tv_2);
            viewHolder.mCenterTitleTv3 = (TextView) convertView.findViewById(R.id.video_page_center_title_tv_3);

            viewHolder.mBottomTitleTv1 = (TextView) convertView.findViewById(R.id.video_page_bottom_title_tv_1);
            viewHolder.mBottomTitleTv2 = (TextView) convertView.findViewById(R.id.video_page_bottom_title_tv_2);
            viewHolder.mBottomTitleTv3 = (TextView) convertView.findViewById(R.id.video_page_bottom_title_tv_3);

            // The strip parents must be LinearLayouts or this cast fails. Each strip is two thirds
            // of the application's base view height. Multiplying before dividing keeps precision:
            // a base of 101 gives 202 / 3 = 67, where 101 / 3 * 2 would give 66. This is set only
            // on inflation because recycled rows keep their layout params.
            LinearLayout.LayoutParams topParam = (LinearLayout.LayoutParams)viewHolder.mTopLayout.getLayoutParams();
            topParam.height = WOTVApplication.getInstance().getBaseViewHeight(mContext) * 2 / 3;
            viewHolder.mTopLayout.setLayoutParams(topParam);

            LinearLayout.LayoutParams centerParam = (LinearLayout.LayoutParams)viewHolder.mCenterLayout.getLayoutParams();
            centerParam.height = WOTVApplication.getInstance().getBaseViewHeight(mContext) * 2 / 3;
            viewHolder.mCenterLayout.setLayoutParams(centerParam);

            LinearLayout.LayoutParams bottomParam = (LinearLayout.LayoutParams)viewHolder.mBottomLayout.getLayoutParams();
            bottomParam.height = WOTVApplication.getInstance().getBaseViewHeight(mContext) * 2 / 3;
            viewHolder.mBottomLayout.setLayoutParams(bottomParam);

            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        // A recycled row still holds the previous page's posters. Clearing first means a cell with
        // an empty URL does not keep showing an old image.
        viewHolder.mTopImageView1.setImageDrawable(null);
        viewHolder.mTopImageView2.setImageDrawable(null);
        viewHolder.mTopImageView3.setImageDrawable(null);
        viewHolder.mCenterIamgeView1.setImageDrawable(null);
        viewHolder.mCenterIamgeView2.setImageDrawable(null);
        viewHolder.mCenterIamgeView3.setImageDrawable(null);
        viewHolder.mBottomImageView1.setImageDrawable(null);
        viewHolder.mBottomImageView2.setImageDrawable(null);
        viewHolder.mBottomImageView3.setImageDrawable(null);

        // Every title starts as the request_data_error string and is replaced below only when the
        // video has a non-empty name. A blank name therefore shows that error text.
        viewHolder.mTopTitleTv1.setText(mContext.getString(R.string.request_data_error));
        viewHolder.mTopTitleTv2.setText(mContext.getString(R.string.request_data_error));
        viewHolder.mTopTitleTv3.setText(mContext.getString(R.string.request_data_error));

        viewHolder.mCenterTitleTv1.setText(mContext.getString(R.string.request_data_error));
        viewHolder.mCenterTitleTv2.setText(mContext.getString(R.string.request_data_error));
        viewHolder.mCenterTitleTv3.setText(mContext.getString(R.string.request_data_error));

        viewHolder.mBottomTitleTv1.setText(mContext.getString(R.string.request_data_error));
        viewHolder.mBottomTitleTv2.setText(mContext.getString(R.string.request_data_error));
        viewHolder.mBottomTitleTv3.setText(mContext.getString(R.string.request_data_error));

        // Top strip, videos 0–2. With a URL, the placeholder is hidden and ImageUtils loads the
        // poster into the cell. Without one, the placeholder stays visible over the cleared image.
        // Because get(0)…get(8) are read directly, a page with fewer than nine videos throws here.
        if (!TextUtils.isEmpty(mVideoPages.get(position).getVideos().get(0).getImgUrl())) {
            viewHolder.mTopDefaultImageView1.setVisibility(View.GONE);
            ImageUtils.loadImageView(mVideoPages.get(position).getVideos().get(0).getImgUrl(), viewHolder.mTopImageView1);
        }else {
            viewHolder.mTopDefaultImageView1.setVisibility(View.VISIBLE);
        }
        if (!TextUtils.isEmpty(mVideoPages.get(position).getVideos().get(1).getImgUrl())) {
            viewHolder.mTopDefaultImageView2.setVisibility(View.GONE);
            ImageUtils.loadImageView(mVideoPages.get(position).getVideos().get(1).getImgUrl(), viewHolder.mTopImageView2);
        }else {
            viewHolder.mTopDefaultImageView2.setVisibility(View.VISIBLE);
        }
        if (!TextUtils.isEmpty(mVideoPages.get(position).getVideos().get(2).getImgUrl())) {
            viewHolder.mTopDefaultImageView3.setVisibility(View.GONE);
            ImageUtils.loadImageView(mVideoPages.get(position).getVideos().get(2).getImgUrl(), viewHolder.mTopImageView3);
        }else {
            viewHolder.mTopDefaultImageView3.setVisibility(View.VISIBLE);
        }

        // Center strip uses videos 3–5, with the same URL or placeholder rule as the top strip.
        if (!TextUtils.isEmpty(mVideoPages.get(position).getVideos().get(3).getImgUrl())) {
            viewHolder.mCenterDefaultIamgeView1.setVisibility(View.GONE);
            ImageUtils.loadImageView(mVideoPages.get(position).getVideos().get(3).getImgUrl(), viewHolder.mCenterIamgeView1);
        }else {
            viewHolder.mCenterDefaultIamgeView1.setVisibility(View.VISIBLE);
        }
        if (!TextUtils.isEmpty(mVideoPages.get(position).getVideos().get(4).getImgUrl())) {
            viewHolder.mCenterDefaultIamgeView2.setVisibility(View.GONE);
            ImageUtils.loadImageView(mVideoPages.get(position).getVideos().get(4).getImgUrl(), viewHolder.mCenterIamgeView2);
        }else {
            viewHolder.mCenterDefaultIamgeView2.setVisibility(View.VISIBLE);
        }
        if (!TextUtils.isEmpty(mVideoPages.get(position).getVideos().get(5).getImgUrl())) {
            viewHolder.mCenterDefaultIamgeView3.setVisibility(View.GONE);
            ImageUtils.loadImageView(mVideoPages.get(position).getVideos().get(5).getImgUrl(), viewHolder.mCenterIamgeView3);
        }else {
            viewHolder.mCenterDefaultIamgeView3.setVisibility(View.VISIBLE);
        }

        // Bottom strip uses videos 6–8, which completes the row-major 0–8 mapping.
        if (!TextUtils.isEmpty(mVideoPages.get(position).getVideos().get(6).getImgUrl())) {
            viewHolder.mBottomDefaultImageView1.setVisibility(View.GONE);
            ImageUtils.loadImageView(mVideoPages.get(position).getVideos().get(6).getImgUrl(), viewHolder.mBottomImageView1);
        }else {
            viewHolder.mBottomDefaultImageView1.setVisibility(View.VISIBLE);
        }
        if (!TextUtils.isEmpty(mVideoPages.get(position).getVideos().get(7).getImgUrl())) {
            viewHolder.mBottomDefaultImageView2.setVisibility(View.GONE);
            ImageUtils.loadImageView(mVideoPages.get(position).getVideos().get(7).getImgUrl(), viewHolder.mBottomImageView2);
        }else {
            viewHolder.mBottomDefaultImageView2.setVisibility(View.VISIBLE);
        }
        if (!TextUtils.isEmpty(mVideoPages.get(position).getVideos().get(8).getImgUrl())) {
            viewHolder.mBottomDefaultImageView3.setVisibility(View.GONE);
            ImageUtils.loadImageView(mVideoPages.get(position).getVideos().get(8).getImgUrl(), viewHolder.mBottomImageView3);
        }else {
            viewHolder.mBottomDefaultImageView3.setVisibility(View.VISIBLE);
        }

        // Titles use the same 0–8 mapping as the images, so cell k's title always belongs to video
        // k.
        if (!TextUtils.isEmpty(mVideoPages.get(position).getVideos().get(0).getVideoName())) {
            viewHolder.mTopTitleTv1.setText(mVideoPages.get(position).getVideos().get(0).getVideoName());
        }
        if (!TextUtils.isEmpty(mVideoPages.get(position).getVideos().get(1).getVideoName())) {
            viewHolder.mTopTitleTv2.setText(mVideoPages.get(position).getVideos().get(1).getVideoName());
        }
        if (!TextUtils.isEmpty(mVideoPages.get(position).getVideos().get(2).getVideoName())) {
            viewHolder.mTopTitleTv3.setText(mVideoPages.get(position).getVideos().get(2).getVideoName());
        }

        if (!TextUtils.isEmpty(mVideoPages.get(position).getVideos().get(3).getVideoName())) {
            viewHolder.mCenterTitleTv1.setText(mVideoPages.get(position).getVideos().get(3).getVideoName());
        }
        if (!TextUtils.isEmpty(mVideoPages.get(position).getVideos().get(4).getVideoName())) {
            viewHolder.mCenterTitleTv2.setText(mVideoPages.get(position).getVideos().get(4).getVideoName());
        }
        if (!TextUtils.isEmpty(mVideoPages.get(position).getVideos().get(5).getVideoName())) {
            viewHolder.mCenterTitleTv3.setText(mVideoPages.get(position).getVideos().get(5).getVideoName());
        }

        if (!TextUtils.isEmpty(mVideoPages.get(position).getVideos().get(6).getVideoName())) {
            viewHolder.mBottomTitleTv1.setText(mVideoPages.get(position).getVideos().get(6).getVideoName());
        }
        if (!TextUtils.isEmpty(mVideoPages.get(position).getVideos().get(7).getVideoName())) {
            viewHolder.mBottomTitleTv2.setText(mVideoPages.get(position).getVideos().get(7).getVideoName());
        }
        if (!TextUtils.isEmpty(mVideoPages.get(position).getVideos().get(8).getVideoName())) {
            viewHolder.mBottomTitleTv3.setText(mVideoPages.get(position).getVideos().get(8).getVideoName());
        }

        // Listeners are made fresh on every bind, so a recycled image points at the current page
        // rather than the one it last showed. The second argument is the same 0–8 index used
        // above. They are set even when a cell has no URL. Only the image views are clickable; the
        // placeholders and titles get no listener.
        viewHolder.mTopImageView1.setOnClickListener(new MyItemClickListener(position, 0));
        viewHolder.mTopImageView2.setOnClickListener(new MyItemClickListener(position, 1));
        viewHolder.mTopImageView3.setOnClickListener(new MyItemClickListener(position, 2));
        viewHolder.mCenterIamgeView1.setOnClickListener(new MyItemClickListener(position, 3));
        viewHolder.mCenterIamgeView2.setOnClickListener(new MyItemClickListener(position, 4));
        viewHolder.mCenterIamgeView3.setOnClickListener(new MyItemClickListener(position, 5));
        viewHolder.mBottomImageView1.setOnClickListener(new MyItemClickListener(position, 6));
        viewHolder.mBottomImageView2.setOnClickListener(new MyItemClickListener(position, 7));
        viewHolder.mBottomImageView3.setOnClickListener(new MyItemClickListener(position, 8));

        return convertView;
    }

    /**
     * Cached child views of one row, stored in the row's tag. The strip containers are kept only
     * so their heights can be set on inflation.
     */
    private static class ViewHolder {
        View mTopLayout;
        ImageView mTopImageView1;
        ImageView mTopImageView2;
        ImageView mTopImageView3;
        ImageView mTopDefaultImageView1;
        ImageView mTopDefaultImageView2;
        ImageView mTopDefaultImageView3;

        View mCenterLayout;
        ImageView mCenterIamgeView1;
        ImageView mCenterIamgeView2;
        ImageView mCenterIamgeView3;
        ImageView mCenterDefaultIamgeView1;
        ImageView mCenterDefaultIamgeView2;
        ImageView mCenterDefaultIamgeView3;

        View mBottomLayout;
        ImageView mBottomImageView1;
        ImageView mBottomImageView2;
        ImageView mBottomImageView3;
        ImageView mBottomDefaultImageView1;
        ImageView mBottomDefaultImageView2;
        ImageView mBottomDefaultImageView3;

        TextView mTopTitleTv1;
        TextView mTopTitleTv2;
        TextView mTopTitleTv3;

        TextView mCenterTitleTv1;
        TextView mCenterTitleTv2;
        TextView mCenterTitleTv3;

        TextView mBottomTitleTv1;
        TextView mBottomTitleTv2;
        TextView mBottomTitleTv3;
    }

    /**
     * A non-static inner class, so it reads mVideoPages when clicked. If the list changes between
     * bind and click, the video at the stored indices is what opens.
     */
    private class MyItemClickListener implements View.OnClickListener {
        int itemPosition;
        int pagePosition;

        /**
         * The parameter order is page first, then item. getView passes (position, cellIndex) to
         * match.
         */
        MyItemClickListener(int pagePosition, int itemPosition) {
            this.itemPosition = itemPosition;
            this.pagePosition = pagePosition;
        }

        @Override
        public void onClick(View view) {
            // A video with an empty content id makes the tap do nothing. Otherwise the details
            // screen is started with a fixed title string and that id under the "contentId" extra.
            if (!TextUtils.isEmpty(mVideoPages.get(pagePosition).getVideos().get(itemPosition).getCid())) {
                Intent intent = new Intent(mContext, VideoDetailsHotPartActivity.class);
                intent.putExtra("title", "热映");
                intent.putExtra("contentId", mVideoPages.get(pagePosition).getVideos().get(itemPosition).getCid());
                mContext.startActivity(intent);
            }
        }
    }
}
