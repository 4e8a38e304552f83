/*
 * Logs the current user out when the exit text is tapped. logout sends the user's mobile number
 * and user id to a server. When the reply status is "0", it clears the current user and finishes
 * the hosting activity. The requester created in onActivityCreated is used by logout and is
 * cancelled in onDestroyView.
 */
package com.unicom.wotv.controller.main.personal;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.unicom.wotv.R;
import com.unicom.wotv.WOTVApplication;
import com.unicom.wotv.http.callback.BaseBeanCallback;
import com.unicom.wotv.http.HttpRequester;
import com.unicom.wotv.base.WOTVBaseFragment;
import com.unicom.wotv.bean.network.BaseBean;
import com.unicom.wotv.utils.LogUtils;

import okhttp3.Call;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

/**
 * 我的 - 退出应用
 */
@ContentView(R.layout.person_info_item_exit)
public class FragmentCenterExitApp extends WOTVBaseFragment {

    private final String tag = FragmentCenterExitApp.class.getSimpleName();

    private enum LoginType {
        LOGIN_TYPE_BROWSE, // 浏览模式
        LOGIN_TYPE_AUTH,// 鉴权
        LOGIN_TYPE_QQ,
        LOGIN_TYPE_WEIXIN,
        LOGIN_TYPE_SINA,
        LOGIN_TYPE_ACCOUNT
    }

    @ViewInject(R.id.person_info_exit_app_tv)
    private TextView exitAppTv;

    private HttpRequester httpClient;

    public FragmentCenterExitApp() {
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        httpClient = new HttpRequester<>(tag);
    }

    @Override
    public void onDestroy() {
        LogUtils.log("FragmentCenterAboutApp", "FragmentCenterAboutApp destroy");
        super.onDestroy();
    }

    /**
     * 退出登录
     */
    @Event(value = R.id.person_info_exit_app_tv, type = View.OnClickListener.class)
    private void onEixtAccount(View view) {
        // Reached through the xUtils @Event click binding on the exit text view.
        logout();
    }

    /**
     * 退出登录
     */
    private void logout() {
        try {
            String[] params = {"mobile", "userid"};
            // Both values are read from the current user when the request is built and are paired
            // by index with the names above.
            String[] args = {WOTVApplication.getInstance().getCurrentUser().getMobile(), WOTVApplication.getInstance().getCurrentUser().getUserId()};
            httpClient.request("http://tv.media.example:8090/wovideo/1.1.4/loginOut", params, args, true, new BaseBeanCallback() {
                @Override
                public void onResponse(Object response) {
                    parseBaseBean((BaseBean) response);
                }

                // On failure nothing is cleared or shown, so the user stays logged in and the
                // screen stays open.
                @Override
                public void onError(Call call, Exception e) {

                }

                public void parseBaseBean(BaseBean baseBean) {
                    if (baseBean != null) {
                        if ("0".equals(baseBean.getStatus())) {
                            // The stored user is cleared before the activity finishes, so later
                            // screens see no logged-in user. A non-zero status leaves both
                            // unchanged.
                            WOTVApplication.getInstance().getCurrentUser().clear();
                            getActivity().finish();
                        }
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onDestroyView() {
        // Pending requests on the shared requester are cancelled before the view is torn down.
        httpClient.cancelAll();
        super.onDestroyView();
    }
}
