package com.unicom.wotv.network;

import android.widget.ProgressBar;

import com.unicom.wotv.http.ProgressChromeClient;

/**
 * Older name of ProgressChromeClient: shows the page load progress in the given bar.
 */
public class WOWebChromeClient extends ProgressChromeClient {

    public WOWebChromeClient(ProgressBar progressBar) {
        super(progressBar);
    }
}
