/*
 * Turns play-record replies into FragmentRecommend tiles and holds the helpers LikeWatchCallback
 * also calls. toVideo builds one TVVideo from four fields, and showRecords converts a record array
 * with it. showVideos then lays the videos out in rows of pageSize in fragment.dataList and
 * switches between the list and the default layout. A null reply and an error both take the same
 * path with no items.
 */
package com.unicom.wotv.controller.main;

import android.view.View;

import com.unicom.wotv.bean.VideoGroup;
import com.unicom.wotv.bean.network.PlayRecordDatas;
import com.unicom.wotv.bean.network.PlayRecordItem;
import com.unicom.wotv.bean.network.TVVideo;
import com.unicom.wotv.http.callback.PlayRecordCallback;
import com.unicom.wotv.utils.LogUtils;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

/**
 * Play records of the user for FragmentRecommend's "mine" entry.
 */
class PlayRecordsCallback extends PlayRecordCallback {

    private final FragmentRecommend fragment;

    PlayRecordsCallback(FragmentRecommend fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onResponse(PlayRecordDatas response) {
        showRecords(fragment, response == null ? null : response.getPlayRecordItem());
    }

    @Override
    public void onError(Call call, Exception e) {
        LogUtils.log(fragment.tag, e.toString());
        showRecords(fragment, null);
    }

    static void showRecords(FragmentRecommend fragment, PlayRecordItem[] items) {
        List<TVVideo> videos = new ArrayList<TVVideo>();
        if (items != null) {
            for (PlayRecordItem item : items) {
                videos.add(toVideo(item.getCid(), item.getImgUrl(), item.getName(), item.getVideoType()));
            }
        }
        showVideos(fragment, videos);
    }

    static TVVideo toVideo(String cid, String imgUrl, String name, String videoType) {
        TVVideo video = new TVVideo();
        video.setCid(cid);
        video.setImgUrl(imgUrl);
        video.setVideoName(name);
        video.setVideoType(videoType);
        return video;
    }

    /**
     * Rows of pageSize videos, the last one padded with blank videos. No videos shows the default
     * layout instead of the list.
     */
    static void showVideos(FragmentRecommend fragment, List<TVVideo> videos) {
        // Returns before dataList is cleared, so the previous rows are still held while the list
        // is hidden.
        if (videos.isEmpty()) {
            fragment.rightListView.setVisibility(View.GONE);
            fragment.defaultLayout.setVisibility(View.VISIBLE);
            return;
        }
        fragment.dataList.clear();
        // Example: 7 videos with pageSize 3 give rows starting at 0, 3 and 6; the last row holds
        // video 6 plus two blank TVVideos, so every row has exactly pageSize entries.
        for (int i = 0; i < videos.size(); i += fragment.pageSize) {
            VideoGroup row = new VideoGroup();
            for (int j = i; j < i + fragment.pageSize; j++) {
                row.getVideos().add(j < videos.size() ? videos.get(j) : new TVVideo());
            }
            fragment.dataList.add(row);
        }
        fragment.rightListView.setVisibility(View.VISIBLE);
        fragment.defaultLayout.setVisibility(View.GONE);
        // The adapter is notified only after the rows are rebuilt and the list is visible, so it
        // draws the new dataList.
        fragment.recommendAdapter.notifyDataSetChanged();
    }
}
