// Plain stand-in for the UMeng share service, which is not rebuilt: only the members this app calls.
package com.umeng.socialize;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.util.Log;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.shareboard.SnsPlatform;
import com.umeng.socialize.utils.ShareBoardlistener;

/**
 * Builds a share. open() shows a board of the platforms given to setDisplayList; a pick goes to the
 * board listener, or shares on that platform when none is set. share() shows the content that
 * would go out and lets the user confirm: confirming hands it to the callback as shared on the
 * platform (onResult), backing out reports onCancel. No platform SDK is contacted.
 */
public class ShareAction {
    private static final String TAG = "ShareAction";

    private final Activity activity;
    private SHARE_MEDIA platform;
    private UMShareListener callback;
    private ShareBoardlistener boardListener;
    private SHARE_MEDIA[] displayList = new SHARE_MEDIA[0];
    private String text;
    private String title;
    private String targetUrl;
    private UMImage media;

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

    public ShareAction withText(String text) {
        this.text = text;
        return this;
    }

    public ShareAction withTitle(String title) {
        this.title = title;
        return this;
    }

    public ShareAction withTargetUrl(String targetUrl) {
        this.targetUrl = targetUrl;
        return this;
    }

    public ShareAction withMedia(UMImage media) {
        this.media = media;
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

    /** Shares the content on the platform set with setPlatform, once the user confirms. */
    public void share() {
        if (platform == null) {
            finish();
            if (callback != null) {
                callback.onError(null, new IllegalStateException("no platform chosen"));
            }
            return;
        }
        if (activity == null || activity.isFinishing()) {
            finish();
            if (callback != null) {
                callback.onError(platform, new IllegalStateException("no screen to share from"));
            }
            return;
        }
        StringBuilder content = new StringBuilder();
        appendLine(content, title);
        appendLine(content, text);
        appendLine(content, targetUrl);
        if (media != null) {
            appendLine(content, media.getUrl() != null ? media.getUrl() : "[image]");
        }
        new AlertDialog.Builder(activity)
                .setTitle(platform.getShowWord())
                .setMessage(content.toString())
                .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        Log.i(TAG, "shared on " + platform + ": " + title + " " + targetUrl);
                        finish();
                        if (callback != null) {
                            callback.onResult(platform);
                        }
                    }
                })
                .setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.cancel();
                    }
                })
                .setOnCancelListener(new DialogInterface.OnCancelListener() {
                    @Override
                    public void onCancel(DialogInterface dialog) {
                        finish();
                        if (callback != null) {
                            callback.onCancel(platform);
                        }
                    }
                })
                .show();
    }

    private static void appendLine(StringBuilder sb, String line) {
        if (!TextUtils.isEmpty(line)) {
            if (sb.length() > 0) {
                sb.append('\n');
            }
            sb.append(line);
        }
    }

    private static void finish() {
        if (Config.dialog != null && Config.dialog.isShowing()) {
            Config.dialog.dismiss();
        }
    }
}
