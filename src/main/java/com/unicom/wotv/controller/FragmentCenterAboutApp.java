/*
 * Shows the installed version and, on a tap of the check-update label, posts to a version-check
 * endpoint and compares the returned version number with the installed one. onResponse stores the
 * returned version info in appVersionInfo, and showVersionInfoPage reads that field to fill the
 * one dialog built in initView. The same dialog is reused for the "new version", "forced update"
 * and "up to date" states. initView must run before any check, because the callback path calls
 * methods on the dialog.
 */
package com.unicom.wotv.controller;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.unicom.wotv.R;
import com.unicom.wotv.base.WOTVBaseFragment;
import com.unicom.wotv.bean.network.AppVersionInfo;
import com.unicom.wotv.bean.network.AppVersionInfoDatas;
import com.unicom.wotv.network.HttpUtils;
import com.unicom.wotv.network.callback.CheckUpdateCallback;
import com.unicom.wotv.utils.Util;

import okhttp3.Call;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.person_info_item_about_wotv)
public class FragmentCenterAboutApp extends WOTVBaseFragment {

    @ViewInject(R.id.person_info_item_version_tv)
    private TextView mVersionNameTv;

    @ViewInject(R.id.person_info_item_check_update_tv)
    private TextView mCheckUpdateTv;

    /**
     * Last version info the server returned. showVersionInfoPage reads it, so onResponse assigns
     * it before making that call.
     */
    private AppVersionInfo appVersionInfo;

    private AppVersionInfoDialog appVersionInfoDialog;

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        initView();
        initListener();
    }

    private void initView() {
        // The label is "V", then the version name, then a suffix; a version name of 1.1.2 gives
        // "V1.1.2" followed by the suffix character.
        mVersionNameTv.setText("V" + Util.getAppVersionName(getActivity()) + "版");
        appVersionInfoDialog = AppVersionInfoDialog.createDialog(getActivity());
        // Not cancelable, so the back key cannot close it; it closes only through its own
        // controls.
        appVersionInfoDialog.setCancelable(false);
    }

    private void initListener() {

        mCheckUpdateTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A new request goes out on every tap; nothing stops repeated taps from sending
                // several at once.
                checkVersionFromRemote();
            }
        });

    }

    private void checkVersionFromRemote() {

        HttpUtils<AppVersionInfoDatas> mHttpUtils = new HttpUtils<AppVersionInfoDatas>(
                getActivity());
        mHttpUtils.post("http://203.0.113.10:8090/wovideo/1.1.2/checkVersion",
                new CheckUpdateCallback() {

                    @Override
                    public void onError(Call call, Exception e) {
                        // The callback can arrive after the fragment has left its activity, when
                        // getActivity() returns null, so the toast is skipped then.
                        if (getActivity() != null) {
                            Toast.makeText(getActivity(), "检查更新失败，请稍后重试", Toast.LENGTH_SHORT).show();
                        }
                    }

                    @Override
                    public void onResponse(AppVersionInfoDatas response) {
                        if (response != null) {
                            appVersionInfo = response.getVersionInfo();

                            // Starts at 0 so that a missing or non-numeric remote number counts as
                            // "not newer"; for example "abc" fails to parse, stays 0, and leads to
                            // the up-to-date dialog.
                            Integer remoteVersionNumber = 0;
                            try {
                                 remoteVersionNumber = new Integer(
                                         response.getVersionInfo().getVersionNumber());

                            }catch (Exception e){
                                remoteVersionNumber = 0;
                            }

                            // The comparison is strict, so a remote number of 12 against an
                            // installed 12 shows the up-to-date state.
                            if (remoteVersionNumber > Util.getAppVersionNumber(getActivity())) {
                                // 有新版本，显示版本更新对话框
                                if ("1".equals(response.getVersionInfo().getAndroidImposed())) {
                                    // 强制升级
                                    showVersionInfoPage(true, true);
                                } else {
                                    // Any value other than exactly "1", null included, gives an
                                    // optional update.
                                    showVersionInfoPage(true, false);
                                }

                            } else {
                                // 无新版本
                                showVersionInfoPage(false, false);
                            }
                        }
                    }
                });
    }

    /**
     * 显示版本更新对话框
     *
     * @param isShowUpdate
     *            是否有新版本可更新
     * @param isShowImposedText
     *            是否显示强制更新文本对话框
     */
    private void showVersionInfoPage(boolean isShowUpdate, boolean isShowImposedText) {

        // If no version info was stored, the dialog falls back to the no-update state even when an
        // update was requested.
        if (isShowUpdate && appVersionInfo != null) {
            appVersionInfoDialog.setVersionInfo(true, appVersionInfo.getVersionName(),
                    appVersionInfo.getVersionDesc(), appVersionInfo.getVersionUrl(),
                    isShowImposedText);
        } else {
            appVersionInfoDialog.setVersionInfo(false, null, null, null, false);
        }
        // Only shows the dialog when it is hidden; a visible dialog just has its contents replaced
        // by setVersionInfo above.
        if (!appVersionInfoDialog.isShowing()) {
            appVersionInfoDialog.show();
        }
    }
}
