/*
 * Binds VideoDetailsRecommendItem entries into a vertical list through CommonAdapter, showing a
 * thumbnail loaded by URL and the content name in each row. Both child views are looked up on the
 * holder's convert view on every bind.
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

/**
 * 电影详情-hot part
 *
 */

public class MovieVerticalListHotPartAdapter extends CommonAdapter<VideoDetailsRecommendItem> {

    /**
     * Kept alongside the context passed to the superclass; convert does not read it.
     */
    private Context mContext;

    public MovieVerticalListHotPartAdapter(Context context, List<VideoDetailsRecommendItem> mVideoDatas) {
        super(context, mVideoDatas, R.layout.list_item_video_list_movie_part_vertical);
        this.mContext = context;
    }

    @Override
    public void convert(BaseListViewHolder holder, VideoDetailsRecommendItem videoDetailsRecommendItem, int position) {

        ImageView videoThumbIv = (ImageView) holder.getConvertView().findViewById(R.id.image_recycler_film_item);
        TextView videoNameTv = (TextView) holder.getConvertView().findViewById(R.id.image_recycler_film_item_name);

        // Placeholder state comes first. The null bitmap and the fallback text stay in place when
        // the URL or name is null or empty, and they overwrite whatever a reused row showed
        // before.
        videoThumbIv.setImageBitmap(null);
        videoNameTv.setText("暂无数据");

        if (!TextUtils.isEmpty(videoDetailsRecommendItem.getImgUrl())) {
            ImageUtils.loadImageView(videoDetailsRecommendItem.getImgUrl(), videoThumbIv);
        }

        if (!TextUtils.isEmpty(videoDetailsRecommendItem.getContentName())) {
            videoNameTv.setText(videoDetailsRecommendItem.getContentName());
        }

    }

}
