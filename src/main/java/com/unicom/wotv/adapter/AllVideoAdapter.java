package com.unicom.wotv.adapter;

import android.content.Context;

import java.util.List;

/**
 * Rows of the "all" column: the VideoPageAdapter3 layout without tip bars. videoGroups holds
 * TVVideoList rows (or a subclass).
 */
public class AllVideoAdapter extends VideoPageAdapter3 {

    public AllVideoAdapter(Context context, int layoutId, List videoGroups) {
        super(context, layoutId, videoGroups, null, null);
    }
}
