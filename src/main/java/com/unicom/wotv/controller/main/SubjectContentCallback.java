/*
 * Handles a refreshed page for one of FragmentTV's two recommend grids, picked by comparing the
 * subjectId given at construction with the fragment's like and friend subject ids. A page of at
 * least 6 replaces that grid and advances its next index by the page size. A shorter or empty page
 * sets the index back to 1, and a subjectId matching neither grid changes nothing.
 */
package com.unicom.wotv.controller.main;

import com.unicom.wotv.bean.network.TVRecommendChannel;
import com.unicom.wotv.http.callback.TvRecommendChannelRefreshCallback;
import com.unicom.wotv.utils.DeviceInfoUtils;
import com.unicom.wotv.utils.LogUtils;

import java.util.List;

import okhttp3.Call;

/**
 * Refresh of one recommend grid of FragmentTV. The reply goes to the grid whose subject id it was
 * asked for; a page shorter than 6 starts the next refresh from the beginning again.
 */
class SubjectContentCallback extends TvRecommendChannelRefreshCallback {

    private final FragmentTV fragment;
    private final String subjectId;

    SubjectContentCallback(FragmentTV fragment, String subjectId) {
        this.fragment = fragment;
        this.subjectId = subjectId;
    }

    @Override
    @SuppressWarnings("unchecked")
    public void onResponse(Object response) {
        List<TVRecommendChannel> channels = (List<TVRecommendChannel>) response;
        // An empty reply leaves the grid's current channels in place and only resets its next
        // index.
        if (!DeviceInfoUtils.isListNotEmpty(channels)) {
            if (subjectId.equals(fragment.likeSubjectId)) {
                fragment.likeNextIndex = 1;
            } else if (subjectId.equals(fragment.friendSubjectId)) {
                fragment.friendNextIndex = 1;
            }
            return;
        }
        if (subjectId.equals(fragment.likeSubjectId)) {
            fragment.likeChannels.clear();
            fragment.likeChannels.addAll(channels);
            // Example: with likeNextIndex 1, a page of 6 makes the next index 7, while a page of 4
            // sets it back to 1.
            fragment.likeNextIndex = channels.size() < 6 ? 1 : fragment.likeNextIndex + channels.size();
            fragment.likeAdapter.notifyDataSetChanged();
        } else if (subjectId.equals(fragment.friendSubjectId)) {
            fragment.friendChannels.clear();
            fragment.friendChannels.addAll(channels);
            fragment.friendNextIndex = channels.size() < 6 ? 1 : fragment.friendNextIndex + channels.size();
            fragment.friendAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onError(Call call, Exception e) {
        LogUtils.log(fragment.logTag, e.toString());
    }
}
