/*
 * Offers a single logout action: tapping the exit label logs the user out through the
 * application's user info, then finishes the hosting activity.
 */
package com.unicom.wotv.controller;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.unicom.wotv.R;
import com.unicom.wotv.WOTVApplication;
import com.unicom.wotv.base.WOTVBaseFragment;
import com.unicom.wotv.utils.WOLog;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.person_info_item_exit)
public class FragmentCenterExitApp extends WOTVBaseFragment {

    @ViewInject(R.id.person_info_exit_app_tv)
    private TextView mExitTv;

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onDestroy() {
        WOLog.e("FragmentCenterAboutApp", "FragmentCenterAboutApp destroy");
        super.onDestroy();
    }

    @Event(type = View.OnClickListener.class, value = R.id.person_info_exit_app_tv)
    private void onEixtAccount(View view) {
        // The session is logged out before the activity finishes, so anything shown afterwards
        // sees the logged-out state.
        WOTVApplication.getInstance().getUserInfo().logout();
        getActivity().finish();
    }

    private enum LoginType {
        LOGIN_TYPE_BROWSE,
        LOGIN_TYPE_AUTH,
        LOGIN_TYPE_QQ,
        LOGIN_TYPE_WEIXIN,
        LOGIN_TYPE_SINA,
        LOGIN_TYPE_ACCOUNT
    }

}
