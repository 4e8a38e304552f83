package com.unicom.wotv.controller.main;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.IntRange;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.DecelerateInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.bigkoo.alertview.OnItemClickListener;
import com.cjj.MaterialRefreshLayout;
import com.devbrackets.android.exomedia.listener.VideoControlsSeekListener;
import com.devbrackets.android.exomedia.listener.VideoControlsVisibilityListener;
import com.devbrackets.android.exomedia.ui.widget.EMVideoView;
import com.huawei.mlab.vmos.NetWorkSpeedUtils;
import com.huawei.mlab.vmos.VMosUtil;
import com.unicom.wotv.R;
import com.unicom.wotv.WOTVApplication;
import com.unicom.wotv.adapter.TvVideoGridAdapter;
import com.unicom.wotv.adapter.TvVideoTimeAdapter;
import com.unicom.wotv.adapter.VideoGridAdapter;
import com.unicom.wotv.adapter.recyclerview.BaseAdapter;
import com.unicom.wotv.base.WOTVBaseFragmentActivityV2;
import com.unicom.wotv.bean.VideoDetailsParams;
import com.unicom.wotv.bean.db.PlayVideoRecord;
import com.unicom.wotv.bean.db.VideoPlayDuration;
import com.unicom.wotv.bean.network.BaseBean;
import com.unicom.wotv.bean.network.OneVideoContent;
import com.unicom.wotv.bean.network.RecommendData;
import com.unicom.wotv.bean.network.TVVideo;
import com.unicom.wotv.bean.network.UserAction;
import com.unicom.wotv.bean.network.VideoDetailsData;
import com.unicom.wotv.cache.DatabaseManager;
import com.unicom.wotv.cache.PlayVideoDao;
import com.unicom.wotv.cache.UserActionUploader;
import com.unicom.wotv.http.HttpRequester;
import com.unicom.wotv.http.callback.BaseBeanCallback;
import com.unicom.wotv.http.callback.VideoDetailsCallback;
import com.unicom.wotv.utils.CrashHandler;
import com.unicom.wotv.utils.DeviceInfoUtils;
import com.unicom.wotv.utils.DimenUtils;
import com.unicom.wotv.utils.ImageLoader;
import com.unicom.wotv.utils.LogUtils;
import com.unicom.wotv.utils.ScreenUtils;
import com.unicom.wotv.view.CustomMaterialRefreshLayout;
import com.unicom.wotv.view.VerticalSwitchTextView;
import com.unicom.wotv.view.VideoDetailScrollView;
import com.unicom.wotv.view.WrapContentRecycleView;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.Request;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

import pl.droidsonroids.gif.GifImageView;

/***
 首映式视频播放页
 ***/
@ContentView(R.layout.activity_today_show_details)
public class VideoDetailsTodayShowPartActivity extends WOTVBaseFragmentActivityV2 implements View.OnClickListener {
    /**
     * Tag handed to the HttpRequester built in initData and to the LogUtils and CrashHandler
     * records this activity writes.
     */
    private String logTag = VideoDetailsTodayShowPartActivity.class.getSimpleName();

    //ScrollView的内容

    @ViewInject(R.id.video_details_content_layout)
    protected LinearLayout contentLayout;
    /**
     * Custom scroll view around the whole page; it reports its scroll offset into scrollDistance,
     * takes setIntercept to decide whether it or its child lists scroll, and gets
     * setDispatch(true) after the player expands and setDispatch(false) after it collapses.
     */
    @ViewInject(R.id.content_scrollview)
    protected VideoDetailScrollView scrollView;           //引入scrollview
    protected ImageView backBtn;                          //返回按钮
    /**
     * Parameters of the video being shown; replaced from the intent in initParams and onNewIntent
     * and partly overwritten by playRecommendVideo, so later reads of cid, column id and column
     * name follow the latest selection.
     */
    protected VideoDetailsParams videoParams;            //视频参数（点播/直播/频道名称/视频类型等）
    protected VideoDetailsData videoDetails;             //视频详情
    /**
     * Per-video record from PlayVideoDao; it stays null until the first loadVideoDetails call
     * assigns it, and the thumbs, collect, episode, pause and playback paths read or write it.
     */
    protected PlayVideoRecord playRecord;                //历史记录
    protected VideoPlayDuration playDuration;            //视频播放时间
    protected OrderDialog orderDialog;                    //订购的对话框
    protected PayOrderController presenter;             //用于发送订购请求的Presenter
    protected UserActionUploader userActionUploader;   //上传用户的习惯
    /**
     * Entries of the current album; the episode row adapter is built on this list, playEpisode
     * indexes into it, and bindEpisodes refills it in place so the adapter keeps seeing the same
     * instance.
     */
    protected ArrayList<OneVideoContent> episodeList;  //视频碟片的列表
    protected TvVideoTimeAdapter horizontalAdapter;     //横向列表的适配器
    /**
     * Items of the first recommendation group; the instance created in initAdapters is the one the
     * horizontal adapter holds and that bindRecommends clears and refills.
     */
    protected ArrayList<TVVideo> recommendVideos;      //推荐视频列表
    /**
     * Stream URL in use; set by choosePlayUrl or by a definition switch to one of the four quality
     * URLs, and read by startPlayback, the player error listener and the vmosUtil calls.
     */
    protected String playUrl;                       //播放地址
    protected String programName;                   //播放视频的名称
    protected View recommendView;
    protected RecyclerView horizontalRecyclerView;  //横向的RecyclerView
    protected EMVideoView videoView;                    //自定义的播放视频的View
    protected TextView recommendTitleTv;
    protected ImageView playIv;    //中间的播放按钮
    protected RecyclerView loveRecyclerView;  //剧集的横向RecyclerView
    protected TextView videoNameTv;
    protected TvVideoGridAdapter gridAdapter;
    /**
     * Visible prefix of allRecommendList shown by the grid adapter; it starts with at most six
     * items and grows by up to six per load-more.
     */
    protected ArrayList<TVVideo> gridVideoList;  //网格的视频列表内容
    protected ArrayList<TVVideo> allRecommendList;  //网格的所有视频列表内容

    private Context activityContext;
    private int playerWidth;
    private int playerHeight;
    private TextView networkTipsTv;
    private View thumbsUpBtn;
    private TextView showDownTv;
    private GifImageView initPlayImg;
    private Animation fadeInAnim;
    private Animation fadeOutAnim;
    private View startAdLayout;
    private View backContentLayout;
    private View titleContentLayout;
    private VMosUtil vmosUtil;
    /**
     * Latest offset reported by the scroll view; setExpandedLayout compares it with
     * backContentHeight to decide whether to scroll to the top first, and animateExpand uses it
     * for the vertical offsets.
     */
    private int scrollDistance;
    private NetWorkSpeedUtils netSpeedUtils;
    private DatabaseManager dbManager;                //数据库操作
    private String currentCid;                         //视频id
    private PlayVideoDao recordDao;                    //数据库操作  cid\columnid
    private PlayUrlLoader playUrlController;
    @ViewInject(R.id.video_brief_container)
    private LinearLayout videoBriefContainer;
    private TextView titleTv;
    private TextView subtitleTv;
    @ViewInject(R.id.refresh_layout)
    private CustomMaterialRefreshLayout refreshLayout;
    private VideoDetailLauncher videoPlayHelper;
    /**
     * True while the player fills the screen; the back button, the back key and the controls' back
     * button collapse the player while this holds and finish the activity only when it is false.
     */
    private boolean isExpanded;
    private TextView thumbsUpNum;
    private View thumbsDownBtn;
    private TextView thumbsDownNum;
    private ImageView thumbsUpIcon;
    private ImageView thumbsDownIcon;
    private View collectBtn;
    private ImageView collectIcon;
    private View playerItemView;
    private RelativeLayout playLayout;
    private View loveVideoLayout;
    private TextView loveTitleTv;
    private VideoGridAdapter recommendAdapter;
    private View horizontalListLayout;
    private TextView horizontalListTitleTv;
    private WrapContentRecycleView gridRecyclerView;
    private ImageView screenShotIv;
    private ImageView logoIv;
    private TextView introTv;
    private TextView timeTv;
    private View recommendContainer;
    private VerticalSwitchTextView introSwitchText;
    private View tagLayout;
    private View orderDialogView;
    private HttpRequester httpClient;
    private ImageView startBgIv;
    private ImageView startLogoIv;
    /**
     * Height of the back-content strip, read on the first setExpandedLayout call, after layout has
     * given the view a size.
     */
    int backContentHeight;
    AudioManager audioManager;//音频管理者
    /**
     * Runs the start countdown and several delayed posts; it reaches the activity through a weak
     * reference, and onDestroy removes its pending callbacks and messages.
     */
    protected WeakActivityHandler handler = new WeakActivityHandler(this);
    /**
     * Size gaps between the screen and the inline player; zero until setExpandedLayout fills them,
     * with screenHeight 0 marking that they still need computing.
     */
    private int widthDelta = 0;
    private int heightDelta = 0;
    private int screenHeight = 0;
    private int screenWidth = 0;
    /**
     * Offsets chosen when expanding; the collapse animation runs from these stored values back to
     * zero, so they must outlive the expand call.
     */
    int tagTranslateX = 0;
    int playTranslateX = 0;
    int playTranslateY = 0;
    int backTranslateY = 0;
    int titleTranslateY = 0;
    /**
     * Quality URLs of the current entry, copied from the chosen video content by bindVideoDetails
     * and playEpisode; an empty value hides that quality's button and is skipped by choosePlayUrl.
     */
    protected String fPlayUrl = "";
    protected String sdPlayUrl = "";
    protected String hPlayUrl = "";
    protected String superPlayUrl = "";
    /**
     * Seconds left on the start overlay; showStartAd sets it to 4 and the handler subtracts one
     * before showing it, so the overlay reads 3, 2, 1 and ends after about three seconds.
     */
    private int countdown = 4;

    /**
     * Index into episodeList of the entry playing or about to play; restored from playRecord in
     * bindVideoDetails and advanced by playNextEpisode.
     */
    protected int episodePosition = 0;
    private boolean briefExpanded = false;
    /**
     * Set in onPause when the player was playing, and consumed by onResume.
     */
    protected boolean needResume = false;

    /**
     * Order matters here: initData builds httpClient, which the OrderDialog in initViews needs;
     * initParams creates the presenter that initListeners gives a listener; and initAdapters must
     * run before initListeners because the click listeners attach to the adapters.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        //使用getWindow().addFlags设置屏幕常亮，即使长时间处于同一界面也不关闭屏幕
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        activityContext = this;
        initData();
        initViews();
        initParams();
        initAdapters();
        initListeners();
        initPlayerListeners();
    }

    //初始化为开始界面
    protected void showInitAnimation() {
        // Loads the animated image shown under the start overlay; the countdown handler clears it
        // with resource 0 when the count reaches zero.
        initPlayImg.setImageResource(R.drawable.app_intro_anim);
    }

    //初始化数据
    protected void initData() {
        // Creates the helpers the rest of the activity shares; the one httpClient is handed to
        // userActionUploader and playUrlController here and to the order dialog and presenter
        // later, and playUrlController gets the same vmosUtil instance the activity uses.
        videoPlayHelper = new VideoDetailLauncher(activityContext);

        //播放上报的数据VMos
        vmosUtil = new VMosUtil(this);
        //网络请求
        httpClient = new HttpRequester<>(logTag);
        recordDao = new PlayVideoDao();
        dbManager = new DatabaseManager();
        //操作上报
        userActionUploader = new UserActionUploader(httpClient);
        //网络速度显示的类
        netSpeedUtils = new NetWorkSpeedUtils();

        //播放地址加载控制
        playUrlController = new PlayUrlLoader(httpClient, false);
        playUrlController.setVmosUtil(vmosUtil);
        //网格的视频列表内容
        gridVideoList = new ArrayList<>();
        //网格的所有视频列表内容
        allRecommendList = new ArrayList<>();
        //推荐视频列表
        recommendVideos = new ArrayList<>();
        //视频详情
        videoDetails = new VideoDetailsData();

    }

    //1-初始化播放器的view的内容
    protected void initViews() {

        // Inflates the player header and the three list sections, finds their views and stacks
        // them in contentLayout; the list sections start hidden and the binding methods show those
        // that receive data.
        audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);//系统服务
        playerItemView = LayoutInflater.from(this).inflate(R.layout.activity_video_details_item_palyer_today_show, null);
        tagLayout = playerItemView.findViewById(R.id.tag_layout);
        playLayout = (RelativeLayout) playerItemView.findViewById(R.id.video_details_play_layout);
        RelativeLayout.LayoutParams rlParams = (RelativeLayout.LayoutParams) playLayout.getLayoutParams();
        // The player is the screen width minus 197dp wide and keeps 16:9 with integer division; on
        // a 1080px-wide screen at density 3, 197dp is 591px, so the player is 489px wide and 489 *
        // 9 / 16 = 275px tall.
        rlParams.width = ScreenUtils.getScreenWidth((Context) this) - DimenUtils.dp2px(this, 197);
        //播放器的标准尺寸  16:9
        rlParams.height = rlParams.width * 9 / 16;
        // Kept for setExpandedLayout and animateExpand, which size the player between these values
        // and the full screen.
        playerWidth = rlParams.width;
        playerHeight = rlParams.height;
        //设置布局类型
        playLayout.setLayoutParams(rlParams);

        ViewGroup.LayoutParams tagParams = tagLayout.getLayoutParams();
        // The tag column gets the player's height so the two match.
        tagParams.height = rlParams.height;
        tagLayout.setLayoutParams(tagParams);

        backBtn = (ImageView) playerItemView.findViewById(R.id.back_btn);
        //这个是中间的大按钮  点击进入播放界面的按钮
        playIv = (ImageView) playerItemView.findViewById(R.id.video_details_media_play_iv);
        // The play button stays hidden until details or an order check make playback possible;
        // bindEpisodes, choosePlayUrl, resetPlayerView, onRequestError and the dialog close bring
        // it back.
        playIv.setVisibility(View.GONE);
        recommendContainer = playerItemView.findViewById(R.id.video_details_recommend_layout);
        screenShotIv = (ImageView) playerItemView.findViewById(R.id.video_details_screen_shot_iv);
        videoView = (EMVideoView) playerItemView.findViewById(R.id.video_play_activity_video_view);
        logoIv = (ImageView) playerItemView.findViewById(R.id.video_details_logo_iv);
        initPlayImg = (GifImageView) playerItemView.findViewById(R.id.player_init_play_img);
        startBgIv = (ImageView) playerItemView.findViewById(R.id.video_details_start_bg_iv);
        startLogoIv = (ImageView) playerItemView.findViewById(R.id.video_details_start_logo_iv);
        showDownTv = (TextView) playerItemView.findViewById(R.id.video_details_show_down_tv);
        //开头的广告页面
        startAdLayout = playerItemView.findViewById(R.id.video_details_start_ad_layout);
        // The start overlay takes the player's layout parameters so it covers the player area, and
        // it stays hidden until showStartAd.
        startAdLayout.setLayoutParams(rlParams);
        startAdLayout.setVisibility(View.GONE);
        thumbsUpIcon = (ImageView) playerItemView.findViewById(R.id.thumbs_up_icon);
        thumbsDownIcon = (ImageView) playerItemView.findViewById(R.id.thumbs_down_icon);

        networkTipsTv = (TextView) playerItemView.findViewById(R.id.player_bottom_network_tips_tv);
        backContentLayout = playerItemView.findViewById(R.id.video_details_back_content_layout);
        titleContentLayout = playerItemView.findViewById(R.id.video_details_title_content_layout);

        View rootBgView = playerItemView.findViewById(R.id.video_details_root_bg_layout);
        ViewGroup.LayoutParams rootParams = rootBgView.getLayoutParams();
        rootParams.width = ScreenUtils.getScreenWidth(this);
        //播放器自适应的高度  + 45+63+14
        rootParams.height = rlParams.height + DimenUtils.dp2px(this, 122);
        rootBgView.setLayoutParams(rootParams);

        orderDialogView = playerItemView.findViewById(R.id.video_details_order_dialog);
        orderDialog = new OrderDialog(this, orderDialogView, httpClient);
        orderDialog.init();
        // Closing the order dialog brings back the play button, which the presenter's showLoading
        // hides, so playback can be requested again.
        orderDialog.setListener(new OrderDialog.DialogListener() {
            @Override
            public void onClosed() {
                if (playIv.getVisibility() != View.VISIBLE) {
                    playIv.setVisibility(View.VISIBLE);
                }
            }

        });

        //视频电视剧的名字
        videoNameTv = (TextView) playerItemView.findViewById(R.id.activity_video_details_item_video_name_tv);

        thumbsUpBtn = playerItemView.findViewById(R.id.thumbs_up_btn);
        thumbsUpNum = (TextView) playerItemView.findViewById(R.id.thumbs_up_num);
        thumbsDownNum = (TextView) playerItemView.findViewById(R.id.thumbs_down_num);
        thumbsDownBtn = playerItemView.findViewById(R.id.thumbs_down_btn);
        collectBtn = playerItemView.findViewById(R.id.video_collect_btn);
        collectIcon = (ImageView) playerItemView.findViewById(R.id.video_collect_icon);

        introTv = (TextView) playerItemView.findViewById(R.id.vedio_detail_intro_expandable_textview);
        introSwitchText = (VerticalSwitchTextView) playerItemView.findViewById(R.id.vedio_detail_intro_scroll_textview);

        // A single placeholder entry fills the switcher until bindEpisodes replaces it with the
        // episode names.
        List<String> list = new ArrayList<String>();
        list.add("热点推荐");
        introSwitchText.setTextContent(list);
        //视频组的 时间和二维码
        timeTv = (TextView) playerItemView.findViewById(R.id.video_details_time_textview);
        timeTv.setText(DeviceInfoUtils.getDateAfterDays(0));

        // 以上处理Root布局
        loveVideoLayout = LayoutInflater.from(this).inflate(R.layout.activity_video_details_item_user_love_video_layout_today_show, null);
        // The same row layout is inflated twice: this copy shows album entries under a fixed
        // title, the next copy shows the first recommendation group under the title from the
        // response.
        loveRecyclerView = (RecyclerView) loveVideoLayout.findViewById(R.id.id_recyclerview_horizontal);
        loveTitleTv = (TextView) loveVideoLayout.findViewById(R.id.user_love_title);
        loveTitleTv.setText("往期回顾");

        horizontalListLayout = LayoutInflater.from(this).inflate(R.layout.activity_video_details_item_user_love_video_layout_today_show, null);
        horizontalRecyclerView = (RecyclerView) horizontalListLayout.findViewById(R.id.id_recyclerview_horizontal);
        horizontalListTitleTv = (TextView) horizontalListLayout.findViewById(R.id.user_love_title);

        recommendView = LayoutInflater.from(this).inflate(R.layout.activity_video_details_item_recommend_layout_today_show, null);
        gridRecyclerView = (WrapContentRecycleView) recommendView.findViewById(R.id.recommend_for_you);
        recommendTitleTv = (TextView) recommendView.findViewById(R.id.recommend_video_for_you_title);
        // 以上处理Category布局

        contentLayout.addView(playerItemView);
        // Adding order sets the vertical order of the page: header, episode row, horizontal
        // recommendations, grid; setRecommendViews re-adds the three sections in the same order.
        contentLayout.addView(loveVideoLayout);
        contentLayout.addView(horizontalListLayout);
        contentLayout.addView(recommendView);

        // Hidden until bindEpisodes and bindRecommends find data for them.
        horizontalListLayout.setVisibility(View.GONE);
        loveVideoLayout.setVisibility(View.GONE);
        recommendView.setVisibility(View.GONE);

        //是ScrollView子控件滚动有效,ScrollView滑动无效
        scrollView.setIntercept(false);

    }

    // 1-1
    private void initAdapters() {
        // Builds the three adapters over the lists they display: a horizontal row for album
        // entries, a horizontal row for the first recommendation group, and a three-column grid,
        // so the first six grid items fill two rows.
        LinearLayoutManager llmanager = new LinearLayoutManager(this);
        //设置水平滚动
        llmanager.setOrientation(LinearLayoutManager.HORIZONTAL);

        episodeList = new ArrayList<>();
        //电视剧的适配器---水平的listview
        loveRecyclerView.setLayoutManager(llmanager);
        recommendAdapter = new VideoGridAdapter(this, R.layout.list_item_detials_recommend_for_you, episodeList);
        loveRecyclerView.setAdapter(recommendAdapter);

        LinearLayoutManager llmanager2 = new LinearLayoutManager(this);
        //设置水平滚动
        llmanager2.setOrientation(LinearLayoutManager.HORIZONTAL);

        recommendVideos = new ArrayList<>();
        //水平的listview
        horizontalRecyclerView.setLayoutManager(llmanager2);
        horizontalAdapter = new TvVideoTimeAdapter(this, R.layout.list_item_video_list_movie_part_horizontal_today_show, recommendVideos);
        horizontalRecyclerView.setAdapter(horizontalAdapter);

        gridAdapter = new TvVideoGridAdapter(this, R.layout.list_item_detials_recommend_for_you_today_show, gridVideoList);
        GridLayoutManager glmanager = new GridLayoutManager(this, 3);
        //九宫格的listview
        gridRecyclerView.setLayoutManager(glmanager);
        gridRecyclerView.setAdapter(gridAdapter);

    }

    /***
     * 初始化多种参数
     ***/
    private void initParams() {

        //根据参数来确定视频的位置（播放/体验/广告等），已经一些其他的信息
        videoParams = (VideoDetailsParams) getIntent().getParcelableExtra("params");
        // getParcelableExtra returns null when the extra is missing; an empty VideoDetailsParams
        // gives the presenter constructor and later getters an object to work on.
        if (videoParams == null) {
            videoParams = new VideoDetailsParams();
        }
        // 网络请求初始化
        presenter = new PayOrderController(this, httpClient, videoParams.getCid(), videoParams.getServiceType(), videoParams.getColumnServiceType(), videoParams.getColumnServiceId(), videoParams.getPayStatus(), videoParams.getNeedStatus());
        // 根据params加载对应内容
        if (!TextUtils.isEmpty(videoParams.getCid())) {
            // The request is sent only with a cid here; loadVideoDetails also requires a column id
            // and otherwise shows an error toast.
            loadVideoDetails(videoParams.getCid(), videoParams.getColumnId());
        }
    }

    /***
     * 初始化一些监听器
     ***/
    protected void initListeners() {
        // Wires clicks, list selections, presenter callbacks, scrolling, load-more and both
        // PlayUrlLoader callbacks; several of them lead into the shared playback path through
        // presenter.checkOrderStatus or playRecommendVideo.
        playIv.setOnClickListener(this);//这个是中间的大按钮  点击进入播放界面的按钮
        backBtn.setOnClickListener(this);
        // Both switcher callbacks are empty, so switching or tapping an intro line has no effect
        // here.
        introSwitchText.setCbInterface(new VerticalSwitchTextView.OnSwitchListener() {

            @Override
            public void onSwitched(int index) {
            }

            @Override
            public void onItemClicked(int index) {
            }
        });

        //---水平列表Adapter的点击事件
        horizontalAdapter.setOnItemClickListener(new BaseAdapter.OnItemClickListener() {
            // A horizontal item with goToWhere 1 and pageStyle 7 plays in this header: the
            // presenter is pointed at its order fields, with a null pay status, and
            // playRecommendVideo reloads details for it. Any other item opens through
            // videoPlayHelper.openByGoToWhere. resetPlayerView runs first in both cases so the
            // current stream stops.
            @Override
            public void onItemClick(View view, int position) {

                resetPlayerView();
                if (recommendVideos.get(position).getGoToWhere() == 1 &&
                        recommendVideos.get(position).getPageStyle() == 7) {
                    //设置播放者--需要上传的视频参数
                    presenter.setOrderInfo(recommendVideos.get(position).getCid(),
                            recommendVideos.get(position).getServiceType(),
                            recommendVideos.get(position).getColumnServiceType(),
                            recommendVideos.get(position).getColumnServiceId(), null,
                            recommendVideos.get(position).getNeedStatus());
                    playRecommendVideo(recommendVideos.get(position));
                    if (scrollView != null) {
                        // Posted so the scroll to the top runs after this click handler returns.
                        scrollView.post(new Runnable() {
                            @Override
                            public void run() {
                                scrollView.fullScroll(ScrollView.FOCUS_UP);
                            }
                        });
                    }
                } else {
                    if (scrollView != null) {
                        scrollView.post(new Runnable() {
                            @Override
                            public void run() {
                                scrollView.fullScroll(ScrollView.FOCUS_UP);
                            }
                        });
                    }
                    videoPlayHelper.openByGoToWhere(videoParams.getColumnName(), recommendVideos.get(position), videoParams.getMenuId());
                }
            }
        });

        //---网格的九宫格的点击事件
        gridAdapter.setOnItemClickListener(new BaseAdapter.OnItemClickListener() {
            // Grid clicks pause instead of calling resetPlayerView and leave videoView visible
            // behind the screenshot. The same goToWhere 1 with pageStyle 7 test picks in-place
            // playback, and playRecommendVideo then posts its own scroll to the top when the item
            // has a cid.
            @Override
            public void onItemClick(View view, int position) {
                //判断视频的播放状态

                if (videoView != null && videoView.isPlaying()) {
                    videoView.pause();
                }
                //网格的点击使得大的播放界面reset
                screenShotIv.setVisibility(View.VISIBLE);
                playIv.setVisibility(View.VISIBLE);
                videoView.setVisibility(View.VISIBLE);

                if (gridVideoList.get(position).getGoToWhere() == 1 && gridVideoList.get(position).getPageStyle() == 7) {
                    //设置播放者--需要上传的视频参数
                    presenter.setOrderInfo(gridVideoList.get(position).getCid(),
                            gridVideoList.get(position).getServiceType(),
                            gridVideoList.get(position).getColumnServiceType(),
                            gridVideoList.get(position).getColumnServiceId(), null,
                            gridVideoList.get(position).getNeedStatus());
                    //上面播放器区域，后面操作请求网络进行播放
                    playRecommendVideo(gridVideoList.get(position));
                } else {
                    if (scrollView != null) {
                        scrollView.post(new Runnable() {
                            @Override
                            public void run() {
                                scrollView.fullScroll(ScrollView.FOCUS_UP);
                            }
                        });
                    }
                    videoPlayHelper.openByGoToWhere(videoParams.getColumnName(), gridVideoList.get(position), videoParams.getMenuId());
                }
            }
        });

        // ---往期回顾
        recommendAdapter.setOnItemClickListener(new BaseAdapter.OnItemClickListener() {
            // Album entries play in this header through playEpisode. The position is written to
            // playRecord here and again inside playEpisode; both need playRecord to have been
            // assigned by loadVideoDetails.
            @Override
            public void onItemClick(View view, int position) {
                //点击往期回顾之后，直接进行播放
                if (scrollView != null) {
                    scrollView.post(new Runnable() {
                        @Override
                        public void run() {
                            scrollView.fullScroll(ScrollView.FOCUS_UP);
                        }
                    });
                }
                //播放位置改变
                playRecord.setEpisodePosition(position);
                playEpisode(position);
            }
        });

        // 网络上请求的监听
        presenter.setListener(new PayOrderController.OrderListener() {

            // Hides the play button while the order check runs; onRequestError shows it again.
            @Override
            public void showLoading() {
                //隐藏播放的中间的大图片
                playIv.setVisibility(View.GONE);
            }

            // Called by the presenter when its order check finishes. The steps run in this order:
            // choosePlayUrl sets playUrl and configures the player controls, showStartAd starts
            // the overlay countdown, and startPlayback requests the stream for playUrl.
            @Override
            public void onFinished() {
                //开始播放
                choosePlayUrl();
                showStartAd();
                startPlayback(false, 0);
                // The tip appears only when getNetworkTips returns a prefix, the user has play
                // tips, and the user's province differs from the name compared here.
                if (!TextUtils.isEmpty(getNetworkTips()) && !TextUtils.isEmpty(WOTVApplication.getInstance()
                        .getUserInfo().getPlayTips())
                        && !"广东".equals(WOTVApplication.getInstance().getUserInfo().getProvince())) {

                    // The tip text is the network prefix followed by the user's play tips, and it
                    // is cleared and hidden three seconds later.
                    networkTipsTv.setVisibility(View.VISIBLE);
                    networkTipsTv.setText(getNetworkTips() + WOTVApplication.getInstance().getUserInfo().getPlayTips());
                    networkTipsTv.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            networkTipsTv.setText("");
                            networkTipsTv.setVisibility(View.GONE);
                        }
                    }, 3000);
                }

            }

            @Override
            public void onRequestError() {
                //显示中间的播放按钮
                playIv.setVisibility(View.VISIBLE);
            }

            // Passes the order fields the presenter reports on to showOrderDialog in the order
            // they arrive.
            @Override
            public void onPayRequired(String contentId, String serviceType, String columnServiceType,
                                      String columnServiceId, String needStatus, int payStatus) {
                showOrderDialog(contentId, serviceType, columnServiceType, columnServiceId, needStatus, payStatus);
            }
        });

        //Down的点击事件
        thumbsDownBtn.setOnClickListener(this);
        //Up的点击事件
        thumbsUpBtn.setOnClickListener(this);
        //收藏的点击事件
        collectBtn.setOnClickListener(this);

        // Tracks the scroll offset for the expand logic. The setIntercept(true) call right after
        // this replaces the setIntercept(false) made in initViews, since initListeners runs later
        // in onCreate.
        scrollView.setOnScrollDistanceListener(new VideoDetailScrollView.OnScrollDistanceListener() {
            @Override
            public void onScrolled(int distance) {
                scrollDistance = distance;
            }
        });

        //ScrollView是自身滚动,ScrollView中的RecyclerView是不能滚动的
        scrollView.setIntercept(true);
        // Any touch on the page folds the brief container; returning false leaves the touch to the
        // scroll view's own handling.
        scrollView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                collapseBriefContainer();
                return false;
            }
        });

        // Only load-more is enabled; a refresh, if one starts, finishes at once.
        refreshLayout.setLoadMore(true);
        refreshLayout.setCanRefresh(false);
        refreshLayout.setMaterialRefreshListener(new com.cjj.MaterialRefreshListener() {
            @Override
            public void onRefresh(MaterialRefreshLayout materialRefreshLayout) {
                refreshLayout.finishRefresh();
            }

            // Moves the next batch of up to six items from allRecommendList into the grid. With 14
            // items and 6 shown, unShowNum is 8 and num 6, sublist(6, 12) is added and 6 items are
            // reported inserted at position 6; the next call adds sublist(12, 14), reporting 2
            // items at 12. Once all are shown num is 0, nothing is added and an empty range is
            // reported.
            @Override
            public void onRefreshLoadMore(MaterialRefreshLayout materialRefreshLayout) {
                super.onRefreshLoadMore(materialRefreshLayout);

                int unShowNum = allRecommendList.size() - gridVideoList.size();
                int num = unShowNum > 6 ? 6 : unShowNum;

                gridVideoList.addAll(allRecommendList.subList(gridVideoList.size(), gridVideoList.size() + num));
                gridAdapter.notifyItemRangeInserted(gridVideoList.size() - num, num);

                // Ends the load-more indicator even when nothing was added.
                refreshLayout.finishRefreshLoadMore();
            }
        });

        // PlayListener path: onPlayUrl hands the delivered URL to videoView and starts the
        // vmosUtil measurement, and onPlayStart starts playback and reports the play with
        // savePlayRecord.
        playUrlController.setPlayListener(new PlayUrlLoader.PlayListener() {
            @Override
            public void onPlayUrl(String url) {
                videoView.setVideoURI(Uri.parse(url));

                //vmos上报中开始接收数据
                try {
                    // The measurement is given the field playUrl rather than the url argument,
                    // plus the current cid and the controls' quality index as text; a failure is
                    // only recorded, so the URI already set stays in place.
                    vmosUtil.calculateAfterPlayerInit(playUrl, 40000, videoParams.getCid(), videoView.getVideoControls().getIsPlayIndex() + "");
                } catch (Exception e) {
                    CrashHandler.getInstance().recordException(logTag, e);
                }
            }

            @Override
            public void onPlayError(String errorCode, String errorMessage) {

                //重置播放器信息
                resetPlayerView();

                new com.bigkoo.alertview.AlertView(
                        getString(R.string.play_video_tips_title),//标题
                        getString(R.string.pppop_error_tips),//内容
                        getString(R.string.ok),//左按钮上的文字
                        null,//右按钮上的文字，为空时就不显示
                        null,//第三个按钮上的文字，为空时就不显示
                        VideoDetailsTodayShowPartActivity.this,//context
                        com.bigkoo.alertview.AlertView.Style.Alert,//主题样式
                        new OnItemClickListener() {
                            @Override
                            public void onItemClick(Object o, int which) {
                            }
                        })
                        .show();

            }

            @Override
            public void onPlayStart() {
                videoView.start();
                savePlayRecord();
            }
        });

        // PlayCallback path: the URL arrives with a start offset, so playback can continue where
        // the record or a definition switch left off; an offset of 0 or less starts from the
        // beginning. After starting, the vmosUtil measurement begins and the play is reported with
        // savePlayRecord.
        playUrlController.setPlayCallback(new PlayUrlLoader.PlayCallback() {
            @Override
            public void onUrlReady(String url, int offset) {
                videoView.setVideoURI(Uri.parse(url));
                if (offset > 0) {
                    videoView.seekTo(offset);
                }

                videoView.start();

                try {
                    vmosUtil.calculateAfterPlayerInit(playUrl, 40000, videoParams.getCid(), videoView.getVideoControls().getIsPlayIndex() + "");
                } catch (Exception e) {
                    CrashHandler.getInstance().recordException(logTag, e);
                }

                savePlayRecord();
            }

            // Puts the header back to its pre-play state and shows an alert with one button whose
            // click handler is empty.
            @Override
            public void onPlayFailed(String errorCode, String errorMessage) {
                //重置播放器信息
                resetPlayerView();

                new com.bigkoo.alertview.AlertView(
                        getString(R.string.play_video_tips_title),//标题
                        getString(R.string.pppop_error_tips),//内容
                        getString(R.string.ok),//左按钮上的文字
                        null,//右按钮上的文字，为空时就不显示
                        null,//第三个按钮上的文字，为空时就不显示
                        VideoDetailsTodayShowPartActivity.this,//context
                        com.bigkoo.alertview.AlertView.Style.Alert,//主题样式
                        new OnItemClickListener() {
                            @Override
                            public void onItemClick(Object o, int which) {
                            }
                        }
                )
                        .show();
            }
        });
    }

    /*******************************针对播放进行操作***********************************/
    private void playEpisode(int position) {
        // Picking the current episode again does nothing while videoView.isPlaying() holds. Any other pick
        // resets the player and repeats the order check.
        if (videoView.isPlaying() && episodePosition == position) {
            return;
        }

        // Switches to another album entry: stores the position, resets the header, points the
        // presenter at the album's cid, copies the entry's four quality URLs, then runs the order
        // check whose onFinished picks one of them and starts playback.
        episodePosition = position;
        playRecord.setEpisodePosition(position);

        resetPlayerView();
        presenter.setContentId(videoDetails.getVideoData().getCid());

        //提取专辑的名称
        String title = episodeList.get(position).getName();
        // The label becomes the text before the first full-width colon: a name "A：B" splits into
        // ["A", "B"] and shows "A"; a name without that colon gives one part and the label keeps
        // its previous text.
        String[] tempS = title.split("：");
        if (tempS.length > 1) {
            videoNameTv.setText(tempS[0]);
        }

        //专辑里面的某一个
        OneVideoContent vc = episodeList.get(position);
        fPlayUrl = vc.getfPlayUrl();
        sdPlayUrl = vc.getSdPlayUrl();
        hPlayUrl = vc.gethPlayUrl();
        superPlayUrl = vc.getSuperPlayUrl();

        //VMOS记录时间
        vmosUtil.setBeginTime(System.currentTimeMillis());
        presenter.checkOrderStatus();
    }

    /**
     * Folds the brief container with a 500ms hide animation, but only when it has children and is
     * marked expanded; clearing briefExpanded stops later touches from starting the animation
     * again.
     */
    protected void collapseBriefContainer() {
        if (videoBriefContainer.getChildCount() > 0) {
            if (briefExpanded) {
                videoBriefContainer.startAnimation(new com.devbrackets.android.exomedia.ui.animation.TopViewHideShowAnimation(videoBriefContainer, false, 500L));
                briefExpanded = false;
            }
        }
    }

    /**
     * 播放推荐视频，包括推荐列表和往期回顾
     */
    //在这里进行播放
    protected void playRecommendVideo(TVVideo tvVideo) {

        // Calls cancelCalculate and postParams on vmosUtil for the previous stream before
        // switching. With a non-empty cid, the item's ids and order fields are copied into
        // videoParams so savePlayRecord and later reloads use the new video, then its details load
        // and the page scrolls to the top; with an empty cid only the vmosUtil step runs.
        if (vmosUtil != null) {
            //播放请求之前，把之前的VMOS停止
            vmosUtil.cancelCalculate();
            vmosUtil.postParams();
        }
        if (!TextUtils.isEmpty(tvVideo.getCid())) {
            videoParams.setCid(tvVideo.getCid());
            videoParams.setColumnId(tvVideo.getColumnid());
            videoParams.setColumnServiceId(tvVideo.getColumnServiceId());
            videoParams.setColumnServiceType(tvVideo.getColumnServiceType());
            videoParams.setNeedStatus(tvVideo.getNeedStatus());
            videoParams.setPayStatus(tvVideo.getPayStatus());
            loadVideoDetails(tvVideo.getCid(), tvVideo.getColumnid());

            handler.post(new Runnable() {
                @Override
                public void run() {
                    if (scrollView != null) {
                        scrollView.fullScroll(ScrollView.FOCUS_UP);
                    }
                }
            });
        }
    }

    /**
     * Shared click handler for the back button, the play button, the two vote buttons and the
     * collect button.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.back_btn:
                // When expanded, back collapses the player instead of leaving: platforms newer
                // than Honeycomb use the animated setExpandedLayout, Honeycomb and older set the
                // final layout at once, and the controls are told the new state.
                if (isExpanded) {
                    isExpanded = false;
                    if (Build.VERSION.SDK_INT > Build.VERSION_CODES.HONEYCOMB) {
                        setExpandedLayout(isExpanded);
                    } else {
                        applyLayoutForExpand(isExpanded);
                    }
                    if (videoView.getVideoControls() != null) {
                        videoView.getVideoControls().setExpandStatus(isExpanded);
                    }
                } else {
                    //关闭这个Activity
                    finish();
                }
                break;
            case R.id.video_details_back_iv:
                finish();
                break;
            // Marks the start time for vmosUtil and runs the order check; the presenter then
            // continues through onFinished or onPayRequired.
            case R.id.video_details_media_play_iv:// 开始播放的按钮 点击开始播放
                //上报开始播放的东西---VMOS
                vmosUtil.setBeginTime(System.currentTimeMillis());
                presenter.checkOrderStatus();
                break;
            //---------------------以下为点赞、踩、收藏按钮的操作---------------------------

            case R.id.thumbs_up_btn:
                // Moves the user's vote to thumbs up and updates the shown counts. With 10 up and
                // 3 down and a stored thumbs-down vote, the display becomes 11 and 2; with no vote
                // it becomes 11 and 3; with an existing thumbs-up vote no count changes. Counts
                // are parsed from the text views, so non-numeric text throws and is recorded, and
                // action code 202 is uploaded in every case.
                try {
                    if (playRecord.getUserStatus() == PlayVideoRecord.ThumbDown) {
                        thumbsDownNum.setText((Integer.valueOf(thumbsDownNum.getText().toString()) - 1) + "");
                        thumbsDownIcon.setImageResource(R.drawable.icon_unlove_default);
                        thumbsUpNum.setText((Integer.valueOf(thumbsUpNum.getText().toString()) + 1) + "");
                        thumbsUpIcon.setImageResource(R.drawable.icon_praise);
                    } else if (playRecord.getUserStatus() != PlayVideoRecord.ThumbUp) {
                        thumbsUpNum.setText((Integer.valueOf(thumbsUpNum.getText().toString()) + 1) + "");
                        thumbsUpIcon.setImageResource(R.drawable.icon_praise);
                    }
                    playRecord.setUserStatus(PlayVideoRecord.ThumbUp);
                } catch (Exception e) {
                    CrashHandler.getInstance().recordException(logTag, e);
                }

                uploadUserAction(202);
                break;
            case R.id.thumbs_down_btn:
                try {
                    // Mirror of the thumbs-up case: an existing thumbs-up vote moves one count
                    // from up to down, no vote adds one down, and a repeated thumbs-down changes
                    // no count; code 203 is uploaded afterwards.
                    if (playRecord.getUserStatus() == PlayVideoRecord.ThumbUp) {
                        thumbsDownNum.setText((Integer.valueOf(thumbsDownNum.getText().toString()) + 1) + "");
                        thumbsDownIcon.setImageResource(R.drawable.icon_unlove);
                        thumbsUpNum.setText((Integer.valueOf(thumbsUpNum.getText().toString()) - 1) + "");
                        thumbsUpIcon.setImageResource(R.drawable.icon_praise_default);
                    } else if (playRecord.getUserStatus() != PlayVideoRecord.ThumbDown) {
                        thumbsDownNum.setText((Integer.valueOf(thumbsDownNum.getText().toString()) + 1) + "");
                        thumbsDownIcon.setImageResource(R.drawable.icon_unlove);
                    }
                    //设置相应的状态
                    playRecord.setUserStatus(PlayVideoRecord.ThumbDown);
                } catch (Exception e) {
                    CrashHandler.getInstance().recordException(logTag, e);
                }

                uploadUserAction(203);
                break;
            // Toggles the collected flag on playRecord, redraws the icon from it and uploads code
            // 204.
            case R.id.video_collect_btn:
                playRecord.setCollected(!playRecord.isCollected());
                updateCollectIcon(playRecord.isCollected());

                uploadUserAction(204);
                break;


        }
    }

    /**
     * Builds one UserAction for the current video and submits it; nothing is sent before details
     * have loaded. The video type is 4 when the column name equals the string compared here and 3
     * otherwise, and the action code comes from the caller.
     */
    protected void uploadUserAction(int actionCode) {
        if (videoDetails == null || videoDetails.getVideoData() == null) {
            return;
        }
        UserAction action = new UserAction();
        action.setId(0);
        action.setMobile(WOTVApplication.getInstance().getUserInfo().getMobile());
        action.setVersion(DeviceInfoUtils.getVersionName(this));
        action.setAction_time(DeviceInfoUtils.getCurrentDateTime());
        action.setImportant(1);
        action.setColumn_id(videoDetails.getVideoData().getColumnid());
        action.setVideo_id(videoDetails.getVideoData().getCid());
        if ("大片".equals(videoParams.getColumnName())) {
            action.setVideo_type(4);
        } else {
            action.setVideo_type(3);
        }
        action.setOperate_id(actionCode);
        userActionUploader.submitSingle(action);
    }

    private void updateCollectIcon(boolean collected) {
        if (collected) {
            collectIcon.setImageResource(R.drawable.icon_yishoucang);
        } else {
            collectIcon.setImageResource(R.drawable.icon_shoucang);
        }
    }

    /**
     * Starts the pre-play overlay: hides the recommend container, resets countdown to 4, shows the
     * overlay and its animated image, and sends the first countdown message at once; the handler
     * then ticks once a second until showPlayerMsg hides the overlay.
     */
    protected void showStartAd() {
        //收回按钮
        recommendContainer.setVisibility(View.GONE);
        countdown = 4;
        //显示开头的广告
        startAdLayout.setVisibility(View.VISIBLE);
        //显示加载的等待框
        showInitAnimation();
        if (handler != null) {
            handler.sendEmptyMessage(handler.countdownMsg);
        }
    }

    //重置播放器的信息---videoView的干掉
    protected void resetPlayerView() {
        // Puts the header back to its pre-play state: paused player hidden behind the screenshot,
        // play button shown, logo hidden and any open order dialog dismissed. The stored position
        // is left alone, so a later startPlayback asks for the stream from playRecord's saved
        // position.
        recommendContainer.setVisibility(View.VISIBLE);
        videoView.pause();
        //把播放器的那个View给干掉
        videoView.setVisibility(View.GONE);
        screenShotIv.setVisibility(View.VISIBLE);
        logoIv.setVisibility(View.GONE);
        playIv.setVisibility(View.VISIBLE);
        if (orderDialog.isShowing()) {
            orderDialog.dismiss();
        }
    }

    //开始播放
    private void startPlayback(boolean isFullscreen, long offset) {
        // Nothing plays without a URL; an empty playUrl only shows an error toast.
        if (!TextUtils.isEmpty(playUrl)) {
            // The full-screen branch passes every quality URL, the offset, duration, cid and
            // episode position to VideoFullscreenPlayerActivity under the extra keys written here;
            // onFinished calls this method with false, taking the inline branch.
            if (isFullscreen) {  //是否是全屏播放（自定义的videoview）

                Intent intent = new Intent(this, VideoFullscreenPlayerActivity.class);
                intent.putExtra("resUrl", playUrl);
                intent.putExtra("mProgramName", programName);
                intent.putExtra("fResUrl", fPlayUrl);
                intent.putExtra("sResUrl", sdPlayUrl);
                intent.putExtra("hResUrl", hPlayUrl);
                intent.putExtra("cResUrl", superPlayUrl);
                intent.putExtra("offest", offset);
                intent.putExtra("duration", videoView.getDuration());
                intent.putExtra("cid", videoDetails.getVideoData().getCid());
                intent.putExtra("episodePosition", episodePosition);
                intent.putExtra("isTheatre", true);
                startActivity(intent);

            } else if (null != videoView) { //只有一个videoview
                //避免初始化就显示播放器，在点击播放按钮时显示播放器
                screenShotIv.setVisibility(View.GONE);
                videoView.setVisibility(View.VISIBLE);

                // The inline branch swaps the screenshot for the player and asks playUrlController
                // for the stream, passing the position saved in playRecord; the result comes back
                // through the PlayListener or PlayCallback set in initListeners.
                playUrlController.requestPlayIndex(playUrl, videoDetails.getVideoData().getVideoName(), videoDetails.getVideoData().getCid(), playRecord.getPlayPosition());
            }
        } else {
            Toast.makeText(this, getString(R.string.video_play_url_error), Toast.LENGTH_SHORT).show();
        }
    }

    //加载视频数据
    protected void loadVideoDetails(String cid, String columnId) {

        // Both ids are required; otherwise only an error toast is shown. Before the request, the
        // previous record is saved with the player's play duration and type "9", and the record
        // for the new cid and column id is found or created; failures there are recorded and the
        // request is still sent.
        if (!TextUtils.isEmpty(cid) && !TextUtils.isEmpty(columnId)) {
            try {
                // 保存之前的播放记录
                if (null != playRecord && null != videoView) {
                    playRecord.setDuration(videoView.getPlayDuration());
                    playRecord.setVideoType("9");
                }
                recordDao.saveIfChanged(playRecord);
                // 加载新的播放记录,通过cid找视频
                playRecord = recordDao.findOrCreate(cid, columnId);
                // The player is reset after the new record is in place, so the previous stream
                // does not go on under the new details.
                videoView.reset();
            } catch (Exception e) {
                CrashHandler.getInstance().recordException(logTag, e);
            }

            // Mobile number, cid and column id travel as parallel key and value arrays, so the two
            // orders must match.
            String[] keys = new String[]{"mobile", "cid", "columnid"};
            String[] values = new String[]{WOTVApplication.getInstance().getUserInfo().getMobile(), cid, columnId};

            try {
                // The loading dialog opens in onBefore and closes in onAfter; a parsed response
                // goes to handleVideoDetails, and exceptions thrown there are recorded rather than
                // passed on.
                httpClient.postSignedParams("http://api.example:8090/video/1.2.0/queryVideoPage", keys,
                        values, true, new VideoDetailsCallback() {
                            @Override
                            public void onResponse(Object o) {
                                VideoDetailsData result = (VideoDetailsData) o;
                                handleDetails(result);
                            }

                            @Override
                            public void onBefore(Request request) {
                                super.onBefore(request);
                                showLoadingDialog();
                            }

                            @Override
                            public void onAfter() {
                                super.onAfter();
                                dismissDialog();
                            }

                            // A failed request leaves the current page content as it was and only
                            // shows a toast.
                            @Override
                            public void onError(Call call, Exception e) {
                                Toast.makeText(VideoDetailsTodayShowPartActivity.this, "加载失败，请稍后重试", Toast.LENGTH_SHORT).show();
                            }

                            public void handleDetails(VideoDetailsData result) {
                                try {
                                    handleVideoDetails(result);


                                } catch (Exception e) {
                                    CrashHandler.getInstance().recordException(logTag, e);
                                }
                            }
                        }
                );
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            Toast.makeText(this, getString(R.string.request_params_errror), Toast.LENGTH_SHORT).show();
        }

    }

    /**
     * Only a result with status "0" replaces videoDetails and is bound. bindVideoDetails runs
     * first, setting the presenter's content id, episodePosition and quality URLs, then the
     * recommendation lists and the album row are bound.
     */
    private void handleVideoDetails(VideoDetailsData result) throws Exception {
        if (result != null && "0".equals(result.getStatus())) {

            videoDetails = result;

            // 视频详情，展示视频截图、描述、播放地址
            bindVideoDetails(result);

            // 设置推荐信息以及加载电影剧集
            bindRecommends(result);
            bindEpisodes(result);
        }

    }

    /**
     * Fills the header from the response and, when auto-play is on and Wi-Fi is connected, starts
     * the order check right away. A status other than "0" shows the server message instead. An
     * exception anywhere in binding is logged and skips the remaining steps of this method.
     */
    private void bindVideoDetails(VideoDetailsData result) {
        if (result != null) {

            if (!"0".equals(result.getStatus())) {
                Toast.makeText(this, result.getMessage(), Toast.LENGTH_SHORT).show();
            } else {
                try {
                    // 处理视频详情
                    if (result.getVideoData() != null) {
                        //是那个视频的标识符
                        presenter.setContentId(result.getVideoData().getCid());

                        if (!TextUtils.isEmpty(result.getVideoData().getScreenShotUrl())) {
                            //显示视频截图
                            ImageLoader.display(result.getVideoData().getScreenShotUrl(), screenShotIv);
                            playRecord.setVideoPoster(result.getVideoData().getScreenShotUrl());
                        }
                        //将查询的到的视频详情存储起来
                        playRecord.setVideoName(result.getVideoData().getVideoName());
                        playRecord.setVideoDes(result.getVideoData().getDescription());
                        // The current parameters are stored as JSON on the record together with
                        // the name, description and poster.
                        playRecord.setParamsJson(new com.google.gson.Gson().toJson(videoParams));

                        if (DeviceInfoUtils.isListNotEmpty(result.getVideoData().getVideoContent())) {
                            // The entry index comes from the stored record, so reopening a video
                            // picks the entry last played.
                            episodePosition = playRecord.getEpisodePosition();

                            OneVideoContent curSeason = result.getVideoData().getVideoContent().get(episodePosition);
                            //有多个播放地址
                            fPlayUrl = curSeason.getfPlayUrl();
                            sdPlayUrl = curSeason.getSdPlayUrl();
                            hPlayUrl = curSeason.gethPlayUrl();
                            superPlayUrl = curSeason.getSuperPlayUrl();

                        }
                        //点赞、踩、收藏的状态
                        try {
                            // One is added to the side of the user's stored vote: with bad "3" and
                            // a stored thumbs-down, the display shows 4 while good is shown as
                            // sent; with no stored vote both counts are shown as sent.
                            if (playRecord.getUserStatus() == PlayVideoRecord.ThumbDown) {
                                thumbsDownNum.setText((Integer.valueOf(result.getVideoData().getBad()) + 1) + "");
                                thumbsDownIcon.setImageResource(R.drawable.icon_unlove);
                                thumbsUpNum.setText(result.getVideoData().getGood());
                            } else if (playRecord.getUserStatus() == PlayVideoRecord.ThumbUp) {
                                thumbsUpNum.setText((Integer.valueOf(result.getVideoData().getGood()) + 1) + "");
                                thumbsUpIcon.setImageResource(R.drawable.icon_praise);
                                thumbsDownNum.setText(result.getVideoData().getBad());
                            } else {
                                thumbsDownNum.setText(result.getVideoData().getBad());
                                thumbsUpNum.setText(result.getVideoData().getGood());
                            }
                            updateCollectIcon(playRecord.isCollected());

                        } catch (Exception e) {
                            LogUtils.debug(logTag, e.toString());
                        }

                        // The name goes to both the player controls and the header label, and
                        // choosePlayUrl later passes programName to preparePlayer as the title.
                        programName = result.getVideoData().getVideoName();
                        videoView.getVideoControls().setTitle(programName);
                        videoNameTv.setText(programName);

                        introTv.setText(result.getVideoData().getDescription());
                    }
                    //允许自动播放且连接wifi时，检查订购状态
                    if (WOTVApplication.getInstance().getAppInfo().isAutoPlay() && DeviceInfoUtils.isWifiConnected(this)) {
                        //检查用户订购/产品订购
                        presenter.checkOrderStatus();
                    }
                } catch (Exception e) {
                    LogUtils.debug(logTag, e.toString());
                }

            }

        }
    }

    /**
     * 绑定当前视频的推荐列表
     */
    protected void bindRecommends(VideoDetailsData result) {
        // Binds the first recommendation group to the horizontal row and the second to the grid;
        // groups after the second are ignored. Each section is shown only when its list ends up
        // non-empty, and its title comes from its group.
        if (result != null) {

            if (!"0".equals(result.getStatus())) {
                Toast.makeText(this, result.getMessage(), Toast.LENGTH_SHORT).show();
            } else {
                try {
                    if (result.getVideoData() != null) {
                        ArrayList<RecommendData> tags = result.getRecomends();
                        if (DeviceInfoUtils.isListNotEmpty(tags)) {
                            for (int i = 0; i < tags.size(); i++) {
                                if (i == 0) {
                                    //横向列表
                                    recommendVideos.clear();
                                    if (DeviceInfoUtils.isListNotEmpty(tags.get(i).getRecommend_content())) {
                                        recommendVideos.addAll(tags.get(i).getRecommend_content());
                                    }
                                    if (recommendVideos.size() > 0) {
                                        horizontalListLayout.setVisibility(View.VISIBLE);
                                        horizontalAdapter.notifyDataSetChanged();

                                    } else {
                                        horizontalListLayout.setVisibility(View.GONE);
                                    }

                                    horizontalListTitleTv.setText(tags.get(i).getRecommend_name());
                                } else if (i == 1) {
                                    //九宫格推荐
                                    allRecommendList.clear();
                                    if (DeviceInfoUtils.isListNotEmpty(tags.get(i).getRecommend_content())) {
                                        allRecommendList.addAll(tags.get(i).getRecommend_content());
                                    }

                                    gridVideoList.clear();
                                    // The grid starts with at most six items: a group of 10 shows
                                    // 6 and leaves 4 for load-more, a group of 4 shows all 4.
                                    if (allRecommendList.size() >= 6) {
                                        gridVideoList.addAll(allRecommendList.subList(0, 6));
                                    } else if (allRecommendList.size() > 0) {
                                        gridVideoList.addAll(allRecommendList);
                                    }
                                    if (gridVideoList.size() > 0) {
                                        recommendView.setVisibility(View.VISIBLE);
                                        gridAdapter.notifyDataSetChanged();
                                    } else {
                                        recommendView.setVisibility(View.GONE);
                                    }

                                    recommendTitleTv.setText(tags.get(i).getRecommend_name());
                                }
                            }
                        }
                    }
                } catch (Exception e) {
                    LogUtils.debug(logTag, e.toString());
                }

            }
        }
    }

    protected void bindEpisodes(VideoDetailsData result) {
        // The album row appears only with more than one entry; a single-entry video hides it. The
        // play button is shown and any order dialog closed when the row appears.
        if (result != null && DeviceInfoUtils.isListNotEmpty(result.getVideoData().getVideoContent()) && result.getVideoData().getVideoContent().size() > 1) {//如果电视剧的详情的个数大于1个

            //设置可见
            loveVideoLayout.setVisibility(View.VISIBLE);
            playIv.setVisibility(View.VISIBLE);
            if (orderDialog.isShowing()) {
                orderDialog.dismiss();
            }

            // Refilled in place because the adapter holds this instance; the entry names also
            // replace the intro switcher's placeholder.
            episodeList.clear();
            episodeList.addAll(result.getVideoData().getVideoContent());

            if (recommendAdapter != null) {
                recommendAdapter.notifyDataSetChanged();
            }

            List<String> stringList = new ArrayList<>();
            for (int i = 0; i < episodeList.size(); i++) {
                stringList.add(episodeList.get(i).getName());
            }
            introSwitchText.setTextContent(stringList);

        } else {
            loveVideoLayout.setVisibility(View.GONE);
        }

    }

    protected void choosePlayUrl() {
        // Maps the network type code to a starting quality: codes 1 and 4 take hPlayUrl, 2 takes
        // fPlayUrl, 3 and any other code take sdPlayUrl.
        switch (DeviceInfoUtils.getNetworkTypeCode(this)) {
            case 1: {
                playUrl = hPlayUrl;
            }
            break;
            case 2: {
                playUrl = fPlayUrl;
            }
            break;
            case 3: {
                playUrl = sdPlayUrl;
            }
            break;
            case 4: {
                playUrl = hPlayUrl;
            }
            break;
            default: {
                playUrl = sdPlayUrl;
            }
            break;
        }
        // When that quality is missing, the first non-empty of super, h, sd and f is used; for
        // example code 2 with fPlayUrl and superPlayUrl empty but hPlayUrl set ends on hPlayUrl.
        if (TextUtils.isEmpty(playUrl)) {
            if (!TextUtils.isEmpty(superPlayUrl)) {
                playUrl = superPlayUrl;
            } else if (!TextUtils.isEmpty(hPlayUrl)) {
                playUrl = hPlayUrl;
            } else if (!TextUtils.isEmpty(sdPlayUrl)) {
                playUrl = sdPlayUrl;
            } else if (!TextUtils.isEmpty(fPlayUrl)) {
                playUrl = fPlayUrl;
            }
        }

        // With a URL, the play button shows, any order dialog closes and the controls are set up;
        // with none, a toast explains and the play button stays hidden.
        if (!TextUtils.isEmpty(playUrl)) {
            playIv.setVisibility(View.VISIBLE);
            if (orderDialog.isShowing()) {
                orderDialog.dismiss();
            }
            preparePlayer(playUrl, programName);
        } else {
            Toast.makeText(this, getString(R.string.video_play_url_error), Toast.LENGTH_SHORT).show();
            playIv.setVisibility(View.GONE);
        }
    }

    private void preparePlayer(String playUrl, String videoName) {
        if (!TextUtils.isEmpty(playUrl) && null != videoView) {
            // Keeps the player from releasing itself when detached from the window; onDestroy
            // releases it.
            videoView.setReleaseOnDetachFromWindow(false);
            // Once prepared, vmosUtil measures stalling and download speed and playUrlController
            // is allowed to use its backup.
            videoView.setOnPreparedListener(new com.devbrackets.android.exomedia.listener.OnPreparedListener() {
                @Override
                public void onPrepared() {
                    //获取网速
                    vmosUtil.calculateStallingDlSpeed(videoView);
                    playUrlController.setBackupEnabled(true);
                }
            });

            videoView.getVideoControls().setTitle(videoName);
            videoView.getVideoControls().setLockButtonVisiable(true);
            videoView.getVideoControls().setDefinitionButtonVisiable(true);
            videoView.getVideoControls().setBackButtonVisiable(false);
            videoView.getVideoControls().setExpandButtonVisiable(true);
            //音量和屏幕亮度的调节
            videoView.getVideoControls().setVolumeControls(true);
            videoView.getVideoControls().setBrightnessControls(true);
            // A quality button is shown only for a non-empty URL, and the selected index follows
            // the chosen URL: 0 for sd, 1 for high, 2 for super, checked in that order. fPlayUrl
            // has no index, so choosing it leaves the previous index in place.
            if (!TextUtils.isEmpty(sdPlayUrl)) {
                videoView.getVideoControls().setStandradButtonVisiable(true);
            }
            if (!TextUtils.isEmpty(hPlayUrl)) {
                videoView.getVideoControls().setHighButtonVisiable(true);
            }
            if (!TextUtils.isEmpty(superPlayUrl)) {
                videoView.getVideoControls().setSuperButtonVisiable(true);
            }
            if (playUrl.equals(sdPlayUrl)) {
                videoView.getVideoControls().setPlayIndex(0);
            } else if (playUrl.equals(hPlayUrl)) {
                videoView.getVideoControls().setPlayIndex(1);
            } else if (playUrl.equals(superPlayUrl)) {
                videoView.getVideoControls().setPlayIndex(2);
            }
        }

    }

    //播放器的相关监听
    private void initPlayerListeners() {

        // On a player error, the vmosUtil measurement stops and the stream for the same playUrl is
        // requested again from the position saved in playRecord.
        videoView.setOnErrorListener(new com.devbrackets.android.exomedia.listener.OnErrorListener() {
            @Override
            public boolean onError(Exception e, int what, int extra) {
                if (vmosUtil != null) {
                    //停止之前的VMOS计算
                    vmosUtil.cancelCalculate();
                }
                playUrlController.requestPlayIndex(playUrl, videoDetails.getVideoData().getVideoName(),
                        videoDetails.getVideoData().getCid(), playRecord.getPlayPosition());
                return false;
            }
        });

        videoView.setOnCompletionListener(new com.devbrackets.android.exomedia.listener.OnCompletionListener() {
            @Override
            public void onCompletion() {
                // Clearing the stored position makes the next play of this video start from the
                // beginning.
                playRecord.setPlayPosition(0);

                Toast.makeText(VideoDetailsTodayShowPartActivity.this, "播放结束", Toast.LENGTH_SHORT).show();
                resetPlayerView();
            }
        });

        videoView.setOnBufferUpdateListener(new com.devbrackets.android.exomedia.listener.OnBufferUpdateListener() {
            @Override
            public void onBufferingUpdate(@IntRange(from = 0, to = 100) int i) {
                LogUtils.debug(logTag, "percent：" + i);
            }
        });

        if (videoView.getVideoControls() != null) {
            // Both the start and the end of a drag on the seek bar cancel the running vmosUtil
            // measurement.
            videoView.getVideoControls().setSeekListener(new VideoControlsSeekListener() {
                @Override
                public boolean onSeekStarted() {
                    //拖动进度条
                    if (vmosUtil != null) {
                        //停止之前的VMOS计算
                        vmosUtil.cancelCalculate();
                    }
                    return false;
                }


                @Override
                public boolean onSeekEnded(int progress) {
                    //移动-进度条
                    if (vmosUtil != null) {
                        //停止之前的VMOS计算
                        vmosUtil.cancelCalculate();
                    }
                    return false;
                }
            });
        }

        if (videoView.getVideoControls() != null) {
            videoView.getVideoControls().setButtonListener(new com.devbrackets.android.exomedia.listener.VideoControlsButtonListener() {
                @Override
                public boolean onPlayPauseClicked(boolean playing) {//播放/停止

                    LogUtils.debug(logTag, "onPlayPauseClicked");
                    if (vmosUtil != null) {
                        //停止之前的VMOS计算
                        vmosUtil.cancelCalculate();
                    }
                    return false;
                }

                @Override
                public boolean onPreviousClicked() {
                    LogUtils.debug(logTag, "onPreviousClicked");
                    return false;
                }

                // The next button moves to the following album entry when there is one.
                @Override
                public boolean onNextClicked() {//下一集
                    playNextEpisode();
                    return false;
                }

                @Override
                public boolean onRewindClicked() {
                    LogUtils.debug(logTag, "onRewindClicked");
                    return false;
                }

                @Override
                public boolean onFastForwardClicked() {
                    LogUtils.debug(logTag, "onFastForwardClicked");
                    return false;
                }

                // Same collapse-or-finish rule as the back button in onClick.
                @Override
                public boolean onBackClicked() {//返回
                    if (isExpanded) {//全屏->小屏幕
                        isExpanded = false;
                        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.HONEYCOMB) {
                            setExpandedLayout(isExpanded);
                        } else {
                            applyLayoutForExpand(isExpanded);
                        }
                        if (videoView.getVideoControls() != null) {
                            videoView.getVideoControls().setExpandStatus(isExpanded);
                        }
                    } else {
                        finish();
                    }
                    return false;
                }

                @Override
                public boolean onLockedClicked(boolean isLock) {
                    if (isLock) {
                        Toast.makeText(VideoDetailsTodayShowPartActivity.this, "锁定屏幕", Toast.LENGTH_SHORT)
                                .show();
                    } else {
                        Toast.makeText(VideoDetailsTodayShowPartActivity.this, "解锁屏幕", Toast.LENGTH_SHORT)
                                .show();
                    }
                    return false;
                }

                // The controls pass the new expanded state; it is stored before the layout change
                // so the back paths see it.
                @Override
                public boolean onExpandClicked(boolean isExpanded) {//小屏幕 -》全屏
                    VideoDetailsTodayShowPartActivity.this.isExpanded = isExpanded;
                    if (Build.VERSION.SDK_INT > Build.VERSION_CODES.HONEYCOMB) {
                        setExpandedLayout(isExpanded);
                    } else {
                        applyLayoutForExpand(isExpanded);
                    }
                    return false;
                }

                @Override
                public boolean onStandradClicked() {//标清 切换

                    // Switches to standard quality only when that URL exists and differs from the
                    // one in use; the current position is passed to playUrlController so playback
                    // continues from there. The handler returns false after switching and true
                    // after the error toast.
                    if (!TextUtils.isEmpty(sdPlayUrl) && !playUrl.equals(sdPlayUrl)) {
                        if (videoView != null) {
                            videoView.getVideoControls().setPlayIndex(0);
                            playUrl = sdPlayUrl;
                            int position = videoView.getCurrentPosition();
                            playUrlController.requestPlayIndex(playUrl, videoDetails.getVideoData().getVideoName(),
                                    videoDetails.getVideoData().getCid(), position);
                            return false;
                        }
                    } else {
                        Toast.makeText(activityContext, getString(R.string.definition_change_error), Toast.LENGTH_SHORT).show();
                    }

                    return true;
                }

                @Override
                public boolean onHighClicked() {//高清 切换

                    // Same rule for high quality, with index 1.
                    if (!TextUtils.isEmpty(hPlayUrl) && !playUrl.equals(hPlayUrl)) {
                        if (videoView != null) {
                            videoView.getVideoControls().setPlayIndex(1);
                            playUrl = hPlayUrl;
                            int position = videoView.getCurrentPosition();
                            playUrlController.requestPlayIndex(playUrl, videoDetails.getVideoData().getVideoName(),
                                    videoDetails.getVideoData().getCid(), position);
                            return false;
                        }
                    } else {
                        Toast.makeText(activityContext, getString(R.string.definition_change_error), Toast.LENGTH_SHORT).show();
                    }

                    return true;
                }

                @Override
                public boolean onSuperClicked() {//超清 切换

                    // Same rule for super quality, with index 2.
                    if (!TextUtils.isEmpty(superPlayUrl) && !playUrl.equals(superPlayUrl)) {
                        if (videoView != null) {
                            videoView.getVideoControls().setPlayIndex(2);
                            playUrl = superPlayUrl;
                            int position = videoView.getCurrentPosition();
                            playUrlController.requestPlayIndex(playUrl, videoDetails.getVideoData().getVideoName(),
                                    videoDetails.getVideoData().getCid(), position);
                            return false;
                        }
                    } else {
                        Toast.makeText(activityContext, getString(R.string.definition_change_error), Toast.LENGTH_SHORT).show();
                    }

                    return true;
                }

                // The episode button calls onFullscreenCallback, which is empty here and can be
                // overridden.
                @Override
                public void onEpisodeClicked() {
                    onFullscreenCallback();
                }
            });
            if (videoView.getVideoControls() != null) {
                // The logo shows only while the controls are hidden.
                videoView.getVideoControls().setVisibilityListener(new VideoControlsVisibilityListener() {
                    @Override
                    public void onControlsShown() {
                        logoIv.setVisibility(View.GONE);
                        LogUtils.debug(logTag, "控制板显示");
                    }

                    @Override
                    public void onControlsHidden() {
                        logoIv.setVisibility(View.VISIBLE);
                        LogUtils.debug(logTag, "控制板隐藏");
                    }
                });
            }
        }
    }

    /**
     * Does nothing on the last entry: with 5 entries and position 4, 5 < 5 fails.
     */
    protected void playNextEpisode() {
        if (episodePosition + 1 < episodeList.size()) {
            playEpisode(episodePosition + 1);
        }
    }

    /*************************************Expand：全屏**********************************/

    private void setExpandedLayout(final boolean isExpanded) {
        // The controls' back button is shown only while expanded. The size gaps are computed on
        // the first call: on a 1080x1920 screen with a 489x275 player, widthDelta is 591 and
        // heightDelta is 1645.
        if (videoView.getVideoControls() != null) {
            videoView.getVideoControls().setBackButtonVisiable(isExpanded);
        }

        if (screenHeight == 0) {
            screenHeight = ScreenUtils.getScreenHeight(this);
            screenWidth = ScreenUtils.getScreenWidth(this);
            widthDelta = screenWidth - playerWidth;
            heightDelta = screenHeight - playerHeight;
            backContentHeight = backContentLayout.getHeight();
        }

        // When expanding from far down the page, more than twice the back-content height, the page
        // scrolls to the top first and the animation starts 300ms later, from the top position.
        if (isExpanded && scrollDistance > backContentHeight * 2) {
            scrollView.post(new Runnable() {
                @Override
                public void run() {
                    scrollView.fullScroll(ScrollView.FOCUS_UP);
                }
            });

            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    animateExpand(isExpanded, backContentHeight);
                }
            }, 300);

        } else {
            animateExpand(isExpanded, backContentHeight);
        }
    }

    /**
     * Animates between the inline and full-screen player over one second. A 0 to 100 value
     * animator, divided by 100, gives the fraction used to resize playLayout and the scroll view
     * on each frame, while object animators move the tag column, player, overlay, back content and
     * title strip together.
     */
    private void animateExpand(final boolean isExpanded, int backContentHeight) {
        final float width = 100;
        ValueAnimator va = ValueAnimator.ofFloat(0f, width);
        va.setInterpolator(new DecelerateInterpolator(this, null));
        ObjectAnimator objectAnimatorTagX;
        ObjectAnimator objectAnimatorPlayX;
        ObjectAnimator objectAnimatorAdX;
        ObjectAnimator objectAnimatorPlayY;
        ObjectAnimator objectAnimatorAdY;
        ObjectAnimator objectAnimatorBack;
        ObjectAnimator objectAnimatorTitle;
        if (!isExpanded) {//收回

            va.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    float currentPercent = (float) animation.getAnimatedValue() / width;
                    // Collapse shrinks from the screen size by the fraction of the gaps plus one
                    // pixel: with the numbers above, at fraction 1 the player is 1080 - 591 + 1 =
                    // 490 wide and 1920 - 1645 + 1 = 276 tall, and the scroll view returns to
                    // screenWidth.
                    int newPlayWidth = (int) (screenWidth - widthDelta * currentPercent) + 1;
                    int newPlayHeight = (int) (screenHeight - heightDelta * currentPercent) + 1;

                    ViewGroup.LayoutParams layoutParams1 = scrollView.getLayoutParams();
                    layoutParams1.width = (int) (screenWidth + widthDelta * (1 - currentPercent));
                    scrollView.setLayoutParams(layoutParams1);

                    ViewGroup.LayoutParams layoutParams = playLayout.getLayoutParams();
                    layoutParams.width = newPlayWidth;
                    layoutParams.height = newPlayHeight;
                    playLayout.setLayoutParams(layoutParams);
                }
            });

            // Collapse animates each view from the offsets stored by the last expand back to zero.
            objectAnimatorTagX = ObjectAnimator.ofFloat(tagLayout, "translationX", new float[]{tagTranslateX, 0});
            objectAnimatorPlayX = ObjectAnimator.ofFloat(playLayout, "translationX", new float[]{playTranslateX, 0});
            objectAnimatorAdX = ObjectAnimator.ofFloat(startAdLayout, "translationX", new float[]{playTranslateX, 0});
            objectAnimatorPlayY = ObjectAnimator.ofFloat(playLayout, "translationY", new float[]{playTranslateY, 0});
            objectAnimatorAdY = ObjectAnimator.ofFloat(startAdLayout, "translationY", new float[]{playTranslateY, 0});
            objectAnimatorBack = ObjectAnimator.ofFloat(backContentLayout, "translationY", new float[]{backTranslateY, 0});
            objectAnimatorTitle = ObjectAnimator.ofFloat(titleContentLayout, "translationY", new float[]{titleTranslateY, 0});

        } else {
            //全屏
            va.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    float currentPercent = (float) animation.getAnimatedValue() / width;
                    // Expand grows from the inline size: at fraction 0.5, width is (int)(489 +
                    // 295.5) + 2 = 786 and height (int)(275 + 822.5) + 1 = 1098; at fraction 1
                    // they reach 1082 and 1921.
                    int newPlayWidth = (int) (playerWidth + widthDelta * currentPercent) + 2;
                    int newPlayHeight = (int) (playerHeight + heightDelta * currentPercent) + 1;

                    ViewGroup.LayoutParams layoutParams1 = scrollView.getLayoutParams();
                    // The scroll view is kept wider than the player by widthDelta plus 2, reaching
                    // 591 + 1082 + 2 = 1675 at the end of the example.
                    layoutParams1.width = widthDelta + newPlayWidth + 2;
                    scrollView.setLayoutParams(layoutParams1);

                    ViewGroup.LayoutParams layoutParams = playLayout.getLayoutParams();
                    layoutParams.width = newPlayWidth;
                    layoutParams.height = newPlayHeight;
                    playLayout.setLayoutParams(layoutParams);
                }
            });
            // The tag column slides right by its own width plus 30dp, while the player and overlay
            // slide left by 30dp plus 2 pixels.
            tagTranslateX = tagLayout.getWidth() + DimenUtils.dp2px(this, 30);

            playTranslateX = -DimenUtils.dp2px(this, 30) - 2;
            //计算Y方向的位移
            if (scrollDistance < backContentHeight) {
                // The player moves up by the part of the back content still on screen, or down by
                // how far the page has scrolled past it; with backContentHeight 150 and
                // scrollDistance 40 it moves -110, with scrollDistance 200 it moves 50.
                playTranslateY = -(backContentHeight - scrollDistance);
                backTranslateY = playTranslateY;
            } else {
                playTranslateY = scrollDistance - backContentHeight;
                backTranslateY = 0;
            }

            // The back content slides up by its full height.
            backTranslateY = -backContentHeight;

            // The title strip moves down by the space left under the player, clamped at zero: 1920
            // - 275 - 150 + 40 = 1535 in the example.
            titleTranslateY = screenHeight - playerHeight - backContentHeight + scrollDistance;
            titleTranslateY = titleTranslateY < 0 ? 0 : titleTranslateY;

            objectAnimatorTagX = ObjectAnimator.ofFloat(tagLayout, "translationX", new float[]{0, tagTranslateX});
            objectAnimatorPlayX = ObjectAnimator.ofFloat(playLayout, "translationX", new float[]{0, playTranslateX});
            objectAnimatorAdX = ObjectAnimator.ofFloat(startAdLayout, "translationX", new float[]{0, playTranslateX});
            objectAnimatorPlayY = ObjectAnimator.ofFloat(playLayout, "translationY", new float[]{0, playTranslateY});
            objectAnimatorAdY = ObjectAnimator.ofFloat(startAdLayout, "translationY", new float[]{0, playTranslateY});
            objectAnimatorBack = ObjectAnimator.ofFloat(backContentLayout, "translationY", new float[]{0, backTranslateY});
            objectAnimatorTitle = ObjectAnimator.ofFloat(titleContentLayout, "translationY", new float[]{0, titleTranslateY});

        }

        // When the animation ends, the list sections follow the expanded state and setDispatch is
        // turned on after expanding and off after collapsing; on collapse the sections are added
        // back as soon as the animation starts.
        va.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                updateRecommendVisibility(isExpanded);
                if (isExpanded) {
                    scrollView.setDispatch(true);
                    refreshLayout.setDispatch(true);
                } else {
                    scrollView.setDispatch(false);
                    refreshLayout.setDispatch(false);
                }
            }

            @Override
            public void onAnimationStart(Animator animation) {
                super.onAnimationStart(animation);
                if (!isExpanded) {
                    setRecommendViews(true);
                }
            }
        });

        AnimatorSet as = new AnimatorSet();
        as.setDuration(1000);
        // All eight animators share the set's one-second duration and start together.
        as.play(va).with(objectAnimatorTagX).with(objectAnimatorPlayY).with(objectAnimatorAdX).with(objectAnimatorAdY).with(objectAnimatorBack).with(objectAnimatorTitle).with(objectAnimatorPlayX);
        as.start();
    }

    /**
     * Immediate version for Honeycomb and older: collapsing restores the inline size with the same
     * formula as initViews and adds the sections back, expanding scrolls to the top, fills the
     * screen and removes them.
     */
    private void applyLayoutForExpand(boolean isExpanded) {
        if (!isExpanded) {
            ViewGroup.LayoutParams rlParams = playLayout.getLayoutParams();
            rlParams.width = ScreenUtils.getScreenWidth(this) - DimenUtils.dp2px(this, 197);
            rlParams.height = rlParams.width * 9 / 16;
            playLayout.setLayoutParams(rlParams);
            setRecommendViews(true);
        } else {
            if (scrollView != null) {
                scrollView.post(new Runnable() {
                    @Override
                    public void run() {
                        scrollView.fullScroll(ScrollView.FOCUS_UP);
                    }
                });
            }

            ViewGroup.LayoutParams rlParams = playLayout.getLayoutParams();
            rlParams.width = ScreenUtils.getScreenWidth(this);
            rlParams.height = ScreenUtils.getScreenHeight(this);
            playLayout.setLayoutParams(rlParams);
            setRecommendViews(false);
        }
    }

    protected void onFullscreenCallback() {
    }

    /**
     * Hook run when the expand animation ends; here the sections are added when not expanded and
     * removed when expanded.
     */
    protected void updateRecommendVisibility(boolean isExpanded) {
        setRecommendViews(!isExpanded);
    }

    @Override
    protected void onResume() {
        super.onResume();

        // needResume is set by onPause only when videoView.isPlaying() held at that moment. On return,
        // videoView.start() is called again, but only when the order dialog is not open and
        // videoView.isPlaying() is false.
        if (needResume) {
            // The player is set to fit-center scaling before it restarts, and the vmosUtil
            // measurement is cancelled after restarting.
            videoView.setScaleType(com.devbrackets.android.exomedia.core.video.scale.ScaleType.FIT_CENTER);
            if (!orderDialog.isShowing() && !videoView.isPlaying()) {
                videoView.start();
                if (vmosUtil != null) {
                    //停止之前的VMOS计算
                    vmosUtil.cancelCalculate();
                }
            }

            needResume = false;
        } else {
            // Without a pending resume, a header left with the screenshot or play button hidden is
            // put back to its pre-play state with the player hidden.
            if (screenShotIv.getVisibility() == View.GONE || playIv.getVisibility() == View.GONE) {
                playIv.setVisibility(View.VISIBLE);
                screenShotIv.setVisibility(View.VISIBLE);
                logoIv.setVisibility(View.GONE);
                videoView.setVisibility(View.GONE);
                if (orderDialog.isShowing()) {
                    orderDialog.dismiss();
                }
            }
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // The header is reset before the new parameters replace videoParams, so the old stream
        // stops first; the presenter then targets the new cid and details reload when a cid is
        // present.
        resetPlayerView();
        // needResume is cleared at the end, so the following onResume resets the player area
        // instead of calling videoView.start() again.
        videoParams = (VideoDetailsParams) intent.getParcelableExtra("params");
        // 网络请求初始化
        presenter.setOrderInfo(videoParams.getCid(), videoParams.getServiceType(), videoParams.getColumnServiceType(), videoParams.getColumnServiceId(),
                videoParams.getPayStatus(), videoParams.getNeedStatus());
        // 根据params加载对应内容
        if (!TextUtils.isEmpty(videoParams.getCid())) {
            loadVideoDetails(videoParams.getCid(), videoParams.getColumnId());
        }

        needResume = false;
    }

    /**
     * Maps a column name to the type stored with VideoPlayDuration; names not listed get "6", the
     * same value as the second case.
     */
    private String convertVideoType(String columnName) {
        String type = "";
        switch (columnName) {
            case "追剧"://电视剧
                type = "5";
                break;
            case "大片"://电影
                type = "6";
                break;
            case "综艺"://综艺
                type = "7";
                break;
            default://电影
                type = "6";
                break;
        }
        return type;
    }

    @Override
    protected void onDestroy() {
        // The record is saved first, while videoView still exists to give the play duration.
        if (playRecord != null && videoView != null && recordDao != null) {
            playRecord.setDuration(videoView.getPlayDuration());
            playRecord.setVideoType("9");
            recordDao.saveIfChanged(playRecord);
        }
        // Requests still in flight are cancelled before the client reference is dropped.
        httpClient.cancelRequests();
        httpClient = null;
        playUrlController = null;

        orderDialog.release();
        orderDialog = null;
        presenter = null;
        userActionUploader = null;

        // Released only if still present, then nulled; the showPlayerMsg case checks this field
        // for null.
        if (videoView != null) {
            videoView.release();
            videoView.destroyDrawingCache();
            videoView = null;
        }

        //动画管理
        startBgIv.clearAnimation();
        startLogoIv.clearAnimation();
        fadeInAnim = null;
        fadeOutAnim = null;

        if (vmosUtil != null) {
            vmosUtil.clear();
            vmosUtil = null;
        }
        netSpeedUtils.clear();
        netSpeedUtils = null;


        allRecommendList.clear();
        allRecommendList = null;

        gridVideoList.clear();
        gridVideoList = null;

        gridAdapter = null;
        gridRecyclerView.setAdapter(null);
        gridRecyclerView = null;

        recommendVideos.clear();
        recommendVideos = null;
        horizontalAdapter = null;
        horizontalRecyclerView.setAdapter(null);
        horizontalRecyclerView = null;
        videoDetails.clear();
        videoDetails = null;

        screenShotIv.setImageDrawable(null);
        screenShotIv = null;

        // Removing every pending callback and message stops a running countdown or a delayed
        // expand; the handler is then nulled, which the countdown code checks before sending
        // showPlayerMsg.
        handler.removeCallbacksAndMessages(null);
        handler = null;

        activityContext = null;

        ImageLoader.clearCache();
        super.onDestroy();
    }

    /**
     * Saves the playback position and pauses. If less than 5 remains in the player's own units,
     * the position is stored as 0 so the next play starts over; a duration of 600000 and a
     * position of 599998 leave 2 and store 0.
     */
    @Override
    protected void onPause() {
        if (videoView != null && playRecord != null) {
            if (videoView.getDuration() - videoView.getCurrentPosition() < 5) {
                playRecord.setPlayPosition(0);
            } else {
                playRecord.setPlayPosition(videoView.getCurrentPosition());
            }

            // Remembers that videoView.isPlaying() held when pausing, so onResume knows to call
            // videoView.start() again.
            if (videoView.isPlaying()) {
                needResume = true;

                videoView.pause();
            }
        }
        super.onPause();
    }

    /***
     * 点击回退按钮进行操作
     ***/
    public void pageBack(View view) {
        // Its (View) signature fits an android:onClick layout attribute.
        finish();
    }

    /**
     * Adds or removes the three list sections together and turns load-more on or off with them.
     * addView throws when a view already has a parent, and the catch prints such an exception
     * instead of passing it on.
     */
    protected void setRecommendViews(boolean visibility) {
        try {
            if (visibility) {
                contentLayout.addView(loveVideoLayout);
                contentLayout.addView(horizontalListLayout);
                contentLayout.addView(recommendView);
                refreshLayout.setLoadMore(true);
            } else {
                contentLayout.removeView(loveVideoLayout);
                contentLayout.removeView(horizontalListLayout);
                contentLayout.removeView(recommendView);
                refreshLayout.setLoadMore(false);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    //跳转到专题的界面
    private void openSpecialTag(String tagName) {

        // Opens SpecialTagActivity for a tag with the current column name and id; menuId is added
        // only when non-empty.
        Intent intent = new Intent(this, SpecialTagActivity.class);
        intent.putExtra("tag", tagName);
        intent.putExtra("columnName", videoParams.getColumnName());
        intent.putExtra("columnId", videoParams.getColumnId());
        if (!TextUtils.isEmpty(videoParams.getMenuId())) {
            intent.putExtra("menuId", videoParams.getMenuId());
        }
        startActivity(intent);
    }

    /**
     * Back while expanded collapses the player and consumes the key; back while not expanded falls
     * through to the default case and the platform handling. The volume keys change the music
     * stream with the system UI and sound, update the controls' sound bar and are consumed. Other
     * keys go to the default handler.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean handled = true;
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                if (isExpanded) {//全屏->小屏幕
                    isExpanded = false;
                    if (Build.VERSION.SDK_INT > Build.VERSION_CODES.HONEYCOMB) {
                        setExpandedLayout(isExpanded);
                    } else {
                        applyLayoutForExpand(isExpanded);
                    }
                    if (videoView.getVideoControls() != null) {
                        videoView.getVideoControls().setExpandStatus(isExpanded);
                    }
                    break;
                }
                // 非全屏时交给系统处理
            default:
                handled = super.onKeyDown(keyCode, event);
                break;
            case KeyEvent.KEYCODE_VOLUME_UP:
                audioManager.adjustStreamVolume(AudioManager.STREAM_MUSIC, AudioManager.ADJUST_RAISE,
                        AudioManager.FLAG_SHOW_UI | AudioManager.FLAG_PLAY_SOUND);
                if (videoView != null && videoView.getVideoControls() != null) {
                    videoView.getVideoControls().setSoundSeekBarProgress(audioManager.getStreamVolume(AudioManager.STREAM_MUSIC));
                }
                break;
            case KeyEvent.KEYCODE_VOLUME_DOWN:
                audioManager.adjustStreamVolume(AudioManager.STREAM_MUSIC, AudioManager.ADJUST_LOWER,
                        AudioManager.FLAG_SHOW_UI | AudioManager.FLAG_PLAY_SOUND);
                if (videoView != null && videoView.getVideoControls() != null) {
                    videoView.getVideoControls().setSoundSeekBarProgress(audioManager.getStreamVolume(AudioManager.STREAM_MUSIC));
                }
                break;
        }
        return handled;
    }

    /**
     * Handler that reaches the activity through a weak reference, so queued messages do not hold
     * it; once the activity is gone, messages are dropped.
     */
    private static class WeakActivityHandler extends Handler {

        private WeakReference<Context> activityRef;
        /**
         * Message codes: countdownMsg ticks the overlay, showPlayerMsg hides it.
         */
        final int countdownMsg = 1;
        final int showPlayerMsg = 2;

        public WeakActivityHandler(Context context) {
            activityRef = new WeakReference<>(context);
        }

        @Override
        public void handleMessage(Message msg) {
            final VideoDetailsTodayShowPartActivity activity = (VideoDetailsTodayShowPartActivity) activityRef.get();
            if (activity != null) {
                switch (msg.what) {
                    case countdownMsg:// 显示倒计时，更新剩余时间
                        // Decrement first, then show: from 4 the texts are 3, 2, 1, each a second
                        // apart, and the fourth tick clears the animated image and sends
                        // showPlayerMsg. The next tick is scheduled only while showDownTv is
                        // non-null.
                        activity.countdown -= 1;
                        if (activity.countdown > 0) {
                            if (activity.showDownTv != null) {
                                activity.showDownTv.setText(activity.countdown + "");
                                activity.handler.sendEmptyMessageDelayed(countdownMsg, 1000);
                            }
                        } else {// 倒计时结束，清除GIF
                            activity.initPlayImg.setImageResource(0);
                            if (activity.handler != null) {//发送开始播放视频的消息
                                activity.handler.sendEmptyMessage(showPlayerMsg);
                            }
                        }
                        break;
                    case showPlayerMsg: // 隐藏广告页面和中间的播放按钮

                        // Hides the overlay and the play button, then shows the play tip for three
                        // seconds under the same user-tip and province conditions as onFinished,
                        // without the network prefix.
                        if (activity.startAdLayout != null && activity.playIv != null && activity.videoView != null) {
                            activity.startAdLayout.setVisibility(View.GONE);
                            activity.playIv.setVisibility(View.GONE);

                            if (!TextUtils.isEmpty(WOTVApplication.getInstance()
                                    .getUserInfo().getPlayTips())
                                    && !"广东".equals(WOTVApplication.getInstance().getUserInfo().getProvince())) {
                                activity.networkTipsTv.setVisibility(View.VISIBLE);
                                activity.networkTipsTv.setText(WOTVApplication.getInstance().getUserInfo().getPlayTips());
                                activity.networkTipsTv.postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        activity.networkTipsTv.setText("");
                                        activity.networkTipsTv.setVisibility(View.GONE);
                                    }
                                }, 3000);
                            }
                        }
                        break;
                }
            }
        }
    }

    /**
     * Recreates the dialog when the field is null, then passes the six values to showOrder in the
     * order received.
     */
    private void showOrderDialog(String columnId, String contentId, String serviceType,
                                 String columnServiceId, String columnServiceType, int payStatus) {
        if (orderDialog == null) {
            orderDialog = new OrderDialog(this, orderDialogView, httpClient);
            orderDialog.init();
        }
        orderDialog.showOrder(columnId, contentId, serviceType, columnServiceId, columnServiceType, payStatus);

    }

    /**
     * Reports the play to the server when the user id, cid and column id are all set. The video
     * type is "01" for the two column names in the first case and "02" for any other name; the
     * response and errors are ignored.
     */
    private void savePlayRecord() {
        if (!TextUtils.isEmpty(WOTVApplication.getInstance().getUserInfo().getUserId()) && !TextUtils.isEmpty(videoParams.getCid()) && !TextUtils.isEmpty(videoParams.getColumnId())) {
            String videoType = "";
            switch (videoParams.getColumnName()) {
                case "追剧":
                case "综艺":
                    videoType = "01";
                    break;
                case "大片":
                default:
                    videoType = "02";
                    break;
            }

            if (!TextUtils.isEmpty(videoType)) {
                // Keys and values are parallel arrays, so their order must match.
                String[] keys = new String[]{"userId", "videoType", "contentId", "columnid"};
                String[] values = new String[]{WOTVApplication.getInstance().getUserInfo().getUserId(), videoType, videoParams.getCid(), videoParams.getColumnId()};
                String url = "http://api.example:8090/video/1.1.3/savePlayRecords";
                try {
                    httpClient.postSignedParams(url, keys, values, true, new BaseBeanCallback() {
                        @Override
                        public void onResponse(Object o) {
                            BaseBean result = (BaseBean) o;
                            handleBean(result);
                        }

                        @Override
                        public void onError(Call call, Exception e) {

                        }

                        public void handleBean(BaseBean bean) {
                        }
                    });
                } catch (Exception e) {
                    CrashHandler.getInstance().recordException(logTag, e);
                }
            }
        }
    }

    //读取上次退出时的播放时长
    protected void loadPlayDuration() {
        // Saves the current duration entry first, then looks up the one for currentCid and
        // episodePosition, creating a new entry when none exists; failures are only logged.
        try {

            savePlayDuration();

            playDuration = dbManager.getDbManager().selector(VideoPlayDuration.class)
                    .where("cid", "==", currentCid).and("episodePosition", "==", episodePosition).findFirst();
            if (playDuration == null) {
                playDuration = new VideoPlayDuration(currentCid);
            }
            LogUtils.debug(logTag, "当前影片的播放时长：" + playDuration.getDuration());
        } catch (Exception e) {
            LogUtils.debug(logTag, e.toString());
        }
    }

    //保存当前的播放时长
    protected void savePlayDuration() {
        // Writes the player's play duration, column id and mapped type into the loaded entry;
        // nothing is saved before loadPlayDuration has created one.
        try {
            if (playDuration != null) {
                playDuration.setDuration(videoView.getPlayDuration());
                playDuration.setColumnId(videoParams.getColumnId());
                playDuration.setVideoType(convertVideoType(videoParams.getColumnName()));
                dbManager.getDbManager().saveOrUpdate(playDuration);
            }
        } catch (Exception e) {
            LogUtils.debug(logTag, e.toString());
        }
    }

    //（4g、3g等）网络提示
    private String getNetworkTips() {
        // Returns a prefix naming the network, or an empty string on Wi-Fi, on a network whose
        // extra info contains neither substring, or when the lookup throws, such as with no active
        // network.
        String addition = "";
        if (!DeviceInfoUtils.isWifiConnected(activityContext)) {//未连接wifi
            try {
                ConnectivityManager cm = (ConnectivityManager) activityContext.getSystemService(Context.CONNECTIVITY_SERVICE);
                NetworkInfo networkInfo = cm.getActiveNetworkInfo();
                String extr = networkInfo.getExtraInfo();

                if (extr != null) {
                    if (extr.contains("3gwap")) {
                        addition = "当前正在使用" + extr + "网络,";
                    } else if (extr.contains("3gnet")) {
                        addition = "当前正在使用" + extr + "网络,";
                    }
                }
            } catch (Exception e) {
                LogUtils.debug(logTag, e.toString());
            }
        }
        return addition;
    }
}
