/*
 * Copies the profile fields of a gainUserInfo reply into the shared UserInfoStore of
 * WOTVApplication. The activity is used only to name log lines.
 */
package com.unicom.wotv.controller.oldversion;

import android.app.Activity;
import android.text.TextUtils;

import com.unicom.wotv.WOTVApplication;
import com.unicom.wotv.bean.network.UserInfoDatas;
import com.unicom.wotv.bean.store.UserInfoStore;
import com.unicom.wotv.utils.LogUtils;

import java.net.URLDecoder;

import okhttp3.Call;

/**
 * gainUserInfo reply of an old main screen: stores avatar, sex, phone and nickname of the user.
 */
class UserInfoCallback extends com.unicom.wotv.http.callback.UserInfoCallback {

    private final Activity activity;

    UserInfoCallback(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(UserInfoDatas response) {
        // A null reply or a missing item changes nothing.
        if (response == null || response.getUserInfoItem() == null) {
            return;
        }
        UserInfoStore user = WOTVApplication.getInstance().getUserInfo();
        user.setHeadPhoto(response.getUserInfoItem().getUserHeadPhoto());
        // A sex of "0" becomes 男; any other value, null included, becomes 女.
        user.setSex("0".equals(response.getUserInfoItem().getSex()) ? "男" : "女");
        // An empty phone keeps the stored number.
        if (!TextUtils.isEmpty(response.getUserInfoItem().getPhone())) {
            user.setPhone(response.getUserInfoItem().getPhone());
        }
        try {
            if (!TextUtils.isEmpty(response.getUserInfoItem().getNickName())) {
                // The nickname arrives URL-encoded and is decoded as UTF-8, so "Tom+Lee" is stored
                // as "Tom Lee". A malformed escape is logged and the old nickname stays.
                user.setNickName(URLDecoder.decode(response.getUserInfoItem().getNickName(), "UTF-8"));
            }
        } catch (Exception e) {
            LogUtils.log(activity.getClass().getSimpleName(), e.toString());
        }
    }

    @Override
    public void onError(Call call, Exception e) {
        LogUtils.log(activity.getClass().getSimpleName(), e.toString());
    }
}
