/*
 * Pages FragmentTheatre or FragmentVR2 from the refresh layout, whichever the constructor set.
 * Pull-down loads page 1, and pull-up loads the page after pageIndex until pageCount is reached.
 * Both go through load, which sets pageIndex before requesting the selected column's typeId.
 */
package com.unicom.wotv.controller.main;

import com.cjj.MaterialRefreshLayout;
import com.cjj.MaterialRefreshListener;
import com.unicom.wotv.bean.network.LeftMenuItem;

import java.util.List;

/**
 * Pull down reloads page 1 of the selected column of FragmentTheatre or FragmentVR2; pull up loads
 * the next page while there is one.
 */
class TheatreRefreshListener extends MaterialRefreshListener {

    private final FragmentTheatre theatre;
    private final FragmentVR2 vr;

    TheatreRefreshListener(FragmentTheatre theatre) {
        this.theatre = theatre;
        this.vr = null;
    }

    TheatreRefreshListener(FragmentVR2 vr) {
        this.theatre = null;
        this.vr = vr;
    }

    @Override
    public void onRefresh(MaterialRefreshLayout layout) {
        List<LeftMenuItem> columns = theatre != null ? theatre.leftMenuItems : vr.leftMenuItems;
        // No columns means no typeId to request, so the refresh indicator is just closed.
        if (columns.isEmpty()) {
            layout.finishRefresh();
            return;
        }
        load(1);
    }

    @Override
    public void onRefreshLoadMore(MaterialRefreshLayout layout) {
        List<LeftMenuItem> columns = theatre != null ? theatre.leftMenuItems : vr.leftMenuItems;
        int pageIndex = theatre != null ? theatre.pageIndex : vr.pageIndex;
        int pageCount = theatre != null ? theatre.pageCount : vr.pageCount;
        // Example: pageIndex 2 with pageCount 5 loads page 3, while pageIndex 5 closes load-more
        // without a request.
        if (columns.isEmpty() || pageIndex >= pageCount) {
            layout.finishRefreshLoadMore();
            return;
        }
        load(pageIndex + 1);
    }

    /** Makes page the current page and loads it for the selected column. */
    private void load(int page) {
        if (theatre != null) {
            // pageIndex is set before the request so that the video list callback can tell page 1,
            // which replaces the rows, from later pages, which append.
            theatre.pageIndex = page;
            theatre.loadVideos(page + "", theatre.pageSize + "", theatre.leftMenuItems.get(theatre.selectedColumn).getTypeId());
        } else {
            vr.pageIndex = page;
            vr.loadVrVideos(page + "", vr.pageSize + "", vr.leftMenuItems.get(vr.selectedColumn).getTypeId());
        }
    }
}
