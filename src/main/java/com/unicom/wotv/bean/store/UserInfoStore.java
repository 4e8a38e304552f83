/*
 * Caches the signed-in user's profile from the wo_user_info preferences file. Login id, login
 * type, login user key and device id are stored AES-encrypted through CryptoUtils and decrypted
 * when loaded, while the other values are plain text. The constructor loads every key once.
 * Setters write the preference and then the field, and getters read only the field, so instances
 * created earlier keep stale values. logout clears only part of this state, and the trailing alias
 * methods all forward to the main accessors.
 */
package com.unicom.wotv.bean.store;

import android.content.Context;
import android.text.TextUtils;

import com.unicom.wotv.utils.CrashHandler;
import com.unicom.wotv.utils.CryptoUtils;
import com.unicom.wotv.utils.DeviceInfoUtils;
import com.unicom.wotv.utils.SharedPreferencesUtils;

/**
 * 用户信息类.存放用户的登录信息
 *
 */
public class UserInfoStore {
    private SharedPreferencesUtils prefs;
    private String loginId;
    private String loginType;
    private String loginUserKey;
    private boolean loginStatus;
    private String userDeviceId;
    private String userNickname;
    private String userAvatar;
    private String userSex;
    private String userInviteCode;
    private String userChargeStatus;
    private String province;
    private String cdnType;
    private String streamFreeAlert;

    public UserInfoStore(Context context) {
        prefs = new SharedPreferencesUtils(context, "wo_user_info");
        // If any read or decryption throws, the catch sets a logged-out state with an empty id and
        // type "0". Fields from the failing step onward stay null: for example, a failed device id
        // decryption leaves the device id, nickname, avatar and sex null.
        try {
            this.loginId = CryptoUtils.decryptAes((String) prefs.get("login_id", ""));
            this.loginType = CryptoUtils.decryptAes((String) prefs.get("login_type", ""));
            // An empty stored type is read as "0", the same value logout stores.
            if ("".equals(loginType)) {
                loginType = "0";
            }
            this.loginUserKey = CryptoUtils.decryptAes((String) prefs.get("login_user_key", ""));
            this.loginStatus = (Boolean) prefs.get("login_status", false);
            this.userDeviceId = CryptoUtils.decryptAes((String) prefs.get("user_device_id", ""));
            // The nickname's default is the device id decrypted just above, so this line must come
            // after it.
            this.userNickname = (String) prefs.get("user_nickname", this.userDeviceId);
            this.userAvatar = (String) prefs.get("user_avatar", "");
            this.userSex = (String) prefs.get("user_sex", "男");
            this.userInviteCode = (String) prefs.get("user_invite_code", "");
            this.userChargeStatus = (String) prefs.get("user_charge_status", "0");
            this.province = (String) prefs.get("province", "");
            this.cdnType = (String) prefs.get("cdn_type", "");
            this.streamFreeAlert = (String) prefs.get("stream_free_alert", "");
        } catch (Exception e) {
            this.loginId = "";
            this.loginType = "0";
            this.loginStatus = false;
            CrashHandler.getInstance().recordException("user", e);
        }
    }

    public String getLoginId() {
        // A null id is turned into "" and cached, so this getter never returns null.
        if (loginId == null) loginId = "";
        return loginId;
    }

    public void setLoginId(String loginId) {
        if (loginId == null) loginId = "";
        try {
            // If encryption or storing fails, the error is only logged and the field below is
            // still updated, so the cached and stored values can differ until the next load.
            prefs.put("login_id", CryptoUtils.encryptAes(loginId));
        } catch (Exception e) {
            CrashHandler.getInstance().recordException("user", e);
        }
        this.loginId = loginId;
    }

    public String getLoginType() {
        return loginType;
    }

    public void setLoginType(String loginType) {
        // null becomes "" here, not "0". On the next load the constructor reads that "" as "0", so
        // setLoginType(null) followed by a new instance gives getLoginType() == "0".
        if (loginType == null) loginType = "";
        try {
            prefs.put("login_type", CryptoUtils.encryptAes(loginType));
        } catch (Exception e) {
            CrashHandler.getInstance().recordException("user", e);
        }
        this.loginType = loginType;
    }

    public boolean isLoginStatus() {
        return loginStatus;
    }

    public void setLoginStatus(boolean loginStatus) {
        prefs.put("login_status", loginStatus);
        this.loginStatus = loginStatus;
    }

    public void logout() {
        // Resets id, type, status, device id, nickname and avatar, in that order. The login user
        // key, sex, invite code, charge status, province, CDN type and stream alert keep their
        // values.
        try {
            setLoginId("");
            setLoginType("0");
            setLoginStatus(false);
            setUserDeviceId("");
            setUserNickname("");
            setUserAvatar("");
        } catch (Exception e) {
            CrashHandler.getInstance().recordException("user", e);
        }
    }

    public String getLoginUserKey() {
        return loginUserKey;
    }

    public void setLoginUserKey(String loginUserKey) {
        if (loginUserKey == null) loginUserKey = "";
        try {
            // An empty key is not written, so the old encrypted key stays stored while the field
            // becomes "". A new instance then reads the old key back.
            if (!"".equals(loginUserKey)) {
                prefs.put("login_user_key", CryptoUtils.encryptAes(loginUserKey));
            }
        } catch (Exception e) {
            CrashHandler.getInstance().recordException("user", e);
        }
        this.loginUserKey = loginUserKey;
    }

    public String getUserDeviceId() {
        return userDeviceId;
    }

    public void setUserDeviceId(String userDeviceId) {
        // null, and any value that DeviceInfoUtils.isElevenDigits rejects, is replaced by "". That
        // clears the stored number instead of leaving the old one in place.
        if (userDeviceId == null || !DeviceInfoUtils.isElevenDigits(userDeviceId))
            userDeviceId = "";
        try {
            prefs.put("user_device_id", CryptoUtils.encryptAes(userDeviceId));
        } catch (Exception e) {
            CrashHandler.getInstance().recordException("user", e);
        }
        this.userDeviceId = userDeviceId;
    }

    public String getUserNickname() {
        return userNickname;
    }

    public void setUserNickname(String userNickname) {
        if (userNickname == null) userNickname = "";
        try {
            // Nickname, avatar and sex are stored as plain text, unlike the encrypted id fields.
            prefs.put("user_nickname", userNickname);
        } catch (Exception e) {
            CrashHandler.getInstance().recordException("user", e);
        }
        this.userNickname = userNickname;
    }

    public String getUserAvatar() {
        return userAvatar;
    }

    public void setUserAvatar(String userAvatar) {
        if (userAvatar == null) userAvatar = "";
        try {
            prefs.put("user_avatar", userAvatar);
        } catch (Exception e) {
            CrashHandler.getInstance().recordException("user", e);
        }
        this.userAvatar = userAvatar;
    }

    public String getUserSex() {
        return userSex;
    }

    public void setUserSex(String userSex) {
        if (userSex == null) userSex = "";
        try {
            prefs.put("user_sex", userSex);
        } catch (Exception e) {
            CrashHandler.getInstance().recordException("user", e);
        }
        this.userSex = userSex;
    }

    public String getUserInviteCode() {
        return userInviteCode;
    }

    public void setUserInviteCode(String userInviteCode) {
        prefs.put("user_invite_code", userInviteCode);
        this.userInviteCode = userInviteCode;
    }

    public String getUserChargeStatus() {
        return userChargeStatus;
    }

    public void setUserChargeStatus(String userChargeStatus) {
        // Empty or null values are ignored entirely, neither stored nor cached, so this field and
        // the three below cannot be cleared through their setters. For example, setProvince("")
        // keeps the previous province.
        if (!TextUtils.isEmpty(userChargeStatus)) {
            prefs.put("user_charge_status", userChargeStatus);
            this.userChargeStatus = userChargeStatus;
        }
    }

    public String getProvince() {
        return province;
    }

    public void setProvince(String province) {
        if (!TextUtils.isEmpty(province)) {
            prefs.put("province", province);
            this.province = province;
        }
    }

    public String getCdnType() {
        return cdnType;
    }

    public void setCdnType(String cdnType) {
        if (!TextUtils.isEmpty(cdnType)) {
            prefs.put("cdn_type", cdnType);
            this.cdnType = cdnType;
        }
    }

    public String getStreamFreeAlert() {
        return streamFreeAlert;
    }

    public void setStreamFreeAlert(String streamFreeAlert) {
        if (!TextUtils.isEmpty(streamFreeAlert)) {
            prefs.put("stream_free_alert", streamFreeAlert);
            this.streamFreeAlert = streamFreeAlert;
        }
    }

    /*
     * Further names the callers use. Each one reads or writes the same key as the accessor it
     * calls, so whichever name a screen uses, login and the other screens share one value.
     */
    // login_id
    public String getUserId() { return getLoginId(); }
    /**
     * Goes through setLoginId, so null is saved as an encrypted empty string.
     */
    public void setUserId(String userId) { setLoginId(userId); }
    // login_type, also sent as the user type
    public String getUserType() { return getLoginType(); }
    // login_status
    public boolean isLogin() { return isLoginStatus(); }
    /**
     * isLogined and isLoggedIn return the same cached login_status as isLogin.
     */
    public boolean isLogined() { return isLoginStatus(); }
    public boolean isLoggedIn() { return isLoginStatus(); }
    /**
     * All three login setters write login_status, so the last call decides what every reader sees.
     */
    public void setLogin(boolean login) { setLoginStatus(login); }
    public void setLogined(boolean login) { setLoginStatus(login); }
    public void setLoggedIn(boolean login) { setLoginStatus(login); }
    // user_device_id: the mobile number
    public String getMobile() { return getUserDeviceId(); }
    /**
     * Every phone reader, getUserName included, returns the decrypted user_device_id.
     */
    public String getPhone() { return getUserDeviceId(); }
    public String getPhoneNumber() { return getUserDeviceId(); }
    public String getMobileNumber() { return getUserDeviceId(); }
    public String getUserPhone() { return getUserDeviceId(); }
    public String getUserName() { return getUserDeviceId(); }
    /**
     * The phone setters share setUserDeviceId's check, so a rejected number clears the stored one.
     */
    public void setMobile(String mobile) { setUserDeviceId(mobile); }
    public void setPhone(String mobile) { setUserDeviceId(mobile); }
    public void setUserPhone(String mobile) { setUserDeviceId(mobile); }
    // user_nickname
    public String getNickName() { return getUserNickname(); }
    /**
     * All nickname readers return the same field, whose constructor default is the device id.
     */
    public String getNickname() { return getUserNickname(); }
    public String getUserNickName() { return getUserNickname(); }
    /**
     * Both nickname setters store null as "".
     */
    public void setNickName(String nickname) { setUserNickname(nickname); }
    public void setUserNickName(String nickname) { setUserNickname(nickname); }
    // user_avatar
    public String getAvatarUrl() { return getUserAvatar(); }
    public String getHeadLogo() { return getUserAvatar(); }
    /**
     * setHeadPhoto and setHeadLogo both store user_avatar as plain text, with null turned into "".
     */
    public void setHeadPhoto(String avatar) { setUserAvatar(avatar); }
    public void setHeadLogo(String avatar) { setUserAvatar(avatar); }
    // user_sex
    public String getSex() { return getUserSex(); }
    /**
     * A null sex is stored as ""; the constructor default is "男".
     */
    public void setSex(String sex) { setUserSex(sex); }
    // user_invite_code
    public String getInviteCode() { return getUserInviteCode(); }
    public String getInvitationCode() { return getUserInviteCode(); }
    /**
     * Both invite setters write user_invite_code with no empty-value check, unlike
     * setUserChargeStatus.
     */
    public void setInviteCode(String code) { setUserInviteCode(code); }
    public void setInvitationCode(String code) { setUserInviteCode(code); }
    // user_charge_status: "1" when automatic charging is on
    public String getAutoChargeFlag() { return getUserChargeStatus(); }
    /**
     * An empty or null status is skipped, keeping the earlier charge status.
     */
    public void setIsCharge(String status) { setUserChargeStatus(status); }
    // cdn_type: "0" means play URLs are not dispatched through EDS
    public String getEdsFlag() { return getCdnType(); }
    // stream_free_alert: the text shown before playing over mobile data
    public String getNetworkTips() { return getStreamFreeAlert(); }
    /**
     * Returns the same stream_free_alert text as getNetworkTips; its constructor default is "".
     */
    public String getPlayTips() { return getStreamFreeAlert(); }
    // logout
    public void clear() { logout(); }
    /**
     * clear and reset both run logout, so the fields that logout leaves alone survive these calls
     * too.
     */
    public void reset() { logout(); }
}
