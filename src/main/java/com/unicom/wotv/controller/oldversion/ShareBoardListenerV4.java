/*
 * When a platform is picked on the share board, builds one ShareAction from TVMainActivityV4's
 * share text, image, link and result listener, then sends it.
 */
package com.unicom.wotv.controller.oldversion;

import com.umeng.socialize.ShareAction;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.shareboard.SnsPlatform;
import com.umeng.socialize.utils.ShareBoardlistener;

/**
 * Shares the content of TVMainActivityV4 to the platform picked on the share board. Sina gets no
 * title.
 */
class ShareBoardListenerV4 implements ShareBoardlistener {

    private final TVMainActivityV4 activity;

    ShareBoardListenerV4(TVMainActivityV4 activity) {
        this.activity = activity;
    }

    @Override
    public void onclick(SnsPlatform snsPlatform, SHARE_MEDIA media) {
        // Only QQ, QZone, Sina, WeChat and WeChat moments go on; picking any other platform does
        // nothing.
        if (media != SHARE_MEDIA.QQ && media != SHARE_MEDIA.QZONE && media != SHARE_MEDIA.SINA
                && media != SHARE_MEDIA.WEIXIN && media != SHARE_MEDIA.WEIXIN_CIRCLE) {
            return;
        }
        // The activity's share fields are read at click time, so they must be filled before the
        // board is shown.
        ShareAction action = new ShareAction(activity).setPlatform(media).setCallback(activity.shareListener)
                .withText(activity.shareContent)
                .withMedia(activity.shareImage)
                .withTargetUrl(activity.shareUrl);
        if (media != SHARE_MEDIA.SINA) {
            action.withTitle(activity.shareTitle);
        }
        action.share();
    }
}
