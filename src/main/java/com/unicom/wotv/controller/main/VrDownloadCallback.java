/*
 * Only downloadSuccess acts; the dialog's other two events do nothing.
 */
package com.unicom.wotv.controller.main;

import android.net.Uri;

import com.unicom.wotv.controller.VRDownloadDialog;
import com.unicom.wotv.utils.StorageUtils;

/**
 * Download dialog of FragmentVR2: a finished download is played in the VR player.
 */
class VrDownloadCallback implements VRDownloadDialog.OnVRListener {

    private final FragmentVR2 fragment;

    VrDownloadCallback(FragmentVR2 fragment) {
        this.fragment = fragment;
    }

    @Override
    public void dismiss() {
    }

    @Override
    public void downloadSuccess(String fileName) {
        fragment.startVrPlayer(Uri.parse("file://" + StorageUtils.getOrCreateDir("file") + "/" + fileName));
    }

    @Override
    public void downloadDismiss(String url) {
    }
}
