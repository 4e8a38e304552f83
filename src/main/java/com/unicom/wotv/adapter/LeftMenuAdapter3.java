/*
 * Backs a ListView of LeftMenuItem rows, each made of a logo and a name. getView caches the views
 * in a LeftMenuViewHolder and records the name's original text colours when the row is created. On
 * every bind it resets the row to its unselected logo and those colours. Position 0 gets the
 * selected logo and common_blue text only on its first bind after construction, because a one-shot
 * flag is then cleared.
 */
package com.unicom.wotv.adapter;

import android.content.Context;
import android.content.res.ColorStateList;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.unicom.wotv.R;
import com.unicom.wotv.bean.db.LeftMenuItem;

import java.util.List;

/**
 * 左侧栏目分类适配器
 */
public class LeftMenuAdapter3 extends BaseAdapter {
    private Context context;
    private List<LeftMenuItem> items;
    private int selectedPosition = 0;
    /**
     * One-shot flag: true until position 0 is first bound, then false for the adapter's lifetime.
     * When position 0 is bound again after scrolling or a refresh, it shows as unselected.
     */
    private boolean highlightPending = true;

    public LeftMenuAdapter3(Context context, List<LeftMenuItem> items) {
        this.context = context;
        this.items = items;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        LeftMenuViewHolder holder;
        if (convertView == null) {
            holder = new LeftMenuViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.list_item_left_menu, null);
            holder.logoView = (ImageView) convertView.findViewById(R.id.left_menu_item_logo_iv);
            holder.nameView = (TextView) convertView.findViewById(R.id.left_menu_item_name_tv);
            // Captured from the freshly inflated view before any colour change. Restoring it on
            // each bind undoes the blue that a recycled row may still carry.
            holder.defaultTextColors = holder.nameView.getTextColors();
            convertView.setTag(holder);
        } else {
            holder = (LeftMenuViewHolder) convertView.getTag();
        }

        // A recycled row may still show a selected logo, so every bind starts from the unselected
        // one.
        holder.logoView.setImageResource(items.get(position).getUnselectedLogo());
        holder.nameView.setText(items.get(position).getMenuName());
        holder.nameView.setTextColor(holder.defaultTextColors);
        if (position == 0 && highlightPending) {
            holder.logoView.setImageResource(items.get(position).getSelectedLogo());
            holder.nameView.setTextColor(context.getResources().getColor(R.color.common_blue));
            highlightPending = false;
        }
        return convertView;
    }

    public int getSelectedPosition() {

        return selectedPosition;
    }

    public void setSelectedPosition(int selectedPosition) {
        this.selectedPosition = selectedPosition;
    }

    public class LeftMenuViewHolder {
        public TextView nameView;
        public ImageView logoView;
        public ColorStateList defaultTextColors;
    }
}
