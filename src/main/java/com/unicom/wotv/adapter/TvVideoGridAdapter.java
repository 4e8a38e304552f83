/*
 * Binds TVVideo items into grid cells that show a title, a description, a 16:9 image and a pay
 * badge. Both constructors compute itemWidth once from the screen width. Every bind then uses that
 * value to size the image container, so the width is not recomputed if the screen width changes
 * after construction.
 */
package com.unicom.wotv.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.unicom.wotv.R;
import com.unicom.wotv.adapter.recyclerview.BaseRecyclerViewHolder;
import com.unicom.wotv.adapter.recyclerview.SimpleRecyclerViewAdapter;
import com.unicom.wotv.bean.network.TVVideo;
import com.unicom.wotv.utils.DimenUtils;
import com.unicom.wotv.utils.ImageLoader;
import com.unicom.wotv.utils.ScreenUtils;
import com.unicom.wotv.utils.ViewSizeUtils;

import java.util.List;

public class TvVideoGridAdapter extends SimpleRecyclerViewAdapter {
    @Override
    protected void convert(BaseRecyclerViewHolder viewHolder, Object item, int position) {
        bindTvVideoGridItem(viewHolder, (TVVideo) item, position);
    }

    /**
     * Pixel width of one of three grid columns. It is set by each constructor.
     */
    private int itemWidth;

    public TvVideoGridAdapter(Context context, int layoutResId) {
        super(context, layoutResId);
        // Worked example: on a 1080 px wide screen where dp2px(38) returns 114, (1080 - 114) / 3 =
        // 322 px. Integer division drops any remainder.
        itemWidth = (ScreenUtils.getScreenWidth(context) - DimenUtils.dp2px(context, 38.0F)) / 3;
    }

    public TvVideoGridAdapter(Context context, int layoutResId, List data) {
        super(context, layoutResId, data);

        itemWidth = (ScreenUtils.getScreenWidth(context) - DimenUtils.dp2px(context, 38.0F)) / 3;
    }

    protected void bindTvVideoGridItem(BaseRecyclerViewHolder viewHolder, TVVideo videoContent,
            int position) {
        viewHolder.setText(R.id.title, videoContent.getVideoName());

        viewHolder.setText(R.id.brief, videoContent.getDescription());

        RelativeLayout layout = viewHolder.getView(R.id.video_img_layout);
        // The container width comes from itemWidth and its shape from a 16:9 ratio, so every cell
        // in the grid is sized alike.
        ViewSizeUtils.setViewWidthByRatio(layout, itemWidth, 16, 9);

        // Unlike the list adapters, this adapter does no emptiness check on the URL. The 4:3
        // failure drawable is passed to ImageLoader as the fallback instead.
        ImageLoader.loadImageWithDefault(videoContent.getScreenShotUrl(), (ImageView) viewHolder.getView(R.id.video_img),
                R.drawable.default_load_failure_4_3);

        ImageView payStatus = viewHolder.getView(R.id.pay_status);

        // Visibility is set directly on the ImageView. For needStatus "1", payStatus "1" shows the
        // has icon, and any other value, null included, shows the need icon.
        if ("1".equals(videoContent.getNeedStatus())) {
            payStatus.setVisibility(View.VISIBLE);

            if ("1".equals(videoContent.getPayStatus())) {
                payStatus.setImageResource(R.drawable.icon_pay_type_has);
            } else {
                payStatus.setImageResource(R.drawable.icon_pay_type_need);
            }
        } else {
            payStatus.setVisibility(View.GONE);
        }
    }
}
