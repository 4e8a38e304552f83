/*
 * Binds teleplay recommendation items to a horizontal RecyclerView tile layout, showing each
 * item's image and name.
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
import com.unicom.wotv.utils.ImageUtils;

import java.util.List;

public class TeleplayHorizontalListHotPartAdapter extends SimpleRecyclerViewAdapter<TeleplayRecommendItem> {



	/**
	 * The base adapter receives the tile layout resource and the item list that it binds.
	 */
	public TeleplayHorizontalListHotPartAdapter(final Context context, final List<TeleplayRecommendItem> datats) {
		super(context, R.layout.list_item_video_list_movie_part_horizontal, datats);
	}


	/**
	 * Binds one tile: clear it, then fill in the available image and name.
	 */
	@Override
	protected void convert(BaseRecyclerViewHolder viewHoder, TeleplayRecommendItem item) {

		ImageView mFilmResIv = viewHoder.getImageView(R.id.image_recycler_film_item);
		TextView mFileNameTv = viewHoder.getTextView(R.id.image_recycler_film_item_name);

		// Clears the recycled tile's image and sets placeholder text first, so stale content never
		// remains when the item lacks data.
		mFilmResIv.setImageBitmap(null);
		mFileNameTv.setText("暂无数据");
		// Prefers imgUrl and falls back to screenShotUrl. With both empty, the image stays blank.
		if(!TextUtils.isEmpty(item.getImgUrl())){
			ImageUtils.loadImageView(item.getImgUrl(), mFilmResIv);
		}else if(!TextUtils.isEmpty(item.getScreenShotUrl())){
			ImageUtils.loadImageView(item.getScreenShotUrl(), mFilmResIv);
		}
		if(!TextUtils.isEmpty(item.getContentName())) {
			mFileNameTv.setText(item.getContentName());
		}

	}
}
