/*
 * Serves FragmentTheatre or FragmentVR2, whichever the constructor set. A column list replaces the
 * fragment's menu items, the menu is built, the page is reset to 1 and page 1 of the first column
 * is loaded. A null list or an error shows the error layout.
 */
package com.unicom.wotv.controller.main;

import android.view.View;

import com.unicom.wotv.bean.network.LeftMenuItem;

import java.util.List;

import okhttp3.Call;

/**
 * Columns of FragmentTheatre or FragmentVR2: builds the left menu and loads the first page of the
 * first column.
 */
class TheatreColumnCallback extends ColumnListCallback {

    private final FragmentTheatre theatre;
    private final FragmentVR2 vr;

    TheatreColumnCallback(FragmentTheatre theatre) {
        this.theatre = theatre;
        this.vr = null;
    }

    TheatreColumnCallback(FragmentVR2 vr) {
        this.theatre = null;
        this.vr = vr;
    }

    @Override
    public void onResponse(List<LeftMenuItem> columns) {
        if (columns == null) {
            onError(null, null);
            return;
        }
        if (theatre != null) {
            // leftMenuItems is cleared and refilled in place rather than reassigned.
            theatre.leftMenuItems.clear();
            theatre.leftMenuItems.addAll(columns);
            theatre.buildLeftMenu();
            theatre.pageIndex = 1;
            theatre.loadVideos("1", theatre.pageSize + "", columns.get(0).getTypeId());
        } else {
            vr.leftMenuItems.clear();
            vr.leftMenuItems.addAll(columns);
            vr.buildLeftMenu();
            vr.pageIndex = 1;
            vr.loadVrVideos("1", vr.pageSize + "", columns.get(0).getTypeId());
        }
    }

    @Override
    public void onError(Call call, Exception e) {
        (theatre != null ? theatre.errorLayout : vr.errorLayout).setVisibility(View.VISIBLE);
    }
}
