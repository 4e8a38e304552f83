/*
 * Shows the channel name of each RecommendRightChannelItem in the menu_name text view of a
 * recycler row, with no other views bound.
 */
package com.unicom.wotv.adapter;

import android.content.Context;
import android.widget.TextView;

import com.unicom.wotv.R;
import com.unicom.wotv.adapter.recyclerview.BaseRecyclerViewHolder;
import com.unicom.wotv.adapter.recyclerview.SimpleRecyclerViewAdapter;
import com.unicom.wotv.bean.network.RecommendRightChannelItem;

import java.util.List;

/**
 * @描述 频道名称
 */

public class RecommendChannelNameAdapter extends SimpleRecyclerViewAdapter{

    public RecommendChannelNameAdapter(Context context, int item) {
        super(context, item);
    }

    public RecommendChannelNameAdapter(Context context, int item, List items) {
        super(context, item, items);
    }

    @Override
    protected void convert(BaseRecyclerViewHolder viewHolder, Object item, int position) {
        // Items must be RecommendRightChannelItem objects, or this cast throws ClassCastException.
        bindChannelName(viewHolder, (RecommendRightChannelItem) item, position);
    }

    /**
     * Unlike RecommendRightChannelAdapter, this binding has no delete button or edit mode.
     */
    protected void bindChannelName(BaseRecyclerViewHolder viewHolder,
                               RecommendRightChannelItem channelItem, int position) {

        TextView menuName = (TextView) viewHolder.getView(R.id.menu_name);
        menuName.setText(channelItem.getChannelName());
    }

}
