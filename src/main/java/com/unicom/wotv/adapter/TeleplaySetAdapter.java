/*
 * Binds episode numbers into an episode selection list and styles the entry at selectedIndex as
 * selected. There are two style sets, one for full-screen mode and one for normal mode, chosen by
 * the fullScreen flag. Both fields are read only in bindItem, so a change through the setters
 * shows when each row is next bound.
 */
package com.unicom.wotv.adapter;

import android.content.Context;
import android.widget.TextView;

import com.unicom.wotv.R;
import com.unicom.wotv.adapter.listview.BaseListViewHolder;
import com.unicom.wotv.adapter.listview.CommonAdapter;
import com.unicom.wotv.bean.network.OneVideoContent;

import java.util.ArrayList;

public class TeleplaySetAdapter extends CommonAdapter {

    private Context context;

    /*当前被选中的视频索引*/
    private int selectedIndex = -1;

    private boolean fullScreen = false;

    public TeleplaySetAdapter(Context context, ArrayList<OneVideoContent> arrayList) {
        super(context, arrayList, R.layout.list_item_teleplay_set);
        this.context = context;
    }

    @Override
    public void convert(BaseListViewHolder holder, Object o, int position) {
        bindItem(holder, (OneVideoContent) o, position);
    }


    public void bindItem(BaseListViewHolder holder, OneVideoContent content, int position) {

        int num = -1; //集数
        try {
            // If the order cannot be converted to an Integer, the stack trace is printed and num
            // stays -1, which sends the label to the position fallback below.
            num = new Integer(content.getOrder());
        } catch (Exception e) {
            e.printStackTrace();
        }

        TextView textView = (TextView) holder.getView(R.id.list_item_teleplay_set_num_tv);
        // Orders from 1 to 199 are shown as they are. Anything else, including the -1 default,
        // shows position + 1, so an order of "250" at position 4 is labelled "5".
        if (num > 0 && num < 200) {
            textView.setText(num + "");
        } else {
            textView.setText((position + 1) + "");
        }

        // There are four combinations. Full-screen mode uses the _white colors with the
        // set_selected_bg and set_unselected_bg backgrounds, and normal mode uses the blue and
        // white rounded rectangles. With selectedIndex at -1, no position matches, so nothing is
        // highlighted.
        if (fullScreen) {
            if (selectedIndex == position) {
                textView.setTextColor(context.getResources()
                        .getColor(R.color.skin_set_txt_color_selected_white));
                textView.setBackgroundResource(R.drawable.set_selected_bg);
            } else {
                textView.setTextColor(context.getResources().getColor(R.color.skin_set_txt_color_white));
                textView.setBackgroundResource(R.drawable.set_unselected_bg);
            }
        } else {
            if (selectedIndex == position) {
                textView.setTextColor(context.getResources().getColor(R.color.skin_set_txt_color_selected));
                textView.setBackgroundResource(R.drawable.rounded_rectangle_blue_episode);
            } else {
                textView.setTextColor(context.getResources().getColor(R.color.skin_set_txt_color_unselected));
                textView.setBackgroundResource(R.drawable.rounded_rectangle_white_episode);
            }
        }
    }


    public boolean isFullScreen() {
        return fullScreen;
    }

    public void setFullScreen(boolean fullScreen) {
        this.fullScreen = fullScreen;
    }

    public int getSelectedIndex() {
        return selectedIndex;
    }

    public void setSelectedIndex(int selectedIndex) {
        this.selectedIndex = selectedIndex;
    }
}
