/*
 * Brings up TVMainActivity's start-up prompts the way the app does: StartActivity runs once to do
 * its first-install work, the user signs in, StartActivity runs again, and the init message from
 * that second launch is passed to a new main screen. Tests move time forward with pass(), which
 * sleeps briefly in real time and advances the main looper so replies from the server's threads
 * can land. They then find prompts with shown() by dialog class. Every main screen made through
 * main() is recorded in OPENED, and after each test restore() destroys those screens and puts back
 * MediaApi.apkDir.
 */
package server;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.TextView;

import com.unicom.wotv.R;
import com.unicom.wotv.WOTVApplication;
import com.unicom.wotv.bean.VideoDetailsParams;
import com.unicom.wotv.controller.dialog.AppNoticeDialog;
import com.unicom.wotv.controller.dialog.AppVersionDialog;
import com.unicom.wotv.controller.dialog.AppVersionDialog2;
import com.unicom.wotv.controller.dialog.EnjoySelectDialog;
import com.unicom.wotv.controller.dialog.MovieUpdateDialog;
import com.unicom.wotv.controller.main.StartActivity;
import com.unicom.wotv.controller.main.TVMainActivity;
import com.unicom.wotv.controller.main.VideoDetailsMoviePartActivity;
import com.unicom.wotv.controller.main.personal.PersonInfoActivityV2;
import com.unicom.wotv.controller.main.springfestival.FinishRedPackageDialog;
import com.unicom.wotv.controller.main.springfestival.OpenRedPackageDialog;
import com.unicom.wotv.controller.main.springfestival.ShareRedPackageDialog;
import com.unicom.wotv.view.HorizontalProgressBarWithImage;
import com.unicom.wotv.view.ShadeImageView;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

/**
 * The main screen's start-up prompts from the start-up messages: job 34 (upgrade), job 35 (notices
 * and the message bar), job 36 (preference survey), job 37 (red packets).
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = WOTVApplication.class)
public class StartPromptsTest {

    /**
     * JUnit makes a new instance for each test, so this captures apkDir before the test can change
     * it.
     */
    private final File savedApkDir = MediaApi.apkDir;

    /** Main screens opened by a test, closed after it (their red-packet timers stop with them). */
    static final List<ActivityController<TVMainActivity>> OPENED = new ArrayList<>();

    @After
    public void restore() {
        MediaApi.apkDir = savedApkDir;
        // Destroying each screen stops its red-packet timers, so they cannot fire during the next
        // test; the list is then cleared because it is static.
        for (ActivityController<TVMainActivity> main : OPENED) {
            main.pause().stop().destroy();
        }
        OPENED.clear();
    }

    static TVMainActivity main(Intent intent) {
        // Reopening the main screen in a test goes through here again with the same intent, so
        // every screen is recorded for cleanup.
        ActivityController<TVMainActivity> main = Robolectric.buildActivity(TVMainActivity.class, intent).setup();
        OPENED.add(main);
        return main.get();
    }

    /** Lets the clock and real time run together (the server answers on its own threads). */
    static void pass(long ms) {
        // Each step sleeps 20 ms of real time and advances the looper by 50 ms, so the step count
        // is ms / 50 rounded up: pass(100) takes 2 steps and pass(1600) takes 32. About 640 ms of
        // real time covers 1600 ms of looper time.
        for (long done = 0; done < ms; done += 50) {
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                // An interrupt cuts only the sleep short. The flag is set again, and the looper
                // still advances on this step.
                Thread.currentThread().interrupt();
            }
            shadowOf(Looper.getMainLooper()).idleFor(50, TimeUnit.MILLISECONDS);
        }
    }

    /**
     * First start (install bookkeeping), sign-in, a second start; opens the main screen with the
     * start-up messages that the second start passes on.
     */
    static TVMainActivity openMain(String mobile) {
        TestServer.start();
        Robolectric.buildActivity(StartActivity.class).setup();
        // Gives the first start time to finish with the server before sign-in changes the state it
        // sees.
        pass(3000);
        TestServer.signIn(mobile);
        StartActivity start = Robolectric.buildActivity(StartActivity.class).setup().get();
        pass(3000);
        // The second start's launch is read from its own shadow. Only its init message is copied
        // onto a fresh main-screen intent.
        Intent next = shadowOf(start).getNextStartedActivity();
        assertNotNull(next.getSerializableExtra("initMessage"));
        Intent main = new Intent(RuntimeEnvironment.getApplication(), TVMainActivity.class)
                .putExtra("initMessage", next.getSerializableExtra("initMessage"));
        return main(main);
    }

    static <T extends Dialog> T shown(Class<T> type) {
        // Dialogs ever shown are scanned, but only one still showing counts. The first match of
        // the class is returned, or null when none is open.
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (type.isInstance(dialog) && dialog.isShowing()) {
                return type.cast(dialog);
            }
        }
        return null;
    }

    private static File apks(String name) throws Exception {
        File dir = Files.createTempDirectory("apk").toFile();
        // deleteOnExit removes files in reverse order of registration, so the file registered
        // after its directory is deleted first, leaving the directory empty so it can be deleted
        // too.
        dir.deleteOnExit();
        // The package is 64 KiB of zero bytes under the given name.
        Files.write(new File(dir, name).toPath(), new byte[64 * 1024]);
        new File(dir, name).deleteOnExit();
        return dir;
    }

    @Test
    public void upgradeDownloadsWithProgressAndHandsTheFileToTheInstaller() throws Exception {
        // The newer package the server ships.
        File shipped = new File(MediaApi.apkDir, "wotv-6-1.1.4.apk");
        // Storage is reported as mounted, so the app can save the download.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        TVMainActivity main = openMain("13900340001");
        pass(1600);
        AppVersionDialog dialog = shown(AppVersionDialog.class);
        assertNotNull(dialog);
        assertEquals("V1.1.4版本", ((TextView) dialog.findViewById(R.id.app_version_name_tv)).getText().toString());
        // An optional upgrade shows the cancel choice and hides the single final button.
        assertTrue(dialog.findViewById(R.id.app_version_info_cancel_tv).isShown());
        assertFalse(dialog.findViewById(R.id.app_version_info_last_ok_tv).isShown());
        dialog.findViewById(R.id.app_version_info_ok_tv).performClick();
        HorizontalProgressBarWithImage progress = (HorizontalProgressBarWithImage) dialog.findViewById(R.id.app_version_progress);
        assertEquals(View.VISIBLE, progress.getVisibility());
        Intent install = null;
        // Polls up to 100 times, 100 ms each. Any other launch in between is taken off the queue
        // and ignored, and only an ACTION_VIEW intent counts as the installer.
        for (int i = 0; i < 100 && install == null; i++) {
            pass(100);
            Intent started = shadowOf(main).getNextStartedActivity();
            install = started != null && Intent.ACTION_VIEW.equals(started.getAction()) ? started : install;
        }
        // The latest toast text becomes the failure message, so a download error shown to the user
        // explains a missing install intent.
        assertNotNull(ShadowToast.getTextOfLatestToast(), install);
        assertEquals("application/vnd.android.package-archive", install.getType());
        assertEquals(shipped.length(), new File(install.getData().getPath()).length());
        assertEquals(100, progress.getProgress());
        // At 100% progress, and with the installer started, the dialog has closed.
        assertFalse(dialog.isShowing());
    }

    @Test
    public void forcedUpgradeOffersNoSkip() throws Exception {
        // The only package on offer is this forced one, which makes the dialog's cancel button
        // quit the app instead of skipping the upgrade.
        MediaApi.apkDir = apks("wotv-99-9.9-forced.apk");
        openMain("13900340002");
        pass(1600);
        AppVersionDialog dialog = shown(AppVersionDialog.class);
        assertNotNull(dialog);
        assertEquals("退出APP", ((TextView) dialog.findViewById(R.id.app_version_info_cancel_tv)).getText().toString());
    }

    @Test
    public void noticesShowOnceAndTheMessageBarOpensTheDetailPage() {
        TVMainActivity main = openMain("13900350001");
        pass(1600);
        AppVersionDialog2 notice = shown(AppVersionDialog2.class);
        // The text notice comes as a version-style dialog under the welcome title, without the
        // upgrade button.
        assertEquals("欢迎使用", ((TextView) notice.findViewById(R.id.app_version_name_tv)).getText().toString());
        assertFalse(notice.findViewById(R.id.app_version_info_ok_tv).isShown());
        MovieUpdateDialog movies = shown(MovieUpdateDialog.class);
        // The new-movies prompt appears alongside the notice and lists at least three titles.
        assertTrue(((GridView) movies.findViewById(R.id.new_movies)).getAdapter().getCount() >= 3);
        notice.findViewById(R.id.app_version_info_last_ok_tv).performClick();
        movies.findViewById(R.id.i_know).performClick();
        TextView bar = (TextView) main.findViewById(R.id.index_message_content_tv);
        // The message bar fills after both prompts are closed. This waits up to 100 steps of 100
        // ms.
        for (int i = 0; i < 100 && bar.getText().length() == 0; i++) {
            pass(100);
        }
        assertEquals("长江七号 正在热播", bar.getText().toString());
        // The text's holder takes the tap, as a finger on the text.
        ((View) bar.getParent()).performClick();
        Intent detail = shadowOf(main).getNextStartedActivity();
        assertEquals(VideoDetailsMoviePartActivity.class.getName(), detail.getComponent().getClassName());
        // The message's content id reaches the detail page in its params.
        assertEquals("10001", ((VideoDetailsParams) detail.getParcelableExtra("params")).getContentId());
        // The next start brings the same notices: they are not shown again.
        main(main.getIntent());
        pass(1600);
        assertNull(shown(AppVersionDialog2.class));
        assertNull(shown(MovieUpdateDialog.class));
    }

    @Test
    public void pictureNoticeShowsOnce() {
        // An image on the server's notice turns it into a picture notice. It is cleared in finally
        // so later tests get a text notice again.
        Store.get().catalogue.notice.image = "n1";
        try {
            TVMainActivity main = openMain("13900350002");
            pass(1600);
            AppNoticeDialog notice = shown(AppNoticeDialog.class);
            assertNotNull(notice);
            // The picture notice replaces the text notice rather than showing beside it.
            assertNull(shown(AppVersionDialog2.class));
            notice.findViewById(R.id.notice_info_cancel_iv).performClick();
            // After the notice is closed, a second screen with the same init message does not show
            // it again.
            main(main.getIntent());
            pass(1600);
            assertNull(shown(AppNoticeDialog.class));
        } finally {
            Store.get().catalogue.notice.image = null;
        }
    }

    @Test
    public void surveyPicksReachTheServerOnce() {
        TVMainActivity main = openMain("13900360001");
        pass(500);
        EnjoySelectDialog survey = shown(EnjoySelectDialog.class);
        GridView grid = (GridView) survey.findViewById(R.id.select_enjoy_gridview);
        // The survey offers four choices, and this test picks the first and third.
        assertEquals(4, grid.getAdapter().getCount());
        for (int i : new int[] {0, 2}) {
            // The row is built by getView with no view to reuse rather than taken from the
            // laid-out grid. The server's record shows the tap still reaches the adapter's items.
            grid.getAdapter().getView(i, null, grid).findViewById(R.id.list_item_enjoy_type_icon_iv).performClick();
        }
        survey.findViewById(R.id.select_enjoy_ok_btn).performClick();
        pass(1000);
        // A second screen after confirming shows no survey, so it is remembered as answered.
        main(main.getIntent());
        pass(500);
        assertNull(shown(EnjoySelectDialog.class));
        synchronized (Store.get()) {
            List<Object> picks = new ArrayList<>();
            for (Map<String, Object> action : Store.get().actions) {
                // Only this mobile's actions with operate 600 are collected. Exactly ["4", "6"]
                // shows that positions 0 and 2 were sent once each, in that order.
                if ("13900360001".equals(action.get("mobile")) && Integer.valueOf(600).equals(action.get("operate"))) {
                    picks.add(action.get("value"));
                }
            }
            assertEquals(Arrays.asList("4", "6"), picks);
        }
    }

    /**
     * Job 37: the server's event shows the pendant and the rain; what the user opened is credited; a
     * share that fails keeps the prize held for sharing.
     */
    @Test
    public void redPacketRainCreditsWhatWasOpened() {
        TVMainActivity main = openMain("13900370001");
        // Frames come only as the clock moves on (as in the start), or the falling packets' frames run the clock on.
        ShadowChoreographer.setPaused(true);
        pass(500);
        // The pendant comes from the server's event and is shown before any rain starts.
        assertEquals(View.VISIBLE, main.findViewById(R.id.pendant).getVisibility());
        ViewGroup rain = (ViewGroup) main.findViewById(R.id.red_pacekage_container_rel);
        int packets = 0;
        // A 3 s countdown, then 15 s of falling packets; the user's finger meets every one on screen.
        for (int t = 0; t < 19000 && shown(FinishRedPackageDialog.class) == null; t += 200) {
            pass(200);
            for (int i = 0; i < rain.getChildCount(); i++) {
                View packet = rain.getChildAt(i);
                // Only packets that can still be clicked are touched, and one counts only if
                // touch() reports that it took the press.
                if (packet instanceof ShadeImageView && packet.isClickable() && touch(main.getWindow().getDecorView(), packet)) {
                    packets++;
                }
            }
        }
        // At least one packet was caught, so the credit check below is not checking an empty
        // round.
        assertTrue(packets > 0);
        FinishRedPackageDialog finish = shown(FinishRedPackageDialog.class);
        // The dialog's text starts with the packet count. The regex strips that leading count and
        // its comma, leaving the prize part, which must match the credited total: with 30M
        // credited it reads "共30M流量", and with none credited it is empty.
        String result = ((TextView) finish.findViewById(R.id.red_package_finish_win_info_tv)).getText().toString();
        // Gives the server's crediting a second to land before the total is read under the Store's
        // lock.
        pass(1000);
        synchronized (Store.get()) {
            int credited = Store.get().user("13900370001", false).flowTotal;
            assertEquals(credited == 0 ? "" : "共" + credited + "M流量", result.replaceFirst("^\\d+个红包，", ""));
        }
        // No share platform is available: the share fails and the prize held for a share stays held.
        finish.findViewById(R.id.red_package_finish_share_iv).performClick();
        shown(ShareRedPackageDialog.class).findViewById(R.id.share_type_wx_btn).performClick();
        pass(500);
        assertEquals("WEIXIN 分享失败啦", ShadowToast.getTextOfLatestToast());
        // After the failed share, no open-packet dialog takes the place of the held prize.
        assertNull(shown(OpenRedPackageDialog.class));
    }

    /**
     * Job 37: leaving the main screen in the countdown, and coming back to a screen while its packets fall,
     * keep the rain going on the next screen.
     */
    @Test
    public void rainGoesOnAfterLeavingInTheCountdownAndComingBack() {
        TVMainActivity first = openMain("13900370003");
        View countdown = first.findViewById(R.id.count_down_view);
        // Waits up to 3 s for the countdown to start, so the screen is left during it.
        for (int t = 0; t < 3000 && countdown.getVisibility() != View.VISIBLE; t += 100) {
            pass(100);
        }
        assertEquals(View.VISIBLE, countdown.getVisibility());
        // The first screen's controller is removed from OPENED as it is destroyed, so restore()
        // does not destroy it twice.
        OPENED.remove(0).pause().stop().destroy();
        // Four seconds is past the 3 s countdown, so the packets are already falling when the next
        // screen opens.
        pass(4000);
        ViewGroup rain = (ViewGroup) main(first.getIntent()).findViewById(R.id.red_pacekage_container_rel);
        // A packet as the container's last child shows the rain has resumed on the new screen.
        // This waits up to 6 s.
        for (int t = 0; t < 6000 && !(rain.getChildAt(rain.getChildCount() - 1) instanceof ShadeImageView); t += 100) {
            pass(100);
        }
        assertTrue(rain.getChildAt(rain.getChildCount() - 1) instanceof ShadeImageView);
        // The screen now in OPENED is paused and resumed while packets fall. The rain must still
        // run to its finish dialog.
        OPENED.get(0).pause().resume();
        for (int t = 0; t < 19000 && shown(FinishRedPackageDialog.class) == null; t += 200) {
            pass(200);
        }
        assertNotNull(shown(FinishRedPackageDialog.class));
    }

    /** A finger on the middle of a view as drawn (moved and turned, once laid out), given to the window: true if the view took it. */
    private static boolean touch(View window, View view) {
        // The middle of the view is taken in its own coordinates. The view's matrix maps it
        // through translation and rotation, and each ancestor's left and top are then added until
        // the window's root is reached.
        float[] at = {view.getWidth() / 2f, view.getHeight() / 2f};
        view.getMatrix().mapPoints(at);
        for (View v = view; v != window; v = (View) v.getParent()) {
            at[0] += v.getLeft();
            at[1] += v.getTop();
        }
        // A view of zero width is not laid out yet. A point outside the window would never reach
        // the view, so neither case is tried.
        if (view.getWidth() == 0 || at[0] < 0 || at[1] < 0 || at[0] >= window.getWidth() || at[1] >= window.getHeight()) {
            return false;
        }
        long t = SystemClock.uptimeMillis();
        window.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, at[0], at[1], 0));
        // Pressed state is read between down and up, because the up event ends the press; a view
        // that took the down is still pressed here.
        boolean taken = view.isPressed();
        window.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, at[0], at[1], 0));
        return taken;
    }

    /** A packet to open at once (type 2) with one prize to draw, put in the server's catalogue. */
    private static Store.Event packet(String id, String name, String prizeId, String prizeName, int flow) {
        // Type 2 opens at once. The event is added straight into the server's catalogue, and the
        // caller removes it in finally.
        Store.Event event = new Store.Event();
        event.id = id;
        event.name = name;
        event.type = "2";
        event.days = 30;
        Store.Prize prize = new Store.Prize();
        prize.id = prizeId;
        prize.name = prizeName;
        prize.flow = flow;
        event.prizes.add(prize);
        Store.get().catalogue.events.add(event);
        return event;
    }

    /** Job 37, packets to open at once (type 2): each holds the server's draw, credited when opened. */
    @Test
    public void packetOpensToTheServersPrize() {
        // Two packets are queued: the first draws 200M, the second draws nothing.
        Store.Event gift = packet("e2", "新人红包", "z9", "200M 流量", 200);
        // A second packet whose draw is nothing.
        Store.Event next = packet("e3", "再来一个", "z0", "谢谢参与", 0);
        try {
            TVMainActivity main = openMain("13900370002");
            pass(500);
            OpenRedPackageDialog open = shown(OpenRedPackageDialog.class);
            open.findViewById(R.id.red_package_open_lottery_iv).performClick();
            pass(1500);
            synchronized (Store.get()) {
                // The server credits the draw when the packet is opened; this is not left for the
                // prize page.
                assertEquals(200, Store.get().user("13900370002", false).flowTotal);
            }
            // The finish button takes the user to the centre's prize module.
            open.findViewById(R.id.red_package_lottery_finish_iv).performClick();
            Intent prizes = shadowOf(main).getNextStartedActivity();
            assertEquals(PersonInfoActivityV2.class.getName(), prizes.getComponent().getClassName());
            assertEquals("我的奖品", prizes.getStringExtra("module"));

            // The next packet shows its own draw, not the last one's.
            pass(1500);
            // The same dialog object comes back for the second packet.
            assertTrue(open.isShowing());
            open.findViewById(R.id.red_package_open_lottery_iv).performClick();
            pass(1500);
            // The second draw is nothing, so the failure image shows instead of the first packet's
            // prize.
            assertEquals(View.VISIBLE, open.findViewById(R.id.red_package_lottery_fail_iv).getVisibility());
        } finally {
            Store.get().catalogue.events.remove(gift);
            Store.get().catalogue.events.remove(next);
        }
    }
}
