/*
 * Each constructor sets one fragment and leaves the other null, and both callbacks branch on
 * whether arts is set. A column list is stored, the menu is built, the page is reset to 1 and page
 * 1 of the first column's typeId is requested. A null list or an error shows that fragment's error
 * layout.
 */
package com.unicom.wotv.controller.main;

import android.view.View;

import com.unicom.wotv.bean.network.LeftMenuItem;

import java.util.List;

import okhttp3.Call;

/**
 * Columns of FragmentArts or FragmentTeleplay: builds the left menu and loads the first page of
 * the first column.
 */
class TeleplayColumnCallback extends ColumnListCallback {

    private final FragmentArts arts;
    private final FragmentTeleplay teleplay;

    TeleplayColumnCallback(FragmentArts arts) {
        this.arts = arts;
        this.teleplay = null;
    }

    TeleplayColumnCallback(FragmentTeleplay teleplay) {
        this.arts = null;
        this.teleplay = teleplay;
    }

    @Override
    public void onResponse(List<LeftMenuItem> columns) {
        if (columns == null) {
            // A null list reuses onError with a null call and exception, which only shows the
            // error layout.
            onError(null, null);
            return;
        }
        if (arts != null) {
            arts.menuItems = columns;
            arts.initLeftMenu();
            arts.pageIndex = 1;
            arts.loadSeries("1", arts.pageSize + "", columns.get(0).getTypeId());
        } else {
            teleplay.leftMenuItems = columns;
            teleplay.buildLeftMenu();
            teleplay.pageIndex = 1;
            teleplay.loadSeriesList("1", teleplay.pageSize + "", columns.get(0).getTypeId());
        }
    }

    @Override
    public void onError(Call call, Exception e) {
        if (arts != null) {
            arts.errorLayout.setVisibility(View.VISIBLE);
        } else {
            teleplay.errorLayout.setVisibility(View.VISIBLE);
        }
    }
}
