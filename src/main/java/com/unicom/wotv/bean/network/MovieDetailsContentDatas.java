/*
 * Adds playback and descriptive fields to BaseVideoBean for a movie details response. Several
 * fields have names that differ from their JSON keys, so trace server data by key rather than by
 * field name. There are four play URL variants, and each stays null when its key is absent.
 */
package com.unicom.wotv.bean.network;

import com.google.gson.annotations.SerializedName;
import com.unicom.wotv.bean.BaseVideoBean;

public class MovieDetailsContentDatas extends BaseVideoBean {

	/**
	 * Named fPlayUrl in code but read from videoUrl. The accessors keep the lower-case f, as in
	 * getfPlayUrl.
	 */
	@SerializedName("videoUrl")
	private String fPlayUrl;
	/**
	 * The screenUrl key fills screenshot.
	 */
	@SerializedName("screenUrl")
	private String screenshot;
	@SerializedName("videoType")
	private String videoType;
	@SerializedName("onlineTime")
	private String onlineTime;
	@SerializedName("director")
	private String director;
	/**
	 * The key producezon matches the field name exactly as written.
	 */
	@SerializedName("producezon")
	private String producezon;
	@SerializedName("hPlayUrl")
	private String hPlayUrl;
	/**
	 * Read from sdPlayUrl, even though the field and its accessors use sPlayUrl.
	 */
	@SerializedName("sdPlayUrl")
	private String sPlayUrl;
	@SerializedName("superPlayUrl")
	private String superPlayUrl;

	public String getDirector() {
		return director;
	}
	public void setDirector(String director) {
		this.director = director;
	}
	public String getfPlayUrl() {
		return fPlayUrl;
	}
	public void setfPlayUrl(String fPlayUrl) {
		this.fPlayUrl = fPlayUrl;
	}
	
	public String getScreenshot() {
		return screenshot;
	}
	public void setScreenshot(String screenshot) {
		this.screenshot = screenshot;
	}
	
	public String getVideoType() {
		return videoType;
	}
	public void setVideoType(String videoType) {
		this.videoType = videoType;
	}
	public String getOnlineTime() {
		return onlineTime;
	}
	public void setOnlineTime(String onlineTime) {
		this.onlineTime = onlineTime;
	}
	public String getProducezon() {
		return producezon;
	}
	public void setProducezon(String producezon) {
		this.producezon = producezon;
	}
	public String getsPlayUrl() {
		return sPlayUrl;
	}
	public void setsPlayUrl(String sPlayUrl) {
		this.sPlayUrl = sPlayUrl;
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
}
