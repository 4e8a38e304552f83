/*
 * Binds TagVideo entries into recycler cards laid out three across, each with a title, a
 * description and a 16:9 screenshot. Both constructors compute the same image width from the
 * screen, so it is set before any bind.
 */
package com.unicom.wotv.adapter;

import android.content.Context;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.unicom.wotv.R;
import com.unicom.wotv.adapter.recyclerview.BaseRecyclerViewHolder;
import com.unicom.wotv.adapter.recyclerview.SimpleRecyclerViewAdapter;
import com.unicom.wotv.bean.network.TagVideo;
import com.unicom.wotv.utils.DimenUtils;
import com.unicom.wotv.utils.ImageLoader;
import com.unicom.wotv.utils.ScreenUtils;
import com.unicom.wotv.utils.ViewSizeUtils;

import java.util.ArrayList;

/**
 * 标签视频列表的适配器
 */
public class TagVideoAdapter extends SimpleRecyclerViewAdapter {
	private int gapDp = 11;// DP的间隔
	private int imageWidth = 0;

	@Override
	protected void convert(BaseRecyclerViewHolder holder, Object item, int position) {
		bindItem(holder, (TagVideo) item, position);
	}

	public TagVideoAdapter(Context context, int layoutId) {
		super(context, layoutId);
		// Three images share the width left after four 11dp gaps; e.g. a 1080px screen at 3x
		// density gives (1080 - 132) / 3 = 316px.
		this.imageWidth = (ScreenUtils.getScreenWidth(context) - DimenUtils
				.dp2px(context, (gapDp*4))) / 3;
	}

	public TagVideoAdapter(Context context, int layoutId, ArrayList<TagVideo> datas) {
		super(context, layoutId, datas);
		this.imageWidth = (ScreenUtils.getScreenWidth(context) - DimenUtils
				.dp2px(context, (gapDp*4))) / 3;
	}

	protected void bindItem(BaseRecyclerViewHolder holder, TagVideo item, int position) {
		holder.setText(R.id.title, item.getVideoName());
		holder.setText(R.id.brief, item.getDescription());

		// The cast requires video_img_layout to be a RelativeLayout in the caller's layout.
		ViewSizeUtils.setViewWidthByRatio((RelativeLayout) holder.getView(R.id.video_img_layout), imageWidth, 16, 9);
		ImageLoader.load(item.getScreenShotUrl(),
				(ImageView) holder.getView(R.id.video_img), R.drawable.default_load_failure_4_3);

		ImageView payTypeIv = (ImageView) holder.getView(R.id.pay_status);
	}
}
