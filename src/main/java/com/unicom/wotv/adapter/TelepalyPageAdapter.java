/*
 * Shows each teleplay page as one list row: a large left tile followed by a top row and a bottom
 * row of four tiles each, with every tile bound to one of the page's first nine videos. getView
 * inflates or reuses a row and clears its images and titles. It then fills each tile from the
 * page's video at the matching index (0 left, 1 to 4 top, 5 to 8 bottom), using a placeholder
 * image or error text where data is missing. It attaches a click listener per tile that opens the
 * detail screen for that video's content id. The left tile's size is computed once in the
 * constructor and applied when a row view is first created.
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
import com.unicom.wotv.bean.TVTeleplayPage;
import com.unicom.wotv.controller.VideoDetailsTeleplayPartActivity;
import com.unicom.wotv.utils.ImageUtils;

import java.util.List;

/**
 * 追剧视频分集简讯适配器
 */
public class TelepalyPageAdapter extends BaseAdapter {

    /**
     * Used to inflate rows, read string resources and start the detail activity from a click.
     */
    private Context mContext;

    /**
     * One entry per list row; each page's getVideos() must hold at least nine items, because
     * getView and the click listener index 0 to 8 directly and get would throw
     * IndexOutOfBoundsException otherwise.
     */
    private List<TVTeleplayPage> mVideoPages;

    /**
     * Static, so every instance of this adapter reads the size set by whichever constructor call
     * ran most recently.
     */
    private static int mFirstViewHeight;

    /**
     * Derived from mFirstViewHeight at a 9:16 width-to-height ratio using integer arithmetic.
     */
    private static int mFirstViewWidth;

    /**
     * Sizes the left tile at twice the application's base view height. For example, a base height
     * of 150 gives a height of 300 and a width of 300 * 9 / 16 = 2700 / 16 = 168, with the
     * fraction truncated.
     */
    public TelepalyPageAdapter(Context context, List<TVTeleplayPage> videoList) {
        mContext = context;
        mVideoPages = videoList;
        mFirstViewHeight = WOTVApplication.getInstance().getBaseViewHeight(mContext) * 2;
        mFirstViewWidth = mFirstViewHeight * 9 / 16;
    }

    @Override
    public int getCount() {
        // One row per page, so an empty list shows no rows.
        return mVideoPages.size();
    }

    @Override
    public Object getItem(int position) {
        return mVideoPages.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids are not stable across changes to the list.
        return position;
    }

    /**
     * Binds a row in a fixed order: obtain a holder, reset every tile, load images, set titles,
     * then attach click listeners. The reset must come before the data steps because a recycled
     * row still shows the previous page's content.
     */
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        // No view to recycle: inflate the row, look up all 27 child views once, and cache them in
        // a holder.
        if (convertView == null) {
            viewHolder = new ViewHolder();
            // Inflated without a parent, so the row's root layout parameters come from the list
            // when it is attached.
            convertView = LayoutInflater.from(mContext).inflate(R.layout.list_item_peleplay_page_v2, null);
            viewHolder.mLeftLayout = convertView.findViewById(R.id.peleplay_page_left_layout);
            viewHolder.mLeftImageView = (ImageView) convertView.findViewById(R.id.peleplay_page_left_iv_0);
            viewHolder.mLeftDefaultImageView = (ImageView) convertView.findViewById(R.id.peleplay_page_left_default_iv_0);
            viewHolder.mTopImageView1 = (ImageView) convertView.findViewById(R.id.peleplay_page_top_iv_1);
            viewHolder.mTopDefaultImageView1 = (ImageView) convertView.findViewById(R.id.peleplay_page_top_default_iv_1);
            viewHolder.mTopImageView2 = (ImageView) convertView.findViewById(R.id.peleplay_page_top_iv_2);
            viewHolder.mTopDefaultImageView2 = (ImageView) convertView.findViewById(R.id.peleplay_page_top_default_iv_2);
            viewHolder.mTopImageView3 = (ImageView) convertView.findViewById(R.id.peleplay_page_top_iv_3);
            viewHolder.mTopDefaultImageView3 = (ImageView) convertView.findViewById(R.id.peleplay_page_top_default_iv_3);
            viewHolder.mTopImageView4 = (ImageView) convertView.findViewById(R.id.peleplay_page_top_iv_4);
            viewHolder.mTopDefaultImageView4 = (ImageView) convertView.findViewById(R.id.peleplay_page_top_default_iv_4);
            viewHolder.mBottomImageView1 = (ImageView) convertView.findViewById(R.id.peleplay_page_bottom_iv_1);
            viewHolder.mBottomDefaultImageView1 = (ImageView) convertView.findViewById(R.id.peleplay_page_bottom_default_iv_1);
            viewHolder.mBottomImageView2 = (ImageView) convertView.findViewById(R.id.peleplay_page_bottom_iv_2);
            viewHolder.mBottomDefaultImageView2 = (ImageView) convertView.findViewById(R.id.peleplay_page_bottom_default_iv_2);
            viewHolder.mBottomImageView3 = (ImageView) convertView.findViewById(R.id.peleplay_page_bottom_iv_3);
            viewHolder.mBottomDefaultImageView3 = (ImageView) convertView.findViewById(R.id.peleplay_page_bottom_default_iv_3);
            viewHolder.mBottomImageView4 = (ImageView) convertView.findViewById(R.id.peleplay_page_bottom_iv_4);
            viewHolder.mBottomDefaultImageView4 = (ImageView) convertView.findViewById(R.id.peleplay_page_bottom_default_iv_4);
            viewHolder.mLeftTitleTv = (TextView) convertView.findViewById(R.id.peleplay_page_left_title_tv_0);
            viewHolder.mTopTitleTv1 = (TextView) convertView.findViewById(R.id.peleplay_page_top_title_tv_1);
            viewHolder.mTopTitleTv2 = (TextView) convertView.findViewById(R.id.peleplay_page_top_title_tv_2);
            viewHolder.mTopTitleTv3 = (TextView) convertView.findViewById(R.id.peleplay_page_top_title_tv_3);
            viewHolder.mTopTitleTv4 = (TextView) convertView.findViewById(R.id.peleplay_page_top_title_tv_4);
            viewHolder.mBottomTitleTv1 = (TextView) convertView.findViewById(R.id.peleplay_page_bottom_title_tv_1);
            viewHolder.mBottomTitleTv2 = (TextView) convertView.findViewById(R.id.peleplay_page_bottom_title_tv_2);
            viewHolder.mBottomTitleTv3 = (TextView) convertView.findViewById(R.id.peleplay_page_bottom_title_tv_3);
            viewHolder.mBottomTitleTv4 = (TextView) convertView.findViewById(R.id.peleplay_page_bottom_title_tv_4);

            // The cast requires the left layout's parent in the XML to be a LinearLayout. The size
            // is applied only on creation because it is identical for every row and survives
            // recycling.
            LinearLayout.LayoutParams leftParams = (LinearLayout.LayoutParams) viewHolder.mLeftLayout.getLayoutParams();
            leftParams.height = mFirstViewHeight;
            leftParams.width = mFirstViewWidth;
            viewHolder.mLeftLayout.setLayoutParams(leftParams);
            // Storing the holder on the view lets the else branch skip the findViewById lookups
            // when the view is reused.
            convertView.setTag(viewHolder);
        } else {
            // Recycled row: the cached holder still points to this view's children.
            viewHolder = (ViewHolder) convertView.getTag();
        }
        // Clears bitmaps left over from an earlier page, so that an empty tile or a slow image
        // load does not briefly show the wrong picture.
        viewHolder.mLeftImageView.setImageBitmap(null);
        viewHolder.mTopImageView1.setImageBitmap(null);
        viewHolder.mTopImageView2.setImageBitmap(null);
        viewHolder.mTopImageView3.setImageBitmap(null);
        viewHolder.mTopImageView4.setImageBitmap(null);
        viewHolder.mBottomImageView1.setImageBitmap(null);
        viewHolder.mBottomImageView2.setImageBitmap(null);
        viewHolder.mBottomImageView3.setImageBitmap(null);
        viewHolder.mBottomImageView4.setImageBitmap(null);

        // Every title starts as the request error string and is replaced below only when the video
        // has a non-empty name.
        viewHolder.mLeftTitleTv.setText(mContext.getString(R.string.request_data_error));
        viewHolder.mTopTitleTv1.setText(mContext.getString(R.string.request_data_error));
        viewHolder.mTopTitleTv2.setText(mContext.getString(R.string.request_data_error));
        viewHolder.mTopTitleTv3.setText(mContext.getString(R.string.request_data_error));
        viewHolder.mTopTitleTv4.setText(mContext.getString(R.string.request_data_error));
        viewHolder.mBottomTitleTv1.setText(mContext.getString(R.string.request_data_error));
        viewHolder.mBottomTitleTv2.setText(mContext.getString(R.string.request_data_error));
        viewHolder.mBottomTitleTv3.setText(mContext.getString(R.string.request_data_error));
        viewHolder.mBottomTitleTv4.setText(mContext.getString(R.string.request_data_error));


        // Image choice for each tile: use imgUrl if non-empty, else screenShotUrl, else leave the
        // image cleared and show the default placeholder view on top. The placeholder's visibility
        // is set in every branch because a recycled row may have it in either state.
        if (!TextUtils.isEmpty(mVideoPages.get(position).getVideos().get(0).getImgUrl())) {
            viewHolder.mLeftDefaultImageView.setVisibility(View.GONE);
            ImageUtils.loadImageView(mVideoPages.get(position).getVideos().get(0).getImgUrl(), viewHolder.mLeftImageView);
        } else if (!TextUtils.isEmpty(mVideoPages.get(position).getVideos().get(0).getScreenShotUrl())) {
            viewHolder.mLeftDefaultImageView.setVisibility(View.GONE);
            ImageUtils.loadImageView(mVideoPages.get(position).getVideos().get(0).getScreenShotUrl(), viewHolder.mLeftImageView);
        } else {
            viewHolder.mLeftDefaultImageView.setVisibility(View.VISIBLE);
        }

        // Videos 1 to 4 fill the top row from left to right, using the same imgUrl, then
        // screenshot, then placeholder rule.
        if (!TextUtils.isEmpty(mVideoPages.get(position).getVideos().get(1).getImgUrl())) {
            viewHolder.mTopDefaultImageView1.setVisibility(View.GONE);
            ImageUtils.loadImageView(mVideoPages.get(position).getVideos().get(1).getImgUrl(), viewHolder.mTopImageView1);
        } else if (!TextUtils.isEmpty(mVideoPages.get(position).getVideos().get(1).getScreenShotUrl())) {
            viewHolder.mTopDefaultImageView1.setVisibility(View.GONE);
            ImageUtils.loadImageView(mVideoPages.get(position).getVideos().get(1).getScreenShotUrl(), viewHolder.mTopImageView1);
        } else {
            viewHolder.mTopDefaultImageView1.setVisibility(View.VISIBLE);
        }

        if (!TextUtils.isEmpty(mVideoPages.get(position).getVideos().get(2).getImgUrl())) {
            viewHolder.mTopDefaultImageView2.setVisibility(View.GONE);
            ImageUtils.loadImageView(mVideoPages.get(position).getVideos().get(2).getImgUrl(), viewHolder.mTopImageView2);
        } else if (!TextUtils.isEmpty(mVideoPages.get(position).getVideos().get(2).getScreenShotUrl())) {
            viewHolder.mTopDefaultImageView2.setVisibility(View.GONE);
            ImageUtils.loadImageView(mVideoPages.get(position).getVideos().get(2).getScreenShotUrl(), viewHolder.mTopImageView2);
        } else {
            viewHolder.mTopDefaultImageView2.setVisibility(View.VISIBLE);
        }

        if (!TextUtils.isEmpty(mVideoPages.get(position).getVideos().get(3).getImgUrl())) {
            viewHolder.mTopDefaultImageView3.setVisibility(View.GONE);
            ImageUtils.loadImageView(mVideoPages.get(position).getVideos().get(3).getImgUrl(), viewHolder.mTopImageView3);
        } else if (!TextUtils.isEmpty(mVideoPages.get(position).getVideos().get(3).getScreenShotUrl())) {
            viewHolder.mTopDefaultImageView3.setVisibility(View.GONE);
            ImageUtils.loadImageView(mVideoPages.get(position).getVideos().get(3).getScreenShotUrl(), viewHolder.mTopImageView3);
        } else {
            viewHolder.mTopDefaultImageView3.setVisibility(View.VISIBLE);
        }

        if (!TextUtils.isEmpty(mVideoPages.get(position).getVideos().get(4).getImgUrl())) {
            viewHolder.mTopDefaultImageView4.setVisibility(View.GONE);
            ImageUtils.loadImageView(mVideoPages.get(position).getVideos().get(4).getImgUrl(), viewHolder.mTopImageView4);
        } else if (!TextUtils.isEmpty(mVideoPages.get(position).getVideos().get(4).getScreenShotUrl())) {
            viewHolder.mTopDefaultImageView4.setVisibility(View.GONE);
            ImageUtils.loadImageView(mVideoPages.get(position).getVideos().get(4).getScreenShotUrl(), viewHolder.mTopImageView4);
        } else {
            viewHolder.mTopDefaultImageView4.setVisibility(View.VISIBLE);
        }

        // Videos 5 to 8 fill the bottom row from left to right, using the same rule.
        if (!TextUtils.isEmpty(mVideoPages.get(position).getVideos().get(5).getImgUrl())) {
            viewHolder.mBottomDefaultImageView1.setVisibility(View.GONE);
            ImageUtils.loadImageView(mVideoPages.get(position).getVideos().get(5).getImgUrl(), viewHolder.mBottomImageView1);
        } else if (!TextUtils.isEmpty(mVideoPages.get(position).getVideos().get(5).getScreenShotUrl())) {
            viewHolder.mBottomDefaultImageView1.setVisibility(View.GONE);
            ImageUtils.loadImageView(mVideoPages.get(position).getVideos().get(5).getScreenShotUrl(), viewHolder.mBottomImageView1);
        } else {
            viewHolder.mBottomDefaultImageView1.setVisibility(View.VISIBLE);
        }

        if (!TextUtils.isEmpty(mVideoPages.get(position).getVideos().get(6).getImgUrl())) {
            viewHolder.mBottomDefaultImageView2.setVisibility(View.GONE);
            ImageUtils.loadImageView(mVideoPages.get(position).getVideos().get(6).getImgUrl(), viewHolder.mBottomImageView2);
        } else if (!TextUtils.isEmpty(mVideoPages.get(position).getVideos().get(6).getScreenShotUrl())) {
            viewHolder.mBottomDefaultImageView2.setVisibility(View.GONE);
            ImageUtils.loadImageView(mVideoPages.get(position).getVideos().get(6).getScreenShotUrl(), viewHolder.mBottomImageView2);
        } else {
            viewHolder.mBottomDefaultImageView2.setVisibility(View.VISIBLE);
        }

        if (!TextUtils.isEmpty(mVideoPages.get(position).getVideos().get(7).getImgUrl())) {
            viewHolder.mBottomDefaultImageView3.setVisibility(View.GONE);
            ImageUtils.loadImageView(mVideoPages.get(position).getVideos().get(7).getImgUrl(), viewHolder.mBottomImageView3);
        } else if (!TextUtils.isEmpty(mVideoPages.get(position).getVideos().get(7).getScreenShotUrl())) {
            viewHolder.mBottomDefaultImageView3.setVisibility(View.GONE);
            ImageUtils.loadImageView(mVideoPages.get(position).getVideos().get(7).getScreenShotUrl(), viewHolder.mBottomImageView3);
        } else {
            viewHolder.mBottomDefaultImageView3.setVisibility(View.VISIBLE);
        }

        if (!TextUtils.isEmpty(mVideoPages.get(position).getVideos().get(8).getImgUrl())) {
            viewHolder.mBottomDefaultImageView4.setVisibility(View.GONE);
            ImageUtils.loadImageView(mVideoPages.get(position).getVideos().get(8).getImgUrl(), viewHolder.mBottomImageView4);
        } else if (!TextUtils.isEmpty(mVideoPages.get(position).getVideos().get(8).getScreenShotUrl())) {
            viewHolder.mBottomDefaultImageView4.setVisibility(View.GONE);
            ImageUtils.loadImageView(mVideoPages.get(position).getVideos().get(8).getScreenShotUrl(), viewHolder.mBottomImageView4);
        } else {
            viewHolder.mBottomDefaultImageView4.setVisibility(View.VISIBLE);
        }


        // A null or empty video name keeps the error text set above; otherwise the name replaces
        // it.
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
            viewHolder.mTopTitleTv4.setText(mVideoPages.get(position).getVideos().get(4).getVideoName());
        }
        if (!TextUtils.isEmpty(mVideoPages.get(position).getVideos().get(5).getVideoName())) {
            viewHolder.mBottomTitleTv1.setText(mVideoPages.get(position).getVideos().get(5).getVideoName());
        }
        if (!TextUtils.isEmpty(mVideoPages.get(position).getVideos().get(6).getVideoName())) {
            viewHolder.mBottomTitleTv2.setText(mVideoPages.get(position).getVideos().get(6).getVideoName());
        }
        if (!TextUtils.isEmpty(mVideoPages.get(position).getVideos().get(7).getVideoName())) {
            viewHolder.mBottomTitleTv3.setText(mVideoPages.get(position).getVideos().get(7).getVideoName());
        }
        if (!TextUtils.isEmpty(mVideoPages.get(position).getVideos().get(8).getVideoName())) {
            viewHolder.mBottomTitleTv4.setText(mVideoPages.get(position).getVideos().get(8).getVideoName());
        }

        // New listeners are created on every bind so that a recycled view opens the video of its
        // current page rather than the page it was first built for. The second argument is the
        // video index matching the tile's slot.
        viewHolder.mLeftImageView.setOnClickListener(new MyItemClickListener(position,0));
        viewHolder.mTopImageView1.setOnClickListener(new MyItemClickListener(position,1));
        viewHolder.mTopImageView2.setOnClickListener(new MyItemClickListener(position,2));
        viewHolder.mTopImageView3.setOnClickListener(new MyItemClickListener(position,3));
        viewHolder.mTopImageView4.setOnClickListener(new MyItemClickListener(position,4));

        viewHolder.mBottomImageView1.setOnClickListener(new MyItemClickListener(position,5));
        viewHolder.mBottomImageView2.setOnClickListener(new MyItemClickListener(position,6));
        viewHolder.mBottomImageView3.setOnClickListener(new MyItemClickListener(position,7));
        viewHolder.mBottomImageView4.setOnClickListener(new MyItemClickListener(position,8));


        return convertView;
    }

    /**
     * Caches the child views of one row; it is attached to the row with setTag and read back on
     * reuse.
     */
    private static class ViewHolder{
        private View mLeftLayout;
        private ImageView mLeftImageView;
        private ImageView mLeftDefaultImageView;
        private ImageView mTopImageView1, mTopImageView2, mTopImageView3, mTopImageView4;
        private ImageView mTopDefaultImageView1, mTopDefaultImageView2, mTopDefaultImageView3, mTopDefaultImageView4;
        private ImageView mBottomImageView1, mBottomImageView2, mBottomImageView3, mBottomImageView4;
        private ImageView mBottomDefaultImageView1, mBottomDefaultImageView2, mBottomDefaultImageView3, mBottomDefaultImageView4;
        private TextView mLeftTitleTv;
        private TextView mTopTitleTv1, mTopTitleTv2, mTopTitleTv3, mTopTitleTv4;
        private TextView mBottomTitleTv1, mBottomTitleTv2, mBottomTitleTv3, mBottomTitleTv4;
    }


    /**
     * Holds a page index and a video index rather than the video itself, so the video is looked up
     * in mVideoPages at click time.
     */
    private class  MyItemClickListener implements View.OnClickListener{
        int pagePosition;
        int itemPosition;

        MyItemClickListener(int position, int itemPosition){
            this.itemPosition = itemPosition;
            this.pagePosition = position;
        }
        @Override
        public void onClick(View v) {
            // A tap does nothing unless the video has a non-empty content id. The lookup uses the
            // list as it is at click time, so if the list was changed after binding, the index may
            // point to different data.
            if(!TextUtils.isEmpty(mVideoPages.get(pagePosition).getVideos().get(itemPosition).getCid())){
                Intent intent = new Intent(mContext, VideoDetailsTeleplayPartActivity.class);
                // The detail activity receives a fixed title string and the video's content id as
                // its "contentId" extra.
                intent.putExtra("title", "追剧");
                intent.putExtra("contentId", mVideoPages.get(pagePosition).getVideos().get(itemPosition).getCid());
                mContext.startActivity(intent);
            }
        }
    }
}
