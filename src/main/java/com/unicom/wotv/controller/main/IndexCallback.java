/*
 * Sends both outcomes on to requestChannelList(1), so the channel list loads whether or not the
 * notice arrives.
 */
package com.unicom.wotv.controller.main;

import com.unicom.wotv.bean.network.TodayNoticeData;
import com.unicom.wotv.http.callback.TodayNoticeCallback;
import com.unicom.wotv.utils.LogUtils;

import okhttp3.Call;

/**
 * initIndex reply of FragmentTV: keeps today's notice, then loads the list of all channels.
 */
class IndexCallback extends TodayNoticeCallback {

    private final FragmentTV fragment;

    IndexCallback(FragmentTV fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onResponse(TodayNoticeData response) {
        // A null reply keeps whatever todayNotice was held before.
        if (response != null) {
            fragment.todayNotice = response;
        }
        fragment.requestChannelList(1);
    }

    @Override
    public void onError(Call call, Exception e) {
        LogUtils.log(fragment.logTag, e.toString());
        fragment.requestChannelList(1);
    }
}
