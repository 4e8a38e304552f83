/*
 * Carries one sport item as bound from JSON, and it can go through Java serialization because
 * every field is a String. The description key fills brief and the contentName key fills title,
 * while every other field uses its own name as its key. The class has only accessors, and none of
 * them derives one value from another.
 */
package com.unicom.wotv.bean.network;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class SportSubjectItem implements Serializable {

	/**
	 * The JSON description value lands here, not in describe, which is read from its own key named
	 * describe.
	 */
	@SerializedName("description")
	private String brief;

	private String columnid;

	/**
	 * This is the same contentName key that SportMoreVideo maps to videoName.
	 */
	@SerializedName("contentName")
	private String title;

	private String imgUrl;

	private String playUrl;

	private String needStatus;

	private String payStatus;
	private String cid;

	/**
	 * This field is independent of brief; the two are filled from different keys and never copied
	 * between.
	 */
	private String describe;

	private String html;

	private String goToWhere;

	private String serviceType;
	private String serviceId;
	private String columnServiceId;
	private String columnServiceType;
	/**
	 * playUrl and the three quality variants are stored exactly as given, with no fallback from
	 * one to another.
	 */
	private String sdPlayUrl;
	private String hplayUrl;
	private String superPlayUrl;
	/**
	 * videoUrl is read from its own key and is not derived from any of the play URLs above.
	 */
	private String videoUrl;

	public String getGoToWhere() {
		return goToWhere;
	}

	public void setGoToWhere(String goToWhere) {
		this.goToWhere = goToWhere;
	}

	public String getHtml() {
		return html;
	}

	public void setHtml(String html) {
		this.html = html;
	}

	public String getDescribe() {
		return describe;
	}

	public void setDescribe(String describe) {
		this.describe = describe;
	}

	public String getVideoUrl() {
		return videoUrl;
	}

	public void setVideoUrl(String videoUrl) {
		this.videoUrl = videoUrl;
	}

	public String getPayStatus() {
		return payStatus;
	}

	public void setPayStatus(String payStatus) {
		this.payStatus = payStatus;
	}

	public String getCid() {
		return cid;
	}

	public void setCid(String cid) {
		this.cid = cid;
	}

	public String getPlayUrl() {
		return playUrl;
	}

	public void setPlayUrl(String playUrl) {
		this.playUrl = playUrl;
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

	public String getColumnid() {
		return columnid;
	}

	public void setColumnid(String columnid) {
		this.columnid = columnid;
	}

	public String getNeedStatus() {
		return needStatus;
	}

	public void setNeedStatus(String needStatus) {
		this.needStatus = needStatus;
	}

	public String getImgUrl() {
		return imgUrl;
	}

	public void setImgUrl(String imgUrl) {
		this.imgUrl = imgUrl;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getBrief() {
		return brief;
	}

	public void setBrief(String brief) {
		this.brief = brief;
	}

	public String getServiceId() {
		return serviceId;
	}

	public void setServiceId(String serviceId) {
		this.serviceId = serviceId;
	}

	public String getServiceType() {
		return serviceType;
	}

	public void setServiceType(String serviceType) {
		this.serviceType = serviceType;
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

}
