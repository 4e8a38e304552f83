/*
 * Runs start-up, login and play-record reporting against the test server and checks what reaches
 * its Store. The start screen reports the install and start-up. A play record is then saved while
 * the server address points to a closed port, so the upload fails and the record stays pending. A
 * later main screen sends the login, the install update with the user, and the pending record.
 * logged and startupWith scan the server's log under the Store lock.
 */
package server;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.unicom.wotv.WOTVApplication;
import com.unicom.wotv.bean.db.PlayVideoRecord;
import com.unicom.wotv.cache.PlayVideoDao;
import com.unicom.wotv.cache.UserActionUploader;
import com.unicom.wotv.controller.main.StartActivity;
import com.unicom.wotv.controller.main.TVMainActivity;
import com.unicom.wotv.http.HttpRequester;
import com.unicom.wotv.http.ServerAddress;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

/**
 * Job 42: install (with the user added once known), start-up and login reports; play records kept
 * while offline and sent later with the user's number.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = WOTVApplication.class)
public class BackgroundReportsTest {

    /**
     * Locks the Store object while walking its log; returns true when any line starts with the
     * given prefix.
     */
    private static boolean logged(String start) {
        synchronized (Store.get()) {
            for (String line : Store.get().log) {
                if (line.startsWith(start)) {
                    return true;
                }
            }
            return false;
        }
    }

    @Test
    public void reportsAndPlayRecordsReachTheServer() throws Exception {
        // The server has to be running before the start screen sends its first reports.
        TestServer.start();
        Robolectric.buildActivity(StartActivity.class).setup();
        StartPromptsTest.pass(3000);
        // The app key must be set by start-up, since the start-up and install lines are matched
        // against it.
        String key = WOTVApplication.getInstance().getAppInfo().getAppKey();
        assertFalse(key.isEmpty());
        assertTrue(logged("install insert"));
        assertTrue(TestServer.idleUntil(() -> startupWith(key)));

        TestServer.signIn("13900420001");
        // A play record as the detail page keeps it; the server cannot be reached at first.
        PlayVideoDao records = new PlayVideoDao();
        // The record is keyed by content id 10001 and column id 401.
        PlayVideoRecord record = records.findOrCreate("10001", "401");
        record.setVideoType("3");
        // 125000 must come out as value "125" in the sent action, so the upload divides the
        // duration by 1000.
        record.setDuration(125000);
        records.saveIfChanged(record);
        // Waits until the record shows as uncommitted before trying to send it.
        assertTrue(TestServer.idleUntil(() -> pending(records)));
        String server = System.getProperty(ServerAddress.PROPERTY);
        // Port 9 on the loopback address makes the upload fail; the finally block restores the
        // real address even if the upload throws.
        System.setProperty(ServerAddress.PROPERTY, "http://127.0.0.1:9");
        try {
            new UserActionUploader(new HttpRequester<>("offline")).uploadPendingRecords(RuntimeEnvironment.getApplication());
            StartPromptsTest.pass(1000);
        } finally {
            System.setProperty(ServerAddress.PROPERTY, server);
        }
        // The failed upload must leave the record pending.
        assertTrue(pending(records));

        // The next main screen reports the login and sends the record.
        ActivityController<TVMainActivity> main = Robolectric.buildActivity(TVMainActivity.class).setup();
        StartPromptsTest.pass(2500);
        // The main screen sends the pending record, so it leaves the uncommitted list.
        assertTrue(TestServer.idleUntil(() -> !pending(records)));
        assertTrue(logged("login "));
        // The install was counted before anyone signed in: the main screen adds the user to it.
        assertTrue(logged("install update " + key));
        synchronized (Store.get()) {
            boolean sent = false;
            for (Map<String, Object> action : Store.get().actions) {
                // The |= keeps scanning every action; one matching action with mobile, operate
                // 200, value and video is enough.
                sent |= "13900420001".equals(action.get("mobile")) && Integer.valueOf(200).equals(action.get("operate"))
                        && "125".equals(action.get("value")) && "10001".equals(action.get("video"));
            }
            assertTrue(sent);
        }
        main.pause().stop().destroy();
    }

    /**
     * A null list from getUncommitted is treated as empty; only the record with cid 10001 counts.
     */
    private static boolean pending(PlayVideoDao records) {
        List<PlayVideoRecord> uncommitted = records.getUncommitted();
        for (PlayVideoRecord record : uncommitted == null ? new ArrayList<PlayVideoRecord>() : uncommitted) {
            if ("10001".equals(record.getCid())) {
                return true;
            }
        }
        return false;
    }

    /**
     * A start-up line counts only if it ends with a space and the app key.
     */
    private static boolean startupWith(String key) {
        synchronized (Store.get()) {
            for (String line : Store.get().log) {
                if (line.startsWith("start-up ") && line.endsWith(" " + key)) {
                    return true;
                }
            }
            return false;
        }
    }
}
