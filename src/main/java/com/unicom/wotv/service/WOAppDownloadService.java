/*
 * Bound service that downloads one file into a directory and then launches an install view intent
 * for it. A client binds, obtains the service through DownloadBinder, optionally sets a
 * DownloadCallback, and starts a download. A DownloadTask then streams the URL to disk on a worker
 * thread and publishes the running byte total after each chunk. A 50 ms Timer only raises
 * updateDue, and the UI-thread progress handler forwards a value only while that flag is set,
 * which throttles updates to about one per tick.
 */
package com.unicom.wotv.service;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Binder;
import android.os.IBinder;

import com.solsato.protocol.IoUtil;
import com.unicom.wotv.utils.CrashHandler;
import com.unicom.wotv.utils.LogUtils;
import com.unicom.wotv.view.DownloadNotifier;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.net.URLConnection;
import java.util.Timer;
import java.util.TimerTask;

public class WOAppDownloadService extends Service {

    private DownloadTask downloadTask;
    private long downloadId;
    private DownloadCallback listener;
    private Context context;
    private String TAG = WOAppDownloadService.class.getSimpleName();
    private static final int TIMER_PERIOD_MS = 50;
    private Timer timer;
    private TimerTask timerTask;
    private DownloadNotifier progressView;
    /**
     * True from a valid start until the installer is launched, the notifier reports completion, or
     * the download is cancelled.
     */
    private boolean downloading = false;
    private String downloadUrl;

    @Override
    public void onCreate() {
        super.onCreate();
        context = this;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return new DownloadBinder();
    }

    /**
     * The notifier and fields are assigned before validation, so a call with a null or empty
     * directory or URL, or an id of zero or less, still replaces them but starts nothing and fires
     * no callback.
     */
    public void startDownload(String saveDir, String url, long id) {
        this.progressView = new DownloadNotifier(this);
        this.progressView.setContentIntent(null);
        downloadUrl =url;
        downloadId = id;
        this.saveDir = saveDir;

        if (this.saveDir == null || "".equals(this.saveDir) ||url==null || "".equals(url)||id<=0) return;

        this.progressView.updateProgress(downloadId, 0, "有1个文件正在下载中");

        if (listener != null) {
            listener.onStart(downloadId);
        }
        downloading = true;

        // A new task is built per download because an AsyncTask instance can be executed only
        // once.
        downloadTask = new DownloadTask(downloadId);
        downloadTask.execute(downloadUrl);

        this.progressView.setOnCompleteListener(new DownloadNotifier.OnCompleteListener() {
            @Override
            public void onComplete() {
                downloading = false;
            }
        });

        startTimer();
    }

    public void startDownloadWithStyle(String saveDir, String url, long id,int styleId) {
        this.progressView = new DownloadNotifier(this,styleId);
        this.progressView.setContentIntent(null);
        downloadUrl =url;
        downloadId = id;
        this.saveDir = saveDir;

        if (this.saveDir == null || "".equals(this.saveDir) ||url==null || "".equals(url)||id<=0) return;

        this.progressView.updateProgress(downloadId, 0, "有1个文件正在下载中");

        if (listener != null) {
            listener.onStart(downloadId);
        }

        downloading = true;
        downloadTask = new DownloadTask(downloadId);
        downloadTask.execute(downloadUrl);

        this.progressView.setOnCompleteListener(new DownloadNotifier.OnCompleteListener() {
            @Override
            public void onComplete() {
                downloading = false;
            }
        });

        startTimer();
    }

    public boolean isDownloading() {
        return downloading;
    }

    public void cancelDownload() {
        try {
            // Teardown order: notifier dismissed, onDismiss, timer stopped, flag cleared, then a
            // running task is cancelled with interruption. That ends the read loop at its next
            // isCancelled check and means onPostExecute is not called, so the installer is not
            // opened.
            progressView.cancel();
            progressView = null;
            if (listener != null) {
                listener.onDismiss();
            }
            stopTimer();
            downloading = false;
            if (downloadTask != null&&downloadTask != null&&downloadTask.getStatus() == AsyncTask.Status.RUNNING) {
                downloadTask.cancel(true);
            }
        } catch (Exception e) {
            CrashHandler.getInstance().recordException(TAG, e);
        }
    }

    /**
     * Set by the timer thread every tick and cleared on the UI thread after one progress value is
     * forwarded.
     */
    private boolean updateDue = false;

    private void startTimer() {
        if (timer != null && timerTask != null) {
            return;
        }

        if (timer == null) {
            timer = new Timer();
        }

        if (timerTask == null) {
            timerTask = new TimerTask() {
                @Override
                public void run() {
                    updateDue = true;
                }
            };
        }

        // Zero delay lets the first progress value through at once; later ones pass at most every
        // TIMER_PERIOD_MS.
        timer.schedule(timerTask, 0, TIMER_PERIOD_MS);
    }

    private void stopTimer() {
        if (timer != null) {
            // A cancelled Timer or TimerTask cannot be scheduled again, so both are dropped for
            // startTimer to rebuild.
            timer.cancel();
            timer = null;
            timerTask.cancel();
            timerTask = null;
            updateDue = false;
            LogUtils.i(TAG, "关闭更新倒计时");
        }
    }

    private String saveDir;

    private boolean saveFile(String filename, byte[] data) {
        File file = new File(saveDir, filename);
        try {
            OutputStream fos = new FileOutputStream(file);
            BufferedOutputStream bos = new BufferedOutputStream(fos);
            bos.write(data);
            bos.flush();
            bos.close();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return true;
    }

    /**
     * Builds a file Uri view intent with the APK MIME type; FLAG_ACTIVITY_NEW_TASK is needed
     * because the activity is started from a Service rather than an Activity.
     */
    private Intent createInstallIntent(File path) {
        Uri uri = Uri.fromFile(path);
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.addCategory(Intent.CATEGORY_DEFAULT);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.setDataAndType(uri, "application/vnd.android.package-archive");
        return intent;
    }

    public class DownloadBinder extends Binder {
        public WOAppDownloadService getService() {
            return WOAppDownloadService.this;
        }
    }

    /**
     * The parameter is the URL, progress values are the cumulative byte count as text, and the
     * result is the saved file name or null.
     */
    class DownloadTask extends AsyncTask<String, String, String> {

        String url;
        long downloadId;

        public DownloadTask(long downloadId) {
            this.downloadId = downloadId;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressView.show();
        }

        @Override
        protected String doInBackground(String... param) {
            return download(param);
        }

        @Override
        protected void onProgressUpdate(String... progress) {
            updateProgress(progress);
        }

        @Override
        protected void onPostExecute(String result) {
            // A null result means the download failed or was skipped because the task was already
            // cancelled.
            if (result != null) {
                installApk(result);
            }
        }

        protected String download(String... params) {
            if (!isCancelled()) {
                url = params[0];
                InputStream inputStream = null;
                OutputStream outputStream = null;
                try {
                    // The request goes to the URL returned by ServerAddress.rewrite, but the file
                    // name below is taken from the unmodified URL.
                    URL requestUrl = new URL(com.unicom.wotv.http.ServerAddress.rewrite(params[0]));
                    URLConnection conn = requestUrl.openConnection();
                    conn.connect();
                    conn.getContentLength();
                    inputStream = new BufferedInputStream(requestUrl.openStream(), 8192);
                    // The name is the text after the last slash, cut at the last question mark if
                    // there is one, e.g. "a/b/app.apk?v=2" and "a/b/app.apk" both give "app.apk".
                    int end = params[0].lastIndexOf("?");
                    String fileName =
                            params[0].substring(params[0].lastIndexOf("/") + 1, end < 0 ? params[0]
                                    .length() : end);
                    outputStream = new FileOutputStream(new File(saveDir, fileName));
                    long total = 0L;
                    byte[] data = new byte[1024];
                    int count;
                    // Cancellation is checked before every read of up to 1024 bytes; if it stops
                    // the loop early, the returned name is not delivered, since a cancelled
                    // AsyncTask skips onPostExecute.
                    while (!isCancelled() && (count = inputStream.read(data)) != -1) {
                        total += count;
                        publishProgress("" + total);
                        outputStream.write(data, 0, count);
                    }
                    outputStream.flush();
                    outputStream.close();
                    inputStream.close();
                    return fileName;
                } catch (Exception e) {
                    // Any failure marks the notifier failed and calls onError on this worker
                    // thread, not on the UI thread.
                    LogUtils.e("Error: ", e.getMessage());
                    if (progressView != null) {
                        progressView.markFailed();
                    }
                    if (listener != null) {
                        listener.onError();
                    }
                } finally {
                    IoUtil.closeQuietly(outputStream);
                    IoUtil.closeQuietly(inputStream);
                }
            }
            return null;
        }

        protected void updateProgress(String... progress) {
            if (!isCancelled()) {
                // Values arriving between ticks are dropped; only the first value after a tick is
                // shown.
                if (updateDue) {
                    if (progressView != null) {
                        progressView.onProgress(Integer.parseInt(progress[0]));
                    }
                    if (listener != null) {
                        listener.onProgress(Integer.parseInt(progress[0]));
                    }
                    updateDue = false;
                }
            }
        }

        protected void installApk(String fileName) {
            File apk = new File(saveDir, fileName);
            Intent intent = createInstallIntent(apk);
            // startActivity is called with this service as context, relying on the NEW_TASK flag
            // set in createInstallIntent.
            startActivity(intent);
            if (progressView != null) {
                progressView.markCompletedWithIntent(intent);
            }
            if (listener != null) {
                listener.onComplete();
            }
            downloading = false;
            stopTimer();
        }
    }

    public void setDownloadListener(DownloadCallback listener) {
        this.listener = listener;
    }

    /**
     * onStart runs on the caller's thread, onProgress and onComplete on the UI thread, and onError
     * on the download worker thread.
     */
    public interface DownloadCallback {

        void onProgress(long progress);

        void onError();

        void onCancel();

        void onDismiss();

        void onComplete();

        void onStart(long downloadId);
    }

}
