/*
 * Plays one program full screen from URLs handed in by the launching intent, and lets the viewer
 * switch among standard, high and super definitions. setupPlayer reads the extras and picks the
 * starting URL. It then wires PlayUrlLoader's listener and callback to the EMVideoView. Next it
 * either asks the loader to play, or, for a sopcast launch with no definition URLs, posts a
 * request so loadVideoSources can fill the URLs and start the first usable definition. currentUrl,
 * currentQualityIndex, offsetPosition and bitRates are shared by the setup code, the source
 * callback and the control listeners. onStop pauses a playing video, onStart resumes it, and
 * onDestroy cancels requests and releases the player, the timer and VMosUtil.
 */
package com.unicom.wotv.controller.main;

import android.content.Context;
import android.content.pm.ActivityInfo;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.IntRange;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.bigkoo.alertview.AlertView;
import com.bigkoo.alertview.OnItemClickListener;
import com.devbrackets.android.exomedia.listener.OnBufferUpdateListener;
import com.devbrackets.android.exomedia.listener.OnCompletionListener;
import com.devbrackets.android.exomedia.listener.OnErrorListener;
import com.devbrackets.android.exomedia.listener.OnPreparedListener;
import com.devbrackets.android.exomedia.listener.VideoControlsButtonListener;
import com.devbrackets.android.exomedia.listener.VideoControlsSeekListener;
import com.devbrackets.android.exomedia.listener.VideoControlsVisibilityListener;
import com.devbrackets.android.exomedia.ui.widget.EMVideoView;
import com.huawei.mlab.vmos.VMosUtil;
import com.unicom.wotv.R;
import com.unicom.wotv.base.WOTVBaseFragmentActivityV2;
import com.unicom.wotv.bean.network.VideoSourceInfo;
import com.unicom.wotv.http.HttpRequester;
import com.unicom.wotv.http.callback.VideoSourceCallback;
import com.unicom.wotv.utils.CrashHandler;
import com.unicom.wotv.utils.LogUtils;
import com.unicom.wotv.utils.ScreenUtils;
import com.unicom.wotv.utils.StorageUtils;

import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.activity_video_fullscreen_player)
public class VideoFullscreenPlayerActivity extends WOTVBaseFragmentActivityV2 {
    /**
     * Used both as the log tag and as the tag given to the HTTP requester.
     */
    private final String logTag = VideoFullscreenPlayerActivity.class.getSimpleName();

    @ViewInject(R.id.video_horizon_player_view)
    private EMVideoView videoView;
    /**
     * Created in onCreate and shared with playController. It receives begin times before play
     * requests and quality calculations once a stream starts. It is cleared and set to null in
     * onDestroy.
     */
    private VMosUtil vmosUtil;

    @ViewInject(R.id.video_horizon_player_logo_iv)
    private View logoView;

    private String firstResUrl;
    /**
     * Definition URLs from the intent. For a sopcast launch where all three are empty,
     * loadVideoSources fills them from the parsed sources.
     */
    private String standardUrl;
    private String highUrl;
    private String superUrl;
    private String programName;
    /**
     * URL of the definition now requested. It is compared with the three definition URLs to
     * highlight a button and to ignore a tap on the definition already playing, and it is
     * re-requested on player errors.
     */
    private String currentUrl;
    AudioManager audioManager;

    private HttpRequester videoInfoLoader;

    /**
     * Receives every play request. Results come back through the PlayListener and PlayCallback set
     * in setupPlayer.
     */
    private PlayUrlLoader playController;
    /**
     * When true, the loader is built with the extra true flag and the seek bar is not touchable.
     * Definition switches keep the stored offset instead of reading the current position. Empty
     * definition URLs lead to a source lookup instead of a direct play request.
     */
    boolean isSopcast = false;
    /**
     * Only decides whether logoView is toggled against the controls' visibility.
     */
    boolean isTheatre = false;
    /**
     * Set in setupPlayer when the intent offset is above zero. It chooses requestPlayIndex over
     * requestPlay at start and on player errors.
     */
    private boolean resumeFromOffset = false;
    /**
     * Starts as the intent offset and is overwritten with the player position on non-sopcast
     * definition switches. It is cast to int wherever it is passed on, so a value above
     * Integer.MAX_VALUE would wrap.
     */
    private long offsetPosition;
    private int episodePosition = 0;

    private int countdownSeconds = 4;
    private final int countdownMsgWhat = 1;
    private final int hideAdMsgWhat = 2;
    private final int progressMsgWhat = 3;
    /**
     * Period of the UI timer and delay between countdown steps.
     */
    private static final int ONE_SECOND_MS = 1000;
    /**
     * The "cid" extra. It is passed with every play request and to the start-of-play quality
     * calculation.
     */
    private String contentId;

    @ViewInject(R.id.video_details_start_ad_layout)
    private View startAdLayout;
    @ViewInject(R.id.video_details_start_bg_iv)
    private ImageView startBgImage;
    @ViewInject(R.id.video_details_start_logo_iv)
    private ImageView startLogoImage;
    private Animation scaleAnimation;
    private Animation alphaAnimation;
    @ViewInject(R.id.video_details_show_down_tv)
    private TextView countdownText;

    private void playStartAnimation() {
        if (null == scaleAnimation) {
            scaleAnimation = new ScaleAnimation(1.0f, 1.05f, 1.0f, 1.05f);
            scaleAnimation.setRepeatCount(0);
            scaleAnimation.setRepeatMode(Animation.REVERSE);
            scaleAnimation.setDuration(3000);
            scaleAnimation.setFillAfter(false);
        }
        startBgImage.startAnimation(scaleAnimation);

        if (null == alphaAnimation) {
            alphaAnimation = new AlphaAnimation(0.0f, 1.0f);
            alphaAnimation.setDuration(2500);
            alphaAnimation.setRepeatCount(0);
            alphaAnimation.setRepeatMode(Animation.REVERSE);
            alphaAnimation.setFillAfter(false);
        }
        startLogoImage.startAnimation(alphaAnimation);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Keeps the display on while this window is visible, so the screen timeout does not blank
        // the video.
        getWindow().addFlags(android.view.WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        // Must exist before setupPlayer, which hands it to the loader and sets its begin time.
        vmosUtil = new VMosUtil(this);

        // Also needed before setupPlayer: the loader is built around it, and the sopcast source
        // lookup posts through it.
        videoInfoLoader = new HttpRequester<>(logTag);
        setupPlayer();
        startUiTimer();
    }

    /**
     * Reads the launch extras and starts playback. It relies on vmosUtil and videoInfoLoader
     * already being set, and must run on the main thread because it touches views.
     */
    private void setupPlayer() {
        audioManager = (AudioManager) getSystemService(AUDIO_SERVICE);
        firstResUrl = getIntent().getStringExtra("fResUrl");
        standardUrl = getIntent().getStringExtra("sResUrl");
        superUrl = getIntent().getStringExtra("cResUrl");
        highUrl = getIntent().getStringExtra("hResUrl");
        currentUrl = getIntent().getStringExtra("resUrl");
        isSopcast = getIntent().getBooleanExtra("isSopcast", false);
        isTheatre = getIntent().getBooleanExtra("isTheatre", false);
        programName = getIntent().getStringExtra("mProgramName");
        contentId = getIntent().getStringExtra("cid");
        // The extra key is "offest". A missing extra gives 0, which means playing from the start.
        offsetPosition = getIntent().getLongExtra("offest", 0);
        episodePosition = getIntent().getIntExtra("episodePosition", 0);

        // When true, setStopped(true) is called on the loader before any play request. When false,
        // the loader keeps its own default.
        boolean isNotKDCDN = getIntent().getBooleanExtra("isNotUseKDCDN", false);

        // Sopcast launches use the two-argument constructor with true; every other launch uses the
        // one-argument form.
        if (isSopcast) {
            playController = new PlayUrlLoader(videoInfoLoader, true);
        } else {
            playController = new PlayUrlLoader(videoInfoLoader);
        }
        playController.setVmosUtil(vmosUtil);
        if (isNotKDCDN) {
            playController.setStopped(isNotKDCDN);
        }
        // The play index is matched against the raw "resUrl" extra here, before currentUrl is
        // chosen below. A launch URL equal to the high or super URL is kept, so the highlighted
        // definition is the one requested.
        setupVideoView(currentUrl, programName);
        // A launch URL matching the high or super URL is kept. Otherwise playback prefers the
        // standard URL, then high, then super. If all three are empty, currentUrl keeps the
        // "resUrl" value.
        if (!TextUtils.isEmpty(currentUrl) && (currentUrl.equals(highUrl) || currentUrl.equals(superUrl))) {
            // The launched definition stays as currentUrl.
        } else if (!TextUtils.isEmpty(standardUrl)) {
            // Example: resUrl matches none of the three, standard is empty and high is set, so
            // currentUrl becomes highUrl. If resUrl equals the standard URL, the same value is
            // picked again here.
            currentUrl = standardUrl;
        } else if (!TextUtils.isEmpty(highUrl)) {
            currentUrl = highUrl;
        } else if (!TextUtils.isEmpty(superUrl)) {
            currentUrl = superUrl;
        }

        // Listener path: onPlayUrl only sets the URI, and playback begins when onPlayStart is
        // called.
        playController.setPlayListener(new PlayUrlLoader.PlayListener() {
            @Override
            public void onPlayUrl(String url) {
                videoView.setVideoURI(Uri.parse(url));
            }

            @Override
            public void onPlayError(String code, String msg) {
                // The dialog has one OK button whose handler is empty, so dismissing it changes no
                // player state.
                new AlertView(getString(R.string.play_video_tips_title),
                        getString(R.string.pppop_error_tips),
                        getString(R.string.ok),
                        null,
                        null,
                        VideoFullscreenPlayerActivity.this,
                        AlertView.Style.Alert, new OnItemClickListener() {
                    @Override
                    public void onItemClick(Object dialog, int which) {
                    }
                }).show();
            }

            @Override
            public void onPlayStart() {
                videoView.start();
                try {
                    // Quality calculation runs only when the current definition has a bit rate
                    // above zero. Only loadVideoSources fills bitRates, so launches that carry
                    // their URLs in the intent skip this.
                    if (bitRates[currentQualityIndex] > 0) {
                        vmosUtil.calculateAfterPlayerInit(currentUrl, bitRates[currentQualityIndex], 40000, contentId);
                    }
                } catch (Exception e) {
                    // Start has already been called, so a failed calculation is recorded without
                    // stopping playback.
                    CrashHandler.getInstance().recordException(logTag, e);
                }
            }
        });
        // Callback path: sets the URI, seeks when the given offset is above zero, then starts and
        // runs the same bit-rate-gated calculation as onPlayStart.
        playController.setPlayCallback(new PlayUrlLoader.PlayCallback() {
            @Override
            public void onUrlReady(String url, int offset) {
                videoView.setVideoURI(Uri.parse(url));
                if (offset > 0) {
                    videoView.seekTo(offset);
                }
                videoView.start();
                try {
                    if (bitRates[currentQualityIndex] > 0) {
                        vmosUtil.calculateAfterPlayerInit(currentUrl, bitRates[currentQualityIndex], 40000, contentId);
                    }
                } catch (Exception e) {
                    CrashHandler.getInstance().recordException(logTag, e);
                }
            }

            @Override
            public void onPlayFailed(String code, String msg) {
                new AlertView(getString(R.string.play_video_tips_title),
                        getString(R.string.pppop_error_tips),
                        getString(R.string.ok),
                        null,
                        null,
                        VideoFullscreenPlayerActivity.this,
                        AlertView.Style.Alert, new OnItemClickListener() {
                    @Override
                    public void onItemClick(Object dialog, int which) {
                    }
                }).show();
            }
        });

        // A sopcast launch with no definition URLs looks them up using currentUrl. Playback then
        // starts from the source callback, not from this method.
        if (isSopcast && TextUtils.isEmpty(superUrl) && TextUtils.isEmpty(highUrl)
                && TextUtils.isEmpty(standardUrl)) {
            try {
                loadVideoSources(currentUrl, programName);
            } catch (Exception e) {
                CrashHandler.getInstance().recordException(logTag, e);
            }
        } else {
            if (!TextUtils.isEmpty(currentUrl)) {
                LogUtils.debug(logTag, "播放地址：" + currentUrl);

                // Example: an offset of 90000 sets resumeFromOffset, so requestPlayIndex gets
                // 90000. An offset of 0 or a missing extra plays from the start with requestPlay.
                if (offsetPosition > 0) {
                    resumeFromOffset = true;
                } else {
                    resumeFromOffset = false;
                }
                // The begin time is marked just before the request, the same as the definition
                // switches do.
                vmosUtil.setBeginTime(System.currentTimeMillis());
                if (!resumeFromOffset) {
                    playController.requestPlay(currentUrl, programName, contentId, true);
                } else {
                    playController.requestPlayIndex(currentUrl, programName, contentId, (int) offsetPosition);
                }
            } else {
                // Without any URL there is nothing to play, so the activity ends after a short
                // toast.
                Toast.makeText(this, "无效的播放地址", Toast.LENGTH_SHORT).show();
                finish();
            }
        }
    }

    /**
     * Set once the first usable definition from the source lookup is requested. Later entries then
     * only reveal their buttons and do not restart playback.
     */
    private boolean autoSwitched = false;
    /**
     * Bit rates by definition index: 0 standard, 1 high, 2 super. An entry left at zero turns off
     * quality calculation for that definition.
     */
    private long[] bitRates = new long[3];
    /**
     * Index into bitRates for the definition now requested. It is always updated together with
     * currentUrl.
     */
    private int currentQualityIndex = 0;
    /**
     * Posts to mockCDN. When the callback parses sources, it stores each URL and bit rate by its
     * definition label. The first entry in list order with a non-empty URL and existing controls
     * is played at once. Example: a list ordered high, then standard, with both URLs set, plays
     * high at index 1 and only shows the standard button. Any exception thrown here reaches
     * setupPlayer, which records it.
     */
    private void loadVideoSources(String mockCDN, String title) throws Exception {
        String videoFilePath = StorageUtils.getOrCreateDir("file");
        // The current time in milliseconds as a string, handed to the callback.
        String callbackTime = "" + System.currentTimeMillis();
        videoInfoLoader.post(mockCDN, new VideoSourceCallback(mockCDN, title, videoFilePath, callbackTime) {
            @Override
            public void onSourcesParsed(List<VideoSourceInfo> videoSourceInfos) {
                for (int i = 0; i < videoSourceInfos.size(); ++i) {
                    // Labels must match exactly. Any other label falls to default and is ignored,
                    // so its URL and bit rate stay unset.
                    switch (videoSourceInfos.get(i).getVideoDefinition()) {
                        case "标清":
                            standardUrl = videoSourceInfos.get(i).getVideoUrl();
                            //质量分析
                            bitRates[0] = videoSourceInfos.get(i).getVideoBitRate();

                            if (!TextUtils.isEmpty(standardUrl) && null != videoView) {
                                if (null != videoView.getVideoControls()) {
                                    videoView.getVideoControls().setStandradButtonVisiable(true);
                                    if (!autoSwitched) {//自动切换哪个
                                        videoView.getVideoControls().setPlayIndex(0);

                                        //视频播放分析：起播时间
                                        vmosUtil.setBeginTime(System.currentTimeMillis());

                                        // Set before requestPlay so the play callbacks read this
                                        // definition's bit rate.
                                        currentQualityIndex = 0;

                                        currentUrl = standardUrl;
                                        playController.requestPlay(currentUrl, programName, contentId, true);
                                        autoSwitched = true;
                                    }
                                }
                            }
                            break;
                        case "高清":
                            highUrl = videoSourceInfos.get(i).getVideoUrl();
                            //质量分析
                            bitRates[1] = videoSourceInfos.get(i).getVideoBitRate();

                            if (!TextUtils.isEmpty(highUrl) && null != videoView) {
                                if (null != videoView.getVideoControls()) {
                                    videoView.getVideoControls().setHighButtonVisiable(true);
                                    if (!autoSwitched) {
                                        videoView.getVideoControls().setPlayIndex(1);

                                        //视频播放分析：起播时间
                                        vmosUtil.setBeginTime(System.currentTimeMillis());

                                        // Same steps as the standard case, using index 1 and
                                        // highUrl.
                                        currentQualityIndex = 1;

                                        currentUrl = highUrl;
                                        playController.requestPlay(currentUrl, programName, contentId, true);
                                        autoSwitched = true;
                                    }
                                }
                            }
                            break;
                        case "超清":
                            superUrl = videoSourceInfos.get(i).getVideoUrl();
                            //质量分析
                            bitRates[2] = videoSourceInfos.get(i).getVideoBitRate();
                            if (!TextUtils.isEmpty(superUrl) && null != videoView) {
                                if (null != videoView.getVideoControls()) {
                                    videoView.getVideoControls().setSuperButtonVisiable(true);

                                    if (!autoSwitched) {
                                        videoView.getVideoControls().setPlayIndex(2);
                                        //视频播放分析：起播时间
                                        vmosUtil.setBeginTime(System.currentTimeMillis());

                                        // Same steps again, using index 2 and superUrl.
                                        currentQualityIndex = 2;

                                        currentUrl = superUrl;
                                        playController.requestPlay(currentUrl, programName, contentId, true);
                                        autoSwitched = true;
                                    }
                                }
                            }
                            break;
                        default:
                            break;
                    }
                }
            }

            @Override
            public void inProgress(float progress, long total) {

            }
        });
    }

    private Timer uiTimer;
    private TimerTask uiTimerTask;

    /**
     * Reuses an existing Timer and task. Call it only once until stopUiTimer clears both, because
     * Timer throws IllegalStateException for a task that is already scheduled.
     */
    private void startUiTimer() {
        if (null == uiTimer) {
            uiTimer = new Timer();
        }
        if (null == uiTimerTask) {
            uiTimerTask = new TimerTask() {
                @Override
                public void run() {
                    // Runs on the timer's own thread. uiHandler is set to null in onDestroy, so it
                    // is checked before sending.
                    if (null != uiHandler) {
                        uiHandler.sendEmptyMessage(progressMsgWhat);
                    }
                }
            };
        }
        // The first message is sent at once, then one every second.
        uiTimer.schedule(uiTimerTask, 0, ONE_SECOND_MS);
    }

    /**
     * Cancels both and clears the fields so a later startUiTimer builds fresh ones. It assumes
     * uiTimerTask is set whenever uiTimer is, which startUiTimer guarantees.
     */
    private void stopUiTimer() {
        if (null != uiTimer) {
            uiTimer.cancel();
            uiTimer = null;
            uiTimerTask.cancel();
            uiTimerTask = null;
        }

    }

    protected boolean resumeOnStart = false;

    /**
     * Built during construction on the main thread, so messages sent from the timer thread are
     * handled on the UI thread.
     */
    private Handler uiHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case countdownMsgWhat:
                    --countdownSeconds;
                    if (countdownSeconds > 0) {
                        if (null != countdownText && null != uiHandler) {
                            countdownText.setText("" + countdownSeconds);
                            uiHandler.sendEmptyMessageDelayed(countdownMsgWhat, ONE_SECOND_MS);
                        }
                    } else {
                        if (null != uiHandler) {
                            uiHandler.sendEmptyMessage(hideAdMsgWhat);
                        }
                    }
                    break;
                case hideAdMsgWhat:
                    if (null != startAdLayout && startAdLayout.getVisibility() == View.VISIBLE) {
                        startAdLayout.setVisibility(View.GONE);
                    }
                    if (null != videoView) {
                        if (resumeFromOffset) {
                            videoView.seekTo((int) offsetPosition);
                        }
                        videoView.start();
                    }
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * Configures the controls and player listeners once. Buttons shown here reflect only the URLs
     * known at this point, and loadVideoSources reveals more later.
     */
    private void setupVideoView(String resourceUrl, String programName) {
        if (null != videoView) {
            // The player survives detaching from the window and is released explicitly in
            // onDestroy.
            videoView.setReleaseOnDetachFromWindow(false);
            videoView.setOnPreparedListener(new OnPreparedListener() {
                @Override
                public void onPrepared() {
                    try {
                        // Stall and download-speed measurement starts only for definitions with a
                        // known bit rate.
                        if (bitRates[currentQualityIndex] > 0) {
                            vmosUtil.calculateStallingDlSpeed(videoView);
                        }
                    } catch (Exception e) {
                        LogUtils.debug(logTag, e.toString());
                    }
                    // The loader's backup flag is turned on only once a stream has been prepared.
                    playController.setBackupEnabled(true);
                }
            });
            videoView.getVideoControls().setTitle(programName);
            videoView.getVideoControls().setBackButtonVisiable(true);
            videoView.getVideoControls().setLockButtonVisiable(true);
            videoView.getVideoControls().setVolumeControls(true);
            videoView.getVideoControls().setBrightnessControls(true);
            videoView.getVideoControls().setDefinitionButtonVisiable(true);
            // Sopcast streams cannot be moved by dragging the seek bar.
            if (isSopcast) {
                videoView.getVideoControls().setSeekTouchable(false);
            }

            if (!TextUtils.isEmpty(standardUrl)) {
                videoView.getVideoControls().setStandradButtonVisiable(true);
            }
            if (!TextUtils.isEmpty(highUrl)) {
                videoView.getVideoControls().setHighButtonVisiable(true);
            }
            if (!TextUtils.isEmpty(superUrl)) {
                videoView.getVideoControls().setSuperButtonVisiable(true);
            }

            // Highlights the launched definition. A URL that matches none of the three leaves the
            // index as it was.
            if (!TextUtils.isEmpty(resourceUrl)) {
                if (resourceUrl.equals(standardUrl)) {
                    videoView.getVideoControls().setPlayIndex(0);
                } else if (resourceUrl.equals(highUrl)) {
                    videoView.getVideoControls().setPlayIndex(1);
                } else if (resourceUrl.equals(superUrl)) {
                    videoView.getVideoControls().setPlayIndex(2);
                }
            }

            // Any player error re-requests currentUrl in the same way the start did. After a
            // definition switch, offsetPosition holds the switch position. Returning false reports
            // the error as not handled here.
            videoView.setOnErrorListener(new OnErrorListener() {
                @Override
                public boolean onError(Exception e, int what, int extra) {
                    if (!resumeFromOffset) {
                        playController.requestPlay(currentUrl, programName, contentId, true);
                    } else {
                        playController.requestPlayIndex(currentUrl, programName, contentId, (int) offsetPosition);
                    }
                    return false;
                }
            });

            videoView.setOnCompletionListener(new OnCompletionListener() {
                @Override
                public void onCompletion() {
                    Toast.makeText(VideoFullscreenPlayerActivity.this, "播放结束", Toast.LENGTH_SHORT).show();
                }
            });

            videoView.setOnBufferUpdateListener(new OnBufferUpdateListener() {
                @Override
                public void onBufferingUpdate(@IntRange(from = 0, to = 100) int percent) {
                    LogUtils.debug(logTag, "缓冲进度percent：" + percent);
                }
            });

            // Seeking cancels any running quality calculation. Returning false lets the controls
            // carry out the seek as usual.
            videoView.getVideoControls().setSeekListener(new VideoControlsSeekListener() {
                @Override
                public boolean onSeekStarted() {
                    vmosUtil.cancelCalculate();
                    return false;
                }

                @Override
                public boolean onSeekEnded(int position) {
                    vmosUtil.cancelCalculate();
                    return false;
                }
            });
            videoView.getVideoControls().setButtonListener(new VideoControlsButtonListener() {
                @Override
                public boolean onPlayPauseClicked(boolean isPlaying) {
                    // Play and pause also cancel the calculation so that paused time is not
                    // measured.
                    vmosUtil.cancelCalculate();
                    return false;
                }

                @Override
                public boolean onPreviousClicked() {
                    return false;
                }

                @Override
                public boolean onNextClicked() {
                    return false;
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
                    // Closes the player and still returns false, so the controls may run their own
                    // handling.
                    finish();
                    return false;
                }

                @Override
                public boolean onLockedClicked(boolean isLocked) {
                    // Locking fixes whichever orientation fits the current screen shape. Example:
                    // width 1920 greater than height 1080 gives landscape. Unlocking hands
                    // orientation back to the sensor.
                    if (isLocked) {
                        if (ScreenUtils.getScreenWidth((Context) VideoFullscreenPlayerActivity.this)
                                > ScreenUtils.getScreenHeight((Context) VideoFullscreenPlayerActivity.this)) {
                            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                        } else {
                            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                        }
                        Toast.makeText(VideoFullscreenPlayerActivity.this, "锁定屏幕", Toast.LENGTH_SHORT).show();
                    } else {
                        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR);
                        Toast.makeText(VideoFullscreenPlayerActivity.this, "解锁屏幕", Toast.LENGTH_SHORT).show();
                    }
                    return false;
                }

                // Switch steps shared by the three definition buttons: store the position, skip if
                // the target URL is empty or already current, then update currentUrl and
                // currentQualityIndex, mark the begin time, request the URL at offsetPosition and
                // highlight the button.
                @Override
                public boolean onStandradClicked() {
                    LogUtils.debug(logTag, "path:" + videoView.getVideoUri().getPath());
                    if (!isSopcast) {
                        // For sopcast, the stored offset is left unchanged instead of taking the
                        // player position.
                        offsetPosition = videoView.getCurrentPosition();
                    }
                    // Example: while high plays and standard is set, this switches to standard.
                    // Tapping standard again finds currentUrl equal and does nothing.
                    if (!TextUtils.isEmpty(standardUrl) && !currentUrl.equals(standardUrl)) {
                        currentUrl = standardUrl;
                        if (null != videoView) {
                            currentQualityIndex = 0;
                            vmosUtil.setBeginTime(System.currentTimeMillis());
                            playController.requestPlayIndex(standardUrl, programName, contentId, (int) offsetPosition);
                            videoView.getVideoControls().setPlayIndex(0);
                        }
                    }
                    return false;
                }

                @Override
                public boolean onHighClicked() {
                    // Same steps as the standard button, using highUrl and index 1.
                    LogUtils.debug(logTag, "path:" + videoView.getVideoUri().getPath());
                    if (!isSopcast) {
                        offsetPosition = videoView.getCurrentPosition();
                    }
                    if (!TextUtils.isEmpty(highUrl) && !currentUrl.equals(highUrl)) {
                        currentUrl = highUrl;
                        if (null != videoView) {
                            vmosUtil.setBeginTime(System.currentTimeMillis());
                            currentQualityIndex = 1;
                            playController.requestPlayIndex(highUrl, programName, contentId, (int) offsetPosition);
                            videoView.getVideoControls().setPlayIndex(1);
                        }
                    }
                    return false;
                }

                @Override
                public boolean onSuperClicked() {
                    // Same steps as the standard button, using superUrl and index 2.
                    LogUtils.debug(logTag, "path:" + videoView.getVideoUri().getPath());
                    if (!isSopcast) {
                        offsetPosition = videoView.getCurrentPosition();
                    }
                    if (!TextUtils.isEmpty(superUrl) && !currentUrl.equals(superUrl)) {
                        currentUrl = superUrl;
                        if (null != videoView) {
                            vmosUtil.setBeginTime(System.currentTimeMillis());
                            currentQualityIndex = 2;
                            playController.requestPlayIndex(superUrl, programName, contentId, (int) offsetPosition);
                            videoView.getVideoControls().setPlayIndex(2);
                        }
                    }
                    return false;
                }

                @Override
                public void onEpisodeClicked() {

                }

                @Override
                public boolean onExpandClicked(boolean isExpanded) {
                    return false;
                }
            });
            if (null != videoView.getVideoControls()) {
                // In theatre mode the logo and the controls alternate: the logo hides while the
                // controls show and returns when they hide.
                videoView.getVideoControls().setVisibilityListener(new VideoControlsVisibilityListener() {
                    @Override
                    public void onControlsShown() {
                        Log.e(logTag, "控制板显示");
                        if (isTheatre && logoView.getVisibility() != View.GONE) {
                            logoView.setVisibility(View.GONE);
                        }
                    }

                    @Override
                    public void onControlsHidden() {
                        Log.e(logTag, "控制板隐藏");
                        if (isTheatre && logoView.getVisibility() != View.VISIBLE) {
                            logoView.setVisibility(View.VISIBLE);
                        }
                    }
                });
            }
        }
    }

    /**
     * Pending HTTP requests are cancelled before the player is released and the fields are
     * cleared. The timer is stopped before uiHandler is dropped.
     */
    @Override
    protected void onDestroy() {
        videoInfoLoader.cancelRequests();
        videoInfoLoader = null;
        playController = null;
        // Explicit release is needed because setReleaseOnDetachFromWindow(false) stops the view
        // from releasing itself.
        videoView.release();
        videoView.destroyDrawingCache();
        videoView = null;

        startBgImage.clearAnimation();
        startLogoImage.clearAnimation();
        if (null != scaleAnimation) {
            scaleAnimation = null;
        }
        if (null != alphaAnimation) {
            alphaAnimation = null;
        }

        stopUiTimer();
        if (vmosUtil != null) {
            vmosUtil.clear();
            vmosUtil = null;
        }
        // Cleared after stopUiTimer, so a timer run already in progress finds null and sends
        // nothing.
        uiHandler = null;
        super.onDestroy();
    }

    @Override
    protected void onStop() {
        super.onStop();
        // resumeOnStart carries the videoView.isPlaying() result across onStop. onStart acts on it once
        // and clears it.
        if (videoView.isPlaying()) {//停止后继续
            resumeOnStart = true;
            videoView.pause();
        }
    }

    @Override
    protected void onStart() {
        super.onStart();

        // Resumes only playback that onStop paused. A video the viewer paused stays paused,
        // because isPlaying was false and the flag was never set.
        if (resumeOnStart) {
            videoView.start();
            resumeOnStart = false;
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * Volume keys change the music stream directly, with the system volume UI and a sound, and
     * then sync the controls' sound bar to the new level. Returning true consumes these keys.
     * Every other key goes to the superclass, and its result is returned.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean isDowned = false;
        switch (keyCode) {
            case KeyEvent.KEYCODE_VOLUME_DOWN:
                audioManager.adjustStreamVolume(AudioManager.STREAM_MUSIC,
                        AudioManager.ADJUST_LOWER, AudioManager.FLAG_SHOW_UI | AudioManager.FLAG_PLAY_SOUND);
                if (null != videoView && null != videoView.getVideoControls()) {
                    Log.i("seekbar", "down sound volume:" + audioManager.getStreamVolume(AudioManager.STREAM_MUSIC));
                    videoView.getVideoControls().setSoundSeekBarProgress(audioManager.getStreamVolume(AudioManager.STREAM_MUSIC));
                }
                isDowned = true;
                break;
            case KeyEvent.KEYCODE_VOLUME_UP:
                audioManager.adjustStreamVolume(AudioManager.STREAM_MUSIC,
                        AudioManager.ADJUST_RAISE, AudioManager.FLAG_SHOW_UI | AudioManager.FLAG_PLAY_SOUND);
                if (null != videoView && null != videoView.getVideoControls()) {
                    Log.i("seekbar", "up sound volume:" + audioManager.getStreamVolume(AudioManager.STREAM_MUSIC));
                    videoView.getVideoControls().setSoundSeekBarProgress(audioManager.getStreamVolume(AudioManager.STREAM_MUSIC));
                }
                isDowned = true;
                break;
            default:
                isDowned = super.onKeyDown(keyCode, event);
                break;
        }
        return isDowned;
    }
}
