/*
 * Binds rooms into a recycler menu, each row showing the room name plus an icon and text colour
 * that depend on whether the room is marked selected. Selected rooms use the selected icon with
 * blue text; others use the normal icon with white text.
 */
package com.unicom.wotv.adapter;

import android.content.Context;
import android.widget.ImageView;
import android.widget.TextView;

import com.unicom.wotv.R;
import com.unicom.wotv.adapter.recyclerview.BaseRecyclerViewHolder;
import com.unicom.wotv.adapter.recyclerview.SimpleRecyclerViewAdapter;
import com.lantavel.Room;

import java.util.List;

public class LeftMenuAdapter2 extends SimpleRecyclerViewAdapter {

    /**
     * Kept to resolve colour resources while binding.
     */
    private Context context;

    public LeftMenuAdapter2(Context context, int layoutId) {
        super(context, layoutId);
        this.context = context;
    }

    public LeftMenuAdapter2(Context context, int layoutId, List data) {
        super(context, layoutId, data);
        this.context = context;
    }

    @Override
    protected void convert(BaseRecyclerViewHolder holder, Object o, int i) {
        bindItem(holder, (Room) o, i);
    }

    protected void bindItem(BaseRecyclerViewHolder holder, Room item, int position) {

        final ImageView mImg = (ImageView) holder.getView(R.id.left_menu_item_logo_iv);
        final TextView mTV = (TextView) holder.getView(R.id.left_menu_item_name_tv);
        mTV.setText(item.getName());

        // Both branches set both the icon and the colour, so a recycled row never keeps the other
        // state's look.
        if (!item.isSelected()) {
            mImg.setImageResource(item.getIconRes());
            mTV.setTextColor(context.getResources().getColor(R.color.white));
        } else {
            mImg.setImageResource(item.getSelectedIconRes());
            mTV.setTextColor(context.getResources().getColor(R.color.common_blue));
        }
    }
}
