/*
 * Handles both gestures of FragmentArts' refresh layout by changing fragment.pageIndex and calling
 * loadSeries with string page, size and type arguments. The type comes from menuItems at
 * selectedMenuIndex. When there is no menu, the spinner is stopped and nothing is loaded.
 */
package com.unicom.wotv.controller.main;

import com.cjj.MaterialRefreshLayout;
import com.cjj.MaterialRefreshListener;

/**
 * Pull down reloads page 1 of the selected column of FragmentArts; pull up loads the next page.
 */
class ArtsRefreshListener extends MaterialRefreshListener {

    private final FragmentArts fragment;

    ArtsRefreshListener(FragmentArts fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onRefresh(MaterialRefreshLayout layout) {
        if (fragment.menuItems == null || fragment.menuItems.isEmpty()) {
            layout.finishRefresh();
            return;
        }
        // pageIndex is reset before the request, so a later load-more counts on from page 1.
        fragment.pageIndex = 1;
        fragment.loadSeries("1", fragment.pageSize + "", fragment.menuItems.get(fragment.selectedMenuIndex).getTypeId());
    }

    @Override
    public void onRefreshLoadMore(MaterialRefreshLayout layout) {
        // Load-more is refused while lastLoadedPage is below pageIndex. For example, with
        // pageIndex 3 and lastLoadedPage 2 nothing is requested, and when both are 3 page 4 is
        // asked for.
        if (fragment.menuItems == null || fragment.menuItems.isEmpty() || fragment.lastLoadedPage < fragment.pageIndex) {
            layout.finishRefreshLoadMore();
            return;
        }
        // pageIndex is advanced before the request is sent, and the new value is what goes to
        // loadSeries.
        fragment.pageIndex += 1;
        fragment.loadSeries(fragment.pageIndex + "", fragment.pageSize + "", fragment.menuItems.get(fragment.selectedMenuIndex).getTypeId());
    }
}
