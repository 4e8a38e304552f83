/*
 * Plays the video URI of the launching intent on a full-screen landscape SurfaceView. onCreate
 * creates the player wrapper and gives it the file, but the player is prepared only once the
 * surface exists. onResume and onPause forward to the wrapper, and onDestroy stops and releases
 * it.
 */
package com.unicom.wotv.controller.vr;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.net.Uri;
import android.os.Bundle;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.WindowManager;

import com.unicom.wotv.base.WOTVBaseActivity;

/**
 * 360 度视频播放页。全景渲染器没有重建，这里用普通的 SurfaceView 平铺播放同一个视频。
 */
public class MD360PlayerActivity extends WOTVBaseActivity implements SurfaceHolder.Callback {
    private MediaPlayerWrapper playerWrapper;
    /** 只在第一次得到画面时准备播放，回到前台时画面重建不再准备 */
    private boolean preparing = false;

    /**
     * The URI travels as the intent's data.
     */
    public static void startVideo(Context context, Uri uri) {
        Intent intent = new Intent(context, MD360PlayerActivity.class);
        intent.setData(uri);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        SurfaceView surfaceView = new SurfaceView(this);
        setContentView(surfaceView);

        playerWrapper = new MediaPlayerWrapper(this);
        playerWrapper.createPlayer();
        // Without intent data the player is created but never opened or prepared.
        if (null != getIntent().getData()) {
            playerWrapper.openRemoteFile(getIntent().getData());
        }
        // The callback is added last, after the file is opened, so surfaceCreated finds a player
        // that already has its source.
        surfaceView.getHolder().addCallback(this);
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        if (null != playerWrapper && null != playerWrapper.getPlayer()) {
            // The display is attached on every new surface, including the one rebuilt after a
            // return from the background.
            playerWrapper.getPlayer().setDisplay(holder);
            if (!preparing && null != getIntent().getData()) {
                preparing = true;
                playerWrapper.prepare();
            }
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        if (null != playerWrapper && null != playerWrapper.getPlayer()) {
            // The display is detached when the surface goes away, so the player holds no destroyed
            // surface.
            playerWrapper.getPlayer().setDisplay(null);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        playerWrapper.resume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        playerWrapper.pause();
    }

    @Override
    protected void onDestroy() {
        // Stop comes before release, and both run before super.onDestroy.
        playerWrapper.stop();
        playerWrapper.release();
        super.onDestroy();
    }
}
