/*
 * Receives one channelList reply for FragmentTV and hands it to applyChannels. type only appears
 * in the error log, so a failed group can be told apart from the others.
 */
package com.unicom.wotv.controller.main;

import com.unicom.wotv.bean.network.ChannelsData;
import com.unicom.wotv.http.callback.SopcastChannelsCallback;
import com.unicom.wotv.utils.CrashHandler;
import com.unicom.wotv.utils.LogUtils;

import okhttp3.Call;

/**
 * channelList reply of FragmentTV for one channel group.
 */
class ChannelListCallback extends SopcastChannelsCallback {

    private final FragmentTV fragment;
    private final int type;

    ChannelListCallback(FragmentTV fragment, int type) {
        this.fragment = fragment;
        this.type = type;
    }

    @Override
    public void onResponse(Object response) {
        try {
            // The reply is cast to ChannelsData; a bad cast or any failure in applyChannels is
            // recorded through CrashHandler and does not reach the caller.
            fragment.applyChannels((ChannelsData) response);
        } catch (Exception e) {
            CrashHandler.getInstance().recordException(fragment.logTag, e);
        }
    }

    @Override
    public void onError(Call call, Exception e) {
        // A failure is only logged: no retry happens and the channel list stays as it was.
        LogUtils.log(fragment.logTag, "channelList " + type + ": " + e);
    }
}
