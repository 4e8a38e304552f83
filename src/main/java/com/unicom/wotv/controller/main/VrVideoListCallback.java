package com.unicom.wotv.controller.main;

import android.view.View;

import com.unicom.wotv.bean.VideoGroup;
import com.unicom.wotv.bean.network.TVVideo;
import com.unicom.wotv.bean.network.TVVideoDatas;
import com.unicom.wotv.http.callback.TvVideoCallback;

import okhttp3.Call;

/**
 * One page of videos of FragmentVR2, shown as one row; page 1 replaces the rows, later pages
 * append. An empty first page clears the list and shows the error layout.
 */
class VrVideoListCallback extends TvVideoCallback {

    private final FragmentVR2 fragment;

    VrVideoListCallback(FragmentVR2 fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onResponse(TVVideoDatas response) {
        fragment.refreshLayout.finishRefresh();
        fragment.refreshLayout.finishRefreshLoadMore();
        TVVideo[] videos = response == null ? null : response.getDatas();
        if (videos == null || videos.length == 0) {
            if (fragment.pageIndex <= 1) {
                fragment.clearList();
            }
            return;
        }
        fragment.errorLayout.setVisibility(View.GONE);
        if (fragment.pageIndex <= 1) {
            fragment.items.clear();
        }
        VideoGroup row = new VideoGroup();
        for (TVVideo video : videos) {
            row.getVideos().add(video);
        }
        fragment.items.add(row);
        fragment.pageCount = (response.getTotal() + fragment.pageSize - 1) / fragment.pageSize;
        fragment.adapter.notifyDataSetChanged();
    }

    @Override
    public void onError(Call call, Exception e) {
        fragment.refreshLayout.finishRefresh();
        fragment.refreshLayout.finishRefreshLoadMore();
        fragment.errorLayout.setVisibility(View.VISIBLE);
    }
}
