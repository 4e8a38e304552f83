package com.unicom.wotv.adapter;

import android.content.Context;

import java.util.List;

/**
 * Rows of the VR column: the VideoPageSecondAdapter layout. videoGroups holds TVVideoList rows (or
 * a subclass).
 */
public class VrVideoListAdapter extends VideoPageSecondAdapter {

    public VrVideoListAdapter(Context context, int layoutId, List videoGroups) {
        super(context, layoutId, videoGroups);
    }
}
