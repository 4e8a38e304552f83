/*
 * Sends user feedback together with a contact mobile number to a server. initView prefills the
 * mobile field and locks it when the current user's number passes the eleven-digit check. submit,
 * bound through an annotation to the submit view, checks that both fields are non-empty and then
 * sends the request. A reply with status "0" shows the server's message and clears the feedback
 * text. The user id and mobile go in one pair of name/value arrays and the feedback text in a
 * second pair, and requestWithBody receives the two pairs separately.
 */
package com.unicom.wotv.controller.main.personal;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.unicom.wotv.R;
import com.unicom.wotv.WOTVApplication;
import com.unicom.wotv.http.callback.BaseBeanCallback;
import com.unicom.wotv.http.HttpRequester;
import com.unicom.wotv.base.WOTVBaseFragment;
import com.unicom.wotv.bean.network.BaseBean;
import com.unicom.wotv.utils.DeviceInfoUtils;

import okhttp3.Call;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

/**
 * 我的 - 意见反馈
 */
@ContentView(R.layout.person_info_item_advice)
public class FragmentCenterAdvice extends WOTVBaseFragment {

    private final String tag = FragmentCenterAdvice.class.getSimpleName();

    @ViewInject(R.id.person_info_advice_et)
    private EditText adviceEt;

    @ViewInject(R.id.person_info_advice_mobile_et)
    private EditText mobileEt;

    public FragmentCenterAdvice() {
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        initView();
    }

    private void initView() {
        String mobile = WOTVApplication.getInstance().getCurrentUser().getMobile();
        if (DeviceInfoUtils.isElevenDigits(mobile)) {
            mobileEt.setText(WOTVApplication.getInstance().getCurrentUser().getMobile());
            // Making the field neither clickable nor focusable stops the user from editing a
            // number taken from the account; if the check fails, the field stays editable and
            // empty.
            mobileEt.setClickable(false);
            mobileEt.setFocusable(false);
        }
    }

    @Event(R.id.person_info_advice_submit_tv)
    private void submit(View view) {

        // Only exactly empty text is rejected, so whitespace passes. Feedback is checked first, so
        // if both fields are empty only the feedback tip shows.
        if ("".equals(adviceEt.getText().toString())) {
            Toast.makeText(getActivity(), getString(R.string.person_info_advice_tips), Toast.LENGTH_SHORT).show();
        } else if ("".equals(mobileEt.getText().toString())) {
            Toast.makeText(getActivity(), getString(R.string.login_account_tips), Toast.LENGTH_SHORT).show();
        } else {

            String[] encryptedParams = {"userId", "mobile"};
            // Paired by index with the names above: userId takes the account's id, and mobile
            // takes the field text, which may be typed by the user.
            String[] encryptedValues = {WOTVApplication.getInstance().getCurrentUser().getUserId(), mobileEt.getText().toString()};
            String[] plainParams = {"suggestContent"};
            String[] plainValues = {adviceEt.getText().toString()};

            try {
                HttpRequester httpRequester = new HttpRequester<>(tag);
                httpRequester.requestWithBody("http://tv.media.example:8090/wovideo/1.1.2/userSuggest", encryptedParams,
                        encryptedValues, plainParams, plainValues, true, new BaseBeanCallback() {
                    @Override
                    public void onResponse(Object response) {
                        parseBaseBean((BaseBean) response);
                    }

                    @Override
                    public void onError(Call call, Exception e) {
                        // Skips the toast if the fragment has detached before the failure is
                        // reported.
                        if (getActivity() != null) {
                            Toast.makeText(getActivity(), "提交失败，请稍后重试", Toast.LENGTH_SHORT).show();
                        }
                    }

                    public void parseBaseBean(BaseBean baseBean) {
                        try {
                            handleSubmitResult(baseBean);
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

    private void handleSubmitResult(BaseBean baseBean) throws Exception {
        // On a null reply or a non-zero status nothing is shown and the text is kept, so the user
        // can submit again.
        if (baseBean != null && "0".equals(baseBean.getStatus())) {
            Toast.makeText(getActivity(), baseBean.getMessage(), Toast.LENGTH_SHORT).show();
            adviceEt.setText("");
        }
    }
}
