/*
 * Binds each TeleplayRecommendItem to a vertical list row showing a thumbnail and a name, looking
 * both views up by id in the row's convert view. Every bind first resets the image to none and the
 * name to a placeholder. It then loads imgUrl, or screenShotUrl when imgUrl is empty, and sets
 * contentName when it is non-empty.
 */
package com.unicom.wotv.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.widget.ImageView;
import android.widget.TextView;

import com.unicom.wotv.R;
import com.unicom.wotv.adapter.listview.BaseListViewHolder;
import com.unicom.wotv.adapter.listview.CommonAdapter;
import com.unicom.wotv.bean.network.TeleplayRecommendItem;
import com.unicom.wotv.utils.ImageUtils;

import java.util.List;

public class TeleplayVerticalListHotPartAdapter extends CommonAdapter<TeleplayRecommendItem> {
    private Context mContext;

    public TeleplayVerticalListHotPartAdapter(Context context, List<TeleplayRecommendItem> mVideoDatas) {
        super(context, mVideoDatas, R.layout.list_item_video_list_movie_part_vertical);
        mContext = context;
    }


    @Override
    public void convert(BaseListViewHolder holder,TeleplayRecommendItem teleplayRecommendItem, int position) {
        ImageView videoThumbIv = (ImageView) holder.getConvertView().findViewById(R.id.image_recycler_film_item);
        TextView videoNameTv = (TextView) holder.getConvertView().findViewById(R.id.image_recycler_film_item_name);

        // The reset comes first so that a reused row keeps no image or name from the item it
        // showed before.
        videoThumbIv.setImageBitmap(null);
        videoNameTv.setText("暂无数据");
        //图片地址为空
        if (!TextUtils.isEmpty(teleplayRecommendItem.getImgUrl())) {
            ImageUtils.loadImageView(teleplayRecommendItem.getImgUrl(), videoThumbIv);
        } else if (!TextUtils.isEmpty(teleplayRecommendItem.getScreenShotUrl())) {
            ImageUtils.loadImageView(teleplayRecommendItem.getScreenShotUrl(), videoThumbIv);
        }

        //视频名称为空
        if (!TextUtils.isEmpty(teleplayRecommendItem.getContentName())) {
            videoNameTv.setText(teleplayRecommendItem.getContentName());
        }
    }
}
