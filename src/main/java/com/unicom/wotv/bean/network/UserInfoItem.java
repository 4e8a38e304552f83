/*
 * Holds one user's profile and account values as bound from JSON, all as strings. Each annotated
 * key equals its field name except stream_free_alert, which maps onto streamFreeAlert, and
 * unannotated fields use their own names. getMobile reads the same phone field, so setPhone
 * changes what both getPhone and getMobile return.
 */
package com.unicom.wotv.bean.network;

import com.google.gson.annotations.SerializedName;

public class UserInfoItem {

	@SerializedName("nickName")
	private String nickName;

	@SerializedName("sex")
	private String sex;

	@SerializedName("userHeadPhoto")
	private String userHeadPhoto;

	private String userChannel;

	private String phone;
	/**
	 * expired and isCharge are kept as raw strings, and nothing here parses them into a date or a
	 * flag.
	 */
	private String expired;
	private String isCharge;

	private String province;
	private String cdnType;
	/**
	 * This is the only key that differs from its field name, so the reply's snake_case key must
	 * match this annotation exactly.
	 */
	@SerializedName("stream_free_alert")
	private String streamFreeAlert;

	private String userId;

	public String getNickName() {
		return nickName;
	}

	public void setNickName(String nickName) {
		this.nickName = nickName;
	}

	public String getSex() {
		return sex;
	}

	public void setSex(String sex) {
		this.sex = sex;
	}

	public String getUserHeadPhoto() {
		return userHeadPhoto;
	}

	public void setUserHeadPhoto(String userHeadPhoto) {
		this.userHeadPhoto = userHeadPhoto;
	}

	public String getUserChannel() {
		return userChannel;
	}

	public void setUserChannel(String userChannel) {
		this.userChannel = userChannel;
	}

	public String getPhone() {
		return phone;
	}

	public void setPhone(String phone) {
		this.phone = phone;
	}

	public String getExpired() {
		return expired;
	}

	public void setExpired(String expired) {
		this.expired = expired;
	}

	public String getIsCharge() {
		return isCharge;
	}

	public void setIsCharge(String isCharge) {
		this.isCharge = isCharge;
	}

	public String getProvince() {
		return province;
	}

	public void setProvince(String province) {
		this.province = province;
	}

	public String getCdnType() {
		return cdnType;
	}

	public void setCdnType(String cdnType) {
		this.cdnType = cdnType;
	}

	public String getStreamFreeAlert() {
		return streamFreeAlert;
	}

	public void setStreamFreeAlert(String streamFreeAlert) {
		this.streamFreeAlert = streamFreeAlert;
	}

	/**
	 * The account id; sent in the third-party login reply.
	 */
	public String getUserId() {
		return userId;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	/**
	 * The third-party login pages call the phone number "mobile"; it is the same field.
	 */
	public String getMobile() {
		return phone;
	}

}
