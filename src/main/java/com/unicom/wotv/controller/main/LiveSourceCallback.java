package com.unicom.wotv.controller.main;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.unicom.wotv.bean.network.TVChannelInfoDemo;
import com.unicom.wotv.utils.LogUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import okhttp3.Call;

/**
 * LiveSource reply for the channel at the given index of FragmentTV.allChannels: stores its two
 * stream addresses, then starts the order check, which plays the channel when it ends.
 */
class LiveSourceCallback extends StringCallback {

    private final FragmentTV fragment;
    private final int index;

    LiveSourceCallback(FragmentTV fragment, int index) {
        this.fragment = fragment;
        this.index = index;
    }

    @Override
    public void onResponse(String response) {
        if (response == null || response.indexOf("{") < 0) {
            return;
        }
        // Any text before the JSON object is dropped.
        TVChannelInfoDemo info;
        try {
            info = new Gson().fromJson(response.substring(response.indexOf("{")), TVChannelInfoDemo.class);
        } catch (JsonSyntaxException e) {
            return;
        }
        if (info != null && index < fragment.allChannels.size()) {
            fragment.allChannels.get(index).setC_resUrl(info.getC_resUrl());
            fragment.allChannels.get(index).setH_resUrl(info.getH_resUrl());
            fragment.channelPlayer.checkOrderStatus();
        }
    }

    @Override
    public void onError(Call call, Exception e) {
        LogUtils.log(fragment.logTag, e.toString());
    }
}
