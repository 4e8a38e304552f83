/*
 * Binds VideoDetailsRecommendItem entries into the fixed horizontal hot-list layout.
 * bindRecommendItem resets the image and sets the placeholder title. It then loads the poster and
 * name only when they are present, and finally sets the pay badge.
 */
package com.unicom.wotv.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.widget.ImageView;
import android.widget.TextView;

import com.unicom.wotv.R;
import com.unicom.wotv.adapter.recyclerview.BaseRecyclerViewHolder;
import com.unicom.wotv.adapter.recyclerview.SimpleRecyclerViewAdapter;
import com.unicom.wotv.bean.network.VideoDetailsRecommendItem;
import com.unicom.wotv.utils.ImageLoader;

import java.util.List;

public class VideoHotAdapter extends SimpleRecyclerViewAdapter {
    @Override
    protected void convert(BaseRecyclerViewHolder viewHolder, Object item, int position) {
        bindRecommendItem(viewHolder, (VideoDetailsRecommendItem) item, position);
    }

    public VideoHotAdapter(Context context, List<VideoDetailsRecommendItem> data) {
        super(context, R.layout.list_item_video_list_hot_part_horizontal, data);
    }

    protected void bindRecommendItem(BaseRecyclerViewHolder viewHolder,
            VideoDetailsRecommendItem item,
            int position) {
        //图片
        ImageView ivItemPic = viewHolder.getImageView(R.id.image_recycler_film_item);
        //标题
        TextView tvItemName = viewHolder.getTextView(R.id.image_recycler_film_item_name);

        //默认
        ivItemPic.setImageBitmap(null);
        // The placeholder stays when contentName is null or empty.
        tvItemName.setText("暂无数据");
        //根据海报的UrL显示海报
        if (!TextUtils.isEmpty(item.getImgUrl())){
            // Only imgUrl is consulted. If it is null or empty, the image stays cleared with no
            // fallback drawable.
            ImageLoader.loadImage(item.getImgUrl(), ivItemPic);
        }

        //显示影片名称
        if (!TextUtils.isEmpty(item.getContentName())){
            tvItemName.setText(item.getContentName());
        }
        //根据是否加密显示是否加密
        if ("1".equals(item.getNeedStatus())){//为加密  显示收费标志
            viewHolder.setVisible(R.id.image_recycler_pay_status_iv, true);
            if ("0".equals(item.getPayStatus())){ //收费标志
                viewHolder.setImageResource(R.id.image_recycler_pay_status_iv,R.drawable.icon_pay_type_need);
            }else{ //免费
                viewHolder.setImageResource(R.id.image_recycler_pay_status_iv,R.drawable.icon_pay_type_has);
            }
        }else {
            viewHolder.setVisible(R.id.image_recycler_pay_status_iv, false);
        }

    }
}
