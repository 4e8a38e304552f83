// Replacement for the unserved ExoMedia library (in the modified form this app calls): only the members this app uses.
package com.devbrackets.android.exomedia.ui.widget;

import android.content.Context;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.widget.FrameLayout;

import com.devbrackets.android.exomedia.core.video.scale.ScaleType;
import com.devbrackets.android.exomedia.listener.OnBufferUpdateListener;
import com.devbrackets.android.exomedia.listener.OnCompletionListener;
import com.devbrackets.android.exomedia.listener.OnErrorListener;
import com.devbrackets.android.exomedia.listener.OnPreparedListener;

import java.io.IOException;

/**
 * Player view: an android.media.MediaPlayer that plays the URI it is given onto a SurfaceView,
 * with VideoControls laid over it. It reports prepared, completion, error and buffer
 * progress to its listeners and keeps the time spent playing and paused.
 */
public class EMVideoView extends FrameLayout {
    public static final int STATE_IDLE = 1;
    public static final int STATE_PREPARING = 2;
    public static final int STATE_BUFFERING = 3;
    public static final int STATE_READY = 4;
    public static final int STATE_ENDED = 5;

    protected final SurfaceView surfaceView;
    protected VideoControls videoControls;
    /** The player of the current source; prepared once mediaPrepared is set. */
    protected MediaPlayer mediaPlayer;
    private boolean mediaPrepared;
    private boolean startWhenPrepared;
    private Uri videoUri;
    private boolean releaseOnDetach = true;
    private float volume = -1;
    private int bufferPercent;
    private ScaleType scaleType = ScaleType.FIT_CENTER;

    private OnPreparedListener preparedListener;
    private OnCompletionListener completionListener;
    private OnErrorListener errorListener;
    private OnBufferUpdateListener bufferUpdateListener;

    private long playDuration;
    private long pauseDuration;
    private long playingSince = -1;
    private long pausedSince = -1;

    public EMVideoView(Context context) {
        this(context, null);
    }

    public EMVideoView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public EMVideoView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setBackgroundColor(0xff000000);
        surfaceView = new SurfaceView(context);
        addView(surfaceView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, Gravity.CENTER));
        surfaceView.getHolder().addCallback(new SurfaceHolder.Callback() {
            @Override
            public void surfaceCreated(SurfaceHolder holder) {
                if (mediaPlayer != null) {
                    mediaPlayer.setDisplay(holder);
                }
            }

            @Override
            public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
            }

            @Override
            public void surfaceDestroyed(SurfaceHolder holder) {
                if (mediaPlayer != null) {
                    mediaPlayer.setDisplay(null);
                }
            }
        });
        setControls(new VideoControls(context));
    }

    protected void setControls(VideoControls controls) {
        if (videoControls != null) {
            removeView(videoControls);
        }
        videoControls = controls;
        if (controls != null) {
            controls.setVideoView(this);
            addView(controls, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        }
    }

    public VideoControls getVideoControls() {
        return videoControls;
    }

    public void setVideoURI(Uri uri) {
        releasePlayer();
        videoUri = uri;
        bufferPercent = 0;
        if (uri == null) {
            onPlayerStateChanged(STATE_IDLE);
            return;
        }
        mediaPlayer = newPlayer();
        onPlayerStateChanged(STATE_PREPARING);
        try {
            mediaPlayer.setDataSource(getContext(), uri);
            mediaPlayer.prepareAsync();
        } catch (IOException | RuntimeException e) {
            onPlayerError(mediaPlayer, MediaPlayer.MEDIA_ERROR_UNKNOWN, 0);
        }
    }

    private MediaPlayer newPlayer() {
        MediaPlayer mp = new MediaPlayer();
        if (surfaceView.getHolder().getSurface() != null && surfaceView.getHolder().getSurface().isValid()) {
            mp.setDisplay(surfaceView.getHolder());
        }
        mp.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                onPlayerPrepared(mp);
            }
        });
        mp.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                onPlayerCompleted(mp);
            }
        });
        mp.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer mp, int what, int extra) {
                return onPlayerError(mp, what, extra);
            }
        });
        mp.setOnInfoListener(new MediaPlayer.OnInfoListener() {
            @Override
            public boolean onInfo(MediaPlayer mp, int what, int extra) {
                if (what == MediaPlayer.MEDIA_INFO_BUFFERING_START) {
                    onPlayerStateChanged(STATE_BUFFERING);
                } else if (what == MediaPlayer.MEDIA_INFO_BUFFERING_END
                        || what == MediaPlayer.MEDIA_INFO_VIDEO_RENDERING_START) {
                    onPlayerStateChanged(STATE_READY);
                }
                return false;
            }
        });
        return mp;
    }

    private void releasePlayer() {
        if (mediaPlayer != null) {
            mediaPlayer.release();
        }
        mediaPlayer = null;
        mediaPrepared = false;
        startWhenPrepared = false;
    }

    public Uri getVideoUri() {
        return videoUri;
    }

    public void setOnPreparedListener(OnPreparedListener listener) {
        preparedListener = listener;
    }

    public void setOnCompletionListener(OnCompletionListener listener) {
        completionListener = listener;
    }

    public void setOnErrorListener(OnErrorListener listener) {
        errorListener = listener;
    }

    public void setOnBufferUpdateListener(OnBufferUpdateListener listener) {
        bufferUpdateListener = listener;
    }

    /** When true (the default) the player is released as the view leaves its window. */
    public void setReleaseOnDetachFromWindow(boolean releaseOnDetach) {
        this.releaseOnDetach = releaseOnDetach;
    }

    public void setScaleType(ScaleType scaleType) {
        // In this stub the scale type is only stored and never applied to the surface, so any
        // value leaves the video fitted as the layout gives it. ExoMedia's view, by contrast,
        // rescales the video to the chosen type.
        this.scaleType = scaleType;
    }

    public ScaleType getScaleType() {
        return scaleType;
    }

    public void start() {
        if (mediaPrepared) {
            mediaPlayer.start();
        } else {
            startWhenPrepared = true;
        }
        markPlaying(true);
        if (videoControls != null) {
            videoControls.updatePlaybackState(true);
        }
    }

    public void pause() {
        if (isPlaying()) {
            mediaPlayer.pause();
        }
        startWhenPrepared = false;
        markPlaying(false);
        if (videoControls != null) {
            videoControls.updatePlaybackState(false);
        }
    }

    public boolean isPlaying() {
        return mediaPrepared && mediaPlayer.isPlaying();
    }

    public void seekTo(int milliseconds) {
        if (mediaPrepared) {
            mediaPlayer.seekTo(milliseconds);
        }
    }

    public int getCurrentPosition() {
        return mediaPrepared ? mediaPlayer.getCurrentPosition() : 0;
    }

    public int getDuration() {
        return mediaPrepared ? mediaPlayer.getDuration() : -1;
    }

    public int getBufferPercentage() {
        return bufferPercent;
    }

    public int getVideoWidth() {
        return mediaPrepared ? mediaPlayer.getVideoWidth() : 0;
    }

    public int getVideoHeight() {
        return mediaPrepared ? mediaPlayer.getVideoHeight() : 0;
    }

    /** Sets the volume of both channels (0..1). Applied once the player is prepared. */
    public void setVolume(float volume) {
        this.volume = volume;
        if (mediaPrepared) {
            mediaPlayer.setVolume(volume, volume);
        }
    }

    /** Stops playback; the source must be set again to play. */
    public void stopPlayback() {
        markPlaying(false);
        releasePlayer();
        onPlayerStateChanged(STATE_IDLE);
        if (videoControls != null) {
            videoControls.updatePlaybackState(false);
        }
    }

    /** Stops playback, forgets the source and starts counting play and pause time afresh. */
    public void reset() {
        stopPlayback();
        videoUri = null;
        playDuration = 0;
        pauseDuration = 0;
        playingSince = -1;
        pausedSince = -1;
    }

    /** Releases the player. */
    public void release() {
        stopPlayback();
        if (videoControls != null) {
            videoControls.release();
        }
    }

    /** Milliseconds spent playing since the view was made or last reset. */
    public long getPlayDuration() {
        long total = playDuration;
        if (playingSince >= 0) {
            total += SystemClock.elapsedRealtime() - playingSince;
        }
        return total;
    }

    /** Milliseconds spent paused since the view was made or last reset. */
    public long getPauseDuration() {
        long total = pauseDuration;
        if (pausedSince >= 0) {
            total += SystemClock.elapsedRealtime() - pausedSince;
        }
        return total;
    }

    private void markPlaying(boolean playing) {
        long now = SystemClock.elapsedRealtime();
        if (playing) {
            if (pausedSince >= 0) {
                pauseDuration += now - pausedSince;
                pausedSince = -1;
            }
            if (playingSince < 0) {
                playingSince = now;
            }
        } else {
            if (playingSince >= 0) {
                playDuration += now - playingSince;
                playingSince = -1;
                pausedSince = now;
            }
        }
    }

    protected void onPlayerPrepared(MediaPlayer mp) {
        mediaPrepared = true;
        if (volume >= 0) {
            mp.setVolume(volume, volume);
        }
        mp.setOnBufferingUpdateListener(new MediaPlayer.OnBufferingUpdateListener() {
            @Override
            public void onBufferingUpdate(MediaPlayer mp, int percent) {
                bufferPercent = percent;
                if (bufferUpdateListener != null) {
                    bufferUpdateListener.onBufferingUpdate(percent);
                }
            }
        });
        mp.setOnVideoSizeChangedListener(new MediaPlayer.OnVideoSizeChangedListener() {
            @Override
            public void onVideoSizeChanged(MediaPlayer mp, int width, int height) {
                onPlayerVideoSizeChanged(width, height);
            }
        });
        onPlayerStateChanged(STATE_READY);
        if (preparedListener != null) {
            preparedListener.onPrepared();
        }
        if (startWhenPrepared) {
            startWhenPrepared = false;
            mp.start();
        }
    }

    protected void onPlayerCompleted(MediaPlayer mp) {
        markPlaying(false);
        onPlayerStateChanged(STATE_ENDED);
        if (videoControls != null) {
            videoControls.updatePlaybackState(false);
        }
        if (completionListener != null) {
            completionListener.onCompletion();
        }
    }

    protected boolean onPlayerError(MediaPlayer mp, int what, int extra) {
        markPlaying(false);
        if (videoControls != null) {
            videoControls.updatePlaybackState(false);
            videoControls.setLoading(false);
        }
        Exception e = new Exception("MediaPlayer error what=" + what + " extra=" + extra);
        onPlayerError(e);
        if (errorListener != null) {
            errorListener.onError(e, what, extra);
        }
        // handled here either way, so no completion follows the error
        return true;
    }

    /** Hook for subclasses: an error was reported. */
    protected void onPlayerError(Exception e) {
    }

    /** Hook for subclasses: the player state changed (STATE_* values). */
    protected void onPlayerStateChanged(int state) {
        if (videoControls != null) {
            videoControls.setLoading(state == STATE_PREPARING || state == STATE_BUFFERING);
        }
    }

    /** Hook for subclasses: the video size became known or changed. */
    protected void onPlayerVideoSizeChanged(int width, int height) {
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (releaseOnDetach) {
            release();
        }
    }
}
