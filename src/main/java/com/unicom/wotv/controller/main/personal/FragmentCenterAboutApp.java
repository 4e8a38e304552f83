/*
 * Shows the installed version and, when the check-update text is tapped, asks a server for the
 * latest version and shows one dialog, either offering the update or reporting none.
 * onActivityCreated fills the version label, creates the dialog and wires the click. checkUpdate
 * sends the request, and its callback passes the result to handleVersionInfo. handleVersionInfo
 * stores versionInfo and compares the server's version number with the local version code before
 * calling showUpdateDialog, which reads the versionInfo just stored.
 */
package com.unicom.wotv.controller.main.personal;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.unicom.wotv.R;
import com.unicom.wotv.http.callback.AppVersionInfoCallback;
import com.unicom.wotv.http.HttpRequester;
import com.unicom.wotv.base.WOTVBaseFragment;
import com.unicom.wotv.bean.network.AppVersionInfoDatas;
import com.unicom.wotv.bean.network.InitMessageAppVersionInfo;
import com.unicom.wotv.controller.dialog.AppVersionDialog;
import com.unicom.wotv.utils.DeviceInfoUtils;

import okhttp3.Call;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

/**
 * 我的 - 关于
 */
@ContentView(R.layout.person_info_item_about_wotv)
public class FragmentCenterAboutApp extends WOTVBaseFragment {

    /**
     * Passed to each HttpRequester created by checkUpdate.
     */
    private final String tag = FragmentCenterAboutApp.class.getSimpleName();

    @ViewInject(R.id.person_info_item_version_tv)
    private TextView versionTv;

    @ViewInject(R.id.person_info_item_check_update_tv)
    private TextView checkUpdateTv;

    // 更新对话框
    private AppVersionDialog updateDialog;

    // 版本信息
    private InitMessageAppVersionInfo versionInfo;

    public FragmentCenterAboutApp() {
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        initViews();
        bindListeners();
    }

    private void initViews() {
        // For example, a version name of 2.3 is shown as "V2.3" followed by the fixed suffix.
        versionTv.setText("V" + DeviceInfoUtils.getVersionName(getActivity()) + "版");
        updateDialog = new AppVersionDialog(getActivity());
        // Not cancelable, so the back key does not dismiss the dialog.
        updateDialog.setCancelable(false);
    }

    private void bindListeners() {
        checkUpdateTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                checkUpdate();
            }
        });
    }

    // 检查更新
    private void checkUpdate() {
        // The app name sent to the server depends on whether the app_name resource equals this
        // fixed string; any other name sends "wotv".
        String versionPackageTag = getString(R.string.app_name).equals("沃视频") ? "woshipin" : "wotv";
        String[] params = {"appName"};
        String[] args = {versionPackageTag};

        try {
            HttpRequester httpRequester = new HttpRequester<>(tag);
            httpRequester.request("http://tv.media.example:8090/wovideo/1.1.2/checkVersion",
                    params, args, true, new AppVersionInfoCallback() {
                @Override
                public void onResponse(Object response) {
                    parseAppVersionInfo((AppVersionInfoDatas) response);
                }

                @Override
                public void onError(Call call, Exception e) {
                    // getActivity is null once the fragment is detached, so the toast is skipped
                    // if the reply arrives after the user leaves.
                    if (getActivity() != null) {
                        Toast.makeText(getActivity(), "检查更新失败，请稍后重试", Toast.LENGTH_SHORT).show();
                    }
                }

                public void parseAppVersionInfo(AppVersionInfoDatas appVersionInfoDatas) {
                    try {
                        // An exception thrown while handling the result is printed and otherwise
                        // ignored, so no dialog appears.
                        handleVersionInfo(appVersionInfoDatas);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void handleVersionInfo(AppVersionInfoDatas appVersionInfoDatas) throws Exception {
        if (appVersionInfoDatas != null) {
            versionInfo = appVersionInfoDatas.getVersionInfo();
            Integer newVersionNumber;
            try {
                // If the version string is unparsable or missing, the exception is caught and the
                // value is 0, which takes the no-update branch for any positive local code. For
                // example, a server value of "15" against local code 14 offers the update.
                newVersionNumber = new Integer(appVersionInfoDatas.getVersionInfo().getVersionNumber());
            } catch (Exception e) {
                newVersionNumber = 0;
            }

            if (newVersionNumber > DeviceInfoUtils.getVersionCode(getActivity())) {
                String imposed = appVersionInfoDatas.getVersionInfo().getAndroidImposed();
                // Only the exact string "1" forces the update; null or any other value makes it
                // optional.
                if ("1".equals(imposed)) { // 强制更新
                    showUpdateDialog(true, true);
                } else {
                    showUpdateDialog(true, false);
                }
            } else {
                showUpdateDialog(false, false);
            }
        }
    }

    private void showUpdateDialog(boolean showUpdate, boolean forceUpdate) {
        // Even when showUpdate is true, a null versionInfo falls back to the no-update form.
        if (showUpdate && versionInfo != null) {
            updateDialog.showVersionInfo(true, versionInfo.getVersionName(), versionInfo.getVersionDesc(), versionInfo.getVersionUrl(), forceUpdate);
        } else {
            updateDialog.showVersionInfo(false, null, null, null, false);
        }

        // Repeated checks reuse one dialog and only refresh its content; show is skipped while it
        // is already visible.
        if (!updateDialog.isShowing()) {
            updateDialog.show();
        }
    }

}
