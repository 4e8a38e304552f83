/*
 * Shows the web page whose address arrives in the "url" intent extra and plays videos that the
 * page requests. initView configures the WebView and attaches a WOWebViewClient, which receives
 * the progress bar and failure layout and calls back onBack and onPlay. It also attaches a chrome
 * client and a download listener that reports through a DownloadProgressDialog, and then loads the
 * URL. When TVMainActivity has no instance, the back key is blocked while a download runs and
 * onDestroy kills the download service; in every other case back destroys the WebView and
 * finishes.
 */
package com.unicom.wotv.controller;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.tencent.smtt.sdk.WebView;
import com.unicom.wotv.R;
import com.unicom.wotv.base.OnPageBackInter;
import com.unicom.wotv.base.OnPlayVideoInter;
import com.unicom.wotv.base.WOTVBaseActivity;
import com.unicom.wotv.network.WOWebChromeClient;
import com.unicom.wotv.network.WOWebViewClient;
import com.unicom.wotv.network.WOWebViewDownLoadListener;
import com.unicom.wotv.utils.CrashHandler;
import com.unicom.wotv.view.DownloadProgressDialog;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.activity_common_webview)
@SuppressLint("SetJavaScriptEnabled")
public class CommonWebViewActivity extends WOTVBaseActivity implements View.OnClickListener, OnPlayVideoInter, OnPageBackInter {

    /**
     * Tag for crash logs written through CrashHandler.
     */
    private String TAG = CommonWebViewActivity.class.getSimpleName();
    @ViewInject(R.id.webview)
    private WebView webView;

    @ViewInject(R.id.webview_banner_back)
    private LinearLayout backPageBtn;
    @ViewInject(R.id.webview_banner_index)
    private LinearLayout indexBtn;
    @ViewInject(R.id.webview_banner_reload)
    private LinearLayout reloadBtn;
    @ViewInject(R.id.webview_banner_share)
    private LinearLayout shareBtn;

    @ViewInject(R.id.myProgressBar)
    private ProgressBar bar;

    @ViewInject(R.id.main_load_fail)
    private RelativeLayout loadFailLayout;

    private String originalUrl;

    private WOWebViewClient woWebViewClient;
    private WOWebChromeClient woWebChromeClient;
    private WOWebViewDownLoadListener woWebViewDownLoadListener;
    private DownloadProgressDialog downloadProgressDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // initView uses the @ViewInject fields, so it runs after super.onCreate.
        initView();
    }

    /**
     * 加载传递过来的URL
     */
    private void loadUrl() {
        Intent intent = getIntent();
        originalUrl = intent.getStringExtra("url");

        // A null or empty extra loads "" and stores "" as the client's current URL.
        if (originalUrl != null && !"".equals(originalUrl)) {
            woWebViewClient.setCurrentUrl(originalUrl);
            webView.loadUrl(originalUrl);

        } else {
            woWebViewClient.setCurrentUrl("");
            webView.loadUrl("");
        }
    }

    private void initView() {

        webView.getSettings().setSupportZoom(true);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.removeJavascriptInterface("searchBoxJavaBredge_");// 移除js接口
        webView.getSettings().setDomStorageEnabled(true);
        // Tapping the failure layout hides it and reloads the current page.
        loadFailLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadFailLayout.setVisibility(View.GONE);
                webView.reload();
            }
        });
        downloadProgressDialog = new DownloadProgressDialog(this);
        woWebViewDownLoadListener = new WOWebViewDownLoadListener(getApplicationContext(), 101, downloadProgressDialog);
        webView.setDownloadListener(woWebViewDownLoadListener);

        // The client is given the progress bar and failure layout to show, and this activity as
        // the target of its back and play callbacks.
        woWebViewClient = new WOWebViewClient(this, webView, bar, loadFailLayout);
        woWebViewClient.setOnBackListener(this);
        woWebViewClient.setOnPlayVideoListener(this);
        webView.setWebViewClient(woWebViewClient);
        woWebChromeClient = new WOWebChromeClient(bar);
        webView.setWebChromeClient(woWebChromeClient);

        backPageBtn.setOnClickListener(this);
        indexBtn.setOnClickListener(this);
        reloadBtn.setOnClickListener(this);
        shareBtn.setOnClickListener(this);

        // Runs last because loadUrl uses woWebViewClient, which must already be created.
        loadUrl();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Returning true consumes the key. For back with no download running, the method finishes
        // the activity itself and returns false. Other keys also return false without calling
        // super.
        boolean isDownloading = false;
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // The null check makes the download block apply only when TVMainActivity has no
            // instance, which is the same condition onDestroy uses to kill the download service.
            if (null == TVMainActivity.getInstance()) {
                if (woWebViewDownLoadListener != null && woWebViewDownLoadListener.getDownloadService() != null && woWebViewDownLoadListener.getDownloadService().isDownloading()) {
                    Toast.makeText(this, "正在下载中，关闭则退出下载，请稍等片刻", Toast.LENGTH_SHORT).show();
                    isDownloading = true;
                    // 不允许退出下载
                    return isDownloading;
                } else {
                    finishActivity();
                }
            } else {
                finishActivity();
            }
        }
        return isDownloading;
    }

    /**
     * Frees and destroys the WebView and clears the field. Any exception is logged, and finish
     * still runs.
     */
    private void finishActivity() {
        try {
            webView.freeMemory();
            webView.destroy();
            webView = null;
            System.gc();
        } catch (Exception e) {
            CrashHandler.getInstance().saveCatchLog(TAG, e);
        }
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The null check skips a second destroy when finishActivity has already cleared the field.
        if (webView != null) {
            webView.destroy();
            webView = null;
        }
        if(null == TVMainActivity.getInstance()) {
            if (woWebViewDownLoadListener != null) {
                woWebViewDownLoadListener.killService();
            }
        }
    }

    @Override
    public void onClick(final View v) {
    }

    private void loadToIndexPage() {
        finish();
    }

    /**
     * Returns true when the package manager can resolve TVMainActivity's class in this package.
     */
    private boolean isMainActivityRun() {
        Intent intent = new Intent();
        intent.setClassName(getPackageName(), TVMainActivity.class.getName());
        if(getPackageManager().resolveActivity(intent, 0) == null) {
            return false;
        }
        return true;
    }

    @Override
    public void onBack() {
        finishActivity();
    }

    @Override
    public void onPlay(String videoName, String videoUrl) {
        // The same URL goes into both resUrl and cResUrl, and hResUrl is left empty. Extras are
        // omitted when the value is empty.
        Intent intent = new Intent(this, VideoHorizonPlayerActivity.class);

        if (!TextUtils.isEmpty(videoUrl)) {
            intent.putExtra("resUrl", videoUrl);
            intent.putExtra("cResUrl", videoUrl);
            intent.putExtra("hResUrl", "");
        }
        if (!TextUtils.isEmpty(videoName)) {
            intent.putExtra("mProgramName", videoName);
        }
        startActivity(intent);
    }
}
