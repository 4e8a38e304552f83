/*
 * Binds RecommendRightChannelItem rows, each with a channel name and a delete button. The button
 * depends on an adapter-wide edit-mode flag that callers set through setEditMode.
 */
package com.unicom.wotv.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.unicom.wotv.R;
import com.unicom.wotv.adapter.recyclerview.BaseRecyclerViewHolder;
import com.unicom.wotv.adapter.recyclerview.SimpleRecyclerViewAdapter;
import com.unicom.wotv.bean.network.RecommendRightChannelItem;

import java.util.List;

public class RecommendRightChannelAdapter extends SimpleRecyclerViewAdapter{

    private boolean editMode = false;
    public RecommendRightChannelAdapter(Context context, int item) {
        super(context, item);
    }


    public RecommendRightChannelAdapter(Context context, int item, List items) {
        super(context, item, items);
    }

    @Override
    protected void convert(BaseRecyclerViewHolder viewHolder, Object item, int position) {
        bindChannel(viewHolder, (RecommendRightChannelItem) item, position);
    }

    protected void bindChannel(BaseRecyclerViewHolder viewHolder,
                               RecommendRightChannelItem channelItem, int position) {
        ImageView delete = (ImageView) viewHolder.getView(R.id.delete_btn);
        TextView menuName = (TextView) viewHolder.getView(R.id.menu_name);
        // A channel whose id is "0" never shows delete. Because the "0".equals order is used, a
        // null id does not throw and counts as deletable in edit mode.
        if (isEditMode() && !"0".equals(channelItem.getChannelId())) {
            delete.setVisibility(View.VISIBLE);
        } else {
            delete.setVisibility(View.GONE);
        }
        menuName.setText(channelItem.getChannelName());
    }


    public boolean isEditMode() {
        return editMode;
    }

    /**
     * This only stores the flag. Rows already bound keep their button state until they are bound
     * again.
     */
    public void setEditMode(boolean editMode) {
        this.editMode = editMode;
    }
}
