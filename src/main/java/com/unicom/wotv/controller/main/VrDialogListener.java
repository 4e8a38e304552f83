package com.unicom.wotv.controller.main;

import android.net.Uri;

import com.unicom.wotv.controller.dialog.AppVersionDialog3;
import com.unicom.wotv.utils.StorageUtils;

/**
 * Download dialog of FragmentVideoVR: a finished download is played from the file; a cancelled
 * one is played from its address.
 */
class VrDialogListener implements AppVersionDialog3.AppVersionListener {

    private final FragmentVideoVR fragment;

    VrDialogListener(FragmentVideoVR fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onDismiss() {
    }

    @Override
    public void onDownloadComplete(String fileName) {
        fragment.playUri(Uri.parse("file://" + StorageUtils.getOrCreateDir("file") + "/" + fileName));
    }

    @Override
    public void onDownloadCancelled(String url) {
        fragment.playUri(Uri.parse(url));
    }
}
