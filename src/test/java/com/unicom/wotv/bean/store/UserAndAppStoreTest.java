package com.unicom.wotv.bean.store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.unicom.wotv.WOTVApplication;
import com.unicom.wotv.bean.sharePre.UserInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * The stores behind WOTVApplication: whatever getter and accessor name a screen uses, what login
 * writes is what the other screens read, now and after a restart.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = WOTVApplication.class)
public class UserAndAppStoreTest {

    private static final String MOBILE = "13012345678";

    @Test
    public void loginWritesWhatTheMainScreenReads() {
        WOTVApplication app = WOTVApplication.getInstance();
        // as account.LoginActivityV2 writes it
        app.getLoginUser().setUserId("u-1");
        app.getLoginUser().setMobile(MOBILE);
        app.getLoginUser().setLoggedIn(true);
        app.getLoginUser().setNickName("nick");
        app.getLoginUser().setHeadPhoto("http://img/a.png");
        app.getLoginUser().setInvitationCode("INV");
        app.getLoginUser().setIsCharge("1");

        // as the main screen, start, personal and pay screens read it
        assertSame(app.getLoginUser(), app.getUserInfo());
        assertTrue(app.getUserInfo().isLogin());
        assertTrue(app.getUser_2().isLogined());
        assertEquals("u-1", app.getCurrentUser().getUserId());
        assertEquals("u-1", app.getUser_2().getLoginId());
        assertEquals(MOBILE, app.getUserInfo().getMobile());
        assertEquals(MOBILE, app.getUser_2().getUserPhone());
        assertEquals(MOBILE, app.getUser2().getUserName());
        assertEquals("nick", app.getUser2().getNickname());
        assertEquals("http://img/a.png", app.getUser2().getAvatarUrl());
        assertEquals("INV", app.getUserInfo().getInviteCode());
        assertEquals("1", app.getUserInfo().getAutoChargeFlag());

        // after a restart, from the preference file; the old reader sees the same values
        Context context = app;
        UserInfoStore reloaded = new UserInfoStore(context);
        assertTrue(reloaded.isLoginStatus());
        assertEquals("u-1", reloaded.getLoginId());
        assertEquals(MOBILE, reloaded.getUserDeviceId());
        assertEquals(MOBILE, new UserInfo(context).getUserPhone());
        String stored = context.getSharedPreferences("wo_user_info", Context.MODE_PRIVATE)
                .getString("user_device_id", "");
        assertFalse(stored.isEmpty() || stored.contains(MOBILE));

        app.getCurrentUser().clear();
        assertFalse(app.getUserInfo().isLoggedIn());
        assertEquals("", new UserInfoStore(context).getMobile());
    }

    @Test
    public void appSettingsHaveOneKeyEach() {
        AppInfoStore appInfo = WOTVApplication.getInstance().getAppInfo();
        appInfo.setAppKey("key-1");            // StartActivity, install report
        appInfo.setPlayEnabled(false);         // settings switch
        appInfo.setMessageEnabled(false);      // settings switch
        appInfo.setMobileNumberValid(true);    // StartActivity

        AppInfoStore reloaded = new AppInfoStore(WOTVApplication.getInstance());
        assertEquals("key-1", reloaded.getCountKey());   // TVMainActivity reports
        assertEquals("key-1", reloaded.getKey());        // UserActionDao
        assertFalse(reloaded.isAutoPlay());
        assertFalse(reloaded.isWifiAutoPlay());
        assertFalse(reloaded.isPushEnabled());
        assertTrue(reloaded.isInstallCounted());
    }
}
