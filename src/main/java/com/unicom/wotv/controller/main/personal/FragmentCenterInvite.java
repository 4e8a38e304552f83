/*
 * Fetches an invitation code when the animated invite button is tapped and shows it in a share
 * dialog, where the user picks a share target or long-presses to copy the code. submit disables
 * the button while the request runs and stores the returned code, mobile number and user id. The
 * dialog callbacks share these fields and the copied flag. Cancelling the dialog calls
 * cancelInvitation, which asks the server to void the code only when all three fields are set and
 * the code was not copied. It clears the fields once any reply arrives. onDestroyView cancels the
 * single requester.
 */
package com.unicom.wotv.controller.main.personal;

import android.content.DialogInterface;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.text.ClipboardManager;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.unicom.wotv.R;
import com.unicom.wotv.WOTVApplication;
import com.unicom.wotv.http.callback.BaseBeanCallback;
import com.unicom.wotv.http.callback.InviteCallback;
import com.unicom.wotv.http.HttpRequester;
import com.unicom.wotv.base.WOTVBaseFragment;
import com.unicom.wotv.bean.network.BaseBean;
import com.unicom.wotv.bean.network.InviteData;
import com.unicom.wotv.controller.dialog.InviteShareDialog;

import okhttp3.Call;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

/**
 * 我的 - 分享有奖
 */
@ContentView(R.layout.person_info_item_invite)
public class FragmentCenterInvite extends WOTVBaseFragment {

    private final String tag = FragmentCenterInvite.class.getSimpleName();

    @ViewInject(R.id.person_info_item_invite_btn)
    private ImageView inviteButton;

    private HttpRequester httpClient;

    /**
     * Created once and reused on every tap; showWithInviteCode refreshes it with each new code.
     */
    InviteShareDialog shareDialog;
    /**
     * Set together with mobile and userId from a successful reply and cleared after a cancel
     * reply. While any of the three is empty, cancelInvitation sends nothing.
     */
    String inviteCode;
    String mobile;
    String userId;

    /**
     * Set by the long-press copy and reset after a cancel. While it is true, cancelling the dialog
     * keeps the code valid on the server.
     */
    boolean copied = false;


    public FragmentCenterInvite() {
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        httpClient = new HttpRequester<>(tag);
        setupShareDialog();
    }

    private void setupShareDialog() {
        inviteButton.setImageResource(R.drawable.share_btn_anim);
        // The cast works because the resource set just above is an animation-list drawable.
        AnimationDrawable animationDrawable = (AnimationDrawable) inviteButton.getDrawable();
        animationDrawable.start();

        // The null check keeps an existing dialog; the listeners below are registered again each
        // time this runs.
        if (null == shareDialog) {
            shareDialog = InviteShareDialog.create(getActivity());
        }
        shareDialog.setShareListener(new InviteShareDialog.ShareListener() {
            @Override
            public void onShareTypeSelected(SHARE_MEDIA shareMedia) {
                // dismiss does not fire the OnCancelListener, so a code that has been shared is
                // not voided.
                if (shareDialog.isShowing()) {
                    shareDialog.dismiss();
                }

                // If the activity's static instance is null, choosing a target only closes the
                // dialog and nothing is shared.
                if (PersonInfoActivityV2.getInstance() != null) {
                    PersonInfoActivityV2.getInstance().shareInviteCode(inviteCode, shareMedia);
                }
            }

            @Override
            public void onTopLayoutLongClick() {
                ClipboardManager clipboardManager = (ClipboardManager) getActivity().getSystemService(getActivity().CLIPBOARD_SERVICE);
                // An empty code is not written to the clipboard, but copied is still set and the
                // toast still shows.
                if (!TextUtils.isEmpty(inviteCode))
                    clipboardManager.setText(inviteCode);
                copied = true;
                Toast.makeText(getActivity(), "已经复制到剪切板", Toast.LENGTH_SHORT).show();
            }
        });
        shareDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                // cancelInvitation runs before copied is reset, so it still sees a copy from this
                // dialog session; the reset then lets the next code start uncopied.
                cancelInvitation();
                copied = false;
            }
        });
    }

    @Event(value = R.id.person_info_item_invite_btn, type = View.OnClickListener.class)
    private void submit(View v) {
        // The button stays disabled until the reply or error handler re-enables it, which prevents
        // overlapping code requests.
        inviteButton.setClickable(false);
        String[] params = {"mobile", "userId"};
        String[] args = {WOTVApplication.getInstance().getCurrentUser().getMobile(), WOTVApplication.getInstance().getCurrentUser().getUserId()};

        try {
            httpClient.request("http://tv.media.example:8090/wovideo/1.1.2/gainInvitationCode", params, args, true, new InviteCallback() {
                @Override
                public void onResponse(Object response) {
                    parseInvite((InviteData) response);
                }

                @Override
                public void onError(Call call, Exception e) {
                    inviteButton.setClickable(true);
                }

                public void parseInvite(InviteData inviteData) {
                    inviteButton.setClickable(true);
                    if (inviteData != null) {
                        // A non-zero status shows the server's message without storing anything; a
                        // null reply only re-enables the button.
                        if ("0".equals(inviteData.getStatus())) {
                            inviteCode = inviteData.getInvitationCode();
                            mobile = inviteData.getMobile();
                            userId = inviteData.getUserid();
                            shareDialog.showWithInviteCode(inviteCode);
                        } else {
                            Toast.makeText(getActivity(), inviteData.getMessage(), Toast.LENGTH_SHORT).show();
                        }
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void cancelInvitation() {

        // For example, a reply that lacked a mobile number leaves mobile empty, so no cancel
        // request is sent.
        if (TextUtils.isEmpty(inviteCode) || TextUtils.isEmpty(mobile) || TextUtils.isEmpty(userId)) {
            // 不完整的邀请信息, 不执行作废逻辑
            return;
        }

        if (copied) {
            return;
        }

        String[] params = {"mobile", "userId", "invitationCode"};
        String[] args = {mobile, userId, inviteCode};

        try {
            httpClient.request("http://tv.media.example:8090/wovideo/1.1.2/cancelInvitationCode", params, args, true, new BaseBeanCallback() {
                @Override
                public void onResponse(Object response) {
                    parseBaseBean((BaseBean) response);
                }

                @Override
                public void onError(Call call, Exception e) {
                }

                public void parseBaseBean(BaseBean result) {
                    // The fields are cleared on any reply, whatever its status; after an error
                    // they stay set, so a later cancel tries again.
                    inviteCode = null;
                    mobile = null;
                    userId = null;

                    // Only failure statuses are reported to the user; a successful cancel is
                    // silent.
                    if (result != null && !"0".equals(result.getStatus())) {
                        Toast.makeText(getActivity(), result.getMessage(), Toast.LENGTH_SHORT).show();
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onDestroyView() {
        // Pending code and cancel requests are dropped before the view and the button it
        // references go away.
        httpClient.cancelAll();
        inviteButton.clearAnimation();
        super.onDestroyView();
    }

}
