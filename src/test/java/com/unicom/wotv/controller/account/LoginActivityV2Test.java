/*
 * Tests the SMS-code sign-in screen against the local test server. open starts the server and the
 * screen, type fills a field, and tap presses a view and then idles the main looper so that click
 * handlers and posted work finish before the next check. The tests cover a full sign-in through
 * TestServer.signIn, the field checks and their toasts in the order the screen applies them, the
 * refusal of a second code request, the protocol link, and a code read out of an incoming SMS.
 */
package com.unicom.wotv.controller.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;

import com.unicom.wotv.R;
import com.unicom.wotv.WOTVApplication;
import com.unicom.wotv.bean.store.UserInfoStore;
import com.unicom.wotv.controller.CommonPWebViewActivity;
import com.unicom.wotv.controller.main.TVMainActivity;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import server.TestServer;

/** Sign-in (job 4): SMS code, the mistakes the screen checks, the protocol page, SMS auto-fill. */
@RunWith(RobolectricTestRunner.class)
@Config(application = WOTVApplication.class)
public class LoginActivityV2Test {

    private LoginActivityV2 open() {
        TestServer.start();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), LoginActivityV2.class).putExtra("isStartLogin", true);
        return Robolectric.buildActivity(LoginActivityV2.class, intent).setup().get();
    }

    private static void type(LoginActivityV2 login, int id, String text) {
        ((EditText) login.findViewById(id)).setText(text);
    }

    private static void tap(LoginActivityV2 login, int id) {
        login.findViewById(id).performClick();
        // Idling after each click lets toasts, field enabling and started activities appear before
        // the test reads them.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void signInWithTheSmsCodeOpensTheMainScreen() {
        Intent next = TestServer.signIn("13100000001");
        WOTVApplication app = WOTVApplication.getInstance();
        assertTrue(app.getUserInfo().isLogin());
        assertEquals("13100000001", app.getUserInfo().getMobile());
        assertFalse(app.getUserInfo().getUserId().isEmpty());
        assertEquals(TVMainActivity.class.getName(), next.getComponent().getClassName());
        // kept for the next start, read back from the preference file
        UserInfoStore kept = new UserInfoStore(app);
        assertTrue(kept.isLoginStatus());
        assertEquals(app.getUserInfo().getUserId(), kept.getLoginId());
        // As the assertion shows, getUserDeviceId holds the mobile number.
        assertEquals("13100000001", kept.getUserDeviceId());
    }

    @Test
    public void mistakesAreRefused() {
        LoginActivityV2 login = open();
        // With an empty number the code button is refused first; a seven-digit number is then
        // refused as malformed.
        tap(login, R.id.login_auth_tv);
        assertEquals(login.getString(R.string.login_account_tips), ShadowToast.getTextOfLatestToast());
        type(login, R.id.login_account_et, "1234567");
        tap(login, R.id.login_auth_tv);
        assertEquals(login.getString(R.string.login_mobile_phone_error_tips), ShadowToast.getTextOfLatestToast());

        type(login, R.id.login_account_et, "13100000002");
        // Pressing sign-in with a number but no code gives the code prompt.
        tap(login, R.id.user_login_btn);
        assertEquals(login.getString(R.string.login_password_tips_auth), ShadowToast.getTextOfLatestToast());
        tap(login, R.id.login_auth_tv);
        assertTrue(TestServer.idleUntil(() -> TestServer.smsCode("13100000002") != null));
        // The wrong code differs from the real one in its first digit, so it can never match by
        // chance.
        String wrong = TestServer.smsCode("13100000002").startsWith("9") ? "111111" : "999999";
        type(login, R.id.login_auth_et, wrong);
        // The first protocol tap turns agreement off, so the next sign-in is refused for the
        // protocol; the second tap turns it back on.
        tap(login, R.id.login_auth_protocol_iv);
        tap(login, R.id.user_login_btn);
        assertEquals(login.getString(R.string.login_agree_protocol_tips), ShadowToast.getTextOfLatestToast());
        tap(login, R.id.login_auth_protocol_iv);
        tap(login, R.id.user_login_btn);
        // The server's rejection arrives asynchronously, so the test idles until its message is
        // the latest toast.
        assertTrue(TestServer.idleUntil(() -> "验证码错误或已过期".equals(ShadowToast.getTextOfLatestToast())));
        assertFalse(WOTVApplication.getInstance().getUserInfo().isLogin());
        assertFalse(login.isFinishing());
    }

    /** A code asked for again within the minute is refused; the number can then be changed. */
    @Test
    public void refusedCodeLeavesTheNumberEditable() {
        LoginActivityV2 first = open();
        type(first, R.id.login_account_et, "13100000003");
        tap(first, R.id.login_auth_tv);
        assertTrue(TestServer.idleUntil(() -> TestServer.smsCode("13100000003") != null));
        // Once a code has been sent, the number field is locked.
        assertFalse(first.findViewById(R.id.login_account_et).isEnabled());
        // A second screen asks for the same number again while the first code is still fresh.
        LoginActivityV2 again = open();
        type(again, R.id.login_account_et, "13100000003");
        tap(again, R.id.login_auth_tv);
        assertTrue(TestServer.idleUntil(() -> "验证码已发送，请稍后再试".equals(ShadowToast.getTextOfLatestToast())));
        // The refusal must unlock the number field again so that another number can be typed.
        assertTrue(again.findViewById(R.id.login_account_et).isEnabled());
    }

    @Test
    public void protocolLinkOpensTheProtocolPage() {
        LoginActivityV2 login = open();
        tap(login, R.id.login_auth_protocol_layout);
        Intent next = shadowOf(login).getNextStartedActivity();
        assertEquals(CommonPWebViewActivity.class.getName(), next.getComponent().getClassName());
        // The protocol is a bundled asset page, opened in the common web page activity.
        assertEquals("file:///android_asset/protocol.html", next.getStringExtra("url"));
    }

    @Test
    public void smsWithASixDigitCodeFillsTheCodeField() {
        LoginActivityV2 login = open();
        // UTF-16BE gives two bytes per character, and the last header byte written below is that
        // byte length.
        byte[] text = "您的验证码是246810".getBytes(StandardCharsets.UTF_16BE);
        ByteArrayOutputStream pdu = new ByteArrayOutputStream();
        // SMS-DELIVER from 10010, UCS-2 text
        pdu.write(new byte[]{0x00, 0x04, 0x05, (byte) 0x81, 0x01, 0x10, (byte) 0xF0, 0x00, 0x08,
                0x62, 0x21, 0x71, 0x21, 0x00, 0x00, 0x00, (byte) text.length}, 0, 17);
        pdu.write(text, 0, text.length);
        Intent sms = new Intent("android.provider.Telephony.SMS_RECEIVED").putExtra("pdus", new Object[]{pdu.toByteArray()});
        RuntimeEnvironment.getApplication().sendBroadcast(sms);
        // Idling lets the broadcast reach its receiver before the code field is read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("246810", ((EditText) login.findViewById(R.id.login_auth_et)).getText().toString());
    }
}
