package com.unicom.wotv.controller.main;

import com.cjj.MaterialRefreshLayout;
import com.cjj.MaterialRefreshListener;

/**
 * Pull down reloads page 1 of the selected column of FragmentTheatre; pull up loads the next page
 * while there is one.
 */
class TheatreRefreshListener extends MaterialRefreshListener {

    private final FragmentTheatre fragment;

    TheatreRefreshListener(FragmentTheatre fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onRefresh(MaterialRefreshLayout layout) {
        if (fragment.leftMenuItems.isEmpty()) {
            layout.finishRefresh();
            return;
        }
        fragment.pageIndex = 1;
        fragment.loadVideos("1", fragment.pageSize + "", fragment.leftMenuItems.get(fragment.selectedColumn).getTypeId());
    }

    @Override
    public void onRefreshLoadMore(MaterialRefreshLayout layout) {
        if (fragment.leftMenuItems.isEmpty() || fragment.pageIndex >= fragment.pageCount) {
            layout.finishRefreshLoadMore();
            return;
        }
        fragment.pageIndex += 1;
        fragment.loadVideos(fragment.pageIndex + "", fragment.pageSize + "", fragment.leftMenuItems.get(fragment.selectedColumn).getTypeId());
    }
}
