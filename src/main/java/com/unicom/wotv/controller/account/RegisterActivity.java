/*
 * Drives phone-number registration: the user requests an SMS code, must wait out a 60-second
 * countdown before asking again, then submits the number, the code and a password typed twice.
 * Clicking the code button validates the number, then sends a registration check and a code
 * request without waiting for either. A successful code reply starts a Timer whose background task
 * posts messages to the main-thread handler, which redraws the button. The countdown fields
 * (timer, timerTask, countdownSeconds) are shared between the UI thread and the Timer thread, and
 * starting and stopping are synchronized on the activity. onDestroy stops the countdown so the
 * timer thread does not outlive the screen.
 */
package com.unicom.wotv.controller.account;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.unicom.wotv.R;
import com.unicom.wotv.http.callback.BaseBeanCallback;
import com.unicom.wotv.http.HttpRequester;
import com.unicom.wotv.base.WOTVBaseActivity;
import com.unicom.wotv.bean.network.BaseBean;
import com.unicom.wotv.utils.DeviceInfoUtils;

import java.util.Timer;
import java.util.TimerTask;

import okhttp3.Call;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.activity_register)
public class RegisterActivity extends WOTVBaseActivity {
    @ViewInject(R.id.register_input_phone_et)
    private EditText phoneInput;
    @ViewInject(R.id.register_input_code_et)
    private EditText codeInput;
    @ViewInject(R.id.register_input_password_et)
    private EditText passwordInput;
    @ViewInject(R.id.register_input_password_again_et)
    private EditText passwordAgainInput;
    @ViewInject(R.id.common_top_bar_title_tv)
    private TextView titleText;
    @ViewInject(R.id.register_auth_tv)
    private TextView authText;
    @ViewInject(R.id.register_auth_tv_bottom_view)
    private View authBottomView;

    /**
     * Period of the countdown Timer in milliseconds, so there is one tick per second.
     */
    private static final int intervalMillis = 1000;
    private HttpRequester requestHelper;
    private Timer timer;
    private TimerTask timerTask;
    /**
     * Message codes that the Timer task posts to handler: a tick redraws the remaining seconds,
     * and a reset restores the code button.
     */
    private final int tickMessage = 1;
    private final int resetMessage = 2;
    private final int finishMessage = 3;
    /**
     * Seconds left before the code button is usable again; it is decremented on the Timer thread
     * and set back to 60 by stopCountdown.
     */
    private int countdownSeconds = 60;
    /**
     * Created during field initialization, so it is bound to the main thread's Looper and may
     * touch views even though its messages come from the Timer thread.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case tickMessage:
                    // Reads the field when the message is handled, not when it was sent.
                    authText.setText(countdownSeconds + "S");
                    break;
                case resetMessage:
                    authBottomView.setBackgroundColor(getResources().getColor(R.color.common_blue));
                    authText.setTextColor(getResources().getColor(R.color.common_blue));
                    authText.setClickable(true);
                    authText.setText(getResources().getText(R.string.login_auth_code));
                    // There is no break here: the reset case falls through to default, which
                    // breaks, so it never reaches the finishMessage case below.
                    setInputEnabled(phoneInput, true);
                default:
                    break;
                case finishMessage:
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

        titleText.setText(getString(R.string.register_tips));
        requestHelper = new HttpRequester<>(this);
    }

    /**
     * Greys out and locks the code button and phone field, then schedules a fixed-rate task that
     * runs at once and then every second. Starting from 60, it posts 60 tick messages and calls
     * stopCountdown on the run at about the 60-second mark.
     */
    private synchronized void startCountdown() {
        authText.setClickable(false);
        setInputEnabled(phoneInput, false);
        authBottomView.setBackgroundColor(getResources().getColor(R.color.login_btn_gray_color));
        authText.setTextColor(getResources().getColor(R.color.login_btn_gray_color));
        if (timer == null) {
            timer = new Timer();
        }
        // The null check stops a second call during a running countdown from scheduling another
        // task on the same timer.
        if (timerTask == null) {
            timerTask = new TimerTask() {
                @Override
                public void run() {
                    // stopCountdown cancels this task from inside its own run, so no further runs
                    // happen.
                    if (countdownSeconds == 0) {
                        stopCountdown();
                    } else {
                        handler.sendEmptyMessage(tickMessage);
                        countdownSeconds--;
                    }
                }
            };
            timer.schedule(timerTask, 0, intervalMillis);
        }
    }

    /**
     * Called from the Timer thread when the count reaches zero and from onDestroy. The reset
     * message is posted even when no timer exists, while the count is reset only if a timer was
     * running.
     */
    private synchronized void stopCountdown() {
        handler.sendEmptyMessage(resetMessage);
        if (timer != null) {
            timer.cancel();
            timer = null;
            timerTask.cancel();
            timerTask = null;
            // Restores the start value so the next startCountdown counts a full 60 seconds.
            countdownSeconds = 60;
        }
    }

    // Asks the server whether the number is already registered; clears the input if so.
    private void checkUserExists() {
        // Runs only for a non-blank number of eleven digits after trimming; any other input sends
        // nothing.
        if(!TextUtils.isEmpty(phoneInput.getText().toString().trim()) && DeviceInfoUtils.isElevenDigits(phoneInput.getText().toString().trim())){
            String[] param = new String[]{"mobile"};
            String[] value = new String[]{phoneInput.getText().toString().trim()};
            try {
                requestHelper.postSignedParams("http://tv.example:8090/wovideo/1.1.2/checkUser", param, value, true, new BaseBeanCallback() {
                    @Override
                    public void onResponse(Object response) {
                        handleResult((BaseBean) response);
                    }

                    // Network errors are ignored here, so a failed check leaves the number in
                    // place.
                    @Override
                    public void onError(Call call, Exception e) {
                    }

                    public void handleResult(BaseBean response) {
                        try {
                            handleCheckUserResult(response);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
    private void handleCheckUserResult(BaseBean response) throws Exception{
        // Status "true" is taken to mean the number is already in use, and the field is cleared
        // only when the server also supplied a message. A null response throws here and is caught
        // in handleResult.
        if("true".equals(response.getStatus())){
            if(!TextUtils.isEmpty(response.getMessage())){
                Toast.makeText(RegisterActivity.this, response.getMessage(), Toast.LENGTH_SHORT).show();
                phoneInput.setText("");
            }
        }
    }

    /**
     * Checks the fields in the order phone, code, password, confirmation, then checks that the
     * passwords match, stopping at the first failure with its own toast. Empty means exactly "",
     * so input made only of spaces passes.
     */
    @Event(value = R.id.register_submit_tv)
    private void submitRegister(View view) {
        if ("".equals(phoneInput.getText().toString())) {
            Toast.makeText(this, getString(R.string.login_account_tips), Toast.LENGTH_SHORT).show();
        } else if ("".equals(codeInput.getText().toString())) {
            Toast.makeText(this, getString(R.string.login_password_tips_auth), Toast.LENGTH_SHORT).show();
        } else if ("".equals(passwordInput.getText().toString())) {
            Toast.makeText(this, getString(R.string.register_password_tips), Toast.LENGTH_SHORT).show();
        } else if ("".equals(passwordAgainInput.getText().toString())) {
            Toast.makeText(this, getString(R.string.register_password_again_tips), Toast.LENGTH_SHORT).show();
        } else if (!passwordInput.getText().toString().equals(passwordAgainInput.getText().toString())) {
            Toast.makeText(this, getString(R.string.register_password_again_error_tips), Toast.LENGTH_SHORT).show();
        } else {
            String[] param = new String[]{"mobile", "userChannel", "userPassword", "code"};
            // userChannel is always sent as "00"; each value sits at the same index as its name in
            // param.
            String[] value = new String[]{phoneInput.getText().toString(), "00", passwordInput.getText().toString(), codeInput.getText().toString()};
            try {
                requestHelper.postSignedParams("http://tv.example:8090/wovideo/1.1.2/register", param, value, true, new BaseBeanCallback() {
                    @Override
                    public void onResponse(Object response) {
                        handleResult((BaseBean) response);
                    }

                    @Override
                    public void onError(Call call, Exception e) {
                        Toast.makeText(RegisterActivity.this, getString(R.string.connect_error_tips), Toast.LENGTH_SHORT).show();
                    }

                    public void handleResult(BaseBean response) {
                        try {
                            handleRegisterResult(response);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
    /**
     * Shows the server message, or a generic connection-error text when it is empty, and closes
     * the screen only on status "0". A null response does nothing.
     */
    private void handleRegisterResult(BaseBean response) throws Exception {
        if(response != null){
            if(!TextUtils.isEmpty(response.getMessage())){
                Toast.makeText(RegisterActivity.this, response.getMessage(), Toast.LENGTH_SHORT).show();
            }else{
                Toast.makeText(RegisterActivity.this, getString(R.string.connect_error_tips), Toast.LENGTH_SHORT).show();
            }

            if ("0".equals(response.getStatus())) {
                pageBack(null);
            }
        }
    }

    /**
     * Requires a non-empty eleven-digit number, checked untrimmed here unlike in checkUserExists.
     * It locks the phone field, then sends the existence check and the SMS request without waiting
     * for one before the other.
     */
    @Event(value = R.id.register_auth_tv)
    private void getAuthCodeFromRemote(View view) {
        if ("".equals(phoneInput.getText().toString())) {
            Toast.makeText(this, getString(R.string.login_account_tips), Toast.LENGTH_SHORT).show();

        } else if (!DeviceInfoUtils.isElevenDigits(phoneInput.getText().toString())) {
            Toast.makeText(this, getString(R.string.login_mobile_phone_error_tips), Toast.LENGTH_SHORT).show();
        } else {
            setInputEnabled(phoneInput, false);
            // Runs asynchronously; if it later reports the number as in use, it clears the field
            // even though the code request below has already been sent.
            checkUserExists();
            String[] param = new String[]{"mobile", "itemName", "type"};
            // Type "00" marks this as a registration code request, distinct from the "02" that
            // ResetPasswordActivity sends.
            String[] value = new String[]{phoneInput.getText().toString(), "wotv", "00"};
            try {
                // This fresh local requester shadows the field, so this request does not use the
                // one built in initView.
                HttpRequester requestHelper = new HttpRequester<>(this);
                requestHelper.postSignedParams("http://tv.example:8090/wovideo/1.1.2/sendMessage", param, value, true, new BaseBeanCallback() {
                    @Override
                    public void onResponse(Object response) {
                        handleResult((BaseBean) response);
                    }

                    @Override
                    public void onError(Call call, Exception e) {
						Toast.makeText(RegisterActivity.this, getString(R.string.login_obtain_code_failure_tips), Toast.LENGTH_SHORT).show();
                        // Unlocks the field so the user can correct the number and try again.
                        setInputEnabled(phoneInput, true);
                    }

                    public void handleResult(BaseBean response) {
                        try {
                            handleAuthCodeResult(response);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
    private void handleAuthCodeResult(BaseBean response) throws Exception {
        // The field is unlocked first; on status "0", startCountdown locks it again until the
        // countdown ends.
        setInputEnabled(phoneInput, true);
        if(response != null){
            if(!TextUtils.isEmpty(response.getMessage())){
                Toast.makeText(RegisterActivity.this, response.getMessage(), Toast.LENGTH_SHORT).show();
            }else{
                Toast.makeText(RegisterActivity.this, getString(R.string.connect_error_tips), Toast.LENGTH_SHORT).show();
            }
            if ("0".equals(response.getStatus())) {
                startCountdown();
            }
        }
    }

    public void pageBack(View view) {
        finish();
    }

    /**
     * Sets all four flags together, so a disabled field can neither gain focus nor be edited, and
     * re-enabling also restores touch focus.
     */
    private void setInputEnabled(EditText et, boolean enabled) {
        et.setFocusable(enabled);
        et.setClickable(enabled);
        et.setEnabled(enabled);
        et.setFocusableInTouchMode(enabled);
    }

    @Override
    protected void onDestroy() {
        // Cancels the timer while the activity still exists, so the background task stops posting
        // to the handler.
        stopCountdown();
        super.onDestroy();
    }
}
