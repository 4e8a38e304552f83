package server;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;

import com.unicom.wotv.R;
import com.unicom.wotv.WOTVApplication;
import com.unicom.wotv.controller.account.LoginActivityV2;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/**
 * Test support shared by the job tests: the in-process server replacement, the SMS codes it sent,
 * and a sign-in through the app's own sign-in screen. Call from a Robolectric test with
 * application WOTVApplication. Each mobile may be signed in once a minute (the server's resend gap),
 * so tests use their own numbers.
 */
public final class TestServer {

    private TestServer() {
    }

    /**
     * Starts the server once (a free port) and points the app at it; returns the port. The media
     * player plays every source, as on the start's device.
     */
    public static int start() {
        host.Device.media(0);
        return StubServer.start(0);
    }

    /** The code the server last sent to this mobile (sign-in, reset, ...) and has not used up, or null. */
    public static String smsCode(String mobile) {
        Store.SmsCode last = null;
        synchronized (Store.get()) {
            for (java.util.Map.Entry<String, Store.SmsCode> sent : Store.get().smsCodes.entrySet()) {
                if (sent.getKey().startsWith(mobile + "/") && (last == null || sent.getValue().sentAt >= last.sentAt)) {
                    last = sent.getValue();
                }
            }
        }
        return last == null ? null : last.code;
    }

    private static String signInCode(String mobile) {
        synchronized (Store.get()) {
            Store.SmsCode sent = Store.get().smsCodes.get(mobile + "/01");
            return sent == null ? null : sent.code;
        }
    }

    /** How often the news item was read (its clicks reported). */
    public static int newsReads(String sn) {
        synchronized (Store.get()) {
            Integer n = Store.get().newsBrowse.get(sn);
            return n == null ? 0 : n;
        }
    }

    /** Runs the main looper while the server answers, until the condition holds (at most 10 s). */
    public static boolean idleUntil(java.util.function.BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return true;
            }
            if (System.currentTimeMillis() > end) {
                return false;
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                return false;
            }
        }
    }

    /** A person's pause between taps: the injected click handlers ignore a tap within 300 ms of the last. */
    public static void pauseBetweenTaps() {
        try {
            Thread.sleep(350);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }

    /** A finger pulled up from the bottom of the refresh layout, sent through the page that holds it. */
    public static void pullUp(View page, View refresh) {
        int[] at = new int[2];
        int[] origin = new int[2];
        refresh.getLocationInWindow(at);
        page.getLocationInWindow(origin);
        float x = at[0] - origin[0] + 10;
        float y = at[1] - origin[1] + refresh.getHeight() - 10;
        long t = SystemClock.uptimeMillis();
        page.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        for (int dy = 30; dy <= 180; dy += 30) {
            page.dispatchTouchEvent(MotionEvent.obtain(t, t + dy, MotionEvent.ACTION_MOVE, x, y - dy, 0));
        }
        page.dispatchTouchEvent(MotionEvent.obtain(t, t + 400, MotionEvent.ACTION_UP, x, y - 180, 0));
    }

    /**
     * Signs the mobile in through LoginActivityV2, opened as StartActivity opens it; returns the
     * intent of the screen it then starts (TVMainActivity), taken off the list of started activities.
     */
    public static Intent signIn(String mobile) {
        start();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), LoginActivityV2.class);
        intent.putExtra("isStartLogin", true);
        ActivityController<LoginActivityV2> controller = Robolectric.buildActivity(LoginActivityV2.class, intent).setup();
        LoginActivityV2 login = controller.get();
        ((EditText) login.findViewById(R.id.login_account_et)).setText(mobile);
        pauseBetweenTaps();
        login.findViewById(R.id.login_auth_tv).performClick();
        if (!idleUntil(() -> signInCode(mobile) != null)) {
            throw new IllegalStateException("no sign-in code sent to " + mobile);
        }
        ((EditText) login.findViewById(R.id.login_auth_et)).setText(signInCode(mobile));
        pauseBetweenTaps();
        login.findViewById(R.id.user_login_btn).performClick();
        // Signed in once the phone holds this user's id (a user signed in before is still held until then).
        boolean in = idleUntil(() -> {
            synchronized (Store.get()) {
                Store.User held = Store.get().user(mobile, false);
                return held != null && held.userId.equals(WOTVApplication.getInstance().getLoginUser().getUserId())
                        && WOTVApplication.getInstance().getLoginUser().isLoggedIn();
            }
        });
        Intent next = shadowOf(login).getNextStartedActivity();
        controller.pause().stop().destroy();
        Store.User user;
        synchronized (Store.get()) {
            user = Store.get().user(mobile, false);
        }
        if (!in || user == null || !user.loggedIn) {
            throw new IllegalStateException("sign-in of " + mobile + " failed");
        }
        return next;
    }
}
