/*
 * Links the play address loader to the player of SportSubjectFragment. A resolved address is set
 * on videoView, the start signal starts it, and an error shows a toast. The view and the activity
 * are checked on each call, since the fragment may have no player or be detached when the loader
 * answers.
 */
package com.unicom.wotv.controller.main.sport;

import android.net.Uri;
import android.widget.Toast;

import com.unicom.wotv.R;
import com.unicom.wotv.controller.main.PlayUrlLoader;

/**
 * Play address of the current channel of SportSubjectFragment: it goes to the player, which
 * starts when the address is ready.
 */
class PlayRecordListener implements PlayUrlLoader.PlayListener {

    private final SportSubjectFragment fragment;

    PlayRecordListener(SportSubjectFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onPlayUrl(String url) {
        if (fragment.videoView != null) {
            fragment.videoView.setVideoURI(Uri.parse(url));
        }
    }

    @Override
    public void onPlayStart() {
        if (fragment.videoView != null) {
            fragment.videoView.start();
        }
    }

    @Override
    public void onPlayError(String url, String message) {
        // getString needs an attached fragment, and a non-null activity shows that it is attached.
        if (fragment.getActivity() != null) {
            Toast.makeText(fragment.getActivity(), fragment.getString(R.string.pppop_error_tips), Toast.LENGTH_SHORT).show();
        }
    }
}
