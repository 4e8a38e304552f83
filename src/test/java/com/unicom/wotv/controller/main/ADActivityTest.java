/*
 * Starts the advert activity with an image URL and a page URL on TestServer, then waits until the
 * skip label is visible. It checks the two ways out. The timer must open the main screen at 3 s
 * and not before. A tap on the image opens the web page instead, and the main screen comes only
 * after that page is closed. open builds the activity and waits for it. next pops one started
 * activity from the application's queue and returns its class name, so each call uses up one
 * entry.
 */
package com.unicom.wotv.controller.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;

import com.unicom.wotv.R;
import com.unicom.wotv.WOTVApplication;
import com.unicom.wotv.controller.CommonHWebViewActivity;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import server.TestServer;

/** Splash advert (job 3): the image from the server, skip after 3 s, a tap opens the advert page. */
@RunWith(RobolectricTestRunner.class)
@Config(application = WOTVApplication.class)
public class ADActivityTest {

    /**
     * A null mobile skips sign-in and keeps the session of the earlier call in the same test.
     */
    private ActivityController<ADActivity> open(String mobile) {
        if (mobile != null) {
            TestServer.signIn(mobile);
        }
        // start() gives the port, so both extras point at the local server.
        String base = "http://127.0.0.1:" + TestServer.start();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ADActivity.class)
                .putExtra("image", base + "/img/ad/phone.png").putExtra("page", base + "/h5/ad.html");
        ActivityController<ADActivity> ad = Robolectric.buildActivity(ADActivity.class, intent).setup();
        View skip = ad.get().findViewById(R.id.wo_start_ad_tv);
        assertTrue("advert image shown", TestServer.idleUntil(() -> skip.getVisibility() == View.VISIBLE));
        return ad;
    }

    private static String next() {
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        return next == null ? null : next.getComponent().getClassName();
    }

    @Test
    public void advertLeadsToTheMainScreenAfterThreeSeconds() {
        ActivityController<ADActivity> ad = open("13100000021");
        // 2900 ms leaves nothing started. Another 200 ms, 3100 ms in all, crosses the 3 s mark.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2900));
        assertEquals(null, next());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        assertEquals(TVMainActivity.class.getName(), next());
        assertTrue(ad.get().isFinishing());

        // A second start finds the image in memory: it still leads to one main screen.
        open(null);
        // 6500 ms covers two 3 s periods. A timer left over from the first start would then show
        // up as a second main screen in the null check below.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(6500));
        assertEquals(TVMainActivity.class.getName(), next());
        assertEquals(null, next());
    }

    @Test
    public void tapOpensTheAdvertPageWhoseCloseReturnsToTheMainScreen() {
        ActivityController<ADActivity> ad = open("13100000022");
        ad.get().findViewById(R.id.wo_start_adver_iv).performClick();
        Intent page = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(CommonHWebViewActivity.class.getName(), page.getComponent().getClassName());
        assertTrue(page.getStringExtra("url").endsWith("/h5/ad.html"));
        // The advert is destroyed while its page is open, then the clock runs past 3 s. Its timer
        // must not start the main screen behind the page.
        ad.pause().stop().destroy();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(3500));
        assertEquals("no jump behind the page", null, next());

        ActivityController<CommonHWebViewActivity> web = Robolectric.buildActivity(CommonHWebViewActivity.class, page).setup();
        web.get().findViewById(R.id.webview_left_back_iv).performClick();
        web.pause().stop().destroy();
        // The main screen must come from the page's back button and its destruction, not from the
        // advert.
        assertEquals(TVMainActivity.class.getName(), next());
    }
}
