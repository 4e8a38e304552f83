/*
 * Turns each outcome of a share from TVMainActivityV4 into a short toast that starts with the
 * platform's name: success, failure or cancel.
 */
package com.unicom.wotv.controller.oldversion;

import android.widget.Toast;

import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;

/**
 * Shows how a share from TVMainActivityV4 ended.
 */
class ShareResultListenerV4 implements UMShareListener {

    private final TVMainActivityV4 activity;

    ShareResultListenerV4(TVMainActivityV4 activity) {
        this.activity = activity;
    }

    @Override
    public void onResult(SHARE_MEDIA platform) {
        // The platform appears in the text under its enum name.
        Toast.makeText(activity, platform + " 分享成功啦", Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onError(SHARE_MEDIA platform, Throwable t) {
        // The Throwable is neither shown nor logged; only the platform appears in the message.
        Toast.makeText(activity, platform + " 分享失败啦", Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onCancel(SHARE_MEDIA platform) {
        Toast.makeText(activity, platform + " 分享取消了", Toast.LENGTH_SHORT).show();
    }
}
