// Plain stand-in for the UMeng share service, which is not rebuilt: only the members this app calls.
package com.umeng.socialize.media;

/** A piece of music to share, by URL, with a thumbnail. */
public class UMusic {
    private final String url;
    private String title;
    private UMImage thumb;

    public UMusic(String url) {
        this.url = url;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setThumb(UMImage thumb) {
        this.thumb = thumb;
    }
}
