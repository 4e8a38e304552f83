/*
 * Shows a dialog that either says the app is already current or offers a new version, and can
 * download that version's APK with a progress bar and then open the package installer.
 * createDialog builds the dialog with its layout, and setVersionInfo must be called after it
 * because it looks the views up by id. setVersionInfo chooses one of three states: the up-to-date
 * message, the update offer, or an immediate forced download on Wi-Fi. downloadFile saves the file
 * into the "app" storage folder through HttpUtils, and its callbacks move the progress bar, launch
 * the installer, or call resetDownloadView to restore the offer. The shared isDownload flag makes
 * the left button cancel the request instead of closing the dialog.
 */
package com.unicom.wotv.controller;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.unicom.wotv.R;
import com.unicom.wotv.network.HttpUtils;
import com.unicom.wotv.utils.CrashHandler;
import com.unicom.wotv.utils.StorageManageUtils;
import com.unicom.wotv.utils.Util;
import com.unicom.wotv.utils.WOLog;
import com.unicom.wotv.view.HorizontalProgressBarWithImage;
import com.zhy.http.okhttp.callback.FileCallBack;

import java.io.File;

import okhttp3.Call;

/**
 * app版本信息dialog
 */
public class AppVersionInfoDialog extends Dialog {

    // dialog对象
    private static AppVersionInfoDialog customProgressDialog = null;
    /**
     * Used for toasts, the network type check, HttpUtils and starting the installer activity.
     */
    private Context context = null;
    private boolean mNeedUpdate = false;

    private TextView versionNameTv;
    private TextView versionDescTv;
    private TextView versionNotUpdateTv;
    private TextView versionUpdateTv;
    private View haveVersionLayout;
    private View notVersionLayout;
    private TextView versionCancelTv;

    /**
     * The version fields are kept so the Update button's listener can start the download later
     * with the same URL and name.
     */
    private String mVersionName;
    private String mVersionDesc;
    private String mVersionUrl;

    /**
     * Created on the first download and kept, so cancelDownload can cancel the request that is
     * running.
     */
    private HttpUtils mHttpUtils;

    private HorizontalProgressBarWithImage progressView;
    /**
     * True from the moment a download starts until it succeeds, fails or is cancelled.
     */
    private boolean isDownload = false;

    public AppVersionInfoDialog(Context context) {
        super(context);
        this.context = context;
    }

    public AppVersionInfoDialog(Context context, int theme) {
        super(context, theme);
        this.context = context;
    }

    /**
     * Use this rather than the constructors, because it applies the AnimProgressDialog style, sets
     * the layout that setVersionInfo needs and centres the window.
     */
    public static AppVersionInfoDialog createDialog(Context context) {
        AppVersionInfoDialog customProgressDialog = new AppVersionInfoDialog(context, R.style.AnimProgressDialog);
        customProgressDialog.setContentView(R.layout.dialog_app_version_info);

        customProgressDialog.getWindow().getAttributes().gravity = Gravity.CENTER;

        return customProgressDialog;

    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {

        if (customProgressDialog == null) {
            return;
        }

    }

    public void setVersionInfo(boolean needUpdate, final String versionName, String versionDesc, String versionUrl, boolean isImposed) {
        this.mNeedUpdate = needUpdate;
        this.mVersionName = versionName;
        this.mVersionDesc = versionDesc;
        this.mVersionUrl = versionUrl;

        versionNameTv = (TextView) findViewById(R.id.app_version_name_tv);
        versionDescTv = (TextView) findViewById(R.id.app_version_intro_tv);
        versionNotUpdateTv = (TextView) findViewById(R.id.app_version_info_cancel_tv);
        versionUpdateTv = (TextView) findViewById(R.id.app_version_info_ok_tv);
        versionCancelTv = (TextView) findViewById(R.id.app_version_info_last_ok_tv);
        haveVersionLayout = findViewById(R.id.app_version_last_version_layout);
        notVersionLayout = findViewById(R.id.app_version_not_last_version_layout);
        progressView = (HorizontalProgressBarWithImage) findViewById(R.id.app_version_progress);
        // inProgress reports a fraction that is scaled to 0..100, so the maximum matches that
        // range.
        progressView.setMax(100);

        if (mNeedUpdate) {
            versionNotUpdateTv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // While a download runs, the "not now" button has been relabelled to cancel,
                    // so it stops the request instead of only closing.
                    if (isDownload) {
                        cancelDownload();
                    } else {
                        dismiss();
                    }
                }
            });
            versionUpdateTv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    isDownload = true;
                    versionNotUpdateTv.setText("取消下载");
                    versionUpdateTv.setVisibility(View.GONE);
                    versionDescTv.setVisibility(View.GONE);
                    progressView.setVisibility(View.VISIBLE);
                    downloadFile(mVersionUrl, mVersionName);
                }
            });
            // A forced update starts by itself only on Wi-Fi; on any other network it falls
            // through to the normal offer, so the user decides. In forced mode every button is
            // hidden, so the dialog offers no way to cancel.
            if (isImposed && Util.getNetworkType(context) == ConnectivityManager.TYPE_WIFI) {
                isDownload = true;
                versionNameTv.setText("正在更新");
                versionNotUpdateTv.setVisibility(View.GONE);
                versionCancelTv.setVisibility(View.GONE);
                versionUpdateTv.setVisibility(View.GONE);
                versionDescTv.setVisibility(View.GONE);
                progressView.setVisibility(View.VISIBLE);
                downloadFile(mVersionUrl, mVersionName);
            } else {
                haveVersionLayout.setVisibility(View.VISIBLE);
                notVersionLayout.setVisibility(View.GONE);
                // For example, versionName "2.1" shows as "V2.1版本".
                versionNameTv.setText("V" + versionName + "版本");
                versionDescTv.setGravity(Gravity.LEFT);
                versionDescTv.setText(versionDesc);
            }
        } else {
            haveVersionLayout.setVisibility(View.GONE);
            notVersionLayout.setVisibility(View.VISIBLE);
            versionNameTv.setText("提示");
            versionDescTv.setText("当前已是最新版本");
            versionDescTv.setGravity(Gravity.CENTER);
            versionCancelTv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismiss();
                }
            });
        }

    }

    private void downloadFile(String url, String mVersionName) {
        // An empty URL only restores the offer view and shows no message.
        if (!TextUtils.isEmpty(url)) {
            if (mHttpUtils == null) {
                mHttpUtils = new HttpUtils<File>(context);
            }

            // An empty folder path leads to the "check the SD card" toast below.
            String mSaveLogPath = StorageManageUtils.getFileFolder("app");
            // For example, versionName "2.1" gives "wotv_2.1.apk".
            String apkName = "wotv_" + mVersionName + ".apk";
            if (!TextUtils.isEmpty(mSaveLogPath)) {
                try {
                    mHttpUtils.downloadFile(url, new FileCallBack(mSaveLogPath, apkName) {
                        @Override
                        public void inProgress(float progress, long total) {
                            // Truncates the value, so a fraction of 0.456 shows as 45.
                            int mProgress = (int) (progress * 100);

                            WOLog.e("download", "progress:" + mProgress);
                            progressView.setProgress(mProgress);
                        }

                        @Override
                        public void onError(Call call, Exception e) {
                            Toast.makeText(context, "下载失败", Toast.LENGTH_SHORT).show();
                            // Brings back the offer buttons, including those the forced mode hid,
                            // so the user can retry.
                            resetDownloadView();
                        }

                        @Override
                        public void onResponse(File response) {
                            Toast.makeText(context, "下载完成", Toast.LENGTH_SHORT).show();
                            // Returns the views to the idle offer state before the installer
                            // opens.
                            isDownload = false;
                            versionNotUpdateTv.setText("暂不更新");
                            versionUpdateTv.setVisibility(View.VISIBLE);
                            versionDescTv.setVisibility(View.VISIBLE);
                            progressView.setVisibility(View.GONE);
                            // getFileIntent returns null only when the response file is null, and
                            // in that case no installer is launched.
                            Intent intent = getFileIntent(response);
                            if (intent != null)
                                context.startActivity(intent);
                            if (isShowing())
                                dismiss();
                        }
                    });
                } catch (Exception e) {
                    // Exceptions thrown while the request is being started are logged and handled
                    // the same way as a download error.
                    CrashHandler.getInstance().saveCatchLog("download", e);
                    resetDownloadView();
                    Toast.makeText(context, "下载失败", Toast.LENGTH_SHORT).show();
                }
            } else {
                resetDownloadView();
                Toast.makeText(context, "请检查是否插入SD卡", Toast.LENGTH_SHORT).show();
            }
        } else {
            resetDownloadView();
        }
    }

    /**
     * Undoes both the manual and the forced download layouts: it shows the offer layout and all
     * buttons again and hides the progress bar. It does not reset the progress value.
     */
    private void resetDownloadView() {
        isDownload = false;
        versionNotUpdateTv.setText("暂不更新");
        haveVersionLayout.setVisibility(View.VISIBLE);
        versionNotUpdateTv.setVisibility(View.VISIBLE);
        versionUpdateTv.setVisibility(View.VISIBLE);
        versionDescTv.setVisibility(View.VISIBLE);
        progressView.setVisibility(View.GONE);
    }

    private Intent getFileIntent(File file) {
        if (file == null) return null;

        Uri uri = Uri.fromFile(file);
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.addCategory(Intent.CATEGORY_DEFAULT);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.setDataAndType(uri, "application/vnd.android.package-archive");
        return intent;
    }

    /**
     * Cancels only if a download was ever started, then closes the dialog. The views are not reset
     * because the dialog is dismissed.
     */
    private void cancelDownload() {
        if (mHttpUtils != null) {
            mHttpUtils.cancelRequest();
        }
        if (isShowing())
            dismiss();
        isDownload = false;
    }
}
