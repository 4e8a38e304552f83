/*
 * Lets the signed-in user edit nickname, sex, phone and avatar, starting from the user record
 * cached in WOTVApplication. The static mSelectedImage list is shared with
 * PicsPickOrCameraActivity. Tapping the avatar clears the list and opens the picker, and the
 * picker leaves a saved path in it. onResume runs when the picker closes, and it shows and uploads
 * that first entry. Saving checks the phone and nickname, posts the form, and writes the sent
 * values back into the cached user only when the server answers status "0".
 */
package com.unicom.wotv.controller;

import com.unicom.wotv.controller.account.ResetPasswordActivity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.unicom.wotv.R;
import com.unicom.wotv.WOTVApplication;
import com.unicom.wotv.base.WOTVBaseActivity;
import com.unicom.wotv.bean.network.DefaultBackData;
import com.unicom.wotv.bean.network.UploadAvatarBackData;
import com.unicom.wotv.network.HttpUtils;
import com.unicom.wotv.network.callback.DefaultCallback;
import com.unicom.wotv.network.callback.UploadAvatarCallback;
import com.unicom.wotv.utils.CrashHandler;
import com.unicom.wotv.utils.ImageUtils;
import com.unicom.wotv.utils.Util;
import com.unicom.wotv.utils.WOLog;
import com.unicom.wotv.view.CircleImageView;
import com.unicom.wotv.view.ClearableEditText;
import com.unicom.wotv.view.galleryloder.ImageLoader;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.activity_person_info_details)
public class PersonInfoDetailsActivity extends WOTVBaseActivity {


    private final String TAG = PersonInfoDetailsActivity.class.getSimpleName();

    @ViewInject(R.id.common_top_bar_title_tv)
    private TextView mTitleView;
    @ViewInject(R.id.common_top_bar_right_tv)
    private TextView mSubmitTv;
    @ViewInject(R.id.person_info_user_avatar_iv)
    private CircleImageView mUserAvatarView;
    @ViewInject(R.id.person_info_nick_alter_ed)
    private ClearableEditText mNickNameEd;
    //性别
    @ViewInject(R.id.person_info_sex_alter_ed)
    private TextView mSexEd;
    @ViewInject(R.id.person_info_mobile_alter_ed)
    private ClearableEditText mPhoneEd;

    /**
     * Injected from the same view id as mUserAvatarView, so both fields refer to one avatar view;
     * onResume shows the picked image through this one.
     */
    @ViewInject(R.id.person_info_user_avatar_iv)
    private ImageView mUserAvatarIv;

    /**
     * True only when the cached or toggled sex label is 男; saveUserInfo sends it as "0", and false
     * as "1".
     */
    private boolean isMan = false;

    @ViewInject(R.id.person_info_alter_mobile_layout)
    private View mAlterMobileView;

    @ViewInject(R.id.person_info_alter_password_layout)
    private View mAlterPasswordView;

    /**
     * Starts as the cached phone and is replaced by the trimmed field text on each save tap;
     * saveUserInfo sends this value.
     */
    private String mMobilePhone;

    private HttpUtils mHttpUtils;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initView();
    }

    /**
     * Creates mSelectedImage, which onResume reads; onCreate runs before the first onResume, so
     * the list exists by then.
     */
    private  void initView(){
        mTitleView.setText("编辑中心");
        mSelectedImage = new ArrayList<>();

        // With no nickname the phone number fills the nickname box, so a save without editing
        // sends the phone as the nickname.
        if(!TextUtils.isEmpty(WOTVApplication.getInstance().getUserInfo().getUserNickName())){
            mNickNameEd.setText(WOTVApplication.getInstance().getUserInfo().getUserNickName());
        }else {
            if(!TextUtils.isEmpty(WOTVApplication.getInstance().getUserInfo().getUserPhone())){
                mNickNameEd.setText(WOTVApplication.getInstance().getUserInfo().getUserPhone());
            }
        }

        if(!TextUtils.isEmpty(WOTVApplication.getInstance().getUserInfo().getUserSex())){
            if (WOTVApplication.getInstance().getUserInfo().getUserSex().equals("男")){
                isMan = true;
            }else{
                isMan = false;
            }
            mSexEd.setText(WOTVApplication.getInstance().getUserInfo().getUserSex());
        }

        if(!TextUtils.isEmpty(WOTVApplication.getInstance().getUserInfo().getUserAvatar())){
            ImageUtils.loadImageView(WOTVApplication.getInstance().getUserInfo().getUserAvatar(),mUserAvatarView);
        }

        if(!TextUtils.isEmpty(WOTVApplication.getInstance().getUserInfo().getUserPhone())){
            mPhoneEd.setText(WOTVApplication.getInstance().getUserInfo().getUserPhone());
        }
        mSubmitTv.setTextColor(getResources().getColor(R.color.common_blue));
        mSubmitTv.setText("保存");

        // The cached login type is the enum ordinal as text, so this matches "2", "3" or "4", the
        // three social login types. Only those show the mobile row, and the password row is hidden
        // in both branches.
        if (WOTVApplication.getInstance().getUserInfo().getLoginType().equals("" + LoginType.LOGIN_TYPE_QQ.ordinal())
                || WOTVApplication.getInstance().getUserInfo().getLoginType().equals("" + LoginType.LOGIN_TYPE_WEIXIN.ordinal())
                || WOTVApplication.getInstance().getUserInfo().getLoginType().equals("" + LoginType.LOGIN_TYPE_SINA.ordinal())){
            mAlterMobileView.setVisibility(View.VISIBLE);
            mAlterPasswordView.setVisibility(View.GONE);
        }else{
            mAlterMobileView.setVisibility(View.GONE);
            mAlterPasswordView.setVisibility(View.GONE);
        }

        mMobilePhone = WOTVApplication.getInstance().getUserInfo().getUserPhone().trim();
        mHttpUtils = new HttpUtils<>(this);
    }

    @Event(type = View.OnClickListener.class, value= {R.id.person_info_alter_password_layout})
    private void onPasswordClickListener(View v) {

        Intent intent = new Intent(this,ResetPasswordActivity.class);
        startActivity(intent);
    }

    /**
     * Each tap flips between the two labels; with no cached sex isMan starts false, so the first
     * tap shows 男.
     */
    @Event(type = View.OnClickListener.class, value= {R.id.person_info_sex_alter_layout})
    private void onSexClickListener(View v) {
        if(isMan){
            mSexEd.setText("女");
            isMan = false;
        }else{
            mSexEd.setText("男");
            isMan = true;
        }

    }

    @Event(R.id.person_info_user_avatar_layout)
    private void onAvatarClickListener(View v){
        // Clearing first means onResume uploads nothing after the picker closes, unless a path was
        // put back into the list.
        mSelectedImage.clear();
        Intent intent = new Intent(this, PicsPickOrCameraActivity.class);
        startActivity(intent);
    }

    /**
     * Static and written by PicsPickOrCameraActivity; it is null until initView of this screen has
     * run.
     */
    public static List<String> mSelectedImage;

    @Override
    protected void onResume() {
        // Runs on every resume, including the first one, where the list was just created empty.
        if (mSelectedImage.size() > 0){
            // The picked file is shown locally before the upload answers, so the new picture
            // appears even if the upload later fails.
            ImageLoader.getInstance(1, ImageLoader.QueueType.LIFO)
                    .loadImage(mSelectedImage.get(0),mUserAvatarIv);
            try {
                mHttpUtils.uploadFile("http://203.0.113.10:8090/wovideo/backstage/uploadUserLogo", mSelectedImage.get(0), new UploadAvatarCallback() {
                    @Override
                    public void onError(Call call, Exception exception) {
                        WOLog.e(TAG,exception.toString());
                        // On failure the view goes back to the cached avatar, or keeps the picked
                        // image when no avatar is cached.
                        Toast.makeText(PersonInfoDetailsActivity.this, "头像上传失败", Toast.LENGTH_SHORT).show();
                        if(!TextUtils.isEmpty(WOTVApplication.getInstance().getUserInfo().getUserAvatar())){
                            ImageUtils.loadImageView(WOTVApplication.getInstance().getUserInfo().getUserAvatar(),mUserAvatarView);
                        }
                    }

                    @Override
                    public void onResponse(UploadAvatarBackData response) {
                        // Only status "0" updates the cached avatar, and only when the server
                        // returns a non-empty logo; other statuses show nothing.
                        if ("0".equals(response.getStatus())){
                            Toast.makeText(PersonInfoDetailsActivity.this,response.getMessage(),Toast.LENGTH_SHORT).show();
                            if (!TextUtils.isEmpty(response.getUserHeadLogo())){
                                WOTVApplication.getInstance().getUserInfo().setUserAvatar(response.getUserHeadLogo());
                            }
                        }
                    }
                });
            } catch (Exception e) {
                CrashHandler.getInstance().saveCatchLog(TAG,e);
            }
        }
        super.onResume();
    }

    @Event(R.id.person_info_submit_tv)
    private void saveUserInfoBtn(View v){
        mMobilePhone = mPhoneEd.getText().toString().trim();
        // Phone is checked before nickname, so when both are invalid only the phone message
        // appears.
        if (!Util.isPhone(mMobilePhone)){
            Toast.makeText(PersonInfoDetailsActivity.this, "请输入正确的手机号码",Toast.LENGTH_SHORT).show();
        }else if (TextUtils.isEmpty(mNickNameEd.getText().toString())){
            Toast.makeText(PersonInfoDetailsActivity.this,getString(R.string.person_info_edit_nick_tips),Toast.LENGTH_SHORT).show();
        }else {
            saveUserInfo();
        }
    }

    private void saveUserInfo(){
        // Keys and values are paired by index within each pair of arrays: mobile, userId and sex
        // in one pair, nickName in the other.
        String[] key_int = {"mobile","userId","sex"};
        String[] data_int = {mMobilePhone,
                WOTVApplication.getInstance().getUserInfo().getLoginId(),
                isMan?"0":"1"};
        String[] key_str = {"nickName"};
        String[] data_str = {mNickNameEd.getText().toString()};
        // Captured now for the callback; sentSex is the shown label such as 男, while the request
        // carries "0" or "1".
        final String sentSex = mSexEd.getText().toString();
        final String sentNickName = data_str[0];
        final String sentPhone = mMobilePhone;
        try {
            mHttpUtils.post("http://203.0.113.10:8090/wovideo/1.1.2/updateUserInfo", key_int, data_int, key_str, data_str, true, new DefaultCallback() {
                @Override
                public void onError(Call call, Exception exception) {
                    // A failed request is only logged; the user sees no message and the cache
                    // keeps its old values.
                    WOLog.e(TAG,exception.toString());
                }

                @Override
                public void onResponse(DefaultBackData response) {
                    // The cached user is updated only on status "0". The values cached are those
                    // read when save was tapped, so edits made afterwards are not cached.
                    if ("0".equals(response.getStatus())){
                        Toast.makeText(PersonInfoDetailsActivity.this, response.getMessage(), Toast.LENGTH_SHORT).show();
                        WOTVApplication.getInstance().getUserInfo().setUserSex(sentSex);
                        WOTVApplication.getInstance().getUserInfo().setUserNickName(sentNickName);
                        WOTVApplication.getInstance().getUserInfo().setUserPhone(sentPhone);
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void pageBack(View v){
        finish();
    }

    /**
     * initView uses only the ordinal positions, compared as text with the cached login type.
     * Reordering or inserting constants changes which users see the mobile row.
     */
    private enum LoginType {
        LOGIN_TYPE_BROWSE,                 //浏览登录
        LOGIN_TYPE_AUTH,                   //授权登录
        LOGIN_TYPE_QQ,                     //QQ登录
        LOGIN_TYPE_WEIXIN,                 //微信登录
        LOGIN_TYPE_SINA,                   //新浪登录
        LOGIN_TYPE_ACCOUNT,                //账号登录
    }
}
