/*
 * A web view client that shows a progress dialog while a page loads, intercepts link clicks, and
 * switches the WebView, an optional ProgressBar and an optional error layout depending on whether
 * the load reported an error. onPageStarted sets pageLoaded, onReceivedError clears it, and
 * onPageFinished reads it, so the error view appears only when an error arrives between start and
 * finish. Back and play action URLs are passed to listeners, and other http(s) links load in place
 * or open CommonHWebViewActivity depending on openExternalLinks and urlPrefix.
 */
package com.unicom.wotv.http;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;
import com.unicom.wotv.base.callback.BackListener;
import com.unicom.wotv.base.callback.PlayListener;
import com.unicom.wotv.controller.CommonHWebViewActivity;
import com.unicom.wotv.utils.LogUtils;
import com.unicom.wotv.view.CircleProgressDialog;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;

public class LoadingWebViewClient extends WebViewClient {

    private CircleProgressDialog loadingDialog;

    private Context context;
    /**
     * The first onPageStarted triggers one reload and clears this flag, so later page starts do
     * not reload.
     */
    private boolean needsReload = true;
    private WebView webView;
    //打开外部链接时，以此前缀开头的链接仍在当前WebView中加载
    private String urlPrefix = "";
    private String currentUrl;
    //为true时，不以urlPrefix开头的链接在新的CommonHWebViewActivity中打开，否则使用当前WebView加载
    private boolean openExternalLinks = false;
    private BackListener backListener; //action为://back的用户点击处理接口
    private PlayListener playListener; //action为://play的用户点击处理接口
    private boolean pageLoaded;//页面加载是否未出错
    private ProgressBar progressBar;
    private RelativeLayout errorLayout;

    /**
     * Without a progress bar or error layout, only the WebView's own visibility is switched.
     */
    public LoadingWebViewClient(Context context, WebView webView) {
        this.context = context;
        this.webView = webView;
        loadingDialog = new CircleProgressDialog(context);
        loadingDialog.setCanceledOnTouchOutside(true);
    }

    public LoadingWebViewClient(Context context, WebView webView, ProgressBar progressBar, RelativeLayout errorLayout) {
        this.context = context;
        this.webView = webView;
        this.progressBar = progressBar;
        this.errorLayout = errorLayout;
        loadingDialog = new CircleProgressDialog(context);
        loadingDialog.setCanceledOnTouchOutside(true);
    }

    /**
     * Always returns true, so the WebView never navigates on its own; a URL matching none of the
     * branches, such as another scheme, does nothing.
     */
    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        LogUtils.d("WebViewClient", "Url:\n" + url);

        if (url.startsWith("http://www.unicon.wotv/back")) {
            if (null != backListener) {
                backListener.onBack();
            }
        } else if (url.startsWith("http://www.unicon.wotv/play")) {
            // Splits on "&&", e.g. "<play prefix>&&b%20c&&42" gives the description "b c" after
            // URL decoding and the raw value "42".
            String[] desInfo = url.split("&&");
            if (null != playListener) {
                // With fewer than three pieces the listener still fires, with two empty strings.
                if (null == desInfo || desInfo.length < 3) {
                    playListener.onPlay("", "");
                } else {
                    try {
                        String desc = URLDecoder.decode(desInfo[1], "utf-8");
                        playListener.onPlay(desc, desInfo[2]);

                    } catch (UnsupportedEncodingException e) {
                        e.printStackTrace();
                    }
                }
            }
        } else if (url.startsWith("http:") || url.startsWith("https:")) {
            if (openExternalLinks) {//表示打开外部链接
                // The prefix defaults to "", which every URL starts with, so with
                // openExternalLinks on and no prefix set every link still loads in place; a null
                // prefix sends every link to the new activity.
                if (urlPrefix != null && url.startsWith(urlPrefix)) {
                    view.loadUrl(url);
                } else {
                    // The link opens in a new CommonHWebViewActivity that receives it in the url
                    // extra.
                    Intent intent = new Intent(context, CommonHWebViewActivity.class);
                    intent.putExtra("url", url);
                    context.startActivity(intent);
                }
            } else { //默认内部链接
                view.loadUrl(url);
            }
        }
        return true;
    }

    @Override
    public void onLoadResource(WebView view, String url) {
        super.onLoadResource(view, url);
    }

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        super.onPageStarted(view, url, favicon);
        // Wrapped so that failing to show the dialog does not stop the state updates below.
        try {
            if (null != loadingDialog && !loadingDialog.isShowing()) {
                loadingDialog.show();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // currentUrl is reset on every page start and can also be set from outside through
        // setCurrentUrl.
        currentUrl = url;
        pageLoaded = true;
        // Runs only on the first page start of this client.
        if (true == needsReload) {
            webView.reload();
            needsReload = false;
        }
    }


    @Override
    public void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);
        try {
            if (null != loadingDialog && loadingDialog.isShowing()) {
                loadingDialog.dismiss();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // On success a WebView hidden by an earlier error becomes visible again; the progress bar
        // is hidden and the error layout is removed.
        if (true == pageLoaded) {
            if (webView.getVisibility() == View.INVISIBLE) {
                webView.setVisibility(View.VISIBLE);
                if (null != progressBar) {
                    progressBar.setVisibility(View.VISIBLE);
                }
            }
            if (null != progressBar) {
                progressBar.setVisibility(View.INVISIBLE);
            }
            if (null != errorLayout && errorLayout.getVisibility() != View.GONE) {
                errorLayout.setVisibility(View.GONE);
            }
        } else {
            // On error the WebView is hidden and the error layout shown; the progress bar is set
            // to GONE, which ProgressChromeClient does not reshow.
            webView.setVisibility(View.INVISIBLE);
            if (null != progressBar) {
                progressBar.setVisibility(View.GONE);
            }
            if (null != errorLayout) {
                errorLayout.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
        super.onReceivedError(view, errorCode, description, failingUrl);
        // The error layout appears right away; the WebView is hidden only later, in
        // onPageFinished.
        if (null != errorLayout) {
            errorLayout.setVisibility(View.VISIBLE);
        }
        pageLoaded = false;
        LogUtils.e("", "receive error: error code=" + errorCode + ",description:" + description);
    }

    public String getCurrentUrl() {
        return currentUrl;
    }

    public void setCurrentUrl(String currentUrl) {
        this.currentUrl = currentUrl;
    }

    public void setUrlPrefix(String urlPrefix) {
        this.urlPrefix = urlPrefix;
    }

    public void setOpenExternalLinks(boolean openExternalLinks) {
        this.openExternalLinks = openExternalLinks;
    }

    public void setBackListener(BackListener backListener) {
        this.backListener = backListener;
    }

    public void setPlayListener(PlayListener playListener) {
        this.playListener = playListener;
    }

}
