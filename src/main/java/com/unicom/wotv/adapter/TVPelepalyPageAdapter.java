/*
 * Binds a list of video pages to list rows, eight videos per row: four across the top and four
 * across the bottom, each with a remote image, a name and a page URL. getView inflates and sizes a
 * row only when no recycled view is given, caches its child views in a ViewHolder kept as the
 * view's tag, and on every bind refills images, titles and click listeners from the page at that
 * position. Images go through ImageUtils.loadImageView by URL. A click opens CommonWebViewActivity
 * with the video's page URL only when that URL is not empty.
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
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.unicom.wotv.R;
import com.unicom.wotv.WOTVApplication;
import com.unicom.wotv.bean.TVVideoPage;
import com.unicom.wotv.bean.network.TVVideo;
import com.unicom.wotv.controller.CommonWebViewActivity;
import com.unicom.wotv.utils.ImageUtils;

import java.util.List;

/**
 * Keeps the caller's list as given, without copying, so row count, bound content and click targets
 * all follow later changes to that list.
 */
public class TVPelepalyPageAdapter extends BaseAdapter {
    private Context mContext;
    private List<TVVideoPage> mVideoPages;

    public TVPelepalyPageAdapter(Context mContext, List<TVVideoPage> pages) {
        this.mContext = mContext;
        this.mVideoPages = pages;
    }

    @Override
    public int getCount() {
        // Rows are counted per page, so two pages of eight videos give two rows.
        return mVideoPages.size();
    }

    @Override
    public Object getItem(int position) {
        return mVideoPages.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids are not stable when pages move.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder = null;
        // Only new rows are inflated and sized; a recycled row returns its holder from the tag and
        // keeps the sizes set when it was first built.
        if (convertView == null) {
            viewHolder = new ViewHolder();
            // Passing no parent drops the row root's own layout attributes from the XML; the child
            // containers resized below keep theirs.
            convertView = LayoutInflater.from(mContext).inflate(R.layout.list_item_peleplay_page, null);
            viewHolder.mTopRightLayout = convertView.findViewById(R.id.teleplay_top_right_layout);
            viewHolder.mTopLeftLayout =  convertView.findViewById(R.id.teleplay_top_left_layout);
            viewHolder.mBottomLeftLayout1= convertView.findViewById(R.id.teleplay_bottom_layout1);
            viewHolder.mBottomLeftLayout2 = convertView.findViewById(R.id.teleplay_bottom_layout2);
            viewHolder.mBottomLeftLayout3= convertView.findViewById(R.id.teleplay_bottom_layout3);
            viewHolder.mTopImageView1 = (ImageView) convertView.findViewById(R.id.teleplay_top_iv_1);

            viewHolder.mTopImageView2 = (ImageView) convertView.findViewById(R.id.teleplay_top_iv_2);
            viewHolder.mTopImageView3 = (ImageView) convertView.findViewById(R.id.teleplay_top_iv_3);
            viewHolder.mTopImageView4 = (ImageView) convertView.findViewById(R.id.teleplay_top_iv_4);

            viewHolder.mBottomImageView1 = (ImageView) convertView.findViewById(R.id.teleplay_bottom_iv_1);
            viewHolder.mBottomImageView2 = (ImageView) convertView.findViewById(R.id.teleplay_bottom_iv_2);
            viewHolder.mBottomImageView3 = (ImageView) convertView.findViewById(R.id.teleplay_bottom_iv_3);
            viewHolder.mBottomImageView4 = (ImageView) convertView.findViewById(R.id.teleplay_bottom_iv_4);

            viewHolder.mTopTitleTv1 = (TextView) convertView.findViewById(R.id.teleplay_top_title_tv_1);
            viewHolder.mTopTitle1ItemTv1 = (TextView) convertView.findViewById(R.id.teleplay_top_title_tv_1_1);
            viewHolder.mTopTitleTv2 = (TextView) convertView.findViewById(R.id.teleplay_top_title_tv_2);
            viewHolder.mTopTitleTv3 = (TextView) convertView.findViewById(R.id.teleplay_top_title_tv_3);
            viewHolder.mTopTitleTv4 = (TextView) convertView.findViewById(R.id.teleplay_top_title_tv_4);

            viewHolder.mBottomTitleTv1 = (TextView) convertView.findViewById(R.id.teleplay_bottom_title_tv_1);
            viewHolder.mBottomTitleTv2 = (TextView) convertView.findViewById(R.id.teleplay_bottom_title_tv_2);
            viewHolder.mBottomTitleTv3 = (TextView) convertView.findViewById(R.id.teleplay_bottom_title_tv_3);
            viewHolder.mBottomTitleTv4 = (TextView) convertView.findViewById(R.id.teleplay_bottom_title_tv_4);

            // The cast only holds if the top containers sit in a RelativeLayout in the row layout,
            // otherwise inflation of the first row throws ClassCastException. The left part takes
            // the full width at the base height.
            RelativeLayout.LayoutParams layoutParams1 = (RelativeLayout.LayoutParams) viewHolder.mTopLeftLayout.getLayoutParams();
            layoutParams1.width = ViewGroup.LayoutParams.MATCH_PARENT;
            layoutParams1.height = WOTVApplication.getInstance().getBaseViewHeight(mContext);
            viewHolder.mTopLeftLayout.setLayoutParams(layoutParams1);

            RelativeLayout.LayoutParams layoutParams2 = (RelativeLayout.LayoutParams) viewHolder.mTopRightLayout.getLayoutParams();
            // The right part spans three base widths plus three gaps. For example, a base width of
            // 200 and a gap of 10 give 3 * 200 + 3 * 10 = 630 pixels.
            layoutParams2.width = WOTVApplication.getInstance().getBaseViewWidth(mContext) * 3 + WOTVApplication.getInstance().getBaseViewGap(mContext) * 3;
            layoutParams2.height = WOTVApplication.getInstance().getBaseViewHeight(mContext);
            viewHolder.mTopRightLayout.setLayoutParams(layoutParams2);

            // The bottom containers need a LinearLayout parent for this cast. The first two are
            // base width by base height.
            LinearLayout.LayoutParams layoutParam3 = (LinearLayout.LayoutParams) viewHolder.mBottomLeftLayout1.getLayoutParams();
            layoutParam3.width = WOTVApplication.getInstance().getBaseViewWidth(mContext);
            layoutParam3.height = WOTVApplication.getInstance().getBaseViewHeight(mContext);
            viewHolder.mBottomLeftLayout1.setLayoutParams(layoutParam3);

            LinearLayout.LayoutParams layoutParam4 = (LinearLayout.LayoutParams) viewHolder.mBottomLeftLayout2.getLayoutParams();
            layoutParam4.width = WOTVApplication.getInstance().getBaseViewWidth(mContext);
            layoutParam4.height = WOTVApplication.getInstance().getBaseViewHeight(mContext);
            viewHolder.mBottomLeftLayout2.setLayoutParams(layoutParam4);

            LinearLayout.LayoutParams layoutParam5 = (LinearLayout.LayoutParams) viewHolder.mBottomLeftLayout3.getLayoutParams();
            // The third bottom container uses the base height for both sides, so it is square
            // whatever the base width is.
            layoutParam5.width  = WOTVApplication.getInstance().getBaseViewHeight(mContext);
            layoutParam5.height = WOTVApplication.getInstance().getBaseViewHeight(mContext);
            viewHolder.mBottomLeftLayout3.setLayoutParams(layoutParam5);

            // Without this tag the else branch below would get null and fail on first use of the
            // holder.
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        // Image slots are fixed: indices 0 to 3 fill the top images and 4 to 7 the bottom ones. A
        // null or empty URL skips the load and clears the image that a recycled view last showed
        // in that slot.
        if (!TextUtils.isEmpty(mVideoPages.get(position).getVideos().get(0).getImgUrl()))
            ImageUtils.loadImageView(mVideoPages.get(position).getVideos().get(0).getImgUrl(), viewHolder.mTopImageView1);
        else
            viewHolder.mTopImageView1.setImageDrawable(null);

        // Every page must hold at least eight videos; a shorter list throws
        // IndexOutOfBoundsException at the first missing index, so the row is never partly bound
        // without error.
        if (!TextUtils.isEmpty(mVideoPages.get(position).getVideos().get(1).getImgUrl()))
            ImageUtils.loadImageView(mVideoPages.get(position).getVideos().get(1).getImgUrl(), viewHolder.mTopImageView2);
        else
            viewHolder.mTopImageView2.setImageDrawable(null);

        if (!TextUtils.isEmpty(mVideoPages.get(position).getVideos().get(2).getImgUrl()))
            ImageUtils.loadImageView(mVideoPages.get(position).getVideos().get(2).getImgUrl(), viewHolder.mTopImageView3);
        else
            viewHolder.mTopImageView3.setImageDrawable(null);

        if (!TextUtils.isEmpty(mVideoPages.get(position).getVideos().get(3).getImgUrl()))
            ImageUtils.loadImageView(mVideoPages.get(position).getVideos().get(3).getImgUrl(), viewHolder.mTopImageView4);
        else
            viewHolder.mTopImageView4.setImageDrawable(null);

        // The bottom row starts at data index 4, so index 5 feeds the second bottom image.
        if (!TextUtils.isEmpty(mVideoPages.get(position).getVideos().get(4).getImgUrl()))
            ImageUtils.loadImageView(mVideoPages.get(position).getVideos().get(4).getImgUrl(), viewHolder.mBottomImageView1);
        else
            viewHolder.mBottomImageView1.setImageDrawable(null);

        if (!TextUtils.isEmpty(mVideoPages.get(position).getVideos().get(5).getImgUrl()))
            ImageUtils.loadImageView(mVideoPages.get(position).getVideos().get(5).getImgUrl(), viewHolder.mBottomImageView2);
        else
            viewHolder.mBottomImageView2.setImageDrawable(null);

        if (!TextUtils.isEmpty(mVideoPages.get(position).getVideos().get(6).getImgUrl()))
            ImageUtils.loadImageView(mVideoPages.get(position).getVideos().get(6).getImgUrl(), viewHolder.mBottomImageView3);
        else
            viewHolder.mBottomImageView3.setImageDrawable(null);

        if (!TextUtils.isEmpty(mVideoPages.get(position).getVideos().get(7).getImgUrl()))
            ImageUtils.loadImageView(mVideoPages.get(position).getVideos().get(7).getImgUrl(), viewHolder.mBottomImageView4);
        else
            viewHolder.mBottomImageView4.setImageDrawable(null);

        // Titles follow the same slot order and rule. A null or empty name clears the earlier text
        // of a recycled view.
        if (!TextUtils.isEmpty(mVideoPages.get(position).getVideos().get(0).getVideoName()))
            viewHolder.mTopTitleTv1.setText(mVideoPages.get(position).getVideos().get(0).getVideoName());
        else
            viewHolder.mTopTitleTv1.setText("");

        if (!TextUtils.isEmpty(mVideoPages.get(position).getVideos().get(1).getVideoName()))
            viewHolder.mTopTitleTv2.setText(mVideoPages.get(position).getVideos().get(1).getVideoName());
        else
            viewHolder.mTopTitleTv2.setText("");

        if (!TextUtils.isEmpty(mVideoPages.get(position).getVideos().get(2).getVideoName()))
            viewHolder.mTopTitleTv3.setText(mVideoPages.get(position).getVideos().get(2).getVideoName());
        else
            viewHolder.mTopTitleTv3.setText("");

        if (!TextUtils.isEmpty(mVideoPages.get(position).getVideos().get(3).getVideoName()))
            viewHolder.mTopTitleTv4.setText(mVideoPages.get(position).getVideos().get(3).getVideoName());
        else
            viewHolder.mTopTitleTv4.setText("");

        // Bottom titles use indices 4 to 7, the same videos as the bottom images above them.
        if (!TextUtils.isEmpty(mVideoPages.get(position).getVideos().get(4).getVideoName()))
            viewHolder.mBottomTitleTv1.setText(mVideoPages.get(position).getVideos().get(4).getVideoName());
        else
            viewHolder.mBottomTitleTv1.setText("");

        if (!TextUtils.isEmpty(mVideoPages.get(position).getVideos().get(5).getVideoName()))
            viewHolder.mBottomTitleTv2.setText(mVideoPages.get(position).getVideos().get(5).getVideoName());
        else
            viewHolder.mBottomTitleTv2.setText("");

        if (!TextUtils.isEmpty(mVideoPages.get(position).getVideos().get(6).getVideoName()))
            viewHolder.mBottomTitleTv3.setText(mVideoPages.get(position).getVideos().get(6).getVideoName());
        else
            viewHolder.mBottomTitleTv3.setText("");

        if (!TextUtils.isEmpty(mVideoPages.get(position).getVideos().get(7).getVideoName()))
            viewHolder.mBottomTitleTv4.setText(mVideoPages.get(position).getVideos().get(7).getVideoName());
        else
            viewHolder.mBottomTitleTv4.setText("");

        // Fresh listeners on each bind replace those left by the page a recycled row showed
        // before. The second argument matches the index used for that slot's image and title.
        viewHolder.mTopImageView1.setOnClickListener(new MyItemClickListener(position, 0));
        viewHolder.mTopImageView2.setOnClickListener(new MyItemClickListener(position, 1));
        viewHolder.mTopImageView3.setOnClickListener(new MyItemClickListener(position, 2));
        viewHolder.mTopImageView4.setOnClickListener(new MyItemClickListener(position, 3));

        // Bottom listeners carry indices 4 to 7, so a click on the last bottom image opens the
        // video at index 7.
        viewHolder.mBottomImageView1.setOnClickListener(new MyItemClickListener(position, 4));
        viewHolder.mBottomImageView2.setOnClickListener(new MyItemClickListener(position, 5));
        viewHolder.mBottomImageView3.setOnClickListener(new MyItemClickListener(position, 6));
        viewHolder.mBottomImageView4.setOnClickListener(new MyItemClickListener(position, 7));
        return convertView;
    }

    /**
     * Holds every child view looked up once per inflated row, so each later bind can reach them
     * without searching the view tree again.
     */
    private static class ViewHolder {
        View mTopRightLayout;
        View mTopLeftLayout;
        View mBottomLeftLayout1;
        View mBottomLeftLayout2;
        View mBottomLeftLayout3;
        ImageView mTopImageView1;
        ImageView mTopImageView2;
        ImageView mTopImageView3;
        ImageView mTopImageView4;
        ImageView mBottomImageView1;
        ImageView mBottomImageView2;
        ImageView mBottomImageView3;
        ImageView mBottomImageView4;
        TextView mTopTitleTv1;
        TextView mTopTitle1ItemTv1;
        TextView mTopTitleTv2;
        TextView mTopTitleTv3;
        TextView mTopTitleTv4;
        TextView mBottomTitle4ItemTv1;
        TextView mBottomTitleTv1;
        TextView mBottomTitleTv2;
        TextView mBottomTitleTv3;
        TextView mBottomTitleTv4;
    }

    /**
     * Stores only the page and video indices and reads the video when clicked, so it uses the
     * list's contents at click time rather than at bind time.
     */
    private class MyItemClickListener implements View.OnClickListener {
        int pagePosition;
        int itemPosition;


        MyItemClickListener(int pagePosition, int itemPosition) {
            this.itemPosition = itemPosition;
            this.pagePosition = pagePosition;
        }

        @Override
        public void onClick(View v) {
            // A null or empty page URL makes the click do nothing, and the view stays clickable.
            if (!TextUtils.isEmpty(mVideoPages.get(pagePosition).getVideos().get(itemPosition).getPageUrl())) {
                Intent intent = new Intent(mContext, CommonWebViewActivity.class);
                // The activity gets the page URL under the extra key "url".
                intent.putExtra("url", mVideoPages.get(pagePosition).getVideos().get(itemPosition).getPageUrl());
                mContext.startActivity(intent);
            }
        }
    }
}
