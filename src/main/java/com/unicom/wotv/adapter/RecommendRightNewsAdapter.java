/*
 * Renders news items in four row layouts chosen by the item's image type and opens a tapped item
 * in a web view. The anonymous MultiItemTypeSupport maps types 0, 1 and 3 to their own layout and
 * view type and sends every other value to the big-picture layout with view type 4, so layout and
 * view type always agree. bindItem fills the images for that layout, wires the click to openNews,
 * then sets the shared title, source, view count and age text. openNews reports the first click on
 * each item over HTTP and starts CommonHWebViewActivity with the item's url, but only when a user
 * id is set.
 */
package com.unicom.wotv.adapter;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.unicom.wotv.R;
import com.unicom.wotv.WOTVApplication;
import com.unicom.wotv.adapter.listview.BaseListViewHolder;
import com.unicom.wotv.adapter.listview.MultiItemCommonAdapter;
import com.unicom.wotv.adapter.listview.MultiItemTypeSupport;
import com.unicom.wotv.bean.network.RecommendRightNewsItem;
import com.unicom.wotv.controller.CommonHWebViewActivity;
import com.unicom.wotv.http.HttpRequester;
import com.unicom.wotv.utils.DimenUtils;
import com.unicom.wotv.utils.ImageLoader;
import com.unicom.wotv.utils.ScreenUtils;

import java.util.List;

/**
 * 首页推荐页中的资讯适配器
 */
public class RecommendRightNewsAdapter extends MultiItemCommonAdapter {
	/**
	 * Image type values from the item data; they double as view types, and bindItem's switch uses
	 * the same values.
	 */
	public static final int textOnlyType = 0;
	public static final int singlePicType = 1;
	public static final int threePicType = 3;
	public static final int bigPicType = 4;

	/** 上下文引用 */
	private Context context;
	private HttpRequester requester;
	private String userId;

	public RecommendRightNewsAdapter(Context context, List<RecommendRightNewsItem> datas, HttpRequester requester, String userId) {
		super(context, datas, new MultiItemTypeSupport() {

			@Override
			public int getViewTypeCount() {
				// View types are 0, 1, 3 and 4, one per layout, so this count must stay above
				// the largest one. Slot 2 is never filled.
				return 5;
			}

			@Override
			public int getLayoutId(int position, Object data) {
				return layoutIdOf(position, (RecommendRightNewsItem) data);
			}

			@Override
			public int getItemViewType(int position, Object data) {
				return viewTypeOf(position, (RecommendRightNewsItem) data);
			}

			public int layoutIdOf(int position, RecommendRightNewsItem data) {
				int layoutId = 0;
				switch (data.getImageType()) {
				case RecommendRightNewsAdapter.textOnlyType:
					layoutId = R.layout.list_item_recommend_type1;
					break;

				case RecommendRightNewsAdapter.singlePicType:
					layoutId = R.layout.list_item_recommend_type2;
					break;

				case RecommendRightNewsAdapter.threePicType:
					layoutId = R.layout.list_item_recommend_type3;
					break;

				// Any other image type, including 2, gets the big-picture layout.
				default:
					layoutId = R.layout.list_item_recommend_type4;
				}
				return layoutId;
			}

			public int viewTypeOf(int position, RecommendRightNewsItem data) {
				// The view type follows the layout chosen by layoutIdOf.
				switch (data.getImageType()) {
				case RecommendRightNewsAdapter.textOnlyType:
				case RecommendRightNewsAdapter.singlePicType:
				case RecommendRightNewsAdapter.threePicType:
					return data.getImageType();
				default:
					return RecommendRightNewsAdapter.bigPicType;
				}
			}
		});
		this.context = context;
		this.requester = requester;
		this.userId = userId;
	}

	@Override
	public void convert(BaseListViewHolder helper, Object item, int position) {
		bindItem(helper, (RecommendRightNewsItem) item, position);
	}

	public void bindItem(BaseListViewHolder helper,
			final RecommendRightNewsItem item, int position) {
		ImageView imageView = null;
		int imageWidth = (ScreenUtils.getScreenWidth(context) - DimenUtils
				.dp2px(context, 2)) * 8 / 13 - DimenUtils.dp2px(context, 20);

		switch (item.getImageType()) {
		case textOnlyType:// 0,仅文字
			// Text-only, single-picture and three-picture rows take clicks on the whole row
			// layout; the big-picture row takes them on its image only.
			helper.setOnClickListener(R.id.list_item_recommend_layout, new View.OnClickListener() {

				@Override
				public void onClick(View view) {
					openNews(item);
				}
			});
			break;

		case singlePicType:// 1,单图
			imageView = helper.getView(R.id.list_item_recommend_content_pic_iv);
			ImageLoader.load(item.getImage(), imageView,
					R.drawable.default_load_failure_4_3);
			helper.setOnClickListener(R.id.list_item_recommend_layout, new View.OnClickListener() {

				@Override
				public void onClick(View view) {
					openNews(item);
				}
			});
			break;

		case threePicType:// 3,三图
			ImageLoader.load(item.getImage(), (ImageView) helper
					.getView(R.id.list_item_recommend_pic_1_iv),
					R.drawable.default_load_failure_4_3);
			String secondImagePath = "";// 第二张图片
			// getImagesPath holds further image urls joined by the five-character |#|#| separator;
			// the text before the first separator fills the second slot and the text up to the
			// next separator fills the third. For "a|#|#|b|#|#|c" that gives a and b; with no
			// separator the whole string goes to the second slot and the third stays empty.
			int separatorIndex = item.getImagesPath().indexOf("|#|#|");// 图片之间用|#|#|分隔
			secondImagePath = separatorIndex >= 0 ? item.getImagesPath().substring(0, separatorIndex) : item.getImagesPath();
			// A piece is loaded only when it is non-empty and starts with http; otherwise that
			// slot is skipped.
			if (!TextUtils.isEmpty(secondImagePath) && secondImagePath.startsWith("http")) {
				ImageLoader
						.load(secondImagePath,
								(ImageView) helper.getView(R.id.list_item_recommend_pic_2_iv),
								R.drawable.default_load_failure_4_3);
			}
			String thirdImagePath = "";// 第三张图片
			// Adding 5 skips the separator itself; the third path is first the whole remainder,
			// then cut at the next separator if there is one.
			thirdImagePath = separatorIndex >= 0 ? item.getImagesPath().substring(separatorIndex + 5) : "";
			int nextSeparatorIndex = thirdImagePath.indexOf("|#|#|");
			if (nextSeparatorIndex >= 0) {
				thirdImagePath = item.getImagesPath().substring(separatorIndex + 5,
						separatorIndex + 5 + nextSeparatorIndex);
			}
			if (!TextUtils.isEmpty(thirdImagePath)
					&& thirdImagePath.startsWith("http")) {
				ImageLoader
						.load(thirdImagePath,
								(ImageView) helper.getView(R.id.list_item_recommend_pic_3_iv),
								R.drawable.default_load_failure_4_3);
			}
			helper.setOnClickListener(R.id.list_item_recommend_layout, new View.OnClickListener() {

				@Override
				public void onClick(View view) {
					openNews(item);
				}
			});
			break;

		default:// 4,大图
			ImageLoader
					.load(item.getImage(), (ImageView) helper.getView(R.id.list_item_recommend_iv),
							R.drawable.default_load_failure_16_9);
			helper.setOnClickListener(R.id.list_item_recommend_iv, new View.OnClickListener() {

				@Override
				public void onClick(View view) {
					openNews(item);
				}
			});
			break;
		}
		helper.setText(R.id.list_item_recommend_content_tv, item.getTitle());
		helper.setText(R.id.list_item_recommend_type_source_tv, item.getMediaName());
		helper.setText(R.id.list_item_recommend_type_look_tv, item.getBrowseCount() + "");

		// Age in whole hours, truncated; e.g. 90 minutes gives 1 and shows "1小时前", under an hour
		// gives 0 and shows "刚刚", and 25 hours or more hides the time row.
		long time = (System.currentTimeMillis() - item.getImportTime()) / (60 * 60 * 1000);// 改为小时
		if (time > 24) {
			helper.setVisible(R.id.list_item_recommend_type_time_layout, false);
		} else {
			helper.setVisible(R.id.list_item_recommend_type_time_layout, true);
			if (time == 0) {
				helper.setText(R.id.list_item_recommend_type_time_tv, "刚刚");
			} else {
				helper.setText(R.id.list_item_recommend_type_time_tv, time + "小时前");
			}
		}
	}

	private void openNews(RecommendRightNewsItem item) {
		// Without a user id the click does nothing: no report is sent and no page is opened.
		if (!TextUtils.isEmpty(userId)) {
			String httpUrl = "http://www.myxianwen.cn/newsapp/index.action"
					+ "?app_id=YOUR_APP_ID"
					+ "&app_key=YOUR_APP_KEY"
					+ "&action=recordBehavior"
					+ "&params={\"sn\":\"" + item.getSn()
					+ "\",\"equip_type\":\"0\",\"user_id\":\"" + userId + "\""
					+ ",\"news_id\":\"" + item.getNewsId() + "\"}";
			// The flag is set right after the request is issued, so later clicks on the same item
			// object skip the report however that request ends.
			if (!item.isClickSuccess()) {
				// 当用户第一次点击新闻才回向鲜闻后台上报
				WOTVApplication.getInstance().defaultHttpGet(httpUrl, "鲜闻上报点击事件:");
				item.setClickSuccess(true);
			}
			// *****************上报完成***************
			Intent intent = new Intent(context, CommonHWebViewActivity.class);
			intent.putExtra("url", item.getUrl());
			context.startActivity(intent);
		}
	}

}
