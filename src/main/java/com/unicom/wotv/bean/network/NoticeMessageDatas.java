/*
 * Mutable holder for one announcement: its text, title, type, image URL and an alertImpose string,
 * plus status and message strings. Each field is a String that starts null. The accessors store
 * and return values unchanged, with no parsing or checks, so a reader must handle null for any
 * field that was never set.
 */
package com.unicom.wotv.bean.network;

/**
 * @Description: 公告消息数据
 */
public class NoticeMessageDatas {

	private String alertViewText;
	private String alertViewTitle;
	private String alertType;
	private String alertImgUrl;
	/**
	 * Kept as a raw string; no code here interprets its contents.
	 */
	private String alertImpose;
	private String status;
	private String message;

	public String getAlertViewText() {
		return alertViewText;
	}

	public void setAlertViewText(String alertViewText) {
		this.alertViewText = alertViewText;
	}

	public String getAlertViewTitle() {
		return alertViewTitle;
	}

	public void setAlertViewTitle(String alertViewTitle) {
		this.alertViewTitle = alertViewTitle;
	}

	public String getAlertType() {
		return alertType;
	}

	public void setAlertType(String alertType) {
		this.alertType = alertType;
	}

	public String getAlertImgUrl() {
		return alertImgUrl;
	}

	public void setAlertImgUrl(String alertImgUrl) {
		this.alertImgUrl = alertImgUrl;
	}

	public String getAlertImpose() {
		return alertImpose;
	}

	public void setAlertImpose(String alertImpose) {
		this.alertImpose = alertImpose;
	}

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public String getMessage() {
		return message;
	}

	public void setMessage(String message) {
		this.message = message;
	}
}
