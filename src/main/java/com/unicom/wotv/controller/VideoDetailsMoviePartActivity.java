/*
 * Shows a movie's detail page: an inline player, the movie name, an expandable intro, a vertical
 * recommendation list and a horizontal "user love" row, all filled from one details request keyed
 * by content ID. onCreate builds the views, reads the "title" and "contentId" extras, sends that
 * request and wires the listeners. The response stores four playback URLs, and setPlayUrl picks
 * one by network type and prepares the video view. Pressing play runs a countdown over an animated
 * splash through mHandler, then starts inline playback and posts a play record. The player's
 * full-screen control hands the URLs and the current position to VideoHorizonPlayerActivity, and
 * picking a listed item resets the player and reloads details for that item into the same views
 * and fields.
 */
package com.unicom.wotv.controller;

import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bigkoo.alertview.AlertView;
import com.bigkoo.alertview.OnItemClickListener;
import com.devbrackets.android.exomedia.EMVideoView;
import com.devbrackets.android.exomedia.listener.EMVideoViewControlsCallback;
import com.devbrackets.android.exomedia.listener.ExoPlayerListener;
import com.devbrackets.android.exomedia.util.EMEventBus;
import com.devbrackets.android.exomedia.util.MediaUtil;
import com.unicom.wotv.R;
import com.unicom.wotv.WOTVApplication;
import com.unicom.wotv.adapter.MovieHorizontalListHotPartAdapter;
import com.unicom.wotv.adapter.MovieVerticalListHotPartAdapter;
import com.unicom.wotv.adapter.recyclerview.BaseAdapter;
import com.unicom.wotv.base.WOTVBaseActivity;
import com.unicom.wotv.bean.network.DefaultBackData;
import com.unicom.wotv.bean.network.MovieDetailsDatas;
import com.unicom.wotv.bean.network.VideoDetailsRecommendItem;
import com.unicom.wotv.network.HttpUtils;
import com.unicom.wotv.network.callback.DefaultCallback;
import com.unicom.wotv.network.callback.MovieDetailsDatasCallback;
import com.unicom.wotv.utils.CrashHandler;
import com.unicom.wotv.utils.DensityUtils;
import com.unicom.wotv.utils.ImageUtils;
import com.unicom.wotv.utils.ScreenUtils;
import com.unicom.wotv.utils.Util;
import com.unicom.wotv.utils.WOLog;
import com.unicom.wotv.view.ExpandableTextView;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.activity_movie_details)
public class VideoDetailsMoviePartActivity extends WOTVBaseActivity implements View.OnClickListener {
    private final String TAG = VideoDetailsMoviePartActivity.class.getSimpleName();
    private String mContentId;//视频ID
    private ImageView mScreenshotView;//视频截图View
    private ImageView mPlayView;//播放开始View
    private ImageView mPlayBackgroundIv, mPlayLogoIv;// 动画播放
    private TextView mShowDownTv;// 倒计时
    private View mPlayADLayout;//广告布局
    private EMVideoView mEMVideoView;//视频播放控制器
    private ImageView mLogoIv;//播放器Logo
    private TextView mVideoNameView;//视频名字
    private TextView mPlayTypeView;//播放类型保留

    @ViewInject(R.id.video_details_title_tv)
    private TextView mTitleView;
    @ViewInject(R.id.video_details_recommend_listview)
    private ListView mRecommendListView;
    private MovieVerticalListHotPartAdapter mRecommendAdapter;
    private List<VideoDetailsRecommendItem> mRecommendDatas;

    private RecyclerView mUserLoveView;
    private MovieHorizontalListHotPartAdapter mUserLoveViewAdapter;
    private List<VideoDetailsRecommendItem> mUserLoveDatas;

    private ExpandableTextView mIntroView;//简介
    private TextView mVideoTypeView;//视频类型
    private ImageView mExpandIv;
    @ViewInject(R.id.video_details_content_layout)
    private LinearLayout mContentRootLayout;
    private HttpUtils httpUtils;

    private AlertView mWifiTipsDialog;//Wifi提示DIalog
    private String mPlayUrl;//播放地址

    /**
     * Playback URLs filled from the details response; playIndex records which one is in mPlayUrl
     * (0 for fResPlayUrl, 1 for sResPlayUrl, 2 for hResPlayUrl, 3 for cResPlayUrl) and is passed
     * on to the full-screen player.
     */
    private String fResPlayUrl = "";
    private String sResPlayUrl = "";
    private String hResPlayUrl = "";
    private String cResPlayUrl = "";
    private int playIndex = 0;

    private String mVideoName;//视频名称
    /**
     * setupVideoView runs again for every details response that yields a URL, so this flag keeps
     * the logging ExoPlayerListener from being added more than once to the same view.
     */
    private boolean mExoListenerAdded = false;

    private Animation mScaleAnimation;// 设置一个变大缩小的动画
    private Animation mAlphaAnimation;// 设置一个渐显的动画

    /**
     * 开始广告动画
     */
    private void startAd() {
        // Both animations are built lazily on the first play press and reused on later presses;
        // onDestroy clears and drops them. The four-argument ScaleAnimation pivots at the view's
        // top-left corner, growing it to 1.05 times over 3 s, while the logo fades in from 0 to 1
        // over 2.5 s.
        if (mScaleAnimation == null) {
            mScaleAnimation = new ScaleAnimation(1, 1.05f, 1, 1.05f);
            mScaleAnimation.setRepeatCount(0);
            mScaleAnimation.setRepeatMode(Animation.REVERSE);
            mScaleAnimation.setDuration(3 * 1000);
            mScaleAnimation.setFillAfter(false);
        }
        mPlayBackgroundIv.startAnimation(mScaleAnimation);
        if (mAlphaAnimation == null) {
            mAlphaAnimation = new AlphaAnimation(0, 1);
            mAlphaAnimation.setDuration(2500);
            mAlphaAnimation.setRepeatCount(0);
            mAlphaAnimation.setRepeatMode(Animation.REVERSE);
            mAlphaAnimation.setFillAfter(false);
        }
        mPlayLogoIv.startAnimation(mAlphaAnimation);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        initView();
        initDatas();
        registerListener();
    }

    private void initView() {
        // The player, name, intro and user-love sections are separate layouts inflated without a
        // parent, so their views are found on each inflated root rather than on the activity.
        View playerRoot = LayoutInflater.from(this).inflate(R.layout.activity_video_details_item_palyer, null);

        RelativeLayout playerLayout = (RelativeLayout) playerRoot.findViewById(R.id.video_details_play_layout);
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) playerLayout.getLayoutParams();
        // The player is the screen width minus 140 dp, at a 16:9 ratio with integer division; for
        // example a 1080 px screen at density 3 gives 1080 - 420 = 660 px wide and 660 * 9 / 16 =
        // 371 px high.
        params.width = ScreenUtils.getScreenWidth(this) - DensityUtils.dp2px(this, 140);
        params.height = (params.width) * 9 / 16;
        playerLayout.setLayoutParams(params);

        mPlayView = (ImageView) playerRoot.findViewById(R.id.video_details_media_play_iv);
        // The play button stays hidden until setPlayUrl finds a non-empty URL.
        mPlayView.setVisibility(View.GONE);
        mScreenshotView = (ImageView) playerRoot.findViewById(R.id.video_details_screen_shot_iv);
        mEMVideoView = (EMVideoView) playerRoot.findViewById(R.id.video_play_activity_video_view);
        mLogoIv = (ImageView) playerRoot.findViewById(R.id.video_details_logo_iv);
        mLogoIv.setVisibility(View.VISIBLE);

        mPlayBackgroundIv = (ImageView) playerRoot.findViewById(R.id.video_details_start_bg_iv);
        mPlayLogoIv = (ImageView) playerRoot.findViewById(R.id.video_details_start_logo_iv);
        mShowDownTv = (TextView) playerRoot.findViewById(R.id.video_details_show_down_tv);
        mPlayADLayout = playerRoot.findViewById(R.id.video_details_start_ad_layout);
        // The splash layout gets the same LayoutParams object as the player, so it takes the
        // player's size; it stays hidden until play is pressed.
        mPlayADLayout.setLayoutParams(params);
        mPlayADLayout.setVisibility(View.GONE);


        View nameRoot = LayoutInflater.from(this).inflate(R.layout.activity_video_details_item_video_name, null);
        mVideoNameView = (TextView) nameRoot.findViewById(R.id.activity_video_details_item_video_name_tv);
        mPlayTypeView = (TextView) nameRoot.findViewById(R.id.activity_video_details_item_video_play_type_tv);


        View introRoot = LayoutInflater.from(this).inflate(R.layout.activity_video_details_item_intro, null);
        mIntroView = (ExpandableTextView) introRoot.findViewById(R.id.vedio_detail_intro_expandable_textview);
        mVideoTypeView = (TextView) introRoot.findViewById(R.id.vedio_detail_type_textview);
        mExpandIv = (ImageView) introRoot.findViewById(R.id.vedio_detail_intro_expand_iv);

        View userLoveRoot = LayoutInflater.from(this).inflate(R.layout.activity_movie_details_item_user_love_video, null);
        mUserLoveView = (RecyclerView) userLoveRoot.findViewById(R.id.id_recyclerview_horizontal);

        // The sections are appended in this order, so the page reads player, name, intro, then the
        // horizontal row.
        mContentRootLayout.addView(playerRoot);
        mContentRootLayout.addView(nameRoot);
        mContentRootLayout.addView(introRoot);
        mContentRootLayout.addView(userLoveRoot);
    }

    private void initDatas() {
        httpUtils = new HttpUtils(this);
        // Both extras may be missing; an empty title leaves the layout's text, and an empty
        // contentId means no request is sent and the play button stays hidden.
        String title = getIntent().getStringExtra("title");
        mContentId = getIntent().getStringExtra("contentId");
        if (!TextUtils.isEmpty(title)) {
            mTitleView.setText(title);
        }
        if (!TextUtils.isEmpty(mContentId)) {
            getDetailsFromRemote(mContentId);
        }

        // The lists are owned by the activity and shared with their adapters; the response
        // callback clears and refills these same instances and then calls notifyDataSetChanged.
        mRecommendDatas = new ArrayList<>();
        mUserLoveDatas = new ArrayList<>();
        mRecommendAdapter = new MovieVerticalListHotPartAdapter(this, mRecommendDatas);
        mRecommendListView.setAdapter(mRecommendAdapter);

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        // Horizontal orientation turns the RecyclerView into a single scrolling row.
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        mUserLoveView.setLayoutManager(linearLayoutManager);
        mUserLoveViewAdapter = new MovieHorizontalListHotPartAdapter(VideoDetailsMoviePartActivity.this, mUserLoveDatas);
        mUserLoveView.setAdapter(mUserLoveViewAdapter);
    }

    private void registerListener() {
        mPlayView.setOnClickListener(this);
        mRecommendListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The player goes back to its idle look before the next item loads: playback
                // paused, video hidden, screenshot and play button shown. mPlayUrl keeps the
                // previous item's URL until the new response replaces it, or until onError clears
                // it and hides the button.
                mEMVideoView.pause();
                mEMVideoView.setVisibility(View.GONE);
                mScreenshotView.setVisibility(View.VISIBLE);
                mLogoIv.setVisibility(View.GONE);
                mPlayView.setVisibility(View.VISIBLE);

                // The item's image is shown as a placeholder screenshot at once; the details
                // response may later swap in its own screenshot.
                if (!TextUtils.isEmpty(mRecommendDatas.get(position).getImgUrl())) {
                    ImageUtils.loadImageView(mRecommendDatas.get(position).getImgUrl(), mScreenshotView);
                }
                if (!TextUtils.isEmpty(mRecommendDatas.get(position).getContentId())) {
                    getDetailsFromRemote(mRecommendDatas.get(position).getContentId());
                }
            }
        });

        mUserLoveViewAdapter.setOnItemClickListener(new BaseAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // Same reset as the vertical list, except that position indexes mUserLoveDatas.
                mEMVideoView.pause();
                mEMVideoView.setVisibility(View.GONE);
                mScreenshotView.setVisibility(View.VISIBLE);
                mLogoIv.setVisibility(View.GONE);
                mPlayView.setVisibility(View.VISIBLE);
                if (!TextUtils.isEmpty(mUserLoveDatas.get(position).getImgUrl())) {
                    ImageUtils.loadImageView(mUserLoveDatas.get(position).getImgUrl(), mScreenshotView);
                }

                if (!TextUtils.isEmpty(mUserLoveDatas.get(position).getContentId())) {
                    getDetailsFromRemote(mUserLoveDatas.get(position).getContentId());
                }

            }
        });
        mExpandIv.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The arrow only toggles the ExpandableTextView; the expanded or collapsed state
                // lives in that view.
                mIntroView.toggle();
            }
        });
    }

    @Override
    public void onClick(View v) {
        // Of these views, registerListener attaches this listener only to mPlayView.
        switch (v.getId()) {
            case R.id.video_details_back_iv:
                finish();
                break;
            case R.id.video_details_media_play_iv:
                // The countdown is reset to 4 so that the first tick shows 3. Pending messages are
                // removed first, so a second press restarts the countdown instead of running two
                // tick chains at once.
                count = 4;
                mPlayADLayout.setVisibility(View.VISIBLE);
                startAd();
                mHandler.removeCallbacksAndMessages(null);
                mHandler.sendEmptyMessage(SHOW_DOWN);
                break;
        }
    }

    /**
     * Countdown state shared by onClick and mHandler. Trace from count 4: the first SHOW_DOWN
     * drops it to 3 and shows "3", then ticks at 1 s intervals show "2" and "1". The tick that
     * reaches 0 posts START_PLAY, so playback starts about 3 s after the press.
     */
    private int count = 4;
    private final int SHOW_DOWN = 1, START_PLAY = 2;
    /**
     * A Handler created with no arguments binds to the looper of the thread that builds the
     * activity, so both messages run there and can touch views.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case SHOW_DOWN:
                    count--;
                    if (count > 0) {
                        mShowDownTv.setText(count + "");
                        mHandler.sendEmptyMessageDelayed(SHOW_DOWN, 1000);
                    } else {
                        mHandler.sendEmptyMessage(START_PLAY);
                    }
                    break;
                case START_PLAY:
                    // Hides the splash and play button before starting inline playback, which
                    // shows the video view in place of the screenshot.
                    mPlayADLayout.setVisibility(View.GONE);
                    mPlayView.setVisibility(View.GONE);
                    startPlayVideo(false, 0);
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * 是否开启播放
     *
     * @param isFull
     */
    private void startPlayVideo(boolean isFull, long offest) {
        // With no URL, both modes only show an error toast. isFull true launches the landscape
        // player; false plays inside this page.
        if (!TextUtils.isEmpty(mPlayUrl)) {
            if (isFull) {
                Intent intent = new Intent(this, VideoHorizonPlayerActivity.class);
                // The full-screen player receives the chosen URL, all four quality URLs and
                // playIndex, so it can offer the other qualities and knows which one is active.
                intent.putExtra("resUrl", mPlayUrl);

                intent.putExtra("mProgramName", mVideoName);
                intent.putExtra("fResUrl", fResPlayUrl);
                intent.putExtra("sResUrl", sResPlayUrl);
                intent.putExtra("hResUrl", hResPlayUrl);
                intent.putExtra("cResUrl", cResPlayUrl);
                intent.putExtra("index", playIndex);

                // offest is the inline position at the moment full screen was pressed, so the
                // other activity can resume from there; duration is read from this page's video
                // view.
                intent.putExtra("offest", offest);
                intent.putExtra("duration", mEMVideoView.getDuration());

                intent.putExtra("isTheatre", true);
                startActivity(intent);
            } else {
                if (mEMVideoView != null) {
                    // The play record uses mContentId, which the latest details response has
                    // overwritten, so it names the item actually being played.
                    savePlayRecord(mContentId);
                    mScreenshotView.setVisibility(View.GONE);
                    mLogoIv.setVisibility(View.VISIBLE);
                    mEMVideoView.setVisibility(View.VISIBLE);
                    // start() plays the URI that setupVideoView set when the details arrived; it
                    // does not reload it.
                    mEMVideoView.start();
                }
            }
        } else {
            Toast.makeText(this, getString(R.string.video_play_url_error), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * 从后台获取视频详细内容
     *
     * @param contentId
     */
    private void getDetailsFromRemote(String contentId) {
        // The request pairs keys and values by index, sending the user's phone number and the
        // content ID as two form fields.
        String[] keys = {"mobile", "contentId"};
        String[] values = {WOTVApplication.getInstance().getUserInfo().getUserPhone(), contentId};
        try {
            httpUtils.post("http://203.0.113.10:8090/wovideo/1.1.2/movieContentView", keys, values, true, new MovieDetailsDatasCallback() {
                @Override
                public void onError(Call call, Exception e) {
                    // On failure the URL is cleared and the play button hidden; the name, intro,
                    // screenshot and lists of the previously shown item are left as they were.
                    mPlayUrl = "";
                    mPlayView.setVisibility(View.GONE);
                    Toast.makeText(VideoDetailsMoviePartActivity.this, "获取视频详情失败", Toast.LENGTH_SHORT).show();
                }

                @Override
                public void onResponse(MovieDetailsDatas response) {
                    if (response == null) {
                        // A null response is routed through onError with null arguments, so
                        // onError must not use call or e.
                        onError(null, null);
                    } else {

                        if (response.getMovieData() != null) {
                            // mContentId is taken from the server's answer, not from the clicked
                            // item.
                            mContentId = response.getMovieData().getContentId();
                            if (!TextUtils.isEmpty(response.getMovieData().getScreenshot())) {
                                ImageUtils.loadImageView(response.getMovieData().getScreenshot(), mScreenshotView);
                            }
                            fResPlayUrl = response.getMovieData().getfPlayUrl();
                            sResPlayUrl = response.getMovieData().getsPlayUrl();
                            hResPlayUrl = response.getMovieData().gethPlayUrl();
                            cResPlayUrl = response.getMovieData().getSuperPlayUrl();//SuperPlayUrl
                            // setPlayUrl reads all four URL fields, so it must run after they are
                            // set; it also shows the play button and prepares the video view.
                            setPlayUrl();
                            mVideoName = response.getMovieData().getContentName();
                            mVideoNameView.setText(mVideoName);
                            mVideoTypeView.setText("类型:" + response.getMovieData().getVideoType());
                            mIntroView.setText(response.getMovieData().getDescription());
                        }

                        //推荐
                        if (response.getVideoDetailsRecommendItems() != null && response.getVideoDetailsRecommendItems().length > 0) {
                            mRecommendDatas.clear();
                            for (int i = 0; i < response.getVideoDetailsRecommendItems().length; i++) {
                                mRecommendDatas.add(response.getVideoDetailsRecommendItems()[i]);
                            }
                            mRecommendAdapter.notifyDataSetChanged();
                        }

                        //猜你喜欢
                        if (response.getVideoDetailsWatchingListItems() != null && response.getVideoDetailsWatchingListItems().length > 0) {
                            mUserLoveDatas.clear();
                            for (int i = 0; i < response.getVideoDetailsWatchingListItems().length; i++) {
                                mUserLoveDatas.add(response.getVideoDetailsWatchingListItems()[i]);
                            }
                            mUserLoveViewAdapter.notifyDataSetChanged();
                        }
                    }

                }
            });
        } catch (Exception e) {
            // Errors thrown while posting are only printed; the page keeps its current state.
            e.printStackTrace();
        }
    }

    /**
     * 播放记录
     *
     * @param contentId 节目资产ID
     */
    private void savePlayRecord(String contentId) {
        // A record is sent only when both the login ID and the content ID are non-empty; otherwise
        // nothing happens. The "02" value goes as sent.
        if (!TextUtils.isEmpty(WOTVApplication.getInstance().getUserInfo().getLoginId()) && !TextUtils.isEmpty(contentId)) {
            String[] keys = {"userId", "videoType", "contentId"};
            String[] values = {WOTVApplication.getInstance().getUserInfo().getLoginId(), "02", contentId};
            try {
                // The reply is ignored either way, so a failed record never affects playback.
                httpUtils.post("http://203.0.113.10:8090/wovideo/1.1.2/savePlayRecords", keys, values, true, new DefaultCallback() {
                    @Override
                    public void onError(Call call, Exception e) {

                    }

                    @Override
                    public void onResponse(DefaultBackData response) {

                    }
                });
            } catch (Exception e) {
                CrashHandler.getInstance().saveCatchLog(TAG, e);
            }
        }
    }

    /**
     * Picks one URL by the network type code from Util.getNetworkType, setting playIndex to match.
     * For example, code 3 chooses sResPlayUrl with index 1; if that URL is empty, the fallback
     * below takes cResPlayUrl with index 3 when it is set.
     */
    private void setPlayUrl() {
        switch (Util.getNetworkType(this)) {
            case 1:
                mPlayUrl = cResPlayUrl;
                playIndex = 3;
                break;
            case 2:
                mPlayUrl = fResPlayUrl;
                playIndex = 0;
                break;
            case 3:
                mPlayUrl = sResPlayUrl;
                playIndex = 1;
                break;
            case 4:
                mPlayUrl = hResPlayUrl;
                playIndex = 2;
                break;
            default:
                mPlayUrl = sResPlayUrl;
                playIndex = 1;
                break;
        }

        // Fallback order when the chosen URL is empty: cResPlayUrl, then hResPlayUrl, then
        // sResPlayUrl, then fResPlayUrl. playIndex becomes 0 even when fResPlayUrl is also empty
        // and mPlayUrl ends up "".
        if (TextUtils.isEmpty(mPlayUrl)) {
            if (!TextUtils.isEmpty(cResPlayUrl)) {
                playIndex = 3;
                mPlayUrl = cResPlayUrl;
            } else if (!TextUtils.isEmpty(hResPlayUrl)) {
                playIndex = 2;
                mPlayUrl = hResPlayUrl;
            } else if (!TextUtils.isEmpty(sResPlayUrl)) {
                playIndex = 1;
                mPlayUrl = sResPlayUrl;
            } else {
                playIndex = 0;
                if (!TextUtils.isEmpty(fResPlayUrl)) {
                    mPlayUrl = fResPlayUrl;
                } else {
                    mPlayUrl = "";
                }
            }
        }

        // Only a non-empty URL shows the play button and configures the video view, so an item
        // without any URL cannot reach the countdown from this button.
        if (!TextUtils.isEmpty(mPlayUrl)) {
            mPlayView.setVisibility(View.VISIBLE);
            setupVideoView(mPlayUrl);
        } else {
            mPlayView.setVisibility(View.GONE);
        }
    }

    /**
     * 开启WIFI设置本地网络
     */
    private void startWIFI() {
        // Acts only when not on Wi-Fi. The dialog is built once and reused; the cancel button
        // reports position -1 and dismisses it, and the single other button opens the system Wi-Fi
        // settings. show() is skipped while it is already visible.
        if (!Util.isUsingWifi(getApplicationContext())) {
            if (mWifiTipsDialog == null) {
                mWifiTipsDialog = new AlertView("温馨提示", "当前正在使用手机网络，建议开启WIFI", "取消", new String[]{"开启"}, null, this, AlertView.Style.Alert, new OnItemClickListener() {
                    @Override
                    public void onItemClick(Object o, int position) {
                        if (position == -1) {
                            if (mWifiTipsDialog.isShowing()) {
                                mWifiTipsDialog.dismiss();
                            }
                        } else {
                            Intent intent = new Intent(Settings.ACTION_WIFI_SETTINGS);
                            startActivity(intent);
                        }
                    }
                });
            }
            if (!mWifiTipsDialog.isShowing()) {
                mWifiTipsDialog.show();
            }
        }
    }

    private void setupVideoView(String playUrl) {
        if (!TextUtils.isEmpty(playUrl) && mEMVideoView != null) {
            // The suffix test is a plain string match: any URL ending in "ts" is treated as a TS
            // stream, one ending in "m3u8" as HLS, and every other URL goes through the overload
            // without a media type.
            if (playUrl.endsWith("ts")) {
                mEMVideoView.setVideoURI(Uri.parse(playUrl), MediaUtil.MediaType.TS);
            } else if (playUrl.endsWith("m3u8")) {
                mEMVideoView.setVideoURI(Uri.parse(playUrl), MediaUtil.MediaType.HLS);
            } else {
                mEMVideoView.setVideoURI(Uri.parse(playUrl));
            }

            mEMVideoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(MediaPlayer mediaPlayer) {
                }
            });
            // The default controls have their progress view hidden and the image view shown
            // instead, animated with the loading frames.
            mEMVideoView.setDefaultControlsEnabled(true);
            if (mEMVideoView.getDefaultControls() != null) {
                if (mEMVideoView.getDefaultControls().getProgressView() != null) {
                    mEMVideoView.getDefaultControls().getProgressView().setVisibility(View.GONE);
                }
                if (mEMVideoView.getDefaultControls().getProgressImageView() != null) {
                    mEMVideoView.getDefaultControls().getProgressImageView().setVisibility(View.VISIBLE);
                    mEMVideoView.getDefaultControls().getProgressImageView().setImageResource(R.anim.video_loading_anim);
                    // The cast relies on video_loading_anim inflating to an AnimationDrawable;
                    // start() is needed because such a drawable does not animate on its own.
                    AnimationDrawable animationDrawable = (AnimationDrawable) mEMVideoView
                            .getDefaultControls().getProgressImageView().getDrawable();
                    animationDrawable.start();
                }
                mEMVideoView.getDefaultControls().setFullScreenEnabled(R.drawable.video_play_expand_btn);
            }

            mEMVideoView.setPlayPauseImages(R.drawable.video_player_play, R.drawable.video_player_pasue);

            mEMVideoView.setNextButtonEnabled(true);
            // The player is not released when the view detaches from the window; onDestroy
            // releases it explicitly.
            mEMVideoView.setReleaseOnDetachFromWindow(false);
            mEMVideoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mediaPlayer) {
                    Toast.makeText(VideoDetailsMoviePartActivity.this, "播放结束", Toast.LENGTH_SHORT).show();
                }
            });

            if (!mExoListenerAdded) {
            mExoListenerAdded = true;
            mEMVideoView.addExoPlayerListener(new ExoPlayerListener() {
                @Override
                public void onStateChanged(boolean playWhenReady, int playbackState) {
                    WOLog.e(TAG, "playWhenReady :" + playWhenReady);
                    WOLog.e(TAG, "playbackState :" + playbackState);
                }

                @Override
                public void onError(Exception e) {
                    CrashHandler.getInstance().saveCatchLog(TAG, e);
                }

                @Override
                public void onVideoSizeChanged(int width, int height, int unAppliedRotationDegrees, float pixelWidthHeightRatio) {
                    WOLog.e(TAG, "width :" + width);
                    WOLog.e(TAG, "height :" + height);
                    WOLog.e(TAG, "unAppliedRotationDegrees :" + unAppliedRotationDegrees);
                    WOLog.e(TAG, "pixelWidthHeightRatio :" + pixelWidthHeightRatio);
                }
            });
            }

            // The event bus is replaced with one whose post does nothing, so events sent through
            // it are dropped.
            mEMVideoView.setBus(new EMEventBus() {
                @Override
                public void post(Object event) {

                }
            });

            // Every callback returns false, and all but the full-screen one only log.
            mEMVideoView.setVideoViewControlsCallback(new EMVideoViewControlsCallback() {
                @Override
                public boolean onPlayPauseClicked() {
                    WOLog.e(TAG, "onPlayPauseClicked");
                    return false;
                }

                @Override
                public boolean onPreviousClicked() {
                    WOLog.e(TAG, "onPreviousClicked");

                    return false;
                }

                @Override
                public boolean onNextClicked() {
                    WOLog.e(TAG, "onNextClicked");

                    return false;
                }

                @Override
                public boolean onControlsShown() {
                    WOLog.e(TAG, "onControlsShown");
                    return false;
                }

                @Override
                public boolean onControlsHidden() {
                    WOLog.e(TAG, "onControlsHidden");
                    return false;
                }

                @Override
                public boolean onFullSrceenClicked() {
                    // Opens the landscape player at the current inline position; the inline player
                    // keeps its own state.
                    startPlayVideo(true, mEMVideoView.getCurrentPosition());
                    return false;
                }
            });
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The play button starts out GONE, so this branch runs on the first resume too; it returns
        // the player to its idle look and shows the play button only when a URL is known.
        if (mScreenshotView.getVisibility() == View.GONE || mPlayView.getVisibility() == View.GONE) {
            mPlayView.setVisibility(TextUtils.isEmpty(mPlayUrl) ? View.GONE : View.VISIBLE);
            mScreenshotView.setVisibility(View.VISIBLE);
            mLogoIv.setVisibility(View.GONE);
            mEMVideoView.setVisibility(View.GONE);
        }
        // A visible splash means onPause interrupted the countdown by removing its messages;
        // calling onClick here restarts it from 4 rather than resuming where it stopped.
        if (mPlayADLayout.getVisibility() == View.VISIBLE) {
            onClick(mPlayView);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The video view is released here because setReleaseOnDetachFromWindow(false) stops it
        // from releasing itself; after mEMVideoView is set to null, any later use of it would
        // fail.
        mEMVideoView.release();
        mEMVideoView.destroyDrawingCache();
        mEMVideoView = null;
        mPlayBackgroundIv.clearAnimation();
        mPlayLogoIv.clearAnimation();
        mScaleAnimation = null;
        mAlphaAnimation = null;
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Removing all pending messages stops the countdown, so START_PLAY cannot begin playback
        // while the page is not in front.
        mHandler.removeCallbacksAndMessages(null);
        mEMVideoView.pause();
    }

    /**
     * The View parameter gives it the signature of a click handler, so any view wired to it closes
     * the page.
     */
    public void pageBack(View view) {
        finish();
    }
}
