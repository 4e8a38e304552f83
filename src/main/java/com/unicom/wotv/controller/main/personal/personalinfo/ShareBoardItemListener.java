package com.unicom.wotv.controller.main.personal.personalinfo;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.shareboard.SnsPlatform;
import com.umeng.socialize.utils.ShareBoardlistener;

/**
 * The platform picked on the share board of PersonInfoActivity gets the app share.
 */
class ShareBoardItemListener implements ShareBoardlistener {

    private final PersonInfoActivity activity;

    ShareBoardItemListener(PersonInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onclick(SnsPlatform snsPlatform, SHARE_MEDIA media) {
        activity.shareApp(media);
    }
}
