package com.unicom.wotv.bean.sharePre;

import android.content.Context;

import com.unicom.wotv.utils.SharedPreferencesUtils;

/**
 * Cache of app settings kept in the wo_app_info preferences file. All reads happen once, in the
 * constructor. Each setter writes to preferences first and then to the field, so getters never
 * re-read storage.
 */
public class AppInfo {
	
	private SharedPreferencesUtils sharedPreferencesUtils;
	
	private String version;
	private int versionNum;
	private boolean isAutoLink;
	private boolean isReceiveNotice;
	private String countId; //登录接口返回的id
	private boolean isUpdateInstallInfo;//是否已经更新安装信息 true 表示已更新
	private boolean isShowNotice; //是否显示公告
	
	private boolean isForceUpdate; //是否强制升级
	private String noticeTitle; //公告栏消息标题
	private String noticeContent; //公告栏消息内容
	private String noticeImage; //公告栏消息图片
	
	public AppInfo(Context context){
		// Defaults apply on first run. Notice display defaults to true; every other flag defaults
		// to false.
		sharedPreferencesUtils = new SharedPreferencesUtils(context, "wo_app_info");
		this.version = (String) sharedPreferencesUtils.get("version", "");
		this.versionNum = (Integer) sharedPreferencesUtils.get("version_code", 0);
		this.isAutoLink = (Boolean) sharedPreferencesUtils.get("auto_link", false);
		this.isReceiveNotice = (Boolean) sharedPreferencesUtils.get("receive_notice", false);
		this.countId = (String) sharedPreferencesUtils.get("count_id", "");
		this.isUpdateInstallInfo = (Boolean) sharedPreferencesUtils.get(
				"is_update_install_info", false);
		this.isShowNotice = (Boolean) sharedPreferencesUtils.get(
				"is_show_notice", true);
		this.isForceUpdate = (Boolean) sharedPreferencesUtils.get(
				"is_force_update", false);
		this.noticeTitle = (String) sharedPreferencesUtils.get("notice_title", "");
		this.noticeContent = (String) sharedPreferencesUtils.get("notice_content", "");
		this.noticeImage = (String) sharedPreferencesUtils.get("notice_img", "");
	}
	
	/**
	 * @return the version
	 */
	public String getVersion() {
		return version;
	}


	/**
	 * @param version the version to set
	 */
	public void setVersion(String version) {
		if(version == null){
			version = "";
		}
		
		// null becomes empty before it is stored, which matches the constructor's default.
		sharedPreferencesUtils.put("version", version);
		this.version = version;
	}
	
	/**
	 * @return the versionNum
	 */
	public int getVersionNum() {
		return versionNum;
	}
	
	
	/**
	 * @param versionCode the versionNum to set
	 */
	public void setVersionNum(int versionCode) {
		// The key is version_code; it must stay the same as in the constructor's read.
		sharedPreferencesUtils.put("version_code", versionCode);
		
		this.versionNum = versionCode;
	}
	
	
	/**
	 * @return the isAutoLink
	 */
	public boolean isAutoLink() {
		return isAutoLink;
	}


	/**
	 * @param isAutoLink the isAutoLink to set
	 */
	public void setIsAutoLink(boolean isAutoLink) {
		sharedPreferencesUtils.put("auto_link", isAutoLink);
		this.isAutoLink = isAutoLink;
	}
	
	/**
	 * @return the isReceiveNotice
	 */
	public boolean isReceiveNotice() {
		return isReceiveNotice;
	}
	
	
	/**
	 * @param isReceiveNotice the isReceiveNotice to set
	 */
	public void setIsReceiveNotice(boolean isReceiveNotice) {
		sharedPreferencesUtils.put("receive_notice", isReceiveNotice);
		
		this.isReceiveNotice = isReceiveNotice;
	}
	
	
	/**
	 * @return the countId
	 */
	public String getCountId() {
		// The literal text "null" counts as no id. Only the cached field is cleared; the stored
		// preference keeps "null" until setCountId runs.
		if("null".equals(countId)){
			countId = "";
		}
		
		return countId;
	}
	
	
	/**
	 * @param countId the countId to set
	 */
	public void setCountId(String countId) {
		
		if(countId == null){
			countId = "";
		}
			sharedPreferencesUtils.put("count_id", countId);
		
		this.countId = countId;
	}
	
	
	/**
	 * @return the isUpdateInstallInfo
	 */
	public boolean isUpdateInstallInfo() {
		return isUpdateInstallInfo;
	}


	/**
	 * @param isUpdateInstallInfo the isUpdateInstallInfo to set
	 */
	public void setUpdateInstallInfo(boolean isUpdateInstallInfo) {
		// Persisted, so a true value lasts across launches until it is set false.
		sharedPreferencesUtils.put("is_update_install_info", isUpdateInstallInfo);
		this.isUpdateInstallInfo = isUpdateInstallInfo;
	}


	/**
	 * @return the isShowNotice
	 */
	public boolean isShowNotice() {
		return isShowNotice;
	}


	/**
	 * @param isShowNotice the isShowNotice to set
	 */
	public void setIsShowNotice(boolean isShowNotice) {
		// Persisted, so false survives restarts even though the first-run default is true.
		sharedPreferencesUtils.put("is_show_notice", isShowNotice);
		this.isShowNotice = isShowNotice;
	}


	/**
	 * @return the isForceUpdate
	 */
	public boolean isForceUpdate() {
		return isForceUpdate;
	}


	/**
	 * @param isForceUpdate the isForceUpdate to set
	 */
	public void setIsForceUpdate(boolean isForceUpdate) {
		sharedPreferencesUtils.put("is_force_update", isForceUpdate);
		this.isForceUpdate = isForceUpdate;
	}


	/**
	 * @return the noticeTitle
	 */
	public String getNoticeTitle() {
		return noticeTitle;
	}


	/**
	 * @param noticeTitle the noticeTitle to set
	 */
	public void setNoticeTitle(String noticeTitle) {
		sharedPreferencesUtils.put("notice_title", noticeTitle);
		this.noticeTitle = noticeTitle;
	}


	/**
	 * @return the noticeContent
	 */
	public String getNoticeContent() {
		return noticeContent;
	}


	/**
	 * @param noticeContent the noticeContent to set
	 */
	public void setNoticeContent(String noticeContent) {
		sharedPreferencesUtils.put("notice_content", noticeContent);
		this.noticeContent = noticeContent;
	}


	/**
	 * @return the noticeImage
	 */
	public String getNoticeImage() {
		return noticeImage;
	}


	/**
	 * @param noticeImage the noticeImage to set
	 */
	public void setNoticeImage(String noticeImage) {
		sharedPreferencesUtils.put("notice_img", noticeImage);
		this.noticeImage = noticeImage;
	}
	
	
}
