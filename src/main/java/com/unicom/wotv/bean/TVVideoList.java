/*
 * Wraps a list of videos that starts empty. clear and clearVideos both empty the current list in
 * place rather than replacing it.
 */
package com.unicom.wotv.bean;

import com.unicom.wotv.bean.network.TVVideo;

import java.util.ArrayList;

public class TVVideoList {
    private ArrayList<TVVideo> videos = new ArrayList<TVVideo>();

    public ArrayList<TVVideo> getVideos() {
        return videos;
    }

    public void setVideos(ArrayList<TVVideo> videos) {
        this.videos = videos;
    }

    public void clearVideos() {
        this.videos.clear();
    }

    public void clear() {
        clearVideos();
    }
}
