package com.unicom.wotv.controller.main;

import com.cjj.MaterialRefreshLayout;
import com.cjj.MaterialRefreshListener;

/**
 * Pull down reloads page 1 of the selected column of FragmentVideo from the network; pull up
 * loads the next page while there are more videos.
 */
class RefreshListener extends MaterialRefreshListener {

    private final FragmentVideo fragment;

    RefreshListener(FragmentVideo fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onRefresh(MaterialRefreshLayout layout) {
        if (fragment.currentColumnId == null) {
            layout.finishRefresh();
            return;
        }
        fragment.page = 1;
        fragment.requestContent("1", fragment.rowsPerPage * fragment.rowSize + "", fragment.currentColumnId);
    }

    @Override
    public void onRefreshLoadMore(MaterialRefreshLayout layout) {
        int pageSize = fragment.rowsPerPage * fragment.rowSize;
        if (fragment.currentColumnId == null || fragment.page * pageSize >= fragment.total) {
            layout.finishRefreshLoadMore();
            return;
        }
        fragment.requestContent("" + (fragment.page + 1), pageSize + "", fragment.currentColumnId);
    }
}
