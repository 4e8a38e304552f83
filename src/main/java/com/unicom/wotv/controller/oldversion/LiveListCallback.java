/*
 * Appends the live channels of a reply to the activity's channels list and refreshes
 * channelAdapter. Errors are only logged under the activity's tag.
 */
package com.unicom.wotv.controller.oldversion;

import com.unicom.wotv.bean.network.TVChannelProgramDatas;
import com.unicom.wotv.network.callback.TVChannelProgramDatasCallback;
import com.unicom.wotv.utils.LogUtils;

import java.util.Arrays;

import okhttp3.Call;

/**
 * live reply of SopcastVideoListInfoActivity: the channels are added to its list.
 */
class LiveListCallback extends TVChannelProgramDatasCallback {

    private final SopcastVideoListInfoActivity activity;

    LiveListCallback(SopcastVideoListInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(TVChannelProgramDatas response) {
        // A null reply or a null data array leaves the list as it is.
        if (response != null && response.getDatas() != null) {
            // The new channels are added to the existing entries, which are not cleared first.
            activity.channels.addAll(Arrays.asList(response.getDatas()));
            activity.channelAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onError(Call call, Exception e) {
        LogUtils.log(activity.tag, e.toString());
    }
}
