package com.unicom.wotv.controller.main;

import com.unicom.wotv.adapter.VideoListAdapter;
import com.unicom.wotv.bean.network.TVVideo;

/**
 * A video tapped in a column list or the "all" column of FragmentVideo is played (FragmentVideoVR
 * puts it through the order check first).
 */
class VideoItemClickListener implements VideoListAdapter.ItemClickListener {

    private final FragmentVideo fragment;

    VideoItemClickListener(FragmentVideo fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemClick(TVVideo video, int pos) {
        if (video != null) {
            fragment.playVideo(video);
        }
    }
}
