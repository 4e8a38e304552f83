/*
 * Mirrors page-load progress in a ProgressBar, hiding it at 100 and showing it again below that,
 * and keeps the last page title received for getTitle.
 */
package com.unicom.wotv.http;

import android.view.View;
import android.widget.ProgressBar;

import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebView;

public class ProgressChromeClient extends WebChromeClient {
	/**
	 * Stays "" until the first onReceivedTitle.
	 */
	private String title = "";

    private ProgressBar progressBar;

    public ProgressChromeClient(ProgressBar progressBar) {
        this.progressBar = progressBar;
    }

    @Override
    public void onProgressChanged(WebView view, int newProgress) {
        //根据newProgress返回的进度来为ProgressBar设置更新
        if (newProgress == 100) {
            // At 100 the bar is hidden. Below 100 it is shown again only if it was INVISIBLE, so a
            // bar set to GONE stays hidden while its progress still updates. progressBar must be
            // non-null.
            progressBar.setVisibility(View.INVISIBLE);
        } else {
            if (View.INVISIBLE == progressBar.getVisibility()) {
                progressBar.setVisibility(View.VISIBLE);
            }
            progressBar.setProgress(newProgress);
        }
        super.onProgressChanged(view, newProgress);

    }

    @Override
    public void onReceivedTitle(WebView view, String title) {
        //保存网页标题，供getTitle使用
    	this.title=title;
        super.onReceivedTitle(view, title);
    }
    
    /**
     * 
     * @return 网页的标题
     */
    public String getTitle(){
    	return title;
    }
    
    
}
