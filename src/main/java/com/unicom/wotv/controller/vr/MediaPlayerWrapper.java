/*
 * Adds pause and resume to the base player. It tracks whether preparation has finished and whether
 * a pause was requested, so a pause requested before preparation still takes effect once
 * preparation completes.
 */
package com.unicom.wotv.controller.vr;

import android.content.Context;
import android.media.MediaPlayer;
import android.net.Uri;

/**
 * 全景播放页使用的播放器：在 VideoPlayer 上加打开地址、暂停和继续
 */
public class MediaPlayerWrapper extends VideoPlayer {
    /**
     * Becomes true in onPrepared. Until then, pause and resume only record the request and never
     * touch player.
     */
    private boolean prepared = false;
    /**
     * Remembers the last pause or resume request, so onPrepared can honour a pause that came
     * before preparation finished.
     */
    private boolean paused = false;

    public MediaPlayerWrapper(Context context) {
        super(context);
    }

    /**
     * 设置播放地址（网络地址或 file:// 本地文件）
     */
    public void openRemoteFile(Uri uri) {
        setSourceUri(uri);
    }

    public void pause() {
        paused = true;
        if (null != player && prepared && player.isPlaying()) {
            player.pause();
        }
    }

    public void resume() {
        paused = false;
        if (null != player && prepared && !player.isPlaying()) {
            player.start();
        }
    }

    @Override
    public void onPrepared(MediaPlayer mp) {
        // Set before super.onPrepared runs, so pause and resume calls made from then on reach
        // player.
        prepared = true;
        super.onPrepared(mp);
        // 准备完成时页面已在后台，则先不播放
        if (paused) {
            mp.pause();
        }
    }
}
