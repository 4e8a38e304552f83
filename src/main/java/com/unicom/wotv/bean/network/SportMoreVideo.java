/*
 * Holds one video entry of a sport listing as bound from JSON, with a getter and setter for most
 * fields. The annotations map the keys contentName to videoName and onlinetime to onlineTime, and
 * other fields use their own names as keys. getVideoName is the only method with logic: it picks a
 * display name from videoName, or failing that from serieName. The stream addresses (playUrl,
 * sdPlayUrl, hplayUrl, superPlayUrl) are stored side by side, and nothing here chooses between
 * them.
 */
package com.unicom.wotv.bean.network;

import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;

public class SportMoreVideo {

	/**
	 * The JSON key contentName fills this field, and getVideoName checks it before serieName.
	 */
	@SerializedName("contentName")
	private String videoName;
	@SerializedName("imgUrl")
	private String imgUrl;
	private String videoType;
	private String playUrl;
	private String sdPlayUrl;
	private String hplayUrl;
	private String superPlayUrl;
	private String screenShotUrl;
	private String screenUrl;
	private String columnid;
	@SerializedName("cid")
	private String cid;
	private String needStatus;
	private String payStatus;
	private String description;
	private String columnServiceId;// 内容包serviceid
	private String columnServiceType;// 内容包的servicetype
	private String serviceType;// 单个视频的servicetype
	/**
	 * Kept as the raw string from the onlinetime key, and nothing here parses it as a time.
	 */
	@SerializedName("onlinetime")
	private String onlineTime;
	private String html;

	public String getHtml() {
		return html;
	}

	public void setHtml(String html) {
		this.html = html;
	}

	public String getSdPlayUrl() {
		return sdPlayUrl;
	}

	public void setSdPlayUrl(String sdPlayUrl) {
		this.sdPlayUrl = sdPlayUrl;
	}

	public String getHplayUrl() {
		return hplayUrl;
	}

	public void setHplayUrl(String hplayUrl) {
		this.hplayUrl = hplayUrl;
	}

	public String getSuperPlayUrl() {
		return superPlayUrl;
	}

	public void setSuperPlayUrl(String superPlayUrl) {
		this.superPlayUrl = superPlayUrl;
	}

	public String getScreenShotUrl() {
		return screenShotUrl;
	}

	public void setScreenShotUrl(String screenShotUrl) {
		this.screenShotUrl = screenShotUrl;
	}

	public String getScreenUrl() {
		return screenUrl;
	}

	public void setScreenUrl(String screenUrl) {
		this.screenUrl = screenUrl;
	}

	public String getColumnid() {
		return columnid;
	}

	public void setColumnid(String columnid) {
		this.columnid = columnid;
	}
	/**
	 * No setter exists and nothing in this class assigns it, so only reflective binding such as
	 * Gson fills it, under the key serieName.
	 */
	private String serieName;

	public String getCid() {
		return cid;
	}

	public void setCid(String cid) {
		this.cid = cid;
	}

	public String getVideoName() {
		// A null or empty videoName falls back to serieName, and if that is empty too the result
		// is null, never an empty string. Example: videoName "" with serieName "Final" gives
		// "Final", while videoName "Match" is returned whatever serieName holds.
		if (TextUtils.isEmpty(videoName)) {
			if (!TextUtils.isEmpty(serieName)) {
				return serieName;
			}
		} else {
			return videoName;
		}

		return null;
	}

	public void setVideoName(String videoName) {
		this.videoName = videoName;
	}

	public String getImgUrl() {
		return imgUrl;
	}

	public void setImgUrl(String imgUrl) {
		this.imgUrl = imgUrl;
	}

	public String getVideoType() {
		return videoType;
	}

	public void setVideoType(String videoType) {
		this.videoType = videoType;
	}

	public String getPlayUrl() {
		return playUrl;
	}

	public void setPlayUrl(String playUrl) {
		this.playUrl = playUrl;
	}

	public String getNeedStatus() {
		return needStatus;
	}

	public void setNeedStatus(String needStatus) {
		this.needStatus = needStatus;
	}

	public String getPayStatus() {
		return payStatus;
	}

	public void setPayStatus(String payStatus) {
		this.payStatus = payStatus;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public String getColumnServiceId() {
		return columnServiceId;
	}

	public void setColumnServiceId(String columnServiceId) {
		this.columnServiceId = columnServiceId;
	}

	public String getColumnServiceType() {
		return columnServiceType;
	}

	public void setColumnServiceType(String columnServiceType) {
		this.columnServiceType = columnServiceType;
	}

	public String getServiceType() {
		return serviceType;
	}

	public void setServiceType(String serviceType) {
		this.serviceType = serviceType;
	}

	public String getOnlineTime() {
		return onlineTime;
	}

	public void setOnlineTime(String onlineTime) {
		this.onlineTime = onlineTime;
	}
}
