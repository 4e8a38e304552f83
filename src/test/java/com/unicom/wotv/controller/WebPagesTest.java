/*
 * Exercises the two in-app web page activities against the local test server. The first test opens
 * a page and feeds special addresses straight to the page's WebViewClient: a play link must start
 * the fullscreen player and a back link must finish the page. A download handed to the page's
 * DownloadListener must show a progress dialog and then an install screen. The second test wires a
 * bound download service by hand and expects the same install screen, which installStarted polls
 * for while the download runs in the background.
 */
package com.unicom.wotv.controller;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;

import com.tencent.smtt.sdk.WebView;
import com.unicom.wotv.R;
import com.unicom.wotv.WOTVApplication;
import com.unicom.wotv.controller.main.VideoFullscreenPlayerActivity;
import com.unicom.wotv.service.WOAppDownloadService;
import com.unicom.wotv.view.DownloadProgressDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;

import server.TestServer;

/** Job 39: the in-app web pages load their address; /play and /back links; a download link. */
@RunWith(RobolectricTestRunner.class)
@Config(application = WOTVApplication.class)
public class WebPagesTest {

    @Test
    public void pageLoadsAndItsSpecialLinksAndDownloadsWork() {
        String base = "http://127.0.0.1:" + TestServer.start();
        // As PushClickHandler opens a web push.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CommonPWebViewActivity.class).putExtra("url", base + "/h5/ad.html");
        CommonPWebViewActivity page = Robolectric.buildActivity(CommonPWebViewActivity.class, intent).setup().get();
        WebView x5 = (WebView) page.findViewById(R.id.webview);
        // The wrapper view holds a platform WebView, and Robolectric's shadow of that inner view
        // records the loaded address and the client and listener the page set on it.
        android.webkit.WebView web = (android.webkit.WebView) x5.getView();
        assertEquals(base + "/h5/ad.html", shadowOf(web).getLastLoadedUrl());

        android.webkit.WebViewClient client = shadowOf(web).getWebViewClient();
        // The play link carries the program name and the stream address after double-ampersand
        // separators; the name is percent-encoded and is expected back decoded in the intent
        // extras.
        client.shouldOverrideUrlLoading(web, "http://www.unicon.wotv/play&&%E9%95%BF%E6%B1%9F&&" + base + "/media/video/10001/0/index.m3u8");
        Intent play = shadowOf(page).getNextStartedActivity();
        assertEquals(VideoFullscreenPlayerActivity.class.getName(), play.getComponent().getClassName());
        assertEquals("长江", play.getStringExtra("mProgramName"));
        assertEquals(base + "/media/video/10001/0/index.m3u8", play.getStringExtra("resUrl"));

        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        shadowOf(web).getDownloadListener().onDownloadStart(base + "/img/ad/phone.png", "", "", "application/octet-stream", 0);
        // The dialog is checked at once, while the download may still be running; installStarted
        // then waits for the download to end.
        assertTrue(ShadowDialog.getLatestDialog() instanceof DownloadProgressDialog && ShadowDialog.getLatestDialog().isShowing());
        assertTrue(installStarted().getData().getPath().endsWith("/phone.png"));

        client.shouldOverrideUrlLoading(web, "http://www.unicon.wotv/back");
        // The back link's effect shows only after the main looper runs its queued work, so the
        // looper is idled before isFinishing is read.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(page.isFinishing());
    }

    /** The other web page hands a download link to the download service: an address with no query is saved under its name and installed. */
    @Test
    public void serviceDownloadsAPlainAddressAndInstallsIt() {
        String base = "http://127.0.0.1:" + TestServer.start();
        Application app = RuntimeEnvironment.getApplication();
        // Robolectric runs no bound service by itself: the service is built and handed to the bind.
        Intent bind = new Intent(app, WOAppDownloadService.class);
        ServiceController<WOAppDownloadService> service = Robolectric.buildService(WOAppDownloadService.class, bind).create();
        // Any bind to this component now gets the binder of the service built above, so the page
        // connects to it as it would on a device.
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, WOAppDownloadService.class), service.get().onBind(bind));
        Intent intent = new Intent(app, CommonWebViewActivity.class).putExtra("url", base + "/h5/ad.html");
        CommonWebViewActivity page = Robolectric.buildActivity(CommonWebViewActivity.class, intent).setup().get();
        android.webkit.WebView web = (android.webkit.WebView) ((WebView) page.findViewById(R.id.webview)).getView();
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // Unlike the first test this passes a content length of 1000; both tests expect an install
        // intent for phone.png.
        shadowOf(web).getDownloadListener().onDownloadStart(base + "/img/ad/phone.png", "", "", "application/octet-stream", 1000);
        assertTrue(installStarted().getData().getPath().endsWith("/phone.png"));
    }

    /** The install screen the finished download opens, waited for while the download runs. */
    private static Intent installStarted() {
        Intent install = null;
        // Tries up to 100 times with a 50 ms sleep each, about five seconds plus idle time, before
        // the assert fails.
        for (int i = 0; i < 100 && install == null; i++) {
            TestServer.idleUntil(() -> true);
            Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            // Each pass takes one started activity off the queue; any activity that is not
            // ACTION_VIEW is dropped and the loop goes on.
            install = started != null && Intent.ACTION_VIEW.equals(started.getAction()) ? started : null;
            try {
                Thread.sleep(50);
            } catch (InterruptedException e) {
                // Restores the interrupt flag so that callers can still see it after the sleep was
                // cut short.
                Thread.currentThread().interrupt();
            }
        }
        assertNotNull(install);
        return install;
    }
}
