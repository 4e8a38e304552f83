/*
 * Collects feedback text and a contact phone number, then posts them with the user's login id to a
 * suggestion endpoint. init fills and locks the phone field when the stored user phone passes
 * Util.isPhone. submit checks that both fields are non-empty before sending. On status "0" the
 * server's message is shown and the feedback box is cleared.
 */
package com.unicom.wotv.controller;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.unicom.wotv.R;
import com.unicom.wotv.WOTVApplication;
import com.unicom.wotv.base.WOTVBaseFragment;
import com.unicom.wotv.bean.network.DefaultBackData;
import com.unicom.wotv.network.HttpUtils;
import com.unicom.wotv.network.callback.DefaultCallback;
import com.unicom.wotv.utils.Util;
import com.unicom.wotv.utils.WOLog;

import okhttp3.Call;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.person_info_item_advice)
public class FragmentCenterAdvice extends WOTVBaseFragment {

    @ViewInject(R.id.person_info_advice_et)
    private EditText mAdviceEt;

    @ViewInject(R.id.person_info_advice_mobile_et)
    private EditText mMobilePhoneEt;

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        init();
    }

    private void init() {
        // Locks the field so the number submitted is the account's own; otherwise the user types
        // one.
        if (Util.isPhone(WOTVApplication.getInstance().getUserInfo().getUserPhone())){
            mMobilePhoneEt.setText(WOTVApplication.getInstance().getUserInfo().getUserPhone());
            mMobilePhoneEt.setEnabled(false);
        }
    }

    @Event(R.id.person_info_advice_submit_tv)
    private void submit(View v) {
        // Only an exactly empty string is rejected; text of spaces alone passes the check.
        if ("".equals(mAdviceEt.getText().toString())) {
            Toast.makeText(getActivity(), getString(R.string.person_info_advice_tips), Toast.LENGTH_SHORT)
                    .show();
        } else if ("".equals(mMobilePhoneEt.getText().toString())) {
            Toast.makeText(getActivity(), getString(R.string.login_account_tips), Toast.LENGTH_SHORT).show();
        } else {
            HttpUtils<DefaultBackData> mHttpUtils = new HttpUtils<DefaultBackData>(getActivity());
            // keys and values are parallel arrays matched by index: userId goes with the login id
            // and mobile goes with the phone field.
            String[] keys = new String[] { "userId", "mobile" };
            String[] values = new String[] { WOTVApplication.getInstance().getUserInfo().getLoginId(), mMobilePhoneEt.getText().toString() };
            // The feedback text is passed in its own name/value pair, separate from keys and
            // values, as HttpUtils' post takes it.
            String[] unEncodeNames = {"suggestContent"};
            String[] unEncodeValues = {mAdviceEt.getText().toString()};
            try {
                mHttpUtils.post("http://203.0.113.10:8090/wovideo/1.1.2/userSuggest", keys, values,
                        unEncodeNames, unEncodeValues,
                        true, new DefaultCallback() {

                            @Override
                            public void onError(Call call, Exception e) {
                                if (getActivity() != null) {
                                    Toast.makeText(getActivity(), "提交失败，请稍后重试", Toast.LENGTH_SHORT).show();
                                }
                            }

                            @Override
                            public void onResponse(DefaultBackData response) {

                                // Only status "0" produces a toast and clears the text. Any other
                                // status leaves the text in place so the user can submit it again.
                                if ("0".equals(response.getStatus())) {
                                    Toast.makeText(getActivity(), response.getMessage(), Toast.LENGTH_SHORT)
                                            .show();
                                    mAdviceEt.setText("");
                                }
                            }
                        });
            } catch (Exception e) {
                // Exceptions thrown while building the request are only printed; the user sees no
                // message.
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onDestroy() {
        WOLog.e("FragmentCenterAdvice", "FragmentCenterAdvice destroy");
        super.onDestroy();
    }
}
