/*
 * Binds TVVideo items into the fixed left-recommend layout. bindVideoRecommend resets the image
 * and sets the placeholder title. It then loads screenUrl or a failure drawable, sets the name
 * when present, and finally sets the pay badge.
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

public class VideoRecommendAdapter extends SimpleRecyclerViewAdapter {

    private Context context;

    @Override
    protected void convert(BaseRecyclerViewHolder viewHolder, Object item, int position) {
        bindVideoRecommend(viewHolder, (TVVideo) item, position);
    }

    public VideoRecommendAdapter(Context context, ArrayList<TVVideo> data) {
        super(context, R.layout.video_detals_left_recommend__video_iteml, data);
        this.context = context;
    }

    protected void bindVideoRecommend(BaseRecyclerViewHolder viewHolder, TVVideo tvVideo, int position) {
        // Views are found with findViewById on the holder's root view on every bind, not through
        // the holder's typed getters.
        ImageView ivItemPic = (ImageView)viewHolder.getConvertView().findViewById(R.id.image_recycler_film_item);
        TextView tvItemName = (TextView)viewHolder.getConvertView().findViewById(R.id.image_recycler_film_item_name);

        //默认
        ivItemPic.setImageBitmap(null);
        // The placeholder stays when videoName is null or empty.
        tvItemName.setText("暂无数据");
        //根据海报的UrL显示海报
        if (!TextUtils.isEmpty(tvVideo.getScreenUrl())) {
            // Only screenUrl is used. A null or empty value shows the bundled failure drawable.
            ImageLoader.loadImage(tvVideo.getScreenUrl(), ivItemPic);
        } else {
            //图片为空设置默认图片
            ivItemPic.setImageResource(R.drawable.default_load_failure_71_100_white);
        }
        //显示影片名称
        if (!TextUtils.isEmpty(tvVideo.getVideoName())){
            tvItemName.setText(tvVideo.getVideoName());
        }
        //根据是否加密显示是否加密
        if ("1".equals(tvVideo.getNeedStatus())){//为加密  显示收费标志
            // For needStatus "1", payStatus "0" picks the need icon and anything else picks the
            // has icon. TvVideoAdapter binds the same TVVideo type but gives the has icon only for
            // payStatus "1", so a null payStatus shows different icons in the two adapters.
            viewHolder.setVisible(R.id.image_recycler_pay_status_iv, true);
            if ("0".equals(tvVideo.getPayStatus())){ //收费标志
                viewHolder.setImageResource(R.id.image_recycler_pay_status_iv,R.drawable.icon_pay_type_need);
            }else{ //免费
                viewHolder.setImageResource(R.id.image_recycler_pay_status_iv,R.drawable.icon_pay_type_has);
            }
        }else {
            viewHolder.setVisible(R.id.image_recycler_pay_status_iv, false);
        }
    }


}
