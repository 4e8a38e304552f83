// Plain stand-in for the UMeng share service, which is not rebuilt: only the members this app calls.
package com.umeng.socialize.media;

/** A video to share, by URL. */
public class UMVideo {
    private final String url;

    public UMVideo(String url) {
        this.url = url;
    }
}
