/*
 * Binds RecommendLeftItem entries into recycler cards sized from the screen width. The constructor
 * computes one card width, kept in a static field so every instance shares the latest value, and
 * each bind applies it with a 71:100 ratio before loading the picture and choosing the title text
 * by item type.
 */
package com.unicom.wotv.adapter;

import android.content.Context;
import android.text.TextUtils;

import com.unicom.wotv.R;
import com.unicom.wotv.adapter.recyclerview.BaseRecyclerViewHolder;
import com.unicom.wotv.adapter.recyclerview.SimpleRecyclerViewAdapter;
import com.unicom.wotv.bean.network.RecommendLeftItem;
import com.unicom.wotv.utils.DimenUtils;
import com.unicom.wotv.utils.ImageLoader;
import com.unicom.wotv.utils.ScreenUtils;
import com.unicom.wotv.utils.ViewSizeUtils;

import java.util.List;

/**
 * 左侧推荐适配器
 */
public class RecommendLeftAdapter extends
		SimpleRecyclerViewAdapter {

	/** itemView 的宽度 */
	private static int itemWidth = 0;// 单个视频的宽度

	/** 上下文引用 */
	private Context context;

	@Override
	protected void convert(BaseRecyclerViewHolder holder, Object item, int position) {
		bindItem(holder, (RecommendLeftItem) item, position);
	}

	public RecommendLeftAdapter(Context context, List<RecommendLeftItem> adapterParameters) {
		super(context, R.layout.list_item_recommend_left_item,  adapterParameters);
		this.context = context;
		// Two cards share two fifths of the screen after 24dp of padding and four card margins;
		// e.g. a 1080px screen at 3x density with an 8px margin gives (432 - 72 - 32) / 2 = 164px.
		itemWidth = (ScreenUtils.getScreenWidth(context)*2/5 - DimenUtils
				.dp2px(context, 8 + 16) - (int) context.getResources()
				.getDimension(R.dimen.cardview_margin) * 4) / 2;
	}

	protected void bindItem(BaseRecyclerViewHolder holder, RecommendLeftItem item, int position) {
		// 设置图片大小
		ViewSizeUtils.setViewWidthByRatio(holder.getView(R.id.recommend_video_layout), itemWidth, 71, 100);
		ImageLoader.load(item.getPicture(), holder.getImageView(R.id.recommend_video_iv), R.drawable.default_load_failure_71_100);
		
		if (item.getType() == 1) {
			// 类型为1,需要显示子标题
			holder.setVisible(R.id.recommend_video_name_tv, true);
			holder.setText(R.id.recommend_video_name_tv, item.getName());

			// An empty or "0" current value means there is no progress text, so the title falls
			// back to the name.
			if (TextUtils.isEmpty(item.getCurrent())
					|| "0".equals(item.getCurrent())) {
				holder.setText(R.id.recommend_video_title_tv, item.getName());
			} else {
				holder.setText(R.id.recommend_video_title_tv, item
						.getCurrent());
			}
		} else {
			holder.setVisible(R.id.recommend_video_name_tv, false);// 隐藏子标题
			holder.setText(R.id.recommend_video_title_tv, item.getName());
		}
	}
}
