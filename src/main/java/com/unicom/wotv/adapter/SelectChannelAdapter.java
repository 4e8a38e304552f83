/*
 * Lists channels with a logo and name and lets the user pick up to maxSelectCount of them into a
 * caller-owned selectedList, which this adapter edits in place. Each bind shows the selected mark
 * when an entry with the same id is in that list. A tap toggles selection only for channels
 * allowed by their need and pay status; any other channel opens a dialog offering the package
 * page.
 */
package com.unicom.wotv.adapter;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.bigkoo.alertview.AlertView;
import com.bigkoo.alertview.OnItemClickListener;
import com.unicom.wotv.R;
import com.unicom.wotv.adapter.listview.BaseListViewHolder;
import com.unicom.wotv.adapter.listview.CommonAdapter;
import com.unicom.wotv.bean.network.SopcastServiceListItem;
import com.unicom.wotv.cache.OrderRecordCache;
import com.unicom.wotv.controller.main.personal.PersonInfoActivityV2;
import com.unicom.wotv.utils.ImageLoader;

import java.util.List;

public class SelectChannelAdapter extends
		CommonAdapter {

	private Context context;// 存储上下文
	private OrderRecordCache userInfo;
	/** 最大选择的数量 */
	private int maxSelectCount;
	private AlertView orderDialog;// 订购对话框

	/** 选择的频道列表 */
	private List<SopcastServiceListItem> selectedList;

	public SelectChannelAdapter(Context context,
			List<SopcastServiceListItem> datas,
			List<SopcastServiceListItem> selectedList, int maxSelectCount) {
		super(context, datas, R.layout.list_item_select_channel);
		this.context = context;
		userInfo = new OrderRecordCache();
		this.selectedList = selectedList;
		this.maxSelectCount = maxSelectCount;
	}

	public void bindItem(final BaseListViewHolder helper,
			final SopcastServiceListItem item, int position) {
		ImageView logoIcon = (ImageView) helper
				.getView(R.id.select_channel_logo_iv);
		if (!TextUtils.isEmpty(item.getName())) {
			helper.setText(R.id.select_channel_name_tv, item.getName());
		}
		if (!TextUtils.isEmpty(item.getImageLink())) {
			ImageLoader.load(item.getImageLink(), logoIcon);
		}

		if (containsId(item.getId())) {
			// 包含,设置选择状态
			helper.setVisible(R.id.select_channel_selected_layout, true);
		} else {
			// 不包含
			helper.setVisible(R.id.select_channel_selected_layout, false);
		}

		helper.setOnClickListener(R.id.select_channel_logo_layout,
				new View.OnClickListener() {

					@Override
					public void onClick(View view) {
						// A needStatus of "0" or a payStatus of "1" from the order cache lets the
						// tap toggle; any other value, null included, shows the order dialog.
						if ("0".equals(item.getNeedStatus())
								|| "1".equals(item.getPayStatus(userInfo))) {
							if (containsId(item.getId())) {
								selectedList.remove(item);
								helper.setVisible(
										R.id.select_channel_selected_layout,
										false);
							} else {
								// At the limit the tap does nothing and no message is shown.
								if (selectedList.size() < maxSelectCount) {// 当选择的数量不足时，允许继续添加
									selectedList.add(item);
									helper.setVisible(
											R.id.select_channel_selected_layout,
											true);
								}
							}
						} else {
							showOrderDialog();
						}
					}
				});
	}

	/**
	 * Matches by id rather than by object, so a different item object with the same id counts as
	 * selected; equals is called on the argument, so id must not be null.
	 */
	private boolean containsId(String id) {
		boolean result = false;
		for (int i = 0; i < selectedList.size(); i++) {
			if (id.equals(selectedList.get(i).getId())) {
				result = true;
				break;
			}
		}
		return result;
	}

	protected void showOrderDialog() {
		// Built once and reused; the listener reads orderDialog, which is already assigned by the
		// time a button is pressed.
		if (this.orderDialog == null) {
			this.orderDialog = new AlertView(
					context.getString(R.string.play_video_tips_title),
					context.getString(R.string.play_video_not_order),
					context.getString(R.string.play_video_tips_ok),
					new String[] { context
							.getString(R.string.play_video_to_order) }, null,
					context, AlertView.Style.Alert,
					new OnItemClickListener() {
						@Override
						public void onItemClick(Object source, final int position) {
							switch (position) {
							// -1 is the cancel-slot button built from play_video_tips_ok; any
							// other position is the single to-order button.
							case -1:
								// 点击确定
								if (orderDialog.isShowing()) {
									orderDialog.dismiss();// 解散对话框
								}
								break;

							default:
								// 点击去订购
								Intent intent = new Intent(context,
										PersonInfoActivityV2.class);
								// These extras open PersonInfoActivityV2 on the package module at
								// tab index 2.
								intent.putExtra("module", "我的套餐");
								intent.putExtra("position", 2);
								context.startActivity(intent);
								break;
							}
						}
					});
		}
		if (!this.orderDialog.isShowing()) {
			this.orderDialog.show();
		}
	}

	@Override
	public void convert(BaseListViewHolder helper, Object item,
			int position) {
		bindItem(helper, (SopcastServiceListItem) item, position);
	}
}
