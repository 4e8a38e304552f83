/*
 * Shows a TV-series detail page: an embedded video player on top, then the current episode's name
 * and quality, an episode grid, an introduction and a horizontal recommendation strip, all
 * inflated in code and stacked into one layout. On creation it reads the series and column IDs
 * from the intent and requests the episode list. The response fills the grid and recommendation
 * list and selects the episode whose series ID matches the requested one. Selecting an episode
 * picks one playback URL from four quality URLs and loads it into the player; the play button runs
 * a four-second pre-roll countdown through a Handler before playback. The quality buttons swap the
 * shared URL fields, the expand button passes all URLs and the position to a fullscreen activity,
 * and the lifecycle methods pause and resume both the countdown and the video.
 */
package com.unicom.wotv.controller.main;

import android.content.Context;
import android.content.Intent;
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

import com.devbrackets.android.exomedia.listener.OnBufferUpdateListener;
import com.devbrackets.android.exomedia.listener.OnCompletionListener;
import com.devbrackets.android.exomedia.listener.OnErrorListener;
import com.devbrackets.android.exomedia.listener.OnPreparedListener;
import com.devbrackets.android.exomedia.ui.widget.EMVideoView;
import com.devbrackets.android.exomedia.ui.widget.VideoControls;
import com.bigkoo.alertview.AlertView;
import com.bigkoo.alertview.OnItemClickListener;
import com.unicom.wotv.R;
import com.unicom.wotv.WOTVApplication;
import com.unicom.wotv.adapter.EpisodeGridAdapter;
import com.unicom.wotv.adapter.RecommendListAdapter;
import com.unicom.wotv.adapter.RecommendRecyclerAdapter;
import com.unicom.wotv.base.WOTVBaseActivity;
import com.unicom.wotv.bean.network.BaseResult;
import com.unicom.wotv.bean.network.TeleplayEpisodesItem;
import com.unicom.wotv.bean.network.TeleplayEpisodesResult;
import com.unicom.wotv.bean.network.TeleplayRecommendItem;
import com.unicom.wotv.http.ApiClient;
import com.unicom.wotv.http.ApiClientCallBack;
import com.unicom.wotv.utils.AppLogger;
import com.unicom.wotv.utils.DensityUtils;
import com.unicom.wotv.utils.DisplayUtils;
import com.unicom.wotv.utils.LogUtils;
import com.unicom.wotv.utils.NetworkUtils;
import com.unicom.wotv.view.ExpandableTextView;

import java.util.ArrayList;
import java.util.List;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.activity_teleplay_details)
public class VideoDetailsTeleplayPartActivityV2 extends WOTVBaseActivity implements View.OnClickListener {
    /**
     * The injected views come from the activity_teleplay_details layout; contentLayout is the
     * container that initPlayerView fills with the inflated sections.
     */
    @ViewInject(R.id.video_details_content_layout)
    private LinearLayout contentLayout;
    @ViewInject(R.id.video_details_title_tv)
    private TextView titleTv;
    @ViewInject(R.id.video_details_recommend_listview)
    private ListView recommendListView;
    /**
     * The episode grid holds eight items per row, an assumption that setExpanded, setGridRows and
     * the index check in requestEpisodes all share.
     */
    private GridView setGridView;
    EpisodeGridAdapter episodeAdapter;
    /**
     * Backing list of episodeAdapter. Only the episodes response adds to it, and only items with a
     * non-empty picture path are added.
     */
    List<TeleplayEpisodesItem> episodes;
    ImageView mediaPlayIv;
    ImageView screenShotIv;
    private ImageView introExpandIv;
    private ImageView setExpandIv;
    private View setExpandLayout;
    ExpandableTextView introTextView;
    TextView typeTextView;
    TextView videoNameTv;
    TextView playTypeTv;
    private TextView setExpandTv;
    private RecyclerView horizontalRecycler;
    RecommendListAdapter recommendListAdapter;
    List<TeleplayRecommendItem> recommendList;
    RecommendRecyclerAdapter horizontalAdapter;
    List<TeleplayRecommendItem> horizontalList;

    /*播放器相关*/
    final String TAG = VideoDetailsTeleplayPartActivityV2.class.getSimpleName();
    /**
     * Starts as the intent's contentId and is overwritten with an episode's series ID when a grid
     * item is tapped; savePlayRecord reports whatever value it holds when playback starts.
     */
    String contentId; //剧集ID
    private ApiClient httpRequester;
    /**
     * The four quality URLs belong to the selected episode and are set together by selectEpisode.
     * setupVideoSource and the quality buttons read them, and startPlayback passes them on for
     * fullscreen playback.
     */
    private String fluencyUrl = "";  //流畅URL
    String sdUrl = "";  //标清URL
    String highUrl = "";  //高清URL
    String superUrl = "";  //超清URL
    /**
     * Empty means no playable source is chosen; startPlayback then shows an error toast instead of
     * playing.
     */
    String currentPlayUrl;  //当前选中的剧集播放URL
    String programName; //当前播放节目名称
    EMVideoView videoView;
    /**
     * Seconds left in the pre-roll countdown. The handler counts it down to 0 and the play button
     * resets it to 4.
     */
    int countdown = 4;
    private ImageView startBgImage;
    private ImageView startLogoImage;
    private Animation scaleAnimation;
    private Animation alphaAnimation;

    TextView showDownTv;
    View startAdLayout;  //播放广告页
    AlertView wifiDialog;

    //栏目ID
    String columnId;

    /**
     * Set by onStop only when the video was playing, and cleared by onStart after restarting it,
     * so playback resumes only if it was running before.
     */
    protected boolean wasPlayingOnStop = false;
    /**
     * Set by onPause when a countdown message was pending, so onResume can restart the countdown
     * from the current value instead of dropping it.
     */
    private boolean countdownPaused; // 暂停时倒计时是否在进行

    /**
     * What codes for the handler: msgStart is one countdown tick and msgStop ends the pre-roll and
     * starts playback.
     */
    private final int msgStart = 0x1;
    private final int msgStop = 0x2;
    /**
     * The Handler is created on the thread that builds the activity, so its messages run there and
     * may update views directly.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Pre-roll countdown. Each msgStart shows countdown, lowers it by one and posts itself
            // again one second later. Starting from 4, the label reads 4, 3, 2, 1 over about four
            // seconds, and the tick that finds 0 posts msgStop at once.
            switch (msg.what) {
                case msgStart:
                    // 片头倒计时
                    if (countdown > 0) {
                        showDownTv.setText(String.valueOf(countdown));
                        countdown--;
                        sendEmptyMessageDelayed(msgStart, 1000);
                    } else {
                        sendEmptyMessage(msgStop);
                    }
                    break;
                case msgStop:
                    // 倒计时结束，开始播放
                    startAdLayout.setVisibility(View.GONE);
                    // Plays inline, not fullscreen; the position argument is only used for the
                    // fullscreen intent.
                    startPlayback(false, 0);
                    break;
            }
        }
    };

    /**
     * Runs the pre-roll visuals: the background grows from 100% to 105% over three seconds and the
     * logo fades in over 2.5 seconds. Both animations are built once and reused on later plays.
     * With a repeat count of 0 each runs once, and fillAfter false returns the views to their
     * normal state when done.
     */
    final void startAnimations() {
        if (scaleAnimation == null) {
            scaleAnimation = new ScaleAnimation(1.0f, 1.05f, 1.0f, 1.05f);
            scaleAnimation.setRepeatCount(0);
            scaleAnimation.setRepeatMode(Animation.REVERSE);
            scaleAnimation.setDuration(3000);
            scaleAnimation.setFillAfter(false);
        }
        startBgImage.startAnimation(scaleAnimation);

        if (alphaAnimation == null) {
            alphaAnimation = new AlphaAnimation(0.0f, 1.0f);
            alphaAnimation.setDuration(2500);
            alphaAnimation.setRepeatCount(0);
            alphaAnimation.setRepeatMode(Animation.REVERSE);
            alphaAnimation.setFillAfter(false);
        }
        startLogoImage.startAnimation(alphaAnimation);

    }

    /**
     * The order matters. initPlayerView creates the views that initData configures, initData
     * creates horizontalAdapter that bindListeners uses, and bindPlayerListeners needs videoView
     * from initPlayerView. The keep-screen-on flag stops the display from sleeping during
     * playback.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        initPlayerView();
        initData();
        bindListeners();
        bindPlayerListeners();
    }

    /**
     * 初始化播放器
     */
    private void initPlayerView() {
        /* 播放器模块 */
        View playerView = LayoutInflater.from(this).inflate(R.layout.activity_video_details_item_palyer, null);
        RelativeLayout playLayout = (RelativeLayout) playerView.findViewById(R.id.video_details_play_layout);

        // Fixes the player at 16:9 using the screen width minus 140dp. For example, a 1080px-wide
        // screen at density 3 gives 1080 − 420 = 660px width and 660 × 9 / 16 = 371px height,
        // since integer division drops the fraction.
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) playLayout.getLayoutParams();
        layoutParams.width = DisplayUtils.getScreenWidth((Context) this) - DensityUtils.dip2px(this, 140.0f);
        layoutParams.height = layoutParams.width * 9 / 16;
        playLayout.setLayoutParams(layoutParams);


        mediaPlayIv = (ImageView) playerView.findViewById(R.id.video_details_media_play_iv);
        // Hidden until selectEpisode finds a playable URL, so the user cannot start the countdown
        // before a source is loaded.
        mediaPlayIv.setVisibility(View.GONE);
        screenShotIv = (ImageView) playerView.findViewById(R.id.video_details_screen_shot_iv);
        videoView = (EMVideoView) playerView.findViewById(R.id.video_play_activity_video_view);

        startBgImage = (ImageView) playerView.findViewById(R.id.video_details_start_bg_iv);
        startLogoImage = (ImageView) playerView.findViewById(R.id.video_details_start_logo_iv);
        showDownTv = (TextView) playerView.findViewById(R.id.video_details_show_down_tv);

        startAdLayout = playerView.findViewById(R.id.video_details_start_ad_layout);
        // The pre-roll overlay shares the same params object as the player, so it covers exactly
        // the player's area.
        startAdLayout.setLayoutParams(layoutParams);
        startAdLayout.setVisibility(View.GONE);


        /* 当集播放内容模块 */
        View videoNameView = LayoutInflater.from(this).inflate(R.layout.activity_video_details_item_video_name, null);
        videoNameTv = (TextView) videoNameView.findViewById(R.id.activity_video_details_item_video_name_tv);
        playTypeTv = (TextView) videoNameView.findViewById(R.id.activity_video_details_item_video_play_type_tv);

        /* 选集模块模块 */
        View teleplaySetView = LayoutInflater.from(this).inflate(R.layout.activity_video_details_item_teleplay, null);
        setGridView = (GridView) teleplaySetView.findViewById(R.id.activity_video_details_item_teleplay_set_gv);
        setExpandIv = (ImageView) teleplaySetView.findViewById(R.id.activity_video_details_item_teleplay_set_expand_iv);
        setExpandTv = (TextView) teleplaySetView.findViewById(R.id.activity_video_details_item_teleplay_set_expand_tv);
        setExpandLayout = teleplaySetView.findViewById(R.id.activity_video_details_item_teleplay_set_expand_layout);
        // The list and adapter are created here, before initData sends the request, because the
        // response callback adds to episodes and notifies episodeAdapter.
        episodes = new ArrayList<TeleplayEpisodesItem>();
        episodeAdapter = new EpisodeGridAdapter(this, episodes);
        setGridView.setAdapter(episodeAdapter);

        /* 剧集介绍模块模块 */
        View teleplayIntroView = LayoutInflater.from(this).inflate(R.layout.activity_video_details_item_intro, null);
        introTextView = (ExpandableTextView) teleplayIntroView.findViewById(R.id.vedio_detail_intro_expandable_textview);
        typeTextView = (TextView) teleplayIntroView.findViewById(R.id.vedio_detail_type_textview);
        introExpandIv = (ImageView) teleplayIntroView.findViewById(R.id.vedio_detail_intro_expand_iv);

        /* 横向推荐模块模块 */
        View userLoveView = LayoutInflater.from(this).inflate(R.layout.activity_movie_details_item_user_love_video, null);
        horizontalRecycler = (RecyclerView) userLoveView.findViewById(R.id.id_recyclerview_horizontal);

        /* 填充主界面 */
        contentLayout.addView(playerView);
        contentLayout.addView(videoNameView);
        contentLayout.addView(teleplaySetView);
        contentLayout.addView(teleplayIntroView);
        contentLayout.addView(userLoveView);

    }

    /**
     * 初始化数据
     */
    private void initData() {
        // The request is sent only when the intent carries a non-empty contentId; otherwise the
        // grid and lists stay empty.
        httpRequester = new ApiClient<>(this);
        String title = getIntent().getStringExtra("title");
        contentId = getIntent().getStringExtra("contentId");
        columnId = getIntent().getStringExtra("columnid");
        LogUtils.info(TAG, "栏目编号：" + columnId);
        if (!TextUtils.isEmpty(title)) {
            titleTv.setText(title);
        }
        if (!TextUtils.isEmpty(contentId)) {
            requestEpisodes(contentId, columnId);  //电视剧集
        }

        recommendList = new ArrayList<TeleplayRecommendItem>();
        horizontalList = new ArrayList<TeleplayRecommendItem>();

        recommendListAdapter = new RecommendListAdapter(this, recommendList);
        recommendListView.setAdapter(recommendListAdapter);

        //recyclerview相关初始化
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(this);
        mLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        horizontalRecycler.setLayoutManager(mLayoutManager);
        horizontalAdapter = new RecommendRecyclerAdapter(this, horizontalList);
        horizontalRecycler.setAdapter(horizontalAdapter);

    }

    /**
     * 绑定监听器
     */
    private void bindListeners() {
        mediaPlayIv.setOnClickListener(this);

        recommendListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

            }
        });

        horizontalAdapter.setOnItemClickListener(new RecommendRecyclerAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {

            }
        });

        // Taps on locked episodes show a toast instead of playing. contentId is set before the
        // lock check, so it changes on both paths.
        setGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (episodeAdapter != null) {
                    contentId = episodes.get(position).getSeriesId();
                    if (episodes.get(position).getLocked() == 0) {
                        selectEpisode(episodes.get(position));
                        // Plays inline at once, without the countdown the play button uses.
                        startPlayback(false, 0);
                    } else {
                        Toast.makeText(VideoDetailsTeleplayPartActivityV2.this, "该节目未购买", Toast.LENGTH_SHORT).show();
                    }
                }
            }
        });

        introExpandIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                introTextView.toggle();
            }
        });

        // Toggles between one grid row and enough rows for every episode; setExpanded stores the
        // new state in isExpanded.
        setExpandLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setExpanded(!isExpanded);
            }
        });
    }

    /**
     * True when the episode grid shows all rows. It is only changed through setExpanded and the
     * collapse in the episodes response.
     */
    boolean isExpanded = false;

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.video_details_back_iv:
                finish();
                break;
            case R.id.video_details_media_play_iv:
                // Reset to 4 before every countdown, because the previous run left countdown at 0
                // and the handler would otherwise go straight to msgStop.
                countdown = 4;
                startAdLayout.setVisibility(View.VISIBLE);
                startAnimations();
                // Clears any pending tick first, so pressing play again while a countdown is
                // running restarts it instead of running two chains at once.
                handler.removeCallbacksAndMessages(null);
                handler.sendEmptyMessage(msgStart);
                break;
            default:
                break;
        }
    }

    /**
     * Plays currentPlayUrl either in a new fullscreen activity or in the inline player. The
     * fullscreen intent carries the chosen URL, the program name, all four quality URLs and the
     * start position under the key "offest". Inline playback first reports a play record, then
     * hides the poster and play button and starts the video, whose source selectEpisode or a
     * quality button already set.
     */
    private void startPlayback(boolean isFullScreen, long position) {
        if (!TextUtils.isEmpty(currentPlayUrl)) {
            if (isFullScreen) {
                Intent intent = new Intent(this, VideoFullscreenPlayerActivity.class);
                intent.putExtra("resUrl", currentPlayUrl);
                intent.putExtra("mProgramName", programName);
                intent.putExtra("fResUrl", fluencyUrl);
                intent.putExtra("sResUrl", sdUrl);
                intent.putExtra("hResUrl", highUrl);
                intent.putExtra("cResUrl", superUrl);
                intent.putExtra("offest", position);
                startActivity(intent);
            } else if (videoView != null) {
                //播放量发送
                savePlayRecord(contentId);
                screenShotIv.setVisibility(View.GONE);
                mediaPlayIv.setVisibility(View.GONE);
                videoView.setVisibility(View.VISIBLE);
                videoView.start();
                videoView.getBufferPercentage();
            }
        } else {
            Toast.makeText(this, getString(R.string.video_play_url_error), Toast.LENGTH_SHORT).show();
        }
    }


    /**
     * 剧集列表
     *
     * @param contentId 剧集ID
     * @param columnId  栏目ID
     */
    private void requestEpisodes(String contentId, String columnId) {
        // keys and values are parallel arrays, so the mobile number, contentId and columnid must
        // keep the same order as their names.
        String[] keys = {"mobile", "contentId", "columnid"};
        String[] values = {WOTVApplication.getInstance().getUserInfo().getMobile(), contentId, columnId};
        try {
            httpRequester.request("http://203.0.113.10:8090/wovideo/1.1.2/newseriesView", keys, values, true, new ApiClientCallBack<TeleplayEpisodesResult>() {
                @Override
                public void handleData(boolean isSuccess, String message, TeleplayEpisodesResult responseInfo) {
                    // A failed request or a null result shows a toast. An empty or missing episode
                    // list shows a toast and closes the page.
                    if (isSuccess && responseInfo != null) {
                        List<TeleplayEpisodesItem> episodesList = responseInfo.getSeriesList();
                        if (episodesList != null && episodesList.size() != 0) {
                            String contentPic;
                            List<TeleplayRecommendItem> tempList = new ArrayList<>();
                            // itemIndex is the item's position in the full response list, not in
                            // episodes, which skips items with no picture. The matching episode is
                            // selected and highlighted by that response index.
                            for (TeleplayEpisodesItem item : episodesList) {
                                contentPic = item.getPicPath();
                                // indexOf searches the list for each item, so this loop takes
                                // quadratic time in the number of episodes.
                                item.setItemIndex(episodesList.indexOf(item));
                                if (item.getSeriesId().equals(VideoDetailsTeleplayPartActivityV2.this.contentId)) {
                                    //准备开始播放视频
                                    selectEpisode(item);
                                    episodeAdapter.setSelectItemIndex(item.getItemIndex());
                                    if (episodeAdapter.getCount() <= 0) {
                                        setExpandLayout.setVisibility(View.GONE);
                                    } else {
                                        setExpandLayout.setVisibility(View.VISIBLE);
                                        // Index 8 or higher lies beyond the first grid row of
                                        // eight. episodes is filled later in this same loop, so at
                                        // this point it holds only the matching items that came
                                        // earlier.
                                        if (item.getItemIndex() > 7) {
                                            isExpanded = false;
                                            setExpanded(isExpanded);
                                        } else {
                                            setGridRows(1);
                                        }
                                    }
                                }
                                // Items without a picture are left out of both the recommendation
                                // list and the episode grid.
                                if (!TextUtils.isEmpty(contentPic)) {
                                    item.setTypeId(responseInfo.getPlaytypeId());
                                    tempList.add(new TeleplayRecommendItem(contentPic, item.getEpsiodesOrder(), item.getTitleRight(), item.getSeriesId()));
                                    episodes.add(item);
                                }
                            }

                            // After the loop the grid always ends up collapsed to one row,
                            // whatever was set for the matching episode.
                            setGridRows(1);
                            // Passes the collected items into the list adapter through its
                            // notifyDataSetChanged overload that takes a list.
                            recommendListAdapter.notifyDataSetChanged(tempList);
                            if (episodeAdapter != null) {
                                episodeAdapter.notifyDataSetChanged();
                                setGridRows(1);
                            }
                        } else {
                            Toast.makeText(VideoDetailsTeleplayPartActivityV2.this, getString(R.string.teleplay_episode_empty), Toast.LENGTH_SHORT).show();
                            finish();
                        }
                    } else {
                        Toast.makeText(VideoDetailsTeleplayPartActivityV2.this, "获取详情失败", Toast.LENGTH_SHORT).show();
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 节目切换
     *
     * @param episodesItem
     */
    private void selectEpisode(TeleplayEpisodesItem episodesItem) {
        if (episodesItem != null) {
            programName = episodesItem.getEpsiodesOrder();
            fluencyUrl = episodesItem.getFluencyUrl();
            sdUrl = episodesItem.getSdPlayUrl();
            highUrl = episodesItem.getHplayUrl();
            superUrl = episodesItem.getSuperPlayUrl();
            switch (NetworkUtils.getNetworkType(this)) {
                case 1:
                    currentPlayUrl = highUrl;  //高清优先
                    playTypeTv.setText(getString(R.string.video_play_type_high));
                    break;
                case 2:
                    currentPlayUrl = fluencyUrl;  //流畅优先
                    playTypeTv.setText(getString(R.string.video_play_type_fluency));
                    break;
                case 3:
                    currentPlayUrl = sdUrl;  //标清优先
                    playTypeTv.setText(getString(R.string.video_play_type_sd));
                    break;
                case 4:
                    currentPlayUrl = highUrl;  //高清优先
                    playTypeTv.setText(getString(R.string.video_play_type_high));
                    break;
                default:
                    currentPlayUrl = sdUrl;  //标清优先
                    break;
            }

            // 首选地址为空时，按清晰度从高到低选取可用地址
            if (TextUtils.isEmpty(currentPlayUrl)) {
                if (!TextUtils.isEmpty(superUrl)) {
                    currentPlayUrl = superUrl;
                } else if (!TextUtils.isEmpty(highUrl)) {
                    currentPlayUrl = highUrl;
                } else if (!TextUtils.isEmpty(sdUrl)) {
                    currentPlayUrl = sdUrl;
                } else if (!TextUtils.isEmpty(fluencyUrl)) {
                    currentPlayUrl = fluencyUrl;
                }
            }

            // The play button is shown only when some URL is loaded into the player; with all four
            // empty it stays hidden.
            if (!TextUtils.isEmpty(currentPlayUrl)) {
                mediaPlayIv.setVisibility(View.VISIBLE);
                setupVideoSource(currentPlayUrl, programName);
            } else {
                mediaPlayIv.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Collapsing to one row is skipped while episodes is empty, and then isExpanded keeps its old
     * value. Expanding uses the ceiling of size / 8: 20 episodes gives 20 % 8 = 4, so 20 / 8 + 1 =
     * 3 rows, and 16 episodes gives exactly 2.
     */
    private void setExpanded(boolean expanded) {
        if (!expanded) {
            //收起
            if (episodes.size() != 0) {
                setGridRows(1);
                isExpanded = expanded;
            }
        } else {
            //展开
            if (episodes.size() % 8 == 0) {
                setGridRows(episodes.size() / 8);
            } else {
                setGridRows(episodes.size() / 8 + 1);
            }
            isExpanded = expanded;
        }
    }

    /**
     * Zero or negative row counts change nothing. With one row and more than eight episodes the
     * expand label is shown, because some episodes are hidden.
     */
    private void setGridRows(int rows) {
        if (rows > 0) {
            if (rows == 1 && episodes.size() > 8) {
                setExpandTv.setVisibility(View.VISIBLE);
            } else {
                setExpandTv.setVisibility(View.GONE);
            }
            // Height is rows times the item height plus spacing between rows only. For example,
            // with a 100px item and 10px spacing, 3 rows give 300 + 2 × 10 = 320px.
            int itemHeight = getResources().getDimensionPixelSize(R.dimen.gridview_item_height) * rows;
            // The height is written onto the grid's current params object without calling
            // setLayoutParams again.
            RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) setGridView.getLayoutParams();
            lp.height = itemHeight + (rows - 1) * getResources().getDimensionPixelSize(R.dimen.gridview_vertical_spacing);

        }
    }


    /**
     * 播放次数统计
     */
    private void savePlayRecord(final String contentId) {
        // Sends the user ID, the fixed video type "01", the content ID and the column ID. The
        // response is ignored and request errors are only logged, so a failed report never blocks
        // playback.
        if (!TextUtils.isEmpty(WOTVApplication.getInstance().getUserInfo().getUserId()) && !TextUtils.isEmpty(contentId)) {  //已登录用户且contentId不为空，才上报播放记录
            String[] keys = {"userId", "videoType", "contentId", "columnid"};
            String[] values = {WOTVApplication.getInstance().getUserInfo().getUserId(), "01", contentId, columnId};
            try {
                httpRequester.request("http://203.0.113.10:8090/wovideo/1.1.3/savePlayRecords", keys, values, true, new ApiClientCallBack<BaseResult>() {
                    @Override
                    public void handleData(boolean isSuccess, String hintMsg, BaseResult json) {
                    }
                });
            } catch (Exception e) {
                AppLogger.getInstance().logException(TAG, e);
            }
        }
    }

    /**
     * 提示使用移动网络
     */
    private void showMobileDataDialog() {
        //判断Wifi是否打开
        if (!NetworkUtils.isWifiConnected(getApplicationContext())) {
            // Created once and reused on later calls; the isShowing check stops the same dialog
            // from being shown twice.
            if (wifiDialog == null) {
                wifiDialog = new AlertView("温馨提示",
                        "当前正在使用手机网络，建议开启WIFI", "取消",
                        new String[]{"开启"}, null, this,
                        AlertView.Style.Alert, new OnItemClickListener() {
                    @Override
                    public void onItemClick(Object o, int position) {
                        // Position 0 opens the system Wi-Fi settings screen; any other position
                        // does nothing.
                        switch (position) {
                            case 0:
                                startActivity(new Intent(Settings.ACTION_WIFI_SETTINGS));
                                break;
                            default:
                                break;
                        }
                    }
                });
            }
            if (!wifiDialog.isShowing()) {
                wifiDialog.show();
            }
        }
    }

    /**
     * Loads the URL into the player and sets up the control bar. Each quality button is shown only
     * when its URL is non-empty. The play index and label follow whichever URL equals url, checked
     * in SD, high, super order: 0 for SD, 1 for high, 2 for super. A fluency URL matches none of
     * them, so the index and label stay as they were.
     */
    private void setupVideoSource(String url, String programName) {
        if (!TextUtils.isEmpty(url) && videoView != null) {
            // Turns off release when the view detaches, so the player survives layout changes;
            // onDestroy releases it explicitly.
            videoView.setReleaseOnDetachFromWindow(false);
            videoView.setOnPreparedListener(new OnPreparedListener() {
                @Override
                public void onPrepared() {
                }
            });
            videoView.setVideoURI(Uri.parse(url));
            videoView.getVideoControls().setTitle(programName);
            videoView.getVideoControls().setBackButtonVisiable(true);
            videoView.getVideoControls().setLockButtonVisiable(true);
            videoView.getVideoControls().setExpandButtonVisiable(true);
            if (!TextUtils.isEmpty(sdUrl)) {
                videoView.getVideoControls().setStandradButtonVisiable(true);
            }
            if (!TextUtils.isEmpty(highUrl)) {
                videoView.getVideoControls().setHighButtonVisiable(true);
            }
            if (!TextUtils.isEmpty(superUrl)) {
                videoView.getVideoControls().setSuperButtonVisiable(true);
            }
            if (url.equals(sdUrl)) {
                videoView.getVideoControls().setPlayIndex(0);
                playTypeTv.setText(getString(R.string.video_play_type_sd));
            } else if (url.equals(highUrl)) {
                videoView.getVideoControls().setPlayIndex(1);
                playTypeTv.setText(getString(R.string.video_play_type_high));
            } else if (url.equals(superUrl)) {
                videoView.getVideoControls().setPlayIndex(2);
                playTypeTv.setText(getString(R.string.video_play_type_super));
            }
        }
    }

    private void bindPlayerListeners() {
        // Errors and completion only show a toast and do not advance to the next episode.
        videoView.setOnErrorListener(new OnErrorListener() {
            @Override
            public boolean onError(Exception e) {
                Toast.makeText(VideoDetailsTeleplayPartActivityV2.this, "播放失败", Toast.LENGTH_SHORT).show();
                return false;
            }
        });

        videoView.setOnCompletionListener(new OnCompletionListener() {
            @Override
            public void onCompletion() {
                Toast.makeText(VideoDetailsTeleplayPartActivityV2.this, "播放完成", Toast.LENGTH_SHORT).show();
            }
        });

        videoView.setOnBufferUpdateListener(new OnBufferUpdateListener() {
            @Override
            public void onBufferingUpdate(int percent) {
            }
        });

        videoView.getVideoControls().setButtonListener(new VideoControls.ButtonListener() {
            @Override
            public boolean onPlayPauseClicked() {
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

            // Each quality button replaces currentPlayUrl even when the new URL is empty, but
            // reloads and restarts the player only when it is not. Playback restarts from the new
            // source's beginning, since no position is carried over.
            @Override
            public boolean onStandradClicked() {
                currentPlayUrl = sdUrl;
                if (!TextUtils.isEmpty(currentPlayUrl)) {
                    setupVideoSource(currentPlayUrl, programName);
                    videoView.start();
                }
                return false;
            }

            @Override
            public boolean onHighClicked() {
                currentPlayUrl = highUrl;
                if (!TextUtils.isEmpty(currentPlayUrl)) {
                    setupVideoSource(currentPlayUrl, programName);
                    videoView.start();
                }
                return false;
            }

            @Override
            public boolean onSuperClicked() {
                currentPlayUrl = superUrl;
                if (!TextUtils.isEmpty(currentPlayUrl)) {
                    setupVideoSource(currentPlayUrl, programName);
                    videoView.start();
                }
                return false;
            }

            // Pauses before finishing so audio stops at once instead of waiting for onDestroy.
            @Override
            public boolean onBackClicked() {
                if (videoView.isPlaying()) {
                    videoView.pause();
                }
                finish();
                return false;
            }

            @Override
            public boolean onLockedClicked(boolean isLocked) {
                return false;
            }

            // Passes the current inline position so the fullscreen activity can continue from
            // there; the inline player keeps running until onPause pauses it.
            @Override
            public boolean onExpandClicked() {
                startPlayback(true, videoView.getCurrentPosition());
                return true;
            }

            @Override
            public void onPlayStateChanged(String osc, int state) {

            }
        });

        videoView.getVideoControls().setVisibilityListener(new VideoControls.VisibilityListener() {
            @Override
            public void onControlsVisibilityChange(boolean value) {

            }

            // Closing the controls also hides the three quality sub-layouts, so a half-open
            // quality menu does not stay on screen.
            @Override
            public void onDismiss(View view) {
                //隐藏标清、高清布局
                videoView.getVideoControls().hideStandradLayout();
                videoView.getVideoControls().hideHighLayout();
                videoView.getVideoControls().hideSuperLayout();
            }
        });
    }

    /**
     * When either the poster or the play button is hidden, as after inline or fullscreen playback,
     * both are shown again and the player is hidden, so the page comes back in its poster state. A
     * countdown stopped by onPause continues one second later from the current countdown value.
     */
    @Override
    protected void onResume() {
        super.onResume();
        if (screenShotIv.getVisibility() == View.GONE || mediaPlayIv.getVisibility() == View.GONE) {
            mediaPlayIv.setVisibility(View.VISIBLE);
            screenShotIv.setVisibility(View.VISIBLE);
            videoView.setVisibility(View.GONE);
        }
        if (countdownPaused) {
            countdownPaused = false;
            handler.sendEmptyMessageDelayed(msgStart, 1000);
        }
    }

    /**
     * Releases the player and drops the animations, clearing them from the views first so they do
     * not keep running.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        videoView.release();
        videoView.destroyDrawingCache();
        videoView = null;
        startBgImage.clearAnimation();
        startLogoImage.clearAnimation();
        scaleAnimation = null;
        alphaAnimation = null;
    }

    /**
     * Pauses playback when the activity is no longer visible and records that it was playing.
     */
    @Override
    protected void onStop() {
        super.onStop();
        if (videoView.isPlaying()) {
            wasPlayingOnStop = true;
            videoView.pause();
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        if (wasPlayingOnStop) {
            videoView.start();
            wasPlayingOnStop = false;
        }
    }

    /**
     * Removing messages clears both msgStart and msgStop, so the flag is set whenever either was
     * pending, including a finished countdown whose start message had not yet run.
     */
    @Override
    protected void onPause() {
        super.onPause();
        if (handler.hasMessages(msgStart) || handler.hasMessages(msgStop)) {
            handler.removeCallbacksAndMessages(null);
            countdownPaused = true;
        }
        videoView.pause();
    }

    /**
     * Click target for a back control, presumably set from the layout XML; it only closes the
     * page.
     */
    public void pageBack(View view) {
        finish();
    }
}
