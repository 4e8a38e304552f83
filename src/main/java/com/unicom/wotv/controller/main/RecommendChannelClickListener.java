package com.unicom.wotv.controller.main;

import android.view.View;
import android.widget.AdapterView;

import com.unicom.wotv.bean.network.TVRecommendChannel;

import java.util.List;

/**
 * Opens a channel of the "like" or "friends" grid of FragmentTV by its type and id.
 */
class RecommendChannelClickListener implements AdapterView.OnItemClickListener {

    private final List<TVRecommendChannel> channels;

    RecommendChannelClickListener(List<TVRecommendChannel> channels) {
        this.channels = channels;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        TVMainActivity.getInstance().mPageJumpHelper.launchChannelById(Integer.valueOf(channels.get(position).getTypeId()),
                channels.get(position).getChannelId());
    }
}
