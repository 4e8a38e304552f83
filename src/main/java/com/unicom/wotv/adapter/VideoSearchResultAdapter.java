/*
 * Shows video search results as rows with a 16:9 thumbnail, a name, a description and a pay badge.
 * The constructor fixes the thumbnail width once from the screen, and each bind clears, resizes
 * and reloads the image before setting the text and the badge.
 */
package com.unicom.wotv.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.widget.ImageView;

import com.unicom.wotv.R;
import com.unicom.wotv.adapter.listview.BaseListViewHolder;
import com.unicom.wotv.adapter.listview.CommonAdapter;
import com.unicom.wotv.bean.network.TVVideo;
import com.unicom.wotv.utils.DimenUtils;
import com.unicom.wotv.utils.ImageLoader;
import com.unicom.wotv.utils.ScreenUtils;
import com.unicom.wotv.utils.ViewSizeUtils;

import java.util.List;

public class VideoSearchResultAdapter extends CommonAdapter {

	/** 图片宽度 */
	private int imageWidth;

	public VideoSearchResultAdapter(Context context, List<TVVideo> datas) {
		super(context, datas, R.layout.video_search_result_item);
		// Three thumbnails share the width left after 74dp of margins; e.g. a 1080px screen at 3x
		// density gives (1080 - 222) / 3 = 286px.
		imageWidth = (ScreenUtils.getScreenWidth(context) - DimenUtils.dp2px(
				context, 74)) / 3;
	}

	@Override
	public void convert(BaseListViewHolder helper, Object item, int position) {
		bindItem(helper, (TVVideo) item, position);
	}

	public void bindItem(BaseListViewHolder helper, TVVideo item, int position) {
		ImageView imageView = (ImageView) helper.getConvertView()
				.findViewById(R.id.play_record_intro_iv);
		// Clearing first keeps a recycled row from showing the previous result's image while the
		// new one loads or when the url is empty.
		imageView.setImageBitmap(null);
		ViewSizeUtils.setViewWidthByRatio(imageView, imageWidth, 16, 9);
		if (!TextUtils.isEmpty(item.getScreenShotUrl())) {
			ImageLoader.load(item.getScreenShotUrl(), imageView);
		}
		helper.setText(R.id.play_record_intro_name_tv, item.getVideoName());
		helper.setText(R.id.play_record_intro_tips_tv, item.getDescription());
		if ("1".equals(item.getNeedStatus())) {
			// 需要付费的
			helper.setVisible(R.id.play_record_intro_pay_status_iv, true);
			// Only a payStatus of "0" shows the need-to-pay icon; any other value, null included,
			// shows the owned icon.
			if ("0".equals(item.getPayStatus())) {
				// 未订购
				helper.setImageResource(R.id.play_record_intro_pay_status_iv,
						R.drawable.icon_pay_type_need);
			} else {
				// 已经订购
				helper.setImageResource(R.id.play_record_intro_pay_status_iv,
						R.drawable.icon_pay_type_has);
			}
		} else {
			// 是免费的
			helper.setVisible(R.id.play_record_intro_pay_status_iv, false);
		}
	}
}
