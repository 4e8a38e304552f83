package com.unicom.wotv.adapter;

import android.content.Context;

import com.unicom.wotv.bean.network.TeleplayRecommendItem;

import java.util.List;

/**
 * Recommended episodes in the vertical list of TeleplayVerticalListHotPartAdapter, whose contents
 * can be replaced in one call.
 */
public class RecommendListAdapter extends TeleplayVerticalListHotPartAdapter {

    public RecommendListAdapter(Context context, List<TeleplayRecommendItem> recommendList) {
        super(context, recommendList);
    }

    /**
     * Replaces the shown items (the list given to the constructor) with items and redraws.
     */
    public void notifyDataSetChanged(List<TeleplayRecommendItem> items) {
        mDatas.clear();
        mDatas.addAll(items);
        notifyDataSetChanged();
    }
}
