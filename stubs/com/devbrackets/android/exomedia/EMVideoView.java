// Replacement for the unserved ExoMedia library (in the modified form this app calls): only the members this app uses.
package com.devbrackets.android.exomedia;

import android.content.Context;
import android.media.MediaPlayer;
import android.net.Uri;
import android.util.AttributeSet;

import com.devbrackets.android.exomedia.listener.EMVideoViewControlsCallback;
import com.devbrackets.android.exomedia.listener.ExoPlayerListener;
import com.devbrackets.android.exomedia.listener.VideoControlsButtonListener;
import com.devbrackets.android.exomedia.listener.VideoControlsVisibilityListener;
import com.devbrackets.android.exomedia.ui.widget.VideoControls;
import com.devbrackets.android.exomedia.util.EMEventBus;
import com.devbrackets.android.exomedia.util.MediaUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * The older form of the player view, used by the older screens: the same player as
 * ui.widget.EMVideoView with MediaPlayer-style listeners, state listeners, an event bus and a
 * controls callback. State changes and errors are posted to the bus as well.
 */
public class EMVideoView extends com.devbrackets.android.exomedia.ui.widget.EMVideoView {
    private final List<ExoPlayerListener> exoPlayerListeners = new ArrayList<ExoPlayerListener>();
    private MediaPlayer.OnPreparedListener mediaPreparedListener;
    private MediaPlayer.OnCompletionListener mediaCompletionListener;
    private EMEventBus bus;
    private boolean playWhenReady;

    public EMVideoView(Context context) {
        super(context);
    }

    public EMVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public EMVideoView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /** The player works out the stream kind itself; the type is only a hint. */
    public void setVideoURI(Uri uri, MediaUtil.MediaType mediaType) {
        // The type is dropped here; in the library it chooses the renderer when the stream kind
        // cannot be worked out from the URI.
        setVideoURI(uri);
    }

    public void setOnPreparedListener(MediaPlayer.OnPreparedListener listener) {
        mediaPreparedListener = listener;
    }

    public void setOnCompletionListener(MediaPlayer.OnCompletionListener listener) {
        mediaCompletionListener = listener;
    }

    public void addExoPlayerListener(ExoPlayerListener listener) {
        if (listener != null) {
            exoPlayerListeners.add(listener);
        }
    }

    public void setBus(EMEventBus bus) {
        this.bus = bus;
    }

    public void setDefaultControlsEnabled(boolean enabled) {
        if (enabled && getVideoControls() == null) {
            setControls(new VideoControls(getContext()));
        } else if (!enabled) {
            setControls(null);
        }
    }

    public VideoControls getDefaultControls() {
        return getVideoControls();
    }

    public void setPlayPauseImages(int playImageRes, int pauseImageRes) {
        if (getVideoControls() != null) {
            getVideoControls().setPlayPauseImages(playImageRes, pauseImageRes);
        }
    }

    public void setNextButtonEnabled(boolean enabled) {
        if (getVideoControls() != null) {
            getVideoControls().setNextButtonVisiable(enabled);
        }
    }

    public void setVideoViewControlsCallback(final EMVideoViewControlsCallback callback) {
        if (getVideoControls() == null) {
            return;
        }
        getVideoControls().setVisibilityListener(new VideoControlsVisibilityListener() {
            @Override
            public void onControlsShown() {
                callback.onControlsShown();
            }

            @Override
            public void onControlsHidden() {
                callback.onControlsHidden();
            }
        });
        getVideoControls().setButtonListener(new VideoControlsButtonListener() {
            @Override
            public boolean onPlayPauseClicked(boolean isPlaying) {
                return callback.onPlayPauseClicked();
            }

            @Override
            public boolean onPreviousClicked() {
                return callback.onPreviousClicked();
            }

            @Override
            public boolean onNextClicked() {
                return callback.onNextClicked();
            }

            @Override
            public boolean onRewindClicked() {
                return false;
            }

            @Override
            public boolean onFastForwardClicked() {
                return false;
            }

            @Override
            public boolean onBackClicked() {
                return false;
            }

            @Override
            public boolean onLockedClicked(boolean isLocked) {
                return false;
            }

            @Override
            public boolean onExpandClicked(boolean isExpanded) {
                return callback.onFullSrceenClicked();
            }

            @Override
            public boolean onStandradClicked() {
                return false;
            }

            @Override
            public boolean onHighClicked() {
                return false;
            }

            @Override
            public boolean onSuperClicked() {
                return false;
            }

            @Override
            public void onEpisodeClicked() {
            }
        });
    }

    @Override
    public void start() {
        playWhenReady = true;
        super.start();
    }

    @Override
    public void pause() {
        playWhenReady = false;
        super.pause();
    }

    @Override
    protected void onPlayerPrepared(MediaPlayer mp) {
        super.onPlayerPrepared(mp);
        if (mediaPreparedListener != null) {
            mediaPreparedListener.onPrepared(mp);
        }
    }

    @Override
    protected void onPlayerCompleted(MediaPlayer mp) {
        super.onPlayerCompleted(mp);
        if (mediaCompletionListener != null) {
            mediaCompletionListener.onCompletion(mp);
        }
    }

    @Override
    protected void onPlayerError(Exception e) {
        for (ExoPlayerListener listener : new ArrayList<ExoPlayerListener>(exoPlayerListeners)) {
            listener.onError(e);
        }
        if (bus != null) {
            bus.post(e);
        }
    }

    @Override
    protected void onPlayerStateChanged(int state) {
        super.onPlayerStateChanged(state);
        for (ExoPlayerListener listener : new ArrayList<ExoPlayerListener>(exoPlayerListeners)) {
            listener.onStateChanged(playWhenReady, state);
        }
        if (bus != null) {
            bus.post(Integer.valueOf(state));
        }
    }

    @Override
    protected void onPlayerVideoSizeChanged(int width, int height) {
        for (ExoPlayerListener listener : new ArrayList<ExoPlayerListener>(exoPlayerListeners)) {
            // Rotation and pixel ratio are fixed at 0 and 1 here, where the library passes on the
            // values the player reports.
            listener.onVideoSizeChanged(width, height, 0, 1f);
        }
    }
}
