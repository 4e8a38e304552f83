/*
 * Drives the reset screen against TestServer. It signs a number in, asks for a code, and reads
 * that code back from the server. It then submits two passwords. A mismatched pair must give the
 * mismatch toast and leave the screen open. The matched pair must finish the activity with the
 * reset toast.
 */
package com.unicom.wotv.controller.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.EditText;

import com.unicom.wotv.R;
import com.unicom.wotv.WOTVApplication;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import server.TestServer;

/** Password reset (job 5): a code for the signed-in number, then the new password twice. */
@RunWith(RobolectricTestRunner.class)
@Config(application = WOTVApplication.class)
public class ResetPasswordActivityTest {

    /** A person's tap: xUtils drops a click that follows the previous one within 300 ms. */
    private static void tap(ResetPasswordActivity reset, int id) throws InterruptedException {
        // Waiting 350 ms, just past the 300 ms window, makes each tap count even when the previous
        // one came a moment earlier. Without it the second submit could be dropped.
        Thread.sleep(350);
        reset.findViewById(id).performClick();
    }

    @Test
    public void resetWithTheSmsCode() throws Exception {
        String mobile = "13100000051";
        TestServer.signIn(mobile);
        ResetPasswordActivity reset = Robolectric.buildActivity(ResetPasswordActivity.class).setup().get();
        ((EditText) reset.findViewById(R.id.register_input_phone_et)).setText(mobile);
        tap(reset, R.id.register_auth_tv);
        // Polls until the sent toast appears, so the code is requested before it is read back from
        // the server below.
        assertTrue(TestServer.idleUntil(() -> "验证码已发送".equals(ShadowToast.getTextOfLatestToast())));
        ((EditText) reset.findViewById(R.id.register_input_code_et)).setText(TestServer.smsCode(mobile));
        ((EditText) reset.findViewById(R.id.register_input_password_et)).setText("secret1");
        ((EditText) reset.findViewById(R.id.register_input_password_again_et)).setText("secret2");
        tap(reset, R.id.register_submit_tv);
        // secret1 against secret2: the mismatch toast is asserted at once, with no idling, and no
        // finish is expected yet.
        assertEquals(reset.getString(R.string.register_password_again_error_tips), ShadowToast.getTextOfLatestToast());
        ((EditText) reset.findViewById(R.id.register_input_password_again_et)).setText("secret1");
        tap(reset, R.id.register_submit_tv);
        assertTrue(TestServer.idleUntil(reset::isFinishing));
        assertEquals("密码已重置", ShadowToast.getTextOfLatestToast());
    }
}
