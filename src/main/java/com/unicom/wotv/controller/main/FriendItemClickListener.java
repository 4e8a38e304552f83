package com.unicom.wotv.controller.main;

import android.view.View;
import android.widget.AdapterView;

/**
 * Opens a channel of the "friends" grid of FragmentTV by its type and id.
 */
class FriendItemClickListener implements AdapterView.OnItemClickListener {

    private final FragmentTV fragment;

    FriendItemClickListener(FragmentTV fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        TVMainActivity.getInstance().mPageJumpHelper.launchChannelById(Integer.valueOf(fragment.friendChannels.get(position).getTypeId()),
                fragment.friendChannels.get(position).getChannelId());
    }
}
