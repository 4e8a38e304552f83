/*
 * Holds one video's measurements as plain fields, each with a getter and setter, with no checks
 * and no derived values. vMOS.mCalcVMOSValue_Full takes an array of these, so each element carries
 * one video's buffering time, stalling ratio, play duration, bit rate, resolution and codec
 * values.
 */
package com.huawei.mlab;

public class VideoFullInfo {
	/**
	 * Fields are package-private, so code in the same package can read or write them without the
	 * accessors.
	 */
	double initialBufferTime;
	double stallingRatio;
	double videoPlayDuration;
	double videoBitrate;
	int videoResolution;
	int videoCode;
	int videoCodeProfile;
	
	public double getInitialBufferTime() {
		return initialBufferTime;
	}
	public void setInitialBufferTime(double initialBufferTime) {
		this.initialBufferTime = initialBufferTime;
	}
	public double getStallingRatio() {
		return stallingRatio;
	}
	public void setStallingRatio(double stallingRatio) {
		this.stallingRatio = stallingRatio;
	}
	public double getVideoPlayDuration() {
		return videoPlayDuration;
	}
	public void setVideoPlayDuration(double videoPlayDuration) {
		this.videoPlayDuration = videoPlayDuration;
	}
	public double getVideoBitrate() {
		return videoBitrate;
	}
	public void setVideoBitrate(double videoBitrate) {
		this.videoBitrate = videoBitrate;
	}
	public int getVideoResolution() {
		return videoResolution;
	}
	public void setVideoResolution(int videoResolution) {
		this.videoResolution = videoResolution;
	}
	public int getVideoCode() {
		return videoCode;
	}
	public void setVideoCode(int videoCode) {
		this.videoCode = videoCode;
	}
	public int getVideoCodeProfile() {
		return videoCodeProfile;
	}
	public void setVideoCodeProfile(int videoCodeProfile) {
		this.videoCodeProfile = videoCodeProfile;
	}
	
	
	

}
