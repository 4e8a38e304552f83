/*
 * Plays a video full screen in landscape. It reads up to four quality URLs, a default URL, a start
 * offset and live/theatre flags from the launching Intent, and loads the default URL into
 * EMVideoView. A splash with animations and a 3-2-1 countdown runs first; then mHandler hides the
 * splash and starts playback. For live streams it downloads the HLS master playlist, drops
 * variants above a bandwidth cap, sorts the rest by bandwidth and fills the quality slots from
 * them. initLiveList builds the drawer list from whichever URLs are set, and tapping an entry
 * reloads the player at the current position. The countdown state is shared by mHandler, onPause
 * and onResume, so leaving the screen freezes the countdown and returning continues it.
 */
package com.unicom.wotv.controller;

import android.graphics.drawable.AnimationDrawable;
import android.media.MediaPlayer;
import android.net.TrafficStats;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.widget.DrawerLayout;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.devbrackets.android.exomedia.EMVideoView;
import com.devbrackets.android.exomedia.listener.EMVideoViewControlsCallback;
import com.devbrackets.android.exomedia.listener.ExoPlayerListener;
import com.devbrackets.android.exomedia.util.EMEventBus;
import com.devbrackets.android.exomedia.util.MediaUtil;
import com.unicom.wotv.R;
import com.unicom.wotv.adapter.VideoLiveAdapter;
import com.unicom.wotv.base.WOTVBaseActivity;
import com.unicom.wotv.bean.MultiSource;
import com.unicom.wotv.network.HttpUtils;
import com.unicom.wotv.utils.CrashHandler;
import com.unicom.wotv.utils.StorageManageUtils;
import com.unicom.wotv.utils.Util;
import com.unicom.wotv.utils.WOLog;
import com.zhy.http.okhttp.callback.FileCallBack;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;
import java.util.TreeMap;

import okhttp3.Call;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

/****
 * 视频横屏播放器
 *
 */

@ContentView(R.layout.activity_video_horizon_player)
public class VideoHorizonPlayerActivity extends WOTVBaseActivity {
    private static final String TAG = VideoHorizonPlayerActivity.class.getSimpleName();

    @ViewInject(R.id.video_horizon_player_view)
    private EMVideoView mEMVideoView;//播放器
    @ViewInject(R.id.video_horizon_player_top_menu_view)
    private View menuView;//播放菜单
    @ViewInject(R.id.video_horizon_player_top_layout)
    private View mTopLayout;//头部布局
    @ViewInject(R.id.video_palyer_live_drawerlayout)
    private DrawerLayout mDrawerLayout;//直播列表
    @ViewInject(R.id.video_palyer_live_list)
    private ListView mListView;//清晰度选项列表
    @ViewInject(R.id.video_horizon_player_top_video_name_iv)
    private TextView mNameView;//节目名称
    @ViewInject(R.id.video_horizon_player_logo_iv)
    private View mWotvLogo;//wotv logo


    /**
     * The splash shown during the countdown; START_PLAY hides it.
     */
    @ViewInject(R.id.video_details_start_ad_layout)
    private View mPlayADLayout;//播放广告布局
    @ViewInject(R.id.video_details_start_bg_iv)
    private ImageView mPlayBackgroundIv;//开屏背景图
    @ViewInject(R.id.video_details_start_logo_iv)
    private ImageView mPlayLogoIv;//开屏logo图
    @ViewInject(R.id.video_details_show_down_tv)
    private TextView mShowDownTv;//倒计时数字


    private String fResUrl;//流畅源播放链接
    private String fResName;//流畅源播放名称
    private String sResUrl;//标清源播放链接
    private String sResName;//标清源播放名称
    private String hResUrl;//高清源播放链接
    private String hResName;//高清源播放名称
    private String cResUrl;//超清源播放链接
    private String cResName;//超清源播放名称

    private String playUrl;//默认播放地址
    boolean isSopcast = false;//是否是直播
    boolean isTheatre = false;//是否是剧院模式
    private VideoLiveAdapter mLiveAdapter;//视频源adapter
    private String mProgramName;//节目名称
    private boolean mMenuStatus = false;//直播菜单状态

    /**
     * Holds a position in milliseconds, as passed to seekTo. It is set from the "offest" Intent
     * extra and overwritten with the current position whenever the user switches source, so the
     * new source resumes at the same point.
     */
    private long mVideoOffest;//回看活着点播跳出视频的起播点

    private long mDuration;//节目时间长度

    /**
     * This is true only when a positive offset arrives. The player listener then seeks once on the
     * first ready state and clears the flag, so later state changes don't jump back.
     */
    private boolean isSeekTo = false;//当前节目是否直接播放到指定位置

    private Animation mScaleAnimation, mAlphaAnimation;//视频广告动画

    /**
     * It starts at 4 because SHOW_DOWN decrements before it displays anything. The digits 3, 2 and
     * 1 therefore appear one second apart, and the fourth message, at 0, starts playback.
     */
    private int count = 4;//倒计时
    private final int SHOW_DOWN = 1;//更新倒计时
    private final int START_PLAY = 2;//开始播放
    private boolean mCountdownPaused = false;//暂停时倒计时是否在进行
    private final int UPDATE_BUFFER_STATUS = 3;//更新面板缓存状态

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);//设置播放是屏幕高亮
        initView();
    }

    /**
     * Bound by xUtils to the retry text in the fault layout; tapping it closes the player.
     */
    @Event(value = {R.id.fault_layout_retry_tv}, type = View.OnClickListener.class)
    private void pageBack(View view) {
        finish();
    }

    private void initView() {
        // The Intent keys must match what the launching screen puts in; a missing key leaves the
        // field null, and the empty checks below skip it.
        fResUrl = getIntent().getStringExtra("fResUrl");
        sResUrl = getIntent().getStringExtra("sResUrl");
        cResUrl = getIntent().getStringExtra("cResUrl");
        hResUrl = getIntent().getStringExtra("hResUrl");
        playUrl = getIntent().getStringExtra("resUrl");
        isSopcast = getIntent().getBooleanExtra("isSopcast", false);
        isTheatre = getIntent().getBooleanExtra("isTheatre", false);
        mProgramName = getIntent().getStringExtra("mProgramName");
        mVideoOffest = getIntent().getLongExtra("offest", 0L);
        mDuration = getIntent().getLongExtra("duration", 0L);

        if (!TextUtils.isEmpty(playUrl)) {
            // This only loads the URI; playback starts when the countdown posts START_PLAY. The
            // seek flag is set after this call but is read only in the player's state callback.
            setupVideoView(playUrl, false);
            if (mVideoOffest > 0) isSeekTo = true;
            else isSeekTo = false;
            startAd();
            // The first tick is sent with no delay, so "3" appears at once.
            mHandler.sendEmptyMessage(SHOW_DOWN);
        } else {
            Toast.makeText(this, "无效的播放地址", Toast.LENGTH_SHORT).show();
            finish();
        }
        if (!TextUtils.isEmpty(mProgramName))
            mNameView.setText(mProgramName);

        // For a live stream the quality list is built only after the playlist download succeeds or
        // fails, because the parse fills sResUrl, hResUrl and cResUrl. Otherwise names are given
        // only to URLs that are present, and the list is built at once.
        if (isSopcast) {
            downloadFile(playUrl);
        } else {
            if (!TextUtils.isEmpty(fResUrl)) fResName = "流畅源";
            if (!TextUtils.isEmpty(sResUrl)) sResName = "标清源";
            if (!TextUtils.isEmpty(hResUrl)) hResName = "高清源";
            if (!TextUtils.isEmpty(cResUrl)) cResName = "超清源";
            initLiveList();
        }
    }

    /**
     * 下载直播的m3u8 文件
     */
    private void downloadFile(final String url) {
        // Each download gets a timestamp file name, so downloads don't overwrite each other; the
        // file is deleted after a successful parse.
        String mSaveLogPath = StorageManageUtils.getFileFolder("file");
        String mFileName = System.currentTimeMillis() + "";

        new HttpUtils<File>(this).downloadFile(url, new FileCallBack(mSaveLogPath, mFileName) {

            @Override
            public void onError(Call call, Exception e) {
                // Even on failure the list is still built, so any quality URLs from the Intent
                // stay selectable.
                Toast.makeText(VideoHorizonPlayerActivity.this, "直播源列表获取失败", Toast.LENGTH_SHORT).show();
                initLiveList();
            }

            @Override
            public void onResponse(File response) {
                if (response != null && response.exists()) {
                    InputStream instream = null;
                    try {
                        instream = new FileInputStream(response);
                        BufferedReader buffreader = new BufferedReader(new InputStreamReader(instream));
                        String line;
                        Long mBandWidth = null;
                        boolean skipTemp = false;
                        Map<Long, String> tempMap = new HashMap<Long, String>();
                        while ((line = buffreader.readLine()) != null) {
                            if (line.startsWith("#")) {
                                // Only tag lines are scanned, and temp > 0 needs some text, such
                                // as the stream-info tag name, before "BANDWIDTH=".
                                int temp = line.indexOf("BANDWIDTH=");
                                // The value runs from "BANDWIDTH=" to the next comma or the end
                                // of the line, and is then checked by Util.isNumBerStr.
                                if (temp > 0 && line.length() > temp + "BANDWIDTH=".length()) {
                                    String bandWidth = line.substring(temp + "BANDWIDTH=".length());
                                    int end = bandWidth.indexOf(',');
                                    if (end >= 0) bandWidth = bandWidth.substring(0, end);
                                    WOLog.e("sopcast", "sopcast bandwidth:" + bandWidth);
                                    if (Util.isNumBerStr(bandWidth)) {
                                        mBandWidth = new Long(bandWidth);
                                        // Variants above 2048 KB-units are skipped. For example,
                                        // 3000000 / 1024 = 2929 exceeds 2048, so the next URL is
                                        // dropped, while 1500000 / 1024 = 1464 is kept.
                                        if ((mBandWidth / 1024) > (1024 * 2)) {
                                            skipTemp = true;
                                        }
                                    }
                                }
                            } else {
                                if (line.length() > 0 && line.startsWith("http://")) {
                                    // A skip flag swallows exactly one URL and is then cleared.
                                    if (skipTemp) {
                                        skipTemp = false;
                                        continue;
                                    }
                                    WOLog.e("sopcast", "sopcast path:" + line);
                                    // The URL is paired with the most recent bandwidth tag.
                                    // Resetting the bandwidth to 0 stops a following URL that has
                                    // no tag of its own from being stored. If two variants share a
                                    // bandwidth, the later one replaces the earlier in the map.
                                    if (mBandWidth != null && mBandWidth > 0) {
                                        tempMap.put(mBandWidth, line);
                                        mBandWidth = 0L;
                                    }
                                }
                            }
                        }
                        instream.close();

                        // Sorting yields ascending bandwidth, so slot 0 is the lowest bitrate.
                        tempMap = sortMapByKey(tempMap);

                        int i = 0;
                        for (Map.Entry<Long, String> entry : tempMap.entrySet()) {
                            WOLog.e("sopcast", "排序 bandwidth:" + entry.getKey());
                            WOLog.e("sopcast", "排序 path:" + entry.getValue());

                            // Only the three lowest-bandwidth variants are used, and any further
                            // entries are ignored. With fewer than three, playUrl stays the master
                            // playlist and the player is not restarted here. With three, the
                            // highest one becomes playUrl and playback starts at once, whether or
                            // not the countdown has finished.
                            switch (i) {
                                case 0:
                                    sResUrl = entry.getValue();
                                    sResName = "标清";
                                    break;
                                case 1:
                                    hResUrl = entry.getValue();
                                    hResName = "高清";
                                    break;
                                case 2:
                                    cResUrl = entry.getValue();
                                    playUrl = entry.getValue();
                                    cResName = "超清";
                                    if (mEMVideoView != null) {
                                        mEMVideoView.setVideoURI(Uri.parse(playUrl), MediaUtil.MediaType.HLS);
                                        mEMVideoView.start();
                                    }
                                    break;
                            }
                            i++;
                        }

                        // The list is built only after the slots are filled, so the adapter sees
                        // the parsed URLs and the current playUrl.
                        initLiveList();
                        response.delete();
                    } catch (Exception e) {
                        e.printStackTrace();
                        initLiveList();
                    } finally {
                        if (instream != null) {
                            try {
                                instream.close();
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }
                }
            }

            @Override
            public void inProgress(float progress, long total) {

            }
        }
        );

    }

    /**
     * 使用 Map按key进行排序
     */
    private Map<Long, String> sortMapByKey(Map<Long, String> map) {
        // For null input it returns null. Otherwise it returns a new TreeMap ordered by
        // MapKeyComparator, so iteration runs from the smallest key to the largest.
        if (map == null) {
            return null;
        }

        Map<Long, String> sortMap = new TreeMap<Long, String>(
                new MapKeyComparator());

        sortMap.putAll(map);

        return sortMap;
    }

    /**
     * Orders Long keys ascending. It uses > and < rather than subtraction, which avoids the
     * overflow that casting a long difference to int could cause.
     */
    class MapKeyComparator implements Comparator<Long> {

        @Override
        public int compare(Long key1, Long key2) {

            if (key1 > key2) {
                return 1;
            } else if (key1 < key2) {
                return -1;
            }

            return 0;
        }
    }

    /**
     * 获取当前手机接收数据包
     */
    public long getTotalRxBytes() {

        // It converts the device-wide received byte count to KB, or gives 0 when the platform
        // reports UNSUPPORTED. For example, 5242880 bytes gives 5120 KB.
        long kb = TrafficStats.getTotalRxBytes() == TrafficStats.UNSUPPORTED ? 0 : (TrafficStats.getTotalRxBytes() / 1024);//转为KB

        // A positive reading is returned relative to the mTotalData baseline; a zero reading is
        // returned as is.
        if (kb > 0)
            return kb - mTotalData;
        else
            return kb;
    }


    private Timer mTimer;//监听手机波特率
    private TimerTask mTimerTask;
    private long mTotalData = 0;//当前总波特率
    /**
     * The interval is in milliseconds, so the task fires once a second.
     */
    private static final int PERIOD = 1 * 1000;//获取时间间隔

    /**
     * 定时获取手机流量状态
     */
    private void initTimer() {
        // A cancelled Timer or TimerTask can't be scheduled again, which is why stopTimer nulls
        // both fields. The next call then builds fresh ones.
        if (mTimer == null) {
            mTimer = new Timer();
        }
        if (mTimerTask == null) {
            mTimerTask = new TimerTask() {
                @Override
                public void run() {
                    // The task runs on the Timer thread, so it only posts a message and leaves the
                    // work to the main-thread handler.
                    mHandler.sendEmptyMessage(UPDATE_BUFFER_STATUS);
                }
            };
        }
        mTimer.schedule(mTimerTask, 0, PERIOD);
    }

    /**
     * initTimer always creates the timer and the task together, so the task is non-null here
     * whenever the timer is.
     */
    private void stopTimer() {
        if (mTimer != null) {
            mTimer.cancel();
            mTimer = null;
            mTimerTask.cancel();
            mTimerTask = null;
        }
    }

    /**
     * The adapter is given this same list, so a row position indexes straight into it. Entries are
     * appended in the order fluent, standard, high, ultra.
     */
    List<MultiSource> mDataList = new ArrayList<>();//視頻源數據列表

    /**
     * 初始化直播列表
     */
    private void initLiveList() {
        // Null or empty URLs are skipped, so the list holds only playable sources.
        int size = 0;//视频源数量
        if (!TextUtils.isEmpty(fResUrl)) {
            MultiSource source = new MultiSource();
            source.setSourceName(fResName);
            source.setSourceLink(fResUrl);
            mDataList.add(source);
            size++;
        }
        if (!TextUtils.isEmpty(sResUrl)) {
            MultiSource source = new MultiSource();
            source.setSourceName(sResName);
            source.setSourceLink(sResUrl);
            mDataList.add(source);
            size++;
        }
        if (!TextUtils.isEmpty(hResUrl)) {
            MultiSource source = new MultiSource();
            source.setSourceName(hResName);
            source.setSourceLink(hResUrl);
            mDataList.add(source);
            size++;
        }
        if (!TextUtils.isEmpty(cResUrl)) {
            MultiSource source = new MultiSource();
            source.setSourceName(cResName);
            source.setSourceLink(cResUrl);
            mDataList.add(source);
            size++;
        }
        // With zero or one source there is nothing to switch to, so the drawer button is hidden.
        if (size <= 1)
            menuView.setVisibility(View.GONE);//视频源只有一个的时候隐藏菜单
        else
            menuView.setVisibility(View.VISIBLE);
        //初始化adapter
        mLiveAdapter = new VideoLiveAdapter(this, mDataList);
        // The adapter gets the current link so it can mark the row that is playing.
        mLiveAdapter.setCurPlayLink(playUrl);
        mListView.setAdapter(mLiveAdapter);
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Tapping the source already playing does not reload; it only closes the drawer.
                if (!TextUtils.isEmpty(mDataList.get(position).getSourceLink()) && !mDataList.get(position).getSourceLink().equals(playUrl)) {
                    playUrl = mDataList.get(position).getSourceLink();
                    // The position is captured before the new URI replaces the stream, so the new
                    // quality resumes where the old one was. This call passes no media type,
                    // unlike setupVideoView.
                    mVideoOffest = mEMVideoView.getCurrentPosition();
                    mEMVideoView.setVideoURI(Uri.parse(playUrl));
                    mEMVideoView.seekTo((int) mVideoOffest);
                }
                if (mMenuStatus) {
                    mDrawerLayout.closeDrawers();
                    mMenuStatus = false;
                }
                mLiveAdapter.setCurPlayLink(playUrl);
                mLiveAdapter.notifyDataSetChanged();
            }
        });
        menuView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // mMenuStatus tracks the drawer, so this button toggles it open and closed; other
                // paths that close the drawer also reset the flag.
                if (!mMenuStatus) {
                    mDrawerLayout.openDrawer(Gravity.RIGHT);
                    mMenuStatus = true;
                } else {
                    mDrawerLayout.closeDrawers();
                    mMenuStatus = false;
                }
            }
        });
    }

    /**
     * 初始化播放器
     */
    private void setupVideoView(final String playUrl, boolean localFile) {
        // When localFile is true, no URI is set and only listeners and controls are configured.
        if (!localFile) {
            // Live streams are always treated as HLS. Other URLs are typed by a bare suffix:
            // "…/index.m3u8" is HLS, "…/a.ts" is TS, and a URL with a query string after the
            // extension uses the default call.
            if (isSopcast) {
                mEMVideoView.setVideoURI(Uri.parse(playUrl), MediaUtil.MediaType.HLS);
            } else {
                if (playUrl.endsWith("ts")) {
                    mEMVideoView.setVideoURI(Uri.parse(playUrl), MediaUtil.MediaType.TS);
                } else if (playUrl.endsWith("m3u8")) {
                    mEMVideoView.setVideoURI(Uri.parse(playUrl), MediaUtil.MediaType.HLS);
                } else {
                    mEMVideoView.setVideoURI(Uri.parse(playUrl));
                }
            }
        }

        mEMVideoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
            }
        });
        // The default controls must be enabled before getDefaultControls is read below.
        mEMVideoView.setDefaultControlsEnabled(true);
        if (mEMVideoView.getDefaultControls() != null) {//设置进度条样式
            if (mEMVideoView.getDefaultControls().getProgressView() != null) {
                mEMVideoView.getDefaultControls().getProgressView().setVisibility(View.GONE);
            }
            if (mEMVideoView.getDefaultControls().getProgressImageView() != null) {
                mEMVideoView.getDefaultControls().getProgressImageView().setVisibility(View.VISIBLE);//progressImageView使用
                mEMVideoView.getDefaultControls().getProgressImageView().setImageResource(R.anim.video_loading_anim);
                // The cast holds only if video_loading_anim is an animation-list drawable; the
                // frame animation has to be started explicitly.
                AnimationDrawable animationDrawable = (AnimationDrawable) mEMVideoView.getDefaultControls().getProgressImageView().getDrawable();
                animationDrawable.start();
            }
        }
        mEMVideoView.setPlayPauseImages(R.drawable.video_player_play, R.drawable.video_player_pasue);//设置播放暂停按钮样式
        mEMVideoView.setNextButtonEnabled(true);
        // The player is not released when the view detaches, so onDestroy releases it explicitly.
        mEMVideoView.setReleaseOnDetachFromWindow(false);
        mEMVideoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {

            @Override
            public void onCompletion(MediaPlayer mp) {
                Toast.makeText(VideoHorizonPlayerActivity.this, "播放结束", Toast.LENGTH_SHORT).show();
            }
        });
        /**给播放器添加一个状态监听器**/
        mEMVideoView.addExoPlayerListener(new ExoPlayerListener() {
            @Override
            public void onStateChanged(boolean playWhenReady, int playbackState) {
                if (playWhenReady) {
                    // The seek waits until the player is ready to play and runs once, so a stream
                    // restores the requested offset after the countdown starts it.
                    if (isSeekTo) {
                        WOLog.e(TAG, "快进 :" + playWhenReady);
                        mEMVideoView.seekTo((int) mVideoOffest);
                        isSeekTo = false;
                    }
                }
            }

            @Override
            public void onError(Exception e) {
                // Playback errors are only written to the crash log; no message is shown to the
                // user.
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
        // A bus whose post does nothing is installed, so events the view posts are dropped.
        mEMVideoView.setBus(new EMEventBus() {
            @Override
            public void post(Object event) {
            }
        });


        //设置视频播放控制器的监听器，返回播放界面手动收拾事件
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
                // The top bar follows the controls. In theatre mode the logo does the opposite,
                // visible only while the controls are hidden.
                if (mTopLayout.getVisibility() != View.VISIBLE) {
                    mTopLayout.setVisibility(View.VISIBLE);
                }
                if (isTheatre) {
                    if (mWotvLogo.getVisibility() != View.GONE) {
                        mWotvLogo.setVisibility(View.GONE);
                    }
                }
                return false;
            }

            @Override
            public boolean onControlsHidden() {
                WOLog.e(TAG, "onControlsHidden");
                if (mTopLayout.getVisibility() != View.GONE) {
                    mTopLayout.setVisibility(View.GONE);
                }
                if (isTheatre) {
                    if (mWotvLogo.getVisibility() != View.VISIBLE) {
                        mWotvLogo.setVisibility(View.VISIBLE);
                    }
                }
                // Hiding the controls also closes the source drawer and resets its flag, so the
                // toggle stays in step.
                if (mMenuStatus) {
                    mDrawerLayout.closeDrawers();
                    mMenuStatus = false;
                }
                return false;
            }

            @Override
            public boolean onFullSrceenClicked() {
                return false;
            }
        });

    }

    /**
     * 开始播放广告
     */
    private void startAd() {
        // Animations are built once and reused on later calls.
        if (mScaleAnimation == null) {
            // With no pivot given, the scale grows from the top-left corner. With a repeat count
            // of 0, the reverse mode has no effect and each animation plays once.
            mScaleAnimation = new ScaleAnimation(1f, 1.05f, 1f, 1.05f);
            mScaleAnimation.setRepeatCount(0);
            mScaleAnimation.setRepeatMode(Animation.REVERSE);
            mScaleAnimation.setDuration(3000);
            // With fill-after off, both views return to their original scale and alpha when their
            // animations end.
            mScaleAnimation.setFillAfter(false);
        }
        mPlayBackgroundIv.startAnimation(mScaleAnimation);

        if (mAlphaAnimation == null) {
            mAlphaAnimation = new AlphaAnimation(0f, 1f);
            mAlphaAnimation.setDuration(2500);
            mAlphaAnimation.setRepeatCount(0);
            mAlphaAnimation.setRepeatMode(Animation.REVERSE);
            mAlphaAnimation.setFillAfter(false);
        }
        mPlayLogoIv.startAnimation(mAlphaAnimation);
    }


    /**
     * This handler runs on the main thread, so it can update views. SHOW_DOWN re-posts itself
     * every second until count reaches 0, then posts START_PLAY.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case SHOW_DOWN:
                    count--;
                    // The check is <= 0, not == 0. A resume after START_PLAY was queued sends
                    // SHOW_DOWN again, and the count then drops to -1 and still starts playback.
                    if (count <= 0) {
                        mHandler.sendEmptyMessage(START_PLAY);
                    } else {
                        mShowDownTv.setText(count + "");
                        mHandler.sendEmptyMessageDelayed(SHOW_DOWN, 1000);
                    }
                    break;
                case START_PLAY:
                    mPlayADLayout.setVisibility(View.GONE);
                    // The null check covers a START_PLAY message handled after onDestroy has
                    // cleared the player field.
                    if (mEMVideoView != null) mEMVideoView.start();
                    break;
            }
        }
    };


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releasing here is required because release on detach was turned off in setupVideoView.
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
        // removeCallbacksAndMessages(null) clears every pending message, not just the countdown
        // ones. The flag is set only when a countdown step was actually pending.
        if (mHandler.hasMessages(SHOW_DOWN) || mHandler.hasMessages(START_PLAY)) {
            mHandler.removeCallbacksAndMessages(null);
            mCountdownPaused = true;
        }
        mEMVideoView.pause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (mCountdownPaused) {
            mCountdownPaused = false;
            // The countdown continues from the saved count after one second. The player is not
            // restarted here once the countdown has already finished.
            mHandler.sendEmptyMessageDelayed(SHOW_DOWN, 1000);
        }
    }
}
