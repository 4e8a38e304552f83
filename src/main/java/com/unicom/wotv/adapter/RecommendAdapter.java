package com.unicom.wotv.adapter;

import android.content.Context;

import java.util.List;

/**
 * Recommended video rows (TVVideoList rows or a subclass) laid out and opened as by
 * VideoPageAdapter.
 */
public class RecommendAdapter extends VideoPageAdapter {

    public RecommendAdapter(Context context, List videoGroups) {
        super(context, videoGroups);
    }
}
