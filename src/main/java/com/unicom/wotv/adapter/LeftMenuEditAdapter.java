/*
 * Extends LeftMenuAdapter so that the last item works as an edit toggle. After the base binding,
 * the last row's logo and text are replaced by the selected logo and the finish string when the
 * item is selected, or by the unselected logo and the edit string otherwise. Other rows keep the
 * base binding.
 */
package com.unicom.wotv.adapter;

import android.content.Context;
import android.widget.ImageView;
import android.widget.TextView;

import com.unicom.wotv.R;
import com.unicom.wotv.adapter.recyclerview.BaseRecyclerViewHolder;
import com.unicom.wotv.bean.db.LeftMenuItem;

import java.util.List;

public class LeftMenuEditAdapter extends LeftMenuAdapter {

    public LeftMenuEditAdapter(Context context, int item, List<LeftMenuItem> list) {
        super(context, item, list);
    }

    @Override
    protected void convert(BaseRecyclerViewHolder viewHolder, Object item, int position) {
        bindMenuItem(viewHolder, (LeftMenuItem) item, position);
    }

    @Override
    protected void bindMenuItem(BaseRecyclerViewHolder viewHolder,
                                LeftMenuItem menuItem, int position) {
        // The base binding runs first so that the overrides below win for the last row.
        super.bindMenuItem(viewHolder, menuItem, position);
        // The last row is found by position, so with 6 items only position 5 becomes the toggle.
        // mItems and mContext come from the base class.
        if (position == mItems.size() - 1) {
            ImageView logo =
                    (ImageView) viewHolder.getView(R.id.left_menu_item_logo_iv);
            TextView editTv =
                    (TextView) viewHolder.getView(R.id.left_menu_item_name_tv);
            if (menuItem.isSelected()) {
                logo.setImageResource(menuItem.getSelectedLogo());
                editTv.setText(mContext.getResources().getString(R.string.finish));
            } else {
                logo.setImageResource(menuItem.getUnselectedLogo());
                editTv.setText(mContext.getResources().getString(R.string.edit));
            }
        }
    }
}
