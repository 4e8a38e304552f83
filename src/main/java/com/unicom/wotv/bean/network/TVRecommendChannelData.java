/*
 * Wraps a BaseBean reply whose data key holds a list of TVRecommendChannelSubject groups, which is
 * null until set.
 */
package com.unicom.wotv.bean.network;

import java.util.List;

public class TVRecommendChannelData extends BaseBean {

	private List<TVRecommendChannelSubject> data;

	public List<TVRecommendChannelSubject> getData() {
		return data;
	}

	public void setData(List<TVRecommendChannelSubject> data) {
		this.data = data;
	}

}
