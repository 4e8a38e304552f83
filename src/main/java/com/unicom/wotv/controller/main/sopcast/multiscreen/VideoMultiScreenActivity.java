/*
 * Shows up to four live channels at once in a two-by-two grid of video players, and lets the user
 * enlarge one player while the other three shrink into a row of thumbnails. Channel entries come
 * from the launching intent. loadChannel resolves each entry to a stream address, either by
 * parsing a JSON live-source response or through a source-list request that may add a PPPoE
 * authorisation step, and setupPlayer binds that address to the player with the same index. Clicks
 * go through the focusPlayer methods, which move the sound to the clicked player and then expand,
 * collapse or swap the enlarged player by running paired scale and translation animators. The
 * shared field layoutState records which player is enlarged, every animation starts from explicit
 * values that must match the layout the previous step left behind, and a Handler applies delayed
 * z-order changes and the selection rectangle partway through or after an animation.
 */
package com.unicom.wotv.controller.main.sopcast.multiscreen;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.Toast;

import com.devbrackets.android.exomedia.listener.OnPreparedListener;
import com.devbrackets.android.exomedia.ui.widget.EMVideoView;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.unicom.wotv.R;
import com.unicom.wotv.base.WOTVBaseActivity;
import com.unicom.wotv.bean.network.PPPoEData;
import com.unicom.wotv.bean.network.SopcastServiceListItem;
import com.unicom.wotv.bean.network.TVChannelInfoDemo;
import com.unicom.wotv.bean.network.VideoSourceInfo;
import com.unicom.wotv.controller.main.PlayUrlLoader;
import com.unicom.wotv.http.HttpRequester;
import com.unicom.wotv.http.callback.VideoSourceCallback;
import com.unicom.wotv.utils.CrashHandler;
import com.unicom.wotv.utils.DimenUtils;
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
 * Acts as the click listener for the four players and the hide button. The views below are filled
 * by xUtils injection and used from initPlayers onward.
 */
@ContentView(R.layout.activity_test_multiscreen)
public class VideoMultiScreenActivity extends WOTVBaseActivity implements View.OnClickListener {

    /**
     * Used as the log tag and handed to HttpRequester, which onDestroy asks to cancel its
     * requests.
     */
    private final String tag = VideoMultiScreenActivity.class.getSimpleName();

    @ViewInject(R.id.em_video_view_1)
    private EMVideoView videoView1;

    @ViewInject(R.id.em_video_view_2)
    private EMVideoView videoView2;

    @ViewInject(R.id.em_video_view_3)
    private EMVideoView videoView3;

    @ViewInject(R.id.em_video_view_4)
    private EMVideoView videoView4;

    @ViewInject(R.id.hide_other_player)
    private ImageView hideOtherPlayersButton;

    @ViewInject(R.id.player_container)
    private FrameLayout playerContainer;

    @ViewInject(R.id.player_selected_rectangle)
    private View selectedRectangle;


    /**
     * Horizontal scale of a thumbnail while another player is enlarged. It is a fixed constant;
     * the middle-slot offsets in the layout methods depend on this exact value.
     */
    private float smallScaleX;

    /**
     * Vertical thumbnail scale, set in onCreate to 3W/(8H). A thumbnail is then 3W/16 pixels tall,
     * whatever the screen height. At 1920x1080 this gives 0.667, so a 540-pixel half-height
     * becomes 360 pixels.
     */
    private float smallScaleY;

    /**
     * Set by hideOtherPlayers and cleared by showOtherPlayers. collapseExpandedPlayer checks it so
     * that faded thumbnails become visible again before the grid returns.
     */
    private boolean otherPlayersHidden = false;


    /**
     * Screen size in pixels, read once in onCreate. Every view size, scale and offset in this
     * class is derived from these two values.
     */
    private int screenWidth;

    private int screenHeight;

    /**
     * Index into videoViews of the player that currently has sound. Collapse methods also post it
     * as the Handler message, so the selection rectangle lands on that player's quadrant.
     */
    private int currentIndex = 0;

    /**
     * Starts at 0.15, but it is overwritten with AudioManager.getStreamVolume for the music stream
     * before each use. That value is an integer volume step stored here as a float and passed
     * straight to setVolume.
     */
    float volume = (float) 0.15;

    private AudioManager audioManager;

    /**
     * Holds the same four views as videoView1 to videoView4, so loadChannel and the focus methods
     * can address a player by number.
     */
    private EMVideoView[] videoViews = new EMVideoView[4];

    /**
     * Replaced in initPlayers by the list carried in the intent. For type "2" channels,
     * loadChannel reads the play link, name and id from this list by index.
     */
    private ArrayList<SopcastServiceListItem> channelList = new ArrayList<>();

    /**
     * Issues every HTTP request on this screen. It is created with the class tag, and onDestroy
     * cancels its pending requests.
     */
    private HttpRequester httpManager;

    // -1 while the four players share the screen, otherwise the index of the enlarged player
    private int layoutState = -1;

    /**
     * Value of layoutState while all four players share the grid.
     */
    private final int noLayoutState = -1;

    private final int videoViewCount = 4;

    private String channelId1;
    private String channelId2;
    private String channelId3;
    private String channelId4;

    private String channelType1;
    private String channelType2;
    private String channelType3;
    private String channelType4;

    /**
     * Shares httpManager. loadVideoSource asks it whether the PPPoE step applies and has it build
     * the authorisation address.
     */
    private PlayUrlLoader playUrlResolver;

    /**
     * Length in milliseconds of every player scale, move and alpha animation. The Handler delays
     * use either this value or half of it.
     */
    private int animDuration = 800;

    /**
     * Length in milliseconds of the selection rectangle's move and scale.
     */
    private int rectangleDuration = 2000;

    /**
     * Used as the Toast context in the PPPoE callback. It is cleared in onDestroy.
     */
    private Context context;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Keeps the display awake while the players run.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        context = this;

        // Must be set before initPlayers, because resizeView and all later animations read these
        // sizes.
        screenWidth = ScreenUtils.getScreenWidth(this);
        screenHeight = ScreenUtils.getScreenHeight(this);

        // A thumbnail is about 0.637 of a grid cell's width. The offset formulas that place the
        // middle thumbnail only work out for this exact value.
        smallScaleX = 0.63666666F;
        // The 3.0 literal forces floating-point division, so the ratio is not truncated to zero by
        // integer arithmetic.
        smallScaleY = (float) (3.0 * screenWidth / (screenHeight * 8));

        initPlayers();
    }


    /**
     * Reads the channel list from the intent, sizes the four views into a grid and wires up the
     * clicks. It then starts loading one channel per list entry; each entry's address arrives
     * synchronously or through a callback, depending on its type.
     */
    private void initPlayers() {

        audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);


        httpManager = new HttpRequester(tag);
        playUrlResolver = new PlayUrlLoader(httpManager, true);

        // The activity requires a Bundle extra named "data" that holds a serializable ArrayList
        // under the same key; getBundleExtra returns null when the extra is absent.
        Bundle data = getIntent().getBundleExtra("data");
        channelList = (ArrayList<SopcastServiceListItem>) data.getSerializable("data");

        channelId1 = getIntent().getStringExtra("id1");
        channelId2 = getIntent().getStringExtra("id2");
        channelId3 = getIntent().getStringExtra("id3");
        channelId4 = getIntent().getStringExtra("id4");

        channelType1 = getIntent().getStringExtra("type1");
        channelType2 = getIntent().getStringExtra("type2");
        channelType3 = getIntent().getStringExtra("type3");
        channelType4 = getIntent().getStringExtra("type4");

        // Sizing happens before any animation, because every translation offset assumes each view
        // is exactly half the screen, less the gap.
        resizeView(videoView1);
        resizeView(videoView2);
        resizeView(videoView3);
        resizeView(videoView4);

        setClickListeners();

        // The array must be filled before the loading loop, because loadChannel and its callbacks
        // look players up by index.
        videoViews[0] = videoView1;
        videoViews[1] = videoView2;
        videoViews[2] = videoView3;
        videoViews[3] = videoView4;

        // Entry i plays in videoViews[i], which has four slots. Only entry 0 starts with sound;
        // every other entry passes isMuteOnPrepared as true.
        for (int i = 0; i < channelList.size(); i++) {
            loadChannel(channelList.get(i).getId(), channelList.get(i).getType(), i != 0, i);
        }

        // Installed after the loop. For a type "2" entry 0, whose setupPlayer ran synchronously,
        // this replaces the listener set there. A later type "1" callback replaces this one in
        // turn.
        videoView1.setOnPreparedListener(new PlayerPreparedListener(videoView1, false));
    }


    private void setClickListeners() {
        videoView1.setOnClickListener(this);
        videoView2.setOnClickListener(this);
        videoView3.setOnClickListener(this);
        videoView4.setOnClickListener(this);
        hideOtherPlayersButton.setOnClickListener(this);
    }

    /**
     * Gives the view half the screen minus 4 pixels on each axis, leaving a small gap between
     * cells. At 1920x1080 each player is 956x536.
     */
    private void resizeView(View view) {
        ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
        layoutParams.width = screenWidth / 2 - 4;
        layoutParams.height = screenHeight / 2 - 4;
        view.setLayoutParams(layoutParams);
    }

    /**
     * The listener ignores the exception and its codes and returns false.
     */
    private void attachErrorListener(EMVideoView view) {
        view.setOnErrorListener(new com.devbrackets.android.exomedia.listener.OnErrorListener() {
            @Override
            public boolean onError(Exception e, int what, int extra) {
                return false;
            }
        });
    }


    /**
     * Gives player 1 the sound and then changes the layout. Unlike the other three focus methods,
     * it rereads the stream volume and mutes the others even when player 1 already had sound.
     */
    private void focusPlayer1() {
        volume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
        videoViews[1].setVolume(0.f);
        videoViews[2].setVolume(0.f);
        videoViews[3].setVolume(0.f);
        currentIndex = 0;
        videoViews[currentIndex].setVolume(volume);

        // The first chain handles the grid case and the case of a click on the already enlarged
        // player. Collapsing sets layoutState to -1, and expanding sets it to 0, so in both cases
        // the second chain then matches nothing.
        if (layoutState == noLayoutState) {
            expandPlayer1();
        } else if (layoutState == 0) {
            collapseExpandedPlayer();
        }

        // Reached with layoutState 1 to 3 only when another player is enlarged. The swap animates
        // from that player's enlarged layout into the one expandPlayer1 would produce.
        if (layoutState == 1) {
            switchPlayer2ToPlayer1();
        } else if (layoutState == 2) {
            switchPlayer3ToPlayer1();
        } else if (layoutState == 3) {
            switchPlayer4ToPlayer1();
        }
    }


    /**
     * Same pattern as focusPlayer1, for index 1. Here the volume is reread and the others muted
     * only when the sound moves from another player, so a repeated click keeps the stored volume.
     */
    private void focusPlayer2() {

        if (currentIndex != 1) {
            volume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
            videoViews[0].setVolume(0.f);
            videoViews[2].setVolume(0.f);
            videoViews[3].setVolume(0.f);
        }
        currentIndex = 1;
        videoViews[currentIndex].setVolume(volume);

        if (layoutState == noLayoutState) {
            expandPlayer2();
        } else if (layoutState == 1) {
            collapseExpandedPlayer();
        }

        if (layoutState == 0) {
            switchPlayer1ToPlayer2();
        } else if (layoutState == 2) {
            switchPlayer3ToPlayer2();
        } else if (layoutState == 3) {
            switchPlayer4ToPlayer2();
        }
    }


    /**
     * Same pattern for index 2: it expands from the grid, collapses when player 3 is already
     * enlarged, or swaps from whichever other player is enlarged.
     */
    private void focusPlayer3() {

        if (currentIndex != 2) {
            volume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
            videoViews[0].setVolume(0.f);
            videoViews[1].setVolume(0.f);
            videoViews[3].setVolume(0.f);
        }
        currentIndex = 2;
        videoViews[currentIndex].setVolume(volume);


        if (layoutState == noLayoutState) {
            expandPlayer3();
        } else if (layoutState == 2) {
            collapseExpandedPlayer();
        }

        if (layoutState == 0) {
            switchPlayer1ToPlayer3();
        } else if (layoutState == 1) {
            switchPlayer2ToPlayer3();
        } else if (layoutState == 3) {
            switchPlayer4ToPlayer3();
        }
    }

    /**
     * Same pattern for index 3, with the volume moving only when player 4 did not already have
     * sound.
     */
    private void focusPlayer4() {

        if (currentIndex != 3) {
            volume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
            videoViews[0].setVolume(0.f);
            videoViews[1].setVolume(0.f);
            videoViews[2].setVolume(0.f);
        }
        currentIndex = 3;
        videoViews[currentIndex].setVolume(volume);


        if (layoutState == noLayoutState) {
            expandPlayer4();
        } else if (layoutState == 3) {
            collapseExpandedPlayer();
        }

        if (layoutState == 0) {
            switchPlayer1ToPlayer4();
        } else if (layoutState == 1) {
            switchPlayer2ToPlayer4();
        } else if (layoutState == 2) {
            switchPlayer3ToPlayer4();
        }
    }


    /**
     * Player 1's expand offset is (+W/4, +H/4), which puts it in the top-left quadrant; doubling
     * its size about its centre then fills the screen. The others shrink about their centres into
     * a bottom row. At 1920x1080, player 3 moves by (-174.4, 60) to the left slot, centre x ≈ 306.
     * Player 4 moves by (-480, 60) to the middle, x = 960. Player 2 moves by (174.4, 600) to the
     * right, x ≈ 1614. All three thumbnails are centred at y = 870.
     */
    private void expandPlayer1() {
        scaleView(videoView1, 1, 1, 2, 2, animDuration);
        translateView(videoView1, 0, 0, screenWidth / 4, screenHeight / 4, animDuration);

        scaleView(videoView2, 1, 1, smallScaleX, smallScaleY, animDuration);
        // (1 - smallScaleX) * 960 / 2 = 174.4 pixels at width 1920, the horizontal shift that puts
        // an outer thumbnail beside the screen edge. The vertical term adds 60 pixels below the
        // half-screen line.
        translateView(videoView2, 0, 0, (1 - smallScaleX) * (screenWidth / 2) / 2, screenHeight / 2 + (1 - smallScaleY) * (screenHeight / 2) / 3, animDuration);
        playerContainer.bringChildToFront(videoView2);

        scaleView(videoView3, 1, 1, smallScaleX, smallScaleY, animDuration);
        translateView(videoView3, 0, 0, -(1 - smallScaleX) * (screenWidth / 2) / 2, (1 - smallScaleY) * (screenHeight / 2) / 3, animDuration);
        playerContainer.bringChildToFront(videoView3);

        scaleView(videoView4, 1, 1, smallScaleX, smallScaleY, animDuration);
        // For this smallScaleX, the bracket equals W/4 (523.2 - 43.2 = 480 at width 1920), so
        // player 4's thumbnail is centred horizontally.
        translateView(videoView4, 0, 0, -((1 - smallScaleX) * (screenWidth / 2) / 2 * 3 - (float)(0.015 * screenWidth / 2) * 3), (1 - smallScaleY) * (screenHeight / 2) / 3, animDuration);
        // The thumbnails must be drawn above player 1, which now covers the whole container.
        playerContainer.bringChildToFront(videoView2);
        playerContainer.bringChildToFront(videoView3);
        playerContainer.bringChildToFront(videoView4);

        // The hide button is offered only while a player is enlarged, and the rectangle is hidden
        // because it marks a grid cell.
        layoutState = 0;
        selectedRectangle.setVisibility(View.INVISIBLE);
        hideOtherPlayersButton.setVisibility(View.VISIBLE);
    }

    /**
     * Plays expandPlayer1's animations in reverse, returning all four players to scale 1 and zero
     * translation. It then posts currentIndex, so the rectangle appears only after animDuration,
     * once the grid has settled.
     */
    private void collapsePlayer1() {
        scaleView(videoView1, 2, 2, 1, 1, animDuration);
        translateView(videoView1, screenWidth / 4, screenHeight / 4, 0, 0, animDuration);

        scaleView(videoView2, smallScaleX, smallScaleY, 1, 1, animDuration);
        translateView(videoView2, (1 - smallScaleX) * (screenWidth / 2) / 2, screenHeight / 2 + (1 - smallScaleY) * (screenHeight / 2) / 3, 0, 0, animDuration);

        scaleView(videoView3, smallScaleX, smallScaleY, 1, 1, animDuration);
        translateView(videoView3, -(1 - smallScaleX) * (screenWidth / 2) / 2, (1 - smallScaleY) * (screenHeight / 2) / 3, 0, 0, animDuration);

        scaleView(videoView4, smallScaleX, smallScaleY, 1, 1, animDuration);
        translateView(videoView4, -((1 - smallScaleX) * (screenWidth / 2) / 2 * 3 - (float)(0.015 * screenWidth / 2) * 3), (1 - smallScaleY) * (screenHeight / 2) / 3, 0, 0, animDuration);

        layoutState = noLayoutState;
        handler.sendEmptyMessageDelayed(currentIndex, animDuration);
    }

    /**
     * Player 2 moves by (-W/4, +H/4) from the top-right quadrant. Its thumbnails end up with
     * player 1 on the left, player 3 in the middle and player 4 on the right.
     */
    private void expandPlayer2() {
        scaleView(videoView2, 1, 1, 2, 2, animDuration);
        translateView(videoView2, 0, 0, -screenWidth / 4, screenHeight / 4, animDuration);

        scaleView(videoView1, 1, 1, smallScaleX, smallScaleY, animDuration);
        translateView(videoView1, 0, 0, -(1 - smallScaleX) * (screenWidth / 2) / 2, screenHeight / 2 + (1 - smallScaleY) * (screenHeight / 2) / 3, animDuration);
        playerContainer.bringChildToFront(videoView1);

        scaleView(videoView3, 1, 1, smallScaleX, smallScaleY, animDuration);
        translateView(videoView3, 0, 0, (1 - smallScaleX) * (screenWidth / 2) / 2 * 3 - (float)(0.015 * screenWidth / 2) * 3, (1 - smallScaleY) * (screenHeight / 2) / 3, animDuration);
        playerContainer.bringChildToFront(videoView3);

        scaleView(videoView4, 1, 1, smallScaleX, smallScaleY, animDuration);
        translateView(videoView4, 0, 0, (1 - smallScaleX) * (screenWidth / 2) / 2, (1 - smallScaleY) * (screenHeight / 2) / 3, animDuration);
        playerContainer.bringChildToFront(videoView4);

        layoutState = 1;
        selectedRectangle.setVisibility(View.INVISIBLE);
        hideOtherPlayersButton.setVisibility(View.VISIBLE);
    }

    /**
     * Reverses expandPlayer2 from the positions it set, then resets layoutState and schedules the
     * rectangle.
     */
    private void collapsePlayer2() {
        scaleView(videoView2, 2, 2, 1, 1, animDuration);
        translateView(videoView2, -screenWidth / 4, screenHeight / 4, 0, 0, animDuration);

        scaleView(videoView1, smallScaleX, smallScaleY, 1, 1, animDuration);
        translateView(videoView1, -(1 - smallScaleX) * (screenWidth / 2) / 2, screenHeight / 2 + (1 - smallScaleY) * (screenHeight / 2) / 3, 0, 0, animDuration);
        playerContainer.bringChildToFront(videoView1);

        scaleView(videoView3, smallScaleX, smallScaleY, 1, 1, animDuration);
        translateView(videoView3, (1 - smallScaleX) * (screenWidth / 2) / 2 * 3 - (float)(0.015 * screenWidth / 2) * 3, (1 - smallScaleY) * (screenHeight / 2) / 3, 0, 0, animDuration);
        playerContainer.bringChildToFront(videoView3);

        scaleView(videoView4, smallScaleX, smallScaleY, 1, 1, animDuration);
        translateView(videoView4, (1 - smallScaleX) * (screenWidth / 2) / 2, (1 - smallScaleY) * (screenHeight / 2) / 3, 0, 0, animDuration);
        playerContainer.bringChildToFront(videoView4);

        layoutState = noLayoutState;
        handler.sendEmptyMessageDelayed(currentIndex, animDuration);
    }

    /**
     * Player 3 moves by (+W/4, -H/4) from the bottom-left quadrant. Its thumbnails end up with
     * player 1 on the left, player 4 in the middle and player 2 on the right.
     */
    private void expandPlayer3() {
        scaleView(videoView3, 1, 1, 2, 2, animDuration);
        translateView(videoView3, 0, 0, screenWidth / 4, -screenHeight / 4, animDuration);

        scaleView(videoView1, 1, 1, smallScaleX, smallScaleY, animDuration);
        translateView(videoView1, 0, 0, -(1 - smallScaleX) * (screenWidth / 2) / 2,screenHeight / 2 + (1 - smallScaleY) * (screenHeight / 2) / 3, animDuration);
        playerContainer.bringChildToFront(videoView1);

        scaleView(videoView2, 1, 1, smallScaleX, smallScaleY, animDuration);
        translateView(videoView2, 0, 0, (1 - smallScaleX) * (screenWidth / 2) / 2,screenHeight / 2 + (1 - smallScaleY) * (screenHeight / 2) / 3, animDuration);
        playerContainer.bringChildToFront(videoView2);

        scaleView(videoView4, 1, 1, smallScaleX, smallScaleY, animDuration);
        translateView(videoView4, 0, 0, -((1 - smallScaleX) * (screenWidth / 2) / 2 * 3 - (float)(0.015 * screenWidth / 2) * 3), (1 - smallScaleY) * (screenHeight / 2) / 3, animDuration);
        playerContainer.bringChildToFront(videoView4);

        layoutState = 2;
        selectedRectangle.setVisibility(View.INVISIBLE);
        hideOtherPlayersButton.setVisibility(View.VISIBLE);
    }

    /**
     * Reverses expandPlayer3 from the positions it set.
     */
    private void collapsePlayer3() {
        scaleView(videoView3, 2, 2, 1, 1, animDuration);
        translateView(videoView3, screenWidth / 4, -screenHeight / 4, 0, 0, animDuration);

        scaleView(videoView1, smallScaleX, smallScaleY, 1, 1, animDuration);
        translateView(videoView1, -(1 - smallScaleX) * (screenWidth / 2) / 2, screenHeight / 2 + (1 - smallScaleY) * (screenHeight / 2) / 3, 0, 0, animDuration);
        playerContainer.bringChildToFront(videoView1);

        scaleView(videoView2, smallScaleX, smallScaleY, 1, 1, animDuration);
        translateView(videoView2, (1 - smallScaleX) * (screenWidth / 2) / 2, screenHeight / 2 + (1 - smallScaleY) * (screenHeight / 2) / 3, 0, 0, animDuration);
        playerContainer.bringChildToFront(videoView2);

        scaleView(videoView4, smallScaleX, smallScaleY, 1, 1, animDuration);
        translateView(videoView4, -((1 - smallScaleX) * (screenWidth / 2) / 2 * 3 - (float)(0.015 * screenWidth / 2) * 3), (1 - smallScaleY) * (screenHeight / 2) / 3, 0, 0, animDuration);
        playerContainer.bringChildToFront(videoView4);

        layoutState = noLayoutState;
        handler.sendEmptyMessageDelayed(currentIndex, animDuration);
    }

    /**
     * Player 4 moves by (-W/4, -H/4) from the bottom-right quadrant. Its thumbnails end up with
     * player 1 on the left, player 3 in the middle and player 2 on the right.
     */
    private void expandPlayer4() {
        scaleView(videoView4, 1, 1, 2, 2, animDuration);
        translateView(videoView4, 0, 0, -screenWidth / 4, -screenHeight / 4, animDuration);

        scaleView(videoView1, 1, 1, smallScaleX, smallScaleY, animDuration);
        translateView(videoView1, 0, 0, -(1 - smallScaleX) * (screenWidth / 2) / 2, screenHeight / 2 + (1 - smallScaleY) * (screenHeight / 2) / 3, animDuration);
        playerContainer.bringChildToFront(videoView1);

        scaleView(videoView2, 1, 1, smallScaleX, smallScaleY, animDuration);
        translateView(videoView2, 0, 0, (1 - smallScaleX) * (screenWidth / 2) / 2,screenHeight / 2 + (1 - smallScaleY) * (screenHeight / 2) / 3, animDuration);
        playerContainer.bringChildToFront(videoView2);

        scaleView(videoView3, 1, 1, smallScaleX, smallScaleY, animDuration);
        translateView(videoView3, 0, 0, (1 - smallScaleX) * (screenWidth / 2) / 2 * 3 - (float)(0.015 * screenWidth / 2) * 3,(1 - smallScaleY) * (screenHeight / 2) / 3, animDuration);
        playerContainer.bringChildToFront(videoView3);

        layoutState = 3;
        selectedRectangle.setVisibility(View.INVISIBLE);
        hideOtherPlayersButton.setVisibility(View.VISIBLE);
    }

    /**
     * Reverses expandPlayer4 from the positions it set.
     */
    private void collapsePlayer4() {
        scaleView(videoView4, 2, 2, 1, 1, animDuration);
        translateView(videoView4, -screenWidth / 4, -screenHeight / 4, 0, 0, animDuration);

        scaleView(videoView1, smallScaleX, smallScaleY, 1, 1, animDuration);
        translateView(videoView1, -(1 - smallScaleX) * (screenWidth / 2) / 2, screenHeight / 2 + (1 - smallScaleY) * (screenHeight / 2) / 3, 0, 0, animDuration);
        playerContainer.bringChildToFront(videoView1);

        scaleView(videoView2, smallScaleX, smallScaleY, 1, 1, animDuration);
        translateView(videoView2, (1 - smallScaleX) * (screenWidth / 2) / 2, screenHeight / 2 + (1 - smallScaleY) * (screenHeight / 2) / 3, 0, 0, animDuration);
        playerContainer.bringChildToFront(videoView2);

        scaleView(videoView3, smallScaleX, smallScaleY, 1, 1, animDuration);
        translateView(videoView3, (1 - smallScaleX) * (screenWidth / 2) / 2 * 3 - (float)(0.015 * screenWidth / 2) * 3, (1 - smallScaleY) * (screenHeight / 2) / 3, 0, 0, animDuration);
        playerContainer.bringChildToFront(videoView3);

        layoutState = noLayoutState;
        handler.sendEmptyMessageDelayed(currentIndex, animDuration);
    }


    /**
     * Returns the grid from whichever player is enlarged. With layoutState at -1, it only hides
     * the button.
     */
    private void collapseExpandedPlayer() {
        if (otherPlayersHidden) {
            // This must run before the collapse methods reset layoutState: showOtherPlayers skips
            // every player while layoutState is -1, so the thumbnails would stay invisible and
            // paused.
            showOtherPlayers();
        }

        hideOtherPlayersButton.setVisibility(View.GONE);

        switch (layoutState) {
            case 0:
                collapsePlayer1();
                break;
            case 1:
                collapsePlayer2();
                break;
            case 2:
                collapsePlayer3();
                break;
            case 3:
                collapsePlayer4();
                break;
            default:
                break;
        }
    }


    /**
     * Moves from expandPlayer1's layout to expandPlayer3's. Player 1 shrinks into the left slot as
     * player 3 grows out of it, while player 1's alpha dips to 0 and back to mask the crossing.
     * Players 2 and 4 keep their slots and are only raised. Message 11, at half the duration,
     * lifts player 1 above the growing player 3.
     */
    private void switchPlayer1ToPlayer3() {
        playerContainer.bringChildToFront(videoView2);
        playerContainer.bringChildToFront(videoView4);
        handler.sendEmptyMessageDelayed(11, animDuration / 2);

        scaleView(videoView1, 2, 2, smallScaleX, smallScaleY, animDuration);
        translateView(videoView1, screenWidth / 4, screenHeight / 4, -(1 - smallScaleX) * (screenWidth / 2) / 2, screenHeight / 2 + (1 - smallScaleY) * (screenHeight / 2) / 3, animDuration);
        ObjectAnimator alpha = ObjectAnimator.ofFloat(videoView1, "alpha", 1, 0, 1);
        alpha.setDuration(animDuration);
        alpha.start();

        scaleView(videoView3, smallScaleX, smallScaleY, 2, 2, animDuration);
        translateView(videoView3, -(1 - smallScaleX) * (screenWidth / 2) / 2, (1 - smallScaleY) * (screenHeight / 2) / 3, screenWidth / 4, -screenHeight / 4, animDuration);

        layoutState = 2;
    }

    /**
     * Moves to expandPlayer4's layout. Player 1 takes the left slot, player 3 slides from left to
     * middle and player 4 grows from the middle, while player 2 stays on the right. The start and
     * end values must equal those the two expand methods use.
     */
    private void switchPlayer1ToPlayer4() {
        playerContainer.bringChildToFront(videoView2);
        playerContainer.bringChildToFront(videoView3);
        handler.sendEmptyMessageDelayed(11, animDuration / 2);

        scaleView(videoView1, 2, 2, smallScaleX, smallScaleY, animDuration);
        translateView(videoView1, screenWidth / 4, screenHeight / 4, -(1 - smallScaleX) * (screenWidth / 2) / 2, screenHeight / 2 + (1 - smallScaleY) * (screenHeight / 2) / 3, animDuration);
        ObjectAnimator alpha = ObjectAnimator.ofFloat(videoView1, "alpha", 1, 0, 1);
        alpha.setDuration(animDuration);
        alpha.start();

        translateView(videoView3, -(1 - smallScaleX) * (screenWidth / 2) / 2, (1 - smallScaleY) * (screenHeight / 2) / 3,
                (1 - smallScaleX) * (screenWidth / 2) / 2 * 3 - (float)(0.015 * screenWidth / 2) * 3, (1 - smallScaleY) * (screenHeight / 2) / 3, animDuration);

        scaleView(videoView4, smallScaleX, smallScaleY, 2, 2, animDuration);
        translateView(videoView4, -((1 - smallScaleX) * (screenWidth / 2) / 2 * 3 - (float)(0.015 * screenWidth / 2) * 3), (1 - smallScaleY) * (screenHeight / 2) / 3, -screenWidth / 4, -screenHeight / 4, animDuration);

        layoutState = 3;
    }

    /**
     * Moves to expandPlayer2's layout. Player 3 slides from the left to the middle, player 4 from
     * the middle to the right, player 2 grows out of the right slot and player 1 settles on the
     * left.
     */
    private void switchPlayer1ToPlayer2() {
        scaleView(videoView1, 2, 2, smallScaleX, smallScaleY, animDuration);
        translateView(videoView1, screenWidth / 4, screenHeight / 4, -(1 - smallScaleX) * (screenWidth / 2) / 2, screenHeight / 2 + (1 - smallScaleY) * (screenHeight / 2) / 3, animDuration);
        ObjectAnimator alpha = ObjectAnimator.ofFloat(videoView1, "alpha", 1, 0, 1);
        alpha.setDuration(animDuration);
        alpha.start();

        translateView(videoView3, -(1 - smallScaleX) * (screenWidth / 2) / 2, (1 - smallScaleY) * (screenHeight / 2) / 3,
                (1 - smallScaleX) * (screenWidth / 2) / 2 * 3 - (float)(0.015 * screenWidth / 2) * 3, (1 - smallScaleY) * (screenHeight / 2) / 3, animDuration);

        translateView(videoView4, -((1 - smallScaleX) * (screenWidth / 2) / 2 * 3 - (float)(0.015 * screenWidth / 2) * 3), (1 - smallScaleY) * (screenHeight / 2) / 3,
                (1 - smallScaleX) * (screenWidth / 2) / 2, (1 - smallScaleY) * (screenHeight / 2) / 3, animDuration);

        scaleView(videoView2, smallScaleX, smallScaleY, 2, 2, animDuration);
        translateView(videoView2, (1 - smallScaleX) * (screenWidth / 2) / 2, screenHeight / 2 + (1 - smallScaleY) * (screenHeight / 2) / 3, -screenWidth / 4, screenHeight / 4, animDuration);

        playerContainer.bringChildToFront(videoView3);
        playerContainer.bringChildToFront(videoView4);
        // Raising player 1 at the halfway point keeps the shrinking thumbnail visible above player
        // 2 as it grows to full size.
        handler.sendEmptyMessageDelayed(11, animDuration / 2);

        layoutState = 1;
    }

    /**
     * Moves from expandPlayer2's layout to expandPlayer1's. Player 3 slides from the middle to the
     * left, player 4 from the right to the middle, player 2 shrinks into the right slot and player
     * 1 grows from the left.
     */
    private void switchPlayer2ToPlayer1() {
        scaleView(videoView2, 2, 2, smallScaleX, smallScaleY, animDuration);
        translateView(videoView2, -screenWidth / 4, screenHeight / 4, (1 - smallScaleX) * (screenWidth / 2) / 2, screenHeight / 2 + (1 - smallScaleY) * (screenHeight / 2) / 3, animDuration);
        ObjectAnimator alpha = ObjectAnimator.ofFloat(videoView2, "alpha", 1, 0, 1);
        alpha.setDuration(animDuration);
        alpha.start();
        handler.sendEmptyMessageDelayed(12, animDuration / 2);

        translateView(videoView3, (1 - smallScaleX) * (screenWidth / 2) / 2 * 3 - (float)(0.015 * screenWidth / 2) * 3, (1 - smallScaleY) * (screenHeight / 2) / 3,
                -(1 - smallScaleX) * (screenWidth / 2) / 2, (1 - smallScaleY) * (screenHeight / 2) / 3, animDuration);

        translateView(videoView4, (1 - smallScaleX) * (screenWidth / 2) / 2, (1 - smallScaleY) * (screenHeight / 2) / 3,
                -((1 - smallScaleX) * (screenWidth / 2) / 2 * 3 - (float)(0.015 * screenWidth / 2) * 3), (1 - smallScaleY) * (screenHeight / 2) / 3, animDuration);

        scaleView(videoView1, smallScaleX, smallScaleY, 2, 2, animDuration);
        translateView(videoView1, -(1 - smallScaleX) * (screenWidth / 2) / 2, screenHeight / 2 + (1 - smallScaleY) * (screenHeight / 2) / 3, screenWidth / 4, screenHeight / 4, animDuration);

        layoutState = 0;
    }

    /**
     * Moves to expandPlayer3's layout. Player 4 slides from the right to the middle (-480 from its
     * cell at width 1920), player 2 takes the right slot and player 3 grows from the middle.
     * Player 1 stays on the left.
     */
    private void switchPlayer2ToPlayer3() {
        scaleView(videoView2, 2, 2, smallScaleX, smallScaleY, animDuration);
        translateView(videoView2, -screenWidth / 4, screenHeight / 4, (1 - smallScaleX) * (screenWidth / 2) / 2, screenHeight / 2 + (1 - smallScaleY) * (screenHeight / 2) / 3, animDuration);
        ObjectAnimator alpha = ObjectAnimator.ofFloat(videoView2, "alpha", 1, 0, 1);
        alpha.setDuration(animDuration);
        alpha.start();
        handler.sendEmptyMessageDelayed(12, animDuration / 2);

        translateView(videoView4, (1 - smallScaleX) * (screenWidth / 2) / 2, (1 - smallScaleY) * (screenHeight / 2) / 3,
                -((1 - smallScaleX) * (screenWidth / 2) / 2 * 3 - (float)(0.015 * screenWidth / 2) * 3), (1 - smallScaleY) * (screenHeight / 2) / 3, animDuration);

        scaleView(videoView3, smallScaleX, smallScaleY, 2, 2, animDuration);
        translateView(videoView3, (1 - smallScaleX) * (screenWidth / 2) / 2 * 3 - (float)(0.015 * screenWidth / 2) * 3, (1 - smallScaleY) * (screenHeight / 2) / 3, screenWidth / 4, -screenHeight / 4, animDuration);

        playerContainer.bringChildToFront(videoView1);
        playerContainer.bringChildToFront(videoView4);

        layoutState = 2;
    }

    /**
     * Player 4 grows from the right slot that player 2 shrinks into. Players 1 and 3 already sit
     * where expandPlayer4 puts them, so they are only raised.
     */
    private void switchPlayer2ToPlayer4() {
        scaleView(videoView2, 2, 2, smallScaleX, smallScaleY, animDuration);
        translateView(videoView2, -screenWidth / 4, screenHeight / 4, (1 - smallScaleX) * (screenWidth / 2) / 2, screenHeight / 2 + (1 - smallScaleY) * (screenHeight / 2) / 3, animDuration);
        ObjectAnimator alpha = ObjectAnimator.ofFloat(videoView2, "alpha", 1, 0, 1);
        alpha.setDuration(animDuration);
        alpha.start();
        handler.sendEmptyMessageDelayed(12, animDuration / 2);

        scaleView(videoView4, smallScaleX, smallScaleY, 2, 2, animDuration);
        translateView(videoView4, (1 - smallScaleX) * (screenWidth / 2) / 2, (1 - smallScaleY) * (screenHeight / 2) / 3, -screenWidth / 4, -screenHeight / 4, animDuration);

        playerContainer.bringChildToFront(videoView1);
        playerContainer.bringChildToFront(videoView3);

        layoutState = 3;
    }

    /**
     * Moves from expandPlayer3's layout to expandPlayer1's. Player 3 shrinks into the left slot
     * while player 1 grows from it, and players 2 and 4 keep their right and middle slots.
     */
    private void switchPlayer3ToPlayer1() {
        scaleView(videoView3, 2, 2, smallScaleX, smallScaleY, animDuration);
        translateView(videoView3, screenWidth / 4, -screenHeight / 4, -(1 - smallScaleX) * (screenWidth / 2) / 2, (1 - smallScaleY) * (screenHeight / 2) / 3, animDuration);
        ObjectAnimator alpha = ObjectAnimator.ofFloat(videoView3, "alpha", 1, 0, 1);
        alpha.setDuration(animDuration);
        alpha.start();

        scaleView(videoView1, smallScaleX, smallScaleY, 2, 2, animDuration);
        translateView(videoView1, -(1 - smallScaleX) * (screenWidth / 2) / 2, screenHeight / 2 + (1 - smallScaleY) * (screenHeight / 2) / 3, screenWidth / 4, screenHeight / 4, animDuration);

        handler.sendEmptyMessageDelayed(13, animDuration / 2);

        playerContainer.bringChildToFront(videoView2);
        playerContainer.bringChildToFront(videoView4);

        layoutState = 0;
    }

    /**
     * Player 4 grows from the middle slot while player 3 shrinks into it. Player 4's end x reuses
     * the middle-slot bracket, which equals -W/4 for this smallScaleX, so it lands where
     * expandPlayer4 puts it. Player 3's end x of W/4 centres its thumbnail.
     */
    private void switchPlayer3ToPlayer4() {
        handler.sendEmptyMessageDelayed(13, animDuration / 2);

        playerContainer.bringChildToFront(videoView1);
        playerContainer.bringChildToFront(videoView2);

        scaleView(videoView4, smallScaleX, smallScaleY, 2, 2, animDuration);
        translateView(videoView4, -((1 - smallScaleX) * (screenWidth / 2) / 2 * 3 - (float)(0.015 * screenWidth / 2) * 3), (1 - smallScaleY) * (screenHeight / 2) / 3,
                -((1 - smallScaleX) * (screenWidth / 2) / 2 * 3 - (float)(0.015 * screenWidth / 2) * 3), -screenHeight / 4, animDuration);

        scaleView(videoView3, 2, 2, smallScaleX, smallScaleY, animDuration);
        translateView(videoView3, screenWidth / 4, -screenHeight / 4, screenWidth / 4, (1 - smallScaleY) * (screenHeight / 2) / 3, animDuration);
        ObjectAnimator alpha = ObjectAnimator.ofFloat(videoView3, "alpha", 1, 0, 1);
        alpha.setDuration(animDuration);
        alpha.start();

        layoutState = 3;
    }

    /**
     * Moves to expandPlayer2's layout. Player 2 grows from the right slot, player 4 slides from
     * the middle to the right, player 3 shrinks into the middle and player 1 stays on the left.
     */
    private void switchPlayer3ToPlayer2() {
        scaleView(videoView2, smallScaleX, smallScaleY, 2, 2, animDuration);
        translateView(videoView2, (1 - smallScaleX) * (screenWidth / 2) / 2, screenHeight / 2 + (1 - smallScaleY) * (screenHeight / 2) / 3, -screenWidth / 4, screenHeight / 4, animDuration);

        translateView(videoView4, -((1 - smallScaleX) * (screenWidth / 2) / 2 * 3 - (float)(0.015 * screenWidth / 2) * 3), (1 - smallScaleY) * (screenHeight / 2) / 3,
                (1 - smallScaleX) * (screenWidth / 2) / 2, (1 - smallScaleY) * (screenHeight / 2) / 3, animDuration);

        scaleView(videoView3, 2, 2, smallScaleX, smallScaleY, animDuration);
        translateView(videoView3, screenWidth / 4, -screenHeight / 4, screenWidth / 4, (1 - smallScaleY) * (screenHeight / 2) / 3, animDuration);
        ObjectAnimator alpha = ObjectAnimator.ofFloat(videoView3, "alpha", 1, 0, 1);
        alpha.setDuration(animDuration);
        alpha.start();

        handler.sendEmptyMessageDelayed(13, animDuration / 2);
        playerContainer.bringChildToFront(videoView1);
        playerContainer.bringChildToFront(videoView4);
        layoutState = 1;
    }

    /**
     * Moves from expandPlayer4's layout to expandPlayer1's. Player 1 grows from the left, player 3
     * slides from the middle to the left, and player 4 shrinks to (-W/4, 60), the middle slot.
     * Player 2 stays on the right.
     */
    private void switchPlayer4ToPlayer1() {
        scaleView(videoView1, smallScaleX, smallScaleY, 2, 2, animDuration);
        translateView(videoView1, -(1 - smallScaleX) * (screenWidth / 2) / 2, screenHeight / 2 + (1 - smallScaleY) * (screenHeight / 2) / 3, screenWidth / 4, screenHeight / 4, animDuration);

        translateView(videoView3, (1 - smallScaleX) * (screenWidth / 2) / 2 * 3 - (float)(0.015 * screenWidth / 2) * 3, (1 - smallScaleY) * (screenHeight / 2) / 3,
                -(1 - smallScaleX) * (screenWidth / 2) / 2, (1 - smallScaleY) * (screenHeight / 2) / 3, animDuration);

        scaleView(videoView4, 2, 2, smallScaleX, smallScaleY, animDuration);
        translateView(videoView4, -screenWidth / 4, -screenHeight / 4, -screenWidth / 4, (1 - smallScaleY) * (screenHeight / 2) / 3, animDuration);
        ObjectAnimator alpha = ObjectAnimator.ofFloat(videoView4, "alpha", 1, 0, 1);
        alpha.setDuration(animDuration);
        alpha.start();

        handler.sendEmptyMessageDelayed(14, animDuration / 2);

        playerContainer.bringChildToFront(videoView3);
        playerContainer.bringChildToFront(videoView2);

        layoutState = 0;
    }

    /**
     * Moves to expandPlayer2's layout. Player 2 grows from the right slot and player 4 shrinks
     * into it, while players 3 and 1 keep the middle and left slots.
     */
    private void switchPlayer4ToPlayer2() {
        scaleView(videoView2, smallScaleX, smallScaleY, 2, 2, animDuration);
        translateView(videoView2, (1 - smallScaleX) * (screenWidth / 2) / 2, screenHeight / 2 + (1 - smallScaleY) * (screenHeight / 2) / 3, -screenWidth / 4, screenHeight / 4, animDuration);

        scaleView(videoView4, 2, 2, smallScaleX, smallScaleY, animDuration);
        translateView(videoView4, -screenWidth / 4, -screenHeight / 4, (1 - smallScaleX) * (screenWidth / 2) / 2, (1 - smallScaleY) * (screenHeight / 2) / 3, animDuration);
        ObjectAnimator alpha = ObjectAnimator.ofFloat(videoView4, "alpha", 1, 0, 1);
        alpha.setDuration(animDuration);
        alpha.start();

        handler.sendEmptyMessageDelayed(14, animDuration / 2);

        playerContainer.bringChildToFront(videoView1);
        playerContainer.bringChildToFront(videoView3);

        layoutState = 1;
    }

    /**
     * Moves to expandPlayer3's layout. Player 3 grows from the middle slot and player 4 shrinks
     * into it, while players 1 and 2 keep the left and right slots.
     */
    private void switchPlayer4ToPlayer3() {
        scaleView(videoView4, 2, 2, smallScaleX, smallScaleY, animDuration);
        translateView(videoView4, -screenWidth / 4, -screenHeight / 4, -screenWidth / 4, (1 - smallScaleY) * (screenHeight / 2) / 3, animDuration);
        ObjectAnimator alpha = ObjectAnimator.ofFloat(videoView4, "alpha", 1, 0, 1);
        alpha.setDuration(animDuration);
        alpha.start();

        scaleView(videoView3, smallScaleX, smallScaleY, 2, 2, animDuration);
        translateView(videoView3, (1 - smallScaleX) * (screenWidth / 2) / 2 * 3 - (float)(0.015 * screenWidth / 2) * 3, (1 - smallScaleY) * (screenHeight / 2) / 3,
                screenWidth / 4, -screenHeight / 4, animDuration);

        handler.sendEmptyMessageDelayed(14, animDuration / 2);

        playerContainer.bringChildToFront(videoView1);
        playerContainer.bringChildToFront(videoView2);

        layoutState = 2;
    }


    /**
     * Animates scaleX and scaleY together. Because explicit start values are given, the view first
     * jumps to fromX and fromY, so a caller must pass the scale the previous layout left, or the
     * view snaps. Scaling uses the view's pivot, by default its centre, which is why the offsets
     * above move centres.
     */
    private void scaleView(View view, float fromX, float fromY, float toX, float toY, int duration) {
        AnimatorSet scaleAnimator = new AnimatorSet();
        ObjectAnimator animatorScaleX = ObjectAnimator.ofFloat(view, "scaleX", fromX, toX);
        ObjectAnimator animatorScaleY = ObjectAnimator.ofFloat(view, "scaleY", fromY, toY);
        scaleAnimator.setDuration(duration);
        scaleAnimator.play(animatorScaleX).with(animatorScaleY);
        scaleAnimator.start();
    }

    /**
     * Translations are offsets from the view's laid-out grid position, not absolute coordinates. A
     * zero target therefore puts a view back in its own cell. As with scaleView, the from values
     * must match the current translation.
     */
    private void translateView(View view, float fromX, float fromY, float toX, float toY, int duration) {
        AnimatorSet translateAnimator = new AnimatorSet();
        ObjectAnimator animatorTransX = ObjectAnimator.ofFloat(view, "translationX", fromX, toX);
        ObjectAnimator animatorTransY = ObjectAnimator.ofFloat(view, "translationY", fromY, toY);
        translateAnimator.setDuration(duration);
        translateAnimator.play(animatorTransX).with(animatorTransY);
        translateAnimator.start();
    }

    /**
     * Pauses playback before fading out and restarts it before fading in, so hidden thumbnails do
     * not keep decoding. The fade always lasts 800 ms, whatever animDuration is. Callers pass
     * exactly 0 or 1 as toAlpha.
     */
    private void fadeVideoView(EMVideoView view, float fromAlpha, float toAlpha) {
        if (toAlpha == 0) {
            view.pause();
        } else {
            view.start();
        }
        ObjectAnimator alpha = ObjectAnimator.ofFloat(view, "alpha", fromAlpha, toAlpha);
        alpha.setDuration(800);
        alpha.start();
    }


    /**
     * Fades and pauses every player except the one named by layoutState. onClick calls it only
     * while a player is enlarged.
     */
    private void hideOtherPlayers() {
        for (int i = 0; i < 4; ++i) {
            if (layoutState != noLayoutState && layoutState != i) {
                switch (i) {
                    case 0:
                        fadeVideoView(videoView1, 1, 0);
                        break;
                    case 1:
                        fadeVideoView(videoView2, 1, 0);
                        break;
                    case 2:
                        fadeVideoView(videoView3, 1, 0);
                        break;
                    case 3:
                        fadeVideoView(videoView4, 1, 0);
                        break;
                }
            }
        }
        otherPlayersHidden = true;
    }

    /**
     * Fades in and restarts every player except the enlarged one. It must run while layoutState
     * still names that player.
     */
    private void showOtherPlayers() {
        for (int i = 0; i < 4; ++i) {
            if (layoutState != noLayoutState && layoutState != i) {
                switch (i) {
                    case 0:
                        fadeVideoView(videoView1, 0, 1);
                        break;
                    case 1:
                        fadeVideoView(videoView2, 0, 1);
                        break;
                    case 2:
                        fadeVideoView(videoView3, 0, 1);
                        break;
                    case 3:
                        fadeVideoView(videoView4, 0, 1);
                        break;
                }
            }
        }
        otherPlayersHidden = false;
    }

    /**
     * The two arguments are end translations, not start values; each call restarts from scale 1
     * and offset zero. The scale target is half the screen divided by the pixel size of 5 dp. On a
     * density-3 screen that is 960/15 = 64 by 540/15 = 36 at 1920x1080.
     */
    private void showSelectedRectangle(float fromX, float fromY) {
        scaleView(selectedRectangle, 1, 1, screenWidth / 2 / DimenUtils.dp2px(this, 5.0F), screenHeight / 2 / DimenUtils.dp2px(this, 5.0F), rectangleDuration);
        translateView(selectedRectangle, 0, 0, fromX, fromY, rectangleDuration);
        selectedRectangle.setVisibility(View.VISIBLE);
    }


    /**
     * Player clicks change focus and layout. The hide button toggles fading only while a player is
     * enlarged.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.em_video_view_1:
                focusPlayer1();
                break;
            case R.id.em_video_view_2:
                focusPlayer2();
                break;
            case R.id.em_video_view_3:
                focusPlayer3();
                break;
            case R.id.em_video_view_4:
                focusPlayer4();
                break;
            case R.id.hide_other_player:
                if (layoutState != noLayoutState) {
                    if (otherPlayersHidden) {
                        showOtherPlayers();
                    } else {
                        hideOtherPlayers();
                    }
                }
                break;
            default:
                break;
        }
    }

    /**
     * One instance per player. It starts playback once the stream is prepared and can mute the
     * player a single time.
     */
    private class PlayerPreparedListener implements OnPreparedListener {
        EMVideoView videoView;
        boolean muteOnPrepare;

        PlayerPreparedListener(EMVideoView videoView, boolean muteOnPrepare) {
            this.videoView = videoView;
            this.muteOnPrepare = muteOnPrepare;
        }

        @Override
        public void onPrepared() {
            videoView.start();
            // Only the first preparation of videoView1 shows the rectangle. Its offset matches
            // Handler message 0, the top-left cell.
            if (videoView == videoView1 && initialized) {
                initialized = false;
                showSelectedRectangle(-screenWidth / 4 + 2, -screenHeight / 4);
            }
            // The flag is cleared after use, so a later preparation on the same listener keeps
            // whatever volume the focus logic has set.
            if (muteOnPrepare) {
                videoView.setVolume(0.0F);
                muteOnPrepare = false;
            }
        }
    }


    /**
     * Binds a stream address to a player. name and id are used only on the PPPoE path; with
     * needPPPOE set, path is the address of a source list rather than a stream.
     */
    private void setupPlayer(EMVideoView emVideoView, String path, String name, String id, boolean isMuteOnPrepared, boolean needPPPOE) {
        if (needPPPOE) {
            try {
                loadVideoSource(path, emVideoView, name, id);
            } catch (Exception e) {
                // Failures while starting the source request are recorded through CrashHandler;
                // the player is still configured below.
                CrashHandler.getInstance().recordException(tag, e);
            }
        } else {
            //不用获取PPPoE授权，直接播放
            emVideoView.setVideoURI(Uri.parse(path));
        }

        // Keeps the player from being released when its view is detached. onDestroy releases all
        // four players explicitly.
        emVideoView.setReleaseOnDetachFromWindow(false);

        emVideoView.setOnPreparedListener(new PlayerPreparedListener(emVideoView, isMuteOnPrepared));

        // Starting volume for every player. The muting in PlayerPreparedListener and the focus
        // methods overrides it.
        emVideoView.setVolume(0.2f);
        attachErrorListener(emVideoView);

    }


    /**
     * Cancels pending requests through httpManager before the players are released, then clears
     * references.
     */
    @Override
    protected void onDestroy() {
        httpManager.cancelRequests();
        httpManager = null;
        videoView1.release();
        videoView1.destroyDrawingCache();
        videoView1 = null;
        videoView2.release();
        videoView2.destroyDrawingCache();
        videoView2 = null;
        videoView3.release();
        videoView3.destroyDrawingCache();
        videoView3 = null;
        videoView4.release();
        videoView4.destroyDrawingCache();
        videoView4 = null;
        audioManager = null;
        playUrlResolver = null;
        channelList = null;
        context = null;
        super.onDestroy();
    }

    /**
     * Pauses all four players while the activity is not in the foreground; onResume restarts them.
     */
    @Override
    protected void onPause() {
        super.onPause();
        videoView1.pause();
        videoView2.pause();
        videoView3.pause();
        videoView4.pause();
    }


    // 0-3: move the selection rectangle to that quadrant; 11-14: bring the matching player to front
    private Handler handler = new Handler() {
        // Messages 0 to 3 come from the collapse methods and move the rectangle to that index's
        // quadrant, at offsets of ±W/4 and ±H/4 with small pixel nudges. Messages 11 to 14 come
        // from the swap methods and raise player 1 to 4 halfway through an animation.
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0:
                    showSelectedRectangle(-screenWidth / 4 + 2, -screenHeight / 4);
                    break;
                case 1:
                    showSelectedRectangle(screenWidth / 4 - 1, -screenHeight / 4);
                    break;
                case 2:
                    showSelectedRectangle(-screenWidth / 4 + 2, screenHeight / 4);
                    break;
                case 3:
                    showSelectedRectangle(screenWidth / 4 - 1, screenHeight / 4);
                    break;
                case 11:
                    playerContainer.bringChildToFront(videoView1);
                    break;
                case 12:
                    playerContainer.bringChildToFront(videoView2);
                    break;
                case 13:
                    playerContainer.bringChildToFront(videoView3);
                    break;
                case 14:
                    playerContainer.bringChildToFront(videoView4);
                    break;
                default:
                    break;
            }
            super.handleMessage(msg);
        }
    };


    /**
     * Stays true until videoView1 first reports prepared. As a field initializer, it is set before
     * onCreate runs, even though it is declared down here.
     */
    private boolean initialized = true;

    @Override
    protected void onResume() {
        // The null checks guard the players that onDestroy clears.
        super.onResume();

        if (videoView1 != null) {
            videoView1.start();
        }
        if (videoView2 != null) {
            videoView2.start();
        }
        if (videoView3 != null) {
            videoView3.start();
        }
        if (videoView4 != null) {
            videoView4.start();
        }
    }


    /**
     * Does nothing for an empty id or for a type other than "1" or "2". Type "1" resolves the
     * address asynchronously from a JSON endpoint; type "2" passes the list entry's play link to
     * setupPlayer with the PPPoE path.
     */
    private void loadChannel(String channelId, String channelType, boolean isMuteOnPrepared, int index) {
        String url;

        if (!TextUtils.isEmpty(channelId)) {
            if ("1".equals(channelType)) {
                url = "http://live.example/tv/LiveSource.jsp?channelId=" + channelId;

                // Request failures are ignored here, so the player for this index stays empty.
                httpManager.get(url, new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e) {

                    }

                    @Override
                    public void onResponse(String response) {
                        // Drops any text before the first brace. For example, "abc{\"a\":1}"
                        // becomes "{\"a\":1}". A response with no brace at all is logged and
                        // discarded.
                        if (!response.startsWith("{")) {
                            if (response.indexOf("{") < 0) {
                                LogUtils.log(tag, response);
                                return;
                            }
                            response = response.substring(response.indexOf("{"));
                        }
                        LogUtils.log("TOKEN", response);

                        Gson gson = new Gson();
                        TVChannelInfoDemo demo;
                        // Malformed JSON is logged and the player left without a source.
                        try {
                            demo = gson.fromJson(response, TVChannelInfoDemo.class);
                        } catch (JsonSyntaxException e) {
                            LogUtils.log(tag, response);
                            return;
                        }

                        if (demo != null) {
                            // Prefers the C_resUrl address and falls back to H_resUrl when the
                            // first is empty.
                            if (!TextUtils.isEmpty(demo.getC_resUrl())) {
                                setupPlayer(videoViews[index], demo.getC_resUrl().trim(), demo.getChannelName(), "" + demo.getChannelId(), isMuteOnPrepared, false);
                            } else {
                                setupPlayer(videoViews[index], demo.getH_resUrl().trim(), demo.getChannelName(), "" + demo.getChannelId(), isMuteOnPrepared, false);
                            }

                            // For the unmuted entry, which is index 0, currentIndex is still 0 at
                            // load time, so this gives the sounding player the current stream
                            // volume.
                            if (!isMuteOnPrepared) {
                                volume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
                                videoViews[currentIndex].setVolume(volume);
                            }
                        }
                    }
                });
            } else if("2".equals(channelType)) {
                // Runs synchronously inside initPlayers' loop, unlike type "1".
                setupPlayer(videoViews[index], channelList.get(index).getPlayLink(),
                        channelList.get(index).getName(), channelList.get(index).getId(), isMuteOnPrepared, true);
                if (!isMuteOnPrepared) {
                    volume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
                    videoViews[currentIndex].setVolume(volume);
                }
            }

        }
    }


    /**
     * Posts to url for a list of sources and plays only the one whose definition label is 高清.
     * Entries with either of the other two labels are skipped.
     */
    private void loadVideoSource(String url, EMVideoView view, String videoName, String channelId) throws Exception {
        String destFileDir = StorageUtils.getOrCreateDir("file");

        // A timestamp plus a random UUID gives each call its own token, passed with the name and
        // directory to VideoSourceCallback.
        String time = System.currentTimeMillis()+"_"+UUID.randomUUID();

        httpManager.post(url, new VideoSourceCallback(url, videoName, destFileDir, time) {

            @Override
            public void inProgress(float progress, long total) {

            }

            @Override
            public void onSourcesParsed(List<VideoSourceInfo> sourceInfo) {
                for (int i = 0; i < sourceInfo.size(); i++) {
                    switch (sourceInfo.get(i).getVideoDefinition()) {
                        case "标清":
                            break;
                        case "高清":
                            // When the resolver reports that no authorisation is needed, the
                            // source address is played as it is.
                            if (!playUrlResolver.isEdsEligible()) {
                                //直接播放
                                view.setVideoURI(Uri.parse(sourceInfo.get(i).getVideoUrl().trim()));
                                view.start();
                            } else {
                                //获取PPPoE授权
                                if (!TextUtils.isEmpty(sourceInfo.get(i).getVideoUrl())) {
                                    // The authorisation request is built from the source address,
                                    // the video name and the channel id.
                                    String url = playUrlResolver.buildPlayUrl(sourceInfo.get(i).getVideoUrl(), videoName, channelId);

                                    httpManager.get(url, new Callback<PPPoEData>() {
                                        @Override
                                        public PPPoEData parseNetworkResponse(Response response) throws Exception {
                                            String resp = response.body().string();
                                            LogUtils.log("HTTP", resp);
                                            return new Gson().fromJson(resp, PPPoEData.class);
                                        }

                                        @Override
                                        public void onError(Call call, Exception cause) {
                                            LogUtils.log(tag, "cause:" + cause.getCause() + ",message:" + cause.getMessage());
                                        }

                                        @Override
                                        public void onResponse(PPPoEData response) {
                                            // Playback starts only when the result code is "0",
                                            // the returned address is non-empty and the isvideo
                                            // field is "1". Any other outcome, including a null
                                            // response, shows a short toast.
                                            if (response != null) {
                                                if ("0".equals(response.getResultcode()) &&
                                                        !TextUtils.isEmpty(response.getUrl()) && "1".equals(response.getIsvideo())) {
                                                    view.setVideoURI(Uri.parse(response.getUrl().trim()));
                                                    view.start();
                                                } else {
                                                    Toast.makeText(context, "无法获取播放地址", Toast.LENGTH_SHORT).show();
                                                }
                                            } else {
                                                Toast.makeText(context, "无法获取播放地址", Toast.LENGTH_SHORT).show();
                                            }
                                        }
                                    });
                                }
                            }

                            break;
                        case "超清":
                            break;
                    }
                }

            }
        });

    }


        /**
         * Bound through xUtils to the title view. It leaves the screen from the grid, or returns
         * to the grid when a player is enlarged.
         */
        @Event(R.id.activity_top_title)
        private void onBackClick(View v) {
            if (layoutState == noLayoutState) {
                finish();
            } else {
                collapseExpandedPlayer();
            }
        }

        /**
         * Back in the grid finishes the activity. Any other key, or back while a player is
         * enlarged, calls collapseExpandedPlayer; in the grid that only hides the button. It
         * returns false without calling super.onKeyDown.
         */
        @Override
        public boolean onKeyDown(int keyCode, KeyEvent event) {
            if (layoutState == noLayoutState && keyCode == KeyEvent.KEYCODE_BACK) {
                finish();
            } else {
                collapseExpandedPlayer();
            }
            return false;
        }
}
