/*
 * Binds the same seven-slot layout as VideoPageAdapter4, with one slot on the left, three on top
 * and three on the bottom, from one TVVideoList per row. After the base class's bindItem, it looks
 * up every slot's image, default image, title, brief and status views, applies the row height, and
 * shows the three recommend markers only at position 0. It then calls the inherited bindVideo once
 * per slot with indices 0 to 6. convert casts each item to TVVideoList, so the list passed to the
 * constructors must contain only that type.
 */
package com.unicom.wotv.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.unicom.wotv.R;
import com.unicom.wotv.adapter.recyclerview.BaseRecyclerViewHolder;
import com.unicom.wotv.bean.TVVideoList;

import java.util.List;

/**
 * 视频页Adapter：左侧一个、上下各三个视频位
 */

public class VideoPageSecondAdapter extends VideoListAdapter {

    /**
     * A non-TVVideoList item throws ClassCastException at this cast.
     */
    @Override
    protected void convert(BaseRecyclerViewHolder holder, Object item, int position) {
        bindItem(holder, (TVVideoList) item, position);
    }

    public VideoPageSecondAdapter(Context context, int layoutId) {
        super(context, layoutId);
    }

    public VideoPageSecondAdapter(Context context, int layoutId, List<TVVideoList> datas) {
        super(context, layoutId, datas);
    }

    @Override
    protected void bindItem(BaseRecyclerViewHolder holder, final TVVideoList item, int position) {
        // The parent's binding completes before any of the slot views below are touched.
        super.bindItem(holder, item, position);
        final View layout_0 = holder.getView(R.id.video_page_left_layout);
        // video_item is the view sized by applyItemHeight; the left layout view looked up just
        // above is not passed on.
        final View layout = holder.getView(R.id.video_item);

        //0
        final ImageView iv_0 = (ImageView) holder.getView(R.id.video_page_left_iv_0);
        // The content image and its default image view for a slot are always passed to bindVideo
        // as a pair.
        final ImageView iv_02 = (ImageView) holder.getView(R.id.video_page_left_default_iv_0);
        //1
        final ImageView iv_1 = (ImageView) holder.getView(R.id.video_page_top_iv_1);
        final ImageView iv_12 = (ImageView) holder.getView(R.id.video_page_top_default_iv_1);
        //2
        final ImageView iv_2 = (ImageView) holder.getView(R.id.video_page_top_iv_2);
        final ImageView iv_22 = (ImageView) holder.getView(R.id.video_page_top_default_iv_2);
        //3
        final ImageView iv_3 = (ImageView) holder.getView(R.id.video_page_top_iv_3);
        final ImageView iv_32 = (ImageView) holder.getView(R.id.video_page_top_default_iv_3);
        //4
        final ImageView iv_4 = (ImageView) holder.getView(R.id.video_page_bottom_iv_1);
        // Slot 4 uses the bottom_1 ids, and slots 5 and 6 use bottom_2 and bottom_3, so each slot
        // index is 3 more than the bottom id number.
        final ImageView iv_42 = (ImageView) holder.getView(R.id.video_page_bottom_default_iv_1);
        //5
        final ImageView iv_5 = (ImageView) holder.getView(R.id.video_page_bottom_iv_2);
        final ImageView iv_52 = (ImageView) holder.getView(R.id.video_page_bottom_default_iv_2);
        //6
        final ImageView iv_6 = (ImageView) holder.getView(R.id.video_page_bottom_iv_3);
        final ImageView iv_62 = (ImageView) holder.getView(R.id.video_page_bottom_default_iv_3);
        //0
        final TextView title_0 = (TextView) holder.getView(R.id.video_page_left_title_tv_0);
        //1
        final TextView title_1 = (TextView) holder.getView(R.id.video_page_top_title_tv_1);
        //2
        final TextView title_2 = (TextView) holder.getView(R.id.video_page_top_title_tv_2);
        //3
        final TextView title_3 = (TextView) holder.getView(R.id.video_page_top_title_tv_3);
        //4
        final TextView title_4 = (TextView) holder.getView(R.id.video_page_bottom_title_tv_1);
        //5
        final TextView title_5 = (TextView) holder.getView(R.id.video_page_bottom_title_tv_2);
        //6
        final TextView title_6 = (TextView) holder.getView(R.id.video_page_bottom_title_tv_3);
        //0
        final ImageView childStatus_0 = (ImageView) holder.getView(R.id.video_page_left_status_iv_0);
        //1
        final ImageView childStatus_1 = (ImageView) holder.getView(R.id.video_page_top_status_iv_1);
        //2
        final ImageView childStatus_2 = (ImageView) holder.getView(R.id.video_page_top_status_iv_2);
        //3
        final ImageView childStatus_3 = (ImageView) holder.getView(R.id.video_page_top_status_iv_3);
        //4
        final ImageView childStatus_4 = (ImageView) holder.getView(R.id.video_page_bottom_status_iv_1);
        //5
        final ImageView childStatus_5 = (ImageView) holder.getView(R.id.video_page_bottom_status_iv_2);
        //6
        final ImageView childStatus_6 = (ImageView) holder.getView(R.id.video_page_bottom_status_iv_3);

        //1
        final ImageView recommeng_iv_1 = (ImageView) holder.getView(R.id.recommend_status_iv_1);
        //2
        final ImageView recommeng_iv_2 = (ImageView) holder.getView(R.id.recommend_status_iv_2);
        //3
        final ImageView recommeng_iv_3 = (ImageView) holder.getView(R.id.recommend_status_iv_3);
        //0
        final TextView brief_0 = (TextView) holder.getView(R.id.video_page_left_brief_tv_0);
        //1
        final TextView brief_1 = (TextView) holder.getView(R.id.video_page_top_brief_tv_1);
        //2
        final TextView brief_2 = (TextView) holder.getView(R.id.video_page_top_brief_tv_2);
        //3
        final TextView brief_3 = (TextView) holder.getView(R.id.video_page_top_brief_tv_3);
        //4
        final TextView brief_4 = (TextView) holder.getView(R.id.video_page_bottom_brief_tv_1);
        //5
        final TextView brief_5 = (TextView) holder.getView(R.id.video_page_bottom_brief_tv_2);
        //6
        final TextView brief_6 = (TextView) holder.getView(R.id.video_page_bottom_brief_tv_3);

        // The height is reapplied on each bind, so views reused from other rows get it as well.
        applyItemHeight(layout);

        // Visibility is set in both branches because views are recycled. Without the else branch,
        // a row reusing position 0's view would still show the markers.
        if (position == 0) {
            recommeng_iv_1.setVisibility(View.VISIBLE);
            recommeng_iv_2.setVisibility(View.VISIBLE);
            recommeng_iv_3.setVisibility(View.VISIBLE);
        } else {
            recommeng_iv_1.setVisibility(View.GONE);
            recommeng_iv_2.setVisibility(View.GONE);
            recommeng_iv_3.setVisibility(View.GONE);
        }

        //最左边
        bindVideo(item, position, 0, title_0, brief_0, iv_0, iv_02, childStatus_0);

        //上边
        bindVideo(item, position, 1, title_1, brief_1, iv_1, iv_12, childStatus_1);
        // Each call's slot index must agree with the views beside it, or the video chosen for that
        // index lands in another position.
        bindVideo(item, position, 2, title_2, brief_2, iv_2, iv_22, childStatus_2);
        bindVideo(item, position, 3, title_3, brief_3, iv_3, iv_32, childStatus_3);

        //下边
        bindVideo(item, position, 4, title_4, brief_4, iv_4, iv_42, childStatus_4);
        // Bottom row: indices 4 to 6 go with the bottom_1 to bottom_3 views.
        bindVideo(item, position, 5, title_5, brief_5, iv_5, iv_52, childStatus_5);
        bindVideo(item, position, 6, title_6, brief_6, iv_6, iv_62, childStatus_6);

    }
}
