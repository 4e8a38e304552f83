package com.unicom.wotv.controller.main;

import android.view.View;

import com.unicom.wotv.bean.network.LeftMenuItem;

import java.util.List;

import okhttp3.Call;

/**
 * Columns of FragmentTheatre: builds the left menu and loads the first page of the first column.
 */
class TheatreColumnCallback extends ColumnListCallback {

    private final FragmentTheatre fragment;

    TheatreColumnCallback(FragmentTheatre fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onResponse(List<LeftMenuItem> columns) {
        if (columns == null) {
            fragment.errorLayout.setVisibility(View.VISIBLE);
            return;
        }
        fragment.leftMenuItems.clear();
        fragment.leftMenuItems.addAll(columns);
        fragment.buildLeftMenu();
        fragment.pageIndex = 1;
        fragment.loadVideos("1", fragment.pageSize + "", columns.get(0).getTypeId());
    }

    @Override
    public void onError(Call call, Exception e) {
        fragment.errorLayout.setVisibility(View.VISIBLE);
    }
}
