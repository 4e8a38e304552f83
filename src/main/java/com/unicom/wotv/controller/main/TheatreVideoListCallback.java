package com.unicom.wotv.controller.main;

import android.view.View;

import com.cjj.MaterialRefreshLayout;
import com.unicom.wotv.adapter.TheatreAdapter;
import com.unicom.wotv.bean.VideoGroup;
import com.unicom.wotv.bean.network.TVVideo;
import com.unicom.wotv.bean.network.TVVideoDatas;
import com.unicom.wotv.http.callback.TvVideoCallback;

import java.util.List;

import okhttp3.Call;

/**
 * One page of videos of FragmentTheatre or FragmentVR2, shown as one row; page 1 replaces the rows,
 * later pages append. An empty first page clears the list and shows the error layout.
 */
class TheatreVideoListCallback extends TvVideoCallback {

    private final FragmentTheatre theatre;
    private final FragmentVR2 vr;
    /** Column selected when the request was sent; a reply for another column is dropped. */
    private final int column;

    TheatreVideoListCallback(FragmentTheatre theatre) {
        this.theatre = theatre;
        this.vr = null;
        this.column = theatre.selectedColumn;
    }

    TheatreVideoListCallback(FragmentVR2 vr) {
        this.theatre = null;
        this.vr = vr;
        this.column = vr.selectedColumn;
    }

    @Override
    public void onResponse(TVVideoDatas response) {
        MaterialRefreshLayout refreshLayout = theatre != null ? theatre.refreshLayout : vr.refreshLayout;
        List<VideoGroup> items = theatre != null ? theatre.items : vr.items;
        TheatreAdapter adapter = theatre != null ? theatre.adapter : vr.adapter;
        View errorLayout = theatre != null ? theatre.errorLayout : vr.errorLayout;
        int pageIndex = theatre != null ? theatre.pageIndex : vr.pageIndex;
        int pageSize = theatre != null ? theatre.pageSize : vr.pageSize;
        refreshLayout.finishRefresh();
        refreshLayout.finishRefreshLoadMore();
        if (column != (theatre != null ? theatre.selectedColumn : vr.selectedColumn)) {
            return;
        }
        TVVideo[] videos = response == null ? null : response.getDatas();
        if (videos == null || videos.length == 0) {
            if (pageIndex <= 1 && theatre != null) {
                theatre.clearList();
            } else if (pageIndex <= 1) {
                vr.clearList();
            }
            return;
        }
        errorLayout.setVisibility(View.GONE);
        if (pageIndex <= 1) {
            items.clear();
        }
        VideoGroup row = new VideoGroup();
        for (TVVideo video : videos) {
            row.getVideos().add(video);
        }
        items.add(row);
        int pageCount = (response.getTotal() + pageSize - 1) / pageSize;
        if (theatre != null) {
            theatre.pageCount = pageCount;
        } else {
            vr.pageCount = pageCount;
        }
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onError(Call call, Exception e) {
        MaterialRefreshLayout refreshLayout = theatre != null ? theatre.refreshLayout : vr.refreshLayout;
        refreshLayout.finishRefresh();
        refreshLayout.finishRefreshLoadMore();
        if (column != (theatre != null ? theatre.selectedColumn : vr.selectedColumn)) {
            return;
        }
        // Each loaded page is one row, so a failed load-more or pull-down goes back to the last
        // page shown instead of skipping a page or fetching page 2 again.
        if (theatre != null) {
            theatre.pageIndex = theatre.items.size();
        } else {
            vr.pageIndex = vr.items.size();
        }
        (theatre != null ? theatre.errorLayout : vr.errorLayout).setVisibility(View.VISIBLE);
    }
}
