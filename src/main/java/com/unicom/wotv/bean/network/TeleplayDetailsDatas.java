/*
 * Maps a series detail reply into the series record, its episodes and two lists of related items,
 * each bound by the key named in its annotation. recommendList and watchingList share one item
 * type, under the Java names recommendItems and watchingItems. No array has an initializer, so an
 * absent key leaves null rather than an empty array.
 */
package com.unicom.wotv.bean.network;

import com.google.gson.annotations.SerializedName;

public class TeleplayDetailsDatas extends BaseBean{
	@SerializedName("seriesData")
	private TeleplaySeriesDatas seriesData;
	@SerializedName("episodes")
	private TeleplayEpisodesItem[] episodes;
	@SerializedName("recommendList")
	private TeleplayRecommendItem[] recommendItems;
	@SerializedName("watchingList")
	private TeleplayRecommendItem[] watchingItems;
	
	public TeleplaySeriesDatas getSeriesData() {
		return seriesData;
	}
	public void setSeriesData(TeleplaySeriesDatas seriesData) {
		this.seriesData = seriesData;
	}
	public TeleplayEpisodesItem[] getEpisodes() {
		return episodes;
	}
	public void setEpisodes(TeleplayEpisodesItem[] episodes) {
		this.episodes = episodes;
	}
	public TeleplayRecommendItem[] getRecommendItems() {
		return recommendItems;
	}
	public void setRecommendItems(TeleplayRecommendItem[] recommendItems) {
		this.recommendItems = recommendItems;
	}
	public TeleplayRecommendItem[] getWatchingItems() {
		return watchingItems;
	}
	public void setWatchingItems(TeleplayRecommendItem[] watchingItems) {
		this.watchingItems = watchingItems;
	}
	
	
}
