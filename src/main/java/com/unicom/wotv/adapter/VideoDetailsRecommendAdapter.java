/*
 * Fills the recommendation list on the video details screen with a poster, a name and, for items
 * whose need-status is "1", a pay badge. Each bind first clears the image and sets placeholder
 * text, then overwrites them with whichever fields are present. As a result a recycled row never
 * keeps another item's poster or name.
 */
package com.unicom.wotv.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.widget.ImageView;
import android.widget.TextView;

import com.unicom.wotv.R;
import com.unicom.wotv.adapter.listview.BaseListViewHolder;
import com.unicom.wotv.adapter.listview.CommonAdapter;
import com.unicom.wotv.bean.network.VideoDetailsRecommendItem;
import com.unicom.wotv.utils.ImageLoader;

import java.util.List;

public class VideoDetailsRecommendAdapter extends CommonAdapter {

    private List<VideoDetailsRecommendItem> items;
    private Context context;

    public VideoDetailsRecommendAdapter(Context context, List<VideoDetailsRecommendItem> data) {
        super(context, data, R.layout.list_item_video_list_hot_part_vertical);
    }

    @Override
    public void convert(BaseListViewHolder holder, Object o, int i) {
        bindItem(holder, (VideoDetailsRecommendItem) o, i);
    }

    public void bindItem(BaseListViewHolder holder, VideoDetailsRecommendItem item, int pos) {

        final ImageView logoImg = (ImageView) holder.getConvertView().findViewById(R.id.image_recycler_film_item);
        final TextView textView = (TextView) holder.getConvertView().findViewById(R.id.image_recycler_film_item_name);

        // 先清空
        logoImg.setImageBitmap(null);
        textView.setText("暂无数据");

        // An empty or null URL leaves the cleared image in place.
        if (!TextUtils.isEmpty(item.getImgUrl())) {
            ImageLoader.displayImage(item.getImgUrl(), logoImg);
        }
        if (!TextUtils.isEmpty(item.getContentName())) {
            textView.setText(item.getContentName());
        }

        // For any other need-status value, null included, the badge is hidden.
        if ("1".equals(item.getNeedStatus())) {
            holder.setVisible(R.id.image_recycler_pay_status_iv,true);
            // 0 没有订购
            if ("0".equals(item.getPayStatus())) {
                holder.setImageResource(R.id.image_recycler_pay_status_iv,R.drawable.icon_pay_type_need);
            } else {
                // Any pay status other than "0", null included, shows this badge.
                holder.setImageResource(R.id.image_recycler_pay_status_iv,R.drawable.icon_pay_type_has);
            }
        } else {
            holder.setVisible(R.id.image_recycler_pay_status_iv,false);
        }
    }
}
