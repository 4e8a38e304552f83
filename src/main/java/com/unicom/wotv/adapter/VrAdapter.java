/*
 * TheatreAdapter with its own listener type; VrItemListener adds no methods, so it receives the
 * same (row, video index) taps.
 */
package com.unicom.wotv.adapter;

import android.content.Context;

import com.unicom.wotv.bean.TVVideoList;

import java.util.List;

/**
 * VR video rows, shown and reported as by TheatreAdapter.
 */
public class VrAdapter extends TheatreAdapter {

    public interface VrItemListener extends TheatreItemListener {
    }

    public VrAdapter(Context context, List<? extends TVVideoList> groups) {
        super(context, groups);
    }

    public void setItemListener(VrItemListener listener) {
        super.setItemListener(listener);
    }
}
