package com.unicom.wotv.adapter;

import android.content.Context;
import android.widget.ImageView;
import android.widget.TextView;

import com.unicom.wotv.R;
import com.unicom.wotv.adapter.recyclerview.BaseRecyclerViewHolder;
import com.unicom.wotv.adapter.recyclerview.SimpleRecyclerViewAdapter;
import com.unicom.wotv.bean.db.LeftMenuItem;

import java.util.List;

/**
 * Left menu of resource-logo items. The row at selectedPosition shows its selected logo and the
 * selected text colour; the colours follow the white skin when it is on. Rows change on their next
 * bind, so callers notify the adapter after setSelectedPosition or setWhiteSkin.
 */
public class LeftMenuAdapter4 extends SimpleRecyclerViewAdapter<LeftMenuItem> {

    private Context context;
    private int selectedPosition = 0;
    private boolean whiteSkin = false;

    public LeftMenuAdapter4(Context context, int layoutId, List<LeftMenuItem> items) {
        super(context, layoutId, items);
        this.context = context;
    }

    @Override
    protected void convert(BaseRecyclerViewHolder holder, LeftMenuItem item, int position) {
        ImageView logo = (ImageView) holder.getView(R.id.left_menu_item_logo_iv);
        TextView name = (TextView) holder.getView(R.id.left_menu_item_name_tv);
        // This menu has no edit mode, so the delete button of the shared row layout stays hidden.
        holder.setVisible(R.id.delete_btn, false);
        name.setText(item.getMenuName());
        if (position == selectedPosition) {
            logo.setImageResource(item.getSelectedLogo());
            name.setTextColor(context.getResources().getColor(whiteSkin
                    ? R.color.skin_left_column_txt_color_selected_white : R.color.common_blue));
        } else {
            logo.setImageResource(item.getUnselectedLogo());
            name.setTextColor(context.getResources().getColor(whiteSkin
                    ? R.color.skin_left_column_txt_color_unselected_white : R.color.white));
        }
    }

    public int getSelectedPosition() {
        return selectedPosition;
    }

    public void setSelectedPosition(int selectedPosition) {
        this.selectedPosition = selectedPosition;
    }

    public void setWhiteSkin(boolean whiteSkin) {
        this.whiteSkin = whiteSkin;
    }
}
