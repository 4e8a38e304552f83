/*
 * Callback asked to play the media at a path, given its title.
 */
package com.unicom.wotv.base.callback;

public interface PlayListener {
    public void onPlay(String path, String title);
}
