/*
 * Runs a phone-number login screen that signs users in with either an SMS verification code or an
 * invitation code, switched by one toggle button. Asking for a code checks the number and posts a
 * signed request; a "0" status starts a one-second Timer whose ticks go to a main-thread Handler,
 * which updates the code link and finally resets it. An SMS receiver registered at startup pushes
 * six-character codes into the code field. A successful login stores the user id and account text
 * in the application's shared login user, then sends a finish message that may open the main
 * screen before closing. The account field stays locked while a request or countdown runs and is
 * unlocked on failure or reset.
 */
package com.unicom.wotv.controller.account;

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
import com.unicom.wotv.base.WOTVBaseActivity;
import com.unicom.wotv.base.callback.CodeListener;
import com.unicom.wotv.bean.network.CheckCodeData;
import com.unicom.wotv.bean.network.LoginData;
import com.unicom.wotv.bean.network.UserInfoDatas;
import com.unicom.wotv.controller.CommonPWebViewActivity;
import com.unicom.wotv.controller.main.TVMainActivity;
import com.unicom.wotv.http.HttpRequester;
import com.unicom.wotv.http.callback.CheckCodeCallback;
import com.unicom.wotv.http.callback.LoginCallback;
import com.unicom.wotv.http.callback.UserInfoCallback;
import com.unicom.wotv.receiver.SMSBroadcastReceiver;
import com.unicom.wotv.utils.CrashHandler;
import com.unicom.wotv.utils.CryptoUtils;
import com.unicom.wotv.utils.DeviceInfoUtils;
import com.unicom.wotv.utils.LogUtils;

import java.net.URLDecoder;
import java.util.Timer;
import java.util.TimerTask;

import okhttp3.Call;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

/**
 * Handles clicks for the code link, login button, protocol row, protocol checkbox and mode toggle,
 * and acts as the CodeListener that the SMS receiver reports codes to.
 */
@ContentView(R.layout.activity_login_v3)
public class LoginActivityV2 extends WOTVBaseActivity implements View.OnClickListener, CodeListener {
    /**
     * Period of the countdown task. Because countdown starts at 60 and the task runs once at once
     * and then every second, the code link stays disabled for about 60 seconds before the reset.
     */
    private static final int TIMER_INTERVAL_MS = 1000;

    /**
     * Only ordinals are kept, in the int loginType, and they are saved as text by saveLoginUser.
     * Reordering constants changes those values: AUTH is 1 and INVITE is 6. Only AUTH and INVITE
     * are ever assigned in this class.
     */
    private enum LoginType {
        LOGIN_TYPE_BROWSE,
        LOGIN_TYPE_AUTH,
        LOGIN_TYPE_QQ,
        LOGIN_TYPE_WEIXIN,
        LOGIN_TYPE_SINA,
        LOGIN_TYPE_ACCOUNT,
        LOGIN_TYPE_INVITE,
        ;
    }


    private final String TAG = LoginActivityV2.class.getSimpleName();
    /**
     * Message codes read by handler: tick relabels the code link, reset restores it and unlocks
     * the account field, finish leaves the screen.
     */
    private final int tickMessage = 1;
    private final int resetMessage = 2;
    private final int finishMessage = 3;

    @ViewInject(R.id.common_top_bar_title_tv)
    private TextView titleTv;
    @ViewInject(R.id.login_account_et)
    private EditText accountEt;
    @ViewInject(R.id.login_auth_et)
    private EditText authEt;
    @ViewInject(R.id.login_auth_tv)
    private TextView authTv;
    @ViewInject(R.id.login_auth_tv_layout)
    private View authTvLayout;
    @ViewInject(R.id.login_auth_tv_bottom_view)
    private View authBottomView;

    @ViewInject(R.id.login_type_btn_tv)
    private TextView loginTypeBtnTv;

    @ViewInject(R.id.login_auth_protocol_layout)
    private View protocolLayout;
    @ViewInject(R.id.login_auth_protocol_iv)
    private View protocolIv;

    @ViewInject(R.id.user_login_btn)
    private TextView loginBtn;

    private HttpRequester httpClient;
    private SMSBroadcastReceiver smsReceiver;

    /**
     * The agreement checkbox starts ticked, and loginWithCode refuses to send anything while it is
     * unticked.
     */
    private boolean protocolChecked = true;
    /**
     * A non-null timer means a code countdown is running. Failure paths in the login handlers
     * check this before unlocking the account field, so the number cannot change during a
     * cooldown.
     */
    private Timer timer;
    private TimerTask timerTask;
    /**
     * Volatile because the Timer thread decrements and resets it while the main thread reads it
     * when it shows a tick.
     */
    private volatile int countdown = 60;
    /**
     * Taken from the "isStartLogin" intent extra; it decides whether a successful login opens
     * TVMainActivity or just closes this screen.
     */
    private boolean startLogin = false;
    private int loginType;

    /**
     * 倒计时处理
     */
    private Handler handler = new Handler() {
        // Created on the UI thread during construction, so every message is handled on the main
        // thread, which lets the timer thread update views only through these messages.
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case tickMessage:
                    // Reads the shared countdown when the message is handled, not when it was
                    // sent, so the number shown is whatever the timer thread has left there by
                    // then.
                    authTv.setText(countdown + "S");
                    break;
                case resetMessage:
                    authBottomView.setBackgroundColor(getResources().getColor(R.color.common_blue));
                    authTv.setTextColor(getResources().getColor(R.color.common_blue));
                    authTv.setClickable(true);
                    authTv.setText(getResources().getText(R.string.login_auth_code));
                    setInputEnabled(accountEt, true);
                    break;
                case finishMessage:
                    // With isStartLogin false, finishing just returns to whatever screen opened
                    // this one.
                    if (startLogin) {
                        Intent intent = new Intent(LoginActivityV2.this, TVMainActivity.class);
                        intent.putExtra("isLogin", true);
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
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // One requester is shared by the login, user-info and SMS-code requests.
        httpClient = new HttpRequester<>(TAG);
        // initViews must run first: it sets the starting mode and the listeners before the saved
        // number is filled in and the SMS receiver is registered.
        initViews();
        fillSavedAccount();
        onViewsInitialized();
    }

    private void initViews() {
        // The screen always opens in SMS-code mode with the code link visible.
        loginType = LoginType.LOGIN_TYPE_AUTH.ordinal();
        authEt.setHint(getString(R.string.login_password_tips_auth));
        titleTv.setText(getString(R.string.login_btn));
        startLogin = getIntent().getBooleanExtra("isStartLogin", false);

        authTv.setOnClickListener(this);
        loginBtn.setOnClickListener(this);
        protocolLayout.setOnClickListener(this);
        protocolIv.setOnClickListener(this);
        loginTypeBtnTv.setOnClickListener(this);
    }

    @Override
    protected void onViewsInitialized() {
        // The receiver registered here is unregistered in onDestroy, which checks for null.
        registerSmsReceiver();
    }

    private void registerSmsReceiver() {
        IntentFilter filter = new IntentFilter();
        filter.addAction("android.provider.Telephony.SMS_RECEIVED");
        // Highest priority, so this receiver comes first among receivers of the same ordered SMS
        // broadcast.
        filter.setPriority(Integer.MAX_VALUE);
        smsReceiver = new SMSBroadcastReceiver();
        registerReceiver(smsReceiver, filter);
        // Connects the receiver to setCodeValue, which only accepts six-character codes.
        smsReceiver.setCodeCallback(this);
    }

    // 填充保存的账号
    private void fillSavedAccount() {
        // Leaves the field blank when the device gives no number.
        String phoneNum = DeviceInfoUtils.getPhoneNumber(this);
        if (!TextUtils.isEmpty(phoneNum)) {
            accountEt.setText(phoneNum);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.login_auth_tv:
                // The code link has two jobs: it opens password reset in ACCOUNT mode and requests
                // an SMS code in AUTH mode. In INVITE mode its layout is hidden, so it cannot be
                // pressed.
                if (loginType == LoginType.LOGIN_TYPE_ACCOUNT.ordinal()) {
                    Intent intent = new Intent(this, ResetPasswordActivity.class);
                    startActivity(intent);
                } else if (loginType == LoginType.LOGIN_TYPE_AUTH.ordinal()) {
                    requestSmsCode();
                }
                break;
            case R.id.user_login_btn:
                // Any exception thrown while checking input or sending the request is logged, so a
                // bad press does not crash the screen.
                try {
                    if (loginType == LoginType.LOGIN_TYPE_INVITE.ordinal()) {// 激活码登录
                        loginWithCode(true);
                    } else if (loginType == LoginType.LOGIN_TYPE_AUTH.ordinal()) { // 验证码登录
                        loginWithCode(false);
                    }
                } catch (Exception e) {
                    LogUtils.error(TAG, e.toString());
                }
                break;
            case R.id.login_type_btn_tv:
                // Switches only between SMS-code mode and invitation mode, changing the hint, the
                // toggle label and whether the code link shows. Any other mode value is left as it
                // is.
                if (loginType == LoginType.LOGIN_TYPE_AUTH.ordinal()) {
                    loginType = LoginType.LOGIN_TYPE_INVITE.ordinal();
                    loginTypeBtnTv.setText(getString(R.string.login_input_type_auth_tips));
                    authEt.setHint(getString(R.string.login_input_invite_tips));
                    authTvLayout.setVisibility(View.GONE);
                    loginBtn.setBackgroundResource(R.drawable.login_type_button_bg);
                } else if (loginType == LoginType.LOGIN_TYPE_INVITE.ordinal()) {
                    loginType = LoginType.LOGIN_TYPE_AUTH.ordinal();
                    loginTypeBtnTv.setText(getString(R.string.login_input_type_invite_tips));
                    authEt.setHint(getString(R.string.login_password_tips_auth));
                    authTvLayout.setVisibility(View.VISIBLE);
                    loginBtn.setBackgroundResource(R.drawable.login_type_button_bg);

                }
                break;
            case R.id.login_auth_protocol_layout:
                // 打开协议详情
                openProtocolPage();
                break;
            case R.id.login_auth_protocol_iv:
                // Flips the agreement flag and swaps the checkbox icon to match.
                protocolChecked = !protocolChecked;
                if (protocolChecked) {
                    protocolIv.setBackgroundResource(R.drawable.icon_login_selected);
                } else {
                    protocolIv.setBackgroundResource(R.drawable.icon_login_unselect);
                }
                break;
            default:
                break;
        }
    }

    private void openProtocolPage() {
        Intent intent = new Intent(this, CommonPWebViewActivity.class);
        // Opens the agreement page bundled in the app's assets, not a remote page.
        intent.putExtra("url", "file:///android_asset/protocol.html");
        startActivity(intent);
    }

    // 密码登录
    private void loginWithPassword() {
        // Checks only that the fields are not empty; unlike loginWithCode it neither checks the
        // number format nor the agreement box.
        if ("".equals(accountEt.getText().toString())) {
            Toast.makeText(this, getString(R.string.login_account_tips), Toast.LENGTH_SHORT).show();
            return;
        }
        if ("".equals(authEt.getText().toString())) {
            Toast.makeText(this, getString(R.string.login_password_tips), Toast.LENGTH_SHORT).show();
            return;
        }
        try {
            //请求包体字段赋值
            String[] paramsString = new String[]{"loginType", "mobile", "password"};
            // Values are paired with paramsString by index; "1" is sent as the login type, and
            // neither field is trimmed.
            String[] contentsString = new String[]{"1", accountEt.getText().toString(), authEt.getText().toString()};
            //请求
            httpClient.postSignedParams("http://tv-api.example:8090/wovideo/1.1.2/userLogin", paramsString, contentsString, true, new LoginCallback() {
                @Override
                public void onResponse(Object response) {
                    handleLogin((LoginData)response);
                }

                @Override
                public void onError(Call call, Exception e) {
                    Toast.makeText(LoginActivityV2.this, getString(R.string.connect_error_tips), Toast.LENGTH_SHORT).show();
                }

                // Passes isInvite as false, so no invitation code is stored on success.
                public void handleLogin(LoginData response) {
                    try {
                        //密码登录结果处理
                        handleLoginResult(response, false);
                    } catch (Exception e) {
                        CrashHandler.getInstance().recordException(TAG, e);
                    }
                }
            });
        } catch (Exception e) {
            CrashHandler.getInstance().recordException(TAG, e);
        }
    }

    /**
     * Shows the server's message whether login worked or not, and a generic connection error when
     * that message is empty. On status "0" it stores the user id, stores the trimmed invitation
     * code for invite logins, saves the account, and posts finishMessage. On any other status or a
     * null response it unlocks the account field only when no countdown is running.
     */
    private void handleLoginResult(LoginData response, boolean isInvite) throws Exception {
        if (response != null) {
            if (!TextUtils.isEmpty(response.getMessage())) {
                Toast.makeText(this, response.getMessage(), Toast.LENGTH_SHORT).show();
            } else {
                Toast.makeText(this, getString(R.string.connect_error_tips), Toast.LENGTH_SHORT).show();
            }
            if ("0".equals(response.getStatus())) { // login success
                WOTVApplication.getInstance().getLoginUser().setUserId(response.getUserId());
                if (isInvite) {
                    WOTVApplication.getInstance().getLoginUser().setInvitationCode(authEt.getText().toString().trim());
                }

                saveLoginUser();

                handler.sendEmptyMessage(finishMessage);
            } else if (timer == null) {
                setInputEnabled(accountEt, true);
            }
        } else {
            Toast.makeText(this, getString(R.string.connect_error_tips), Toast.LENGTH_SHORT).show();
            if (timer == null) {
                setInputEnabled(accountEt, true);
            }
        }
    }

    /**
     * 登录
     */
    private void loginWithCode(final boolean isInvite) {
        // 检查协议
        if (!protocolChecked) {
            // The agreement check comes before any field check, so an unticked box is reported
            // first even when the fields are empty.
            Toast.makeText(this, getString(R.string.login_agree_protocol_tips), Toast.LENGTH_SHORT).show();
            return;
        }

        // An empty number and a number that fails the mobile-format check give the same toast
        // here, unlike requestSmsCode, which gives separate messages.
        if ("".equals(accountEt.getText().toString()) || !DeviceInfoUtils.isMobileNumber(accountEt.getText().toString())) {
            Toast.makeText(this, getString(R.string.login_account_tips), Toast.LENGTH_SHORT).show();
            return;
        } else if ("".equals(authEt.getText().toString())) {
            if (isInvite) {
                Toast.makeText(this, getString(R.string.login_input_invite_tips), Toast.LENGTH_SHORT).show();
            } else {
                Toast.makeText(this, getString(R.string.login_password_tips_auth), Toast.LENGTH_SHORT).show();
            }
            return;
        } else {
            Toast.makeText(this, "正在登录...", Toast.LENGTH_SHORT).show();
            // Locks the number while the request is in flight. The error callback and
            // handleLoginResult unlock it again when no countdown is running.
            setInputEnabled(accountEt, false);
        }
        // The server login type is a word here, not the enum ordinal that saveLoginUser stores.
        String loginType = "recaptchaCode";
        if (isInvite) {
            loginType = "invitationCode";
        }
        try {
            //请求包体字段赋值
            String[] paramsString = new String[]{"loginType", "mobile", "code"};
            // The number is trimmed but the code is sent exactly as typed. On success the stored
            // invitation code is the trimmed field text.
            String[] contentsString = new String[]{loginType, accountEt.getText().toString().trim(), authEt.getText().toString()};
            //请求
            httpClient.postSignedParams("http://tv-api.example:8090/wovideo/1.1.2/userLogin", paramsString, contentsString, true, new LoginCallback() {
                @Override
                public void onResponse(Object response) {
                    handleLogin((LoginData)response);
                }

                @Override
                public void onError(Call call, Exception e) {
                    Toast.makeText(LoginActivityV2.this, getString(R.string.connect_error_tips), Toast.LENGTH_SHORT).show();
                    if (timer == null) {
                        setInputEnabled(accountEt, true);
                    }
                }

                // Uses the isInvite captured from loginWithCode, so an invite login also stores
                // its code in handleLoginResult.
                public void handleLogin(final LoginData response) {
                    try {
                        //验证码登录结果处理
                        handleLoginResult(response, isInvite);
                        return;
                    } catch (Exception e) {
                        e.printStackTrace();
                        return;
                    }
                }
            });
        } catch (Exception e) {
            CrashHandler.getInstance().recordException(TAG, e);
        }
    }


    /**
     * Saves loginType as its ordinal text, for example "1" after an SMS-code login. The mobile is
     * set only when the field is not blank, but the nickname is always set to the trimmed field,
     * even if it is empty. A failure here is printed but does not stop the finish message.
     */
    private void saveLoginUser() {
        try {
            WOTVApplication.getInstance().getLoginUser().setLoginType(loginType + "");
            WOTVApplication.getInstance().getLoginUser().setLoggedIn(true);
            if (!TextUtils.isEmpty(accountEt.getText().toString().trim())) {
                WOTVApplication.getInstance().getLoginUser().setMobile(accountEt.getText().toString().trim());
            }
            WOTVApplication.getInstance().getLoginUser().setNickName(accountEt.getText().toString().trim());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 获取用户信息
     */
    private void fetchUserInfo() {
        // Sends nothing until a login has stored a user id and set the logged-in flag.
        if (TextUtils.isEmpty(WOTVApplication.getInstance().getLoginUser().getUserId()) || !WOTVApplication.getInstance().getLoginUser().isLoggedIn()) {
            return;
        }
        //请求包体字段赋值
        String[] paramsString = new String[]{"userId", "mobile", "invitationCode"};
        // Stays empty unless the stored login type matches invitation mode.
        String invitationCode = "";
        if (WOTVApplication.getInstance().getLoginUser().getLoginType().equals(Integer.valueOf(LoginType.LOGIN_TYPE_INVITE.ordinal()))) {
            invitationCode = WOTVApplication.getInstance().getLoginUser().getInvitationCode();
        }
        // The order must match paramsString: user id, mobile, then invitation code.
        String[] contentsString = new String[]{WOTVApplication.getInstance().getLoginUser().getUserId(), WOTVApplication.getInstance().getLoginUser().getMobile(), invitationCode};
        try {
            //请求
            httpClient.postSignedParams("http://tv-api.example:8090/wovideo/1.2.0/gainUserInfo", paramsString, contentsString, true, new UserInfoCallback() {
                @Override
                public void onResponse(Object response) {
                    handleUserInfo((UserInfoDatas) response);
                }

                // Errors are ignored, so the login user keeps the values that saveLoginUser gave
                // it.
                @Override
                public void onError(Call call, Exception e) {

                }

                public void handleUserInfo(UserInfoDatas response) {
                    if (response != null && response.getUserInfoItem() != null) {
                        WOTVApplication.getInstance().getLoginUser().setHeadPhoto(response.getUserInfoItem().getUserHeadPhoto());
                        // "0" maps to the male label; any other value, including null, gets the
                        // female label.
                        if ("0".equals(response.getUserInfoItem().getSex())) {
                            WOTVApplication.getInstance().getLoginUser().setSex("男");
                        } else {
                            WOTVApplication.getInstance().getLoginUser().setSex("女");
                        }

                        if (!TextUtils.isEmpty(response.getUserInfoItem().getPhone())) {
                        }
                        try {
                            // The server sends the nickname URL-encoded. If decoding throws, the
                            // account number that saveLoginUser stored as the nickname stays.
                            WOTVApplication.getInstance().getLoginUser().setNickName(URLDecoder.decode(response.getUserInfoItem().getNickName(), CryptoUtils.CHARSET_NAME));
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        WOTVApplication.getInstance().getLoginUser().setIsCharge(response.getUserInfoItem().getIsCharge());
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 获取验证码
     */
    private void requestSmsCode() {
        // An empty field and a badly formatted number give different toasts, and neither sends a
        // request.
        if ("".equals(accountEt.getText().toString())) {
            Toast.makeText(this, getString(R.string.login_account_tips), Toast.LENGTH_SHORT).show();
            return;
        } else if (!DeviceInfoUtils.isMobileNumber(accountEt.getText().toString())) {
            Toast.makeText(this, getString(R.string.login_mobile_phone_error_tips), Toast.LENGTH_SHORT).show();
            return;
        } else {
            Toast.makeText(this, "正在获取", Toast.LENGTH_SHORT).show();
            // Locks the number during the request. The error callback, a failed status and a null
            // response all unlock it.
            setInputEnabled(accountEt, false);
        }

        //请求包体字段赋值
        String[] paramsString = new String[]{"mobile", "itemName", "type"};
        // The item name and type are fixed and sent with each code request.
        String[] contentsString = new String[]{accountEt.getText().toString().trim(), "wotv", "01"};
        try {
            //请求
            httpClient.postSignedParams("http://tv-api.example:8090/wovideo/1.1.2/sendMessage", paramsString, contentsString, true, new CheckCodeCallback() {
                @Override
                public void onResponse(Object response) {
                    handleCheckCode((CheckCodeData) response);
                }

                @Override
                public void onError(Call call, Exception e) {
                    Toast.makeText(LoginActivityV2.this, getString(R.string.login_obtain_code_failure_tips), Toast.LENGTH_SHORT).show();
                    setInputEnabled(accountEt, true);
                }
                public void handleCheckCode(CheckCodeData response) {
                    try {
                        handleCheckCodeResult(response);
                    } catch (Exception e) {
                        CrashHandler.getInstance().recordException(TAG, e);
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 请求验证码结果处理
     */
    private void handleCheckCodeResult(CheckCodeData response) throws Exception {
        // Status "0" starts the countdown, and only a failure shows the server's message. An empty
        // message still shows the generic error toast, even on success.
        if (response != null) {
            if ("0".equals(response.getStatus())) {
                loginBtn.setBackgroundResource(R.drawable.login_type_button_bg);
                startCountdown(); // 开启倒计时
            } else {
                setInputEnabled(accountEt, true);
            }
            // 提示信息
            if (!TextUtils.isEmpty(response.getMessage())) {
                if (!"0".equals(response.getStatus())) {
                    Toast.makeText(this, response.getMessage(), Toast.LENGTH_SHORT).show();
                }
            } else {
                Toast.makeText(this, getString(R.string.connect_error_tips), Toast.LENGTH_SHORT).show();
            }
        } else {
            setInputEnabled(accountEt, true);
        }
    }

    /**
     * 开启倒计时
     */
    private void startCountdown() {
        // Disables the link and the account field and greys both link and underline until the
        // reset message restores them.
        authTv.setClickable(false);
        setInputEnabled(accountEt, false);

        authBottomView.setBackgroundColor(getResources().getColor(R.color.login_btn_gray_color));
        authTv.setTextColor(getResources().getColor(R.color.login_btn_gray_color));

        // Reuses any existing timer or task. stopCountdown nulls both, so each countdown after a
        // reset gets a fresh pair.
        if (null == timer) {
            timer = new Timer();
        }

        if (null == timerTask) {
            timerTask = new TimerTask() {
                @Override
                public void run() {
                    // Sends a tick, then counts down. From 60 it sends 60 ticks; the 61st run,
                    // about 60 seconds in, sees zero and resets.
                    if (countdown == 0) {
                        stopCountdown();
                    } else {
                        handler.sendEmptyMessage(tickMessage);
                        countdown--;
                    }
                }
            };
        }

        try {
            // Zero delay, so the first tick goes at once. java.util.Timer throws
            // IllegalStateException if this task is already scheduled; that is caught and printed,
            // and the running schedule continues.
            timer.schedule(timerTask, 0, TIMER_INTERVAL_MS);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Synchronized because it runs on the Timer thread when the count hits zero and on the main
     * thread from onDestroy. The reset message is always posted, but the timer, task and count are
     * cleared only when a timer exists. A cancelled java.util.Timer cannot schedule again, which
     * is why both are set to null.
     */
    private synchronized void stopCountdown() {
        handler.sendEmptyMessage(resetMessage);
        if (null != timer) {
            timer.cancel();
            timer = null;
            timerTask.cancel();
            timerTask = null;
            countdown = 60;
        }
    }

    /**
     * All four flags are set together, so a disabled field can neither be edited nor take focus by
     * key or touch.
     */
    private void setInputEnabled(EditText editText, boolean enabled) {
        editText.setFocusable(enabled);
        editText.setClickable(enabled);
        editText.setEnabled(enabled);
        editText.setFocusableInTouchMode(enabled);
    }

    @Override
    protected void onDestroy() {
        // Stops the timer thread before the screen goes away, so no further ticks are posted for
        // it.
        stopCountdown();
        if (smsReceiver != null) {
            unregisterReceiver(smsReceiver);
        }
        super.onDestroy();
    }

    @Override
    public void setCodeValue(String code) {
        // Only accepts exactly six characters. It fills the code field in either mode and moves
        // the write to the UI thread, since the caller's thread is not assumed.
        if (!TextUtils.isEmpty(code) && code.length() == 6) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    authEt.setText(code);
                }
            });
        }
    }

    /**
     * Has the public method signature, taking one View, that layout onClick attributes need; it
     * closes the screen without opening the main screen.
     */
    public void pageBack(View v) {
        finish();
    }
}
