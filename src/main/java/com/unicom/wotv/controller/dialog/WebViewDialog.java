/*
 * Shows a web page inside a centered dialog that uses the WebView from com.tencent.smtt.sdk.
 * create() builds the dialog and keeps it in a static field, and showUrl reads the WebView from
 * that field, configures it, loads the URL and shows the dialog. create() must therefore run
 * before showUrl.
 */
package com.unicom.wotv.controller.dialog;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;

import com.tencent.smtt.sdk.WebView;
import com.unicom.wotv.R;
import com.unicom.wotv.http.AppDownloader;

public class WebViewDialog extends Dialog {
    /**
     * Overwritten by every create() call, and showUrl reads the WebView from it.
     */
    private static WebViewDialog instance = null;
    private Context context = null;
    /**
     * The Cancel listener.
     */
    OnCancelListener cancelListener;
    private WebView webView;
    private AppDownloader helper;


    /**
     * Instantiates a new dialog.
     *
     * @param context the context
     */
    public WebViewDialog(Context context) {
        super(context);
        this.context = context;
    }

    /**
     * Instantiates a new dialog.
     *
     * @param context the context
     * @param theme   the theme
     */
    public WebViewDialog(Context context, int theme) {
        super(context, theme);
        this.context = context;
    }

    /**
     * Create the dialog.
     *
     * @param context the context
     * @return the dialog
     */
    public static WebViewDialog create(Context context) {
        instance = new WebViewDialog(context, R.style.AnimProgressDialog);
        instance.setContentView(R.layout.webview_dialog_layout);
        instance.getWindow().getAttributes().gravity = Gravity.CENTER;
        return instance;
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        if (instance == null) {
            return;
        }
    }

    public void showUrl(String url) {
        setCancelable(true);
        webView = (WebView) instance.findViewById(R.id.dialog_webview);
        // An empty or null URL skips configuration and loading, but the dialog is still shown.
        if (!TextUtils.isEmpty(url)) {
            configureWebView();
            webView.loadUrl(url);
        }
        if (!isShowing()) {
            show();
        }
    }

    private void configureWebView() {
        webView.getSettings().setSupportZoom(true);
        webView.getSettings().setJavaScriptEnabled(true);
        // Removes any JavaScript interface registered under that name before a page is loaded.
        webView.removeJavascriptInterface("searchBoxJavaBredge_");
        webView.getSettings().setDomStorageEnabled(true);
    }

    /**
     * Stores the listener without calling the superclass, so Dialog's own cancel handling does not
     * invoke it.
     */
    @Override
    public void setOnCancelListener(OnCancelListener listener) {
        this.cancelListener = listener;
    }
}
