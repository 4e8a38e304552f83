/*
 * Acts as the OrderListener for FragmentTV's selected channel. It relies on
 * AllChannelClickListener setting selectedIndex before playChannel runs, because onFinished reads
 * the channel at that index from allChannels. Depending on the channel type, onFinished puts
 * different URL extras into an Intent for VideoFullscreenPlayerActivity. It starts nothing for a
 * type other than "1" or "2".
 */
package com.unicom.wotv.controller.main;

import android.content.Intent;

import com.unicom.wotv.bean.network.SopcastServiceListItem;
import com.unicom.wotv.controller.dialog.OrderDialog;

/**
 * End of the order check for the selected channel of FragmentTV: type "1" plays the two LiveSource
 * addresses, type "2" the channel's play link, full screen.
 */
class ChannelPlayCallback implements PayOrderController.OrderListener {

    private final FragmentTV fragment;

    ChannelPlayCallback(FragmentTV fragment) {
        this.fragment = fragment;
    }

    @Override
    public void showLoading() {
    }

    @Override
    public void onPayRequired(String mobile, String productId, String productName, String serviceId, String serviceType, int tipsType) {
        // A new OrderDialog is built on each call and gets the product and service details
        // unchanged.
        new OrderDialog(fragment.getActivity()).init().showOrder(mobile, productId, productName, serviceId, serviceType);
    }

    @Override
    public void onRequestError() {
    }

    @Override
    public void onFinished() {
        // The index is checked against the current list size first; an index past the end starts
        // nothing.
        if (fragment.selectedIndex >= fragment.allChannels.size()) {
            return;
        }
        SopcastServiceListItem channel = fragment.allChannels.get(fragment.selectedIndex);
        Intent intent = new Intent(fragment.getActivity(), VideoFullscreenPlayerActivity.class);
        // isSopcast is always true here, and the player receives it next to the URL extras.
        intent.putExtra("isSopcast", true);
        // Type "1" passes two URLs, hResUrl and cResUrl; type "2" passes one URL, resUrl. The
        // player therefore sees different keys for each type.
        if ("1".equals(channel.getType())) {
            intent.putExtra("hResUrl", channel.getH_resUrl());
            intent.putExtra("cResUrl", channel.getC_resUrl());
        } else if ("2".equals(channel.getType())) {
            intent.putExtra("resUrl", channel.getPlayLink());
        } else {
            return;
        }
        // cid and mProgramName are only added once the type is known to be 1 or 2.
        intent.putExtra("cid", channel.getId());
        intent.putExtra("mProgramName", channel.getName());
        fragment.startActivity(intent);
    }
}
