/*
 * Receives the parsed video sources of one sport channel's playlist, which is downloaded to the
 * given directory and file. The channel is looked up by position in fragment.channels twice: once
 * when the callback is built, to pass its title on, and again when the sources arrive. Each source
 * whose label matches one of three labels writes its address into the channel's C, H or S slot.
 * ButtonListener reads those slots for the super, high and standard buttons.
 */
package com.unicom.wotv.controller.main.sport;

import android.text.TextUtils;

import com.unicom.wotv.bean.network.SportChannelData;
import com.unicom.wotv.bean.network.VideoSourceInfo;
import com.unicom.wotv.http.callback.VideoSourceCallback;

import java.util.List;

/**
 * Downloaded m3u8 of the channel at one index of SportSubjectFragment: its standard, high and
 * super definition addresses are stored on the channel.
 */
class CacheCallback extends VideoSourceCallback {

    private final SportSubjectFragment fragment;
    private final int position;

    CacheCallback(SportSubjectFragment fragment, String dir, String fileName, String url, int position) {
        // A position past the end of channels passes an empty title instead of failing.
        super(url, position < fragment.channels.size() ? fragment.channels.get(position).getTitle() : "", dir, fileName);
        this.fragment = fragment;
        this.position = position;
    }

    @Override
    public void onSourcesParsed(List<VideoSourceInfo> sources) {
        // The list can change while the download runs, so an index that is now out of range drops
        // the result.
        if (position >= fragment.channels.size()) {
            return;
        }
        SportChannelData channel = fragment.channels.get(position);
        for (VideoSourceInfo source : sources) {
            if (TextUtils.isEmpty(source.getVideoDefinition())) {
                continue;
            }
            // Labels other than the three are ignored, and a later source with the same label
            // overwrites an earlier one.
            switch (source.getVideoDefinition()) {
                case "超清":
                    channel.setC_url(source.getVideoUrl());
                    break;
                case "高清":
                    channel.setH_url(source.getVideoUrl());
                    break;
                case "标清":
                    channel.setS_url(source.getVideoUrl());
                    break;
            }
        }
    }

    @Override
    public void inProgress(float progress, long total) {
    }
}
