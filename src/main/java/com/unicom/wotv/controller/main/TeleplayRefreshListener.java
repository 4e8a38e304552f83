/*
 * Drives FragmentTeleplay's paging from the refresh layout. Pull-down resets pageIndex to 1 and
 * reloads; pull-up increments pageIndex and loads that page for the selected column's typeId.
 */
package com.unicom.wotv.controller.main;

import com.cjj.MaterialRefreshLayout;
import com.cjj.MaterialRefreshListener;

/**
 * Pull down reloads page 1 of the selected column of FragmentTeleplay; pull up loads the next
 * page while there is one.
 */
class TeleplayRefreshListener extends MaterialRefreshListener {

    private final FragmentTeleplay fragment;

    TeleplayRefreshListener(FragmentTeleplay fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onRefresh(MaterialRefreshLayout layout) {
        // With no menu loaded there is no column to request, so the refresh indicator is just
        // closed.
        if (fragment.leftMenuItems == null || fragment.leftMenuItems.isEmpty()) {
            layout.finishRefresh();
            return;
        }
        fragment.pageIndex = 1;
        fragment.loadSeriesList("1", fragment.pageSize + "", fragment.leftMenuItems.get(fragment.selectedPosition).getTypeId());
    }

    @Override
    public void onRefreshLoadMore(MaterialRefreshLayout layout) {
        // pageCount comes from the series list callback; example: pageIndex 3 of pageCount 3 stops
        // here, while 2 of 3 goes on to load page 3.
        if (fragment.leftMenuItems == null || fragment.leftMenuItems.isEmpty() || fragment.pageIndex >= fragment.pageCount) {
            layout.finishRefreshLoadMore();
            return;
        }
        fragment.pageIndex += 1;
        fragment.loadSeriesList(fragment.pageIndex + "", fragment.pageSize + "", fragment.leftMenuItems.get(fragment.selectedPosition).getTypeId());
    }
}
