/*
 * A BaseBean joining the content data of a movie with two arrays of VideoDetailsRecommendItem: one
 * for recommendations and one for a watching list.
 */
package com.unicom.wotv.bean.network;

public class MovieDetailsDatas extends BaseBean {

    private MovieDetailsContentDatas movieData;
    /**
     * Both arrays share one element type; each stays null until its setter runs, so readers must
     * allow for a missing list.
     */
    private VideoDetailsRecommendItem[] videoDetailsRecommendItems;
    private VideoDetailsRecommendItem[] videoDetailsWatchingListItems;

    public MovieDetailsContentDatas getMovieData() {
        return movieData;
    }

    public void setMovieData(MovieDetailsContentDatas movieData) {
        this.movieData = movieData;
    }

    public VideoDetailsRecommendItem[] getVideoDetailsRecommendItems() {
        return videoDetailsRecommendItems;
    }

    public void setVideoDetailsRecommendItems(VideoDetailsRecommendItem[] videoDetailsRecommendItems) {
        this.videoDetailsRecommendItems = videoDetailsRecommendItems;
    }

    public VideoDetailsRecommendItem[] getVideoDetailsWatchingListItems() {
        return videoDetailsWatchingListItems;
    }

    public void setVideoDetailsWatchingListItems(VideoDetailsRecommendItem[] videoDetailsWatchingListItems) {
        this.videoDetailsWatchingListItems = videoDetailsWatchingListItems;
    }
}
