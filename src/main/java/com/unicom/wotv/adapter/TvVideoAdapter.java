/*
 * Binds TVVideo items into film cells whose layout the caller supplies. bindTvVideo resets the
 * image and title first. It then loads the cover from getCoverUrl or falls back to a bundled
 * failure drawable, sets the name when present, and finally sets the pay badge. Subclasses
 * override getCoverUrl to choose a different image field.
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
 * 功能描述 TV类影片列表ADAPTER
 */
public class TvVideoAdapter extends SimpleRecyclerViewAdapter {
    @Override
    protected void convert(BaseRecyclerViewHolder viewHolder, Object item, int position) {
        bindTvVideo(viewHolder, (TVVideo) item, position);
    }

    public TvVideoAdapter(Context context, int layoutResId, ArrayList<TVVideo> data) {
        super(context, layoutResId, data);
    }

    protected void bindTvVideo(BaseRecyclerViewHolder viewHolder,TVVideo video, int position) {
        //图片
        ImageView ivItemPic = viewHolder.getImageView(R.id.image_recycler_film_item);
        //标题
        TextView tvItemName = viewHolder.getTextView(R.id.image_recycler_film_item_name);

        //默认
        ivItemPic.setImageBitmap(null);
        // This placeholder stays when videoName is null or empty; otherwise it is replaced below.
        tvItemName.setText("暂无数据");
        //根据海报的UrL显示海报
        if (!TextUtils.isEmpty(getCoverUrl(video))) {
            // getCoverUrl is called once for the check and once for the load. A null or empty URL
            // takes the else branch and shows the failure drawable rather than a blank image.
            ImageLoader.loadImage(getCoverUrl(video), ivItemPic);
        } else {
            //图片为空设置默认图片
            ivItemPic.setImageResource(R.drawable.default_load_failure_71_100_white);
        }
        //显示影片名称
        if (!TextUtils.isEmpty(video.getVideoName())){
            tvItemName.setText(video.getVideoName());
        }
        //根据是否加密显示是否加密
        if ("1".equals(video.getNeedStatus())){//为加密  显示收费标志
            // Only payStatus "1" picks the has icon, and any other value, null included, picks the
            // need icon. OneVideoContentAdapter defaults the other way, where only "0" picks need.
            viewHolder.setVisible(R.id.image_recycler_pay_status_iv, true);
            if ("1".equals(video.getPayStatus())){
                viewHolder.setImageResource(R.id.image_recycler_pay_status_iv,R.drawable.icon_pay_type_has);
            }else{ //收费标志
                viewHolder.setImageResource(R.id.image_recycler_pay_status_iv,R.drawable.icon_pay_type_need);
            }
        }else {
            viewHolder.setVisible(R.id.image_recycler_pay_status_iv, false);
        }
    }

    /**
     * Returns screenUrl; this is the single source of the cover URL used by bindTvVideo.
     */
    protected String getCoverUrl(TVVideo video){
        return video.getScreenUrl();
    }

}
