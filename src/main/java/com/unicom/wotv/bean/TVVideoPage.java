/*
 * Holds a list of TVVideo; callers add items through getVideos or swap the whole list with
 * setVideos.
 */
package com.unicom.wotv.bean;

import com.unicom.wotv.bean.network.TVVideo;

import java.util.ArrayList;

public class TVVideoPage {
	private ArrayList<TVVideo> videos;

	public TVVideoPage(){
		videos = new ArrayList<TVVideo>();
	}
	
	public ArrayList<TVVideo> getVideos() {
		return videos;
	}

	public void setVideos(ArrayList<TVVideo> videos) {
		this.videos = videos;
	}
}
