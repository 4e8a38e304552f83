package com.unicom.wotv.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.unicom.wotv.R;
import com.unicom.wotv.adapter.recyclerview.BaseRecyclerViewHolder;
import com.unicom.wotv.adapter.recyclerview.SimpleRecyclerViewAdapter;
import com.unicom.wotv.bean.network.OneVideoContent;
import com.unicom.wotv.utils.DimenUtils;
import com.unicom.wotv.utils.ImageLoader;
import com.unicom.wotv.utils.ScreenUtils;
import com.unicom.wotv.utils.ViewSizeUtils;

import java.util.List;

/**
 * Binds OneVideoContent items into grid cells. Each cell shows a title, an optional online-time
 * line, a 16:9 image sized from itemWidth, and a pay badge. itemWidth is computed in the
 * constructor that takes a data list and is read on every bind.
 */
public class VideoGridAdapter extends SimpleRecyclerViewAdapter {
    @Override
    protected void convert(BaseRecyclerViewHolder viewHolder, Object item, int position) {
        bindVideoGridItem(viewHolder, (OneVideoContent) item, position);
    }

    /**
     * Pixel width of one of three grid columns, used to size each cell's image container.
     */
    private int itemWidth;

    public VideoGridAdapter(Context context, int layoutResId) {
        super(context, layoutResId);
    }

    public VideoGridAdapter(Context context, int layoutResId, List data) {
        super(context, layoutResId, data);

        // The margin here is 32 dp. Example: on a 1080 px screen where dp2px(32) returns 96, (1080
        // - 96) / 3 = 328 px, with any remainder dropped.
        itemWidth = (ScreenUtils.getScreenWidth(context) - DimenUtils.dp2px(context, 32.0F)) / 3;
    }

    protected void bindVideoGridItem(BaseRecyclerViewHolder viewHolder, OneVideoContent videoContent,
            int position) {
        viewHolder.setText(R.id.title, videoContent.getName());

        // The brief view is shown only when onlineTime is non-empty. The else branch hides it, so
        // a cell reused from an item with a time does not show stale text.
        if (!TextUtils.isEmpty(videoContent.getOnlineTime())) {
            viewHolder.setText(R.id.brief, videoContent.getOnlineTime());
            viewHolder.setVisible(R.id.brief, true);
        } else
            viewHolder.setVisible(R.id.brief, false);

        RelativeLayout layout = viewHolder.getView(R.id.video_img_layout);
        ViewSizeUtils.setViewWidthByRatio(layout, itemWidth, 16, 9);

        // The 16:9 failure drawable goes to ImageLoader as the fallback, and the URL is not
        // checked here.
        ImageLoader.loadImageWithDefault(videoContent.getPicture(), (ImageView) viewHolder.getView(R.id.video_img),
                R.drawable.default_load_failure_16_9);

        ImageView payStatus = viewHolder.getView(R.id.pay_status);

        // For needStatus "1", payStatus "1" shows the has icon and any other value shows the need
        // icon. Any other needStatus hides the badge.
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
