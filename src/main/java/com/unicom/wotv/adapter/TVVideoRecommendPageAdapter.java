/*
 * Binds each TVVideoPage in the list to one row of seven video tiles: one large tile on the left
 * and two rows of three smaller tiles beside it. The constructor works out a fixed pixel size for
 * the left tile and keeps it in static fields, and getView applies that size only when it inflates
 * a new row. Each call to getView first resets the row to empty images and placeholder titles,
 * then fills images, titles and click listeners from videos 0 to 6 of that page. A tap on a tile
 * opens one of three detail activities, chosen by the video's type code, and passes the video's
 * content id.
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
import com.unicom.wotv.controller.VideoDetailsHotPartActivity;
import com.unicom.wotv.controller.VideoDetailsMoviePartActivity;
import com.unicom.wotv.controller.VideoDetailsTeleplayPartActivity;
import com.unicom.wotv.utils.DensityUtils;
import com.unicom.wotv.utils.ImageUtils;
import com.unicom.wotv.utils.ScreenUtils;

import java.util.List;

public class TVVideoRecommendPageAdapter extends BaseAdapter {
    private Context mContext;

    private List<TVVideoPage> mVideoPages;

    /**
     * These sizes are static, so every adapter instance shares them, and each new adapter's
     * constructor overwrites the values for rows that any adapter inflates afterwards.
     */
    private static int mFirstViewWidth;
    private static int mFirstViewHeight;
    public TVVideoRecommendPageAdapter(Context context, List<TVVideoPage> videoPages) {
        mContext = context;
        mVideoPages = videoPages;
        // The left tile is twice the application's base view height. For example, a base height of
        // 300 px gives a 600 px tall tile.
        mFirstViewHeight = WOTVApplication.getInstance().getBaseViewHeight(mContext) * 2;
        // The width is the screen width minus 80dp and minus three small-tile slots, each 71% of
        // the base height plus 1dp. With a 1920 px screen, a base height of 300 and dp2px
        // returning 160 and 2, this gives 300*71/100 = 213 (integer division), 213+2 = 215, 215*3
        // = 645, and 1920-(160+645) = 1115 px.
        mFirstViewWidth = ScreenUtils.getScreenWidth(mContext) -
                (DensityUtils.dp2px(mContext, 80.0F)
                        + (WOTVApplication.getInstance().getBaseViewHeight(mContext) * 71 / 100 + DensityUtils.dp2px(mContext, 1.0F)) * 3);
    }

    @Override
    public int getCount() {
        // The list has one row per TVVideoPage, not one row per video.
        return mVideoPages.size();
    }

    @Override
    public Object getItem(int i) {
        return mVideoPages.get(i);
    }

    @Override
    public long getItemId(int i) {
        // The id is simply the row position, so it does not stay tied to a page if the list is
        // reordered.
        return i;
    }

    /**
     * Reuses a recycled row through its ViewHolder, or inflates and caches a new one, then rebinds
     * every tile from the page at this position. Tiles are bound by fixed index: video 0 to the
     * left tile, videos 1 to 3 to the top row and videos 4 to 6 to the bottom row.
     */
    @Override
    public View getView(final int position, View convertView, ViewGroup viewGroup) {
        ViewHolder viewHolder;
        // The left tile size is applied only here, on first inflation. A recycled row keeps the
        // size it was given when it was created, even if the static sizes have changed since.
        if(convertView == null) {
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
            // The cast needs the left layout's parent in the row layout to be a LinearLayout; any
            // other parent type throws a ClassCastException here.
            LinearLayout.LayoutParams leftParams = (LinearLayout.LayoutParams) viewHolder.mLeftLayout.getLayoutParams();
            leftParams.height = mFirstViewHeight;
            leftParams.width = mFirstViewWidth;
            viewHolder.mLeftLayout.setLayoutParams(leftParams);
            // Storing the holder as the tag lets recycled rows skip all the findViewById lookups
            // above.
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        //清空数据
        viewHolder.mLeftImageView.setImageDrawable(null);
        viewHolder.mTopImageView1.setImageDrawable(null);
        viewHolder.mTopImageView2.setImageDrawable(null);
        viewHolder.mTopImageView3.setImageDrawable(null);
        viewHolder.mBottomImageView1.setImageDrawable(null);
        viewHolder.mBottomImageView2.setImageDrawable(null);
        viewHolder.mBottomImageView3.setImageDrawable(null);

        // The placeholder title stays on any tile whose video has an empty or null name, because
        // the title checks below only overwrite it when a name is present.
        viewHolder.mLeftTitleTv.setText("暂无数据");
        viewHolder.mTopTitleTv1.setText("暂无数据");
        viewHolder.mTopTitleTv2.setText("暂无数据");
        viewHolder.mTopTitleTv3.setText("暂无数据");
        viewHolder.mBottomTitleTv1.setText("暂无数据");
        viewHolder.mBottomTitleTv2.setText("暂无数据");
        viewHolder.mBottomTitleTv3.setText("暂无数据");

        // Every page must hold at least seven videos, because indices 0 to 6 are read with no size
        // check and a shorter list throws IndexOutOfBoundsException. A non-empty URL hides the
        // default overlay and loads the poster. An empty URL shows the overlay over an image view
        // that was already cleared above, so an old poster from a recycled row does not show
        // through.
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
        // Indices 4 to 6 feed the bottom row, in the same left-to-right order as the top row.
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

        // Titles follow the same index mapping as the images above.
        if (!TextUtils.isEmpty(mVideoPages.get(position).getVideos().get(0).getVideoName())) {
            viewHolder.mLeftTitleTv.setText(mVideoPages.get(position).getVideos().get(0).getVideoName());
        }
        if (!TextUtils.isEmpty(mVideoPages.get(position).getVideos().get(1).getVideoName())) {
            viewHolder.mTopTitleTv1.setText(mVideoPages.get(position).getVideos().get(1).getVideoName());
        }
        if (!TextUtils.isEmpty(mVideoPages.get(position).getVideos().get(2).getVideoName())) {
            viewHolder.mTopTitleTv2.setText(mVideoPages.get(position).getVideos().get(2).getVideoName());
        }
        if (!TextUtils.isEmpty(mVideoPages.get(position).getVideos().get(3).getVideoName())) {
            viewHolder.mTopTitleTv3.setText(mVideoPages.get(position).getVideos().get(3).getVideoName());
        }
        if (!TextUtils.isEmpty(mVideoPages.get(position).getVideos().get(4).getVideoName())) {
            viewHolder.mBottomTitleTv1.setText(mVideoPages.get(position).getVideos().get(4).getVideoName());
        }
        if (!TextUtils.isEmpty(mVideoPages.get(position).getVideos().get(5).getVideoName())) {
            viewHolder.mBottomTitleTv2.setText(mVideoPages.get(position).getVideos().get(5).getVideoName());
        }
        if (!TextUtils.isEmpty(mVideoPages.get(position).getVideos().get(6).getVideoName())) {
            viewHolder.mBottomTitleTv3.setText(mVideoPages.get(position).getVideos().get(6).getVideoName());
        }

        // A new listener is attached on every bind, so a recycled row always opens the page now at
        // this position. The listeners sit on the poster image views, and the item index matches
        // the video index used for that tile's image.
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
     * Keeps only the page and item indices and looks the video up in the list when the tile is
     * tapped. A change to the list after binding therefore affects which video is opened.
     */
    private class MyItemClickListener implements View.OnClickListener {
        int pagePosition;
        int itemPosition;
        MyItemClickListener(int pagePosition, int itemPosition) {
            this.itemPosition = itemPosition;
            this.pagePosition = pagePosition;
        }
        @Override
        public void onClick(View view) {
            // A video with an empty or null content id does nothing when tapped.
            if (!TextUtils.isEmpty(mVideoPages.get(pagePosition).getVideos().get(itemPosition).getCid())) {
                Intent intent;
                // The type code selects the detail screen: "01", "02" and "03" each start their
                // own activity. All three pass the content id under the same "contentId" key, and
                // only the "title" extra differs between them.
                if ("01".equals(mVideoPages.get(pagePosition).getVideos().get(itemPosition).getVideoType())) {
                    //连剧
                    intent = new Intent(mContext, VideoDetailsTeleplayPartActivity.class);
                    intent.putExtra("title", "追剧");
                    intent.putExtra("contentId", mVideoPages.get(pagePosition).getVideos().get(itemPosition).getCid());
                } else if ("02".equals(mVideoPages.get(pagePosition).getVideos().get(itemPosition).getVideoType())) {
                    //院线
                    intent = new Intent(mContext, VideoDetailsMoviePartActivity.class);
                    intent.putExtra("title", "院线");
                    intent.putExtra("contentId", mVideoPages.get(pagePosition).getVideos().get(itemPosition).getCid());
                } else if ("03".equals(mVideoPages.get(pagePosition).getVideos().get(itemPosition).getVideoType())) {
                    //热映
                    intent = new Intent(mContext, VideoDetailsHotPartActivity.class);
                    intent.putExtra("title", "热映");
                    intent.putExtra("contentId", mVideoPages.get(pagePosition).getVideos().get(itemPosition).getCid());
                } else {
                    // Any other type code, including null (equals on a literal returns false for
                    // null), returns without starting an activity.
                    return;
                }
                // The intent carries no new-task flag, so mContext is expected to be an Activity
                // context.
                mContext.startActivity(intent);
            }
        }
    }

    /**
     * Caches a row's views so rebinding does not look them up again. Each tile has a poster view,
     * a default overlay that is shown when the poster URL is empty, and a title. The top and
     * bottom fields numbered 1 to 3 map to videos 1 to 3 and 4 to 6.
     */
    private static class ViewHolder {
        /**
         * Declared as a plain View because only its layout params are changed, which is how the
         * left tile gets its computed size.
         */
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
}
