/*
 * Handles the reply for another page of videos of one subject row. The progress indicator is
 * hidden on success and on error. A reply with status "0" whose index is still in range replaces,
 * not extends, that subject's video list. It then tells subjectAdapter to rebind only that row,
 * which builds a new grid adapter for it.
 */
package com.unicom.wotv.controller.main.sport;

import com.unicom.wotv.bean.network.LoadOtherSubjectItemData;
import com.unicom.wotv.http.callback.OtherSubjectCallback;
import com.unicom.wotv.utils.Logger;

import okhttp3.Call;

/**
 * Next page of videos of the subject at one index of SportSubjectFragment: replaces that
 * subject's videos.
 */
class MoreVideosCallback extends OtherSubjectCallback {

    private final SportSubjectFragment fragment;
    private final int index;

    MoreVideosCallback(SportSubjectFragment fragment, int index) {
        this.fragment = fragment;
        this.index = index;
    }

    @Override
    public void onResponse(Object response) {
        fragment.hideProgress();
        // The base callback hands over an Object, which is cast to the expected reply type here.
        LoadOtherSubjectItemData data = (LoadOtherSubjectItemData) response;
        if (data != null && "0".equals(data.getStatus()) && index < fragment.subjects.size()) {
            fragment.subjects.get(index).getVideos().setDatas(data.getDatas());
            fragment.subjectAdapter.notifyItemChanged(index);
        }
    }

    @Override
    public void onError(Call call, Exception e) {
        fragment.hideProgress();
        Logger.e(fragment.TAG, e.toString());
    }
}
