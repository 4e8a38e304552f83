/*
 * Wraps one MediaPlayer used in the order createPlayer, a source setter, then prepare, which
 * starts asynchronous preparation. onPrepared starts playback itself before forwarding to the
 * optional external listener. The source setters do not null-check player, so createPlayer must
 * run first, and again after release.
 */
package com.unicom.wotv.controller.vr;

import android.content.Context;
import android.media.MediaPlayer;
import android.net.Uri;
import android.text.TextUtils;

import com.unicom.wotv.http.HttpRequester;
import com.unicom.wotv.utils.LogUtils;

import java.util.HashMap;
import java.util.Map;

public class VideoPlayer implements MediaPlayer.OnPreparedListener {
    private Context context;

    /**
     * 视频播放器
     */
    protected MediaPlayer player;
    /**log tag*/
    private final String tag = VideoPlayer.class.getSimpleName();
    /**
     * 视频播放准备完毕监听器
     */
    private MediaPlayer.OnPreparedListener preparedListener;

    public VideoPlayer(Context context) {
        this.context = context;
    }

    /**
     * 创建播放器
     */
    public void createPlayer() {
        player = new MediaPlayer();
        player.setOnPreparedListener(this);
        // Returning false reports the error as unhandled, so MediaPlayer goes on to call its
        // completion listener if one is set.
        player.setOnErrorListener(new MediaPlayer.OnErrorListener() {

            @Override
            public boolean onError(MediaPlayer mp, int what, int extra) {
                LogUtils.e(tag, "i:" + what + ",i1:" + extra);
                return false;
            }
        });
    }

    /**
     * 设置播放url
     *
     * @param uri 播放地址
     */
    protected void setSourceUri(Uri uri) {
        try {
            Map<String, String> map = new HashMap<String, String>();
            // The shared user agent wins when non-empty; otherwise a fixed fallback value is sent,
            // and gzip is requested either way.
            if (!TextUtils.isEmpty(HttpRequester.userAgent)) {
                LogUtils.e(tag, "添加头部：" + HttpRequester.userAgent);
                map.put("User-Agent", HttpRequester.userAgent);
            } else {
                LogUtils.e(tag, "添加头部： " + "CoreMedia/EMVideoView");
                map.put("User-Agent", "CoreMedia/EMVideoView");
            }
            map.put("Accept-Encoding", "gzip");

            player.setDataSource(context, uri, map);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    protected void setSourcePath(String sourcePath) {
        try {

            player.setDataSource(sourcePath);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public MediaPlayer getPlayer() {
        return player;
    }

    /**
     * 准备进行播放
     */
    public void prepare() {
        // A playing player is stopped first because prepareAsync is accepted from the Stopped
        // state but not from Started; a paused one is left as is.
        stopPlayback();

        if (null != player) {
            player.prepareAsync();
        }
    }

    /**
     * 停止播放，清除多余状态
     */
    private void stopPlayback() {
        if (null != player && player.isPlaying()) {
            player.stop();
        }
    }

    public void stop() {
        stopPlayback();
    }

    public void release() {
        if (null != player) {
            player.release();
        }

        // Clearing the field turns later prepare and stop calls into no-ops through their null
        // checks.
        player = null;
    }

    /**
     * 设置准备就绪监听器
     *
     * @param l
     */
    public void setOnPreparedListener(MediaPlayer.OnPreparedListener l) {
        preparedListener = l;
    }

    @Override
    public void onPrepared(MediaPlayer mp) {
        // Starting before forwarding means the external listener sees a player that has already
        // begun playback.
        mp.start();

        if (preparedListener != null) {
            preparedListener.onPrepared(mp);
        }
    }
}
