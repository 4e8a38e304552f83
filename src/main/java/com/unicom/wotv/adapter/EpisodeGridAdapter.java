/*
 * Episode grid adapter that lets the parent bind each cell, then restyles the number view by
 * comparing the row position with one stored index.
 */
package com.unicom.wotv.adapter;

import android.content.Context;

import com.unicom.wotv.R;
import com.unicom.wotv.adapter.listview.BaseListViewHolder;
import com.unicom.wotv.bean.network.TeleplayEpisodesItem;

import java.util.List;

/**
 * Episode number grid that highlights the selected episode, in the colours of TeleplaySetAdapter.
 * The highlight moves on the next redraw after setSelectItemIndex.
 */
public class EpisodeGridAdapter extends TeleplaySetApater {

    /**
     * -1 matches no position, so no cell is highlighted until an index is set.
     */
    private int selectItemIndex = -1;

    public EpisodeGridAdapter(Context context, List<TeleplayEpisodesItem> episodes) {
        super(context, episodes);
    }

    @Override
    public void convert(BaseListViewHolder holder, TeleplayEpisodesItem item, int position) {
        // The parent binds first, so the colour and background chosen below are the last ones
        // applied to the number view.
        super.convert(holder, item, position);
        boolean selected = position == selectItemIndex;
        holder.setTextColor(R.id.list_item_teleplay_set_num_tv, mContext.getResources().getColor(selected
                ? R.color.skin_set_txt_color_selected : R.color.skin_set_txt_color_unselected));
        holder.setBackgroundRes(R.id.list_item_teleplay_set_num_tv, selected
                ? R.drawable.rounded_rectangle_blue_episode : R.drawable.rounded_rectangle_white_episode);
    }

    /**
     * Only stores the index; callers still have to redraw the grid, e.g. with
     * notifyDataSetChanged.
     */
    public void setSelectItemIndex(int selectItemIndex) {
        this.selectItemIndex = selectItemIndex;
    }
}
