/*
 * Starts the welcome page with an empty init message for a signed-in user and taps its enter
 * button twice in a row. Exactly one main screen must start, and it must carry the init message
 * on. The welcome page must then be finishing.
 */
package com.unicom.wotv.controller.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import com.unicom.wotv.R;
import com.unicom.wotv.WOTVApplication;
import com.unicom.wotv.bean.network.InitMessageData;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import server.TestServer;

/** Welcome page (job 2) after an upgrade of a signed-in user; the fresh-install path is in server.LaunchTest. */
@RunWith(RobolectricTestRunner.class)
@Config(application = WOTVApplication.class)
public class WelcomeActivityTest {

    @Test
    public void enterLeadsASignedInUserToTheMainScreen() {
        TestServer.signIn("13100000041");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), WelcomeActivity.class)
                .putExtra("initMessage", new InitMessageData());
        WelcomeActivity welcome = Robolectric.buildActivity(WelcomeActivity.class, intent).setup().get();
        View enter = welcome.findViewById(R.id.welcome_page_btn);
        // isShown requires the button and every ancestor to be visible, so this checks the button
        // is really on screen for this user.
        assertTrue(enter.isShown());
        enter.performClick();
        // The second tap comes at once; the check below asserts that it started nothing more.
        enter.performClick();
        Intent main = shadowOf(welcome).getNextStartedActivity();
        assertEquals(TVMainActivity.class.getName(), main.getComponent().getClassName());
        // The init message passed in must reach the main screen's intent.
        assertNotNull(main.getSerializableExtra("initMessage"));
        assertEquals("one screen for a double tap", null, shadowOf(welcome).getNextStartedActivity());
        assertTrue(welcome.isFinishing());
    }
}
