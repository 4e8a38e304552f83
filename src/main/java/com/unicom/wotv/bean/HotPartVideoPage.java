/*
 * Holds one page of hot-part videos, with flags for whether more exist and whether the page has
 * been loaded; callers change it through its setters.
 */
package com.unicom.wotv.bean;

import com.unicom.wotv.bean.network.HotPartVideo;

import java.util.ArrayList;

public class HotPartVideoPage {
    /**
     * Starts as an empty list, so getVideos returns a list even before setVideos is called.
     * getVideos hands out the live list, not a copy.
     */
    private ArrayList<HotPartVideo> videos = new ArrayList<HotPartVideo>();

    private boolean hasMore;

    /**
     * Whether the page's videos have been loaded once; starts false.
     */
    private boolean isInitData;

    public ArrayList<HotPartVideo> getVideos() {
        return videos;
    }

    public void setVideos(ArrayList<HotPartVideo> videos) {
        this.videos = videos;
    }

    public boolean isHasMore() {
        return hasMore;
    }

    public void setHasMore(boolean hasMore) {
        this.hasMore = hasMore;
    }

    public boolean isInitData() {
        return isInitData;
    }

    public void setIsInitData(boolean isInitData) {
        this.isInitData = isInitData;
    }

}
