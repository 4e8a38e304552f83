/*
 * Checks that push messages open the screen they name once the main screen has registered for
 * push. deliver builds a message, hands it to PushAgent, runs the main looper, and returns the
 * next activity or service intent the application started. The first test signs in and sets up
 * TVMainActivity before delivering. It then checks the live, detail, web and custom message types
 * in turn. The second test turns messaging off first and expects the delivery to be refused.
 */
package com.unicom.wotv.controller.message;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import com.umeng.message.PushAgent;
import com.umeng.message.entity.UMessage;
import com.unicom.wotv.WOTVApplication;
import com.unicom.wotv.bean.VideoDetailsParams;
import com.unicom.wotv.controller.CommonPWebViewActivity;
import com.unicom.wotv.controller.main.TVMainActivity;
import com.unicom.wotv.controller.main.VideoDetailArtPartActivity;
import com.unicom.wotv.controller.main.VideoDetailsMoviePartActivity;
import com.unicom.wotv.controller.main.VideoDetailsTeleplayPartActivityV3;
import com.unicom.wotv.controller.main.sopcast.SopcastTVListInfoActivityV2;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import server.TestServer;

/** Job 38: the main screen registers for push; a message handed in opens what it names. */
@RunWith(RobolectricTestRunner.class)
@Config(application = WOTVApplication.class)
public class PushJobTest {

    /**
     * The application Robolectric built from the Config; every PushAgent call and shadow lookup
     * uses it.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * The extra arguments are read as key, value pairs, so an odd count throws
     * ArrayIndexOutOfBoundsException at extra[i + 1].
     */
    private Intent deliver(String displayType, String custom, String... extra) throws Exception {
        JSONObject extras = new JSONObject();
        for (int i = 0; i < extra.length; i += 2) {
            extras.put(extra[i], extra[i + 1]);
        }
        // The body always asks for a custom action after opening; custom carries the payload that
        // custom-type messages route on.
        JSONObject body = new JSONObject().put("after_open", "go_custom").put("custom", custom);
        JSONObject json = new JSONObject().put("msg_id", "m1").put("display_type", displayType).put("body", body).put("extra", extras);
        // A refused delivery fails here, before the test looks for any started intent.
        assertTrue(PushAgent.getInstance(app).deliver(new UMessage(json)));
        // Runs work queued on the main looper, so anything the handler starts is recorded before
        // it is read back.
        shadowOf(Looper.getMainLooper()).idle();
        // Custom messages are expected to start a service and every other display type an
        // activity; the shadow returns null when nothing was started.
        return "custom".equals(displayType) ? shadowOf(app).getNextStartedService() : shadowOf(app).getNextStartedActivity();
    }

    @Test
    public void messagesOpenTheChannelPageOrWebPageTheyName() throws Exception {
        // Signs in first so that the main screen has a phone number to register as the push alias.
        TestServer.signIn("13900380001");
        // Setting up the main screen is what turns push on and stores the alias that the next two
        // assertions read.
        ActivityController<TVMainActivity> main = Robolectric.buildActivity(TVMainActivity.class).setup();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(PushAgent.getInstance(app).isEnabled());
        assertEquals("13900380001", app.getSharedPreferences("umeng_push_stand_in", Context.MODE_PRIVATE).getString("alias_phone_number", null));
        // Drops the activities started by the main screen itself, so the next read returns the
        // first delivery's target.
        shadowOf(app).clearNextStartedActivities();

        // A live message with channelId c2 must open the channel list with type 2 and pass the
        // channel on.
        Intent live = deliver("notification", "", "messageType", "live", "videoBackType", "央视", "channelId", "c2");
        assertEquals(SopcastTVListInfoActivityV2.class.getName(), live.getComponent().getClassName());
        assertEquals(2, live.getIntExtra("type", 0));
        assertEquals("c2", live.getStringExtra("channelId"));
        // Each row holds a messageType, a content id, and the detail activity that type must open.
        String[][] details = {{"movie", "10001", VideoDetailsMoviePartActivity.class.getName()},
                {"tv", "20001", VideoDetailsTeleplayPartActivityV3.class.getName()},
                {"variety", "30001", VideoDetailArtPartActivity.class.getName()}};
        for (String[] d : details) {
            Intent page = deliver("notification", "", "messageType", d[0], "videoContentId", d[1], "videoColumnId", "401");
            assertEquals(d[2], page.getComponent().getClassName());
            // The content id comes back as the cid of the VideoDetailsParams parcelable.
            assertEquals(d[1], ((VideoDetailsParams) page.getParcelableExtra("params")).getCid());
        }
        // A web message opens the in-app web view with urlKey passed through unchanged as url.
        Intent web = deliver("notification", "", "messageType", "web", "urlKey", "http://pages.example/h5/news.html");
        assertEquals(CommonPWebViewActivity.class.getName(), web.getComponent().getClassName());
        assertEquals("http://pages.example/h5/news.html", web.getStringExtra("url"));

        // A custom message goes to MyPushIntentService, which starts NotificationService on its topic.
        shadowOf(app).clearStartedServices();
        // The returned intent is the one aimed at MyPushIntentService; the topic in custom selects
        // what that service does.
        Intent service = deliver("custom", "{\"topic\":\"appName:startService\"}");
        // Runs the service body synchronously on the test thread, so its own startService call can
        // be read back at once.
        Robolectric.buildIntentService(MyPushIntentService.class, service).handleIntent();
        assertEquals(NotificationService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
        // Runs the rest of the lifecycle so the main screen does not carry over into the next
        // test.
        main.pause().stop().destroy();
    }

    @Test
    public void withThePushSwitchOffNothingIsDelivered() throws Exception {
        // Messaging is turned off before the main screen is set up, so registration happens with
        // the switch already off.
        WOTVApplication.getInstance().getAppInfo().setMessageEnabled(false);
        TestServer.signIn("13900380002");
        ActivityController<TVMainActivity> main = Robolectric.buildActivity(TVMainActivity.class).setup();
        JSONObject json = new JSONObject().put("body", new JSONObject().put("after_open", "go_custom"))
                .put("extra", new JSONObject().put("messageType", "movie").put("videoContentId", "10001").put("videoColumnId", "401"));
        // Even a complete movie message must be rejected.
        assertFalse(PushAgent.getInstance(app).deliver(new UMessage(json)));
        main.pause().stop().destroy();
    }
}
