/*
 * Binds TeleplayRecommendItem entries into the fixed vertical movie-part layout. bindTeleplayItem
 * first resets the cell to a cleared image and the placeholder title "暂无数据". It then overwrites
 * each part only when the item supplies data, so a reused cell never keeps the previous item's
 * picture or name.
 */
package com.unicom.wotv.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.widget.ImageView;
import android.widget.TextView;

import com.unicom.wotv.R;
import com.unicom.wotv.adapter.recyclerview.BaseRecyclerViewHolder;
import com.unicom.wotv.adapter.recyclerview.SimpleRecyclerViewAdapter;
import com.unicom.wotv.bean.network.TeleplayRecommendItem;
import com.unicom.wotv.utils.ImageLoader;

import java.util.List;

public class TeleplayRecommendAdapter extends SimpleRecyclerViewAdapter {

    private Context context;

    @Override
    protected void convert(BaseRecyclerViewHolder viewHolder, Object item, int position) {
        bindTeleplayItem(viewHolder,(TeleplayRecommendItem) item,position);
    }

    public TeleplayRecommendAdapter(Context context, List<TeleplayRecommendItem> data) {
        super(context, R.layout.list_item_video_list_movie_part_vertical, data);
        this.context = context;
    }

    protected void bindTeleplayItem(BaseRecyclerViewHolder viewHolder, TeleplayRecommendItem item, int position) {
        // Both views are found with findViewById on the holder's root view on every bind. The
        // other adapters here use the holder's getImageView and getTextView lookups instead.
        ImageView ivItemPic = (ImageView)viewHolder.getConvertView().findViewById(R.id.image_recycler_film_item);
        TextView tvItemName = (TextView)viewHolder.getConvertView().findViewById(R.id.image_recycler_film_item_name);

        //默认
        ivItemPic.setImageBitmap(null);
        // This placeholder remains whenever contentName is null or empty.
        tvItemName.setText("暂无数据");
        //根据海报的UrL显示海报
        if (!TextUtils.isEmpty(item.getImgUrl())) {
            // Poster choice falls back in order: imgUrl first, then screenShotUrl. If both are
            // null or empty, nothing is loaded and the image stays cleared, with no fallback
            // drawable.
            ImageLoader.loadImage(item.getImgUrl(), ivItemPic);
        } else if (!TextUtils.isEmpty(item.getScreenShotUrl())) {
            ImageLoader.loadImage(item.getScreenShotUrl(), ivItemPic);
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
