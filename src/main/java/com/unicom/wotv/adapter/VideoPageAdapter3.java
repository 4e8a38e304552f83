/*
 * Lays out each row of the recommend page as five video slots, filled through the inherited
 * bindVideo: one large slot on the left, two on top and two on the bottom. The first three rows
 * can also show a tip bar with texts from the constructor's arrays and a button that reports its
 * row to the LoadOtherListener. Rows with a tip bar take the full row height, and the rest a
 * shorter height computed in the constructor. Only the first row shows the recommend markers.
 */
package com.unicom.wotv.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.unicom.wotv.R;
import com.unicom.wotv.adapter.recyclerview.BaseRecyclerViewHolder;
import com.unicom.wotv.bean.TVVideoList;
import com.unicom.wotv.bean.network.TVVideo;
import com.unicom.wotv.utils.DimenUtils;

import java.util.List;

/**
 * 推荐页适配器
 */
public class VideoPageAdapter3 extends VideoListAdapter {

    /**
     * Separate from the inherited item click listener; only the tip bar's load button reports
     * here.
     */
    private LoadOtherListener listener;
    private String[] tipLefts;
    private String[] tipRights;
    private int itemWidth = 0;

    @Override
    protected void convert(BaseRecyclerViewHolder holder, Object o, int i) {
        bindItem(holder, (TVVideoList) o, i);
    }

    public VideoPageAdapter3(Context context, int layoutId) {
        super(context, layoutId);
    }

    public VideoPageAdapter3(Context context, int layoutId, List<TVVideoList> data, String[] tipLefts,
            String[] tipRights) {
        super(context, layoutId, data);

        this.tipLefts = tipLefts;
        this.tipRights = tipRights;

        // The full row height less 36 dp in pixels; if that conversion gives 72 px, a 300 px row
        // height leaves 228 px.
        itemWidth = itemHeight - DimenUtils.dp2px(context, 36.0F);
    }

    @Override
    protected String getImageUrl(int pos, TVVideo item) {
        // bindVideo passes the slot index here, so slot 0, the large left image, uses the screen
        // URL and slots 1 to 4 use the screenshot URL.
        if (pos == 0) {
            return item.getScreenUrl();
        } else {
            return item.getScreenShotUrl();
        }
    }

    @Override
    protected void bindItem(BaseRecyclerViewHolder holder, TVVideoList item, int position) {

        final View leftFilmArea = holder.getView(R.id.video_page_left_layout);
        final View mainArea = holder.getView(R.id.video_item);
        final ImageView leftImg = (ImageView) holder.getView(R.id.video_page_left_iv_0);
        final ImageView leftDefaultImg = (ImageView) holder.getView(R.id.video_page_left_default_iv_0);
        final ImageView topImg1 = (ImageView) holder.getView(R.id.video_page_top_iv_1);
        final ImageView topDefaultImg1 = (ImageView) holder.getView(R.id.video_page_top_default_iv_1);
        final ImageView topImg2 = (ImageView) holder.getView(R.id.video_page_top_iv_2);
        final ImageView topDefaultImg2 = (ImageView) holder.getView(R.id.video_page_top_default_iv_2);
        final ImageView bottomImg1 = (ImageView) holder.getView(R.id.video_page_bottom_iv_1);
        final ImageView bottomDefaultImg1 = (ImageView) holder.getView(R.id.video_page_bottom_default_iv_1);
        final ImageView bottomImg2 = (ImageView) holder.getView(R.id.video_page_bottom_iv_2);
        final ImageView bottomDefaultImg2 = (ImageView) holder.getView(R.id.video_page_bottom_default_iv_2);
        TextView leftTV = (TextView) holder.getView(R.id.video_page_left_title_tv_0);
        TextView topTV1 = (TextView) holder.getView(R.id.video_page_top_title_tv_1);
        TextView topTV2 = (TextView) holder.getView(R.id.video_page_top_title_tv_2);
        TextView topTV3 = (TextView) holder.getView(R.id.video_page_top_title_tv_3);
        TextView bottomTV1 = (TextView) holder.getView(R.id.video_page_bottom_title_tv_1);
        TextView bottomTV2 = (TextView) holder.getView(R.id.video_page_bottom_title_tv_2);
        TextView bottomTV3 = (TextView) holder.getView(R.id.video_page_bottom_title_tv_3);
        ImageView leftStatus = (ImageView) holder.getView(R.id.video_page_left_status_iv_0);
        ImageView topStatus1 = (ImageView) holder.getView(R.id.video_page_top_status_iv_1);
        ImageView topStatus2 = (ImageView) holder.getView(R.id.video_page_top_status_iv_2);
        ImageView bottomStatus1 = (ImageView) holder.getView(R.id.video_page_bottom_status_iv_1);
        ImageView bottomStatus2 = (ImageView) holder.getView(R.id.video_page_bottom_status_iv_2);
        ImageView recomStatus1 = (ImageView) holder.getView(R.id.recommend_status_iv_1);
        ImageView recomStatus2 = (ImageView) holder.getView(R.id.recommend_status_iv_2);
        ImageView recomStatus3 = (ImageView) holder.getView(R.id.recommend_status_iv_3);
        TextView leftBrief = (TextView) holder.getView(R.id.video_page_left_brief_tv_0);
        TextView topBrief1 = (TextView) holder.getView(R.id.video_page_top_brief_tv_1);
        TextView topBrief2 = (TextView) holder.getView(R.id.video_page_top_brief_tv_2);
        TextView topBrief3 = (TextView) holder.getView(R.id.video_page_top_brief_tv_3);
        TextView bottomBrief1 = (TextView) holder.getView(R.id.video_page_bottom_brief_tv_1);
        TextView bottomBrief2 = (TextView) holder.getView(R.id.video_page_bottom_brief_tv_2);
        TextView bottomBrief3 = (TextView) holder.getView(R.id.video_page_bottom_brief_tv_3);

        final View tipView = holder.getView(R.id.tip_layout);

        // Rows past index 2 never show a tip, whatever the arrays hold.
        if (position > 2) {
            tipView.setVisibility(View.GONE);
            setViewHeight(mainArea, itemWidth);
        } else {
            TextView left = (TextView) holder.getView(R.id.left_tip);
            TextView right = (TextView) holder.getView(R.id.right_tip);
            // Both arrays need an entry for this row; otherwise the tip is hidden, as for row 2
            // when each array has two entries.
            if (tipLefts != null && position < tipLefts.length && tipRights != null && position < tipRights.length) {
                left.setText(tipLefts[position]);
                right.setText(tipRights[position]);
                tipView.setVisibility(View.VISIBLE);
                // A row with a tip gets the full itemHeight and a tipless row the shorter
                // itemWidth, a difference of 36 dp.
                setViewHeight(mainArea, itemHeight);
                ImageView loadBtn = (ImageView) holder.getView(R.id.load_other);
                // A new handler on each bind keeps the reported position matched to the row now
                // bound.
                loadBtn.setOnClickListener(new LoadOtherClickListener(position));
            } else {
                tipView.setVisibility(View.GONE);
                setViewHeight(mainArea, itemWidth);
            }
        }

        // 推荐
        if (position == 0) {
            recomStatus1.setVisibility(View.VISIBLE);
            recomStatus2.setVisibility(View.VISIBLE);
            recomStatus3.setVisibility(View.VISIBLE);
        } else {
            recomStatus1.setVisibility(View.GONE);
            recomStatus2.setVisibility(View.GONE);
            recomStatus3.setVisibility(View.GONE);
        }

        // The row position goes to the click handlers. The slot index, 0 for left, 1 and 2 for
        // top, 3 and 4 for bottom, picks the video and, through getImageUrl, its image URL.
        bindVideo(item, position, 0, leftTV, leftBrief, leftImg, leftDefaultImg, leftStatus);
        bindVideo(item, position, 1, topTV1, topBrief1, topImg1, topDefaultImg1, topStatus1);
        bindVideo(item, position, 2, topTV2, topBrief2, topImg2, topDefaultImg2, topStatus2);
        bindVideo(item, position, 3, bottomTV1, bottomBrief1, bottomImg1, bottomDefaultImg1, bottomStatus1);
        bindVideo(item, position, 4, bottomTV2, bottomBrief2, bottomImg2, bottomDefaultImg2, bottomStatus2);
    }

    /**
     * Called back only from the load button on rows that show a tip bar.
     */
    public void setLoadOtherListener(LoadOtherListener listener) {
        this.listener = listener;
    }

    public interface LoadOtherListener {
        void onLoadOther(int position);
    }

    public class LoadOtherClickListener implements View.OnClickListener {

        private int position;

        public LoadOtherClickListener(int position) {
            this.position = position;
        }

        @Override
        public void onClick(View v) {
            // A click with no listener set does nothing.
            if (listener != null) {
                listener.onLoadOther(position);
            }
        }
    }
}
