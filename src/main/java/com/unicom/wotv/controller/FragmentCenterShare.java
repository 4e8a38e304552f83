/*
 * Five share entries, each bound by @Event to a layout id, pass a different SHARE_MEDIA target to
 * PersonInfoActivity's shareApp. Every handler does nothing when the static activity instance is
 * null, so a tap after that activity is gone is ignored.
 */
package com.unicom.wotv.controller;

import android.os.Bundle;
import android.view.View;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.unicom.wotv.R;
import com.unicom.wotv.base.WOTVBaseFragment;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;

@ContentView(R.layout.person_info_item_share)
public class FragmentCenterShare extends WOTVBaseFragment {

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Event(R.id.person_info_item_share_wx_ll)
    private void submitToWX(View view) {
        // Guards against the static instance being null; the same check is repeated in each
        // handler below.
        if (PersonInfoActivity.getInstance() != null) {
            PersonInfoActivity.getInstance().shareApp(SHARE_MEDIA.WEIXIN);

        }
    }

    @Event(R.id.person_info_item_share_wx_circle_ll)
    private void submitToWXCircle(View view) {
        if (PersonInfoActivity.getInstance() != null) {
            PersonInfoActivity.getInstance().shareApp(SHARE_MEDIA.WEIXIN_CIRCLE);
        }
    }

    @Event(R.id.person_info_item_share_sina_ll)
    private void submitToSina(View view) {
        if (PersonInfoActivity.getInstance() != null) {
            PersonInfoActivity.getInstance().shareApp(SHARE_MEDIA.SINA);
        }
    }

    @Event(R.id.person_info_item_share_qq_ll)
    private void submitToQQ(View view) {
        if (PersonInfoActivity.getInstance() != null) {
            PersonInfoActivity.getInstance().shareApp(SHARE_MEDIA.QQ);
        }
    }

    @Event(R.id.person_info_item_share_qzone_ll)
    private void submitToQZone(View view) {
        if (PersonInfoActivity.getInstance() != null) {
            PersonInfoActivity.getInstance().shareApp(SHARE_MEDIA.QZONE);
        }
    }

}
