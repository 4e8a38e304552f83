/*
 * Drives the login screen, which offers password login, SMS-code login, and QQ, WeChat and Sina
 * Weibo sign-in through the share SDK. The second input field holds either a password or an SMS
 * code, depending on a mode toggle. Clicks are routed through onClick by view id, and the
 * loginType field decides what the main button sends; its enum ordinal is later stored in the
 * application's shared user info. Password and SMS logins post signed parameters to the server.
 * The SMS path first requests a code, then runs a 60-second timer whose ticks reach the views only
 * through uiHandler. Third-party login has two steps: authorization yields the platform user id,
 * then a profile request feeds an encrypted third-party login call; successful paths write the
 * user info and close the screen by posting msgFinish.
 */
package com.unicom.wotv.controller.oldversion;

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
import com.unicom.wotv.http.callback.UmAuthCallback;
import com.unicom.wotv.http.callback.UserInfoCallback;
import com.unicom.wotv.http.callback.LoginCallback;
import com.unicom.wotv.http.HttpRequester;
import com.unicom.wotv.base.WOTVBaseActivity;
import com.unicom.wotv.base.callback.CodeListener;
import com.unicom.wotv.bean.network.BaseBean;
import com.unicom.wotv.bean.network.LoginData;
import com.unicom.wotv.bean.network.UmAuthData;
import com.unicom.wotv.bean.network.UserInfoDatas;
import com.unicom.wotv.controller.account.RegisterActivity;
import com.unicom.wotv.controller.account.ResetPasswordActivity;
import com.unicom.wotv.receiver.SMSBroadcastReceiver;
import com.unicom.wotv.utils.Encoding;
import com.unicom.wotv.utils.DeviceInfoUtils;
import com.unicom.wotv.utils.LogUtils;
import com.unicom.wotv.utils.CrashHandler;
import com.unicom.wotv.http.callback.BaseBeanCallback;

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
 * 登录界面，负责账号登录、短信登录以及第三方登录
 */
@ContentView(R.layout.activity_login_v2)
public class LoginActivity extends WOTVBaseActivity implements View.OnClickListener, CodeListener {
    /**
     * Tag passed to the crash handler and the logger; it comes from the class itself rather than
     * from a fixed string.
     */
    private final String logTag = LoginActivity.class.getSimpleName();
    // 用来获取第三方登录信息的SDK实例
    private UMShareAPI shareApi = null;

    /**
     * 界面元素：「登录」按钮、账号输入框、验证码输入框、获取验证码按钮、登录方式切换按钮（账号登录/短信登录）、QQ登录按钮、微信登录按钮、新浪微博登录按钮
     */
    @ViewInject(R.id.user_login_btn)
    private TextView loginButton;
    @ViewInject(R.id.login_account_et)
    private EditText accountEdit;
    @ViewInject(R.id.login_auth_et)
    private EditText authCodeEdit;
    @ViewInject(R.id.login_auth_tv)
    private TextView authCodeText;
    @ViewInject(R.id.login_qq_btn)
    private ImageView qqButton;
    @ViewInject(R.id.login_weixin_btn)
    private ImageView weixinButton;
    @ViewInject(R.id.login_sina_btn)
    private ImageView sinaButton;
    @ViewInject(R.id.login_type_btn_auth)
    private TextView loginTypeButton;
    // 短信验证码输入框下的下划线，当获取短信验证码时，需要变色为灰色
    @ViewInject(R.id.login_auth_tv_bottom_view)
    private View authBottomLine;
    /**
     * Sends both the signed and the encrypted form posts; it is created once in onCreate and
     * shared by every request in this screen.
     */
    private HttpRequester httpRequester;
    /**
     * Assigned only in registerSmsReceiver; onDestroy unregisters it only when it is non-null.
     */
    private SMSBroadcastReceiver smsReceiver;
    /**
     * Non-null only while an SMS-code countdown is scheduled; startCountdown creates it only when
     * it is null, so a running countdown is never scheduled twice.
     */
    private TimerTask countdownTask;
    /**
     * The login callbacks test this for null to decide whether the account field may be unlocked,
     * because a running countdown must keep the number fixed.
     */
    private Timer countdownTimer;
    // 记录登录类型，默认为账号登录
    private int loginType;
    // 记录发起第三方登录之前的登录类型，授权失败或取消时恢复
    private int previousLoginType = LoginType.LOGIN_TYPE_ACCOUNT.ordinal();
    // 记录登录账号，第三方登录时为平台返回的用户标识
    private String loginAccount;
    /**
     * 「注册」按钮、标题文字
     */
    @ViewInject(R.id.common_top_bar_right_tv)
    private TextView rightTopText;
    @ViewInject(R.id.common_top_bar_title_tv)
    private TextView titleText;
    // 倒计时间隔
    private static final int ONE_SECOND_MILLIS = 1000;// 1s
    // 倒计时秒数
    private int countdownSeconds = 60;

    /**
     * Handler消息类型：1 刷新倒计时，2 倒计时结束，3 关闭界面
     */
    private final int msgCountdownTick = 1;

    /**
     * The SDK instance and the requester must exist before any click can reach them, so both are
     * created before initViews attaches the listeners. A missing network only produces a toast;
     * the screen still opens and requests can still be attempted.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        shareApi = UMShareAPI.get(this); // 初始化用来获取第三方信息的SDK实例
        httpRequester = new HttpRequester<>(this);
        initViews();
        fillSavedAccount();
        if (!DeviceInfoUtils.isNetworkAvailable(this)) {
            Toast.makeText(this, getString(R.string.not_connect_internet_tip), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * 初始化界面相关设置
     */
    private void initViews() {
        // Account mode is the starting state, matching the password hint set below and the initial
        // value of previousLoginType.
        loginType = LoginType.LOGIN_TYPE_ACCOUNT.ordinal();
        // 加载初始界面：账号登录（默认）
        authCodeEdit.setHint(getString(R.string.login_password_tips));
        // 加载标题
        titleText.setText(getString(R.string.login_btn));
        // 右上角文字：注册
        rightTopText.setText(getString(R.string.register_tips));
        // Every clickable view shares this activity as its listener, so onClick tells them apart
        // only by view id.
        rightTopText.setOnClickListener(this);
        // 获取验证码按钮
        authCodeText.setOnClickListener(this);
        // 登录按钮
        loginButton.setOnClickListener(this);
        // 第三方登录按钮
        sinaButton.setOnClickListener(this);
        qqButton.setOnClickListener(this);
        weixinButton.setOnClickListener(this);
        // 底部界面切换按钮
        loginTypeButton.setOnClickListener(this);
    }

    // 注册短信广播接收器
    private void registerSmsReceiver() {
        IntentFilter filter = new IntentFilter();
        filter.addAction("android.provider.Telephony.SMS_RECEIVED");
        // Integer.MAX_VALUE puts this receiver as early as possible among the receivers of the
        // ordered SMS broadcast.
        filter.setPriority(Integer.MAX_VALUE);
        smsReceiver = new SMSBroadcastReceiver();
        registerReceiver(smsReceiver, filter);
        // Codes the receiver extracts come back through setCodeValue on this activity.
        smsReceiver.setCodeCallback(this);
    }

    // 显示手机号码
    private void fillSavedAccount() {
        // Pre-fills the account field with the device's number when DeviceInfoUtils can read one;
        // an empty or null result leaves the field empty.
        String phone = DeviceInfoUtils.getPhoneNumber(LoginActivity.this);
        if (!TextUtils.isEmpty(phone)) {
            accountEdit.setText(phone);
        }
    }

    /**
     * Makes the button for the given platform clickable again; any platform other than QQ, Sina or
     * WeChat is ignored.
     */
    private void restorePlatformButton(SHARE_MEDIA platform) {
        // 恢复按钮的可用状态
        if (platform == SHARE_MEDIA.QQ) {
            qqButton.setClickable(true);
        } else if (platform == SHARE_MEDIA.SINA) {
            sinaButton.setClickable(true);
        } else if (platform == SHARE_MEDIA.WEIXIN) {
            weixinButton.setClickable(true);
        }
    }

    /**
     * Switches to a third-party mode while remembering the last account or SMS mode to fall back
     * to. Only those two modes are saved, so a second platform tap during a pending authorization
     * keeps the first saved mode. For example, from ACCOUNT a QQ tap saves ACCOUNT and sets QQ; a
     * WeChat tap next still keeps ACCOUNT as the saved mode.
     */
    private void setPlatformLoginType(LoginType type) {
        if (loginType == LoginType.LOGIN_TYPE_ACCOUNT.ordinal() || loginType == LoginType.LOGIN_TYPE_AUTH.ordinal()) {
            previousLoginType = loginType;
        }
        loginType = type.ordinal();
    }

    // 授权QQ
    private void authorizeQq() {
        // The outcome of this call and of the two methods below arrives asynchronously in
        // oauthListener.
        startOauth(SHARE_MEDIA.QQ);
    }

    private void authorizeWeixin() {
        startOauth(SHARE_MEDIA.WEIXIN);
    }

    private void authorizeSina() {
        startOauth(SHARE_MEDIA.SINA);
    }

    @Override
    public void onClick(View v) {
        // The main button and the link under the code field act according to the mode. In a
        // third-party mode the login button does nothing, because those logins finish through the
        // SDK listeners.
        switch (v.getId()) {
        case R.id.common_top_bar_right_tv:
            // 注册
            startActivity(new Intent(this, RegisterActivity.class));
            break;

        case R.id.user_login_btn:
            if (loginType == LoginType.LOGIN_TYPE_ACCOUNT.ordinal()) {
                // 账号登录
                loginWithAccount();
            } else if (loginType == LoginType.LOGIN_TYPE_AUTH.ordinal()) {
                // 短信登录
                loginWithAuthCode();
            }

            break;
        // One view serves two roles; the mode toggle below swaps its text between a reset-password
        // link and a get-code button.
        case R.id.login_auth_tv:
            if (loginType == LoginType.LOGIN_TYPE_ACCOUNT.ordinal()) {
                // 重置密码
                startActivity(new Intent(this, ResetPasswordActivity.class));
            } else if (loginType == LoginType.LOGIN_TYPE_AUTH.ordinal()) {
                // 获取验证码
                requestSmsCode();
            }
            break;
        case R.id.login_qq_btn:
            // The mode is switched before authorization starts, so the listeners can restore
            // previousLoginType on failure and store the platform's ordinal on success.
            setPlatformLoginType(LoginType.LOGIN_TYPE_QQ);
            // 避免用户还在一直点的情况。
            qqButton.setClickable(false);
            authorizeQq();
            break;
        case R.id.login_weixin_btn:
            setPlatformLoginType(LoginType.LOGIN_TYPE_WEIXIN);
            weixinButton.setClickable(false);
            authorizeWeixin();
            break;
        case R.id.login_sina_btn:
            setPlatformLoginType(LoginType.LOGIN_TYPE_SINA);
            sinaButton.setClickable(false);
            authorizeSina();
            break;
        // Only account and SMS modes toggle; in a third-party mode a tap changes nothing until an
        // SDK listener restores the earlier mode.
        case R.id.login_type_btn_auth:
            if (loginType == LoginType.LOGIN_TYPE_ACCOUNT.ordinal()) {
                // 切换界面进入短信登录界面
                loginType = LoginType.LOGIN_TYPE_AUTH.ordinal();
                authCodeEdit.setHint(getString(R.string.login_password_tips_auth));
                loginTypeButton.setText(getString(R.string.login_type_account));
                authCodeText.setText(getString(R.string.login_auth_code));
            } else if (loginType == LoginType.LOGIN_TYPE_AUTH.ordinal()) {
                // 再次点击底部按钮恢复原状
                loginType = LoginType.LOGIN_TYPE_ACCOUNT.ordinal();
                authCodeEdit.setHint(getString(R.string.login_password_tips));
                loginTypeButton.setText(getString(R.string.login_type_auth));
                authCodeText.setText(getString(R.string.login_reset_password_txt));
            }

            break;

        default:
            break;
        }
    }

    // 使用账号登录
    private void loginWithAccount() {
        // The checks are exact empty-string tests, so an account of only spaces passes and is sent
        // as typed.
        if ("".equals(accountEdit.getText().toString())) {
            Toast.makeText(LoginActivity.this, getString(R.string.login_account_tips), Toast.LENGTH_SHORT).show();
        } else if ("".equals(authCodeEdit.getText().toString())) {
            Toast.makeText(LoginActivity.this, getString(R.string.login_password_tips), Toast.LENGTH_SHORT).show();
        } else {
            try {
                final String interfaceName = "http://api.example:8090/wovideo/1.1.2/userLogin";
                // The server's loginType parameter is a fixed string here and is unrelated to the
                // local loginType field, which holds an enum ordinal.
                String[] requestKeys = {"loginType", "mobile", "password"};
                String[] requestValues = {"1", accountEdit.getText().toString(), authCodeEdit.getText().toString()};
                // 记录登录账号，登录成功之后保存到用户信息中
                loginAccount = accountEdit.getText().toString();

                // onResponse receives the parsed reply as an Object and casts it to LoginData
                // before handling it.
                httpRequester.postSignedParams(interfaceName, requestKeys, requestValues, true, new LoginCallback() {
                    @Override
                    public void onResponse(Object object) {
                        handleLogin((LoginData) object);
                    }

                    @Override
                    public void onError(Call call, Exception e) {
                        Toast.makeText(LoginActivity.this, getString(R.string.connect_error_tips), Toast.LENGTH_SHORT)
                                .show();
                    }

                    public void handleLogin(LoginData datas) {
                        if (datas != null) {
                            // The server's message, or a generic error when it is empty, is shown
                            // whatever the status, so a successful login also produces a toast.
                            if (!TextUtils.isEmpty(datas.getMessage())) {
                                Toast.makeText(LoginActivity.this, datas.getMessage(), Toast.LENGTH_SHORT).show();
                            } else {
                                Toast.makeText(LoginActivity.this, getString(R.string.connect_error_tips),
                                        Toast.LENGTH_SHORT).show();
                            }

                            // Only status "0" counts as success, and the user id is stored before
                            // saveLoginState runs. Unlike SMS login, this path closes the screen
                            // without fetching the profile.
                            if ("0".equals(datas.getStatus())) {
                                WOTVApplication.getInstance().getUserInfo().setUserId(datas.getUserId());
                                saveLoginState();
                                uiHandler.sendEmptyMessage(msgFinish);

                            }
                        } else {
                            Toast.makeText(LoginActivity.this, getString(R.string.connect_error_tips),
                                    Toast.LENGTH_SHORT).show();
                        }
                    }
                });

            } catch (Exception e) {
                // Exceptions thrown while building or sending the request go only to the crash
                // handler; the user sees no toast.
                CrashHandler.getInstance().recordException(logTag, e);
            }
        }
    }

    // 使用短信验证码登录
    private void loginWithAuthCode() {
        if ("".equals(accountEdit.getText().toString())) {
            Toast.makeText(LoginActivity.this, getString(R.string.login_account_tips), Toast.LENGTH_SHORT).show();
        } else if ("".equals(authCodeEdit.getText().toString())) {
            Toast.makeText(LoginActivity.this, getString(R.string.login_password_tips_auth), Toast.LENGTH_SHORT).show();
        } else {
            // The account field is locked during the request so the number cannot change before
            // the reply arrives; each failure branch below unlocks it again.
            setInputEnabled(accountEdit, false);
            try {
                // loginType：0 短信验证码登录，1 账号密码登录
                final String interfaceName = "http://api.example:8090/wovideo/1.1.2/userLogin";
                String[] requestKeys = {"loginType", "mobile", "code"};
                String[] requestValues = {"0", accountEdit.getText().toString(), authCodeEdit.getText().toString()};
                // 记录登录账号，登录成功之后保存到用户信息中
                loginAccount = accountEdit.getText().toString();
                // 发送登录请求
                httpRequester.postSignedParams(interfaceName, requestKeys, requestValues, true, new LoginCallback() {
                    @Override
                    public void onResponse(Object object) {
                        handleLogin((LoginData) object);
                    }

                    @Override
                    public void onError(Call call, Exception e) {
                        Toast.makeText(LoginActivity.this, getString(R.string.connect_error_tips), Toast.LENGTH_SHORT)
                                .show();
                        // While a countdown runs the field stays locked; msgCountdownEnd unlocks
                        // it when the countdown finishes.
                        if (countdownTimer == null) {
                            setInputEnabled(accountEdit, true);
                        }
                    }

                    public void handleLogin(LoginData datas) {
                        if (datas != null) {
                            if (!TextUtils.isEmpty(datas.getMessage())) {
                                Toast.makeText(LoginActivity.this, datas.getMessage(), Toast.LENGTH_SHORT).show();
                            } else {
                                Toast.makeText(LoginActivity.this, getString(R.string.connect_error_tips),
                                        Toast.LENGTH_SHORT).show();
                            }

                            // After status "0" the screen stays open until fetchUserInfo finishes,
                            // which posts msgFinish from both its success and its error path.
                            if ("0".equals(datas.getStatus())) {
                                WOTVApplication.getInstance().getUserInfo().setUserId(datas.getUserId());
                                saveLoginState();
                                fetchUserInfo();
                            } else if (countdownTimer == null) {
                                setInputEnabled(accountEdit, true);
                            }
                        } else {
                            Toast.makeText(LoginActivity.this, getString(R.string.connect_error_tips),
                                    Toast.LENGTH_SHORT).show();
                            if (countdownTimer == null) {
                                setInputEnabled(accountEdit, true);
                            }
                        }
                    }
                });

            } catch (Exception e) {
                CrashHandler.getInstance().recordException(logTag, e);
            }
        }
    }

    /**
     * Stores the mode as the enum ordinal in string form, so account login saves "5" and SMS login
     * saves "1". The nickname starts as the trimmed account and may later be replaced by
     * fetchUserInfo. Exceptions, such as a NullPointerException when loginAccount is null, are
     * only printed.
     */
    private void saveLoginState() {
        try {
            // 全局存储用户信息
            // 记录登录方式
            WOTVApplication.getInstance().getUserInfo().setLoginType(loginType + "");
            // 记录用户已经登录
            WOTVApplication.getInstance().getUserInfo().setLogin(true);
            // 记录手机号码
            WOTVApplication.getInstance().getUserInfo().setMobile(loginAccount.trim());
            // 记录昵称
            WOTVApplication.getInstance().getUserInfo().setNickName(loginAccount.trim());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Sends a request only when a user id is stored and the login flag is set, both written just
     * before by the SMS login callback. Otherwise no request is sent and no msgFinish is posted.
     */
    private void fetchUserInfo() {
        if (!TextUtils.isEmpty(WOTVApplication.getInstance().getUserInfo().getUserId())
                && WOTVApplication.getInstance().getUserInfo().isLogin()) {
            final String interfaceName = "http://api.example:8090/wovideo/1.2.0/gainUserInfo";
            String[] requestKeys = {"userId"};
            String[] requestValues = {WOTVApplication.getInstance().getUserInfo().getUserId()};
            try {
                httpRequester.postSignedParams(interfaceName, requestKeys, requestValues, true,
                        new UserInfoCallback() {
                            @Override
                            public void onResponse(Object object) {
                                handleUserInfo((UserInfoDatas) object);
                            }

                            @Override
                            public void onError(Call call, Exception e) {
                                // The login is already recorded, so a failed profile request still
                                // closes the screen.
                                uiHandler.sendEmptyMessage(msgFinish);
                            }

                            public void handleUserInfo(UserInfoDatas datas) {
                                if (datas != null) {
                                    if (datas.getUserInfoItem() != null) {
                                        WOTVApplication.getInstance().getUserInfo().setHeadPhoto(datas.getUserInfoItem().getUserHeadPhoto());
                                        // A server sex value of "0" becomes "男" locally; any other
                                        // value, including null, becomes "女".
                                        if ("0".equals(datas.getUserInfoItem().getSex())) {
                                            WOTVApplication.getInstance().getUserInfo().setSex("男");
                                        } else {
                                            WOTVApplication.getInstance().getUserInfo().setSex("女");
                                        }
                                        WOTVApplication.getInstance().getUserInfo().setMobile(datas.getUserInfoItem().getPhone());
                                        // The nickname arrives URL-encoded and is decoded with
                                        // Encoding.CHARSET, which also turns "+" into a space, so
                                        // "a+b" becomes "a b". If the charset is unsupported, the
                                        // nickname set by saveLoginState stays in place.
                                        try {
                                            WOTVApplication.getInstance().getUserInfo()
                                                    .setNickName(URLDecoder.decode(datas.getUserInfoItem().getNickName(), Encoding.CHARSET));
                                        } catch (UnsupportedEncodingException e) {
                                            e.printStackTrace();
                                        }

                                    }
                                }
                                // 更新登录信息后，销毁当前界面
                                uiHandler.sendEmptyMessage(msgFinish);
                            }
                        });

            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    // 请求短信验证码
    private void requestSmsCode() {
        // This check is stricter than the ones in the login paths: the number must also pass
        // isElevenDigits before a code is requested.
        if ("".equals(accountEdit.getText().toString())) {
            Toast.makeText(LoginActivity.this, getString(R.string.login_account_tips), Toast.LENGTH_SHORT).show();
        } else if (!DeviceInfoUtils.isElevenDigits(accountEdit.getText().toString())) {
            Toast.makeText(LoginActivity.this, getString(R.string.login_mobile_phone_error_tips), Toast.LENGTH_SHORT)
                    .show();
        } else {
            // The number is locked from the request onward. On success startCountdown keeps it
            // locked; on any failure it is unlocked again.
            setInputEnabled(accountEdit, false);
            // mobile：手机号码
            // itemName：wotv
            // type：验证码类型，这里为01
            final String smsCodeInterface = "http://api.example:8090/wovideo/1.1.2/sendMessage";

            String[] requestKeys = {"mobile", "itemName", "type"};
            String[] requestValues = {accountEdit.getText().toString(), "wotv", "01"};

            try {
                httpRequester.postSignedParams(smsCodeInterface, requestKeys, requestValues, true, new BaseBeanCallback() {
                    @Override
                    public void onResponse(Object object) {
                        handleSmsResult((BaseBean) object);
                    }

                    @Override
                    public void onError(Call call, Exception e) {
                        Toast.makeText(LoginActivity.this, getString(R.string.login_obtain_code_failure_tips),
                                Toast.LENGTH_SHORT).show();
                        setInputEnabled(accountEdit, true);
                    }

                    public void handleSmsResult(BaseBean bean) {
                        if (bean != null) {
                            if (!TextUtils.isEmpty(bean.getMessage())) {
                                Toast.makeText(LoginActivity.this, bean.getMessage(), Toast.LENGTH_SHORT).show();
                            } else {
                                Toast.makeText(LoginActivity.this, getString(R.string.connect_error_tips),
                                        Toast.LENGTH_SHORT).show();
                            }
                            // Status "0" starts the countdown. Any other status, or a null reply,
                            // unlocks the number so the user can correct it.
                            if ("0".equals(bean.getStatus())) {
                                // 开始倒计时，期间不可再次获取验证码
                                startCountdown();
                            } else {
                                setInputEnabled(accountEdit, true);
                            }
                        } else {
                            setInputEnabled(accountEdit, true);
                        }
                    }
                });

            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    // 验证码获取成功后，启动定时器进入短信验证码获取倒计时
    private void startCountdown() {
        // The get-code button and the number stay disabled and grey until msgCountdownEnd restores
        // them.
        authCodeText.setClickable(false);
        setInputEnabled(accountEdit, false);
        authBottomLine.setBackgroundColor(getResources().getColor(R.color.login_btn_gray_color));
        authCodeText.setTextColor(getResources().getColor(R.color.login_btn_gray_color));
        // An existing timer and task are reused, so a second call while counting neither schedules
        // another task nor resets the count.
        if (countdownTimer == null) {
            countdownTimer = new Timer();
        }
        if (countdownTask == null) {
            countdownTask = new TimerTask() {
                @Override
                public void run() {
                    // Runs at once and then every second on the timer thread, which must not touch
                    // views, so it only posts messages. Starting from 60, it posts ticks at 0 s
                    // through 59 s while counting down. On the run at 60 s the count is 0, and
                    // stopCountdown ends the countdown.
                    if (countdownSeconds == 0) {
                        stopCountdown();
                    } else {
                        uiHandler.sendEmptyMessage(msgCountdownTick);
                        countdownSeconds--;
                    }
                }
            };

            countdownTimer.schedule(countdownTask, 0, ONE_SECOND_MILLIS);
        }
    }

    /**
     * Synchronized because it is called both from the timer thread and from onDestroy on the main
     * thread. It always posts msgCountdownEnd, even when no countdown is running, and resets the
     * count to 60 for the next request.
     */
    private synchronized void stopCountdown() {
        uiHandler.sendEmptyMessage(msgCountdownEnd);
        if (countdownTimer != null) {
            countdownTimer.cancel();
            countdownTimer = null;
            countdownTask.cancel();
            countdownTask = null;
            countdownSeconds = 60;
        }
    }

    // 设置输入框是否可编辑
    private void setInputEnabled(EditText editText, boolean enabled) {

        // All four flags are set together, so a disabled field neither takes focus by key or touch
        // nor reacts to clicks.
        editText.setFocusable(enabled);
        editText.setClickable(enabled);
        editText.setEnabled(enabled);
        editText.setFocusableInTouchMode(enabled);
    }

    @Override
    protected void onDestroy() {
        // Cancelling the timer here stops the timer thread from posting ticks after the screen is
        // gone.
        stopCountdown();
        // 注销短信广播接收器
        if (smsReceiver != null) {
            unregisterReceiver(smsReceiver);
        }
        super.onDestroy();
    }

    /**
     * Message kinds posted to uiHandler; they must stay distinct from msgCountdownTick because
     * handleMessage switches on their values.
     */
    private final int msgCountdownEnd = 2;
    private final int msgFinish = 3;
    /**
     * Created on the main thread together with the activity, so its messages are handled there;
     * this is how the timer thread's ticks reach the views.
     */
    private Handler uiHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
            case msgCountdownTick:
                // Shows the counter as it stands when the message is handled, followed by "S".
                authCodeText.setText(countdownSeconds + "S");
                break;
            case msgCountdownEnd:
                // 恢复获取验证码按钮
                authBottomLine.setBackgroundColor(getResources().getColor(R.color.common_blue));
                authCodeText.setTextColor(getResources().getColor(R.color.common_blue));
                authCodeText.setClickable(true);
                authCodeText.setText(getResources().getText(R.string.login_auth_code));
                // Once a countdown has started, the account field is unlocked only here.
                setInputEnabled(accountEdit, true);
                break;
            case msgFinish:
                // 销毁当前界面
                finish();
                break;
            default:
                break;
            }
        }
    };

    @Override
    public void setCodeValue(String code) {
        // Called by the SMS receiver; only a non-empty value of exactly six characters gets past
        // these checks.
        if (!TextUtils.isEmpty(code)) {
            if (code.length() == 6) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                    }
                });
            }
        }
    }

    /**
     * Starts the platform's authorization, whose outcome reaches oauthListener once
     * onActivityResult has forwarded the returned result to the SDK.
     */
    private void startOauth(SHARE_MEDIA platform) {
        shareApi.doOauthVerify(LoginActivity.this, platform, oauthListener);
    }

    /**
     * Revokes the stored authorization for the platform and reports the outcome through
     * deleteAuthListener.
     */
    private void deleteOauth(SHARE_MEDIA platform) {
        shareApi.deleteOauth(LoginActivity.this, platform, deleteAuthListener);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        LogUtils.log("auth", "on activity re 2");
        // The platform's authorization screens return here, and the SDK needs this forwarded
        // result to complete the flow and call its listeners.
        shareApi.onActivityResult(requestCode, resultCode, data);
        LogUtils.log("auth", "on activity re 3");
    }

    /**
     * Public and taking a View, the form Android requires for a click handler named in a layout;
     * it closes the screen without logging in.
     */
    public void pageBack(View view) {
        finish();
    }

    /**
     * Ordinals serve as login modes and are stored as strings in user info, so reordering or
     * inserting constants changes the saved values: BROWSE is 0, AUTH 1, QQ 2, WEIXIN 3, SINA 4
     * and ACCOUNT 5.
     */
    private enum LoginType {
        LOGIN_TYPE_BROWSE, LOGIN_TYPE_AUTH, LOGIN_TYPE_QQ, LOGIN_TYPE_WEIXIN, LOGIN_TYPE_SINA, LOGIN_TYPE_ACCOUNT
    }

    /**
     * Handles the first third-party step. On success the platform user id becomes loginAccount and
     * the profile is requested; on error or cancel the mode falls back to previousLoginType. Each
     * outcome makes the platform's button clickable again.
     */
    private UMAuthListener oauthListener = new UMAuthListener() {
        @Override
        public void onComplete(SHARE_MEDIA platform, int action, Map<String, String> data) {

            Toast.makeText(getApplicationContext(), "授权成功", Toast.LENGTH_SHORT).show();

            if (platform == SHARE_MEDIA.WEIXIN) {
                // WeChat reports its user id under "openid", while QQ and Sina use "uid"; a
                // missing key leaves loginAccount null.
                loginAccount = data.get("openid");
            } else {
                loginAccount = data.get("uid");
            }

            // 授权结果中含有令牌，只记录字段名
            LogUtils.log(logTag, "" + platform + ":" + data.keySet());

            // The profile request is asynchronous; userInfoAuthListener continues from here and
            // reads the loginAccount set above.
            shareApi.getPlatformInfo(LoginActivity.this, platform, userInfoAuthListener);
            if (platform == SHARE_MEDIA.QQ) {
                qqButton.setClickable(true);
            } else if (platform == SHARE_MEDIA.WEIXIN) {
                weixinButton.setClickable(true);
            } else if (platform == SHARE_MEDIA.SINA) {
                sinaButton.setClickable(true);
            }
        }

        @Override
        public void onError(SHARE_MEDIA platform, int action, Throwable t) {
            Toast.makeText(getApplicationContext(), "授权失败", Toast.LENGTH_SHORT).show();
            // Restoring the saved mode makes the login button and the mode toggle respond again.
            loginType = previousLoginType;

            if (platform == SHARE_MEDIA.QQ) {
                qqButton.setClickable(true);
            } else if (platform == SHARE_MEDIA.WEIXIN) {
                weixinButton.setClickable(true);
            } else if (platform == SHARE_MEDIA.SINA) {
                sinaButton.setClickable(true);
            }
        }

        @Override
        public void onCancel(SHARE_MEDIA platform, int action) {
            Toast.makeText(getApplicationContext(), "取消授权", Toast.LENGTH_SHORT).show();
            loginType = previousLoginType;

            if (platform == SHARE_MEDIA.QQ) {
                qqButton.setClickable(true);
            } else if (platform == SHARE_MEDIA.WEIXIN) {
                weixinButton.setClickable(true);
            } else if (platform == SHARE_MEDIA.SINA) {
                sinaButton.setClickable(true);
            }
        }

    };


    /**
     * Second third-party step: maps the platform's profile fields onto the server's form and posts
     * the third-party login, which closes the screen on success.
     */
    private UMAuthListener userInfoAuthListener = new UMAuthListener() {
        @Override
        public void onComplete(SHARE_MEDIA platform, int action, Map<String, String> data) {
            // 平台信息中可能含有令牌，只记录字段名
            LogUtils.log(logTag, "" + platform + ":" + data.keySet());
            // Defaults for fields the platform omits: empty nickname and photo, sex "0", and
            // channel "02".
            String nickName = "";
            String headPhotoUrl = "";
            String sex = "0";
            String token = "02";
            if (platform == SHARE_MEDIA.QQ) {
                token = "02";

                if (!TextUtils.isEmpty(data.get("screen_name"))) {
                    nickName = data.get("screen_name");
                }

                // Each platform encodes sex differently, and all are mapped to "0" or "1". QQ's
                // "男", WeChat's "1" and Sina's "m" become "0"; any other non-empty value becomes
                // "1".
                if (!TextUtils.isEmpty(data.get("gender"))) {
                    if ("男".equals(data.get("gender"))) {
                        sex = "0";
                    } else {
                        sex = "1";
                    }

                }

                if (!TextUtils.isEmpty(data.get("profile_image_url"))) {
                    headPhotoUrl = data.get("profile_image_url");
                }
            } else if (platform == SHARE_MEDIA.WEIXIN) {
                token = "03";

                if (!TextUtils.isEmpty(data.get("nickname"))) {
                    nickName = data.get("nickname");
                }

                if (!TextUtils.isEmpty(data.get("sex"))) {
                    if ("1".equals(data.get("sex"))) {
                        sex = "0";
                    } else {
                        sex = "1";
                    }
                }

                if (!TextUtils.isEmpty(data.get("headimgurl"))) {
                    headPhotoUrl = data.get("headimgurl");
                }
            } else if (platform == SHARE_MEDIA.SINA) {
                token = "04";
                // Sina returns its profile as a JSON string under "result". getString throws when
                // a key is missing, so parsing stops at that point and keeps the fields read so
                // far, with defaults for the rest.
                String result = data.get("result");
                try {
                    JSONObject js = new JSONObject(result);
                    if (!TextUtils.isEmpty(js.getString("screen_name"))) {
                        nickName = js.getString("screen_name");
                    }

                    if (!TextUtils.isEmpty(js.getString("gender"))) {
                        if ("m".equals(js.getString("gender"))) {
                            sex = "0";
                        } else {
                            sex = "1";
                        }

                    }

                    if (!TextUtils.isEmpty(js.getString("profile_image_url"))) {
                        headPhotoUrl = js.getString("profile_image_url");
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            // The nickname travels in its own key and value arrays, apart from the other four
            // fields; each pair of arrays matches keys to values by position.
            final String oauthKeys[] = {"userId", "userChannel", "sex", "userHeadPhoto"};
            String oauthValues[] = {loginAccount, token, sex, headPhotoUrl};
            final String nameKeys[] = {"nickName"};
            String nameValues[] = {nickName};

            LogUtils.log(logTag, "userId:" + loginAccount);
            LogUtils.log(logTag, "userChannel:" + token);
            LogUtils.log(logTag, "sex:" + sex);
            LogUtils.log(logTag, "userHeadPhoto:" + headPhotoUrl);
            LogUtils.log(logTag, "nickName:" + nickName);

            try {
                httpRequester.postEncryptedParams("http://api.example:8090/wovideo/1.1.2/thirdPartyLogin",
                        oauthKeys, oauthValues, nameKeys, nameValues,
                        true, new UmAuthCallback() {
                            @Override
                            public void onResponse(Object object) {
                                handleUmAuth((UmAuthData) object);
                            }

                            @Override
                            public void onError(Call call, Exception e) {
                                Toast.makeText(LoginActivity.this, getString(R.string.connect_error_tips), Toast.LENGTH_SHORT).show();
                            }

                            public void handleUmAuth(UmAuthData datas) {
                                // Success requires a reply that carries a user info object. The
                                // server's sex, photo and nickname then replace the local values,
                                // while user id and mobile replace them only when non-empty.
                                if (datas != null && datas.getUserInfo() != null) {
                                    WOTVApplication.getInstance().getUserInfo().setHeadPhoto(datas.getUserInfo().getUserHeadPhoto());
                                    if ("0".equals(datas.getUserInfo().getSex())) {
                                        WOTVApplication.getInstance().getUserInfo().setSex("男");
                                    } else {
                                        WOTVApplication.getInstance().getUserInfo().setSex("女");
                                    }
                                    try {
                                        if (!TextUtils.isEmpty(datas.getUserInfo().getNickName())) {
                                            WOTVApplication.getInstance().getUserInfo().setNickName(URLDecoder.decode(datas.getUserInfo().getNickName(), Encoding.CHARSET));
                                        }
                                    } catch (UnsupportedEncodingException e) {
                                        e.printStackTrace();
                                    }
                                    WOTVApplication.getInstance().getUserInfo().setLogin(true);
                                    if (!TextUtils.isEmpty(datas.getUserInfo().getUserId())) {
                                        WOTVApplication.getInstance().getUserInfo().setUserId(datas.getUserInfo().getUserId());
                                        LogUtils.log(logTag, "userId:" + datas.getUserInfo().getUserId());
                                    }
                                    // loginType still holds the platform's ordinal here, so QQ
                                    // login stores "2", WeChat "3" and Sina "4".
                                    WOTVApplication.getInstance().getUserInfo().setLoginType(loginType + "");
                                    if (!TextUtils.isEmpty(datas.getUserInfo().getMobile())) {
                                        WOTVApplication.getInstance().getUserInfo().setMobile(datas.getUserInfo().getMobile());
                                    }
                                    uiHandler.sendEmptyMessage(msgFinish);
                                } else {
                                    Toast.makeText(LoginActivity.this, "提交授权信息失败", Toast.LENGTH_SHORT).show();
                                }
                            }
                        });
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        public void onError(SHARE_MEDIA platform, int action, Throwable t) {
            Toast.makeText(getApplicationContext(), "获取平台信息失败", Toast.LENGTH_SHORT).show();
            // Falls back to the saved mode; the platform button was already made clickable when
            // authorization completed.
            loginType = previousLoginType;

        }

        @Override
        public void onCancel(SHARE_MEDIA platform, int action) {
            Toast.makeText(getApplicationContext(), "取消获取平台信息", Toast.LENGTH_SHORT).show();
            loginType = previousLoginType;

        }

    };


    /**
     * Listener for deleteOauth; each outcome only shows an English toast.
     */
    private UMAuthListener deleteAuthListener = new UMAuthListener() {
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


}
