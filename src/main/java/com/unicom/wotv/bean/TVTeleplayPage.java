/*
 * Wraps a list of TVTeleplay items; it starts empty, getVideos returns the live list, and
 * setVideos replaces it outright.
 */
package com.unicom.wotv.bean;

import com.unicom.wotv.bean.network.TVTeleplay;

import java.util.ArrayList;

/**
 * @Description: 联通电视剧页面数据
 */
public class TVTeleplayPage {

	private ArrayList<TVTeleplay> videos;

	public TVTeleplayPage(){
		videos = new ArrayList<TVTeleplay>();
	}
	
	public ArrayList<TVTeleplay> getVideos() {
		return videos;
	}

	public void setVideos(ArrayList<TVTeleplay> videos) {
		this.videos = videos;
	}
}
