package com.unicom.wotv.controller.main;

import com.cjj.MaterialRefreshLayout;
import com.cjj.MaterialRefreshListener;

/**
 * Pull down reloads page 1 of the selected column of FragmentVR2; pull up loads the next page
 * while there is one.
 */
class VrRefreshListener extends MaterialRefreshListener {

    private final FragmentVR2 fragment;

    VrRefreshListener(FragmentVR2 fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onRefresh(MaterialRefreshLayout layout) {
        if (fragment.leftMenuItems.isEmpty()) {
            layout.finishRefresh();
            return;
        }
        fragment.pageIndex = 1;
        fragment.loadVrVideos("1", fragment.pageSize + "", fragment.leftMenuItems.get(fragment.selectedColumn).getTypeId());
    }

    @Override
    public void onRefreshLoadMore(MaterialRefreshLayout layout) {
        if (fragment.leftMenuItems.isEmpty() || fragment.pageIndex >= fragment.pageCount) {
            layout.finishRefreshLoadMore();
            return;
        }
        fragment.pageIndex += 1;
        fragment.loadVrVideos(fragment.pageIndex + "", fragment.pageSize + "", fragment.leftMenuItems.get(fragment.selectedColumn).getTypeId());
    }
}
