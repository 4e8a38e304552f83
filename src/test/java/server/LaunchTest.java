/*
 * Exercises StartActivity both from a fresh install and from a signed-in start. The launch helper
 * builds the splash and waits for the user IP, the initMessage field and a non-empty app key. It
 * then advances the main looper to pin the 2.5 s delay and returns the intent the splash starts.
 * The fresh path follows that intent to WelcomeActivity and sign-in, checking that the server
 * recorded the install. The signed-in path follows ADActivity to TVMainActivity and waits for its
 * tab strip and the user's province.
 */
package server;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.unicom.wotv.R;
import com.unicom.wotv.WOTVApplication;
import com.unicom.wotv.controller.account.LoginActivityV2;
import com.unicom.wotv.controller.main.ADActivity;
import com.unicom.wotv.controller.main.StartActivity;
import com.unicom.wotv.controller.main.TVMainActivity;
import com.unicom.wotv.controller.main.WelcomeActivity;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.util.ReflectionHelpers;

/** Launch (job 1) and the start of the program: fresh install to sign-in, signed in to the main screen's tabs. */
@RunWith(RobolectricTestRunner.class)
@Config(application = WOTVApplication.class)
public class LaunchTest {

    /** Runs StartActivity as the launcher does and returns the screen it opens after 2.5 s. */
    private static Intent launch() {
        TestServer.start();
        // Clears intents left by earlier launches so that the one read at the end belongs to this
        // splash; the signed-in test calls launch twice.
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
        StartActivity start = Robolectric.buildActivity(StartActivity.class).setup().get();
        // The splash shows its picture.
        assertNotNull(((ImageView) start.findViewById(R.id.start_page_intro_gif)).getDrawable());
        // The delay is measured only after all three values are in place.
        assertTrue(TestServer.idleUntil(() -> WOTVApplication.getInstance().getUserIP() != null
                && ReflectionHelpers.getField(start, "initMessage") != null
                && !WOTVApplication.getInstance().getAppInfo().getAppKey().isEmpty()));
        // At 2400 ms nothing has started, and 100 ms later the splash is finishing, so the
        // hand-off falls between 2.4 s and 2.5 s after the waits.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2400));
        assertEquals(null, shadowOf(start).getNextStartedActivity());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        assertTrue(start.isFinishing());
        return shadowOf(start).getNextStartedActivity();
    }

    /**
     * Checks that the intent names the expected class before building, so a wrong route fails here
     * rather than opening the wrong screen.
     */
    private static <T extends Activity> T open(Class<T> type, Intent intent) {
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /**
     * Depth-first exact-text match over the view tree; returns true at the first TextView whose
     * string equals the text.
     */
    private static boolean shows(View view, String text) {
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            return true;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            if (shows(((ViewGroup) view).getChildAt(i), text)) {
                return true;
            }
        }
        return false;
    }

    @Test
    public void backOnTheSplashOpensNothing() {
        TestServer.start();
        // Destroys the splash right after setup, then lets 3000 ms pass, beyond the 2.5 s
        // hand-off, to show that the pending start never fires.
        StartActivity start = Robolectric.buildActivity(StartActivity.class).setup().pause().stop().destroy().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(3000));
        assertEquals(null, shadowOf(start).getNextStartedActivity());
    }

    @Test
    public void freshInstallKeepsTheAppKeyAndReachesSignIn() {
        Intent welcome = launch();
        String key = WOTVApplication.getInstance().getAppInfo().getAppKey();
        // Reads the store under its lock: the installs map must hold the app key, and some log
        // line must begin with "start-up " and end with that key.
        assertTrue(TestServer.idleUntil(() -> {
            synchronized (Store.get()) {
                return Store.get().installs.containsValue(key)
                        && Store.get().log.stream().anyMatch(line -> line.startsWith("start-up ") && line.endsWith(key));
            }
        }));
        WelcomeActivity page = open(WelcomeActivity.class, welcome);
        page.findViewById(R.id.welcome_page_btn).performClick();
        Intent login = shadowOf(page).getNextStartedActivity();
        assertTrue(login.getBooleanExtra("isStartLogin", false));
        open(LoginActivityV2.class, login);
    }

    @Test
    public void signedInStartShowsTheAdvertThenTheMainScreenWithItsTabs() {
        // The first launch registers the install, as in the fresh test; after signing in, the
        // second launch leads to the advert.
        launch();
        TestServer.signIn("13100000031");
        Intent ad = launch();
        assertNotNull(ad.getStringExtra("image"));
        assertNotNull(ad.getSerializableExtra("initMessage"));
        ADActivity advert = open(ADActivity.class, ad);
        // 3 s, counted again from when the image arrives
        Intent[] main = new Intent[1];
        // Each poll advances the main looper by 100 ms, so the advert's 3 s countdown runs while
        // its image loads. The one-slot array carries the intent out of the lambda.
        assertTrue(TestServer.idleUntil(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            return (main[0] = shadowOf(advert).getNextStartedActivity()) != null;
        }));
        View strip = open(TVMainActivity.class, main[0]).findViewById(R.id.index_menu_category_strip);
        assertTrue(TestServer.idleUntil(() -> shows(strip, "推荐") && shows(strip, "电视")));
        // the profile from gainUserInfo (+0.5 s) lands where the screens read it
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        // The expected province is read from the store's user record for the same number.
        String province = Store.get().user("13100000031", false).province;
        assertTrue(TestServer.idleUntil(() -> province.equals(WOTVApplication.getInstance().getUserInfo().getProvince())));
    }
}
