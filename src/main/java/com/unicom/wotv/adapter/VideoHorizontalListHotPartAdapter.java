/*
 * Binds each VideoDetailsRecommendItem to a horizontal RecyclerView card showing a thumbnail and a
 * name. Each bind resets both views, then fills in whichever of imgUrl and contentName is
 * non-empty.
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
import com.unicom.wotv.utils.ImageUtils;

import java.util.List;

public class VideoHorizontalListHotPartAdapter extends SimpleRecyclerViewAdapter<VideoDetailsRecommendItem> {
    public VideoHorizontalListHotPartAdapter(Context context, List<VideoDetailsRecommendItem> datats) {
        super(context, R.layout.list_item_video_list_hot_part_horizontal, datats);
    }

    @Override
    protected void convert(BaseRecyclerViewHolder viewHoder, VideoDetailsRecommendItem item) {
        ImageView mFilmResIv = viewHoder.getImageView(R.id.image_recycler_film_item);
        TextView mFileNameTv = viewHoder.getTextView(R.id.image_recycler_film_item_name);

        // The reset keeps a reused holder from showing the previous item's poster or title. Unlike
        // the teleplay list, there is no screenshot fallback, so an empty imgUrl leaves the image
        // blank.
        mFilmResIv.setImageBitmap(null);
        mFileNameTv.setText("暂无数据");

        //图片地址为空
        if (!TextUtils.isEmpty(item.getImgUrl())) {
            ImageUtils.loadImageView(item.getImgUrl(), mFilmResIv);
        }
        //视频名称为空
        if (!TextUtils.isEmpty(item.getContentName())) {
            mFileNameTv.setText(item.getContentName());
        }
    }
}
