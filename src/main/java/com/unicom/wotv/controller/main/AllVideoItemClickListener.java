package com.unicom.wotv.controller.main;

import com.unicom.wotv.adapter.VideoListAdapter;
import com.unicom.wotv.bean.network.TVVideo;

/**
 * A video tapped in the "all" column of FragmentVideo is played.
 */
class AllVideoItemClickListener implements VideoListAdapter.ItemClickListener {

    private final FragmentVideo fragment;

    AllVideoItemClickListener(FragmentVideo fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemClick(TVVideo video, int pos) {
        if (video != null) {
            fragment.playVideo(video);
        }
    }
}
