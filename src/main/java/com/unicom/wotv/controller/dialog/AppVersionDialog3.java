/*
 * Offers to cache a file before playback, downloads it on request with a progress bar, and reports
 * the result to an AppVersionListener. create() builds the dialog and stores it in a static field,
 * and show2 then finds its views on that stored dialog, sets the prompt text, wires the three
 * buttons and shows it. Pressing OK switches the dialog into download mode and calls
 * startDownload. The download callbacks, restorePrompt and cleanUp each either return it to the
 * prompt state or close it. The downloading flag decides what Cancel does, and the back key is
 * ignored.
 */
package com.unicom.wotv.controller.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;
import android.widget.Toast;

import com.unicom.wotv.R;
import com.unicom.wotv.http.HttpRequester;
import com.unicom.wotv.utils.CrashHandler;
import com.unicom.wotv.utils.LogUtils;
import com.unicom.wotv.utils.StorageUtils;
import com.unicom.wotv.view.HorizontalProgressBarWithImage;
import com.zhy.http.okhttp.callback.FileCallBack;

import java.io.File;

import okhttp3.Call;

public class AppVersionDialog3 extends Dialog {
    /**
     * Set by every create() call and never cleared. show2 reads its views from this field, so
     * show2 must be called on the dialog that create() built most recently.
     */
    private static AppVersionDialog3 instance = null;
    private Context context = null;
    private TextView nameView;
    private TextView introView;
    private TextView cancelView;
    private TextView okView;
    private View lastVersionLayout, notLastVersionLayout;
    private TextView lastOkView;
    private HorizontalProgressBarWithImage progressBar;

    private AppVersionListener listener;
    private HttpRequester downloader;
    /**
     * True from the OK click until the download finishes, fails, fails to start, or is cancelled.
     * Cancel checks it to choose between cleanUp and a plain dismiss.
     */
    private boolean downloading = false;
    /**
     * Written by show2. The OK handler reads this field rather than the show2 argument, so a later
     * show2 call with another URL changes what the existing OK button downloads.
     */
    private String downloadUrl;

    /**
     * Instantiates a new dialog.
     *
     * @param context the context
     */
    public AppVersionDialog3(Context context) {
        super(context);
        this.context = context;
    }

    /**
     * Instantiates a new dialog.
     *
     * @param context the context
     * @param theme   the theme
     */
    public AppVersionDialog3(Context context, int theme) {
        super(context, theme);
        this.context = context;
    }

    /**
     * Create the dialog.
     *
     * @param context the context
     * @return the dialog
     */
    public static AppVersionDialog3 create(Context context) {
        // Each call builds a fresh dialog and overwrites the shared static field.
        instance = new AppVersionDialog3(context, R.style.AnimProgressDialog);
        instance.setContentView(R.layout.dialog_app_version_info);
        instance.getWindow().getAttributes().gravity = Gravity.CENTER;
        instance.setCanceledOnTouchOutside(false);
        return instance;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        enableFullscreen();
    }

    private void enableFullscreen() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        if (instance == null) {
            return;
        }
    }

    /**
     * Requires create() to have run first. The filename is resolved inside the "file" storage
     * directory, and the click handlers capture it for downloading and deleting.
     */
    public void show2(final String filename, String downloadUrl) {
        this.downloadUrl = downloadUrl;
        nameView = (TextView) instance.findViewById(R.id.app_version_name_tv);
        introView = (TextView) instance.findViewById(R.id.app_version_intro_tv);
        cancelView = (TextView) instance.findViewById(R.id.app_version_info_cancel_tv);
        okView = (TextView) instance.findViewById(R.id.app_version_info_ok_tv);
        lastOkView = (TextView) instance.findViewById(R.id.app_version_info_last_ok_tv);
        lastVersionLayout = instance.findViewById(R.id.app_version_last_version_layout);
        notLastVersionLayout = instance.findViewById(R.id.app_version_not_last_version_layout);
        progressBar = (HorizontalProgressBarWithImage) instance.findViewById(R.id.app_version_progress);
        // Progress is kept as a percentage from 0 to 100, which matches inProgress scaling the
        // fraction it receives by 100.
        progressBar.setMax(100);
        lastVersionLayout.setVisibility(View.VISIBLE);
        notLastVersionLayout.setVisibility(View.GONE);
        nameView.setText("温馨提示");
        introView.setGravity(Gravity.LEFT);
        introView.setText("VR视频文件较大，建议缓存后播放");
        okView.setText("开启缓存");
        cancelView.setText("暂不缓存");
        cancelView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener hears onDownloadCancelled and onDismiss even when no download is
                // running. While downloading, cleanUp calls onDismiss.
                if (listener != null) {
                    listener.onDownloadCancelled(downloadUrl);
                    if (!downloading) {
                        listener.onDismiss();
                    }
                }
                if (downloading) {
                    cleanUp(filename);
                } else {
                    dismiss();
                }
            }
        });
        okView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Download mode changes the Cancel text, hides OK and the intro, and shows the
                // progress bar before the request starts. If the request cannot start,
                // restorePrompt undoes each of these changes.
                downloading = true;
                cancelView.setText("取消下载");
                okView.setVisibility(View.GONE);
                introView.setVisibility(View.GONE);
                progressBar.setVisibility(View.VISIBLE);
                startDownload(AppVersionDialog3.this.downloadUrl, filename);
            }
        });
        lastOkView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onDismiss();
                }
                dismiss();
            }
        });
        if (!isShowing()) {
            show();
        }
    }

    /**
     * Has three early exits that all call restorePrompt. An empty URL restores silently, a missing
     * storage directory shows a toast, and an exception while starting is recorded and also shows
     * a toast. The downloader is created once and reused, so cleanUp's cancelRequests reaches the
     * same requester.
     */
    private void startDownload(String downloadUrl, String filename) {
        if (!TextUtils.isEmpty(downloadUrl)) {
            if (downloader == null) {
                downloader = new HttpRequester(this.context);
            }
            String rootDir = StorageUtils.getOrCreateDir("file");
            if (!TextUtils.isEmpty(rootDir)) {
                try {
                    // The callback writes to rootDir/filename, which is the same path that onError
                    // and cleanUp delete.
                    downloader.download(downloadUrl, new FileCallBack(rootDir, filename) {
                        @Override
                        public void onResponse(Object o) {
                            onDownloaded((File) o);
                        }


                        @Override
                        public void inProgress(float progress, long total) {
                            // The fraction is truncated, not rounded: 0.427 becomes 42, and only a
                            // full 1.0 gives 100.
                            int progressVal = (int) (progress * 100);
                            LogUtils.debug("download", "progress:" + progressVal);
                            progressBar.setProgress(progressVal);
                        }

                        @Override
                        public void onError(Call call, Exception e) {
                            // Performs the same reset as restorePrompt, then deletes any partial
                            // file so a retry does not start with leftover data.
                            downloading = false;
                            cancelView.setText("暂不缓存");
                            okView.setVisibility(View.VISIBLE);
                            introView.setVisibility(View.VISIBLE);
                            progressBar.setVisibility(View.GONE);
                            File dest = new File(StorageUtils.getOrCreateDir("file"), filename);
                            if (dest.exists()) {
                                dest.delete();
                            }
                            Toast.makeText(context, "下载失败", Toast.LENGTH_SHORT).show();
                        }

                        // This is not a callback override; it is reached only through onResponse.
                        // The dialog stays open in its prompt state, and the listener receives the
                        // file name rather than the File.
                        public void onDownloaded(File o) {
                            Toast.makeText(context, "下载完成", Toast.LENGTH_SHORT).show();
                            downloading = false;
                            cancelView.setText("暂不缓存");
                            okView.setVisibility(View.VISIBLE);
                            introView.setVisibility(View.VISIBLE);
                            progressBar.setVisibility(View.GONE);
                            if (listener != null) {
                                listener.onDownloadComplete(filename);
                            }
                        }

                    });
                } catch (Exception e) {
                    // A failure while starting the request is recorded and not rethrown; the
                    // prompt state is restored.
                    CrashHandler.getInstance().recordException("download", e);
                    restorePrompt();
                    Toast.makeText(context, "下载失败", Toast.LENGTH_SHORT).show();
                }
            } else {
                Toast.makeText(context, "请检查是否插入SD卡", Toast.LENGTH_SHORT).show();
                restorePrompt();
            }
        } else {
            restorePrompt();
        }
    }

    private void restorePrompt() {
        downloading = false;
        cancelView.setText("暂不缓存");
        okView.setVisibility(View.VISIBLE);
        introView.setVisibility(View.VISIBLE);
        progressBar.setVisibility(View.GONE);
    }

    /**
     * Cancels outstanding requests before closing the dialog and deleting the partial file.
     * onDismiss is reported only when the dialog is actually showing, and the file path is
     * resolved again from the storage directory.
     */
    private void cleanUp(String filename) {
        if (this.downloader != null) {
            this.downloader.cancelRequests();
        }

        if (this.isShowing()) {
            if (listener != null) {
                listener.onDismiss();
            }
            this.dismiss();
        }
        File file = new File(StorageUtils.getOrCreateDir("file"), filename);
        if (file.exists()) {
            file.delete();
        }
        downloading = false;
    }

    public void setListener(AppVersionListener listener) {
        this.listener = listener;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key is swallowed so the dialog can only be closed by its buttons
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

    /**
     * onDownloadCancelled is sent on every Cancel press, with the URL from show2, and always
     * before onDismiss. onDownloadComplete carries the file name passed to show2.
     */
    public interface AppVersionListener {
        void onDismiss();

        void onDownloadComplete(String fileName);

        void onDownloadCancelled(String url);
    }
}
