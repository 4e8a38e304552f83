/*
 * Holds one episode's playback and access data: payment and service strings, an online time, a
 * name, a picture, four play URL variants and an int order. Being Java-serializable with a
 * computed serialVersionUID, its stored form is tied to the class shape, so changing fields makes
 * earlier serialized copies unreadable.
 */
package com.unicom.wotv.bean.network;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * 一集视频
 */
public class OneVideoContent implements Serializable{

	/**
	 * These access and service fields are plain strings with no defaults, and each is null until
	 * set.
	 */
	private String needStatus;
	private String payStatus;
	private String columnServiceId;
	private String columnServiceType;
	private String serviceType;
	private String onlineTime;
	private String ishuaxu;
	private String name;
	private String picture;
	/**
	 * This is the only renamed field: the videoUrl key fills fPlayUrl, while sdPlayUrl, hPlayUrl
	 * and superPlayUrl are matched by their own names.
	 */
	@SerializedName("videoUrl")
	private String fPlayUrl;
	private String sdPlayUrl;
	private String hPlayUrl;
	private String superPlayUrl;
	/**
	 * Primitive, so it reads 0 when never set rather than null.
	 */
	private int order;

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
	public String getIshuaxu() {
		return ishuaxu;
	}
	public void setIshuaxu(String ishuaxu) {
		this.ishuaxu = ishuaxu;
	}
	public String getPicture() {
		return picture;
	}
	public void setPicture(String picture) {
		this.picture = picture;
	}
	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
	}
	public String getSdPlayUrl() {
		return sdPlayUrl;
	}
	public void setSdPlayUrl(String sdPlayUrl) {
		this.sdPlayUrl = sdPlayUrl;
	}
	public String gethPlayUrl() {
		return hPlayUrl;
	}
	public void sethPlayUrl(String hPlayUrl) {
		this.hPlayUrl = hPlayUrl;
	}
	public String getSuperPlayUrl() {
		return superPlayUrl;
	}
	public void setSuperPlayUrl(String superPlayUrl) {
		this.superPlayUrl = superPlayUrl;
	}
	public int getOrder() {
		return order;
	}
	public void setOrder(int order) {
		this.order = order;
	}
	public String getfPlayUrl() {
		return fPlayUrl;
	}
	public void setfPlayUrl(String fPlayUrl) {
		this.fPlayUrl = fPlayUrl;
	}
	
}
