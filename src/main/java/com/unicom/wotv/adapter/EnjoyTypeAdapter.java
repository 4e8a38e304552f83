/*
 * Shows each EnjoyTypeItem as an icon and a name, and lets a tap on the icon flip the item's
 * selected flag. The flag is kept on the item itself, so a recycled row reads it again on each
 * bind: the dark icon is loaded when selected and the light icon otherwise. The click handler
 * updates the flag and the icon together, so the two never disagree.
 */
package com.unicom.wotv.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.unicom.wotv.R;
import com.unicom.wotv.adapter.listview.BaseListViewHolder;
import com.unicom.wotv.adapter.listview.CommonAdapter;
import com.unicom.wotv.bean.network.EnjoyTypeItem;
import com.unicom.wotv.utils.ImageLoader;

import java.util.List;

public class EnjoyTypeAdapter extends CommonAdapter {

	public EnjoyTypeAdapter(Context context, List<EnjoyTypeItem> datas) {
		super(context, datas, R.layout.list_item_enjoy_type);
	}

	@Override
	public void convert(BaseListViewHolder helper, Object item, int position) {
		bindItem(helper, (EnjoyTypeItem) item, position);
	}

	public void bindItem(BaseListViewHolder helper,
			final EnjoyTypeItem item, int position) {
		// Declared final so the click listener below can reload the image on this same view.
		final ImageView icon = helper
				.getView(R.id.list_item_enjoy_type_icon_iv);
		if (item.isSelected()) {
			// 如果是被选中的状态
			ImageLoader.load(item.getDarkIcon(), icon);
		} else {
			// 没有被选中的状态
			ImageLoader.load(item.getLightIcon(), icon);
		}

		helper.setText(R.id.list_item_enjoy_type_name_tv, item.getName());

		helper.setOnClickListener(R.id.list_item_enjoy_type_icon_iv, new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				if (item.isSelected()) {
					// 已经被选择，点击切换为未选择状态
					item.setSelected(false);
					ImageLoader.load(item.getLightIcon(), icon);
				} else {
					// 没有被选择
					item.setSelected(true);
					ImageLoader.load(item.getDarkIcon(), icon);
				}
			}
		});
	}
}
