// Plain stand-in for the UMeng share service, which is not rebuilt: only the members this app calls.
package com.umeng.socialize;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Looper;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.shareboard.SnsPlatform;
import com.umeng.socialize.utils.ShareBoardlistener;

/**
 * Builds a share. open() shows a board of the platforms given to setDisplayList; a pick goes to the
 * board listener, or shares on that platform when none is set. No share platform is available
 * here: share() sends nothing and answers onError, as the third-party sign-in does.
 */
public class ShareAction {
    private final Activity activity;
    private SHARE_MEDIA platform;
    private UMShareListener callback;
    private ShareBoardlistener boardListener;
    private SHARE_MEDIA[] displayList = new SHARE_MEDIA[0];

    public ShareAction(Activity activity) {
        this.activity = activity;
    }

    public ShareAction setPlatform(SHARE_MEDIA platform) {
        this.platform = platform;
        return this;
    }

    public ShareAction setCallback(UMShareListener callback) {
        this.callback = callback;
        return this;
    }

    /** The content is not kept: nothing is sent. */
    public ShareAction withText(String text) {
        return this;
    }

    public ShareAction withTitle(String title) {
        return this;
    }

    public ShareAction withTargetUrl(String targetUrl) {
        return this;
    }

    public ShareAction withMedia(UMImage media) {
        return this;
    }

    public ShareAction setDisplayList(SHARE_MEDIA... platforms) {
        displayList = platforms == null ? new SHARE_MEDIA[0] : platforms;
        return this;
    }

    public ShareAction setShareboardclickCallback(ShareBoardlistener listener) {
        boardListener = listener;
        return this;
    }

    /** Shows the share board. */
    public void open() {
        if (activity == null || activity.isFinishing() || displayList.length == 0) {
            return;
        }
        String[] names = new String[displayList.length];
        for (int i = 0; i < displayList.length; i++) {
            names[i] = displayList[i].getShowWord();
        }
        new AlertDialog.Builder(activity)
                .setItems(names, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        SHARE_MEDIA picked = displayList[which];
                        if (boardListener != null) {
                            boardListener.onclick(new SnsPlatform(picked), picked);
                        } else {
                            setPlatform(picked).share();
                        }
                    }
                })
                .show();
    }

    /** Answers onError: the platform set with setPlatform is not available here. */
    public void share() {
        if (Config.dialog != null && Config.dialog.isShowing()) {
            Config.dialog.dismiss();
        }
        System.out.println("share: " + platform + " is not available");
        if (callback == null) {
            return;
        }
        final SHARE_MEDIA refused = platform;
        final UMShareListener listener = callback;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.onError(refused, new UnsupportedOperationException(refused + " sharing is not available"));
            }
        });
    }
}
