/*
 * Binds each recommended teleplay item into a horizontal card that shows a cover image, a name and
 * an optional pay badge. The base adapter calls convert for each position, which casts the item
 * and passes it to bindItem.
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

public class RecommendRecyclerAdapter extends SimpleRecyclerViewAdapter{

    @Override
    protected void convert(BaseRecyclerViewHolder holder, Object o, int position) {
        // The cast assumes the list holds only TeleplayRecommendItem objects, as the constructor's
        // parameter type requires; anything else throws ClassCastException.
        bindItem(holder, (TeleplayRecommendItem) o, position);
    }

    public RecommendRecyclerAdapter(Context context, List<TeleplayRecommendItem> datas) {
        super(context, R.layout.list_item_video_list_movie_part_horizontal, datas);
    }

    protected void bindItem(BaseRecyclerViewHolder holder, TeleplayRecommendItem content, int position) {
        ImageView imageView = holder.getImageView(R.id.image_recycler_film_item);
        TextView textView = holder.getTextView(R.id.image_recycler_film_item_name);

        // Holders are reused, so the image and text are reset first. Without this, a row with no
        // URL or no name would keep the previous item's picture or title.
        imageView.setImageBitmap(null);
        textView.setText("暂无数据");

        // The image URL is tried first and the screenshot URL second; with neither, the image
        // stays blank.
        if (!TextUtils.isEmpty(content.getImgUrl())) {
            ImageLoader.loadImage(content.getImgUrl(), imageView);
        } else if (!TextUtils.isEmpty(content.getScreenShotUrl())) {
            ImageLoader.loadImage(content.getScreenShotUrl(), imageView);
        }

        if (!TextUtils.isEmpty(content.getContentName())) {
            textView.setText(content.getContentName());
        }

        // Only a needStatus of exactly "1" shows the badge; null or any other value hides it, so a
        // reused holder never keeps a stale badge.
        if ("1".equals(content.getNeedStatus())) {
            holder.setVisible(R.id.image_recycler_pay_status_iv, true);
            if ("0".equals(content.getPayStatus())) { // "0" 未购买/订购
                holder.setImageResource(R.id.image_recycler_pay_status_iv, R.drawable.icon_pay_type_need);
            } else {
                holder.setImageResource(R.id.image_recycler_pay_status_iv, R.drawable.icon_pay_type_has);
            }
        } else {
            holder.setVisible(R.id.image_recycler_pay_status_iv, false);
        }
    }
}
