/*
 * Handles the sport video list reply for FamousColumnFragment. parseNetworkResponse turns the body
 * into SportSubjectData, and onResponse then writes into the fragment's shared sportSubjects list,
 * adapter and gallery.
 */
package com.unicom.wotv.controller.main.sport;

import com.google.gson.Gson;
import com.unicom.wotv.bean.network.SportSubjectData;
import com.unicom.wotv.utils.CrashHandler;
import com.unicom.wotv.utils.LogUtils;
import com.zhy.http.okhttp.callback.Callback;

import okhttp3.Call;
import okhttp3.Response;

/**
 * sportVideoList reply of FamousColumnFragment: a good reply replaces the subjects, adds the loop
 * copies and centres the gallery on the first real subject.
 */
class VideoListCallback2 extends Callback<SportSubjectData> {

    private final FamousColumnFragment fragment;

    VideoListCallback2(FamousColumnFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public SportSubjectData parseNetworkResponse(Response response) throws Exception {
        String json = response.body().string();
        LogUtils.log("HTTP", json);
        return new Gson().fromJson(json, SportSubjectData.class);
    }

    @Override
    public void onResponse(SportSubjectData data) {
        try {
            // Only a reply with status "0" and a non-empty list replaces the data; any other reply
            // leaves the subjects already shown in place.
            if (data != null && "0".equals(data.getStatus()) && data.getDatas() != null && !data.getDatas().isEmpty()) {
                fragment.sportSubjects.clear();
                fragment.sportSubjects.addAll(data.getDatas());
                fragment.addLoopItems();
                fragment.adapter.notifyDataSetChanged();
                fragment.columnGallery.setSelection(1);
            }
        } catch (Exception e) {
            // A failure while updating the fragment is recorded under the fragment's tag and does
            // not reach the caller.
            CrashHandler.getInstance().recordException(fragment.tag, e);
        }
    }

    @Override
    public void onError(Call call, Exception e) {
        // A failed request is only logged, so the gallery keeps its previous content.
        LogUtils.log(fragment.tag, e.toString());
    }
}
