/*
 * Describes one TV channel entry: name, current and next program, logo, screenshot and two
 * resource URLs read from JSON, plus three unannotated fields. Each annotation names the key the
 * field already has, so renaming a field in Java leaves its JSON key unchanged.
 */
package com.unicom.wotv.bean.network;

import com.google.gson.annotations.SerializedName;

public class TVChannelInfoDemo {

	@SerializedName("channelName")
	private String channelName;
	@SerializedName("programPlaying")
	private String programPlaying;
	@SerializedName("channelLogo")
	private String channelLogo;
	@SerializedName("programNext")
	private String programNext;

	@SerializedName("screenshotURL")
	private String screenshotURL;
	/**
	 * The keys C_resUrl and H_resUrl keep their capitalised form. Their setters assign without
	 * this because the parameter names differ from the fields in case.
	 */
	@SerializedName("C_resUrl")
	private String C_resUrl;
	@SerializedName("H_resUrl")
	private String H_resUrl;

	/**
	 * localLogoRes and channelId are ints, so an absent key or an instance never set leaves them
	 * at 0. demoUrl stays null in the same case.
	 */
	private int localLogoRes;
	private int channelId;
	private String demoUrl;

	public String getChannelName() {
		return channelName;
	}

	public void setChannelName(String channelName) {
		this.channelName = channelName;
	}

	public String getProgramPlaying() {
		return programPlaying;
	}

	public void setProgramPlaying(String programPlaying) {
		this.programPlaying = programPlaying;
	}

	public String getChannelLogo() {
		return channelLogo;
	}

	public void setChannelLogo(String channelLogo) {
		this.channelLogo = channelLogo;
	}

	public String getProgramNext() {
		return programNext;
	}

	public void setProgramNext(String programNext) {
		this.programNext = programNext;
	}

	public String getScreenshotURL() {
		return screenshotURL;
	}

	public void setScreenshotURL(String screenshotURL) {
		this.screenshotURL = screenshotURL;
	}

	public String getC_resUrl() {
		return C_resUrl;
	}

	public void setC_resUrl(String c_resUrl) {
		C_resUrl = c_resUrl;
	}

	public String getH_resUrl() {
		return H_resUrl;
	}

	public void setH_resUrl(String h_resUrl) {
		H_resUrl = h_resUrl;
	}

	public int getLocalLogoRes() {
		return localLogoRes;
	}

	public void setLocalLogoRes(int localLogoRes) {
		this.localLogoRes = localLogoRes;
	}

	public int getChannelId() {
		return channelId;
	}

	public void setChannelId(int channelId) {
		this.channelId = channelId;
	}

	public String getDemoUrl() {
		return demoUrl;
	}

	public void setDemoUrl(String demoUrl) {
		this.demoUrl = demoUrl;
	}

}
