package com.unicom.wotv.controller.main;

import android.view.View;
import android.widget.AdapterView;

/**
 * Opens a channel of the "like" grid of FragmentTV by its type and id.
 */
class LikeItemClickListener implements AdapterView.OnItemClickListener {

    private final FragmentTV fragment;

    LikeItemClickListener(FragmentTV fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        TVMainActivity.getInstance().mPageJumpHelper.launchChannelById(Integer.valueOf(fragment.likeChannels.get(position).getTypeId()),
                fragment.likeChannels.get(position).getChannelId());
    }
}
