/*
 * Asks the server for an invitation code, shows it in a share dialog, and asks the server to
 * cancel it if the user cancels the dialog without having copied it. The inviteCode, mobile and
 * userId fields carry the server's reply from submit's callback to deleteInviteCode. isLongClick
 * records a clipboard copy and blocks the cancellation. A chosen share target is passed, with the
 * code, to PersonInfoActivity's static instance. The submit button stays unclickable from the tap
 * until either callback runs.
 */
package com.unicom.wotv.controller;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.ClipboardManager;
import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.unicom.wotv.R;
import com.unicom.wotv.WOTVApplication;
import com.unicom.wotv.base.WOTVBaseFragment;
import com.unicom.wotv.bean.network.DefaultBackData;
import com.unicom.wotv.bean.network.InviteData;
import com.unicom.wotv.controller.dialog.InviteShareDialog;
import com.unicom.wotv.network.HttpUtils;
import com.unicom.wotv.network.callback.DefaultCallback;
import com.unicom.wotv.network.callback.InviteDataCallback;

import okhttp3.Call;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.person_info_item_invite)
public class FragmentCenterInvite extends WOTVBaseFragment {

    @ViewInject(R.id.person_info_item_invite_btn)
    private View mSubmitView;

    /**
     * Created with the InviteData type argument but held as a raw type, and used for both the
     * request and the cancel call.
     */
    private HttpUtils mHttpUtils;
    String inviteCode;
    String mobile;
    String userId;
    /**
     * Set by a long-press copy and cleared only in the dialog's cancel listener.
     */
    boolean isLongClick = false;

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        mHttpUtils = new HttpUtils<InviteData>(getActivity());
        initView();
    }

    private void initView() {
        // The dialog is built once and reused; the listeners below are set again on each initView
        // call.
        if(mShareDialog ==null) {
            mShareDialog = InviteShareDialog.create(getActivity());
        }
        mShareDialog.setShareListener(new InviteShareDialog.ShareListener() {
            @Override
            public void onShareTypeSelected(SHARE_MEDIA share_media) {
                // dismiss(), unlike cancel(), does not fire the OnCancelListener, so choosing a
                // share target keeps the code on the server.
                if(mShareDialog.isShowing()){
                    mShareDialog.dismiss();
                }

                // If the activity instance is gone, the share is skipped without notice.
                if(PersonInfoActivity.getInstance()!=null){
                    PersonInfoActivity.getInstance().shareInviteCode(inviteCode,share_media);
                }
            }

            @Override
            public void onTopLayoutLongClick() {
                ClipboardManager cm = (ClipboardManager)getActivity().getSystemService(Context.CLIPBOARD_SERVICE);

                // An empty code is not copied, but the toast is still shown and the flag is still
                // set.
                if(!TextUtils.isEmpty(inviteCode)) {
                    cm.setText(inviteCode);
                }
                isLongClick = true;
                Toast.makeText(getActivity(), "已经复制到剪切板", Toast.LENGTH_SHORT).show();
            }
        });
        mShareDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                // deleteInviteCode checks isLongClick before it is reset, so a copied code
                // survives this cancel, and the next dialog starts with the flag cleared.
                deleteInviteCode();
                isLongClick = false;
            }
        });
    }

    InviteShareDialog mShareDialog;

    @Event(type = View.OnClickListener.class, value = R.id.person_info_item_invite_btn)
    private void submit(View view) {
        // Blocks double taps until a callback re-enables the button.
        mSubmitView.setClickable(false);
        String[] keys = new String[] { "mobile", "userId" };
        String[] values = new String[] { WOTVApplication.getInstance().getUserInfo().getUserPhone(),
                WOTVApplication.getInstance().getUserInfo().getLoginId() };
        try {
            mHttpUtils.post("http://203.0.113.10:8090/wovideo/1.1.2/gainInvitationCode", keys, values, true,
                    new InviteDataCallback() {

                @Override
                public void onError(Call call, Exception e) {
                    mSubmitView.setClickable(true);
                }

                @Override
                public void onResponse(InviteData response) {
                    mSubmitView.setClickable(true);
                    if (response != null) {
                        if ("0".equals(response.getStatus())) {
                            // All three values are kept for deleteInviteCode, which needs every
                            // one of them to be non-empty.
                            inviteCode = response.getInvitationCode();
                            mobile = response.getMobile();
                            userId = response.getUserid();
                            mShareDialog.showWithInviteCode(inviteCode);

                        } else {
                            Toast.makeText(getActivity(), response.getMessage(), Toast.LENGTH_SHORT)
                                    .show();
                        }
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void deleteInviteCode(){
        // Sends nothing unless all three values are present and the code was not copied; after a
        // completed cancel the fields are null, so a second cancel does nothing.
        if(!TextUtils.isEmpty(inviteCode)
                && !TextUtils.isEmpty(mobile)
                && !TextUtils.isEmpty(userId)
                && !isLongClick) {

            String[] keys = new String[]{"mobile", "userId", "invitationCode"};
            String[] values = new String[]{mobile, userId, inviteCode};

            try {
                mHttpUtils.post("http://203.0.113.10:8090/wovideo/1.1.2/cancelInvitationCode", keys, values,
                        true, new DefaultCallback() {

                    @Override
                    public void onError(Call call, Exception e) {
                    }

                    @Override
                    public void onResponse(DefaultBackData response) {
                        // Fields are cleared on any response, even a failure status, so the same
                        // code is never cancelled twice. onError leaves them set, so a later
                        // cancel can try again.
                        inviteCode = null;
                        mobile = null;
                        userId = null;
                        if(response !=null) {
                            if (!"0".equals(response.getStatus())) {
                                Toast.makeText(getActivity(), response.getMessage(), Toast.LENGTH_SHORT)
                                        .show();
                            }
                        }
                    }
                });
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
