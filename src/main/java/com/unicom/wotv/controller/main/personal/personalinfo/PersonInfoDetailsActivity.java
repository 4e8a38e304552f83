/*
 * Edits the signed-in user's profile: it fills the nickname, sex, mobile and avatar fields from
 * the application-wide user info, lets the user toggle sex and pick a new avatar, and posts
 * changes back to the server. Avatar picking goes through the static mSelectedImage list: the
 * avatar click clears it and starts the picker activity, which fills it, and onResume then shows
 * and uploads the first entry if there is one. Saving validates the mobile and nickname and posts
 * encrypted and plain parameters. Only a reply with status "0" copies the sent values into the
 * shared user info. The HttpRequester lives from onCreate to onDestroy.
 */
package com.unicom.wotv.controller.main.personal.personalinfo;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.unicom.wotv.R;
import com.unicom.wotv.WOTVApplication;
import com.unicom.wotv.http.HttpRequester;
import com.unicom.wotv.http.callback.BaseBeanCallback;
import com.unicom.wotv.http.callback.UploadAvatarCallback;
import com.unicom.wotv.base.WOTVBaseFragmentActivityV2;
import com.unicom.wotv.bean.network.BaseBean;
import com.unicom.wotv.bean.network.UploadAvatarBackData;
import com.unicom.wotv.controller.account.ResetPasswordActivity;
import com.unicom.wotv.utils.CrashHandler;
import com.unicom.wotv.utils.DeviceInfoUtils;
import com.unicom.wotv.utils.LogUtils;
import com.unicom.wotv.view.CircleImageView;
import com.unicom.wotv.view.ClearableEditText;
import com.unicom.wotv.view.galleryloder.ImageLoader;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

/**
 * 编辑中心页面
 */
@ContentView(R.layout.activity_person_info_details)
public class PersonInfoDetailsActivity extends WOTVBaseFragmentActivityV2 {

    /**
     * Simple class name, used as the tag for crash records and logs and handed to the
     * HttpRequester.
     */
    private final String TAG = PersonInfoDetailsActivity.class.getSimpleName();

    /**
     * Created in onCreate; onDestroy cancels its requests and sets it to null.
     */
    private HttpRequester networkRequest;

    /**
     * Static so the picker activity can read and write the same list. loadUserInfo creates a new
     * list in onCreate, before onResume first calls size() on it. Only index 0 is ever uploaded.
     */
    public static List<String> mSelectedImage; // 已选的图片  此为多选管理的图片数据源

    @ViewInject(R.id.common_top_bar_title_tv)
    private TextView titleTextView; //标题

    @ViewInject(R.id.person_info_nick_alter_ed)
    private ClearableEditText nickEditText; // 昵称

    @ViewInject(R.id.person_info_sex_alter_ed)
    private TextView sexTextView; // 性别

    @ViewInject(R.id.person_info_mobile_alter_ed)
    private ClearableEditText mobileEditText; // 手机

    @ViewInject(R.id.person_info_alter_password_layout)
    private View passwordLayout; // 修改密码layout

    @ViewInject(R.id.person_info_alter_mobile_layout)
    private View mobileLayout; // 修改手机layout

    @ViewInject(R.id.common_top_bar_right_tv)
    private TextView saveButton; // 保存信息

    @ViewInject(R.id.person_info_user_avatar_iv)
    private ImageView avatarImageView; // 头像

    /**
     * Injected from the same view id as avatarImageView, so both fields refer to one view. The
     * stored head logo is drawn through this field, and a newly picked image through
     * avatarImageView.
     */
    @ViewInject(R.id.person_info_user_avatar_iv)
    private CircleImageView avatarCircleView;

    /**
     * Mirrors the sex label. onSexClickListener flips both together, and submitUserInfo sends true
     * as 0 and false as 1.
     */
    private boolean isMale = false; // 性别是否为男

    /**
     * Starts as the trimmed stored mobile; saveUserInfoBtn replaces it with the trimmed field text
     * before it is sent.
     */
    private String mobile; // 手机号码

    /**
     * Only the ordinals are used, as strings compared with the stored login type, so QQ, WEIXIN
     * and SINA stand for "2", "3" and "4". Reordering the constants changes which stored values
     * count as third-party logins.
     */
    private enum LoginType {
        LOGIN_TYPE_BROWSE,
        LOGIN_TYPE_AUTH,
        LOGIN_TYPE_QQ,
        LOGIN_TYPE_WEIXIN,
        LOGIN_TYPE_SINA,
        LOGIN_TYPE_ACCOUNT
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        networkRequest = new HttpRequester(TAG);
        // Also creates mSelectedImage, which onResume reads right after onCreate.
        loadUserInfo();
    }

    /**
     * 加载用户信息
     */
    private void loadUserInfo() {
        titleTextView.setText("编辑中心");
        mSelectedImage = new ArrayList<>();

        //如果存在昵称则使用昵称，不存在则使用手机号码
        if (!TextUtils.isEmpty(WOTVApplication.getInstance().getUserInfo().getNickName())) {
            nickEditText.setText(WOTVApplication.getInstance().getUserInfo().getNickName());
        } else if (!TextUtils.isEmpty(WOTVApplication.getInstance().getUserInfo().getMobile())) {
            nickEditText.setText(WOTVApplication.getInstance().getUserInfo().getMobile());
        }

        if (!TextUtils.isEmpty(WOTVApplication.getInstance().getUserInfo().getSex())) {
            // Only the exact string "男" sets isMale. Any other non-empty value sets false and is
            // still shown as stored.
            if (WOTVApplication.getInstance().getUserInfo().getSex().equals("男")) {
                isMale = true;
            } else {
                isMale = false;
            }

            sexTextView.setText(WOTVApplication.getInstance().getUserInfo().getSex());
        }

        //判断头像是否存在
        if (!TextUtils.isEmpty(WOTVApplication.getInstance().getUserInfo().getHeadLogo())) {
            // The utils ImageLoader is written out in full because the imported ImageLoader is the
            // gallery loader.
            com.unicom.wotv.utils.ImageLoader.display(WOTVApplication.getInstance().getUserInfo().getHeadLogo(), avatarCircleView);
        }

        if (!TextUtils.isEmpty(WOTVApplication.getInstance().getUserInfo().getMobile())) {
            mobileEditText.setText(WOTVApplication.getInstance().getUserInfo().getMobile());
        }
        saveButton.setTextColor(getResources().getColor(R.color.common_blue));
        saveButton.setText("保存");

        // 如果登录类型为第三方登录
        if (WOTVApplication.getInstance().getUserInfo().getLoginType().equals("" + LoginType.LOGIN_TYPE_QQ.ordinal())
                || WOTVApplication.getInstance().getUserInfo().getLoginType().equals("" + LoginType.LOGIN_TYPE_WEIXIN.ordinal())
                || WOTVApplication.getInstance().getUserInfo().getLoginType().equals("" + LoginType.LOGIN_TYPE_SINA.ordinal())) {

            mobileLayout.setVisibility(View.VISIBLE);
            passwordLayout.setVisibility(View.GONE);
        } else {
            mobileLayout.setVisibility(View.GONE);
            passwordLayout.setVisibility(View.GONE);
        }
        mobile = WOTVApplication.getInstance().getUserInfo().getMobile().trim();
    }

    /**
     * 重置密码界面
     */
    @Event(type = View.OnClickListener.class, value = R.id.person_info_alter_password_layout)
    private void onPasswordClickListener(View v) {
        startActivity(new Intent(PersonInfoDetailsActivity.this, ResetPasswordActivity.class));
    }

    /**
     * 性别选择
     */
    @Event(type = View.OnClickListener.class, value = R.id.person_info_sex_alter_layout)
    private void onSexClickListener(View v) {
        // Only two states exist, so each tap switches between "男" and "女" and keeps isMale in step
        // with the label.
        if (isMale) {
            sexTextView.setText("女");
            isMale = false;
        } else {
            sexTextView.setText("男");
            isMale = true;
        }
    }

    /**
     * 头像选择
     */
    @Event(value = R.id.person_info_user_avatar_iv, type = View.OnClickListener.class)
    private void onAvatarClickListener(View view) {
        // Clearing first means that if the user backs out of the picker, the list stays empty and
        // the following onResume uploads nothing.
        mSelectedImage.clear();
        startActivity(new Intent(PersonInfoDetailsActivity.this, PicsPickOrCameraActivity.class));
    }

    @Override
    protected void onResume() {

        // onResume also runs on first display, when the list is empty. The list is not cleared
        // here, so its entry stays until the next avatar click.
        if (mSelectedImage.size() > 0) {
            // Shows the local file at once with a one-thread LIFO loader, before the upload
            // answers.
            ImageLoader.getInstance(1, ImageLoader.QueueType.LIFO).loadImage(mSelectedImage.get(0), avatarImageView);
            try {
                networkRequest.uploadFile("http://tv.example:8090/video/backstage/uploadUserLogo",
                        mSelectedImage.get(0),
                        new UploadAvatarCallback() {

                            @Override
                            public void onResponse(Object response) {
                                handleAvatarResponse((UploadAvatarBackData) response);
                            }

                            @Override
                            public void onError(Call call, Exception e) {
                                // On failure, the view is reset to the stored head logo so it no
                                // longer shows the unsent picture.
                                Toast.makeText(PersonInfoDetailsActivity.this, "头像上传失败", Toast.LENGTH_SHORT).show();
                                if (!TextUtils.isEmpty(WOTVApplication.getInstance().getUserInfo().getHeadLogo())) {
                                    com.unicom.wotv.utils.ImageLoader.display(WOTVApplication.getInstance().getUserInfo().getHeadLogo(), avatarCircleView);
                                }
                            }

                            // Catches anything the handler throws and records it through
                            // CrashHandler, so it does not escape the network callback.
                            public void handleAvatarResponse(UploadAvatarBackData response) {

                                try {
                                    handleAvatarUpload(response);
                                } catch (Exception e) {
                                    CrashHandler.getInstance().recordException(TAG, e);
                                }
                            }
                        });
            } catch (Exception e) {
                CrashHandler.getInstance().recordException(TAG, e);
            }
        }
        super.onResume();
    }

    private void handleAvatarUpload(UploadAvatarBackData response) throws Exception {

        // Success needs a non-null reply with status "0"; the constant-first equals also copes
        // with a null status. The stored head logo changes only when the reply carries a non-empty
        // one.
        if (response != null && "0".equals(response.getStatus())) {
            Toast.makeText(this, response.getMessage(), Toast.LENGTH_SHORT).show();
            if (!TextUtils.isEmpty(response.getUserHeadLogo()))
                WOTVApplication.getInstance().getUserInfo().setHeadLogo(response.getUserHeadLogo());
        }
    }

    /**
     * 提交用户信息修改内容
     */
    @Event(value = R.id.common_top_bar_right_tv, type = View.OnClickListener.class)
    private void saveUserInfoBtn(View v) {

        mobile = mobileEditText.getText().toString().trim();
        // The mobile is checked before the nickname, so one bad field gives one toast. The
        // nickname is not trimmed, so a nickname of only spaces passes the isEmpty check.
        if (!DeviceInfoUtils.isElevenDigits(mobile)) { // 判断是否为手机号
            Toast.makeText(this, "请输入正确的手机号码", Toast.LENGTH_SHORT).show();
        } else {
            if (TextUtils.isEmpty(nickEditText.getText().toString())) {
                Toast.makeText(this, getString(R.string.person_info_edit_nick_tips),
                        Toast.LENGTH_SHORT).show();
            } else {
                submitUserInfo();
            }
        }
    }

    private void submitUserInfo() {

        // Names and values are matched by index: mobile, userId and sex go in the encrypted set,
        // and nickName is sent plain.
        String[] encryptedParams = new String[]{"mobile", "userId", "sex"};

        // Male is sent as 0 and female as 1; the stored user info later keeps the label text, not
        // this code.
        int sexCode = (this.isMale) ? 0 : 1;

        String[] encryptedValues = new String[]{mobile, WOTVApplication.getInstance().getUserInfo().getUserId(), sexCode + ""};

        String[] plainParams = new String[]{"nickName"};

        String[] plainValues = new String[]{nickEditText.getText().toString()};

        // Final copies let the callback store exactly what was sent, even if the fields change
        // while the request is in flight.
        final String sentSex = sexTextView.getText().toString();
        final String sentNickName = plainValues[0];
        final String sentMobile = mobile;

        try {
            networkRequest.postEncryptedParams("http://tv.example:8090/video/1.1.2/updateUserInfo",
                    encryptedParams,
                    encryptedValues,
                    plainParams,
                    plainValues,
                    true,
                    new BaseBeanCallback() {

                        @Override
                        public void onResponse(Object response) {
                            handleInfoResponse((BaseBean) response);
                        }

                        @Override
                        public void onError(Call call, Exception e) {
                            // Errors are only logged, with no toast, and the stored user info is
                            // left unchanged.
                            LogUtils.error(TAG, e.toString());
                        }

                        public void handleInfoResponse(BaseBean response) {

                            try {
                                handleUserInfoUpdate(response, sentSex, sentNickName, sentMobile);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void handleUserInfoUpdate(BaseBean response, String sentSex, String sentNickName, String sentMobile) throws Exception {

        // Only status "0" updates the shared user info. Sex is stored as the label shown, e.g.
        // "女", and the mobile is stored only if it is non-empty.
        if (response != null && "0".equals(response.getStatus())) {
            Toast.makeText(this, response.getMessage(), Toast.LENGTH_SHORT).show();
            WOTVApplication.getInstance().getUserInfo().setSex(sentSex);
            WOTVApplication.getInstance().getUserInfo().setNickName(sentNickName);
            if (!TextUtils.isEmpty(sentMobile)) {
                WOTVApplication.getInstance().getUserInfo().setMobile(sentMobile);
            }
        }
    }

    /**
     * 页面退出
     */
    public void pageBack(View v) {
        finish();
    }

    @Override
    protected void onDestroy() {

        // Cancels outstanding requests before dropping the requester, then lets the base class
        // finish teardown.
        networkRequest.cancelRequests();
        networkRequest = null;
        super.onDestroy();
    }
}
