/*
 * Binds each VideoDetailsRecommendItem to a vertical list row with a thumbnail and a name, looking
 * both views up by id in the row's convert view. Every bind resets the image to none and the name
 * to a placeholder. It then loads imgUrl and sets contentName only where they are non-empty, with
 * no screenshot fallback.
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
import com.unicom.wotv.utils.ImageUtils;

import java.util.List;

public class VideoVerticalListHotPartAdapter extends CommonAdapter<VideoDetailsRecommendItem> {
    private Context mContext;
    private List<VideoDetailsRecommendItem> mVideoDatas;

    public VideoVerticalListHotPartAdapter(Context context, List<VideoDetailsRecommendItem> mVideoDatas) {
        super(context, mVideoDatas, R.layout.list_item_video_list_hot_part_vertical);
    }


    @Override
    public void convert(BaseListViewHolder holder, VideoDetailsRecommendItem videoDetailsRecommendItem, int position) {
        ImageView videoThumbIv = (ImageView) holder.getConvertView().findViewById(R.id.image_recycler_film_item);
        TextView videoNameTv = (TextView) holder.getConvertView().findViewById(R.id.image_recycler_film_item_name);

        // Without this reset, an item with empty fields would keep the thumbnail and name last
        // bound to this reused row.
        videoThumbIv.setImageBitmap(null);
        videoNameTv.setText("暂无数据");

        //图片地址为空
        if (!TextUtils.isEmpty(videoDetailsRecommendItem.getImgUrl())) {
            ImageUtils.loadImageView(videoDetailsRecommendItem.getImgUrl(), videoThumbIv);
        }
        //视频名称为空
        if (!TextUtils.isEmpty(videoDetailsRecommendItem.getContentName())) {
            videoNameTv.setText(videoDetailsRecommendItem.getContentName());
        }
    }
}
