package com.unicom.wotv.controller.main;

import android.view.View;

import com.cjj.MaterialRefreshLayout;
import com.unicom.wotv.adapter.TeleplayAdapter;
import com.unicom.wotv.bean.TeleplayGroup;
import com.unicom.wotv.bean.network.TVTeleplay;
import com.unicom.wotv.bean.network.TVTeleplayDatas;
import com.unicom.wotv.http.callback.TvTeleplayCallback;

import java.util.List;

import okhttp3.Call;

/**
 * One page of series of FragmentArts or FragmentTeleplay. A page makes one row of seven tiles
 * (padded with blanks); page 1 replaces the rows, later pages append.
 */
class TeleplaySeriesListCallback extends TvTeleplayCallback {

    private final FragmentArts arts;
    private final FragmentTeleplay teleplay;
    /** Menu entry selected when the request was sent; a reply for another entry is dropped. */
    private final int column;

    TeleplaySeriesListCallback(FragmentArts arts) {
        this.arts = arts;
        this.teleplay = null;
        this.column = arts.selectedMenuIndex;
    }

    TeleplaySeriesListCallback(FragmentTeleplay teleplay) {
        this.arts = null;
        this.teleplay = teleplay;
        this.column = teleplay.selectedPosition;
    }

    @Override
    public void onResponse(TVTeleplayDatas response) {
        MaterialRefreshLayout refreshLayout = arts != null ? arts.refreshLayout : teleplay.refreshLayout;
        List<TeleplayGroup> rows = arts != null ? arts.teleplayList : teleplay.items;
        TeleplayAdapter adapter = arts != null ? arts.teleplayAdapter : teleplay.adapter;
        View errorLayout = arts != null ? arts.errorLayout : teleplay.errorLayout;
        int pageIndex = arts != null ? arts.pageIndex : teleplay.pageIndex;
        int pageSize = arts != null ? arts.pageSize : teleplay.pageSize;
        refreshLayout.finishRefresh();
        refreshLayout.finishRefreshLoadMore();
        if (column != (arts != null ? arts.selectedMenuIndex : teleplay.selectedPosition)) {
            return;
        }
        if (response == null || response.getDatas() == null || response.getDatas().length == 0) {
            if (pageIndex <= 1) {
                rows.clear();
                errorLayout.setVisibility(View.VISIBLE);
                adapter.notifyDataSetChanged();
            }
            return;
        }
        errorLayout.setVisibility(View.GONE);
        if (pageIndex <= 1) {
            rows.clear();
        }
        TeleplayGroup row = new TeleplayGroup();
        for (TVTeleplay item : response.getDatas()) {
            row.getItems().add(item);
        }
        while (row.getItems().size() < pageSize) {
            row.getItems().add(new TVTeleplay());
        }
        rows.add(row);
        int pageCount = (response.getTotal() + pageSize - 1) / pageSize;
        if (arts != null) {
            arts.lastLoadedPage = pageIndex;
        } else {
            teleplay.pageCount = pageCount;
        }
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onError(Call call, Exception e) {
        MaterialRefreshLayout refreshLayout = arts != null ? arts.refreshLayout : teleplay.refreshLayout;
        refreshLayout.finishRefresh();
        refreshLayout.finishRefreshLoadMore();
        if (column != (arts != null ? arts.selectedMenuIndex : teleplay.selectedPosition)) {
            return;
        }
        // Each loaded page is one row, so a failed load-more or pull-down goes back to the last
        // page shown instead of skipping a page or fetching page 2 again.
        if (arts != null) {
            arts.pageIndex = arts.teleplayList.size();
        } else {
            teleplay.pageIndex = teleplay.items.size();
        }
        (arts != null ? arts.errorLayout : teleplay.errorLayout).setVisibility(View.VISIBLE);
    }
}
