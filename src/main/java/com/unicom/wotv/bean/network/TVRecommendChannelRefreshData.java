/*
 * Same wrapper shape, but data holds a flat list of TVRecommendChannel entries instead of
 * subjects.
 */
package com.unicom.wotv.bean.network;

import java.util.List;

public class TVRecommendChannelRefreshData extends BaseBean {

	private List<TVRecommendChannel> data;

	public List<TVRecommendChannel> getData() {
		return data;
	}

	public void setData(List<TVRecommendChannel> data) {
		this.data = data;
	}

}
