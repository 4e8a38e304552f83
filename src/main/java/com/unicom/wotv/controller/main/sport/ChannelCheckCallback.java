/*
 * Parses the sport channel check reply with Gson and acts on its status string. Status "0" plays
 * the current channel, "2" shows the message and then opens the returned H5 address, and "1" only
 * shows the message. A null reply or any other status does nothing, and request errors are only
 * logged.
 */
package com.unicom.wotv.controller.main.sport;

import android.widget.Toast;

import com.google.gson.Gson;
import com.unicom.wotv.bean.network.SportAuth;
import com.unicom.wotv.utils.LogUtils;
import com.unicom.wotv.utils.Logger;
import com.zhy.http.okhttp.callback.Callback;

import okhttp3.Call;
import okhttp3.Response;

/**
 * checkSportChannel reply of SportSubjectFragment: "0" plays the current channel, "2" opens the
 * page the reply names, "1" only shows its message.
 */
class ChannelCheckCallback extends Callback<SportAuth> {

    private final SportSubjectFragment fragment;

    ChannelCheckCallback(SportSubjectFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public SportAuth parseNetworkResponse(Response response) throws Exception {
        // The body is read once here, logged, and then mapped to SportAuth. Malformed JSON makes
        // Gson throw out of this method.
        String json = response.body().string();
        LogUtils.log("HTTP", json);
        return new Gson().fromJson(json, SportAuth.class);
    }

    @Override
    public void onResponse(SportAuth auth) {
        if (auth == null) {
            return;
        }
        if ("0".equals(auth.getStatus())) {
            fragment.playCurrentChannel();
        } else if ("2".equals(auth.getStatus())) {
            Toast.makeText(fragment.getActivity(), auth.getMessage(), Toast.LENGTH_SHORT).show();
            fragment.openWebPage(auth.getH5Url());
        } else if ("1".equals(auth.getStatus())) {
            Toast.makeText(fragment.getActivity(), auth.getMessage(), Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onError(Call call, Exception e) {
        Logger.e(fragment.TAG, e.toString());
    }
}
