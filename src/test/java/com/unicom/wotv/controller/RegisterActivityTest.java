/*
 * Walks the password registration screen end to end against the local test server. It asks for a
 * code, copies the code the server recorded for the number into the form, enters the same password
 * twice and submits. It then expects the screen to finish and show the expected toast.
 */
package com.unicom.wotv.controller;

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

/** Registration with a password (the older sign-in's 注册): a code for the number, then the password twice. */
@RunWith(RobolectricTestRunner.class)
@Config(application = WOTVApplication.class)
public class RegisterActivityTest {

    @Test
    public void registerWithTheSmsCode() throws Exception {
        TestServer.start();
        String mobile = "13100000071";
        RegisterActivity register = Robolectric.buildActivity(RegisterActivity.class).setup().get();
        ((EditText) register.findViewById(R.id.register_input_phone_et)).setText(mobile);
        register.findViewById(R.id.register_auth_tv).performClick();
        // The code comes back asynchronously, so the test idles until the server has recorded a
        // code for this number and only then reads it into the code field.
        assertTrue(TestServer.idleUntil(() -> TestServer.smsCode(mobile) != null));
        ((EditText) register.findViewById(R.id.register_input_code_et)).setText(TestServer.smsCode(mobile));
        ((EditText) register.findViewById(R.id.register_input_password_et)).setText("secret1");
        ((EditText) register.findViewById(R.id.register_input_password_again_et)).setText("secret1");
        TestServer.pauseBetweenTaps();
        register.findViewById(R.id.register_submit_tv).performClick();
        // Finishing the screen is the sign that registration was accepted, so the toast is checked
        // only after that.
        assertTrue(TestServer.idleUntil(register::isFinishing));
        assertEquals("注册成功", ShadowToast.getTextOfLatestToast());
    }
}
