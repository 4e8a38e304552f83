/*
 * Starts an APK download from a web page through HttpRequester, with a DownloadTask that reports
 * progress to the dialog and the notifier. The running flag of the current task is the shared
 * state: onDownloadStart refuses to begin while it is true, and release, completion and failure
 * each set it to false. The finished file is handed to the package installer.
 */
package com.unicom.wotv.http;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.widget.Toast;

import com.tencent.smtt.sdk.DownloadListener;
import com.unicom.wotv.utils.StorageManageUtils;
import com.unicom.wotv.view.DownloadNotifier;
import com.unicom.wotv.view.DownloadProgressDialog;
import com.zhy.http.okhttp.callback.FileCallBack;

import java.io.File;

import okhttp3.Call;

/**
 * Download listener for the web pages: saves the offered file (an APK) in the app's "app" folder,
 * shows the progress in the dialog and in the notification notifyId, and opens the installer when
 * it is complete. One download at a time.
 */
public class AppDownloader implements DownloadListener {

    private Context context;
    private DownloadProgressDialog progressDialog;
    private DownloadNotifier notifier;
    private HttpRequester<Object> httpRequester;
    /**
     * Replaced on each accepted start; it keeps the finished or failed task until the next start.
     */
    private DownloadTask downloadTask;

    public AppDownloader(Context context, int notifyId, DownloadProgressDialog progressDialog) {
        this.context = context;
        this.progressDialog = progressDialog;
        this.notifier = new DownloadNotifier(context, notifyId);
        // The tag is the class name plus notifyId, for example AppDownloader7 for id 7.
        this.httpRequester = new HttpRequester<>(AppDownloader.class.getSimpleName() + notifyId);
    }

    @Override
    public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype, long contentLength) {
        // A second download started while one is running is refused with a toast.
        if (downloadTask != null && downloadTask.isRunning()) {
            Toast.makeText(context, "正在下载中，请稍等片刻", Toast.LENGTH_SHORT).show();
            return;
        }
        if (!StorageManageUtils.isSDCardEnable()) {
            Toast.makeText(context, "请先插入SD卡", Toast.LENGTH_SHORT).show();
            return;
        }
        // The name is the URL's last path segment reduced to a bare file name, so a path ending in
        // files/app-1.2.apk gives app-1.2.apk.
        String fileName = Uri.parse(url).getLastPathSegment();
        if (fileName != null) {
            fileName = new File(fileName).getName();
        }
        // An empty name, "." or ".." falls back to the current time in milliseconds plus ".apk".
        if (TextUtils.isEmpty(fileName) || ".".equals(fileName) || "..".equals(fileName)) {
            fileName = System.currentTimeMillis() + ".apk";
        }
        downloadTask = new DownloadTask(StorageManageUtils.getFileFolder("app"), fileName, contentLength);
        if (progressDialog != null) {
            progressDialog.show();
            progressDialog.setTotalSize(contentLength);
        }
        // The notification starts at 0 of contentLength before the request goes out.
        notifier.updateProgress(contentLength, 0, "有1个文件正在下载中");
        notifier.show();
        httpRequester.download(url, downloadTask);
    }

    /**
     * The current or last download, null before the first one.
     */
    public DownloadTask getDownloadTask() {
        return downloadTask;
    }

    /**
     * Stops a running download and removes its notification.
     */
    public void release() {
        if (downloadTask != null && downloadTask.isRunning()) {
            httpRequester.cancelRequests();
            // running is cleared in the same call, so an onError caused by the cancel finds it
            // false and shows no failure.
            downloadTask.running = false;
            notifier.cancel();
        }
    }

    public class DownloadTask extends FileCallBack {

        /**
         * True from construction until the download completes, fails or is released.
         */
        private boolean running = true;
        private long contentLength;

        DownloadTask(String destFileDir, String destFileName, long contentLength) {
            super(destFileDir, destFileName);
            this.contentLength = contentLength;
        }

        public boolean isRunning() {
            return running;
        }

        @Override
        public void inProgress(float progress, long total) {
            // The total from the server wins; when it is 0 or less, the length the page offered is
            // used, so progress 0.5 of 2000000 bytes reports 1000000.
            long size = total > 0 ? total : contentLength;
            long done = (long) (progress * size);
            if (progressDialog != null) {
                progressDialog.setProgress(done);
            }
            notifier.onProgress(done);
        }

        @Override
        public void onResponse(File file) {
            // Cleared first, so a new download can start even if the installer launch below
            // throws.
            running = false;
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            // The APK MIME type makes ACTION_VIEW open the package installer; NEW_TASK is set
            // because the context may not be an activity.
            intent.setDataAndType(Uri.fromFile(file), "application/vnd.android.package-archive");
            notifier.markCompletedWithIntent(intent);
            if (progressDialog != null) {
                progressDialog.showComplete();
            }
            context.startActivity(intent);
        }

        @Override
        public void onError(Call call, Exception e) {
            // An error that arrives after release or completion is dropped.
            if (!running) {
                return;
            }
            running = false;
            notifier.markFailed();
            if (progressDialog != null) {
                progressDialog.showFailed();
            }
        }
    }
}
