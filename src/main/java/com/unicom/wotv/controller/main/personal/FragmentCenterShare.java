/*
 * Share page whose five buttons each ask the PersonInfoActivityV2 instance to share the app to one
 * SHARE_MEDIA target. The buttons are bound with xUtils @Event annotations. Every handler does
 * nothing when getInstance returns null, so taps are ignored while no instance is available.
 */
package com.unicom.wotv.controller.main.personal;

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

    /**
     * Looks up the instance twice; the null check guards only the first lookup.
     */
    @Event(R.id.submit_to_WX)
    private void submitToWX(View view) {
        if(PersonInfoActivityV2.getInstance() != null) {
            PersonInfoActivityV2.getInstance().shareApp(SHARE_MEDIA.WEIXIN);
        }
    }

    @Event(R.id.submit_to_WX_circle)
    private void submitToWXCircle(View view) {
        if(PersonInfoActivityV2.getInstance() != null) {
            PersonInfoActivityV2.getInstance().shareApp(SHARE_MEDIA.WEIXIN_CIRCLE);
        }
    }

    @Event(R.id.submit_to_SINA)
    private void submitToSina(View view) {
        if(PersonInfoActivityV2.getInstance() != null) {
            PersonInfoActivityV2.getInstance().shareApp(SHARE_MEDIA.SINA);
        }
    }

    @Event(R.id.submit_to_QQ)
    private void submitToQQ(View view) {
        if(PersonInfoActivityV2.getInstance() != null) {
            PersonInfoActivityV2.getInstance().shareApp(SHARE_MEDIA.QQ);
        }
    }

    @Event(R.id.submit_to_QZONE)
    private void submitToQZone(View view) {
        if(PersonInfoActivityV2.getInstance() != null) {
            PersonInfoActivityV2.getInstance().shareApp(SHARE_MEDIA.QZONE);
        }
    }
}
