/*
 * Shows the detail page for a TV series and plays its episodes in a small inline player. The page
 * is built from several inflated sections, and one server request per content ID fills them. That
 * request is made at start-up and again whenever a recommended item is tapped. setPlayUrl picks a
 * stream URL and quality index for an episode and prepares the player. The play button and the
 * episode grid both start a countdown on mHandler before playback begins inline, and the
 * full-screen control hands every quality URL to a separate player activity. onPause and onResume
 * stop and resume the countdown through count and mCountdownPaused.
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
import android.widget.GridView;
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
import com.unicom.wotv.adapter.TeleplayHorizontalListHotPartAdapter;
import com.unicom.wotv.adapter.TeleplaySetApater;
import com.unicom.wotv.adapter.TeleplayVerticalListHotPartAdapter;
import com.unicom.wotv.adapter.recyclerview.BaseAdapter;
import com.unicom.wotv.base.WOTVBaseActivity;
import com.unicom.wotv.bean.network.DefaultBackData;
import com.unicom.wotv.bean.network.TeleplayDetailsDatas;
import com.unicom.wotv.bean.network.TeleplayEpisodesItem;
import com.unicom.wotv.bean.network.TeleplayRecommendItem;
import com.unicom.wotv.network.HttpUtils;
import com.unicom.wotv.network.callback.DefaultCallback;
import com.unicom.wotv.network.callback.TeleplayDetailsDatasCallback;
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

/**
 * 电视剧详情界面
 */
@ContentView(R.layout.activity_teleplay_details)
public class VideoDetailsTeleplayPartActivity extends WOTVBaseActivity implements View.OnClickListener {
    private final String TAG = VideoDetailsTeleplayPartActivity.class.getSimpleName();
    @ViewInject(R.id.video_details_title_tv)
    private TextView mTitleView;//标题
    @ViewInject(R.id.video_details_content_layout)
    private LinearLayout mContentRootLayout;//页面内容区域
    /**
     * Shown only while an episode has a non-empty play URL. setPlayUrl, the detail callback and
     * onResume keep it in step with mPlayUrl.
     */
    private ImageView mPlayView;//播放按钮
    private ImageView mScreenshotView;//截图
    private EMVideoView mEMVideoView;//播放器
    private TextView mVideoNameView;//视频名称
    @ViewInject(R.id.video_details_recommend_listview)
    private ListView mRecommendListView;//更多推荐
    private List<TeleplayRecommendItem> mRecommendDatas;
    private RecyclerView mUserLoveView;//猜你喜欢
    private List<TeleplayRecommendItem> mUserLoveDatas;
    private TeleplayVerticalListHotPartAdapter mRecommendAdapter;
    private TeleplayHorizontalListHotPartAdapter mUserLoveViewAdapter;
    private String mContentId;//详情id
    private TextView mPlayTypeView;//视频名称旁边播放类型

    private HttpUtils httpUtils;//网络请求对象
    private String mVideoName;//当前播放视频名称
    /**
     * The URL that is actually played. setPlayUrl sets it to one of the four quality URLs below,
     * and startPlayVideo refuses to play while it is empty.
     */
    private String mPlayUrl;//播放地址
    /**
     * The four quality URLs are filled from the same episode in setPlayUrl. They are passed
     * together to the full-screen player so it can switch quality there.
     */
    private String fResPlayUrl = "";//标清播放地址 0
    private String sResPlayUrl = "";//高清播放地址 1
    private String hResPlayUrl = "";//超清播放地址 2
    private String cResPlayUrl = "";//蓝光播放地址 3
    /**
     * Message codes for mHandler: SHOW_DOWN ticks the countdown once, and START_PLAY ends it and
     * starts inline playback.
     */
    private final int SHOW_DOWN = 1;
    private final int START_PLAY = 2;
    /**
     * Countdown value. It is reset to 4 before each countdown, and the first tick lowers it before
     * showing it, so the visible sequence is 3, 2, 1.
     */
    private int count = 4;
    private Animation mScaleAnimation;
    private Animation mAlphaAnimation;
    private int playIndex = 0;//用来判断全屏的时候读取哪个清晰度的地址 0为标清，1为高清，2为超清，3为蓝光
    private ImageView mPlayBackgroundIv;
    private ImageView mPlayLogoIv;


    private ExpandableTextView mIntroView;
    private TextView mVideoTypeView;
    private ImageView mExpandIv;

    private TextView mShowDownTv;//开始播放广告后显示倒计时

    private View mPlayADLayout;//开启广告layout


    private TeleplaySetApater setApater;
    private List<TeleplayEpisodesItem> mTeleplaySetList;
    private GridView mSetGridView;
    private ImageView mSetExpandIv;
    private View mSetExpandLayout;
    private TextView mSetExpandTipTv;
    private AlertView mWifiTipsDialog;
    private boolean mCountdownPaused = false;//暂停时倒计时是否在进行

    /**
     * Runs the countdown on the main thread by reposting SHOW_DOWN once a second. Starting with
     * count = 4, the ticks at 0 s, 1 s and 2 s show 3, 2 and 1. The tick at 3 s lowers count to 0
     * and posts START_PLAY.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case SHOW_DOWN:
                    count--;
                    if (count > 0) {
                        mShowDownTv.setText("" + count);
                        mHandler.sendEmptyMessageDelayed(SHOW_DOWN, 1000);
                    } else //显示倒计时结束，发送开始播放结果
                    {
                        // Posted right away instead of delayed, so playback begins in the same
                        // second the count reaches zero.
                        mHandler.sendEmptyMessage(START_PLAY);
                    }
                    break;
                case START_PLAY://开始播放
                    // Hides the countdown overlay and the play button before starting, so neither
                    // covers the inline player.
                    mPlayADLayout.setVisibility(View.GONE);
                    mPlayView.setVisibility(View.GONE);
                    // Always plays inline from the start. The offset argument only matters for
                    // full-screen playback.
                    startPlayVideo(false, 0L);
                    break;
            }
        }
    };

    /**
     * 广告播放动画
     */
    private void startAd() {
        // The two animations are built once and then reused for every countdown. onDestroy clears
        // them after stopping them on their views.
        if (mScaleAnimation == null) {
            // 根据各种变形的数值来创建不同的动画对象
            mScaleAnimation = new ScaleAnimation(1, 1.05f,
                    1, 1.05f);
            // 设置动画执行的次数
            mScaleAnimation.setRepeatCount(0);
            // 设置动画重复模式，这里设置的是逆向重复
            mScaleAnimation.setRepeatMode(Animation.REVERSE);
            // 设置动画执行的时间
            mScaleAnimation.setDuration(3000L);
            // 设置动画结束后不保留结束状态
            mScaleAnimation.setFillAfter(false);
        }
        // The background image zooms in during the countdown and snaps back afterwards, because
        // fill-after is false.
        mPlayBackgroundIv.startAnimation(mScaleAnimation);

        if (mAlphaAnimation == null) {
            // Fades the logo in from fully transparent over 2.5 s. That is a little shorter than
            // the three-second countdown.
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

        // Keeps the screen on while this page is in the foreground, so the display stays on during
        // playback.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        // Order matters here. initView creates the views, initDatas creates the adapters, and
        // registerListener needs both.
        initView();
        initDatas();
        registerListener();
    }

    /**
     * 初始化控件
     */
    private void initView() {
        // Each section is inflated from its own layout with no parent. The sections are then added
        // in order to mContentRootLayout at the end of this method.
        View playerRoot = LayoutInflater.from(this).inflate(R.layout.activity_video_details_item_palyer, null);
        RelativeLayout playerLayout = (RelativeLayout) playerRoot.findViewById(R.id.video_details_play_layout);
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) playerLayout.getLayoutParams();
        // Sizes the player to the screen width minus 140 dp, at a 16:9 ratio. For example, a 1080
        // px screen at density 3 gives 1080 - 420 = 660 px wide and 660 * 9 / 16 = 371 px high,
        // after integer division.
        params.width = ScreenUtils.getScreenWidth(this) - DensityUtils.dp2px(this, 140);
        // The height is computed from the already-reduced width, so the ratio holds for any screen
        // size.
        params.height = params.width * 9 / 16;
        playerLayout.setLayoutParams(params);//设置尺寸大小

        mPlayView = (ImageView) playerRoot.findViewById(R.id.video_details_media_play_iv);
        // Stays hidden until a detail response or setPlayUrl finds a playable URL.
        mPlayView.setVisibility(View.GONE);

        mScreenshotView = (ImageView) playerRoot.findViewById(R.id.video_details_screen_shot_iv);
        mEMVideoView = (EMVideoView) playerRoot.findViewById(R.id.video_play_activity_video_view);


        mPlayBackgroundIv = (ImageView) playerRoot.findViewById(R.id.video_details_start_bg_iv);
        mPlayLogoIv = (ImageView) playerRoot.findViewById(R.id.video_details_start_logo_iv);
        mShowDownTv = (TextView) playerRoot.findViewById(R.id.video_details_show_down_tv);

        mPlayADLayout = playerRoot.findViewById(R.id.video_details_start_ad_layout);
        // Reuses the player's own layout params, so the countdown overlay covers exactly the
        // player area.
        mPlayADLayout.setLayoutParams(params);
        mPlayADLayout.setVisibility(View.GONE);//广告页面设置成和播放器一样的尺寸大小

        View nameRoot = LayoutInflater.from(this).inflate(R.layout.activity_video_details_item_video_name, null);
        mVideoNameView = (TextView) nameRoot.findViewById(R.id.activity_video_details_item_video_name_tv);

        mPlayTypeView = (TextView) nameRoot.findViewById(R.id.activity_video_details_item_video_play_type_tv);

        View setRoot = LayoutInflater.from(this).inflate(R.layout.activity_video_details_item_teleplay, null);
        mSetGridView = (GridView) setRoot.findViewById(R.id.activity_video_details_item_teleplay_set_gv);
        mSetExpandIv = (ImageView) setRoot.findViewById(R.id.activity_video_details_item_teleplay_set_expand_iv);
        mSetExpandTipTv = (TextView) setRoot.findViewById(R.id.activity_video_details_item_teleplay_set_expand_tv);
        mSetExpandLayout = setRoot.findViewById(R.id.activity_video_details_item_teleplay_set_expand_layout);

        // The adapter holds this same list object, so later code must clear and refill the list
        // rather than replace it, or the grid would show stale data.
        mTeleplaySetList = new ArrayList<>();
        setApater = new TeleplaySetApater(this, mTeleplaySetList);
        mSetGridView.setAdapter(setApater);

        View introRoot = LayoutInflater.from(this).inflate(R.layout.activity_video_details_item_intro, null);
        mIntroView = (ExpandableTextView) introRoot.findViewById(R.id.vedio_detail_intro_expandable_textview);
        mVideoTypeView = (TextView) introRoot.findViewById(R.id.vedio_detail_type_textview);
        mExpandIv = (ImageView) introRoot.findViewById(R.id.vedio_detail_intro_expand_iv);

        View userLoveRoot = LayoutInflater.from(this).inflate(R.layout.activity_movie_details_item_user_love_video, null);
        mUserLoveView = (RecyclerView) userLoveRoot.findViewById(R.id.id_recyclerview_horizontal);


        // Add order sets the vertical order on the page: player, name, episode grid, intro, then
        // recommendations.
        mContentRootLayout.addView(playerRoot);
        mContentRootLayout.addView(nameRoot);
        mContentRootLayout.addView(setRoot);
        mContentRootLayout.addView(introRoot);
        mContentRootLayout.addView(userLoveRoot);
    }

    /**
     * 初始化数据
     */
    private void initDatas() {
        // The shared request helper, used for both the detail request and the play-record request.
        httpUtils = new HttpUtils<TeleplayDetailsDatas>(this);
        String mVideoName = getIntent().getStringExtra("title");
        mContentId = getIntent().getStringExtra("contentId");
        if (!TextUtils.isEmpty(mVideoName)) {
            mTitleView.setText(mVideoName);
        }
        // Detail loading starts only when the intent carries a contentId. Without one, the page
        // keeps its empty sections.
        if (!TextUtils.isEmpty(mContentId)) {
            getDetailsFromRemote(mContentId);
        }

        // These lists are shared with their adapters. The detail callback clears and refills them
        // in place, then notifies the adapter.
        mRecommendDatas = new ArrayList<>();
        mUserLoveDatas = new ArrayList<>();

        mRecommendAdapter = new TeleplayVerticalListHotPartAdapter(this, mRecommendDatas);
        mRecommendListView.setAdapter(mRecommendAdapter);

        // The "guess you like" row scrolls horizontally, while the recommendation list below it
        // scrolls vertically.
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(this);
        mLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        mUserLoveView.setLayoutManager(mLayoutManager);
        mUserLoveViewAdapter = new TeleplayHorizontalListHotPartAdapter(this, mUserLoveDatas);
        mUserLoveView.setAdapter(mUserLoveViewAdapter);

    }

    /**
     * 事件监听
     */
    private void registerListener() {

        mPlayView.setOnClickListener(this);
        mRecommendListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Tapping a recommendation stops inline playback and restores the preview state.
                // The screenshot of the chosen item is shown at once, before its details load.
                mEMVideoView.pause();
                mEMVideoView.setVisibility(View.GONE);
                mPlayView.setVisibility(View.VISIBLE);
                mScreenshotView.setVisibility(View.VISIBLE);
                if (!TextUtils.isEmpty(mRecommendDatas.get(position).getImgUrl())) {
                    ImageUtils.loadImageView(mRecommendDatas.get(position).getImgUrl(), mScreenshotView);
                }
                // Reloads the whole page for the chosen content ID. The name, intro, episodes and
                // both recommendation lists are all replaced when the response arrives.
                if (!TextUtils.isEmpty(mRecommendDatas.get(position).getContentId())) {
                    getDetailsFromRemote(mRecommendDatas.get(position).getContentId());
                }

            }
        });
        // Same steps as the recommendation list click, but for the horizontal "guess you like"
        // row.
        mUserLoveViewAdapter.setOnItemClickListener(new BaseAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                mEMVideoView.pause();
                mEMVideoView.setVisibility(View.GONE);
                mPlayView.setVisibility(View.VISIBLE);
                mScreenshotView.setVisibility(View.VISIBLE);

                if (!TextUtils.isEmpty(mUserLoveDatas.get(position).getImgUrl())) {
                    ImageUtils.loadImageView(mUserLoveDatas.get(position).getImgUrl(), mScreenshotView);
                }
                if (!TextUtils.isEmpty(mUserLoveDatas.get(position).getContentId())) {
                    getDetailsFromRemote(mUserLoveDatas.get(position).getContentId());
                }
            }
        });
        // Choosing an episode switches the stream and then runs the same countdown as the play
        // button before inline playback starts.
        mSetGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
                if (mPlayView.getVisibility() != View.GONE) {
                    mPlayView.setVisibility(View.GONE);
                }

                // The episode-order text stands in as the displayed video name. setPlayUrl assigns
                // the same value again.
                mVideoName = mTeleplaySetList.get(position).getEpsiodesOrder();
                mVideoNameView.setText(mVideoName);
                // Prepares the player with this episode's URL. If the episode has no URL, this
                // also hides the play button, and START_PLAY later shows a toast instead of
                // playing.
                setPlayUrl(mTeleplaySetList.get(position));

                count = 4;
                mPlayADLayout.setVisibility(View.VISIBLE);
                startAd();
                // Clears any countdown already running, so tapping again restarts from 3 instead
                // of running two chains that both lower count.
                mHandler.removeCallbacksAndMessages(null);
                mHandler.sendEmptyMessage(SHOW_DOWN);
            }
        });
        mExpandIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mIntroView.toggle();
            }
        });
        // Toggles the episode grid between one row and all of its rows. isShowSet records which
        // state showSetGridView last applied.
        mSetExpandLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (isShowSet) {
                    showSetGridView(false);
                } else {
                    showSetGridView(true);
                }
            }
        });

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.video_details_back_iv://返回键
                finish();
                break;
            case R.id.video_details_media_play_iv://播放按钮

                // Same countdown start as an episode tap, but it plays whatever URL is currently
                // set, the first episode after a detail load.
                count = 4;
                mPlayADLayout.setVisibility(View.VISIBLE);
                startAd();
                mHandler.removeCallbacksAndMessages(null);
                mHandler.sendEmptyMessage(SHOW_DOWN);
                break;
        }
    }

    /**
     * 开始播放，isFull为true时全屏看
     */
    private void startPlayVideo(boolean isFull, long offest) {
        // Needs a URL chosen by setPlayUrl. If there is none, a toast appears and nothing opens or
        // plays.
        if (!TextUtils.isEmpty(mPlayUrl)) {
            if (isFull) {//全屏看

                // Full-screen playback runs in a separate activity. It receives the current URL,
                // all four quality URLs, the chosen quality index and the start position in
                // milliseconds.
                Intent intent = new Intent(this, VideoHorizonPlayerActivity.class);
                intent.putExtra("resUrl", mPlayUrl);
                intent.putExtra("mProgramName", mVideoName);
                intent.putExtra("fResUrl", fResPlayUrl);
                intent.putExtra("sResUrl", sResPlayUrl);
                intent.putExtra("hResUrl", hResPlayUrl);
                intent.putExtra("cResUrl", cResPlayUrl);
                intent.putExtra("index", playIndex);
                intent.putExtra("offest", offest);
                startActivity(intent);


            } else {
                if (mEMVideoView != null) {
                    // A play record is posted each time inline playback starts, using the content
                    // ID from the latest detail response.
                    savePlayRecord(mContentId);
                    mScreenshotView.setVisibility(View.GONE);
                    mPlayView.setVisibility(View.GONE);
                    mEMVideoView.setVisibility(View.VISIBLE);
                    // The URI was already set in setupVideoView through setPlayUrl, so this only
                    // switches the views and starts playback.
                    mEMVideoView.start();
                    mEMVideoView.getBufferPercentage();
                }
            }
        } else {
            Toast.makeText(this, getString(R.string.video_play_url_error), Toast.LENGTH_SHORT).show();
        }
    }


    /**
     * 从服务器端获取详情
     */
    private void getDetailsFromRemote(String contentId) {

        // The detail request sends the user's phone number with the content ID as parallel key and
        // value arrays.
        String[] keys = {"mobile", "contentId"};
        String[] values = {WOTVApplication.getInstance().getUserInfo().getUserPhone(), contentId};

        try {
            httpUtils.post("http://203.0.113.10:8090/wovideo/1.1.2/seriesView", keys, values, true, new TeleplayDetailsDatasCallback() {
                @Override
                public void onError(Call call, Exception e) {
                    // On failure the play URL is cleared and the play button hidden, so a stale
                    // URL from an earlier item cannot be played.
                    mPlayUrl = "";
                    mPlayView.setVisibility(View.GONE);
                    Toast.makeText(VideoDetailsTeleplayPartActivity.this, "获取详情失败", Toast.LENGTH_SHORT).show();
                }

                @Override
                public void onResponse(TeleplayDetailsDatas response) {
                    if (response == null) {
                        // A null body goes through the same path as a network error, with null
                        // arguments that onError does not use.
                        onError(null, null);
                    } else {
                        try {
                            if (response.getSeriesData() != null) {
                                // The screenshot takes priority over the poster image. If neither
                                // URL is present, the previous image stays.
                                if (!TextUtils.isEmpty(response.getSeriesData().getScreenShotUrl())) {
                                    ImageUtils.loadImageView(response.getSeriesData().getScreenShotUrl(), mScreenshotView);
                                } else if (!TextUtils.isEmpty(response.getSeriesData().getImgUrl())) {
                                    ImageUtils.loadImageView(response.getSeriesData().getImgUrl(), mScreenshotView);
                                }
                                mVideoName = response.getSeriesData().getContentName();
                                mVideoNameView.setText(mVideoName);
                                // The ID is replaced with the one the server returns.
                                // savePlayRecord uses this value when inline playback starts.
                                mContentId = response.getSeriesData().getContentId();
                                mVideoTypeView.setText("类型:" + response.getSeriesData().getType());
                                mIntroView.setText(response.getSeriesData().getDescription());

                            }
                            // Episodes are replaced only when the response has at least one.
                            // Otherwise the previous list, URLs and play button stay as they were.
                            if (response.getEpisodes() != null && response.getEpisodes().length > 0) {
                                mTeleplaySetList.clear();
                                mPlayView.setVisibility(View.VISIBLE);
                                // The first episode becomes the default stream, so the play button
                                // plays episode one until another is chosen.
                                setPlayUrl(response.getEpisodes()[0]);
                                for (int i = 0; i < response.getEpisodes().length; i++) {
                                    mTeleplaySetList.add(response.getEpisodes()[i]);
                                }
                                setApater.notifyDataSetChanged();
                                // After a reload the grid is collapsed to one row, which also
                                // updates the "expand" tip for lists longer than eight.
                                showSetGridView(false);
                            }
                            // Each recommendation list is likewise replaced only when the response
                            // holds items, so an empty array leaves the old items on screen.
                            if (response.getRecommendItems() != null && response.getRecommendItems().length > 0) {
                                mRecommendDatas.clear();
                                for (int i = 0; i < response.getRecommendItems().length; i++) {
                                    mRecommendDatas.add(response.getRecommendItems()[i]);
                                }
                                mRecommendAdapter.notifyDataSetChanged();
                            }
                            if (response.getWatchingItems() != null && response.getWatchingItems().length > 0) {
                                mUserLoveDatas.clear();
                                for (int i = 0; i < response.getWatchingItems().length; i++) {
                                    mUserLoveDatas.add(response.getWatchingItems()[i]);
                                }
                                mUserLoveViewAdapter.notifyDataSetChanged();
                            }

                        } catch (Exception e) {
                            // Errors while applying the response are logged instead of thrown.
                            // Sections updated before the error keep their new content.
                            CrashHandler.getInstance().saveCatchLog(TAG, e);
                        }

                    }
                }
            });
        } catch (Exception e) {
            // Only errors raised while sending the request end up here. Errors from the response
            // are handled inside the callback.
            e.printStackTrace();
        }
    }

    /**
     * Chooses the stream for one episode and prepares the player. A null item leaves every field
     * unchanged.
     */
    private void setPlayUrl(TeleplayEpisodesItem item) {
        if (item != null) {

            mVideoName = item.getEpsiodesOrder();
            //设置资源播放地址
            fResPlayUrl = item.getFluencyUrl();
            sResPlayUrl = item.getSdPlayUrl();
            hResPlayUrl = item.getHplayUrl();
            cResPlayUrl = item.getSuperPlayUrl();

            //设置播放地址
            switch (Util.getNetworkType(this)) {
                case 1:
                    mPlayUrl = item.getSuperPlayUrl();

                    playIndex = 3;
                    break;
                case 2://标清
                    mPlayUrl = item.getFluencyUrl();
                    playIndex = 0;
                    break;
                case 3://高清
                    mPlayUrl = item.getSdPlayUrl();
                    playIndex = 1;
                    break;
                case 4:
                    mPlayUrl = item.getHplayUrl();
                    playIndex = 2;
                    break;
                default:
                    mPlayUrl = item.getSdPlayUrl();
                    playIndex = 1;
                    break;

            }
            // If the chosen quality has no URL, the highest one present is used, in the order
            // index 3, 2, 1, 0. For example, with only the SD and fluency URLs present, the SD URL
            // wins with index 1.
            if (TextUtils.isEmpty(mPlayUrl)) {//如果默认值不存在，则取一个最高级别的播放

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
                    // When every URL is empty, the index still ends at 0 and mPlayUrl becomes "",
                    // which hides the play button below.
                    playIndex = 0;
                    if (!TextUtils.isEmpty(fResPlayUrl)) {
                        mPlayUrl = fResPlayUrl;
                    } else {
                        mPlayUrl = "";
                    }
                }
            }
            // The player is prepared only for a non-empty URL, so setupVideoView always receives a
            // playable string from here.
            if (!TextUtils.isEmpty(mPlayUrl)) {
                mPlayView.setVisibility(View.VISIBLE);
                setupVideoView(mPlayUrl);
            } else {
                mPlayView.setVisibility(View.GONE);
            }
        }
    }

    /**
     * True while the grid shows all rows. Only showSetGridView changes it.
     */
    private boolean isShowSet = false;

    /**
     * 设置剧集布局的显示与隐藏
     */
    private void showSetGridView(boolean isShow) {
        if (!isShow) {//隐藏

            // Collapsing an empty list does nothing and leaves isShowSet unchanged.
            if (mTeleplaySetList.size() != 0) {
                resetGridViewHeight(1);
                isShowSet = isShow;
            }
        } else {//显示

            // Eight episodes per row, rounded up. For example, 20 episodes gives 20 % 8 = 4, so 20
            // / 8 + 1 = 3 rows, while 16 episodes gives exactly 2.
            if (mTeleplaySetList.size() % 8 == 0) {
                resetGridViewHeight(mTeleplaySetList.size() / 8);
            } else {
                resetGridViewHeight(mTeleplaySetList.size() / 8 + 1);
            }
            isShowSet = isShow;
        }
    }

    /**
     * @param row 行数
     */
    private void resetGridViewHeight(int row) {
        // A row count of 0, from expanding an empty list, changes nothing.
        if (row > 0) {
            // The "expand" tip appears only in collapsed form when some episodes are hidden, that
            // is, more than eight of them.
            if (row == 1 && mTeleplaySetList.size() > 8) {
                mSetExpandTipTv.setVisibility(View.VISIBLE);
            } else {
                mSetExpandTipTv.setVisibility(View.GONE);
            }
            int height = getResources().getDimensionPixelSize(R.dimen.gridview_item_height) * row;
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) mSetGridView.getLayoutParams();
            // The total height is the rows plus the gaps between them. For example, 3 rows give 3
            // item heights plus 2 vertical spacings.
            params.height = height + (row - 1) * getResources().getDimensionPixelSize(R.dimen.gridview_vertical_spacing);
        }
    }

    /**
     * 保存播放记录
     */
    private void savePlayRecord(String contentId) {
        // Records are posted only for a logged-in user with a known content ID. The server's reply
        // and any request error are ignored.
        if (!TextUtils.isEmpty(WOTVApplication.getInstance().getUserInfo().getLoginId()) && !TextUtils.isEmpty(contentId)) {
            String[] keys = {"userId", "videoType", "contentId"};
            // Sends the login ID, a fixed video type code and the content ID.
            String[] values = {WOTVApplication.getInstance().getUserInfo().getLoginId(), "01", contentId};

            try {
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

    private void startWIFI() {
        if (!Util.isUsingWifi(getApplicationContext())) {
            if (mWifiTipsDialog == null) {
                mWifiTipsDialog = new AlertView("温馨提示", "当前正在使用手机网络，建议开启WIFI", "取消", new String[]{"开启"}, null, this, AlertView.Style.Alert, new OnItemClickListener() {
                    @Override
                    public void onItemClick(Object o, int position) {
                        if (position == -1) {//取消按钮

                            if (mWifiTipsDialog.isShowing()) {
                                mWifiTipsDialog.dismiss();
                            }
                        } else {//开启WIFI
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

    /**
     * Sets the source and configures controls and listeners. It does not start playback, which
     * startPlayVideo does. The listeners and callback are attached again each time a new episode
     * URL is set.
     */
    private void setupVideoView(String playUrl) {
        if (!TextUtils.isEmpty(playUrl)) {
            if (mEMVideoView != null) {

                // The media type is chosen from the URL suffix: "ts" as a transport stream, "m3u8"
                // as HLS. Any other URL is left for the library to detect.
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

                //use the default controls
                mEMVideoView.setDefaultControlsEnabled(true);
                if (mEMVideoView.getDefaultControls() != null) {
                    if (mEMVideoView.getDefaultControls().getProgressView() != null) {
                        mEMVideoView.getDefaultControls().getProgressView().setVisibility(View.GONE);
                    }
                    if (mEMVideoView.getDefaultControls().getProgressImageView() != null) {
                        mEMVideoView.getDefaultControls().getProgressImageView().setVisibility(View.VISIBLE);
                        // Replaces the default progress spinner with the app's frame animation.
                        // The cast assumes that resource inflates to an AnimationDrawable.
                        mEMVideoView.getDefaultControls().getProgressImageView().setImageResource(R.anim.video_loading_anim);
                        AnimationDrawable drawable = (AnimationDrawable) mEMVideoView.getDefaultControls().getProgressImageView().getDrawable();
                        drawable.start();
                    }
                    mEMVideoView.getDefaultControls().setFullScreenEnabled(R.drawable.video_play_expand_btn);
                }
                mEMVideoView.setPlayPauseImages(R.drawable.video_player_play, R.drawable.video_player_pasue);
                mEMVideoView.setNextButtonEnabled(true);
                // The player is not released when its view leaves the window, so onDestroy
                // releases it explicitly.
                mEMVideoView.setReleaseOnDetachFromWindow(false);
                mEMVideoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                    @Override
                    public void onCompletion(MediaPlayer mediaPlayer) {
                        Toast.makeText(VideoDetailsTeleplayPartActivity.this, "播放结束", Toast.LENGTH_SHORT).show();

                    }
                });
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
                mEMVideoView.setBus(new EMEventBus() {
                    @Override
                    public void post(Object event) {

                    }
                });
                // Every control callback only logs and returns false, except the full-screen
                // button.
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
                        // Full screen continues from the inline position, passed as the offset in
                        // milliseconds.
                        startPlayVideo(true, mEMVideoView.getCurrentPosition());
                        return false;
                    }
                });
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // When the page comes back, it restores the preview state with the screenshot showing and
        // the inline player hidden. The play button shows only if a URL is set.
        if (mScreenshotView.getVisibility() == View.GONE || mPlayView.getVisibility() == View.GONE) {

            mPlayView.setVisibility(TextUtils.isEmpty(mPlayUrl) ? View.GONE : View.VISIBLE);
            mScreenshotView.setVisibility(View.VISIBLE);
            mEMVideoView.setVisibility(View.GONE);
        }
        // Resumes a countdown that onPause stopped, starting from the current count. If START_PLAY
        // was already pending, this tick lowers count to 0 or below and posts START_PLAY at once.
        if (mCountdownPaused) {
            mCountdownPaused = false;
            mHandler.sendEmptyMessageDelayed(SHOW_DOWN, 1000);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The player must be released here because setReleaseOnDetachFromWindow(false) stops it
        // from releasing itself.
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
        // Any pending countdown message is dropped and noted, so playback cannot start while the
        // page is in the background.
        if (mHandler.hasMessages(SHOW_DOWN) || mHandler.hasMessages(START_PLAY)) {
            mHandler.removeCallbacksAndMessages(null);
            mCountdownPaused = true;
        }
        mEMVideoView.pause();
    }


    /**
     * 返回按钮
     */
    public void pageBack(View v) {
        // Closes the page, like the back-icon case in onClick.
        this.finish();
    }
}
