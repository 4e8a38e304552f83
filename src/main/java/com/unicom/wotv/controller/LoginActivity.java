/*
 * Signs a user in four ways: account and password, phone number and SMS code, or QQ, WeChat or
 * Weibo authorization through UMShareAPI. The int loginType holds a LoginType ordinal and decides
 * what the shared password field, the code/reset button and the login button do; onClick changes
 * it, and failed third-party callbacks restore it from previousLoginType. Each path posts form
 * fields through HttpUtils and, on success, writes login state into the application's user info
 * object, then posts START_MAIN_ACTIVITY to mHandler, which finishes the activity. Requesting an
 * SMS code locks the account field and starts a Timer countdown whose ticks reach the views only
 * through mHandler messages.
 */
package com.unicom.wotv.controller;

import com.unicom.wotv.controller.account.ResetPasswordActivity;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.umeng.socialize.UMAuthListener;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.unicom.wotv.R;
import com.unicom.wotv.WOTVApplication;
import com.unicom.wotv.base.OnSMSInteractionInter;
import com.unicom.wotv.base.WOTVBaseActivity;
import com.unicom.wotv.bean.network.DefaultBackData;
import com.unicom.wotv.bean.network.LoginData;
import com.unicom.wotv.bean.network.UmAuthData;
import com.unicom.wotv.bean.network.UserInfoDatas;
import com.unicom.wotv.network.HttpUtils;
import com.unicom.wotv.network.callback.DefaultCallback;
import com.unicom.wotv.network.callback.LoginDataCallback;
import com.unicom.wotv.network.callback.UmAuthCallback;
import com.unicom.wotv.network.callback.UserInfoCallback;
import com.unicom.wotv.receiver.SMSBroadcastReceiver;
import com.unicom.wotv.utils.CrashHandler;
import com.unicom.wotv.utils.EncodeAndDecodeUtil;
import com.unicom.wotv.utils.Util;
import com.unicom.wotv.utils.WOLog;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

/**
 * @desc : 登录界面
 */
@ContentView(R.layout.activity_login_v2)
public class LoginActivity extends WOTVBaseActivity implements View.OnClickListener, OnSMSInteractionInter {

    // 不同的登录方式
    private enum LoginType {
        /**
         * Only ordinals are stored, and they are also saved as the user info login type string, so
         * ACCOUNT is saved as "5" and QQ as "2"; reordering the constants changes those saved
         * values.
         */
        LOGIN_TYPE_BROWSE,
        LOGIN_TYPE_AUTH,
        LOGIN_TYPE_QQ,
        LOGIN_TYPE_WEIXIN,
        LOGIN_TYPE_SINA,
        LOGIN_TYPE_ACCOUNT
    }

    private final String TAG = LoginActivity.class.getSimpleName();
    @ViewInject(R.id.common_top_bar_title_tv)
    private TextView mTitleTv;
    @ViewInject(R.id.common_top_bar_right_tv)
    private TextView mRegisterTv;
    // 用户账号输入
    @ViewInject(R.id.login_account_et)
    private EditText mUserAccountEt;
    // 用户密码输入框
    @ViewInject(R.id.login_auth_et)
    private EditText mUserPasswordEt;
    // 用户获取密码控件
    @ViewInject(R.id.login_auth_tv)
    private TextView mUserAuthCodeBtn;
    // 登录
    @ViewInject(R.id.user_login_btn)
    private TextView mLoginBtn;
    // sina登录
    @ViewInject(R.id.login_sina_btn)
    private ImageView sinaBtn;
    // qq登录
    @ViewInject(R.id.login_qq_btn)
    private ImageView qqBtn;
    // 微信登录
    @ViewInject(R.id.login_weixin_btn)
    private ImageView weixinBtn;
    // 手机快捷登录
    @ViewInject(R.id.login_type_btn_auth)
    private TextView mLoginTypeByAuth;
    @ViewInject(R.id.login_auth_tv_bottom_view)
    private View authBottomView;
    // 短信监听
    private SMSBroadcastReceiver smsBR;
    /**
     * Created in onCreate; all four server requests in this class go through this one instance.
     */
    private HttpUtils httpUtils;
    private UMShareAPI mShareAPI = null;
    //  用户ID
    private String mUserid;
    /**
     * Compared against LoginType ordinals, never against enum values; starts as ACCOUNT in
     * initView.
     */
    private int loginType;
    // 记录发起第三方登录之前的登录类型，授权失败或取消时恢复
    private int previousLoginType = LoginType.LOGIN_TYPE_ACCOUNT.ordinal();
    /**
     * Message codes for mHandler; timer ticks and network callbacks send these instead of changing
     * views directly.
     */
    private final int START_TIMERTASK = 1;
    private final int END_TIMERTASK = 2;
    private final int START_MAIN_ACTIVITY = 3;
    private final static int PERIOD = 1000;
    /**
     * Seconds left in the code countdown. It is read and changed under the activity's monitor and
     * reset to 60 by stopTimer.
     */
    private int timeValue = 60;
    private TimerTask mTimerTask;
    private Timer mTimer;
    /**
     * Built while the activity is constructed, so it is bound to that thread's looper and runs
     * handleMessage there even when a message comes from the Timer thread.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case START_TIMERTASK:
                    // timeValue is read when the message is handled, not when it was sent, so the
                    // label can already show the value after the tick's decrement.
                    mUserAuthCodeBtn.setText(timeValue + "S");
                    break;
                case END_TIMERTASK:
                    // Restores the blue styling and the clickable code button, and unlocks the
                    // account field that getCheckCodeFromRemote and initTimer locked.
                    authBottomView.setBackgroundColor(getResources().getColor(R.color.common_blue));
                    mUserAuthCodeBtn.setTextColor(getResources().getColor(R.color.common_blue));
                    mUserAuthCodeBtn.setClickable(true);
                    mUserAuthCodeBtn.setText(getResources().getText(R.string.login_auth_code));
                    setEditTextEditStatus(mUserAccountEt, true);
                    break;
                case START_MAIN_ACTIVITY:
                    // Only finishes this activity; no other activity is started here.
                    finish();
                    break;
            }
        }
    };
    // 授权回调
    private UMAuthListener umAuthListener = new UMAuthListener() {
        @Override
        public void onComplete(SHARE_MEDIA share_media, int i, Map<String, String> map) {
            Toast.makeText(getApplicationContext(), "授权成功", Toast.LENGTH_SHORT).show();
            // WeChat returns its user id under "openid" and the other platforms under "uid";
            // mUserid must be set here because umUserInfoListener sends it as userId.
            if (share_media == SHARE_MEDIA.WEIXIN) {
                mUserid = map.get("openid");
            } else {
                mUserid = map.get("uid");
            }
            WOLog.e(TAG, share_media + ":" + map.toString());
            // Chains the profile request. The platform button is re-enabled afterwards, whether or
            // not the profile request goes on to succeed.
            mShareAPI.getPlatformInfo(LoginActivity.this, share_media, umUserInfoListener);
            // 授权完成之后 恢复对应平台按钮的可点击状态
            if (share_media == SHARE_MEDIA.QQ) {
                qqBtn.setClickable(true);
            } else if (share_media == SHARE_MEDIA.WEIXIN) {
                weixinBtn.setClickable(true);
            } else if (share_media == SHARE_MEDIA.SINA) {
                sinaBtn.setClickable(true);
            }
        }

        @Override
        public void onError(SHARE_MEDIA share_media, int i, Throwable throwable) {
            Toast.makeText(getApplicationContext(), "授权失败", Toast.LENGTH_SHORT).show();
            // Without this reset loginType would stay at the platform ordinal, and the login and
            // code buttons in onClick would do nothing.
            loginType = previousLoginType;
            // 授权错误之后 恢复对应平台按钮的可点击状态
            if (share_media == SHARE_MEDIA.QQ) {
                qqBtn.setClickable(true);
            } else if (share_media == SHARE_MEDIA.WEIXIN) {
                weixinBtn.setClickable(true);
            } else if (share_media == SHARE_MEDIA.SINA) {
                sinaBtn.setClickable(true);
            }
        }

        @Override
        public void onCancel(SHARE_MEDIA share_media, int i) {
            Toast.makeText(getApplicationContext(), "取消授权", Toast.LENGTH_SHORT).show();
            loginType = previousLoginType;
            // 取消授权之后 恢复对应平台按钮的可点击状态
            if (share_media == SHARE_MEDIA.QQ) {
                qqBtn.setClickable(true);
            } else if (share_media == SHARE_MEDIA.WEIXIN) {
                weixinBtn.setClickable(true);
            } else if (share_media == SHARE_MEDIA.SINA) {
                sinaBtn.setClickable(true);
            }
        }
    };
    // 获取平台用户信息回调
    private UMAuthListener umUserInfoListener = new UMAuthListener() {
        @Override
        public void onComplete(SHARE_MEDIA share_media, int i, Map<String, String> map) {
            WOLog.e(TAG, share_media + ":" + map.toString());
            // Defaults used when a field is missing: empty nickname and avatar, sex "0", and
            // channel "02", the same code as QQ.
            String userNick = "";
            String sex = "0";
            String userHeadPhoto = "";
            String userChannel = "02";
            if (share_media == SHARE_MEDIA.QQ) {
                // QQ
                userChannel = "02";
                if (!TextUtils.isEmpty(map.get("screen_name"))) {
                    userNick = map.get("screen_name");
                }
                if (!TextUtils.isEmpty(map.get("gender"))) {
                    // The server's sex code is "0" for male and "1" otherwise. Any QQ gender other
                    // than the male label, including an unknown value, becomes "1".
                    if ("男".equals(map.get("gender"))) {
                        sex = "0";
                    } else {
                        sex = "1";
                    }
                }
                if (!TextUtils.isEmpty(map.get("profile_image_url"))) {
                    userHeadPhoto = map.get("profile_image_url");
                }
            } else if (share_media == SHARE_MEDIA.WEIXIN) {
                // 微信
                userChannel = "03";
                if (!TextUtils.isEmpty(map.get("nickname"))) {
                    userNick = map.get("nickname");
                }
                if (!TextUtils.isEmpty(map.get("sex"))) {
                    // WeChat sends "1" for male, so "1" maps to "0" and any other value, such as
                    // "2", maps to "1".
                    if ("1".equals(map.get("sex"))) {
                        sex = "0";
                    } else {
                        sex = "1";
                    }
                }
                if (!TextUtils.isEmpty(map.get("headimgurl"))) {
                    userHeadPhoto = map.get("headimgurl");
                }
            } else if (share_media == SHARE_MEDIA.SINA) {
                // 微博
                userChannel = "04";
                // Weibo's profile arrives as one JSON string under "result". getString throws
                // JSONException when a key is absent, which skips the remaining fields but keeps
                // those already read; the post below still runs.
                String result = map.get("result");
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    if (!TextUtils.isEmpty(jsonObject.getString("screen_name"))) {
                        userNick = jsonObject.getString("screen_name");
                    }
                    if (!TextUtils.isEmpty(jsonObject.getString("gender"))) {
                        // Weibo uses "m" for male; any other gender letter maps to "1".
                        if ("m".equals(jsonObject.getString("gender"))) {
                            sex = "0";
                        } else {
                            sex = "1";
                        }
                    }
                    if (!TextUtils.isEmpty(jsonObject.getString("profile_image_url"))) {
                        userHeadPhoto = jsonObject.getString("profile_image_url");
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            // The nickname goes in the separate unEncodeKeys and unEncodeValues pair, not with the
            // other fields; the nickname returned by the server is URL-decoded below.
            String[] keys = new String[]{"userId", "userChannel", "sex", "userHeadPhoto"};
            String[] values = new String[]{mUserid, userChannel, sex, userHeadPhoto};
            String[] unEncodeKeys = new String[]{"nickName"};
            String[] unEncodeValues = new String[]{userNick};
            WOLog.e(TAG, "userId:" + mUserid);
            WOLog.e(TAG, "userChannel:" + userChannel);
            WOLog.e(TAG, "sex:" + sex);
            WOLog.e(TAG, "userHeadPhoto:" + userHeadPhoto);
            WOLog.e(TAG, "nickName:" + userNick);
            try {
                httpUtils.post("http://203.0.113.10:8090/wovideo/1.1.2/thirdPartyLogin", keys, values, unEncodeKeys, unEncodeValues,
                        true, new UmAuthCallback() {
                            @Override
                            public void onError(Call call, Exception e) {
                                Toast.makeText(LoginActivity.this, getString(R.string.connect_error_tips),
                                        Toast.LENGTH_SHORT).show();
                            }

                            @Override
                            public void onResponse(UmAuthData response) {
                                if (response != null && response.getUserInfo() != null) {
                                    // The avatar is copied as returned, even when empty, while
                                    // nickname, user id and phone are copied only when non-empty.
                                    WOTVApplication.getInstance().getUserInfo().setUserAvatar(response.getUserInfo().getUserHeadPhoto());
                                    // Turns the server's "0"/"1" sex code back into the display
                                    // label; any value other than "0" becomes the female label.
                                    if ("0".equals(response.getUserInfo().getSex())) {
                                        WOTVApplication.getInstance().getUserInfo().setUserSex("男");
                                    } else {
                                        WOTVApplication.getInstance().getUserInfo().setUserSex("女");
                                    }
                                    try {
                                        if (!TextUtils.isEmpty(response.getUserInfo().getNickName())) {
                                            WOTVApplication.getInstance().getUserInfo().setUserNickName(
                                                    URLDecoder.decode(response.getUserInfo().getNickName(), EncodeAndDecodeUtil.ENCODE_TYPE));
                                        }
                                    } catch (UnsupportedEncodingException e) {
                                        e.printStackTrace();
                                    }
                                    WOTVApplication.getInstance().getUserInfo().setLogined(true);
                                    if (!TextUtils.isEmpty(response.getUserInfo().getUserId())) {
                                        WOTVApplication.getInstance().getUserInfo().setLoginId(response.getUserInfo().getUserId());
                                        WOLog.e(TAG, "userId:" + response.getUserInfo().getUserId());
                                    }
                                    // Here loginType is still the platform ordinal, so a QQ login
                                    // is saved as "2", WeChat as "3" and Weibo as "4".
                                    WOTVApplication.getInstance().getUserInfo().setLoginType(loginType + "");
                                    if (!TextUtils.isEmpty(response.getUserInfo().getMobile())) {
                                        WOTVApplication.getInstance().getUserInfo().setUserPhone(response.getUserInfo().getMobile());
                                    }
                                    mHandler.sendEmptyMessage(START_MAIN_ACTIVITY);
                                } else {
                                    // A null response or one without user info leaves the activity
                                    // open, and loginType keeps the platform ordinal.
                                    Toast.makeText(LoginActivity.this, "提交授权信息失败", Toast.LENGTH_SHORT)
                                            .show();
                                }
                            }
                        });
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        public void onError(SHARE_MEDIA share_media, int i, Throwable throwable) {
            Toast.makeText(getApplicationContext(), "获取平台信息失败", Toast.LENGTH_SHORT).show();
            // Restores the mode chosen before the platform button was tapped, as the authorization
            // listener does.
            loginType = previousLoginType;
        }

        @Override
        public void onCancel(SHARE_MEDIA share_media, int i) {
            Toast.makeText(getApplicationContext(), "取消获取平台信息", Toast.LENGTH_SHORT).show();
            loginType = previousLoginType;
        }
    };
    // 删除授权回调
    private UMAuthListener umdelAuthListener = new UMAuthListener() {
        @Override
        public void onComplete(SHARE_MEDIA platform, int action, Map<String, String> data) {
            Toast.makeText(getApplicationContext(), "delete Authorize succeed", Toast.LENGTH_SHORT).show();
        }

        @Override
        public void onError(SHARE_MEDIA platform, int action, Throwable t) {
            Toast.makeText(getApplicationContext(), "delete Authorize fail", Toast.LENGTH_SHORT).show();
        }

        @Override
        public void onCancel(SHARE_MEDIA platform, int action) {
            Toast.makeText(getApplicationContext(), "delete Authorize cancel", Toast.LENGTH_SHORT).show();
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must be set before any platform button is tapped or onActivityResult runs, since both
        // use it.
        mShareAPI = UMShareAPI.get(this);
        httpUtils = new HttpUtils<>(this);
        initView();
        // Prefills the account field with the device phone number when Util.getPhone returns one.
        setCurPhone();
        // Only warns; every button stays usable without a connection.
        if (!Util.isNetworkConnected(LoginActivity.this)) {
            Toast.makeText(LoginActivity.this, getString(R.string.not_connect_internet_tip), Toast.LENGTH_SHORT).show();
        }
    }

    // 初始化控件
    private void initView() {
        // Starts in account/password mode; onClick toggles between this and AUTH, and the hint and
        // labels set here match that mode.
        loginType = LoginType.LOGIN_TYPE_ACCOUNT.ordinal();
        mUserPasswordEt.setHint(getString(R.string.login_password_tips));
        mTitleTv.setText(getString(R.string.login_btn));
        mRegisterTv.setText(getString(R.string.register_tips));
        mRegisterTv.setOnClickListener(this);
        mUserAuthCodeBtn.setOnClickListener(this);
        mLoginBtn.setOnClickListener(this);
        sinaBtn.setOnClickListener(this);
        qqBtn.setOnClickListener(this);
        weixinBtn.setOnClickListener(this);
        mLoginTypeByAuth.setOnClickListener(this);
    }

    // 注册短信广播
    private void registerSMSReceiver() {
        IntentFilter filter = new IntentFilter();
        filter.addAction("android.provider.Telephony.SMS_RECEIVED");//重要 过滤短信广播
        // Maximum priority puts this receiver ahead of other ordered receivers of the SMS
        // broadcast.
        filter.setPriority(Integer.MAX_VALUE);//设置最高优先级
        smsBR = new SMSBroadcastReceiver();
        registerReceiver(smsBR, filter);
        // The callback is set after registration, so received codes arrive at setCodeValue.
        smsBR.setCodeCallback(this);
    }

    // 设置用户手机号码
    private void setCurPhone() {
        String phone = Util.getPhone(this);
        if (!TextUtils.isEmpty(phone)) {
            mUserAccountEt.setText(phone);
        }
    }

    /**
     * Re-enables only the button of the given platform; the others keep their current state.
     */
    private void setButtonClickable(SHARE_MEDIA share_media) {
        if (share_media == SHARE_MEDIA.QQ) {
            qqBtn.setClickable(true);
        } else if (share_media == SHARE_MEDIA.SINA) {
            sinaBtn.setClickable(true);
        } else if (share_media == SHARE_MEDIA.WEIXIN) {
            weixinBtn.setClickable(true);
        }
    }

    /**
     * Records the earlier mode only when the current one is ACCOUNT or AUTH, so two platform taps
     * in a row still restore the first mode. Example: in AUTH, tapping QQ sets previous to AUTH
     * and loginType to QQ; tapping WeChat before QQ answers leaves previous at AUTH.
     */
    private void setPlatformLoginType(LoginType type) {
        if (loginType == LoginType.LOGIN_TYPE_ACCOUNT.ordinal() || loginType == LoginType.LOGIN_TYPE_AUTH.ordinal()) {
            previousLoginType = loginType;
        }
        loginType = type.ordinal();
    }

    // 点击QQ登录
    private void loginByQQ() {
        initAuth(SHARE_MEDIA.QQ);
    }

    // 微信登录
    private void loginByWeixin() {
        initAuth(SHARE_MEDIA.WEIXIN);
    }

    // 微博登录
    private void loginBySina() {
        initAuth(SHARE_MEDIA.SINA);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.login_type_btn_auth:
                // Switches the shared password field between password and SMS code, and the side
                // button between reset-password and get-code. While a platform login is pending,
                // loginType matches neither branch and the tap is ignored.
                if (loginType == LoginType.LOGIN_TYPE_ACCOUNT.ordinal()) {
                    loginType = LoginType.LOGIN_TYPE_AUTH.ordinal();
                    mUserPasswordEt.setHint(getString(R.string.login_password_tips_auth));
                    mLoginTypeByAuth.setText(getString(R.string.login_type_account));
                    mUserAuthCodeBtn.setText(getString(R.string.login_auth_code));
                } else if (loginType == LoginType.LOGIN_TYPE_AUTH.ordinal()) {
                    loginType = LoginType.LOGIN_TYPE_ACCOUNT.ordinal();
                    mUserPasswordEt.setHint(getString(R.string.login_password_tips));
                    mLoginTypeByAuth.setText(getString(R.string.login_type_auth));
                    mUserAuthCodeBtn.setText(getString(R.string.login_reset_password_txt));
                }
                break;
            case R.id.login_qq_btn:
                setPlatformLoginType(LoginType.LOGIN_TYPE_QQ);
                // The button stays disabled until one of the umAuthListener callbacks re-enables
                // it, which blocks repeated authorization requests for the same platform.
                qqBtn.setClickable(false);
                loginByQQ();
                break;
            case R.id.login_weixin_btn:
                setPlatformLoginType(LoginType.LOGIN_TYPE_WEIXIN);
                weixinBtn.setClickable(false);
                loginByWeixin();
                break;
            case R.id.login_sina_btn:
                setPlatformLoginType(LoginType.LOGIN_TYPE_SINA);
                sinaBtn.setClickable(false);
                loginBySina();
                break;
            case R.id.login_auth_tv:
                // The same view is the reset-password link in account mode and the get-code button
                // in SMS mode.
                if (loginType == LoginType.LOGIN_TYPE_ACCOUNT.ordinal()) {
                    Intent resetPasswordIntent = new Intent(LoginActivity.this, ResetPasswordActivity.class);
                    startActivity(resetPasswordIntent);
                } else if (loginType == LoginType.LOGIN_TYPE_AUTH.ordinal()) {
                    getCheckCodeFromRemote();
                }
                break;
            case R.id.user_login_btn:
                // During a pending platform login neither branch matches, so tapping login does
                // nothing.
                if (loginType == LoginType.LOGIN_TYPE_ACCOUNT.ordinal()) {
                    loginByAccount();
                } else if (loginType == LoginType.LOGIN_TYPE_AUTH.ordinal()) {
                    loginByMobile();
                }
                break;
            case R.id.common_top_bar_right_tv:
                Intent moreIntent = new Intent(LoginActivity.this, RegisterActivity.class);
                startActivity(moreIntent);
                break;
        }
    }

    // 用户账户名和密码登录
    private void loginByAccount() {
        // Empty checks run in field order, so only the first missing field is reported.
        if ("".equals(mUserAccountEt.getText().toString())) {
            Toast.makeText(LoginActivity.this, getString(R.string.login_account_tips), Toast.LENGTH_SHORT).show();
        } else if ("".equals(mUserPasswordEt.getText().toString())) {
            Toast.makeText(LoginActivity.this, getString(R.string.login_password_tips), Toast.LENGTH_SHORT).show();
        } else {
            try {
                // loginType "1" asks for a password login; the account text travels in the mobile
                // field.
                String[] keys = new String[]{"loginType", "mobile", "password"};
                String[] values = new String[]{"1", mUserAccountEt.getText().toString(), mUserPasswordEt.getText().toString()};
                // Kept for saveLoginInfo, which stores it as phone number and nickname.
                mUserid = mUserAccountEt.getText().toString();
                httpUtils.post("http://203.0.113.10:8090/wovideo/1.1.2/userLogin", keys, values, true, new LoginDataCallback() {

                    @Override
                    public void onError(Call call, Exception e) {
                        Toast.makeText(LoginActivity.this, getString(R.string.connect_error_tips), Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onResponse(LoginData response) {
                        if (response != null) {
                            // The server's message is shown on success as well as failure; when it
                            // is empty the generic connection error text appears instead.
                            if (!TextUtils.isEmpty(response.getMessage())) {
                                Toast.makeText(LoginActivity.this, response.getMessage(), Toast.LENGTH_SHORT).show();
                            } else {
                                Toast.makeText(LoginActivity.this, getString(R.string.connect_error_tips), Toast.LENGTH_SHORT).show();
                            }
                            // Status "0" is success. Account login finishes right away and does
                            // not call getUserInfoFromRemote.
                            if ("0".equals(response.getStatus())) {
                                WOTVApplication.getInstance().getUserInfo().setLoginId(response.getUserId());
                                saveLoginInfo();
                                mHandler.sendEmptyMessage(START_MAIN_ACTIVITY);
                            }
                        } else {
                            Toast.makeText(LoginActivity.this, getString(R.string.connect_error_tips), Toast.LENGTH_SHORT).show();
                        }

                    }
                });
            } catch (Exception e) {
                // Exceptions thrown while building or sending the request go to the crash log
                // instead of reaching the user.
                CrashHandler.getInstance().saveCatchLog(TAG, e);
            }
        }
    }

    // 用户手机号码登录
    private void loginByMobile() {
        // Same empty checks as loginByAccount, but the second one reports a missing SMS code.
        if ("".equals(mUserAccountEt.getText().toString())) {
            Toast.makeText(LoginActivity.this, getString(R.string.login_account_tips), Toast.LENGTH_SHORT).show();
        } else if ("".equals(mUserPasswordEt.getText().toString())) {
            Toast.makeText(LoginActivity.this, getString(R.string.login_password_tips_auth), Toast.LENGTH_SHORT).show();
        } else {
            // Locks the number while the request runs so the code cannot be sent with a different
            // number; every failure path below unlocks it through enableAccountIfIdle.
            setEditTextEditStatus(mUserAccountEt, false);
            try {
                String[] keys = new String[]{"loginType", "mobile", "code"};
                // loginType "0" asks for an SMS code login, with the code field holding the
                // password field's text.
                String[] values = new String[]{"0", mUserAccountEt.getText().toString(), mUserPasswordEt.getText().toString()};
                mUserid = mUserAccountEt.getText().toString();
                httpUtils.post("http://203.0.113.10:8090/wovideo/1.1.2/userLogin", keys, values, true, new LoginDataCallback() {

                    @Override
                    public void onError(Call call, Exception e) {
                        Toast.makeText(LoginActivity.this, getString(R.string.connect_error_tips), Toast.LENGTH_SHORT).show();
                        // The field is unlocked only when no countdown runs; a running countdown
                        // keeps it locked until END_TIMERTASK.
                        enableAccountIfIdle();
                    }

                    @Override
                    public void onResponse(LoginData response) {
                        if (response != null) {
                            if (!TextUtils.isEmpty(response.getMessage())) {
                                Toast.makeText(LoginActivity.this, response.getMessage(), Toast.LENGTH_SHORT).show();
                            } else {
                                Toast.makeText(LoginActivity.this, getString(R.string.connect_error_tips), Toast.LENGTH_SHORT).show();
                            }
                            if ("0".equals(response.getStatus())) {
                                WOTVApplication.getInstance().getUserInfo().setLoginId(response.getUserId());
                                saveLoginInfo();
                                // A successful code login first saves the basic state, then
                                // fetches the full profile before the activity finishes.
                                getUserInfoFromRemote();
                            } else {
                                enableAccountIfIdle();
                            }
                        } else {
                            Toast.makeText(LoginActivity.this, getString(R.string.connect_error_tips), Toast.LENGTH_SHORT).show();
                            enableAccountIfIdle();
                        }

                    }
                });
            } catch (Exception e) {
                CrashHandler.getInstance().saveCatchLog(TAG, e);
            }
        }
    }

    // 保存用户登录信息
    private void saveLoginInfo() {
        try {
            WOTVApplication.getInstance().getUserInfo().setLoginType(loginType + "");
            WOTVApplication.getInstance().getUserInfo().setLogined(true);
            WOTVApplication.getInstance().getUserInfo().setUserPhone(mUserid.trim());
            WOTVApplication.getInstance().getUserInfo().setUserNickName(mUserid.trim());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // 获取用户信息
    private void getUserInfoFromRemote() {
        // Requires the login id and logged-in flag that loginByMobile just saved; if either is
        // missing, no request is made and START_MAIN_ACTIVITY is not sent.
        if (!TextUtils.isEmpty(WOTVApplication.getInstance().getUserInfo().getLoginId()) && WOTVApplication.getInstance().getUserInfo().isLogined()) {
            String[] keys = new String[]{"userId"};
            String[] values = new String[]{WOTVApplication.getInstance().getUserInfo().getLoginId()};
            try {
                httpUtils.post("http://203.0.113.10:8090/wovideo/1.1.2/gainUserInfo", keys, values, true, new UserInfoCallback() {
                    @Override
                    public void onError(Call call, Exception e) {
                        // A failed profile request still finishes the activity, keeping the state
                        // saved by saveLoginInfo.
                        mHandler.sendEmptyMessage(START_MAIN_ACTIVITY);
                    }

                    @Override
                    public void onResponse(UserInfoDatas response) {
                        if (response != null && response.getUserInfoItem() != null) {
                            WOTVApplication.getInstance().getUserInfo().setUserAvatar(response.getUserInfoItem().getUserHeadPhoto());
                            if ("0".equals(response.getUserInfoItem().getSex())) {
                                WOTVApplication.getInstance().getUserInfo().setUserSex("男");
                            } else {
                                WOTVApplication.getInstance().getUserInfo().setUserSex("女");
                            }
                            // Replaces the phone number and nickname that saveLoginInfo took from
                            // the typed account text.
                            WOTVApplication.getInstance().getUserInfo().setUserPhone(response.getUserInfoItem().getPhone());
                            try {
                                WOTVApplication.getInstance().getUserInfo().setUserNickName(
                                        URLDecoder.decode(response.getUserInfoItem().getNickName(), EncodeAndDecodeUtil.ENCODE_TYPE));
                            } catch (UnsupportedEncodingException e) {
                                e.printStackTrace();
                            }
                        }
                        // Sent whether or not the response carried user info, so the activity
                        // always finishes once a response arrives.
                        mHandler.sendEmptyMessage(START_MAIN_ACTIVITY);
                    }
                });
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    // 从服务器端获取用户验证码
    private void getCheckCodeFromRemote() {
        // Checks run in order: empty field first, then the Util.isPhone format check.
        if ("".equals(mUserAccountEt.getText().toString())) {
            Toast.makeText(LoginActivity.this, getString(R.string.login_account_tips), Toast.LENGTH_SHORT).show();
        } else if (!Util.isPhone(mUserAccountEt.getText().toString())) {
            // 此处需要判断手机号码是否正确
            Toast.makeText(LoginActivity.this, getString(R.string.login_mobile_phone_error_tips), Toast.LENGTH_SHORT).show();
        } else {
            // Locks the number for which the code is requested; it is unlocked on failure, or when
            // the countdown ends after success.
            setEditTextEditStatus(mUserAccountEt, false);
            String[] keys = new String[]{"mobile", "itemName", "type"};
            String[] values = new String[]{mUserAccountEt.getText().toString(), "wotv", "01"};
            try {
                httpUtils.post("http://203.0.113.10:8090/wovideo/1.1.2/sendMessage", keys, values, true, new DefaultCallback() {
                    @Override
                    public void onError(Call call, Exception e) {
                        Toast.makeText(LoginActivity.this, getString(R.string.login_obtain_code_failure_tips), Toast.LENGTH_SHORT).show();
                        enableAccountIfIdle();
                    }

                    @Override
                    public void onResponse(DefaultBackData response) {
                        if (response != null) {
                            if (!TextUtils.isEmpty(response.getMessage())) {
                                Toast.makeText(LoginActivity.this, response.getMessage(), Toast.LENGTH_SHORT).show();
                            } else {
                                Toast.makeText(LoginActivity.this, getString(R.string.connect_error_tips), Toast.LENGTH_SHORT).show();
                            }
                            if ("0".equals(response.getStatus())) {
                                // The countdown starts only when the server reports status "0";
                                // any other status unlocks the field at once.
                                initTimer();
                            } else {
                                enableAccountIfIdle();
                            }
                        } else {
                            enableAccountIfIdle();
                        }


                    }
                });
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    // 初始化定时器
    private synchronized void initTimer() {
        mUserAuthCodeBtn.setClickable(false);
        setEditTextEditStatus(mUserAccountEt, false);
        authBottomView.setBackgroundColor(getResources().getColor(R.color.login_btn_gray_color));
        mUserAuthCodeBtn.setTextColor(getResources().getColor(R.color.login_btn_gray_color));
        if (mTimer == null) {
            mTimer = new Timer();
        }

        if (mTimerTask == null) {
            mTimerTask = new TimerTask() {

                @Override
                public void run() {
                    synchronized (LoginActivity.this) {
                        if (timeValue == 0) {
                            // Runs on the Timer thread; cancelling the Timer from inside its own
                            // task lets this run finish and schedules no further ticks.
                            stopTimer();
                        } else {
                            mHandler.sendEmptyMessage(START_TIMERTASK);
                            timeValue--;
                        }
                    }
                }
            };
            // First tick at once, then one every PERIOD milliseconds. Ticks at 0 to 59 seconds
            // send START_TIMERTASK and count 60 down to 0; the tick at 60 seconds sees 0 and calls
            // stopTimer.
            mTimer.schedule(mTimerTask, 0, PERIOD);
        }
    }

    // 停止定时器
    private synchronized void stopTimer() {
        // END_TIMERTASK is sent even when no countdown exists, so the button and field are
        // restored on every call; the timer state below is reset only when a timer exists.
        mHandler.sendEmptyMessage(END_TIMERTASK);
        if (mTimer != null) {
            mTimer.cancel();
            mTimer = null;
            // mTimerTask is non-null whenever mTimer is, because initTimer creates both and this
            // method clears both under the same monitor.
            mTimerTask.cancel();
            mTimerTask = null;
            timeValue = 60;
        }
    }

    // 倒计时未运行时恢复账号输入框可编辑
    private synchronized void enableAccountIfIdle() {
        // A null mTimer means no countdown is running, so nothing else is left to unlock the
        // field.
        if (mTimer == null) {
            setEditTextEditStatus(mUserAccountEt, true);
        }
    }

    // 设置EditText内容可编辑性
    private void setEditTextEditStatus(EditText view, boolean flag) {
        // All four flags change together so the field can be reached neither by touch nor by
        // keyboard focus while locked.
        view.setFocusable(flag);
        view.setClickable(flag);
        view.setEnabled(flag);
        view.setFocusableInTouchMode(flag);
    }

    @Override
    protected void onDestroy() {
        // Stops the countdown so no Timer thread keeps posting ticks after the activity is gone;
        // the receiver is unregistered only if it was registered.
        stopTimer();
        if (smsBR != null) {
            unregisterReceiver(smsBR);
        }
        super.onDestroy();
    }

    @Override
    public void setCodeValue(final String content) {
        // Only non-empty content of exactly six characters reaches the UI-thread block; a
        // five-character code, for example, is ignored.
        if (!TextUtils.isEmpty(content) && content.length() == 6) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                }
            });
        }
    }

    /**
     * 授权。如果授权成功，则获取用户信息
     */
    private void initAuth(SHARE_MEDIA media) {
        // The result comes back to umAuthListener, which depends on onActivityResult forwarding
        // the platform's reply to mShareAPI.
        mShareAPI.doOauthVerify(this, media, umAuthListener);
    }

    // 删除授权
    private void deleteAuth(SHARE_MEDIA media) {
        // The result is reported through umdelAuthListener.
        mShareAPI.deleteOauth(this, media, umdelAuthListener);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        WOLog.e("auth", "on activity re 2");
        // Passes the platform's activity result to the share API so it can call the pending auth
        // listener.
        mShareAPI.onActivityResult(requestCode, resultCode, data);
        WOLog.e("auth", "on activity re 3");
    }

    @SuppressWarnings("unused")
    public void pageBack(View view) {
        finish();
    }
}
