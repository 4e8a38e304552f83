/*
 * Bundles a video's details with its recommendations, and a new instance starts with both set to
 * empty objects rather than null. clear drops both references, after which both getters return
 * null.
 */
package com.unicom.wotv.bean.network;

import java.util.ArrayList;

public class VideoDetailsData extends BaseBean {

	private VideoDetails videoData;
	private ArrayList<RecommendData> recomends;

	public VideoDetailsData() {
		videoData = new VideoDetails();
		recomends = new ArrayList<RecommendData>();
	}

	public ArrayList<RecommendData> getRecomends() {
		return recomends;
	}

	public void setRecomends(ArrayList<RecommendData> recomends) {
		this.recomends = recomends;
	}

	public VideoDetails getVideoData() {
		return videoData;
	}

	public void setVideoData(VideoDetails videoData) {
		this.videoData = videoData;
	}

	public void clear() {
		// recomends.clear() needs a non-null list, so a second clear throws unless setRecomends
		// supplies a new list first.
		videoData = null;
		recomends.clear();
		recomends = null;
	}
}
