/*
 * Web view client that intercepts every navigation. URLs with two special prefixes become a back
 * callback and a play-video callback. Other http(s) links load in the same view, or open
 * CommonWebViewActivity when common-web-view mode is on and they fall outside the original prefix.
 * Each page start shows a loading dialog and each finish hides it. At finish, isLoadSucc (cleared
 * by onReceivedError) decides whether the web view or the failure layout is shown.
 */
package com.unicom.wotv.network;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;
import com.unicom.wotv.base.OnPageBackInter;
import com.unicom.wotv.base.OnPlayVideoInter;
import com.unicom.wotv.controller.CommonWebViewActivity;
import com.unicom.wotv.utils.WOLog;
import com.unicom.wotv.view.DefaultCircleProgressDialog;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;

public class WOWebViewClient extends WebViewClient {

    private OnPageBackInter onPageBackListener;

    private OnPlayVideoInter onPlayVideoListener;

    private DefaultCircleProgressDialog mLoadingDialog;

    private ProgressBar bar;

    private WebView mWebView;

    private Context mContext;

    private String currentUrl;

    /**
     * Cleared on the first onPageStarted, right after that start triggers a single reload of the
     * web view.
     */
    private boolean isFirstLoad = true;

    /**
     * Prefix marking same-site links in common-web-view mode, set through setOriginal.
     */
    private String original = "";

    /**
     * Set true at each page start and false by onReceivedError. onPageFinished reads it to choose
     * between the success and failure layouts.
     */
    private boolean isLoadSucc;

    private RelativeLayout loadFailLayout;
    private boolean isUseCommonWebView = false;

    public WOWebViewClient(Context context, WebView webView) {
        this.mContext = context;
        this.mWebView = webView;

        // Created once and reused: onPageStarted shows it and onPageFinished dismisses it.
        mLoadingDialog = DefaultCircleProgressDialog.createDialog(context);
        mLoadingDialog.setCanceledOnTouchOutside(true);
    }


    /**
     * bar and loadFailLayout may be null, since every use checks for null. The two-argument
     * constructor leaves both null.
     */
    public WOWebViewClient(Context context, WebView webView, ProgressBar bar, RelativeLayout loadFailLayout) {
        this.mContext = context;
        this.mWebView = webView;
        this.bar = bar;
        this.loadFailLayout = loadFailLayout;

        mLoadingDialog = DefaultCircleProgressDialog.createDialog(context);
        mLoadingDialog.setCanceledOnTouchOutside(true);
    }


    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {

        WOLog.i("WebViewClient", "Url:\n" + url);

        if (url.startsWith("http://www.app.example/back")) {

            if (onPageBackListener != null) {
                onPageBackListener.onBack();
            }

        } else if (url.startsWith("http://www.app.example/play")) {

            // Play URLs are split on "&&". Part 1 is URL-decoded as UTF-8 and passed first, and
            // part 2 is passed as is. Example: prefix&&a%20b&&x gives onPlay("a b", "x"). With
            // fewer than three parts, both arguments are empty strings.
            String params[] = url.split("&&");

            if (onPlayVideoListener != null) {

                if (params != null && params.length >= 3) {
                    try {
                        onPlayVideoListener.onPlay(URLDecoder.decode(params[1], "utf-8"), params[2]);
                    } catch (UnsupportedEncodingException e) {
                        e.printStackTrace();
                    }
                } else {
                    onPlayVideoListener.onPlay("", "");
                }
            }

        } else {


            // Non-http schemes are neither loaded nor passed on, because the method returns true
            // for every URL.
            if (url.startsWith("http:") || url.startsWith("https:")) {

                // Links outside the original site open in a separate web view activity
                if (isUseCommonWebView) {
                    // When original is null, every http(s) link opens the separate activity.
                    // Otherwise only links starting with original stay in this view.
                    if (original == null || !url.startsWith(original)) {
                        Intent intent = new Intent(mContext, CommonWebViewActivity.class);
                        intent.putExtra("url", url);
                        mContext.startActivity(intent);
                    } else {
                        view.loadUrl(url);
                    }
                } else {
                    view.loadUrl(url);
                }
            }
        }

        // Returning true tells the web view the URL was handled, so navigation happens only
        // through the explicit loadUrl calls above.
        return true;
    }

    @Override
    public void onLoadResource(WebView view, String url) {
        super.onLoadResource(view, url);
    }

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        super.onPageStarted(view, url, favicon);
        try {
            // Dialog errors are printed and ignored, so they never stop the page-state updates
            // that follow.
            if (mLoadingDialog != null && mLoadingDialog.isShowing() == false) {
                mLoadingDialog.show();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        currentUrl = url;
        // Each page start assumes success until onReceivedError reports a failure for this load.
        isLoadSucc = true;
        if (true == isFirstLoad) {
            // The reload happens once per client instance; later page starts skip it.
            mWebView.reload();
            isFirstLoad = false;
        }
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);
        try {
            if (mLoadingDialog != null && mLoadingDialog.isShowing() == true) {
                mLoadingDialog.dismiss();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        if (true == isLoadSucc) {
            // When recovering from a failed load the web view becomes visible again. The bar is
            // shown here but hidden just below, so on success it always ends INVISIBLE.
            if(mWebView.getVisibility() == View.INVISIBLE) {
                mWebView.setVisibility(View.VISIBLE);
                if (bar != null) {
                    bar.setVisibility(View.VISIBLE);
                }
            }
            if (bar != null) {
                bar.setVisibility(View.INVISIBLE);
            }
            if (loadFailLayout != null && loadFailLayout.getVisibility() != View.GONE) {
                loadFailLayout.setVisibility(View.GONE);
            }

        }else{
            // On failure the page is hidden and the failure layout shown. Here the bar becomes
            // GONE rather than INVISIBLE as on success.
            mWebView.setVisibility(View.INVISIBLE);
            if (bar != null) {
                bar.setVisibility(View.GONE);
            }
            if (loadFailLayout != null) {
                loadFailLayout.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
        super.onReceivedError(view, errorCode, description, failingUrl);
        // The failure layout is shown at once, before onPageFinished also hides the web view.
        if (loadFailLayout != null) {
            loadFailLayout.setVisibility(View.VISIBLE);
        }
        isLoadSucc = false;

        WOLog.e("", "receive error: error code=" + errorCode + ",description:" + description);
    }

    /**
     * Holds the URL from the most recent page start, unless overwritten through setCurrentUrl.
     */
    public String getCurrentUrl() {
        return currentUrl;
    }

    public void setCurrentUrl(String currentUrl) {
        this.currentUrl = currentUrl;
    }

    public void setOriginal(String original) {
        this.original = original;
    }

    public void setUseCommonWebView(boolean isUseCommonWebView) {
        this.isUseCommonWebView = isUseCommonWebView;
    }

    public void setOnBackListener(OnPageBackInter onPageBackListener) {
        this.onPageBackListener = onPageBackListener;
    }

    public void setOnPlayVideoListener(OnPlayVideoInter onPlayVideoListener) {
        this.onPlayVideoListener = onPlayVideoListener;
    }
}
