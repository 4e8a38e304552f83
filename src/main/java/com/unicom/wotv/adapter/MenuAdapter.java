/*
 * Lists menu entries by name in a recycler view. While edit mode is on, each entry that is not
 * fixed also shows a delete button.
 */
package com.unicom.wotv.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.unicom.wotv.R;
import com.unicom.wotv.adapter.recyclerview.BaseRecyclerViewHolder;
import com.unicom.wotv.adapter.recyclerview.SimpleRecyclerViewAdapter;
import com.unicom.wotv.bean.network.Menu;

import java.util.List;

/**
 * 栏目adapter
 */
public class MenuAdapter extends SimpleRecyclerViewAdapter {

    /**
     * Read only at bind time; rows already on screen change after setEditMode only once the caller
     * refreshes the adapter.
     */
    private boolean editMode = false;

    public MenuAdapter(Context context, int layoutId) {
        super(context, layoutId);
    }

    public MenuAdapter(Context context, int layoutId, List data) {
        super(context, layoutId, data);
    }

    @Override
    protected void convert(BaseRecyclerViewHolder holder, Object o, int i) {
        bindItem(holder, (Menu) o, i);
    }

    protected void bindItem(BaseRecyclerViewHolder holder, Menu item, int position) {
        ImageView deleteBtn = (ImageView) holder.getView(R.id.delete_btn);
        TextView itemTV = (TextView) holder.getView(R.id.menu_name);

        // Fixed entries never show the button, even in edit mode.
        if (isEditMode() && !item.getFixed()) {
            deleteBtn.setVisibility(View.VISIBLE);
        } else {
            // Setting GONE also hides a button left visible on a recycled row.
            deleteBtn.setVisibility(View.GONE);
        }
        itemTV.setText(item.getMenu_name());
    }

    public boolean isEditMode() {
        return editMode;
    }

    public void setEditMode(boolean editMode) {
        this.editMode = editMode;
    }
}
