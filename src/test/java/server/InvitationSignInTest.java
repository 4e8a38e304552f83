/*
 * Seeds the server's store with an invitation valid for one day and signs in through
 * LoginActivityV2's invitation mode. It then expires the invitation and checks that TVMainActivity
 * signs the user out and starts sign-in again. The invitation is created and expired under the
 * store's lock. The main looper is advanced by 600 ms of simulated time before the sign-out is
 * awaited.
 */
package server;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;

import com.unicom.wotv.R;
import com.unicom.wotv.WOTVApplication;
import com.unicom.wotv.controller.account.LoginActivityV2;
import com.unicom.wotv.controller.main.TVMainActivity;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

/** Sign-in with an invitation code (job 4); once the invitation expires the main screen signs the user out and
 * sends them back to sign-in. */
@RunWith(RobolectricTestRunner.class)
@Config(application = WOTVApplication.class)
public class InvitationSignInTest {

    @Test
    public void invitationSignInLastsUntilTheInvitationExpires() {
        TestServer.start();
        Store.Invitation invitation = new Store.Invitation();
        invitation.code = "87654321";
        invitation.ownerUserId = "u-owner";
        invitation.expires = System.currentTimeMillis() + Store.DAY;
        // The invitation goes into the store under its lock, as the other tests here do whenever
        // they touch the store's shared maps.
        synchronized (Store.get()) {
            Store.get().invitations.put(invitation.code, invitation);
        }
        Intent start = new Intent(RuntimeEnvironment.getApplication(), LoginActivityV2.class).putExtra("isStartLogin", true);
        LoginActivityV2 login = Robolectric.buildActivity(LoginActivityV2.class, start).setup().get();
        // This button switches the form to invitation mode. In that mode the auth field takes the
        // invitation code and the SMS-code link is hidden, as the next assertion checks.
        login.findViewById(R.id.login_type_btn_tv).performClick();
        assertFalse("no SMS code in invitation mode", login.findViewById(R.id.login_auth_tv).isShown());
        ((EditText) login.findViewById(R.id.login_account_et)).setText("13100000061");
        ((EditText) login.findViewById(R.id.login_auth_et)).setText(invitation.code);
        login.findViewById(R.id.user_login_btn).performClick();
        assertTrue(TestServer.idleUntil(() -> WOTVApplication.getInstance().getUserInfo().isLogin()));
        assertEquals(invitation.code, WOTVApplication.getInstance().getUserInfo().getInvitationCode());

        synchronized (Store.get()) {
            // One millisecond in the past is enough to make the invitation expired; the change is
            // made under the same lock as the insert.
            invitation.expires = System.currentTimeMillis() - 1;
        }
        // The intent the login screen started is reused, so the main screen opens as it does after
        // a real sign-in.
        Intent main = shadowOf(login).getNextStartedActivity();
        ActivityController<TVMainActivity> home = Robolectric.buildActivity(TVMainActivity.class, main).setup();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        assertTrue(TestServer.idleUntil(() -> !WOTVApplication.getInstance().getUserInfo().isLogin()));
        // The intent back to LoginActivityV2 is looked for only after this pause and resume cycle.
        home.pause().resume();
        Intent back = shadowOf(home.get()).getNextStartedActivity();
        assertEquals(LoginActivityV2.class.getName(), back.getComponent().getClassName());
        assertTrue(back.getBooleanExtra("isStartLogin", false));
    }
}
