/*
 * Shows the update dialog. For a newer version it offers to download the APK, shows the progress,
 * and hands the file to the system installer. Otherwise it tells the user the app is current.
 * Callers construct the dialog and then call showVersionInfo, which stores the version data, binds
 * the views and picks one of two layouts. isDownloading and forceExit are the shared state that
 * decides what the cancel button does: cancel the transfer, kill the process, or only dismiss. The
 * HttpRequester is created on the first download and then reused, so cancelDownload can stop the
 * requests it started.
 */
package com.unicom.wotv.controller.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.text.method.ScrollingMovementMethod;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;
import android.widget.Toast;

import com.unicom.wotv.R;
import com.unicom.wotv.http.HttpRequester;
import com.unicom.wotv.utils.CrashHandler;
import com.unicom.wotv.utils.DeviceInfoUtils;
import com.unicom.wotv.utils.LogUtils;
import com.unicom.wotv.utils.StorageUtils;
import com.unicom.wotv.view.HorizontalProgressBarWithImage;
import com.zhy.http.okhttp.callback.FileCallBack;

import java.io.File;

import okhttp3.Call;

/**
 * app版本信息对话框
 * 当有新版本需要更新时：有“否”、“是”按钮，点击“是”按钮直接进行下载，更新进度用进度条表征，下载完成后自动安装，如果当前是强制更新，则无跳过按钮，有退出app按钮；
 */
public class AppVersionDialog extends Dialog {

    private String TAG = "AppVersionInfoDialog";
    private Context context = null;
    //表示手机已安装app版本和首页获取的app版本是否相同 true-不同(可更新) / false-相同
    private boolean hasUpdate = false;
    private String downloadUrl;
    private String versionName;
    private String introText;
    /**
     * True from the moment a download starts until it finishes, fails or is cancelled. While it is
     * true, the cancel button cancels the transfer instead of closing the dialog.
     */
    private boolean isDownloading = false;
    /**
     * When true, the user cannot skip the update: the cancel paths kill the process, and the
     * dialog stays open after installation starts.
     */
    private boolean forceExit = false;
    //两种不同的界面布局视图
    private View lastVersionLayout;
    private View notLastVersionLayout;
    //更新进度
    private HorizontalProgressBarWithImage progressBar;
    private TextView versionNameTv;
    private TextView versionIntroTv;
    private TextView cancelTv;
    private TextView okTv;
    private TextView lastOkTv;
    /**
     * Created lazily in startDownload and kept, so that cancelDownload can cancel its requests.
     */
    private HttpRequester fileDownloader;
    /**
     * A reference to this dialog, set in the constructor. showVersionInfo does nothing while it is
     * null and looks up views through it.
     */
    private AppVersionDialog dialog;

    public AppVersionDialog(Context context) {
        this(context, 0);
    }

    public AppVersionDialog(Context context, int flags) {
        // The content view is set in the constructor, so views can be found before show() is
        // called.
        super(context, R.style.AnimProgressDialog);
        this.context = context;
        setContentView(R.layout.dialog_app_version_info);
        getWindow().getAttributes().gravity = Gravity.CENTER;
        dialog = this;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //设置全屏
        setFullScreen();
    }

    private void setFullScreen(){
        // The full-screen flag is applied only from KITKAT (API 19) upward; older releases keep a
        // normal window.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                    WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        if (null == dialog) {
        }
    }

    /**
     * Call this after construction. Each call overwrites the stored version fields and binds the
     * button listeners again, so a later call replaces the earlier listeners.
     */
    public void showVersionInfo(boolean hasUpdate, String versionName, String introText,
                                String downloadUrl, boolean forceExit) {
        if (dialog != null) {
            //保存版本信息
            this.hasUpdate = hasUpdate;
            this.versionName = versionName;
            this.introText = introText;
            this.downloadUrl = downloadUrl;
            this.forceExit = forceExit;

            versionNameTv = (TextView) dialog.findViewById(R.id.app_version_name_tv);
            versionIntroTv = (TextView) dialog.findViewById(R.id.app_version_intro_tv);
            versionIntroTv.setMovementMethod(ScrollingMovementMethod.getInstance());
            cancelTv = (TextView) dialog.findViewById(R.id.app_version_info_cancel_tv);
            okTv = (TextView) dialog.findViewById(R.id.app_version_info_ok_tv);
            lastOkTv = (TextView) dialog.findViewById(R.id.app_version_info_last_ok_tv);
            lastVersionLayout = dialog.findViewById(R.id.app_version_last_version_layout);
            notLastVersionLayout = dialog.findViewById(R.id.app_version_not_last_version_layout);
            progressBar = (HorizontalProgressBarWithImage) dialog.findViewById(R.id.app_version_progress);
            // Progress values are whole percentages from 0 to 100, matching the conversion in
            // inProgress below.
            progressBar.setMax(100);

            if (this.hasUpdate) {
                if (forceExit) {
                    // For a forced update, the cancel button is labelled as exit before the
                    // branches below, so no skip option is shown.
                    cancelTv.setText("退出APP");
                }
                lastVersionLayout.setVisibility(View.VISIBLE);
                notLastVersionLayout.setVisibility(View.GONE);
                versionIntroTv.setText(this.introText);
                versionIntroTv.setGravity(Gravity.LEFT);
                //如果是强制安装且wifi状态下直接进行更新
                if (forceExit && DeviceInfoUtils.getNetworkTypeCode(context) == 1) {
                    isDownloading = true;
                    versionNameTv.setText("wifi连接自动更新V" + this.versionName + "版本");
                    cancelTv.setVisibility(View.GONE);
                    lastOkTv.setVisibility(View.GONE);
                    okTv.setVisibility(View.GONE);
                    versionIntroTv.setVisibility(View.GONE);
                    progressBar.setVisibility(View.VISIBLE);
                    startDownload(this.downloadUrl, this.versionName);
                } else {
                    versionNameTv.setText("V" + this.versionName + "版本");
                }
                //cancelTv监听器
                cancelTv.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View view) {
                        // Cancel has three outcomes. During a download it calls cancelDownload,
                        // which then kills the process or dismisses. When idle with forceExit, it
                        // kills the process. Otherwise it only dismisses.
                        if (isDownloading) {
                            cancelDownload();
                        } else {
                            //非下载模式下直接退出
                            if (forceExit) {
                                //强制安装情况下，按下“退出APP”按钮会杀死进程
                                android.os.Process.killProcess(android.os.Process.myPid());
                            } else {
                                dismiss();
                            }
                        }
                    }
                });
                //“是”按钮监听器
                okTv.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View view) {
                        // Set before startDownload so that a cancel tap during the transfer goes
                        // to cancelDownload. The cancel label switches to exit or cancel-download
                        // text to match.
                        isDownloading = true;
                        if (forceExit) {
                            cancelTv.setText("退出APP");
                        } else {
                            cancelTv.setText("取消下载");
                        }
                        okTv.setVisibility(View.GONE);
                        versionIntroTv.setVisibility(View.GONE);
                        progressBar.setVisibility(View.VISIBLE);
                        //开始下载
                        startDownload(AppVersionDialog.this.downloadUrl, AppVersionDialog.this.versionName);
                    }
                });
            } else {
                //无需下载
                lastVersionLayout.setVisibility(View.GONE);
                // No update: only the layout with the single OK button is visible, and that button
                // only dismisses.
                notLastVersionLayout.setVisibility(View.VISIBLE);
                versionNameTv.setText("提示");
                versionIntroTv.setText("当前已是最新版本");
                versionIntroTv.setGravity(Gravity.CENTER);
                //“是”按钮监听器
                lastOkTv.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View view) {
                        dismiss();
                    }
                });
            }
        }
    }

    /**
     * 开始下载app更新
     */
    private void startDownload(String downloadUrl, String currentVersionName) {
        // With an empty URL this method does nothing, so any layout changes the caller already
        // made stay as they were.
        if (!TextUtils.isEmpty(downloadUrl)) {
            if (fileDownloader == null) {
                fileDownloader = new HttpRequester(TAG);
            }
            //得到要存取的项目目录（如果不存在，则自动创建）
            String targetDir = StorageUtils.getOrCreateDir("app");
            //设置要存取到的文件名
            String fileName = "wotv_" + currentVersionName + ".apk";
            // An empty directory from getOrCreateDir ends in a toast, and no request is made. For
            // example, version "3.2" is saved in targetDir as "wotv_3.2.apk".
            if (!TextUtils.isEmpty(targetDir)) {
                try {
                    //开始下载
                    fileDownloader.download(downloadUrl, new FileCallBack(targetDir, fileName) {

                        //在下载成功后要做的动作（覆盖）
                        @Override
                        public void onResponse(File response) {
                            onDownloaded(response);
                        }

                        //在下载过程中更新进度条（覆盖）
                        @Override
                        public void inProgress(float progress, long total) {
                            //由百分比计算出值
							int p = (int) (progress * 100);
							// Progress arrives as a fraction and is truncated to a whole percent.
							// For example, 0.427 becomes 42, and 1.0 becomes 100, the bar's
							// maximum.
							LogUtils.log("download", "progress:" + p);
                            progressBar.setProgress(p);
                        }

                        //在下载出错后要做的动作，恢复界面（覆盖）
                        @Override
                        public void onError(Call call, Exception e) {
                            // A failure restores the prompt layout so the user can retry with the
                            // OK button. isDownloading goes back to false, so cancel no longer
                            // tries to cancel a transfer.
                            Toast.makeText(context, "下载失败", Toast.LENGTH_SHORT).show();
                            LogUtils.log(TAG, e.toString());
                            isDownloading = false;
                            if (forceExit) {
                                cancelTv.setText("退出APP");
                            } else {
                                cancelTv.setText("暂不更新");
                            }
                            cancelTv.setVisibility(View.VISIBLE);
                            okTv.setVisibility(View.VISIBLE);
                            versionIntroTv.setVisibility(View.VISIBLE);
                            progressBar.setVisibility(View.GONE);
                        }

                        //在下载完成后要做的动作，自己具体实现
                        public void onDownloaded(File file) {
                            // On success the prompt layout is restored before the installer is
                            // launched.
                            Toast.makeText(context, "下载完成", Toast.LENGTH_SHORT).show();
                            isDownloading = false;
                            okTv.setVisibility(View.VISIBLE);
                            versionIntroTv.setVisibility(View.VISIBLE);
                            progressBar.setVisibility(View.GONE);

                            //跳出dialog、去系统安装
                            Intent installIntent = buildInstallIntent(file);
                            // A null file gives a null intent, so no installer is started, but the
                            // layout above has still been reset.
                            if (installIntent != null) {
                                context.startActivity(installIntent);
                            }
                            // With forceExit the dialog stays open showing only the exit choice.
                            // Otherwise it is dismissed if it is still showing.
                            if (forceExit) {
                                //如果是强制安装，则返回“关闭APP”
                                cancelTv.setText("退出APP");
                            } else {
                                //否则关闭对话框
                                cancelTv.setText("暂不更新");
                                if (dialog.isShowing()) {
                                    dismiss();
                                }
                            }
                        }
                    });
                } catch (Exception e) {
                    // Exceptions thrown while starting the request are recorded, and the UI is
                    // left as the caller set it.
                    CrashHandler.getInstance().recordException("download", e);
                }
            } else {
                Toast.makeText(context, "请检查是否插入SD卡", Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * 生成安装信息
     *
     * @param file 下载文件
     */
    private Intent buildInstallIntent(File file) {
        if (file == null) {
            return null;
        } else {
            Uri uri = Uri.fromFile(file);
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.addCategory(Intent.CATEGORY_DEFAULT);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.setDataAndType(uri, "application/vnd.android.package-archive");
            return intent;
        }
    }

    /**
     * 取消下载。 若是强制安装，则退出app，若是非强制安装，则关闭对话框
     */
    private void cancelDownload() {
        if (fileDownloader != null) {
            // Cancels requests made through the shared downloader. If no download was ever
            // started, the downloader is still null and this step is skipped.
            fileDownloader.cancelRequests();
        }

        if (forceExit) {
            // With forceExit the process ends here. Without it, the dialog is dismissed only if it
            // is still showing.
            android.os.Process.killProcess(android.os.Process.myPid());
        } else {
            if (isShowing()) {
                dismiss();
            }
        }

        isDownloading = false;
    }
}
