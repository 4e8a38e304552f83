/*
 * Fills recommended-channel rows with a poster area, the current programme or channel name, the
 * channel name, a logo and a picture that falls back to a default drawable on failure. The poster
 * width is computed once in the constructor from the screen width and reused for every row.
 * convert forwards each row to bindChannel.
 */
package com.unicom.wotv.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.widget.ImageView;

import com.unicom.wotv.R;
import com.unicom.wotv.adapter.listview.BaseListViewHolder;
import com.unicom.wotv.adapter.listview.CommonAdapter;
import com.unicom.wotv.bean.network.TVRecommendChannel;
import com.unicom.wotv.utils.DimenUtils;
import com.unicom.wotv.utils.ImageLoader;
import com.unicom.wotv.utils.ScreenUtils;
import com.unicom.wotv.utils.ViewSizeUtils;

import java.util.List;

/**
 * 推荐频道列表适配器
 */
public class TvRecommendAdapter extends CommonAdapter<TVRecommendChannel> {
    private int mPosterWidth;

    public TvRecommendAdapter(Context context, List<TVRecommendChannel> list, int type) {
        // The third argument goes straight to the base adapter's third parameter, which
        // PrivilegeMsgAdapter fills with a row layout id.
        super(context, list, type);
        initPosterWidth(context);
    }
    
    @Override
    public void convert(BaseListViewHolder holder, TVRecommendChannel item, int position) {
        bindChannel(holder, item, position);
    }

    public void bindChannel(BaseListViewHolder viewHolder, TVRecommendChannel item, int position) {
        ViewSizeUtils.setViewWidthByRatio(viewHolder.getView(R.id.poster_layout), mPosterWidth, 16, 9);

        // Shows the current programme unless it is empty or "0"; in those cases the channel name
        // is shown in both text views.
        if (!TextUtils.isEmpty(item.getCurrent()) && !"0".equals(item.getCurrent())) {
            viewHolder.setText(R.id.current_show_tv, item.getCurrent());
        } else {
            viewHolder.setText(R.id.current_show_tv, item.getName());
        }
        viewHolder.setText(R.id.current_tv_name_tv, item.getName());
        ImageLoader.loadImage(item.getLogo(), (ImageView) viewHolder.getView(R.id.current_tv_logo_iv));
        ImageLoader.loadImageWithFailureRes(item.getPicture(), (ImageView) viewHolder.getView(R.id.channel_picture_iv), R.drawable.default_load_failure_16_9);
    }

    private void initPosterWidth(Context context) {
        // Screen width minus a 95dp margin, split three ways, minus 14dp per poster. For example,
        // with width 1080 and dp2px giving 285 and 42, the result is (1080 - 285) / 3 - 42 = 265 -
        // 42 = 223, using integer division.
        mPosterWidth = (ScreenUtils.getScreenWidth(context) - DimenUtils.dp2px(context, 95.0F)) / 3 - DimenUtils.dp2px(context, 14.0F);
    }

}
