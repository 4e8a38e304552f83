package com.unicom.wotv.controller.main;

import android.net.Uri;

import com.unicom.wotv.controller.dialog.OrderDialog;
import com.unicom.wotv.utils.StorageUtils;

/**
 * End of the order check of FragmentVideoVR: a video already stored is played from the file,
 * otherwise its play address is requested (VrCacheListener then downloads it).
 */
class VrPlayerListener implements PayOrderController.OrderListener {

    private final FragmentVideoVR fragment;

    VrPlayerListener(FragmentVideoVR fragment) {
        this.fragment = fragment;
    }

    @Override
    public void showLoading() {
    }

    @Override
    public void onPayRequired(String mobile, String productId, String productName, String serviceId, String serviceType, int tipsType) {
        new OrderDialog(fragment.getActivity()).init().showOrder(mobile, productId, productName, serviceId, serviceType);
    }

    @Override
    public void onRequestError() {
    }

    @Override
    public void onFinished() {
        if (fragment.isVideoCached(fragment.videoName)) {
            fragment.playUri(Uri.parse("file://" + StorageUtils.getOrCreateDir("file") + "/" + fragment.videoName + ".mp4"));
        } else {
            fragment.cacheHelper.requestPlay(fragment.videoUrl, fragment.videoName, fragment.cid, false);
        }
    }
}
