/*
 * Keeps the user's login state and profile in memory and copies each change into the
 * "wo_user_info" preferences store. The constructor loads every field once. loginId, loginType,
 * userKey and userPhone are stored as AES hex strings through EncodeAndDecodeUtil and decoded on
 * load, while the other fields are kept as plain strings or a boolean. Most setters first turn
 * null into "", then write the value to storage and update the field, so later reads see the new
 * value without touching storage. logout clears the login and profile fields by calling those same
 * setters.
 */
package com.unicom.wotv.bean.sharePre;

import android.content.Context;

import com.unicom.wotv.utils.CrashHandler;
import com.unicom.wotv.utils.EncodeAndDecodeUtil;
import com.unicom.wotv.utils.SharedPreferencesUtils;
import com.unicom.wotv.utils.Util;

/**
 * @Description: 保存SharedPreferences中的信息,统一保存所有信息.login_id 使用 加密后的login_id
 *               login_type
 */
public class UserInfo {

	private SharedPreferencesUtils sharedPreferencesUtils;// 操作SharedPreferences存储类,保存获取缓存数据

	private String loginId;// 1.用户登陆屏幕后的id;2.登陆成功后的用户id
	private String loginType;// 登陆的方式,默认为"0"
	private boolean isLogined;// 是否已经登陆

	private String userKey;// 头信息key

	// 个人信息
	private String userPhone;
	private String userNickName;
	private String userAvatar;
	private String userSex;
	private String inviteCode;// 账号拥有的邀请码

	/**
	 * 构造函数,初始化数据
	 * 
	 * @param context
	 */
	public UserInfo(Context context) {

		sharedPreferencesUtils = new SharedPreferencesUtils(context,
				"wo_user_info");

		// If any decode or cast throws, control jumps to the catch, which resets only the login
		// fields; fields that the try had not reached yet stay null.
		try {
			this.loginId = EncodeAndDecodeUtil.aesDecodeContent((String) sharedPreferencesUtils
					.get("login_id", ""));

			this.loginType = EncodeAndDecodeUtil
					.aesDecodeContent((String) sharedPreferencesUtils.get(
							"login_type", ""));
			// An empty stored value falls back to "0"; setLoginType(null) saves "", which the next
			// load reads back as "0".
			if ("".equals(loginType)) {
				this.loginType = "0";
			}

			this.userKey = EncodeAndDecodeUtil
					.aesDecodeContent((String) sharedPreferencesUtils.get(
							"login_user_key", ""));

			// A plain boolean, not encrypted like the strings around it.
			this.isLogined = (Boolean) sharedPreferencesUtils.get(
					"login_status", false);

			this.userPhone = EncodeAndDecodeUtil
					.aesDecodeContent((String) sharedPreferencesUtils.get(
							"user_device_id", ""));

			// The default is the decoded phone, so the nickname shows the phone until a nickname
			// is saved; after logout "" is stored, so the next load gives "" instead.
			this.userNickName = (String) sharedPreferencesUtils.get(
					"user_nickname", userPhone);

			this.userAvatar = (String) sharedPreferencesUtils.get(
					"user_avatar", "");

			this.userSex = (String) sharedPreferencesUtils.get(
					"user_sex", "男");

			this.inviteCode = (String) sharedPreferencesUtils.get(
					"user_invite_code", "");

		} catch (Exception e) {
			// userKey and the profile fields are not reset here, so each keeps the value decoded
			// before the failure, or null.
			this.loginId = "";
			this.loginType = "0";
			this.isLogined = false;

			CrashHandler.getInstance().saveCatchLog("user", e);
		}
	}

	/**
	 * @return the loginId
	 */
	public String getLoginId() {
		// Turns null into "" on read, so this getter never returns null.
		if (loginId == null) {
			loginId = "";
		}

		return loginId;
	}

	/**
	 * @param loginId
	 *            the loginId to set
	 */
	public void setLoginId(String loginId) {
		if (loginId == null) {
			loginId = "";
		}
		// If encryption or the write throws, the error is only logged and the field is still
		// updated, so memory and storage can differ until the next load; the other setters follow
		// the same pattern.
		try {
			sharedPreferencesUtils.put("login_id",
					EncodeAndDecodeUtil.aesEncodeToHexStr(loginId));
		} catch (Exception e) {

			CrashHandler.getInstance().saveCatchLog("user", e);
		}

		this.loginId = loginId;
	}

	/**
	 * @return the loginType
	 */
	public String getLoginType() {
		// Has no null guard, unlike getLoginId.
		return loginType;
	}

	/**
	 * @param loginType
	 *            the loginType to set
	 */
	public void setLoginType(String loginType) {
		// Null is saved as "", which the constructor reads back as "0".
		if (loginType == null) {
			loginType = "";
		}
		try {
			sharedPreferencesUtils.put("login_type",
					EncodeAndDecodeUtil.aesEncodeToHexStr(loginType));
		} catch (Exception e) {

			CrashHandler.getInstance().saveCatchLog("user", e);
		}

		this.loginType = loginType;
	}

	/**
	 * @return the isLogined
	 */
	public boolean isLogined() {
		return isLogined;
	}

	/**
	 * @param isLogined
	 *            the isLogined to set
	 */
	public void setLogined(boolean isLogined) {

		sharedPreferencesUtils.put("login_status", isLogined);

		this.isLogined = isLogined;
	}

	/**
	 * 退出
	 */
	public void logout() {
		// Clears through the setters so that each value is written to both storage and memory;
		// userKey, userSex and inviteCode are left unchanged.
		try {
			setLoginId("");
			// Resets to "0", the same value the constructor uses when no type is stored.
			setLoginType("0");
			setLogined(false);

			// This stores "" whatever Util.isPhone says about it, because a value that is not a
			// phone is replaced by "" anyway.
			setUserPhone("");
			setUserNickName("");
			setUserAvatar("");
		} catch (Exception e) {
			CrashHandler.getInstance().saveCatchLog("user", e);
		}

	}

	/**
	 * @return the userKey
	 */
	public String getUserKey() {
		return userKey;
	}

	/**
	 * @param userKey
	 *            the userKey to set
	 */
	public void setUserKey(String userKey) {
		if (userKey == null) {
			userKey = "";
		}

		try {
			// An empty key is kept in memory but not written, so the key stored earlier comes back
			// on the next load.
			if (!"".equals(userKey)) {
				sharedPreferencesUtils
						.put("login_user_key",
								EncodeAndDecodeUtil.aesEncodeToHexStr(userKey));
			}

		} catch (Exception e) {

			CrashHandler.getInstance().saveCatchLog("user", e);
		}

		this.userKey = userKey;
	}

	/**
	 * @return the userPhone
	 */
	public String getUserPhone() {
		return userPhone;
	}

	/**
	 * @param userPhone
	 *            the userPhone to set
	 */
	public void setUserPhone(String userPhone) {

		// A value that Util.isPhone rejects is stored as "" rather than refused, so passing a bad
		// number clears the saved phone.
		if (userPhone == null || !Util.isPhone(userPhone)) {
			userPhone = "";
		}

		try {
			sharedPreferencesUtils.put("user_device_id",
					EncodeAndDecodeUtil.aesEncodeToHexStr(userPhone));
		} catch (Exception e) {
			CrashHandler.getInstance().saveCatchLog("user", e);
		}

		this.userPhone = userPhone;
	}

	/**
	 * @return the userNickName
	 */
	public String getUserNickName() {
		return userNickName;
	}

	/**
	 * @param userNickName
	 *            the userNickName to set
	 */
	public void setUserNickName(String userNickName) {
		if (userNickName == null) {
			userNickName = "";
		}

		try {
			// Stored as plain text, unlike the encrypted phone it defaults from.
			sharedPreferencesUtils.put("user_nickname",
					userNickName);
		} catch (Exception e) {
			CrashHandler.getInstance().saveCatchLog("user", e);
		}

		this.userNickName = userNickName;
	}

	/**
	 * @return the userAvatar
	 */
	public String getUserAvatar() {
		return userAvatar;
	}

	/**
	 * @param userAvatar
	 *            the userAvatar to set
	 */
	public void setUserAvatar(String userAvatar) {
		if (userAvatar == null) {
			userAvatar = "";
		}

		try {
			sharedPreferencesUtils.put("user_avatar", userAvatar);
		} catch (Exception e) {
			CrashHandler.getInstance().saveCatchLog("user", e);
		}

		this.userAvatar = userAvatar;
	}

	/**
	 * @return the userSex
	 */
	public String getUserSex() {
		return userSex;
	}

	/**
	 * @param userSex
	 *            the userSex to set
	 */
	public void setUserSex(String userSex) {
		// Null becomes "", so a later load returns "" rather than the "男" default.
		if (userSex == null) {
			userSex = "";
		}

		try {
			sharedPreferencesUtils.put("user_sex", userSex);
		} catch (Exception e) {
			CrashHandler.getInstance().saveCatchLog("user", e);
		}

		this.userSex = userSex;
	}

	/**
	 * @return the inviteCode
	 */
	public String getInviteCode() {
		return inviteCode;
	}

	/**
	 * @param inviteCode
	 *            the inviteCode to set
	 */
	public void setInviteCode(String inviteCode) {
		// Has no null guard: a null code is passed straight to put and stored in the field, so
		// getInviteCode can return null.
		sharedPreferencesUtils.put("user_invite_code",
				inviteCode);
		this.inviteCode = inviteCode;
	}

}
