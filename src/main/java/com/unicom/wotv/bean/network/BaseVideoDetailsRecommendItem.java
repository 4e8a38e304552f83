/*
 * Holds one recommendation entry: a name, an id and an image URL read from the JSON keys
 * contentName, contentId and imgUrl, plus five status and service strings. The fields are
 * protected, so subclasses read them directly, and each accessor only reads or assigns its field.
 */
package com.unicom.wotv.bean.network;

import com.google.gson.annotations.SerializedName;

public class BaseVideoDetailsRecommendItem {
	/**
	 * Each key here equals the field name, so renaming a field leaves the JSON key it reads
	 * unchanged.
	 */
	@SerializedName("contentName")
	protected String contentName;
	@SerializedName("contentId")
	protected String contentId;
	@SerializedName("imgUrl")
	protected String imgUrl;
	/**
	 * These five have no annotation, so under Gson's default naming each is matched by its own
	 * name and a rename changes the key it reads.
	 */
	protected String needStatus;
	protected String payStatus;
	protected String columnServiceId;
	protected String columnServiceType;
	protected String serviceType;

	public String getContentId() {
		return contentId;
	}
	public void setContentId(String contentId) {
		this.contentId = contentId;
	}
	public String getContentName() {
		return contentName;
	}
	public void setContentName(String contentName) {
		this.contentName = contentName;
	}
	public String getImgUrl() {
		return imgUrl;
	}
	public void setImgUrl(String imgUrl) {
		this.imgUrl = imgUrl;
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
}
