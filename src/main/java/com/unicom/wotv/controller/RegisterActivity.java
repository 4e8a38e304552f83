/*
 * Registers an account by phone number: the user asks for an SMS code, enters it with a password
 * typed twice, and submits everything in one POST. Asking for a code validates the number, locks
 * the phone field, and fires a user check and a send-code request. When the send-code request
 * succeeds, a countdown starts. A java.util.Timer thread lowers timeValue once per second and
 * posts messages to mHandler, which updates the button on the main thread. At zero, stopTimer
 * posts the message that restores the button and unlocks the field, and it resets the counter.
 * Submitting finishes the screen when the server answers status "0", and onDestroy stops any
 * running countdown.
 */
package com.unicom.wotv.controller;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.unicom.wotv.R;
import com.unicom.wotv.base.WOTVBaseActivity;
import com.unicom.wotv.bean.network.DefaultBackData;
import com.unicom.wotv.network.HttpUtils;
import com.unicom.wotv.network.callback.DefaultCallback;
import com.unicom.wotv.utils.Util;

import java.util.Timer;
import java.util.TimerTask;

import okhttp3.Call;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.activity_register)
public class RegisterActivity extends WOTVBaseActivity {

    @ViewInject(R.id.common_top_bar_title_tv)
    private TextView mTitleView;

    @ViewInject(R.id.register_input_phone_et)
    private EditText mUserAuthAccountEt;

    @ViewInject(R.id.register_input_code_et)
    private EditText mCodeEt;

    @ViewInject(R.id.register_input_password_et)
    private EditText mPasswordEt;

    @ViewInject(R.id.register_input_password_again_et)
    private EditText mPasswordAgainEt;


    @ViewInject(R.id.register_auth_tv)
    private TextView mUserAuthCodeBtn;

    @ViewInject(R.id.register_auth_tv_bottom_view)
    private View authBottomView;

    /**
     * Created lazily in initTimer and both set to null in stopTimer, so they are either both set
     * or both null; a later countdown builds fresh instances.
     */
    private Timer mTimer;
    private TimerTask mTimerTask;
    /**
     * Tick period in milliseconds, so timeValue counts seconds.
     */
    private static final int PERIOD = 1000;
    /**
     * Message codes handled by mHandler; START_TIMERTASK and END_TIMERTASK are sent from the Timer
     * thread.
     */
    private final int START_TIMERTASK = 1;
    private final int END_TIMERTASK = 2;
    private final int START_MAIN_ACTIVITY = 3;

    private HttpUtils mHttpUtils;

    /**
     * Seconds left. Each tick shows the current value and then decrements it, so the button reads
     * "60S" down to "1S" over 60 ticks. The 61st tick, about 60 s after the start, finds 0 and
     * calls stopTimer, which puts the value back to 60.
     */
    private int timeValue = 60;

    /**
     * This field is initialised while the activity is constructed on the main thread, so messages
     * are handled there. That is why the Timer thread posts messages here instead of touching
     * views.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case START_TIMERTASK:
                    mUserAuthCodeBtn.setText(timeValue + "S");
                    break;
                // Undoes everything initTimer changed: the blue colours, clickability, the
                // original button text and the editable phone field.
                case END_TIMERTASK:
                    authBottomView.setBackgroundColor(getResources().getColor(R.color.common_blue));
                    mUserAuthCodeBtn.setTextColor(getResources().getColor(R.color.common_blue));
                    mUserAuthCodeBtn.setClickable(true);
                    mUserAuthCodeBtn.setText(getResources().getText(R.string.login_auth_code));
                    setEditTextEditStatus(mUserAuthAccountEt, true);
                    break;
                case START_MAIN_ACTIVITY:
                    finish();
                    break;
            }
        }
    };


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initView();
    }

    private void initView() {
        mTitleView.setText(getString(R.string.register_tips));
        mHttpUtils = new HttpUtils(this);
    }

    /**
     * Disables and greys the code button and locks the phone field. A task is scheduled only when
     * none exists, so repeated calls during a countdown do not start a second one. With a delay of
     * 0, the first tick runs at once.
     */
    private void initTimer() {
        mUserAuthCodeBtn.setClickable(false);
        setEditTextEditStatus(mUserAuthAccountEt, false);
        authBottomView.setBackgroundColor(getResources().getColor(R.color.login_btn_gray_color));
        mUserAuthCodeBtn.setTextColor(getResources().getColor(R.color.login_btn_gray_color));
        if (mTimer == null) {
            mTimer = new Timer();
        }

        if (mTimerTask == null) {
            mTimerTask = new TimerTask() {
                @Override
                public void run() {
                    // Runs on the Timer thread. When the count is used up it stops itself here;
                    // otherwise it shows the value and then decrements it.
                    if (timeValue == 0) {
                        stopTimer();
                    } else {
                        mHandler.sendEmptyMessage(START_TIMERTASK);
                        timeValue--;
                    }
                }
            };
            mTimer.schedule(mTimerTask, 0, PERIOD);
        }
    }

    /**
     * Synchronized because it is called both from the Timer thread and from onDestroy on the main
     * thread. It always posts END_TIMERTASK, even when no countdown is running. The counter is
     * reset only if a timer existed, which relies on mTimerTask being set whenever mTimer is.
     */
    private synchronized void stopTimer() {
        mHandler.sendEmptyMessage(END_TIMERTASK);
        if (mTimer != null) {
            mTimer.cancel();
            mTimer = null;
            mTimerTask.cancel();
            mTimerTask = null;
            timeValue = 60;
        }
    }

    /**
     * Posts only for a non-empty trimmed value that Util.isPhone accepts. If the response has
     * status "true" and a message, the message is shown and the phone field is cleared.
     */
    private void checkPhone() {
        if (!TextUtils.isEmpty(mUserAuthAccountEt.getText().toString().trim()) && Util.isPhone(mUserAuthAccountEt.getText().toString().trim())) {
            String[] keys = {"mobile"};
            String[] values = {mUserAuthAccountEt.getText().toString().trim()};
            try {
                mHttpUtils.post("http://203.0.113.10:8090/wovideo/1.1.2/checkUser", keys, values, true, new DefaultCallback() {
                    @Override
                    public void onError(Call call, Exception e) {

                    }

                    @Override
                    public void onResponse(DefaultBackData response) {
                        if ("true".equals(response.getStatus())) {
                            if (!TextUtils.isEmpty(response.getMessage())) {
                                Toast.makeText(RegisterActivity.this, response.getMessage(), Toast.LENGTH_SHORT).show();
                                mUserAuthAccountEt.setText("");
                            }
                        }
                    }
                });
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Event(R.id.register_submit_tv)
    private void submitRegister(View v) {

        // These checks compare the raw, untrimmed text with "", so input made only of spaces
        // passes them.
        if ("".equals(mUserAuthAccountEt.getText().toString())) {
            Toast.makeText(this, getString(R.string.login_account_tips), Toast.LENGTH_SHORT).show();
            return;
        }

        if ("".equals(mCodeEt.getText().toString())) {
            Toast.makeText(this, getString(R.string.login_password_tips_auth), Toast.LENGTH_SHORT).show();
            return;
        }

        if ("".equals(mPasswordEt.getText().toString())) {
            Toast.makeText(this, getString(R.string.register_password_tips), Toast.LENGTH_SHORT).show();
            return;
        }

        if ("".equals(mPasswordAgainEt.getText().toString())) {
            Toast.makeText(this, getString(R.string.register_password_again_tips), Toast.LENGTH_SHORT).show();
            return;
        }

        // An exact, case-sensitive comparison of the two password entries.
        if (!mPasswordEt.getText().toString().equals(mPasswordAgainEt.getText().toString())) {
            Toast.makeText(this, getString(R.string.register_password_again_error_tips), Toast.LENGTH_SHORT).show();
            return;
        }

        // Keys and values are matched by index, so both arrays must stay in the same order;
        // userChannel is always sent as "00".
        String[] keys = {"mobile", "userChannel", "userPassword", "code"};
        String[] values = {mUserAuthAccountEt.getText().toString(), "00", mPasswordEt.getText().toString(), mCodeEt.getText().toString()};
        try {
            mHttpUtils.post("http://203.0.113.10:8090/wovideo/1.1.2/register", keys, values, true, new DefaultCallback() {
                @Override
                public void onError(Call call, Exception e) {
                    Toast.makeText(RegisterActivity.this, getString(R.string.connect_error_tips), Toast.LENGTH_SHORT).show();
                }

                @Override
                public void onResponse(DefaultBackData response) {
                    if (response != null) {
                        if (!TextUtils.isEmpty(response.getMessage())) {
                            Toast.makeText(RegisterActivity.this, response.getMessage(), Toast.LENGTH_SHORT).show();
                        } else {
                            Toast.makeText(RegisterActivity.this, getString(R.string.connect_error_tips), Toast.LENGTH_SHORT).show();
                        }
                        // Only status "0" closes the screen. Any other status leaves the form as
                        // it is after the message is shown.
                        if ("0".equals(response.getStatus())) {
                            pageBack(null);
                        }
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Event(R.id.register_auth_tv)
    private void getAuthCodeFromRemote(View view) {

        // The same non-empty and Util.isPhone checks as checkPhone, but on untrimmed text, so a
        // number with surrounding spaces is rejected here with a toast.
        if ("".equals(mUserAuthAccountEt.getText().toString())) {
            Toast.makeText(this, getString(R.string.login_account_tips), Toast.LENGTH_SHORT).show();
            return;
        }

        if (!Util.isPhone(mUserAuthAccountEt.getText().toString())) {
            Toast.makeText(this, getString(R.string.login_mobile_phone_error_tips), Toast.LENGTH_SHORT).show();
            return;
        }

        // The field stays locked until the send-code request fails or the countdown ends.
        // checkPhone and the send-code post are both started without waiting, so their responses
        // can arrive in either order.
        setEditTextEditStatus(mUserAuthAccountEt, false);
        checkPhone();
        String[] keys = {"mobile", "itemName", "type"};
        String[] values = {mUserAuthAccountEt.getText().toString(), "wotv", "00"};
        try {
            // Uses its own HttpUtils instance rather than mHttpUtils, which checkPhone uses for
            // its request.
            HttpUtils httpUtils = new HttpUtils(this);
            httpUtils.post("http://203.0.113.10:8090/wovideo/1.1.2/sendMessage", keys, values, true, new DefaultCallback() {
                @Override
                public void onError(Call call, Exception e) {
                    Toast.makeText(RegisterActivity.this, getString(R.string.login_obtain_code_failure_tips), Toast.LENGTH_SHORT).show();
                    setEditTextEditStatus(mUserAuthAccountEt, true);
                }

                @Override
                public void onResponse(DefaultBackData response) {
                    if (response != null) {
                        if (!TextUtils.isEmpty(response.getMessage())) {
                            Toast.makeText(RegisterActivity.this, response.getMessage(), Toast.LENGTH_SHORT).show();
                        } else {
                            Toast.makeText(RegisterActivity.this, getString(R.string.connect_error_tips), Toast.LENGTH_SHORT).show();
                        }
                        // Status "0" starts the countdown, and initTimer keeps the field locked.
                        // Any other status unlocks the field so the number can be changed.
                        if ("0".equals(response.getStatus())) {
                            initTimer();
                        } else {
                            setEditTextEditStatus(mUserAuthAccountEt, true);
                        }
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
            setEditTextEditStatus(mUserAuthAccountEt, true);
        }
    }

    /**
     * Takes a View so it has the shape of a click handler; submitRegister calls it with null.
     */
    public void pageBack(View view) {
        finish();
    }

    /**
     * @param view    待设置的edittext控件
     * @param ifFocus 是否能编辑
     */
    private void setEditTextEditStatus(EditText view, boolean ifFocus) {
        view.setFocusable(ifFocus);
        view.setClickable(ifFocus);
        view.setEnabled(ifFocus);
        view.setFocusableInTouchMode(ifFocus);
    }

    @Override
    protected void onDestroy() {
        // Cancels the Timer so its thread stops posting ticks after the screen is gone. This is
        // called even when no countdown is running.
        stopTimer();
        super.onDestroy();
    }
}
