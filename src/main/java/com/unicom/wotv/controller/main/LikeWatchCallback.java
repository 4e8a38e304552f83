/*
 * Turns a "you may like" reply into TVVideo tiles for FragmentRecommend. It reuses
 * PlayRecordsCallback's conversion and row layout, so this entry and the "mine" entry render the
 * same way.
 */
package com.unicom.wotv.controller.main;

import com.unicom.wotv.bean.network.RecommendLoveDatas;
import com.unicom.wotv.bean.network.RecommendLoveItem;
import com.unicom.wotv.bean.network.TVVideo;
import com.unicom.wotv.http.callback.RecommendLoveCallback;
import com.unicom.wotv.utils.LogUtils;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

/**
 * "You may like" for FragmentRecommend's third entry.
 */
class LikeWatchCallback extends RecommendLoveCallback {

    private final FragmentRecommend fragment;

    LikeWatchCallback(FragmentRecommend fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onResponse(Object response) {
        RecommendLoveDatas datas = (RecommendLoveDatas) response;
        List<TVVideo> videos = new ArrayList<TVVideo>();
        if (datas != null && datas.getRecommendLoveItems() != null) {
            for (RecommendLoveItem item : datas.getRecommendLoveItems()) {
                // Each item becomes one tile holding its cid, image, name and type, and the
                // reply's order is kept.
                videos.add(PlayRecordsCallback.toVideo(item.getCid(), item.getImgUrl(), item.getName(), item.getVideoType()));
            }
        }
        PlayRecordsCallback.showVideos(fragment, videos);
    }

    @Override
    public void onError(Call call, Exception e) {
        LogUtils.log(fragment.tag, e.toString());
        // Passing null gives an empty list, so showVideos hides the list and shows the default
        // layout.
        PlayRecordsCallback.showRecords(fragment, null);
    }
}
