/*
 * Binds one TVVideoList entry into a page block of six video slots, three labelled top and three
 * labelled bottom. bindItem first runs the inherited binding. It then looks up each slot's title,
 * brief, image, default image and status views, sizes the block with applyItemHeight, and toggles
 * the three recommend badges. Last, it calls bindVideo once per slot with indexes 0 to 5.
 * getImageUrl is overridden to return each video's screenshot URL whatever the index.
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

import java.util.List;

public class VideoPageAdapter2 extends VideoListAdapter {
    @Override
    protected void convert(BaseRecyclerViewHolder viewHolder, Object item, int position) {
        // Elements here are whole TVVideoList groups rather than single videos; any other type
        // throws ClassCastException.
        bindItem(viewHolder, (TVVideoList) item, position);
    }

    public VideoPageAdapter2(Context context, int layoutResId) {
        super(context, layoutResId);
    }

    public VideoPageAdapter2(Context context, int layoutResId, List<TVVideoList> data) {
        super(context, layoutResId, data);
    }

    @Override
    protected void bindItem(BaseRecyclerViewHolder viewHolder, TVVideoList item, int position) {
        // The inherited binding runs before any slot work, so every step below comes after
        // whatever it does to the holder.
        super.bindItem(viewHolder, item, position);

        // Root view of the block; it is passed to applyItemHeight on every bind.
        View video_item = viewHolder.getView(R.id.video_item);

        // Each slot has two image views, the video image and a default image, and bindVideo
        // receives both for that slot.
        ImageView video_page_top_iv_1 = viewHolder.getView(R.id.video_page_top_iv_1);
        ImageView video_page_top_default_iv_1 = viewHolder.getView(R.id.video_page_top_default_iv_1);
        ImageView video_page_top_iv_2 = viewHolder.getView(R.id.video_page_top_iv_2);
        ImageView video_page_top_default_iv_2 = viewHolder.getView(R.id.video_page_top_default_iv_2);
        ImageView video_page_top_iv_3 = viewHolder.getView(R.id.video_page_top_iv_3);
        ImageView video_page_top_default_iv_3 = viewHolder.getView(R.id.video_page_top_default_iv_3);

        ImageView video_page_bottom_iv_1 = viewHolder.getView(R.id.video_page_bottom_iv_1);
        ImageView video_page_bottom_default_iv_1 = viewHolder.getView(R.id.video_page_bottom_default_iv_1);
        ImageView video_page_bottom_iv_2 = viewHolder.getView(R.id.video_page_bottom_iv_2);
        ImageView video_page_bottom_default_iv_2 = viewHolder.getView(R.id.video_page_bottom_default_iv_2);
        ImageView video_page_bottom_iv_3 = viewHolder.getView(R.id.video_page_bottom_iv_3);
        ImageView video_page_bottom_default_iv_3 = viewHolder.getView(R.id.video_page_bottom_default_iv_3);

        // Views are grouped by slot: suffixes 1 to 3 of the top group and 1 to 3 of the bottom
        // group make six slots, each with a title, brief and status view.
        TextView video_page_top_title_tv_1 = viewHolder.getView(R.id.video_page_top_title_tv_1);
        TextView video_page_top_title_tv_2 = viewHolder.getView(R.id.video_page_top_title_tv_2);
        TextView video_page_top_title_tv_3 = viewHolder.getView(R.id.video_page_top_title_tv_3);
        TextView video_page_bottom_title_tv_1 = viewHolder.getView(R.id.video_page_bottom_title_tv_1);
        TextView video_page_bottom_title_tv_2 = viewHolder.getView(R.id.video_page_bottom_title_tv_2);
        TextView video_page_bottom_title_tv_3 = viewHolder.getView(R.id.video_page_bottom_title_tv_3);

        ImageView video_page_top_status_iv_1 = viewHolder.getView(R.id.video_page_top_status_iv_1);
        ImageView video_page_top_status_iv_2 = viewHolder.getView(R.id.video_page_top_status_iv_2);
        ImageView video_page_top_status_iv_3 = viewHolder.getView(R.id.video_page_top_status_iv_3);
        ImageView video_page_bottom_status_iv_1 = viewHolder.getView(R.id.video_page_bottom_status_iv_1);
        ImageView video_page_bottom_status_iv_2 = viewHolder.getView(R.id.video_page_bottom_status_iv_2);
        ImageView video_page_bottom_status_iv_3 = viewHolder.getView(R.id.video_page_bottom_status_iv_3);

        // Only three recommend badges exist in the block, and they are always shown or hidden
        // together.
        ImageView recommend_status_iv_1 = viewHolder.getView(R.id.recommend_status_iv_1);
        ImageView recommend_status_iv_2 = viewHolder.getView(R.id.recommend_status_iv_2);
        ImageView recommend_status_iv_3 = viewHolder.getView(R.id.recommend_status_iv_3);

        TextView video_page_top_brief_tv_1 = viewHolder.getView(R.id.video_page_top_brief_tv_1);
        TextView video_page_top_brief_tv_2 = viewHolder.getView(R.id.video_page_top_brief_tv_2);
        TextView video_page_top_brief_tv_3 = viewHolder.getView(R.id.video_page_top_brief_tv_3);
        TextView video_page_bottom_brief_tv_1 = viewHolder.getView(R.id.video_page_bottom_brief_tv_1);
        TextView video_page_bottom_brief_tv_2 = viewHolder.getView(R.id.video_page_bottom_brief_tv_2);
        TextView video_page_bottom_brief_tv_3 = viewHolder.getView(R.id.video_page_bottom_brief_tv_3);

        // The height is applied on every bind, before any slot content is set.
        applyItemHeight(video_item);

        // Only the block at adapter position 0 shows the recommend badges. Every other position
        // hides them, which also resets a holder reused from position 0.
        if (position == 0) {
            //推荐内容显示推荐图标
            recommend_status_iv_1.setVisibility(View.VISIBLE);
            recommend_status_iv_2.setVisibility(View.VISIBLE);
            recommend_status_iv_3.setVisibility(View.VISIBLE);
        } else {
            recommend_status_iv_1.setVisibility(View.GONE);
            recommend_status_iv_2.setVisibility(View.GONE);
            recommend_status_iv_3.setVisibility(View.GONE);
        }

        // Slot indexes 0 to 2 go to the top views and 3 to 5 to the bottom views. For example, the
        // second bottom card is index 4. Each call gets the whole item, its position and only that
        // slot's five views.
        bindVideo(item,
                position, 0,
                video_page_top_title_tv_1,
                video_page_top_brief_tv_1,
                video_page_top_iv_1,
                video_page_top_default_iv_1,
                video_page_top_status_iv_1);

        bindVideo(item,
                position, 1,
                video_page_top_title_tv_2,
                video_page_top_brief_tv_2,
                video_page_top_iv_2,
                video_page_top_default_iv_2,
                video_page_top_status_iv_2);

        bindVideo(item,
                position, 2,
                video_page_top_title_tv_3,
                video_page_top_brief_tv_3,
                video_page_top_iv_3,
                video_page_top_default_iv_3,
                video_page_top_status_iv_3);

        // Index 3 begins the bottom group; the order of these six calls matches the index each
        // slot receives.
        bindVideo(item,
                position, 3,
                video_page_bottom_title_tv_1,
                video_page_bottom_brief_tv_1,
                video_page_bottom_iv_1,
                video_page_bottom_default_iv_1,
                video_page_bottom_status_iv_1);

        bindVideo(item,
                position, 4,
                video_page_bottom_title_tv_2,
                video_page_bottom_brief_tv_2,
                video_page_bottom_iv_2,
                video_page_bottom_default_iv_2,
                video_page_bottom_status_iv_2);

        bindVideo(item,
                position, 5,
                video_page_bottom_title_tv_3,
                video_page_bottom_brief_tv_3,
                video_page_bottom_iv_3,
                video_page_bottom_default_iv_3,
                video_page_bottom_status_iv_3);
    }

    /**
     * The index is ignored, so every slot in the block loads its own video's screenshot URL.
     */
    @Override
    protected String getImageUrl(int index, TVVideo video) {
        return video.getScreenShotUrl();
    }
}
