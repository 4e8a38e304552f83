/*
 * Shows two live channels side by side and lets the user enlarge one pane while the other shrinks
 * into a corner. initPlayers reads a serialized item list from the intent, sizes the two players
 * and calls loadChannel once per item. Type "1" items fetch channel JSON and play its URL
 * directly. Type "2" items go through resolveSource, which may make a second request for a
 * PPPoEData play URL. The two flags firstExpanded and secondExpanded record which pane is
 * enlarged, and the click handlers, back handling and audio routing all read them. Only the pane
 * being expanded gets sound; the other is set to volume 0.
 */
package com.unicom.wotv.controller.main.sopcast.multiscreen;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.Toast;

import com.devbrackets.android.exomedia.listener.OnErrorListener;
import com.devbrackets.android.exomedia.listener.OnPreparedListener;
import com.devbrackets.android.exomedia.ui.widget.EMVideoView;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.unicom.wotv.R;
import com.unicom.wotv.http.HttpRequester;
import com.unicom.wotv.http.callback.VideoSourceCallback;
import com.unicom.wotv.base.WOTVBaseActivity;
import com.unicom.wotv.bean.network.PPPoEData;
import com.unicom.wotv.bean.network.SopcastServiceListItem;
import com.unicom.wotv.bean.network.TVChannelInfoDemo;
import com.unicom.wotv.bean.network.VideoSourceInfo;
import com.unicom.wotv.controller.main.PlayUrlLoader;
import com.unicom.wotv.utils.CrashHandler;
import com.unicom.wotv.utils.LogUtils;
import com.unicom.wotv.utils.ScreenUtils;
import com.unicom.wotv.utils.StorageUtils;
import com.zhy.http.okhttp.callback.Callback;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import okhttp3.Call;
import okhttp3.Response;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

/**
 * Activity holding two fixed players, videoView1 on slot 0 and videoView2 on slot 1, inside
 * playerContainer, whose child order decides which pane draws on top.
 */
@ContentView(R.layout.activity_video_double_screen)
public class VideoDoubleScreenActivity extends WOTVBaseActivity {
    /**
     * Used as the log tag, the HttpRequester tag and the CrashHandler tag.
     */
    private final String tag = VideoDoubleScreenActivity.class.getSimpleName();
    @ViewInject(R.id.em_video_view_1)
    private EMVideoView videoView1;
    @ViewInject(R.id.em_video_view_2)
    private EMVideoView videoView2;
    /**
     * Parent of both players; bringChildToFront reorders its children so the shrunken pane stays
     * visible over the enlarged one.
     */
    @ViewInject(R.id.player_container)
    private FrameLayout playerContainer;
    private String id1;
    private String id2;
    private String type1;
    private String type2;
    private AudioManager audioManager;
    private HttpRequester httpRequester;
    private Context context;
    /**
     * Slot of the pane whose audio was last turned on, 0 or 1, and -1 after a pane is restored.
     */
    private int currentIndex = 0;
    /**
     * True while videoView1 is enlarged; secondExpanded is the same for videoView2. The click
     * handlers only expand a pane when the other flag is false, so at most one of the two is true.
     */
    boolean firstExpanded = false;
    boolean secondExpanded = false;
    private int screenWidth;
    /**
     * Starts at 0.15f but is overwritten with the integer STREAM_MUSIC level, for example 7
     * becomes 7.0f, before it is ever applied.
     */
    float volume = 0.15f;
    /**
     * Slots line up with positions in sopcastItems; initPlayers fills only slots 0 and 1.
     */
    private EMVideoView[] videoViews = new EMVideoView[4];
    /**
     * Its isEdsEligible decides whether a "高清" source is played as is or first turned into a
     * request through buildPlayUrl.
     */
    private PlayUrlLoader playUrlLoader;
    /**
     * Replaced in initPlayers by the list carried in the intent's "data" bundle.
     */
    private ArrayList<SopcastServiceListItem> sopcastItems = new ArrayList<>();
    private boolean autoPlay = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Keeps the display awake while this window is showing, so playback is not cut off by
        // screen timeout.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        context = this;
        // Width in pixels; every pane size and animation offset below is derived from it.
        screenWidth = ScreenUtils.getScreenWidth(this);
        initPlayers();
    }

    /**
     * Needs the intent to carry a bundle extra "data" holding a serializable list under the key
     * "data". getBundleExtra returns null when that bundle is missing, so the call on it would
     * then throw.
     */
    private void initPlayers() {
        audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
        httpRequester = new HttpRequester(tag);
        playUrlLoader = new PlayUrlLoader(httpRequester, true);
        sopcastItems = (ArrayList<SopcastServiceListItem>) getIntent().getBundleExtra("data").getSerializable("data");
        id1 = getIntent().getStringExtra("id1");
        id2 = getIntent().getStringExtra("id2");
        type1 = getIntent().getStringExtra("type1");
        type2 = getIntent().getStringExtra("type2");
        ViewGroup.LayoutParams lp = videoView1.getLayoutParams();
        // Each pane is half the screen wide with a 16:9 height, using integer math. For
        // screenWidth 1920 this gives 960 and 960*9/16 = 540. For 1080 it gives 540 and 4860/16 =
        // 303, with the fraction dropped.
        lp.width = screenWidth / 2;
        lp.height = (screenWidth / 2) * 9 / 16;
        videoView1.setLayoutParams(lp);
        lp = videoView2.getLayoutParams();
        lp.width = screenWidth / 2;
        lp.height = (screenWidth / 2) * 9 / 16;
        videoView2.setLayoutParams(lp);
        videoViews[0] = videoView1;
        videoViews[1] = videoView2;

        // The first item plays with sound and every later one is muted once prepared. Index i
        // picks the player slot.
        for (int i = 0; i < sopcastItems.size(); i++) {
            loadChannel(sopcastItems.get(i).getId(), sopcastItems.get(i).getType(), i != 0, i);
        }
    }

    /**
     * Scales the pane to 2x around its centre and shifts it right by a quarter width. For 1920 the
     * 960-wide pane then spans -480..1440 and moves 480 to reach 0..1920. At the same time
     * videoView2 drops to 0.7x and moves down 320 and right 128, all over 800 ms. The flag is set
     * even when the animation is skipped.
     */
    private void expandView(View view) {
        if (!firstExpanded) {
            AnimatorSet as = new AnimatorSet();
            ObjectAnimator a1 = ObjectAnimator.ofFloat(view, "scaleX", 1.0F, 2.0F);
            ObjectAnimator a2 = ObjectAnimator.ofFloat(view, "scaleY", 1.0F, 2.0F);
            ObjectAnimator a3 = ObjectAnimator.ofFloat(view, "translationX", 0.0f, screenWidth / 4);
            ObjectAnimator b3 = ObjectAnimator.ofFloat(videoView2, "translationY", 0.0f, screenWidth / 6);
            ObjectAnimator b4 = ObjectAnimator.ofFloat(videoView2, "translationX", 0.0f, screenWidth / 15);
            ObjectAnimator b1 = ObjectAnimator.ofFloat(videoView2, "scaleX", 1.0F, 0.7f);
            ObjectAnimator b2 = ObjectAnimator.ofFloat(videoView2, "scaleY", 1.0F, 0.7f);
            as.setDuration(800);
            as.play(a1).with(a2).with(a3).with(b3).with(b1).with(b2).with(b4);
            as.start();
            // Puts the shrunken videoView2 above the enlarged pane so it reads as a
            // picture-in-picture overlay.
            playerContainer.bringChildToFront(videoView2);
        }
        firstExpanded = true;
    }

    /**
     * Plays the exact reverse of expandView's values. The start values here must match
     * expandView's end values, or the panes jump at the start. screenWidth is re-read if it is
     * still 0, because a 0 would make every offset 0.
     */
    private void restoreView(View view) {
        if (firstExpanded) {
            if (screenWidth == 0) {
                screenWidth = ScreenUtils.getScreenWidth(this);
            }
            AnimatorSet as = new AnimatorSet();
            ObjectAnimator a1 = ObjectAnimator.ofFloat(view, "scaleX", 2.0F, 1.0F);
            ObjectAnimator a2 = ObjectAnimator.ofFloat(view, "scaleY", 2.0F, 1.0F);
            ObjectAnimator a3 = ObjectAnimator.ofFloat(view, "translationX", screenWidth / 4, 0.0f);
            ObjectAnimator b3 = ObjectAnimator.ofFloat(videoView2, "translationY", screenWidth / 6, 0.0f);
            ObjectAnimator b4 = ObjectAnimator.ofFloat(videoView2, "translationX", screenWidth / 15, 0.0f);
            ObjectAnimator b1 = ObjectAnimator.ofFloat(videoView2, "scaleX", 0.7f, 1.0F);
            ObjectAnimator b2 = ObjectAnimator.ofFloat(videoView2, "scaleY", 0.7f, 1.0F);
            as.setDuration(800);
            as.play(a1).with(a2).with(a3).with(b3).with(b1).with(b2).with(b4);
            as.start();
        }
        firstExpanded = false;
    }

    /**
     * Mirror of expandView for the right pane: translations are negative so videoView2 grows
     * leftwards and videoView1 shrinks toward the left. It does nothing while either pane is
     * already enlarged.
     */
    private void expandOther(View view) {
        if (!secondExpanded && !firstExpanded) {
            if (screenWidth == 0) {
                screenWidth = ScreenUtils.getScreenWidth(this);
            }
            AnimatorSet as = new AnimatorSet();
            ObjectAnimator a1 = ObjectAnimator.ofFloat(view, "scaleX", 1.0F, 2.0F);
            ObjectAnimator a2 = ObjectAnimator.ofFloat(view, "scaleY", 1.0F, 2.0F);
            ObjectAnimator a3 = ObjectAnimator.ofFloat(view, "translationX", 0.0f, -screenWidth / 4);
            ObjectAnimator b3 = ObjectAnimator.ofFloat(videoView1, "translationY", 0.0f, screenWidth / 6);
            ObjectAnimator b4 = ObjectAnimator.ofFloat(videoView1, "translationX", 0.0f, -screenWidth / 15);
            ObjectAnimator b1 = ObjectAnimator.ofFloat(videoView1, "scaleX", 1.0F, 0.7f);
            ObjectAnimator b2 = ObjectAnimator.ofFloat(videoView1, "scaleY", 1.0F, 0.7f);
            as.setDuration(800);
            as.play(a1).with(a2).with(a3).with(b3).with(b1).with(b2).with(b4);
            as.start();
            // Keeps the shrunken left pane drawn over the enlarged right one.
            playerContainer.bringChildToFront(videoView1);
        }
        secondExpanded = true;
    }

    /**
     * Reverses expandOther with the same negative offsets; the start values must match
     * expandOther's end values.
     */
    private void restoreOther(View view) {
        if (secondExpanded) {
            if (screenWidth == 0) {
                screenWidth = ScreenUtils.getScreenWidth(this);
            }
            AnimatorSet as = new AnimatorSet();
            ObjectAnimator a1 = ObjectAnimator.ofFloat(view, "scaleX", 2.0F, 1.0F);
            ObjectAnimator a2 = ObjectAnimator.ofFloat(view, "scaleY", 2.0F, 1.0F);
            ObjectAnimator a3 = ObjectAnimator.ofFloat(view, "translationX", -screenWidth / 4, 0.0f);
            ObjectAnimator b3 = ObjectAnimator.ofFloat(videoView1, "translationY", screenWidth / 6, 0.0f);
            ObjectAnimator b4 = ObjectAnimator.ofFloat(videoView1, "translationX", -screenWidth / 15, 0.0F);
            ObjectAnimator b1 = ObjectAnimator.ofFloat(videoView1, "scaleX", 0.7f, 1.0F);
            ObjectAnimator b2 = ObjectAnimator.ofFloat(videoView1, "scaleY", 0.7f, 1.0F);
            as.setDuration(800);
            as.play(a1).with(a2).with(a3).with(b3).with(b1).with(b2).with(b4);
            as.start();
        }
        secondExpanded = false;
    }


    private void setErrorListener(EMVideoView videoView) {
        // The listener does nothing and returns false for every error.
        videoView.setOnErrorListener(new OnErrorListener() {
            @Override
            public boolean onError(Exception e, int what, int extra) {
                return false;
            }
        });
    }

    /**
     * Toggles the left pane. If neither pane is enlarged, it takes the audio and grows. If the
     * right pane is enlarged, the audio still moves to the left pane, but this tap only restores
     * the right pane, and currentIndex ends at -1. If the left pane is already enlarged, it
     * shrinks back.
     */
    @Event(R.id.ll_item_1)
    private void onItem1Clicek(View view) {
        if (!firstExpanded) {
            // getStreamVolume returns the device's integer music level, which is stored here as a
            // float.
            volume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
            // Mutes the other pane before unmuting this one, so only one soundtrack plays.
            videoViews[1].setVolume(0);
            currentIndex = 0;
            videoViews[currentIndex].setVolume(volume);
            if (!secondExpanded) {
                expandView(videoView1);
            } else {
                restoreOther(videoView2);
                currentIndex = -1;
            }
        } else {
            restoreView(videoView1);
            currentIndex = -1;
        }
    }

    /**
     * Same state machine as onItem1Clicek with the panes swapped: it grows the right pane, or
     * restores whichever pane is enlarged.
     */
    @Event(R.id.ll_item_2)
    private void onItem2Clicek(View view) {
        if (!secondExpanded) {
            volume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
            videoViews[0].setVolume(0);
            currentIndex = 1;
            videoViews[currentIndex].setVolume(volume);
            if (!firstExpanded) {
                expandOther(videoView2);
            } else {
                restoreView(videoView1);
                currentIndex = -1;
            }
        } else {
            restoreOther(videoView2);
            currentIndex = -1;
        }
    }

    /**
     * For isSopCast the URL is resolved asynchronously and set later by resolveSource; otherwise
     * it is set at once. Any exception from resolveSource is recorded and not rethrown, so the
     * listeners and the 0.2 volume are still applied below.
     */
    private void startVideo(EMVideoView videoView, String videoUrl, String title, String channelId, boolean mute, boolean isSopCast) {
        if (isSopCast) {
            try {
                resolveSource(videoUrl, videoView, title, channelId);
            } catch (Exception e) {
                CrashHandler.getInstance().recordException(tag, e);
            }
        } else {
            videoView.setVideoURI(Uri.parse(videoUrl));
        }
        // The player is released explicitly in onDestroy instead of when its view detaches.
        videoView.setReleaseOnDetachFromWindow(false);
        // A new PreparedListener replaces any earlier one on this view and carries the mute choice
        // for this load.
        videoView.setOnPreparedListener(new PreparedListener(videoView, mute));
        videoView.setVolume(0.2f);
        setErrorListener(videoView);
    }

    /**
     * Cancels pending requests before dropping the requester, then releases both players and
     * clears references. Callbacks that still arrive afterwards see a null context.
     */
    @Override
    protected void onDestroy() {
        httpRequester.cancelRequests();
        httpRequester = null;
        videoView1.release();
        videoView1.destroyDrawingCache();
        videoView1 = null;
        videoView2.release();
        videoView2.destroyDrawingCache();
        videoView2 = null;
        audioManager = null;
        playUrlLoader = null;
        sopcastItems = null;
        context = null;
        super.onDestroy();
    }

    @Override
    protected void onPause() {
        // Both players pause together; onResume starts both again.
        super.onPause();
        videoView1.pause();
        videoView2.pause();
    }

    /**
     * 加载频道并在对应的播放器中播放
     *
     * @param type 1：请求直播源地址  2：使用列表项自带的播放地址
     * @param mute 为 true 时该播放器准备完成后静音
     */
    private void loadChannel(String channelId, String type, final boolean mute, final int index) {
        // An empty channelId loads nothing, and that player stays blank. Types other than "1" and
        // "2" are also ignored.
        if (!TextUtils.isEmpty(channelId)) {
            if ("1".equals(type)) {
                String getTVUrl = "http://live.example/LiveSource.jsp?channelId=" + channelId;
                // Asynchronous; the player for this index only starts once parseResponse finds a
                // URL.
                httpRequester.get(getTVUrl, new StringCallback() {
                    @Override
                    public void onResponse(Object response) {
                        parseResponse((String) response);
                    }

                    @Override
                    public void onError(Call call, Exception e) {
                        LogUtils.log(tag, "cause:" + e.getCause() + ",message:" + e.getMessage());
                        // A request cancelled in onDestroy also ends here, after context is cleared.
                        if (context != null) {
                            Toast.makeText(context, "无法获取播放地址", Toast.LENGTH_SHORT).show();
                        }
                    }


                    public void parseResponse(String response) {
                        // Drops any text before the first brace, so "x{...}" becomes "{...}". A
                        // body with no brace at all is logged and not played.
                        if (!response.startsWith("{")) {
                            int start = response.indexOf("{");
                            if (start < 0) {
                                LogUtils.log(tag, "no channel info in response");
                                Toast.makeText(context, "无法获取播放地址", Toast.LENGTH_SHORT).show();
                                return;
                            }
                            response = response.substring(start);
                        }
                        LogUtils.log("TOKEN", response);
                        TVChannelInfoDemo tvChannelInfo;
                        try {
                            // Malformed JSON is caught here and shown as the same toast as a
                            // network failure.
                            tvChannelInfo = new Gson().fromJson(response, TVChannelInfoDemo.class);
                        } catch (JsonSyntaxException e) {
                            LogUtils.log(tag, "no channel info in response");
                            Toast.makeText(context, "无法获取播放地址", Toast.LENGTH_SHORT).show();
                            return;
                        }
                        if (tvChannelInfo != null) {
                            // Prefers C_resUrl and falls back to H_resUrl only when C_resUrl is
                            // null or empty. The URL is trimmed so surrounding whitespace does not
                            // reach Uri.parse.
                            if (!TextUtils.isEmpty(tvChannelInfo.getC_resUrl())) {
                                startVideo(videoViews[index], tvChannelInfo.getC_resUrl().trim(), tvChannelInfo.getChannelName(), tvChannelInfo.getChannelId() + "", mute, false);
                            } else {
                                startVideo(videoViews[index], tvChannelInfo.getH_resUrl().trim(), tvChannelInfo.getChannelName(), tvChannelInfo.getChannelId() + "", mute, false);
                            }

                            // startVideo set the volume to 0.2f; the audible pane is then raised
                            // to the current music stream level.
                            if (!mute) {
                                volume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
                                videoViews[index].setVolume(volume);
                            }
                        }
                    }
                });
            } else if ("2".equals(type)) {
                // The item's own play link is passed with isSopCast true, so it is resolved
                // through resolveSource instead of being played directly.
                startVideo(videoViews[index], sopcastItems.get(index).getPlayLink(), sopcastItems.get(index).getName(), sopcastItems.get(index).getId(), mute, true);
                if (!mute) {
                    volume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
                    videoViews[currentIndex].setVolume(volume);
                }
            }
        }
    }

    /**
     * Posts requestUrl through a VideoSourceCallback given the title, a download directory and a
     * unique file name, then acts on the parsed source list. Only "高清" entries are used, and each
     * one is handled in list order.
     */
    private void resolveSource(final String requestUrl, final EMVideoView videoView, final String title, final String channelId) throws Exception {
        // The directory returned for "file" is handed to the callback together with the file name
        // below.
        String downDir = StorageUtils.getOrCreateDir("file");
        // The current time in milliseconds plus a random UUID serves as the destination file name.
        String destinationFileName = System.currentTimeMillis() + "_" + UUID.randomUUID();
        httpRequester.post(requestUrl, new VideoSourceCallback(requestUrl, title, downDir, destinationFileName) {
            @Override
            public void onSourcesParsed(List<VideoSourceInfo> sourceList) {
                for (int i = 0; i < sourceList.size(); i++) {
                    switch (sourceList.get(i).getVideoDefinition()) {
                        case "高清":
                            // When the loader is not eligible, the raw URL plays at once. This
                            // break leaves the switch, not the loop.
                            if (!playUrlLoader.isEdsEligible()) {
                                videoView.setVideoURI(Uri.parse(sourceList.get(i).getVideoUrl().trim()));
                                videoView.start();
                                break;
                            }
                            // An empty URL is skipped without a toast.
                            if (!TextUtils.isEmpty(sourceList.get(i).getVideoUrl())) {
                                String urlStr = playUrlLoader.buildPlayUrl(sourceList.get(i).getVideoUrl(), title, channelId);
                                // okhttp-utils first calls parseNetworkResponse to turn the body
                                // into a PPPoEData, then passes that object to onResponse.
                                httpRequester.get(urlStr, new Callback() {
                                    @Override
                                    public void onResponse(Object response) {
                                        handleResult((PPPoEData) response);
                                    }

                                    @Override
                                    public Object parseNetworkResponse(Response response) throws Exception {
                                        return parseBody(response);
                                    }

                                    public PPPoEData parseBody(Response response) throws Exception {
                                        // The body can only be read once, so it is kept in a
                                        // string for both logging and parsing.
                                        String body = response.body().string();
                                        LogUtils.log("HTTP", body);
                                        return new Gson().fromJson(body, PPPoEData.class);
                                    }

                                    @Override
                                    public void onError(Call call, Exception e) {
                                        LogUtils.log(tag, "cause:" + e.getCause() + ",message:" + e.getMessage());
                                    }

                                    // Plays only when resultcode is "0", url is non-empty and
                                    // isvideo is "1". For example, resultcode "0" with isvideo "0"
                                    // falls through to the toast, as does a null result.
                                    public void handleResult(PPPoEData pppoeData) {
                                        if (pppoeData != null) {
                                            String resultCode = pppoeData.getResultcode();
                                            String url = pppoeData.getUrl();
                                            if ("0".equals(resultCode) && !TextUtils.isEmpty(url) && "1".equals(pppoeData.getIsvideo())) {
                                                videoView.setVideoURI(Uri.parse(url.trim()));
                                                videoView.start();
                                            } else {
                                                Toast.makeText(context, "无法获取播放地址", Toast.LENGTH_SHORT).show();
                                            }

                                        } else {
                                            Toast.makeText(context, "无法获取播放地址", Toast.LENGTH_SHORT).show();
                                        }
                                    }
                                });
                            }
                            break;
                        // These labels fall through to default, so other definitions are ignored.
                        case "超清":
                        case "标清":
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


    @Event(R.id.img_back)
    private void onBackClick(View view) {
        handleBack();
    }

    /**
     * With no pane enlarged, back closes the screen. Otherwise both restores run, and each
     * animates only if its own flag is set, so only the enlarged pane moves back.
     */
    private void handleBack() {
        if (!secondExpanded && !firstExpanded) {
            finish();
        } else {
            restoreOther(videoView2);
            restoreView(videoView1);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                handleBack();
                break;
        }
        return false;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The null checks guard against the fields that onDestroy clears.
        if (videoView1 != null)
            videoView1.start();
        if (videoView2 != null)
            videoView2.start();
    }

    /**
     * Starts playback as soon as the media is ready and mutes the pane on its first prepare only.
     */
    private class PreparedListener implements OnPreparedListener {
        EMVideoView videoView;
        boolean muteOnPrepare;


        PreparedListener(EMVideoView videoView, boolean muteOnPrepare) {
            this.videoView = videoView;
            this.muteOnPrepare = muteOnPrepare;
        }

        @Override
        public void onPrepared() {
            videoView.start();
            // The flag is cleared after muting, so a later prepare through this same listener
            // keeps whatever volume the pane has.
            if (muteOnPrepare) {
                videoView.setVolume(0.0f);
                muteOnPrepare = false;
            }
        }
    }
}
