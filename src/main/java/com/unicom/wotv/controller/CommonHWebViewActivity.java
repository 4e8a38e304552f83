/*
 * Hosts a web page in an X5 WebView, taking the address from the "url" intent extra. onCreate
 * applies the web settings, then wires in LoadingWebViewClient, ProgressChromeClient and an
 * AppDownloader as the download listener, and then loads the page. The client calls back into
 * onBack and onPlay to close the screen or open the full-screen player. The downloader is state
 * shared by onKeyDown and onDestroy. onKeyDown will not leave while a download runs and no
 * TVMainActivity instance exists, and onDestroy releases the downloader under that same condition.
 * When "isShowAD" is set, destroying the screen opens TVMainActivity.
 */
package com.unicom.wotv.controller;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.tencent.smtt.sdk.WebView;
import com.unicom.wotv.R;
import com.unicom.wotv.WOTVApplication;
import com.unicom.wotv.base.WOTVBaseFragmentActivityV2;
import com.unicom.wotv.base.callback.BackListener;
import com.unicom.wotv.base.callback.PlayListener;
import com.unicom.wotv.controller.main.TVMainActivity;
import com.unicom.wotv.controller.main.VideoFullscreenPlayerActivity;
import com.unicom.wotv.http.AppDownloader;
import com.unicom.wotv.http.LoadingWebViewClient;
import com.unicom.wotv.http.ProgressChromeClient;
import com.unicom.wotv.utils.CrashHandler;
import com.unicom.wotv.view.DownloadProgressDialog;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.activity_common_webview)
public class CommonHWebViewActivity extends WOTVBaseFragmentActivityV2 implements View.OnClickListener, BackListener,PlayListener {

    @ViewInject(R.id.webview)
    private WebView webView;

    //以下为自定义progressBar
    @ViewInject(R.id.myProgressBar)
    private ProgressBar progressBar;

    //网页加载失败时的视图
    @ViewInject(R.id.main_load_fail)
    private RelativeLayout loadFailView;

    //返回按钮
    @ViewInject(R.id.webview_banner_back)
    private LinearLayout backBanner;
    //首页按钮
    @ViewInject(R.id.webview_banner_index)
    private LinearLayout indexBanner;
    //刷新按钮
    @ViewInject(R.id.webview_banner_reload)
    private LinearLayout reloadBanner;

    //分享按钮
    @ViewInject(R.id.webview_banner_share)
    private LinearLayout shareBanner;

    @ViewInject(R.id.webview_left_back_iv)
    private ImageView backIv;

    /**
     * Receives WebView downloads and reports their progress through adNotifier. onKeyDown checks
     * its task to decide whether the back key may close the screen.
     */
    private AppDownloader downloadManager;
    private DownloadProgressDialog adNotifier;
    private String url;
    private LoadingWebViewClient webPageClient;
    private ProgressChromeClient webChromeClient;

    private Context context;

    private String TAG = CommonHWebViewActivity.class.getSimpleName();
    /**
     * Read from the "isShowAD" extra in initWebSettings, defaulting to false. When it is true,
     * onDestroy starts TVMainActivity.
     */
    private boolean isShowAD = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Everything after this uses the @ViewInject fields, so they must be bound by the time
        // super.onCreate returns.
        super.onCreate(savedInstanceState);

        context = this;

        // Order matters here. initViews creates webPageClient, and loadUrl calls setCurrentUrl on
        // it, so calling loadUrl before initViews would throw a NullPointerException.
        initWebSettings();
        initViews();

        loadUrl();

        //延时初始化腾讯X5内核
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                WOTVApplication.getInstance().initTencentX5();
            }
        }, 1*1000);
    }

    private void loadUrl(){
        url = getIntent().getStringExtra("url");

        // A null or empty extra goes to the else branch, which still loads "" and records "" as
        // the client's current URL, so the two stay in step.
        if (null != url && !"".equals(url)) {
            webPageClient.setCurrentUrl(url);
            webView.loadUrl(url);
        } else {
            webPageClient.setCurrentUrl("");
            webView.loadUrl("");
        }
    }

    private void initWebSettings(){
        isShowAD = getIntent().getBooleanExtra("isShowAD", false);

        //设置支持缩放
        webView.getSettings().setSupportZoom(true);
        //设置是否可以使用使用脚本
        webView.getSettings().setJavaScriptEnabled(true);
        // Removes any JavaScript interface bound under this name, before any page is loaded with
        // scripting turned on.
        webView.removeJavascriptInterface("searchBoxJavaBredge_");
        webView.getSettings().setDomStorageEnabled(true);
    }

    private void initViews() {
        adNotifier = new DownloadProgressDialog(context);
        // Built on the application context, with the progress dialog as its notifier.
        downloadManager = new AppDownloader(context.getApplicationContext(),
                101, adNotifier);
        webView.setDownloadListener(downloadManager);

        //webView的状态监听类
        webPageClient = new LoadingWebViewClient(context, webView, progressBar, loadFailView);
        // The client calls onBack and onPlay on this activity, which lets page events close the
        // screen or start playback.
        webPageClient.setBackListener(this);
        webPageClient.setPlayListener(this);
        webView.setWebViewClient(webPageClient);
        //网页加载进度
        webChromeClient = new ProgressChromeClient(progressBar);
        webView.setWebChromeClient(webChromeClient);

        //返回按钮
        backBanner.setOnClickListener(this);
        //首页按钮
        indexBanner.setOnClickListener(this);
        //刷新按钮
        reloadBanner.setOnClickListener(this);
        //分享按钮
        shareBanner.setOnClickListener(this);

        //顶部左侧的返回按钮
        backIv.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                CommonHWebViewActivity.this.finish();
            }
        });

        //加载失败时点击重新加载
        loadFailView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Hides the failure view before reloading, so the page area is shown again while
                // the reload runs.
                loadFailView.setVisibility(View.GONE);
                //刷新界面
                webView.reload();
            }
        });
    }

    /**
     * 手机返回按钮
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        //如果keyCode是其他键，则不拦截
        if (keyCode != KeyEvent.KEYCODE_BACK) {
            // Keys other than back return false without calling the base handler.
            return false;
        }
        // Becomes true only when the back press is swallowed. For example, with no TVMainActivity
        // instance and a running download task, a toast is shown, the method returns true, and the
        // screen stays open. Every other back press calls finish() and returns false.
        boolean isPopup = false;
        //如果程序中有正在下载的APP，则显示“正在下载中，关闭则退出下载，请稍等片刻”
        if (null == TVMainActivity.getInstance()) {
            if (null != downloadManager && (null != downloadManager.getDownloadTask())) {
                if (downloadManager.getDownloadTask().isRunning()) {
                    isPopup = true;
                    Toast.makeText(context, "正在下载中，关闭则退出下载，请稍等片刻", Toast.LENGTH_SHORT).show();
                } else {
                    //如果没有正在下载的APP，则调用退出
                    finish();
                }
            } else {
                //没有下载器，直接退出
                finish();
            }
        } else {
            //主界面存在，直接关闭当前页面
            finish();
        }
        return isPopup;
    }

    /**
     * 使用完webview之后，回收占用的内存，并退出Activity
     */
    @Override
    protected void onDestroy() {
        //主界面不存在时释放下载器
        if (null == TVMainActivity.getInstance()) {
            // With no TVMainActivity instance, this screen releases the downloader itself. When
            // the main screen exists, the downloader is left unreleased here.
            if (null != downloadManager) {
                downloadManager.release();
            }
        }
        // The teardown is wrapped so that a WebView failure is only recorded, and onDestroy still
        // reaches super.onDestroy.
        try {
            webView.clearView();
            webView.freeMemory();
            webView.destroy();
            webView = null;
        } catch (Exception e) {
            CrashHandler.getInstance().recordException(TAG,e);
        }
        // After this screen closes, opens the main screen if it was launched with "isShowAD".
        if (isShowAD) {
            Intent i = new Intent(context, TVMainActivity.class);
            context.startActivity(i);
        }
        // Cleared after its last use above; nothing later in this method reads it.
        context = null;
        super.onDestroy();
    }

    @Override
    public void onClick(View v) {
    }

    private void exit() {
        finish();
    }

    /**
     * 判断要启动的视频主界面是否已经安装
     *
     * @return boolean true:已安装；false：未安装
     */
    private boolean isMainActivityInstalled() {
        Intent intent = new Intent();
        // Builds an explicit intent for TVMainActivity inside this package. resolveActivity
        // returns non-null only when the package declares that activity.
        intent.setClassName(getPackageName(), TVMainActivity.class.getName());
        if (getPackageManager().resolveActivity(intent, 0) != null) {
            return true;
        } else {
            return false;
        }
    }

    @Override
    public void onBack() {
        finish();
    }

    @Override
    public void onPlay(String name, String resUrl) {

        Intent i = new Intent(context, VideoFullscreenPlayerActivity.class);
        // An empty resUrl adds no URL extras. A non-empty one is sent as both "resUrl" and
        // "cResUrl", with "hResUrl" set to "".
        if (!TextUtils.isEmpty(resUrl)){
            i.putExtra("resUrl",resUrl);
            i.putExtra("cResUrl", resUrl);
            i.putExtra("hResUrl", "");
        }
        // The name is optional; a null or empty name leaves "mProgramName" out of the intent.
        if (!TextUtils.isEmpty(name)){
            i.putExtra("mProgramName", name);
        }
        context.startActivity(i);
    }
}
