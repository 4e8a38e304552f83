package com.unicom.wotv.controller.main;

import com.unicom.wotv.adapter.VideoListAdapter;
import com.unicom.wotv.bean.network.TVVideo;

/**
 * A VR video tapped in FragmentVideoVR goes through the order check before it plays.
 */
class VrVideoItemListener implements VideoListAdapter.ItemClickListener {

    private final FragmentVideoVR fragment;

    VrVideoItemListener(FragmentVideoVR fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemClick(TVVideo video, int pos) {
        if (video != null) {
            fragment.playVideo(video);
        }
    }
}
