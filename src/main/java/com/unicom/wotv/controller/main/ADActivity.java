/*
 * Shows a start-up ad image for a few seconds, then opens the main screen or the login screen.
 * onCreate starts a 3000 ms timer (jumpRunnable) before the image is requested. When the image
 * finishes loading, the timer restarts, the image becomes tappable and the skip text appears.
 * Leaving the screen happens in one of three ways: the timer fires, the user taps skip, or the
 * user taps the image, which opens the ad's page instead. Each way cancels or outlives the timer
 * and finishes this activity.
 */
package com.unicom.wotv.controller.main;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.unicom.wotv.R;
import com.unicom.wotv.WOTVApplication;
import com.unicom.wotv.base.WOTVBaseActivity;
import com.unicom.wotv.base.callback.ImageLoadListener;
import com.unicom.wotv.bean.network.InitMessageData;
import com.unicom.wotv.controller.CommonHWebViewActivity;
import com.unicom.wotv.controller.account.LoginActivityV2;
import com.unicom.wotv.utils.CrashHandler;
import com.unicom.wotv.utils.ImageLoader;

import java.lang.ref.WeakReference;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.activity_ad)
public class ADActivity extends WOTVBaseActivity {

    /**
     * Label under which loadAd records exceptions.
     */
    private final String tag = ADActivity.class.getSimpleName();

    @ViewInject(R.id.wo_start_adver_iv)
    private ImageView adImageView;
    @ViewInject(R.id.wo_start_ad_tv)
    private TextView adSkipText;


    /**
     * 进入主界面
     */
    protected ADActivity.EnterMainHandler handler = new ADActivity.EnterMainHandler(this);

    /**
     * Reaches the activity only through a WeakReference, so a message still waiting in the queue
     * does not hold a strong reference to the activity.
     */
    private static class EnterMainHandler extends Handler {
        /**
         * Only message code handled; jumpRunnable is its only sender.
         */
        final int whatEnterMain = 1;
        private WeakReference<Context> activityRef;

        public EnterMainHandler(Context context) {
            activityRef = new WeakReference<Context>(context);
        }

        @Override
        public void handleMessage(Message msg) {
            // The cast holds because the field initializer constructs this handler with the
            // ADActivity itself.
            final ADActivity theActivity = (ADActivity) activityRef.get();
            switch (msg.what) {
                case whatEnterMain:
                    theActivity.enterMain();
                    break;
            }
        }
    }

    /**
     * Used both for the first wait and for the wait restarted after the image loads. A slow image
     * therefore keeps the screen up for load time plus 3 s.
     */
    private final int delayMillis = 3000;

    /**
     * Posts a message rather than calling enterMain directly; this one instance is the token every
     * removeCallbacks call cancels.
     */
    Runnable jumpRunnable = new Runnable() {
        @Override
        public void run() {
            handler.sendEmptyMessage(handler.whatEnterMain);
        }
    };

    private InitMessageData initMessage;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Started before the image is requested, so the screen still leaves after 3 s if the image
        // never loads.
        handler.postDelayed(jumpRunnable, delayMillis);
        initViews();
    }

    private void initViews() {
        // Extras read here: "image" is the URL to show, "page" is where a tap on the image leads,
        // and "initMessage" is passed on to the main screen.
        String imageUrl = getIntent().getStringExtra("image");
        final String page = getIntent().getStringExtra("page");
        initMessage = (InitMessageData) getIntent().getSerializableExtra("initMessage");
        // Kept unclickable until onLoadComplete enables it, so a tap can't open the page before
        // the image is visible.
        adImageView.setClickable(false);
        loadAd(imageUrl);
        adImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // With no page, a tap does nothing and the timer keeps running.
                if (!TextUtils.isEmpty(page)) {
                    Intent intent = new Intent(ADActivity.this, CommonHWebViewActivity.class);
                    intent.putExtra("url", page);
                    intent.putExtra("isShowAD", true);
                    // The timer is cancelled first; otherwise its message would still call
                    // enterMain and open a second screen after the web page.
                    if (handler != null) {
                        handler.removeCallbacks(jumpRunnable);
                    }
                    startActivity(intent);
                    finish();
                }
            }

        });
        adSkipText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Disabled at once so a double tap can't run enterMain twice.
                adSkipText.setClickable(false);
                enterMain();
            }
        });
    }

    private void enterMain() {
        Intent intent;
        // A logged-in user goes to TVMainActivity; anyone else goes to LoginActivityV2 with
        // isStartLogin set to true.
        if (WOTVApplication.getInstance().getCurrentUser().isLogin()) {
            intent = new Intent(ADActivity.this, TVMainActivity.class);
            if (initMessage != null) {
                intent.putExtra("initMessage", initMessage);
            }
        } else {
            intent = new Intent(ADActivity.this, LoginActivityV2.class);
            intent.putExtra("isStartLogin", true);

        }
        startActivity(intent);
        // Finishing removes the ad from the back stack, so Back does not return to it.
        finish();
    }

    private void loadAd(String imageUrl) {
        try {
            ImageLoader.displayImage(imageUrl, adImageView, new ImageLoadListener() {
                @Override
                public void onLoadComplete(String imageUrl, View view, Bitmap loadedImage) {
                    // The handler is null after onDestroy, so a load that completes late is
                    // ignored.
                    if (handler == null) {
                        return;
                    }
                    // Remove then re-post restarts the countdown from the moment the image loads.
                    // For example, an image that loads at 1.2 s leaves at 4.2 s.
                    handler.removeCallbacks(jumpRunnable);
                    handler.postDelayed(jumpRunnable, delayMillis);
                    adImageView.setClickable(true);
                    adSkipText.setVisibility(View.VISIBLE);
                }
            });
        } catch (Exception e) {
            // If the load can't start, the failure is recorded and the first timer still moves on.
            CrashHandler.getInstance().recordException(tag, e);
        }
    }

    @Override
    protected void onDestroy() {
        adImageView = null;
        initMessage = null;
        // Pending callbacks are removed before the handler is nulled; afterwards onLoadComplete
        // sees null and returns.
        handler.removeCallbacks(jumpRunnable);
        handler = null;
        super.onDestroy();
    }
}
