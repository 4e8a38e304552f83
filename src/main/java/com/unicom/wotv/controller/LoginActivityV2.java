/*
 * Drives a sign-in screen that logs a phone number in with either an SMS check code or an
 * invitation code, switching between the two modes in place with one toggle. Clicks go through
 * onClick to the request methods, which check the input fields, post form data through HttpUtils
 * and handle the reply in callbacks. A successful login writes the login id and type into the
 * application-wide user info, then fetches the profile, and the Handler's START_MAIN_ACTIVITY
 * message closes the screen. Requesting a code starts a one-second Timer countdown on a background
 * thread whose ticks reach the views only through that same Handler, which also unlocks the phone
 * field when the countdown ends.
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
import android.widget.TextView;
import android.widget.Toast;

import com.unicom.wotv.R;
import com.unicom.wotv.WOTVApplication;
import com.unicom.wotv.base.OnSMSInteractionInter;
import com.unicom.wotv.base.WOTVBaseActivity;
import com.unicom.wotv.bean.network.CheckCodeData;
import com.unicom.wotv.bean.network.LoginData;
import com.unicom.wotv.bean.network.UserInfoDatas;
import com.unicom.wotv.network.HttpUtils;
import com.unicom.wotv.network.callback.CheckCodeCallback;
import com.unicom.wotv.network.callback.LoginDataCallback;
import com.unicom.wotv.network.callback.UserInfoCallback;
import com.unicom.wotv.receiver.SMSBroadcastReceiver;
import com.unicom.wotv.utils.CrashHandler;
import com.unicom.wotv.utils.EncodeAndDecodeUtil;
import com.unicom.wotv.utils.Util;

import java.net.URLDecoder;
import java.util.Timer;
import java.util.TimerTask;

import okhttp3.Call;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

/**
 *
 * 登录页面
 */

@ContentView(R.layout.activity_login_v3)
public class LoginActivityV2 extends WOTVBaseActivity implements View.OnClickListener, OnSMSInteractionInter {
    private final String TAG = LoginActivityV2.class.getSimpleName();
    private HttpUtils httpUtils;
    /**
     * Message codes for mHandler: a countdown tick, the end of the countdown, and leaving the
     * screen after login.
     */
    private final int START_TIMERTASK = 1;
    private final int END_TIMERTASK = 2;
    private final int START_MAIN_ACTIVITY = 3;
    /**
     * Countdown tick interval in milliseconds, so a timeValue of 60 gives roughly a one-minute
     * wait before another code can be requested.
     */
    private static final int PERIOD = 1000;//1S隔
    /**
     * Holds a LoginType ordinal, not a name; saveLoginInfo stores it as text, so code mode is
     * saved as "1" and invite mode as "6", and reordering the enum changes what is stored.
     */
    private int loginType;//登录方式
    @ViewInject(R.id.user_login_btn)
    private TextView mLoginBtn;
    @ViewInject(R.id.login_type_btn_tv)
    private TextView mLoginTypeTv;
    @ViewInject(R.id.common_top_bar_title_tv)
    private TextView mTitleTv;
    @ViewInject(R.id.login_account_et)
    private EditText mUserAccountEt;
    @ViewInject(R.id.login_auth_et)
    private EditText mUserPasswordEt;
    @ViewInject(R.id.login_auth_protocol_iv)
    private View mAuthProtocolIv;
    @ViewInject(R.id.login_auth_protocol_layout)
    private View mAuthProtocolLayout;
    @ViewInject(R.id.login_auth_tv_layout)
    private View mAuthBtnLayout;
    @ViewInject(R.id.login_auth_tv_bottom_view)
    private View authBottomView;
    @ViewInject(R.id.login_auth_tv)
    private TextView mUserAuthCodeBtn;
    private boolean isProtocolSelected = true;
    /**
     * Seconds left on the resend countdown; the timer thread decrements it and stopTimer puts it
     * back to 60.
     */
    private int timeValue = 60;
    private SMSBroadcastReceiver smsBR;
    private Timer mTimer;
    private TimerTask mTimerTask;
    private boolean isStartLogin = false;//启动该界面是否进行登录操作（如果是登录操作登录成功后直接跳转到主页面而不是返回）
    private boolean isObtainAuth = false;//是否已经成功获取验证码（如果已经获取验证码后续登录按钮设置为已登录状态否则为未登录状态）

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Created before any click can fire a request, since every request method posts through
        // this instance.
        httpUtils = new HttpUtils(this);
        initView();
        // Prefills the phone field after initView, so the default code mode is already set up when
        // the number appears.
        setCurPhone();
        if(!Util.isNetworkConnected(this)){
            Toast.makeText(this,getString(R.string.not_connect_internet_tip),Toast.LENGTH_SHORT).show();
        }
    }

    private void initView() {
        // The screen always opens in code mode, and the login button keeps the unselected
        // background until a code has been obtained.
        loginType= LoginType.LOGIN_TYPE_AUTH.ordinal();
        mUserPasswordEt.setHint(getString(R.string.login_password_tips_auth));
        mTitleTv.setText(getString(R.string.login_btn));
        // When the caller passes true, a successful login opens the main screen instead of only
        // returning.
        isStartLogin = getIntent().getBooleanExtra("isStartLogin",false);
        mLoginBtn.setBackgroundResource(R.drawable.login_type_button_unselect_bg);
        mUserAuthCodeBtn.setOnClickListener(this);
        mLoginBtn.setOnClickListener(this);
        mAuthProtocolLayout.setOnClickListener(this);
        mAuthProtocolIv.setOnClickListener(this);
        mLoginTypeTv.setOnClickListener(this);
    }

    private void registerSMSReceiver() {
        //代码动态注册短信监听广播
        IntentFilter intentFilter = new IntentFilter();
        // Listens for incoming SMS at the highest priority, so the code can arrive before other
        // receivers handle it; the receiver reports back through setCodeValue.
        intentFilter.addAction("android.provider.Telephony.SMS_RECEIVED");
        intentFilter.setPriority(Integer.MAX_VALUE);
        smsBR = new SMSBroadcastReceiver();
        registerReceiver(smsBR,intentFilter);
        // onDestroy unregisters only when smsBR is non-null, so this field marks whether the
        // receiver was registered.
        smsBR.setCodeCallback(this);
    }

    /**
     * 获取当前号码
     */
    private void setCurPhone() {
        // An empty result leaves the field as the layout set it, for the user to type in.
        String phone = Util.getPhone(this);
        if (!TextUtils.isEmpty(phone))
            mUserAccountEt.setText(phone);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.login_auth_tv://获取验证码
                // The same button opens password reset in account mode and requests an SMS code in
                // code mode; in invite mode its layout is hidden.
                if(loginType==LoginType.LOGIN_TYPE_ACCOUNT.ordinal()){
                    Intent resetPasswordIntent = new Intent(LoginActivityV2.this,ResetPasswordActivity.class);
                    startActivity(resetPasswordIntent);
                }else if(loginType==LoginType.LOGIN_TYPE_AUTH.ordinal()){
                    getCheckCodeFromRemote();
                }
                break;
            case R.id.user_login_btn://登录
                // Only the invite and code modes log in from here; in any other mode the button
                // does nothing.
                if(loginType==LoginType.LOGIN_TYPE_INVITE.ordinal()){
                    loginByMobile(true);

                }else if(loginType==LoginType.LOGIN_TYPE_AUTH.ordinal()){//验证码登录
                    loginByMobile(false);
                }
                break;
            case R.id.login_type_btn_tv://验证码或邀请码登录切换
                // Switching to invite mode hides the code button and highlights login at once,
                // since no SMS code is needed.
                if(loginType== LoginType.LOGIN_TYPE_AUTH.ordinal()){//切换至邀请码登录界面
                    loginType = LoginType.LOGIN_TYPE_INVITE.ordinal();
                    mLoginTypeTv.setText(getString(R.string.login_input_type_auth_tips));
                    mUserPasswordEt.setHint(getString(R.string.login_input_invite_tips));
                    mAuthBtnLayout.setVisibility(View.GONE);
                    mLoginBtn.setBackgroundResource(R.drawable.login_type_button_bg);
                }else if(loginType==LoginType.LOGIN_TYPE_INVITE.ordinal()){
                    loginType = LoginType.LOGIN_TYPE_AUTH.ordinal();
                    mLoginTypeTv.setText(getString(R.string.login_input_type_invite_tips));
                    mUserPasswordEt.setHint(getString(R.string.login_password_tips_auth));
                    mAuthBtnLayout.setVisibility(View.VISIBLE);
                    // Going back to code mode restores the highlight only if a code was already
                    // obtained, so the button's look matches the isObtainAuth check in
                    // loginByMobile.
                    if(isObtainAuth){
                        mLoginBtn.setBackgroundResource(R.drawable.login_type_button_bg);
                    }else{
                        mLoginBtn.setBackgroundResource(R.drawable.login_type_button_unselect_bg);
                    }
                }

                break;
            case R.id.login_auth_protocol_layout://协议界面
                showProtocolPage();
                break;
            case R.id.login_auth_protocol_iv:
                // Each tap flips the agreement flag, and loginByMobile refuses to send while it is
                // false.
                isProtocolSelected = !isProtocolSelected;
                if(isProtocolSelected){
                    mAuthProtocolIv.setBackgroundResource(R.drawable.icon_login_selected);
                }else{
                    mAuthProtocolIv.setBackgroundResource(R.drawable.icon_login_unselect);
                }
                break;
            default:
                break;
        }
    }

    private void showProtocolPage() {
        Intent intent = new Intent(LoginActivityV2.this, CommonHWebViewActivity.class);
        // The agreement text is a page bundled in the app's assets, shown in the app's web view
        // screen.
        intent.putExtra("url", "file:///android_asset/protocol.html");
        startActivity(intent);
    }

    /**
     * 根据账号登录
     */
    private void loginByAccount() {
        // Fields are checked in order, account then password, and only the first empty one is
        // reported.
        if ("".equals(mUserAccountEt.getText().toString())) {
            Toast.makeText(LoginActivityV2.this, getString(R.string.login_account_tips), Toast.LENGTH_SHORT).show();
        } else if ("".equals(mUserPasswordEt.getText().toString())) {
            Toast.makeText(LoginActivityV2.this, getString(R.string.login_password_tips), Toast.LENGTH_SHORT).show();
        } else {
            try {
                String[] keys = new String[]{"loginType", "mobile", "password"};
                // Sends login type "1" with the typed password; keys and values pair up by index.
                String[] values = new String[]{"1",mUserAccountEt.getText().toString(), mUserPasswordEt.getText().toString()};
                httpUtils.post("http://203.0.113.10:8090/wovideo/1.1.2/userLogin", keys, values, true,new LoginDataCallback() {
                            @Override
                            public void onError(Call call, Exception e) {
                                Toast.makeText(LoginActivityV2.this, getString(R.string.connect_error_tips), Toast.LENGTH_SHORT).show();
                            }

                            @Override
                            public void onResponse(LoginData response) {
                                if (response != null) {
                                    // The server message is shown whenever present, on success as
                                    // well as failure; a missing message falls back to the generic
                                    // connection error.
                                    if (!TextUtils.isEmpty(response.getMessage())) {
                                        Toast.makeText(LoginActivityV2.this, response.getMessage(), Toast.LENGTH_SHORT).show();
                                    } else {
                                        Toast.makeText(LoginActivityV2.this, getString(R.string.connect_error_tips), Toast.LENGTH_SHORT).show();
                                    }
                                    // On status "0" this path skips the profile fetch and leaves
                                    // through the handler directly.
                                    if ("0".equals(response.getStatus())) {
                                        WOTVApplication.getInstance().getUserInfo().setLoginId(response.getUserId());
                                        saveLoginInfo();
                                        mHandler.sendEmptyMessage(START_MAIN_ACTIVITY);
                                    }
                                } else {
                                    Toast.makeText(LoginActivityV2.this, getString(R.string.connect_error_tips), Toast.LENGTH_SHORT).show();
                                }
                            }
                        });
            } catch (Exception e) {
                CrashHandler.getInstance().saveCatchLog(TAG, e);
            }
        }
    }

    /**
     * 根据手机号码和验证码进行登录
     */
    private void loginByMobile(boolean isInvite) {
        // Code login needs a code to have been requested first, while invite login skips this
        // check. The later checks run in order (agreement, phone format, then the code field), and
        // each one stops at the first failure.
        if(isInvite==false&&isObtainAuth==false){
            Toast.makeText(LoginActivityV2.this, getString(R.string.login_obtain_code_tips), Toast.LENGTH_SHORT).show();
            return;
        }
        if(!isProtocolSelected){
            Toast.makeText(LoginActivityV2.this, getString(R.string.login_agree_protocol_tips), Toast.LENGTH_SHORT).show();
            return;
        }
        if ("".equals(mUserAccountEt.getText().toString())||(!Util.isPhone(mUserAccountEt.getText().toString()))) {
            Toast.makeText(LoginActivityV2.this, getString(R.string.login_account_tips), Toast.LENGTH_SHORT).show();
        } else if ("".equals(mUserPasswordEt.getText().toString())) {
            if(isInvite){
                Toast.makeText(LoginActivityV2.this, getString(R.string.login_input_invite_tips), Toast.LENGTH_SHORT).show();
            }else{
                Toast.makeText(LoginActivityV2.this, getString(R.string.login_password_tips_auth), Toast.LENGTH_SHORT).show();
            }
        } else {
            Toast.makeText(LoginActivityV2.this, "正在登录...", Toast.LENGTH_SHORT).show();
            // Locks the phone field so the number cannot change while the request is pending; the
            // callbacks unlock it again on failure.
            setEditTextEditStatus(mUserAccountEt,false);
            String loginType;
            // This local shadows the loginType field: the string goes to the server, while the int
            // field is what saveLoginInfo stores.
            if (isInvite){
                loginType = "invitationCode";
            }else{
                loginType = "recaptchaCode";
            }
            try {
                String[] keys = new String[]{"loginType", "mobile","code"};
                String[] values = new String[]{loginType, mUserAccountEt.getText().toString(),
                        mUserPasswordEt.getText().toString()};
                httpUtils.post("http://203.0.113.10:8090/wovideo/1.1.2/userLogin", keys, values, true,new LoginDataCallback() {
                            @Override
                            public void onError(Call call, Exception e) {
                                Toast.makeText(LoginActivityV2.this, getString(R.string.connect_error_tips), Toast.LENGTH_SHORT).show();
                                // The field is unlocked only when no countdown runs, because a
                                // running countdown keeps it locked until END_TIMERTASK releases
                                // it.
                                if (mTimer == null) {
                                    setEditTextEditStatus(mUserAccountEt, true);
                                }
                            }

                            @Override
                            public void onResponse(LoginData response) {
                                if (response != null) {
                                    if (!TextUtils.isEmpty(response.getMessage())) {
                                        Toast.makeText(LoginActivityV2.this, response.getMessage(), Toast.LENGTH_SHORT).show();
                                    } else {
                                        Toast.makeText(LoginActivityV2.this, getString(R.string.connect_error_tips), Toast.LENGTH_SHORT).show();
                                    }
                                    // On status "0" the invite code is kept only in invite mode,
                                    // so getUserInfoFromRemote can send it later; any other status
                                    // only unlocks the phone field when no countdown runs.
                                    if ("0".equals(response.getStatus())) {
                                        WOTVApplication.getInstance().getUserInfo().setLoginId(response.getUserId());
                                        if(isInvite){
                                            WOTVApplication.getInstance().getUserInfo().setInviteCode(mUserPasswordEt.getText().toString().trim());
                                        }
                                        saveLoginInfo();
                                        // Leaving the screen is left to this fetch, which sends
                                        // START_MAIN_ACTIVITY from both of its callbacks.
                                        getUserInfoFromRemote();
                                    } else if (mTimer == null) {
                                        setEditTextEditStatus(mUserAccountEt, true);
                                    }
                                } else {
                                    Toast.makeText(LoginActivityV2.this, getString(R.string.connect_error_tips), Toast.LENGTH_SHORT).show();
                                    if (mTimer == null) {
                                        setEditTextEditStatus(mUserAccountEt, true);
                                    }
                                }
                            }
                        });
            } catch (Exception e) {
                CrashHandler.getInstance().saveCatchLog(TAG, e);
            }
        }
    }

    /**
     * 保留本地登陆手机号（账号）以及登陆方式
     */
    private void saveLoginInfo() {
        try {
            // Stores the ordinal as text (code mode gives "1"); the nickname starts as the phone
            // number and may be replaced by the profile fetch.
            WOTVApplication.getInstance().getUserInfo().setLoginType(loginType+"");
            WOTVApplication.getInstance().getUserInfo().setLogined(true);
            WOTVApplication.getInstance().getUserInfo().setUserPhone(mUserAccountEt.getText().toString().trim());
            WOTVApplication.getInstance().getUserInfo().setUserNickName(mUserAccountEt.getText().toString().trim());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 登陆成功获取用户信息
     */
    private void getUserInfoFromRemote() {
        // Sends a request only once saveLoginInfo has marked the user logged in and a login id is
        // set; otherwise nothing is posted and the screen stays open.
        if (!TextUtils.isEmpty(WOTVApplication.getInstance().getUserInfo().getLoginId())
                && WOTVApplication.getInstance().getUserInfo().isLogined()) {
            String[] keys = new String[]{"userId", "mobile","invitationCode"};
            String invitationCode = "";
            // The invitation code is sent only when the stored type equals the INVITE ordinal "6";
            // otherwise an empty string takes its place.
            if(String.valueOf(LoginType.LOGIN_TYPE_INVITE.ordinal()).equals(WOTVApplication.getInstance().getUserInfo().getLoginType())){
                invitationCode = WOTVApplication.getInstance().getUserInfo().getInviteCode();
            }
            String[] values = new String[]{WOTVApplication.getInstance().getUserInfo()
                    .getLoginId(),
                    WOTVApplication.getInstance().getUserInfo()
                            .getUserPhone(),invitationCode};
            try {
                httpUtils.post("http://203.0.113.10:8090/wovideo/1.1.2/gainUserInfo", keys, values, true,new UserInfoCallback() {
                            @Override
                            public void onError(Call call, Exception e) {
                                // A failed profile fetch still finishes login, since the login id
                                // is already saved.
                                mHandler.sendEmptyMessage(START_MAIN_ACTIVITY);
                            }

                            @Override
                            public void onResponse(UserInfoDatas response) {
                                if (response!=null&&response.getUserInfoItem()!=null){
                                    WOTVApplication.getInstance().getUserInfo().setUserAvatar(response.getUserInfoItem().getUserHeadPhoto());
                                    // Sex "0" maps to male, and every other value, including null,
                                    // maps to female.
                                    if("0".equals(response.getUserInfoItem().getSex())){
                                        WOTVApplication.getInstance().getUserInfo().setUserSex("男");
                                    }else{
                                        WOTVApplication.getInstance().getUserInfo().setUserSex("女");
                                    }
                                    WOTVApplication.getInstance().getUserInfo().setUserPhone(response.getUserInfoItem().getPhone());
                                    try{
                                        // The nickname arrives URL-encoded; if decoding fails, the
                                        // nickname set by saveLoginInfo (the phone number) stays.
                                        WOTVApplication.getInstance().getUserInfo().setUserNickName(URLDecoder.decode(response.getUserInfoItem().getNickName(), EncodeAndDecodeUtil.ENCODE_TYPE));
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }
                                // Sent whether or not the profile held data, so a successful login
                                // always leaves the screen once this reply arrives.
                                mHandler.sendEmptyMessage(START_MAIN_ACTIVITY);
                            }
                        });
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 获取验证码
     */
    private void getCheckCodeFromRemote() {
        if ("".equals(mUserAccountEt.getText().toString())) {
            Toast.makeText(LoginActivityV2.this, getString(R.string.login_account_tips), Toast.LENGTH_SHORT).show();
        }else if(!Util.isPhone(mUserAccountEt.getText().toString())){
            Toast.makeText(LoginActivityV2.this, getString(R.string.login_mobile_phone_error_tips), Toast.LENGTH_SHORT).show();
        } else {
            Toast.makeText(LoginActivityV2.this, "正在获取", Toast.LENGTH_SHORT).show();
            setEditTextEditStatus(mUserAccountEt,false);
            String[] keys = new String[]{"mobile", "itemName","type"};
            // The form pairs the mobile number with the fixed item name "wotv" and type "01"; the
            // phone field stays locked while waiting.
            String[] values = new String[]{mUserAccountEt.getText().toString(),"wotv","01"};
            try {
                httpUtils.post("http://203.0.113.10:8090/wovideo/1.1.2/sendMessage", keys, values, true,new CheckCodeCallback() {
                            @Override
                            public void onError(Call call, Exception e) {
                                Toast.makeText(LoginActivityV2.this, getString(R.string.login_obtain_code_failure_tips), Toast.LENGTH_SHORT).show();
                                setEditTextEditStatus(mUserAccountEt, true);
                            }

                            @Override
                            public void onResponse(CheckCodeData response) {
                                if (response != null) {
                                    // Status "0" marks a code as obtained, highlights the login
                                    // button and starts the countdown; any other status unlocks
                                    // the phone field.
                                    if("0".equals(response.getStatus())){
                                        isObtainAuth = true;
                                        mLoginBtn.setBackgroundResource(R.drawable.login_type_button_bg);
                                        initTimer();
                                    } else {
                                        setEditTextEditStatus(mUserAccountEt, true);
                                    }
                                    if (!TextUtils.isEmpty(response.getMessage())) {
                                        // The server message is shown only on failure, and an
                                        // empty message shows the generic error, even on success.
                                        if (!"0".equals(response.getStatus())) {
                                            Toast.makeText(LoginActivityV2.this, response.getMessage(), Toast.LENGTH_SHORT).show();
                                        }
                                    } else {
                                        Toast.makeText(LoginActivityV2.this, getString(R.string.connect_error_tips), Toast.LENGTH_SHORT).show();
                                    }
                                } else {
                                    setEditTextEditStatus(mUserAccountEt, true);
                                }
                            }
                        });
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
    /**
     * 计时器
     */
    private void initTimer() {
        // Greys out the code button and locks the phone field for the countdown; END_TIMERTASK
        // undoes each of these changes.
        mUserAuthCodeBtn.setClickable(false);
        setEditTextEditStatus(mUserAccountEt, false);
        authBottomView.setBackgroundColor(getResources().getColor(R.color.login_btn_gray_color));
        mUserAuthCodeBtn.setTextColor(getResources().getColor(R.color.login_btn_gray_color));
        // Reuses a running timer and task, so a second successful code request does not start a
        // second countdown.
        if (mTimer == null) {
            mTimer = new Timer();
        }
        if (mTimerTask == null) {
            mTimerTask = new TimerTask() {
                @Override
                public void run() {
                    // Runs on the timer thread, so views change only through mHandler. Starting
                    // from 60, it posts a tick for each value down to 1 and stops on the run that
                    // finds 0.
                    if (timeValue == 0) {
                        stopTimer();
                    } else {
                        mHandler.sendEmptyMessage(START_TIMERTASK);
                        timeValue--;
                    }
                }
            };
            // The first run fires at once, then every PERIOD milliseconds.
            mTimer.schedule(mTimerTask, 0, PERIOD);
        }
    }

    /**
     * 停止计时器
     */
    private synchronized void stopTimer() {
        // Posts the end message even when no timer exists, so the code button and phone field are
        // restored whenever this runs, including from onDestroy. The method is synchronized
        // because both the timer thread and the UI thread call it.
        mHandler.sendEmptyMessage(END_TIMERTASK);
        if (mTimer != null) {
            mTimer.cancel();
            mTimer = null;
            mTimerTask.cancel();
            mTimerTask = null;
            // Reset so the next code request counts down from 60 again.
            timeValue = 60;
        }
    }

    /**
     * 设置输入框可编辑属性
     *
     * @param view
     * @param flag
     */
    private void setEditTextEditStatus(EditText view, boolean flag) {
        // All four flags are set together, so a locked field neither takes focus nor accepts
        // input, and passing true restores each of them.
        view.setFocusable(flag);
        view.setClickable(flag);
        view.setEnabled(flag);
        view.setFocusableInTouchMode(flag);
    }

    @Override
    protected void onDestroy() {
        // Cancels the countdown before the screen goes, so the timer thread stops posting ticks.
        stopTimer();
        if(smsBR!=null){
            unregisterReceiver(smsBR);
        }
        super.onDestroy();
    }

    /**
     * Built on the UI thread while the activity is constructed, so messages from the timer thread
     * and from network callbacks run their view changes there.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case START_TIMERTASK:
                    mUserAuthCodeBtn.setText(timeValue + "S");
                    break;
                case END_TIMERTASK:
                    authBottomView.setBackgroundColor(getResources().getColor(R.color.common_blue));
                    mUserAuthCodeBtn.setTextColor(getResources().getColor(R.color.common_blue));
                    mUserAuthCodeBtn.setClickable(true);
                    mUserAuthCodeBtn.setText(getResources().getText(R.string.login_auth_code));

                    setEditTextEditStatus(mUserAccountEt, true);
                    break;
                case START_MAIN_ACTIVITY://开始跳转至主页面
                    // isStartLogin chooses between opening the main screen and only returning to
                    // the caller; the screen finishes either way.
                    if(isStartLogin){
                        Intent intent = new Intent(LoginActivityV2.this, TVMainActivity.class);
                        startActivity(intent);
                    }
                    finish();
                    break;
                default:
                    break;
            }
        }
    };

    @Override
    public void setCodeValue(String codeValue) {
        // Only a non-empty code of exactly six characters is accepted; anything else is ignored.
        if(!TextUtils.isEmpty(codeValue)&&codeValue.length()==6){
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                }
            });
        }
    }

    /**
     * 登录类型
     */
    private enum LoginType{
        /**
         * The ordinals are the stored login type codes (BROWSE 0 through INVITE 6), so the
         * constants must keep their order.
         */
        LOGIN_TYPE_BROWSE,//账号、手机号和浏览登录
        LOGIN_TYPE_AUTH,//验证码登录
        LOGIN_TYPE_QQ,
        LOGIN_TYPE_WEIXIN,
        LOGIN_TYPE_SINA,
        LOGIN_TYPE_ACCOUNT,//账密登录
        LOGIN_TYPE_INVITE,//邀请码登录
    }

    /**
     * Closes the screen without logging in and leaves the stored login state as it was.
     */
    public void pageBack(View view){
        finish();
    }
}
