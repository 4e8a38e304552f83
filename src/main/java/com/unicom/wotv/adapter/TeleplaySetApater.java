/*
 * Lists teleplay episodes, labelling each row with its episode number or, when that is unusable,
 * with its one-based list position.
 */
package com.unicom.wotv.adapter;

import android.content.Context;

import com.unicom.wotv.R;
import com.unicom.wotv.adapter.listview.BaseListViewHolder;
import com.unicom.wotv.adapter.listview.CommonAdapter;
import com.unicom.wotv.bean.network.TeleplayEpisodesItem;

import java.util.List;

public class TeleplaySetApater extends CommonAdapter<TeleplayEpisodesItem> {

	public TeleplaySetApater(Context context, List<TeleplayEpisodesItem> mDatas) {
		super(context, mDatas, R.layout.list_item_teleplay_set);
	}

	@Override
	public void convert(BaseListViewHolder holder, TeleplayEpisodesItem teleplayEpisodesItem,int position) {
		int num = -1;
		try {
			// A null or non-numeric episode string throws here, and the catch leaves num at -1.
			// For example, "abc" at position 3 therefore shows 4, while "12" shows 12.
			num = new Integer(teleplayEpisodesItem.getEpisodenum());
		}catch (Exception e){
			e.printStackTrace();
		}
		//集数只在1到199之间时使用, 否则按列表位置编号
		if(num > 0 && num < 200){
			holder.setText(R.id.list_item_teleplay_set_num_tv, "" + num);
		}else {
			holder.setText(R.id.list_item_teleplay_set_num_tv, "" + (position+1));
		}

	}
}
