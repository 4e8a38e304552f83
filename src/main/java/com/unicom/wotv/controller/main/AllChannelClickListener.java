package com.unicom.wotv.controller.main;

import android.view.View;

import com.unicom.wotv.adapter.recyclerview.BaseAdapter;
import com.unicom.wotv.bean.network.SopcastServiceListItem;

/**
 * A tap on the all-channel grid of FragmentTV selects the channel, sets its order info and plays
 * it.
 */
class AllChannelClickListener implements BaseAdapter.OnItemClickListener {

    private final FragmentTV fragment;

    AllChannelClickListener(FragmentTV fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemClick(View view, int position) {
        fragment.selectedIndex = position;
        SopcastServiceListItem channel = fragment.allChannels.get(position);
        fragment.channelPlayer.setOrderInfo(channel.getId(), channel.getServiceType(), channel.getColumnServiceType(),
                channel.getColumnServiceId(), channel.getPayStatus(), channel.getNeedStatus());
        fragment.playChannel(channel.getId(), position, channel.getType());
    }
}
