/*
 * Binds TVVideo items into film cells that also carry an online-time label. Binding runs in this
 * order: reset the image and title, load the image from getShotUrl or use the failure drawable,
 * set the name, set the pay badge, then write the time label. getShotUrl returns the screenshot
 * field and can be overridden to use another image.
 */
package com.unicom.wotv.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.widget.ImageView;
import android.widget.TextView;

import com.unicom.wotv.R;
import com.unicom.wotv.adapter.recyclerview.BaseRecyclerViewHolder;
import com.unicom.wotv.adapter.recyclerview.SimpleRecyclerViewAdapter;
import com.unicom.wotv.bean.network.TVVideo;
import com.unicom.wotv.utils.ImageLoader;

import java.util.ArrayList;

/**
 * 功能描述 TV类影片列表ADAPTER 含有上线时间的
 */
public class TvVideoTimeAdapter extends SimpleRecyclerViewAdapter {
    @Override
    protected void convert(BaseRecyclerViewHolder viewHolder, Object item,
            int position) {
        // Every element must be a TVVideo, otherwise this cast throws ClassCastException.
        bindTvVideoWithTime(viewHolder, (TVVideo) item, position);
    }

    public TvVideoTimeAdapter(Context context, int layoutResId, ArrayList<TVVideo> data) {
        super(context, layoutResId, data);
    }

    protected void bindTvVideoWithTime(BaseRecyclerViewHolder viewHolder,
            TVVideo video,
            int position) {
        //图片
        ImageView ivItemPic = viewHolder.getImageView(R.id.image_recycler_film_item);
        //标题
        TextView tvItemName = viewHolder.getTextView(R.id.image_recycler_film_item_name);

        //默认
        ivItemPic.setImageBitmap(null);
        // The placeholder title stays whenever videoName is null or empty.
        tvItemName.setText("暂无数据");
        //根据海报的UrL显示海报
        if (!TextUtils.isEmpty(getShotUrl(video))) {
            // A null or empty screenshot URL skips the load and shows the bundled failure
            // drawable, so the image never stays blank.
            ImageLoader.loadImage(getShotUrl(video),
                    ivItemPic);
        } else {
            //图片为空设置默认图片
            ivItemPic.setImageResource(R.drawable.default_load_failure_71_100_white);
        }
        //显示影片名称
        if (!TextUtils.isEmpty(video.getVideoName())) {
            tvItemName.setText(video.getVideoName());
        }
        //根据是否加密显示是否加密
        if ("1".equals(video.getNeedStatus())) {//为加密  显示收费标志
            viewHolder.setVisible(R.id.image_recycler_pay_status_iv, true);
            // Only payStatus "1" shows the has icon; any other value, null included, shows the
            // need icon. This applies only when needStatus is "1".
            if ("1".equals(video.getPayStatus())) {
                viewHolder.setImageResource(R.id.image_recycler_pay_status_iv,
                        R.drawable.icon_pay_type_has);
            } else { //收费标志
                viewHolder.setImageResource(R.id.image_recycler_pay_status_iv,
                        R.drawable.icon_pay_type_need);
            }
        } else {
            viewHolder.setVisible(R.id.image_recycler_pay_status_iv, false);
        }

        // The time label is written on every bind, so a reused cell never keeps an old date. It
        // shows the raw online-time string as given, or "更早" when that string is null or empty.
        if (TextUtils.isEmpty(video.getOnlineTime())) {
            viewHolder.setText(R.id.image_recycler_film_item_time_tv, "更早");
        } else {
            viewHolder.setText(R.id.image_recycler_film_item_time_tv, video.getOnlineTime());
        }
    }

    /**
     * Override point for the image field; bindTvVideoWithTime calls it for both the check and the
     * load.
     */
    protected String getShotUrl(TVVideo video) {
        return video.getScreenShotUrl();
    }
}
