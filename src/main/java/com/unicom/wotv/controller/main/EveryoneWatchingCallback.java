/*
 * Sends both outcomes to PlayRecordsCallback.showRecords: the reply's play records on success, and
 * null on error or when the reply is null. showRecords therefore has to accept null.
 */
package com.unicom.wotv.controller.main;

import com.unicom.wotv.bean.network.RecommendAllDatas;
import com.unicom.wotv.http.callback.RecommendAllCallback;
import com.unicom.wotv.utils.LogUtils;

import okhttp3.Call;

/**
 * "Everyone is watching" for FragmentRecommend's first entry.
 */
class EveryoneWatchingCallback extends RecommendAllCallback {

    private final FragmentRecommend fragment;

    EveryoneWatchingCallback(FragmentRecommend fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onResponse(Object response) {
        // The reply is cast without a check, so a reply of another type throws here.
        RecommendAllDatas datas = (RecommendAllDatas) response;
        PlayRecordsCallback.showRecords(fragment, datas == null ? null : datas.getPlayRecordItem());
    }

    @Override
    public void onError(Call call, Exception e) {
        LogUtils.log(fragment.tag, e.toString());
        PlayRecordsCallback.showRecords(fragment, null);
    }
}
