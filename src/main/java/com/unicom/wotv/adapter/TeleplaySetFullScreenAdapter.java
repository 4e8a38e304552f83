/*
 * Binds episode numbers for the full-screen episode list and highlights the entry at the selected
 * index given to the constructor or to setSelectedIndex.
 */
package com.unicom.wotv.adapter;

import android.content.Context;

import com.unicom.wotv.R;
import com.unicom.wotv.adapter.listview.BaseListViewHolder;
import com.unicom.wotv.adapter.listview.CommonAdapter;
import com.unicom.wotv.bean.network.OneVideoContent;

import java.util.ArrayList;

public class TeleplaySetFullScreenAdapter extends CommonAdapter {

    private Context context;
    private int selectedIndex;

    public TeleplaySetFullScreenAdapter(Context context, ArrayList<OneVideoContent> arrayList, int selected) {
        super(context, arrayList, R.layout.list_item_teleplay_set_full_screen);
        this.selectedIndex = selected;
        this.context = context;
    }

    @Override
    public void convert(BaseListViewHolder holder, Object o, int position) {
        bindItem(holder, (OneVideoContent) o, position);
    }

    public void bindItem(BaseListViewHolder holder, OneVideoContent content, int position) {

        // Background and text color are set in both branches, so a recycled row drops the
        // highlight of whichever position it showed before.
        if (position == selectedIndex) {
            holder.setBackgroundRes(R.id.list_item_teleplay_set_num_tv, R.drawable.rounded_rectangle_blue_episode);
            holder.setTextColor(R.id.list_item_teleplay_set_num_tv, context.getResources().getColor(R.color.common_blue));
        } else {
            holder.setBackgroundRes(R.id.list_item_teleplay_set_num_tv, R.drawable.rounded_rectangle_white_episode);
            holder.setTextColor(R.id.list_item_teleplay_set_num_tv, context.getResources().getColor(R.color.common_white));
        }

        int num = -1; //集数
        try {
            num = new Integer(content.getOrder());
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Same labelling rule as the normal episode list: an order from 1 to 199 is shown,
        // otherwise position + 1 is shown. For example, an order of "0" at position 2 shows "3".
        if (num > 0 && num < 200) {
            holder.setText(R.id.list_item_teleplay_set_num_tv, num + "");
        } else {
            holder.setText(R.id.list_item_teleplay_set_num_tv, (position + 1) + "");
        }
    }

    /**
     * Only stores the index; rows pick up the new highlight when they are bound again.
     */
    public void setSelectedIndex(int selectedIndex) {
        this.selectedIndex = selectedIndex;
    }
}
