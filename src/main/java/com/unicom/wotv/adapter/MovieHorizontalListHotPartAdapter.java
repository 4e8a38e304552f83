/*
 * Fills each cell of a horizontal recommendation list with a thumbnail and a title from a
 * VideoDetailsRecommendItem, through the convert hook of SimpleRecyclerViewAdapter and one fixed
 * item layout.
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

/**
 * 电影详情 -- 热点Part Adapter
 *
 */

public class MovieHorizontalListHotPartAdapter extends SimpleRecyclerViewAdapter<VideoDetailsRecommendItem> {


    public MovieHorizontalListHotPartAdapter(Context mContext, List<VideoDetailsRecommendItem> datats) {
        super(mContext, R.layout.list_item_video_list_movie_part_horizontal, datats);
    }

    @Override
    protected void convert(BaseRecyclerViewHolder viewHoder, VideoDetailsRecommendItem item) {

        ImageView mFilmResIv = viewHoder.getImageView(R.id.image_recycler_film_item);
        TextView mFileNameTv = viewHoder.getTextView(R.id.image_recycler_film_item_name);

        // Clearing the image and setting the placeholder text first means a recycled holder never
        // shows the previous item's content when this item lacks a URL or a name. Each value is
        // replaced only when it is non-empty.
        mFilmResIv.setImageBitmap(null);
        mFileNameTv.setText("暂无数据");

        if (!TextUtils.isEmpty(item.getImgUrl())) {
            ImageUtils.loadImageView(item.getImgUrl(), mFilmResIv);
        }

        if (!TextUtils.isEmpty(item.getContentName())) {
            mFileNameTv.setText(item.getContentName());
        }

    }

}
