package com.unicom.wotv.controller.main;

/**
 * Play address of the selected VR video of FragmentVideoVR: offered for download in the dialog.
 */
class VrCacheListener implements PlayUrlLoader.PlayListener {

    private final FragmentVideoVR fragment;

    VrCacheListener(FragmentVideoVR fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onPlayUrl(String url) {
        fragment.vrDialog.show2(fragment.videoName + ".mp4", url);
    }

    @Override
    public void onPlayStart() {
    }

    @Override
    public void onPlayError(String url, String message) {
    }
}
