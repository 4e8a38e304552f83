package com.unicom.wotv.controller.main;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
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
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bigkoo.alertview.OnItemClickListener;
import com.cjj.MaterialRefreshLayout;
import com.devbrackets.android.exomedia.listener.VideoControlsSeekListener;
import com.devbrackets.android.exomedia.listener.VideoControlsVisibilityListener;
import com.devbrackets.android.exomedia.ui.widget.EMVideoView;
import com.huawei.mlab.vmos.VMosUtil;
import com.unicom.wotv.R;
import com.unicom.wotv.WOTVApplication;
import com.unicom.wotv.adapter.TagAdapter;
import com.unicom.wotv.adapter.TvVideoAdapter;
import com.unicom.wotv.adapter.TvVideoGridAdapter;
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
import com.unicom.wotv.view.ExpandableTextView;
import com.unicom.wotv.view.VideoDetailScrollView;
import com.unicom.wotv.view.WrapContentRecycleView;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

import okhttp3.Call;
import okhttp3.Request;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

import pl.droidsonroids.gif.GifImageView;

@ContentView(R.layout.activity_movie_details)
public class VideoDetailsMoviePartActivity extends WOTVBaseFragmentActivityV2 implements View.OnClickListener {
    /**
     * Used as the log tag, as the request tag handed to HttpRequester, and as the label for
     * exceptions passed to CrashHandler.
     */
    private String tag = VideoDetailsMoviePartActivity.class.getSimpleName();

    private Context context;
    /**
     * widthDelta and heightDelta hold the gap between the screen size and the collapsed player
     * size; setExpandedState fills them, together with fullWidth and fullHeight, the first time
     * fullHeight is still 0, and animateExpand interpolates across these gaps.
     */
    private int widthDelta = 0;
    private int heightDelta = 0;
    private int fullHeight = 0;
    private int fullWidth = 0;
    /**
     * Collapsed player size worked out in initViews; the expand animation uses it as its small
     * end, and the scroll listener compares the scrolled distance against playerHeight.
     */
    private int playerWidth;
    private int playerHeight;

    @ViewInject(R.id.video_details_content_layout)
    protected LinearLayout contentLayout;
    @ViewInject(R.id.content_scrollview)
    protected VideoDetailScrollView scrollView;
    protected ImageView backBtn;

    /**
     * recommendVideos backs the grid adapter and is the shown slice of allRecommendVideos:
     * bindRecommendData copies up to 6 items and each load-more appends up to 6 more from the same
     * position, so the shown list stays a prefix of the full one.
     */
    protected ArrayList<TVVideo> recommendVideos;
    protected ArrayList<TVVideo> allRecommendVideos;
    protected ImageView playBtn;
    protected RecyclerView loveRecyclerView;
    protected TextView titleView;
    /**
     * Order panel embedded in the player layout; playback paths dismiss it when open, onResume
     * will not restart playback while it shows, and onDestroy releases it and sets it to null,
     * after which showOrderDialog builds a new one.
     */
    protected OrderDialog orderDialog;
    /**
     * Decides whether the current content may play; checkOrderStatus reports through the
     * OrderListener set in bindListeners, whose onFinished starts playback and whose onPayRequired
     * opens the order dialog. setOrderInfo and setContentId keep its content id in step with
     * params.
     */
    protected PayOrderController playController;
    protected UserActionUploader userActionManager;

    /**
     * Read by onKeyDown to step the music stream volume and report the new level to the player
     * controls.
     */
    AudioManager audioManager;
    private ImageView screenShotView;
    private ImageView logoView;
    private ImageView expandIcon;
    private ExpandableTextView introTextView;
    protected EMVideoView videoView;
    private TextView typeTextView;

    private TextView actorView;
    protected TextView extraTextView;
    private TextView playTypeView;

    /**
     * Stream address currently chosen; choosePlayUrlAndPlay and the quality buttons set it to one
     * of the four quality URLs, and it is what PlayUrlLoader, the error handler and the
     * full-screen launch receive.
     */
    protected String playUrl;
    protected String programName;

    /**
     * Per-quality stream addresses of the selected episode, copied in bindVideoData; an empty
     * value means that quality is not offered, so setupPlayer does not switch its button on and
     * choosePlayUrlAndPlay falls back to another one.
     */
    protected String fPlayUrl = "";
    protected String sdPlayUrl = "";
    protected String hPlayUrl = "";
    protected String superPlayUrl = "";

    /**
     * Seconds left on the start overlay; startAdCountdown resets it to 4 and MovieHandler lowers
     * it by one per countdown message.
     */
    private int countdown = 4;

    /**
     * Resolves a chosen quality URL into the address the player opens, reporting through the
     * PlayCallback set in bindListeners; distinct from playController, which handles ordering.
     * onPrepared enables its backup switch and the error listener asks it for a backup server.
     */
    private PlayUrlLoader playerController;
    protected TvVideoAdapter loveAdapter;
    /**
     * Backs loveAdapter; initRecommendLists replaces the list made in initControllers before
     * building the adapter, so later code must clear and refill this instance rather than assign a
     * new one.
     */
    protected ArrayList<TVVideo> loveVideos;
    protected TvVideoGridAdapter recommendAdapter;
    /**
     * Gives access to the xUtils DbManager used to read and write VideoPlayDuration rows.
     */
    private DatabaseManager dbHelper;
    /**
     * Duration row for currentCid and episodePosition; loadPlayDuration saves the previous row
     * before looking up the next one.
     */
    protected VideoPlayDuration playDuration;
    /**
     * A recommended item whose goToWhere and pageStyle equal these two values, 1 and 3 as set in
     * initControllers, is played on this screen; any other item is opened through clickHandler.
     */
    protected int movieGoToWhere;
    protected int moviePageStyle;
    /**
     * Index into the video content list of the episode whose URLs are loaded; bindVideoData turns
     * an index past the end into 0, and the value is passed to the full-screen player and used as
     * a key for duration rows.
     */
    protected int episodePosition = 0;
    /**
     * Last accepted details response; it starts as an empty object from initControllers and is
     * replaced only by responses with status "0", and many handlers read getVideoData() from it.
     */
    protected VideoDetailsData videoDetails;

    /**
     * Parameters of the shown video, read from the intent; playRecommendVideo and onNewIntent
     * overwrite them, and bindVideoData stores them as JSON in the play record.
     */
    protected VideoDetailsParams params;
    /**
     * Local play record of the shown video: null until the first loadVideoDetails, then replaced
     * by findOrCreate each time a new video loads, after the outgoing one's duration is saved. It
     * holds the vote status, collected flag, resume position and episode index.
     */
    protected PlayVideoRecord playRecord;
    private PlayVideoDao playRecordManager;
    /**
     * Content id of the most recent details request; duration rows are looked up by it.
     */
    protected String currentCid;

    /**
     * Cleared when the player reports it is prepared.
     */
    protected boolean preparing = false;

    private TextView networkTipsView;
    private TextView directorView;
    private RecyclerView tagList;
    private View tagLayout;
    private ArrayList<String> tagNames;
    private TagAdapter tagAdapter;

    /**
     * Runs the start-overlay countdown; onDestroy removes its pending messages before dropping it.
     */
    protected MovieHandler handler = new MovieHandler(this);

    private RelativeLayout collectLayout;
    private ImageView collectIcon;
    private TextView collectStatusView;

    private View orderDialogView;

    private HttpRequester dataRequester;

    private GifImageView loadingGif;
    private View userLoveView;
    private TextView userLoveTitleView;
    private TextView userLoveTipsView;

    private WrapContentRecycleView recommendList;
    protected View recommendRoot;
    protected TextView recommendTitleView;
    protected TextView recommendTipsView;

    private View nameView;
    private View introView;
    private RelativeLayout playLayout;
    private View playerView;

    private RelativeLayout thumbsUpLayout;
    private ImageView thumbsUpIcon;
    private TextView thumbsUpCount;
    private TextView thumbsDownCount;
    private RelativeLayout thumbsDownLayout;
    private ImageView thumbsDownIcon;

    private ImageView startBgView;
    private View startAdLayout;
    private ImageView startLogoView;
    private TextView showDownView;
    /**
     * Vertical shift given to the player when expanding; kept in the field so collapsing animates
     * back from the same value to 0.
     */
    int translationOffset = 0;
    /**
     * Latest distance from the scroll listener; animateExpand uses it to pick translationOffset.
     */
    private int scrollDistance;

    private VMosUtil vmosUtil;

    private Animation inAnimation, outAnimation;


    /**
     * Set by onPause when it paused a playing video, so onResume restarts it; onNewIntent clears
     * it so a newly opened video is not auto-started.
     */
    protected boolean resumeNeeded = false;

    @ViewInject(R.id.video_brief_container)
    private LinearLayout briefContainer;
    /**
     * Whether the description panel is slid in; the toggle, its close button and hideBriefPanel
     * each flip it alongside their animation.
     */
    private boolean briefShown;
    private TextView briefTitleView, briefContentView;
    @ViewInject(R.id.refresh_layout)
    private CustomMaterialRefreshLayout refreshLayout;

    /**
     * Shows the loading GIF over the player; called when the start countdown begins.
     */
    protected void showInitPlayImage() {
        loadingGif.setVisibility(View.VISIBLE);
    }

    /**
     * resumeFromStart is set when the intent asked for a specific episode, making the next play or
     * backup request start at 0 instead of the saved position, and is cleared once used.
     * expandStatus tracks whether the player currently fills the screen.
     */
    private boolean resumeFromStart, expandStatus;
    /**
     * Built on first need by showFreeFlowTipsDialog and reused afterwards.
     */
    private com.bigkoo.alertview.AlertView freeFlowDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Keeps the display on while this screen is in front, so it does not sleep during
        // playback.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        context = this;

        // Order matters: initViews gives the order dialog the HttpRequester made in
        // initControllers, readParams builds playController and may call loadVideoDetails, which
        // needs videoView and playRecordManager, the list set-ups need views and lists made
        // earlier, and bindListeners needs playController and all three adapters.
        showNetworkTips();
        initControllers();
        initViews();
        readParams();
        initTagList();
        initRecommendLists();

        bindListeners();
        initPlayerListeners();

    }

    /**
     * Creates the non-view helpers the later steps share: one HttpRequester feeds the action
     * uploader, the URL loader and, through initViews, the order dialog, and vmosUtil is shared
     * with the URL loader.
     */
    protected void initControllers() {
        clickHandler = new VideoDetailLauncher(context);
        vmosUtil = new VMosUtil(this);
        dataRequester = new HttpRequester<>(tag);
        playRecordManager = new PlayVideoDao();
        dbHelper = new DatabaseManager();
        userActionManager = new UserActionUploader(dataRequester);
        playerController = new PlayUrlLoader(dataRequester, false);
        playerController.setVmosUtil(vmosUtil);

        recommendVideos = new ArrayList<>();
        allRecommendVideos = new ArrayList<>();
        tagNames = new ArrayList<>();
        loveVideos = new ArrayList<>();
        videoDetails = new VideoDetailsData();

        movieGoToWhere = 1;
        moviePageStyle = 3;

    }

    /**
     * Inflates the player, name, intro, user-love and recommend sections and appends them to
     * contentLayout in that order; each non-player section carries a string tag that
     * setContentSectionsVisible uses to tell whether it is still attached.
     */
    protected void initViews() {
        audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);

        playerView = LayoutInflater.from(this).inflate(R.layout.activity_video_details_item_palyer, null);

        tagLayout = (RelativeLayout) playerView.findViewById(R.id.tag_layout);
        tagList = (RecyclerView) playerView.findViewById(R.id.tag_list);

        playLayout = (RelativeLayout) playerView.findViewById(R.id.video_details_play_layout);
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) playLayout.getLayoutParams();
        // Collapsed player takes the screen width less 162dp at 16:9. Example: a 1920px-wide
        // screen where 162dp is 486px gives 1434 wide and 1434 × 9 / 16 = 806 high after integer
        // division. The tag panel beside it gets the same height.
        params.width = ScreenUtils.getScreenWidth(this) - DimenUtils.dp2px(this, 162);
        params.height = params.width * 9 / 16;
        playerWidth = params.width;
        playerHeight = params.height;
        playLayout.setLayoutParams(params);
        ViewGroup.LayoutParams tagLayoutParam = tagLayout.getLayoutParams();
        tagLayoutParam.height = params.height;
        tagLayout.setLayoutParams(tagLayoutParam);

        backBtn = (ImageView) playerView.findViewById(R.id.back_btn);
        playBtn = (ImageView) playerView.findViewById(R.id.video_details_media_play_iv);
        playBtn.setVisibility(View.GONE);
        screenShotView = (ImageView) playerView.findViewById(R.id.video_details_screen_shot_iv);
        videoView = (EMVideoView) playerView.findViewById(R.id.video_play_activity_video_view);
        logoView = (ImageView) playerView.findViewById(R.id.video_details_logo_iv);
        loadingGif = (GifImageView) playerView.findViewById(R.id.player_init_play_img);
        startBgView = (ImageView) playerView.findViewById(R.id.video_details_start_bg_iv);
        startLogoView = (ImageView) playerView.findViewById(R.id.video_details_start_logo_iv);
        showDownView = (TextView) playerView.findViewById(R.id.video_details_show_down_tv);
        startAdLayout = playerView.findViewById(R.id.video_details_start_ad_layout);
        // startAdLayout receives the same LayoutParams instance as the player, so the overlay
        // starts at the player's collapsed size.
        startAdLayout.setLayoutParams(params);
        startAdLayout.setVisibility(View.GONE);
        networkTipsView = (TextView) playerView.findViewById(R.id.player_bottom_network_tips_tv);


        orderDialogView = playerView.findViewById(R.id.video_details_order_dialog);
        orderDialog = new OrderDialog(this, orderDialogView, dataRequester);
        orderDialog.init();
        // Closing the order dialog brings the play button back so the user can start the order
        // check again.
        orderDialog.setListener(new OrderDialog.DialogListener() {
            @Override
            public void onClosed() {
                if (playBtn.getVisibility() != View.VISIBLE) {
                    playBtn.setVisibility(View.VISIBLE);
                }
            }
        });

        nameView = LayoutInflater.from(this).inflate(R.layout.activity_video_details_item_video_name, null);
        // The tag strings set on the section roots are the keys setContentSectionsVisible searches
        // for; the two places must agree.
        nameView.setTag("nameRoot");
        titleView = (TextView) nameView.findViewById(R.id.activity_video_details_item_video_name_tv);
        playTypeView = (TextView) nameView.findViewById(R.id.activity_video_details_item_video_play_type_tv);
        thumbsUpLayout = (RelativeLayout) nameView.findViewById(R.id.thumbs_up_btn);
        thumbsUpIcon = (ImageView) nameView.findViewById(R.id.thumbs_up_icon);
        thumbsUpCount = (TextView) nameView.findViewById(R.id.thumbs_up_num);
        thumbsDownCount = (TextView) nameView.findViewById(R.id.thumbs_down_num);
        thumbsDownLayout = (RelativeLayout) nameView.findViewById(R.id.thumbs_down_btn);
        thumbsDownIcon = (ImageView) nameView.findViewById(R.id.thumbs_down_icon);
        collectLayout = (RelativeLayout) nameView.findViewById(R.id.video_collect_btn);
        collectIcon = (ImageView) nameView.findViewById(R.id.video_collect_icon);
        collectStatusView = (TextView) nameView.findViewById(R.id.video_collect_status);

        introView = LayoutInflater.from(this).inflate(R.layout.activity_video_details_item_intro, null);
        introView.setTag("introRoot");
        introTextView = (ExpandableTextView) introView.findViewById(R.id.vedio_detail_intro_expandable_textview);
        typeTextView = (TextView) introView.findViewById(R.id.vedio_detail_type_textview);
        directorView = (TextView) introView.findViewById(R.id.director);
        actorView = (TextView) introView.findViewById(R.id.actor);
        expandIcon = (ImageView) introView.findViewById(R.id.vedio_detail_intro_expand_iv);

        userLoveView = LayoutInflater.from(this).inflate(R.layout.activity_video_details_item_user_love_video_layout, null);
        userLoveView.setTag("userLoveRoot");
        loveRecyclerView = (RecyclerView) userLoveView.findViewById(R.id.id_recyclerview_horizontal);
        userLoveTitleView = (TextView) userLoveView.findViewById(R.id.user_love_title);
        userLoveTipsView = (TextView) userLoveView.findViewById(R.id.tips);

        recommendRoot = LayoutInflater.from(this).inflate(R.layout.activity_video_details_item_recommend_layout, null);
        recommendRoot.setTag("recommendVideoForYou");
        recommendList = (WrapContentRecycleView) recommendRoot.findViewById(R.id.recommend_for_you);
        recommendTitleView = (TextView) recommendRoot.findViewById(R.id.recommend_video_for_you_title);
        recommendTipsView = (TextView) recommendRoot.findViewById(R.id.tips);

        contentLayout.addView(playerView);
        contentLayout.addView(nameView);
        contentLayout.addView(introView);
        contentLayout.addView(userLoveView);
        contentLayout.addView(recommendRoot);

        // The two recommendation sections stay hidden until bindRecommendData finds items for
        // them.
        userLoveView.setVisibility(View.GONE);
        recommendRoot.setVisibility(View.GONE);

        // Starts without intercepting; the scroll listener turns interception on once the page has
        // scrolled past the player's height.
        scrollView.setIntercept(false);
    }

    /**
     * Vertical tag list backed by tagNames; bindVideoData refills the list and a click opens the
     * tag screen for that entry.
     */
    private void initTagList() {
        tagAdapter = new TagAdapter(context, R.layout.list_item_tag_layout, tagNames);
        LinearLayoutManager layoutManager = new LinearLayoutManager(context);
        tagList.setLayoutManager(layoutManager);
        tagList.setAdapter(tagAdapter);
    }

    /**
     * Horizontal strip for the first recommendation group and a three-column grid for the second,
     * both backed by lists bindRecommendData refills in place.
     */
    private void initRecommendLists() {
        loveVideos = new ArrayList<>();

        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        loveRecyclerView.setLayoutManager(layoutManager);

        loveAdapter = new TvVideoAdapter(context, R.layout.list_item_video_list_movie_part_horizontal, loveVideos);
        loveRecyclerView.setAdapter(loveAdapter);

        recommendAdapter = new TvVideoGridAdapter(context, R.layout.list_item_detials_recommend_for_you, recommendVideos);
        GridLayoutManager recommendLayoutManager = new GridLayoutManager(context, 3);
        recommendList.setLayoutManager(recommendLayoutManager);
        recommendList.setAdapter(recommendAdapter);
    }

    /**
     * Reads the VideoDetailsParams parcel from the "params" extra, falling back to an empty
     * instance, builds PayOrderController from it, and starts loading details only when a content
     * id is present.
     */
    private void readParams() {
        params = getIntent().getParcelableExtra("params");

        if(params == null) {
            params = new VideoDetailsParams();
        }

        playController = new PayOrderController(this, dataRequester, params.getCid(), params.getServiceType(), params.getColumnServiceType(), params.getColumnServiceId(), params.getPayStatus(), params.getNeedStatus());
        if (!TextUtils.isEmpty(params.getCid())) {
            loadVideoDetails(params.getCid(), params.getColumnId());
        }
    }

    /**
     * 绑定事件
     */
    protected void bindListeners() {

        playBtn.setOnClickListener(this);
        backBtn.setOnClickListener(this);

        tagAdapter.setOnItemClickListener(new BaseAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // Opens the tag screen for the clicked tag together with the current column.
                openSpecialTag(tagNames.get(position));
            }
        });

        loveAdapter.setOnItemClickListener(new BaseAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // Pauses first, then either plays the item here when its goToWhere and pageStyle
                // match the movie values, after pointing playController at it with a null pay
                // status, or scrolls to the top and lets clickHandler open the matching screen.
                pausePlayback();
                if (loveVideos.get(position).getGoToWhere() == movieGoToWhere && loveVideos.get(position).getPageStyle() == moviePageStyle) {
                    playController.setOrderInfo(loveVideos.get(position).getCid(), loveVideos.get(position).getServiceType(), loveVideos.get
                            (position).getColumnServiceType(), loveVideos.get(position).getColumnServiceId(), null, loveVideos.get
                            (position).getNeedStatus());
                    playRecommendVideo(loveVideos.get(position));
                    // The scroll is posted so it runs after the view changes made above have been
                    // laid out.
                    scrollView.post(new Runnable() {
                        @Override
                        public void run() {
                            scrollView.fullScroll(View.FOCUS_UP);
                        }
                    });
                } else {
                    scrollView.post(new Runnable() {
                        @Override
                        public void run() {
                            scrollView.fullScroll(View.FOCUS_UP);
                        }
                    });
                    clickHandler.openByGoToWhere(params.getColumnName(), loveVideos.get(position), params.getMenuId());
                }
            }
        });

        recommendAdapter.setOnItemClickListener(new BaseAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // Unlike the love strip, this pauses the player directly and leaves videoView
                // visible with the poster and play button over it; matching items are then played
                // here and others are opened through clickHandler.
                if (videoView != null) {
                    if (videoView.isPlaying()) {
                        videoView.pause();
                    }
                }
                screenShotView.setVisibility(View.VISIBLE);
                playBtn.setVisibility(View.VISIBLE);
                videoView.setVisibility(View.VISIBLE);
                if(recommendVideos.get(position).getGoToWhere() == movieGoToWhere && recommendVideos.get(position).getPageStyle() == moviePageStyle) {
                    playController.setOrderInfo(recommendVideos.get(position).getCid(), recommendVideos.get(position).getServiceType(), recommendVideos.get
                            (position).getColumnServiceType(), recommendVideos.get(position).getColumnServiceId(), null, recommendVideos.get
                            (position).getNeedStatus());
                    playRecommendVideo(recommendVideos.get(position));
                } else {
                    scrollView.post(new Runnable() {
                        @Override
                        public void run() {
                            scrollView.fullScroll(View.FOCUS_UP);
                        }
                    });
                    clickHandler.openByGoToWhere(params.getColumnName(), recommendVideos.get(position), params.getMenuId());
                }

            }
        });

        // Shared by the intro text and its expand icon. It slides the brief panel in or out
        // according to briefShown, then refreshes the panel title from titleView and its text from
        // the latest details description.
        View.OnClickListener toggleListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // An empty container means the panel has not been built yet; after the first click
                // the same child is reused and only its texts change.
                if (briefContainer.getChildCount() == 0) {
                    View briefContent = LayoutInflater.from(context).inflate(R.layout.video_brief_layer_content, null);
                    briefTitleView = (TextView) briefContent.findViewById(R.id.video_title);
                    briefContentView = (TextView) briefContent.findViewById(R.id.video_brief_content);
                    ImageView closeBtn = (ImageView) briefContent.findViewById(R.id.close_btn);
                    closeBtn.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            briefShown = false;
                            briefContainer.startAnimation(new com.devbrackets.android.exomedia.ui.animation.TopViewHideShowAnimation(briefContainer, briefShown, 500));
                        }
                    });

                    briefContainer.setClickable(true);
                    briefContainer.addView(briefContent);
                    briefContainer.invalidate();
                }
                if (!briefShown) {
                    briefContainer.startAnimation(new com.devbrackets.android.exomedia.ui.animation.TopViewHideShowAnimation(briefContainer, true, 500));
                    briefShown = true;
                } else {
                    briefContainer.startAnimation(new com.devbrackets.android.exomedia.ui.animation.TopViewHideShowAnimation(briefContainer, false, 500));
                    briefShown = false;
                }
                briefTitleView.setText(titleView.getText());
                if (videoDetails != null && videoDetails.getVideoData() != null) {
                    briefContentView.setText(videoDetails.getVideoData().getDescription());
                }
            }
        };
        introTextView.setOnClickListener(toggleListener);
        expandIcon.setOnClickListener(toggleListener);

        // Ties order checking to the player area: the play button hides while the check runs and
        // returns on a request error.
        playController.setListener(new PayOrderController.OrderListener() {
            @Override
            public void showLoading() {
                playBtn.setVisibility(View.GONE);
            }

            @Override
            public void onRequestError() {
                playBtn.setVisibility(View.VISIBLE);
            }

            @Override
            public void onFinished() {
                // Ordering passed: pick a stream URL and configure the player, show the countdown
                // overlay, then ask the URL loader to open it inline from the saved or start
                // position.
                choosePlayUrlAndPlay();
                startAdCountdown();
                openPlayer(false, 0L);
            }

            @Override
            public void onPayRequired(String contentId, String contentName, String serviceType, String columnServiceType, String columnServiceId, int needStatus) {
                showOrderDialog(contentId, contentName, serviceType, columnServiceType, columnServiceId, needStatus);
            }
        });

        thumbsDownLayout.setOnClickListener(this);
        thumbsUpLayout.setOnClickListener(this);
        collectLayout.setOnClickListener(this);

        scrollView.setOnScrollDistanceListener(new VideoDetailScrollView.OnScrollDistanceListener() {
            @Override
            public void onScrolled(int distance) {
                // Records the distance for animateExpand and lets the scroll view intercept
                // touches only after the player has scrolled out of view; at or below playerHeight
                // interception stays off.
                scrollDistance = distance;
                if (distance > playerHeight) {
                    scrollView.setIntercept(true);
                } else {
                    scrollView.setIntercept(false);
                }
            }
        });

        scrollView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Any touch on the page slides the brief panel away; returning false lets the
                // scroll view handle the touch as usual.
                hideBriefPanel();
                return false;
            }
        });

        // Pull-to-refresh is off and load-more is on; load-more pages in the recommend grid from
        // items already downloaded, without a new request.
        refreshLayout.setLoadMore(true);
        refreshLayout.setCanRefresh(false);
        refreshLayout.setMaterialRefreshListener(new com.cjj.MaterialRefreshListener() {
            @Override
            public void onRefresh(MaterialRefreshLayout materialRefreshLayout) {
                refreshLayout.finishRefresh();
            }

            @Override
            public void onRefreshLoadMore(MaterialRefreshLayout materialRefreshLayout) {
                super.onRefreshLoadMore(materialRefreshLayout);
                // Appends at most 6 of the not-yet-shown items. Example: 14 downloaded and 12
                // shown give newcount 2, so subList(12, 14) is added and the adapter is told 2
                // items were inserted at 12; with everything shown newcount is 0 and nothing is
                // added.
                int newcount = allRecommendVideos.size() - recommendVideos.size();
                if (newcount > 6) {
                    newcount = 6;
                }
                recommendVideos.addAll(allRecommendVideos.subList(recommendVideos.size(), recommendVideos.size() + newcount));
                recommendAdapter.notifyItemRangeInserted(recommendVideos.size() - newcount, newcount);
                refreshLayout.finishRefreshLoadMore();
            }
        });

        playerController.setPlayCallback(new PlayUrlLoader.PlayCallback() {
            @Override
            public void onUrlReady(String url, int offset) {
                // Reports the play to the server, points the player at the resolved address, seeks
                // only for a positive offset, starts the quality measurement with the current play
                // index, and starts playback even if that measurement throws.
                savePlayRecord();
                videoView.setVideoURI(Uri.parse(url));
                if (offset > 0) {
                    videoView.seekTo(offset);
                }
                try {
                    LogUtils.debug(tag, "真实的播放地址：" + playUrl);
                    vmosUtil.calculateAfterPlayerInit(playUrl,
                            40000L,
                            params.getCid(),
                            videoView.getVideoControls().getIsPlayIndex() + "");
                } catch (Exception e) {
                    CrashHandler.getInstance().recordException(tag, e);
                }
                videoView.start();
            }

            @Override
            public void onPlayFailed(String url, String notice) {
                // A failed address lookup returns to the poster state and shows an alert whose
                // button does nothing further.
                pausePlayback();
                new com.bigkoo.alertview.AlertView(context.getString(R.string.play_video_tips_title), context
                        .getString(R.string.pppop_error_tips),
                        context.getString(R.string.ok), null, null, context, com.bigkoo.alertview.AlertView
                        .Style.Alert, new OnItemClickListener() {
                    @Override
                    public void onItemClick(Object o, int i) {

                    }
                }).show();
            }
        });
    }

    /**
     * Slides the brief panel out only when it has been built and is currently shown, so repeated
     * touches do not replay the hide animation.
     */
    protected void hideBriefPanel() {
        if (briefContainer.getChildCount() > 0 && briefShown) {
            briefContainer.startAnimation(new com.devbrackets.android.exomedia.ui.animation.TopViewHideShowAnimation(briefContainer, false, 500));
            briefShown = false;
        }
    }

    /**
     * Stops the current stream, ends and posts the current quality measurement, copies the new
     * item's ids and pay fields into params, then reloads details and scrolls to the top; an item
     * without a content id gets only the stop.
     */
    protected void playRecommendVideo(TVVideo video) {
        videoView.stopPlayback();
        if(vmosUtil != null) {
            vmosUtil.cancelCalculate();
            vmosUtil.postParams();
        }
        if (!TextUtils.isEmpty(video.getCid())) {
            params.setCid(video.getCid());
            params.setColumnId(video.getColumnid());
            params.setColumnServiceId(video.getColumnServiceId());
            params.setColumnServiceType(video.getColumnServiceType());
            params.setNeedStatus(video.getNeedStatus());
            params.setPayStatus(video.getPayStatus());
            loadVideoDetails(video.getCid(), video.getColumnid());
            scrollView.post(new Runnable() {
                @Override
                public void run() {
                    scrollView.fullScroll(View.FOCUS_UP);
                }
            });
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back_btn:
                // The back arrow first collapses an expanded player, animated on API 12 and up,
                // and keeps the controls' expand flag in step; only a collapsed player finishes
                // the screen.
                if (expandStatus) {
                    expandStatus = false;
                    if (Build.VERSION.SDK_INT > 11) {
                        setExpandedState(expandStatus);
                    } else {
                        applyLayoutExpand(expandStatus);
                    }
                    if (videoView.getVideoControls() != null) {
                        videoView.getVideoControls().setExpandStatus(expandStatus);
                    }
                } else {
                    finish();
                }

                break;
            case R.id.video_details_back_iv:
                finish();
                break;
            case R.id.video_details_media_play_iv:
                // Marks the start time for the quality measurement, then starts the order check
                // whose listener drives playback.
                vmosUtil.setBeginTime(System.currentTimeMillis());
                playController.checkOrderStatus();
                break;
            case R.id.thumbs_up_btn:
                try {
                    // Counts are read back from the labels. Switching from thumbs-down moves one
                    // vote across, so labels 10 up and 3 down become 11 and 2; a fresh vote only
                    // adds one to up, and repeating thumbs-up changes nothing. A label that is not
                    // a number, or no play record yet, throws and is recorded, but the action is
                    // still reported with code 202.
                    if (playRecord.getUserStatus() == PlayVideoRecord.ThumbDown) {
                        thumbsDownCount.setText("" + (Integer.valueOf(thumbsDownCount.getText().toString()).intValue() - 1));
                        thumbsDownIcon.setImageResource(R.drawable.icon_unlove_default);

                        thumbsUpCount.setText("" + (Integer.valueOf(thumbsUpCount.getText().toString
                                ()).intValue() + 1));
                        thumbsUpIcon.setImageResource(R.drawable.icon_praise);
                    } else if (playRecord.getUserStatus() != PlayVideoRecord.ThumbUp) {
                        thumbsUpCount.setText("" + (Integer.valueOf(thumbsUpCount.getText().toString
                                ()).intValue() + 1));
                        thumbsUpIcon.setImageResource(R.drawable.icon_praise);
                    }
                    playRecord.setUserStatus(PlayVideoRecord.ThumbUp);
                } catch (Exception e) {
                    CrashHandler.getInstance().recordException(tag, e);
                }

                sendUserAction(202);
                break;
            case R.id.thumbs_down_btn:
                try {
                    // Mirror of thumbs-up: coming from thumbs-up one vote moves to the down label,
                    // a fresh vote adds one to down, a repeat leaves both counts alone, and the
                    // action is reported with code 203.
                    if (playRecord.getUserStatus() == PlayVideoRecord.ThumbUp) {
                        thumbsDownCount.setText("" + (Integer.valueOf(thumbsDownCount.getText().toString()).intValue() + 1));
                        thumbsDownIcon.setImageResource(R.drawable.icon_unlove);

                        thumbsUpCount.setText("" + (Integer.valueOf(thumbsUpCount.getText().toString()
                        ).intValue() - 1));
                        thumbsUpIcon.setImageResource(R.drawable.icon_praise_default);
                    } else if (playRecord.getUserStatus() != PlayVideoRecord.ThumbDown) {
                        thumbsDownCount.setText("" + (Integer.valueOf(thumbsDownCount.getText().toString()
                        ).intValue() + 1));
                        thumbsDownIcon.setImageResource(R.drawable.icon_unlove);
                    }
                    playRecord.setUserStatus(PlayVideoRecord.ThumbDown);
                } catch (Exception e) {
                    CrashHandler.getInstance().recordException(tag, e);
                }

                sendUserAction(203);
                break;
            case R.id.video_collect_btn:
                // Toggles the local collected flag, redraws the button and reports code 204; the
                // record carrying the flag is written later by saveIfChanged when the video
                // changes or the screen is destroyed.
                playRecord.setCollected(!playRecord.isCollected());
                updateCollectStatus(playRecord.isCollected());

                sendUserAction(204);
                break;
        }
    }

    /**
     * Builds one UserAction for the shown video from the user's mobile number, app version and
     * current time, with column and content ids taken from the loaded details, and hands it to
     * UserActionUploader. The video type is 4 for the "大片" column and 3 for any other.
     */
    protected void sendUserAction(int operateId) {
        UserAction userAction = new UserAction();
        userAction.setId(0);
        userAction.setMobile(WOTVApplication.getInstance().getUserInfo().getMobile());
        userAction.setVersion(DeviceInfoUtils.getVersionName(this));
        userAction.setAction_time(DeviceInfoUtils.getCurrentDateTime());
        userAction.setImportant(1);
        userAction.setColumn_id(videoDetails.getVideoData().getColumnid());
        userAction.setVideo_id(videoDetails.getVideoData().getCid());
        if ("大片".equals(params.getColumnName())) {
            userAction.setVideo_type(4);
        } else {
            userAction.setVideo_type(3);
        }

        userAction.setOperate_id(operateId);

        userActionManager.submitSingle(userAction);
    }

    /**
     * Switches the collect icon and its label between the collected and not-collected resources.
     */
    private void updateCollectStatus(boolean status) {
        if (status) {
            collectIcon.setImageResource(R.drawable.icon_collection_video);
            collectStatusView.setText(getResources().getString(R.string.collected));
        } else {
            collectIcon.setImageResource(R.drawable.icon_collection_video_default);
            collectStatusView.setText(getResources().getString(R.string.collection));
        }
    }


    /**
     * Resets the counter to 4 and sends the first countdown message at once. MovieHandler then
     * shows 3, 2 and 1 a second apart and, when the count reaches 0, sends the done message about
     * three seconds after this call, which hides the overlay and the play button.
     */
    protected void startAdCountdown() {
        countdown = 4;
        startAdLayout.setVisibility(View.VISIBLE);
        showInitPlayImage();
        if (handler != null) {
            handler.sendEmptyMessage(handler.countdownWhat);
        }
    }

    /**
     * Returns the player area to its poster state: paused video hidden, screenshot and play button
     * shown, logo hidden and any open order dialog dismissed.
     */
    protected void pausePlayback() {
        videoView.pause();
        videoView.setVisibility(View.GONE);
        screenShotView.setVisibility(View.VISIBLE);
        logoView.setVisibility(View.GONE);
        playBtn.setVisibility(View.VISIBLE);
        if (orderDialog.isShowing()) orderDialog.dismiss();
    }

    /**
     * Opens the chosen URL either in VideoFullscreenPlayerActivity or inline; with no URL it only
     * shows an error toast.
     */
    private void openPlayer(boolean usePlayer, long currentPosition) {
        if (!TextUtils.isEmpty(playUrl)) {
            if (usePlayer) {
                // The full-screen launch carries every quality URL, the start offset, the current
                // duration, content id and episode index as extras.
                Intent intent = new Intent(this, VideoFullscreenPlayerActivity.class);
                intent.putExtra("resUrl", playUrl);
                intent.putExtra("mProgramName", programName);
                intent.putExtra("fResUrl", fPlayUrl);
                intent.putExtra("sResUrl", sdPlayUrl);
                intent.putExtra("hResUrl", hPlayUrl);
                intent.putExtra("cResUrl", superPlayUrl);
                intent.putExtra("offest", currentPosition);
                intent.putExtra("duration", videoView.getDuration());
                intent.putExtra("cid", videoDetails.getVideoData().getCid());
                intent.putExtra("episodePosition", episodePosition);
                intent.putExtra("isTheatre", true);
                startActivity(intent);
            } else {
                if (videoView != null) {
                    screenShotView.setVisibility(View.GONE);
                    videoView.setVisibility(View.VISIBLE);
                    // Inline playback asks the URL loader for playUrl, starting at 0 once after an
                    // explicit episode choice and otherwise at the record's saved position; the
                    // loader's PlayCallback from bindListeners seeks to a positive offset and
                    // starts the player.
                    if (resumeFromStart) {
                        playerController.requestPlayIndex(playUrl, videoDetails.getVideoData().getVideoName(), videoDetails.getVideoData().getCid(), 0);
                        resumeFromStart = false;
                    } else {
                        playerController.requestPlayIndex(playUrl, videoDetails.getVideoData().getVideoName(), videoDetails.getVideoData().getCid(), playRecord.getPlayPosition());
                    }
                }
            }
        } else {
            Toast.makeText(this, getString(R.string.video_play_url_error), Toast.LENGTH_SHORT).show();
        }
    }

    protected void loadVideoDetails(String videoID, String columnID) {
        // Both ids are required; without them only an error toast is shown.
        if (!TextUtils.isEmpty(videoID) && !TextUtils.isEmpty(columnID)) {
            try {
                // Before switching records, the outgoing record takes the player's play duration
                // and is saved if changed; then the record for the new ids is found or created and
                // the player is reset. A failure here is recorded but the request still goes out.
                if (playRecord != null && videoView != null) {
                    playRecord.setDuration(videoView.getPlayDuration());
                }
                playRecordManager.saveIfChanged(playRecord);

                playRecord = playRecordManager.findOrCreate(videoID, columnID);
                LogUtils.debug(tag, "播放时长" + playRecord.getDuration());

                videoView.reset();
            } catch (Exception e) {
                CrashHandler.getInstance().recordException(tag, e);
            }

            currentCid = videoID;

            // Request fields are the user's mobile number, content id and column id, posted
            // signed; the loading dialog spans the request, and a failed request shows a toast
            // while the page keeps its previous content.
            String[] names = new String[]{"mobile", "cid", "columnid"};
            String[] values = new String[]{
                    WOTVApplication.getInstance().getUserInfo().getMobile(), videoID, columnID};

            try {
                dataRequester.postSignedParams("http://tv.example:8090/video/1.2.0/queryVideoPage", names, values, true,
                        new VideoDetailsCallback() {
                            @Override
                            public void onBefore(Request request) {
                                super.onBefore(request);
                                showLoadingDialog();
                            }

                            @Override
                            public void onResponse(VideoDetailsData videoDetailsData) {
                                handleDetails(videoDetailsData);
                            }

                            @Override
                            public void onAfter() {
                                super.onAfter();
                                dismissDialog();
                            }

                            @Override
                            public void onError(Call call, Exception e) {
                                Toast.makeText(VideoDetailsMoviePartActivity.this, "加载失败，请稍后重试", Toast.LENGTH_SHORT).show();
                            }

                            // Any exception while binding the response is recorded here instead of
                            // reaching the HTTP callback.
                            public void handleDetails(VideoDetailsData videoDetailsData) {
                                try {
                                    handleDetailsResponse(videoDetailsData);
                                } catch (Exception e) {
                                    CrashHandler.getInstance().recordException(tag, e);
                                }
                            }
                        });
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            Toast.makeText(this, getString(R.string.request_params_errror), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Only a non-null response with status "0" is kept: it replaces videoDetails and is bound in
     * order, video fields, then recommendations, then the subclass hook. Other responses leave the
     * page unchanged.
     */
    private void handleDetailsResponse(VideoDetailsData videoDetailsData) throws Exception {
        if (videoDetailsData != null && "0".equals(videoDetailsData.getStatus())) {
            this.videoDetails = videoDetailsData;
            bindVideoData(videoDetailsData);
            bindRecommendData(videoDetailsData);
            onDetailsBound(videoDetailsData);
        }
    }

    /**
     * Fills the player, name and intro sections and the play record from the response, selects the
     * episode and its quality URLs, and may start Wi-Fi auto-play.
     */
    private void bindVideoData(VideoDetailsData videoDetailsData) {
        if (videoDetailsData != null) {
            if (!"0".equals(videoDetailsData.getStatus())) {
                Toast.makeText(context, videoDetailsData.getMessage(), Toast.LENGTH_SHORT).show();
            } else {
                try {

                    if (videoDetailsData.getVideoData() != null) {

                        // Points the order check at the content id the server returned.
                        playController.setContentId(videoDetailsData.getVideoData().getCid());

                        if (!TextUtils.isEmpty(videoDetailsData.getVideoData().getScreenShotUrl())) {
                            ImageLoader.display(videoDetailsData.getVideoData().getScreenShotUrl(), screenShotView);
                            playRecord.setVideoPoster(videoDetailsData.getVideoData().getScreenShotUrl());
                        }

                        playRecord.setVideoName(videoDetailsData.getVideoData().getVideoName());
                        playRecord.setVideoDes(videoDetailsData.getVideoData().getDescription());
                        // The whole params object is stored as JSON in the record alongside the
                        // name, description and poster.
                        playRecord.setParamsJson(new com.google.gson.Gson().toJson(params));
                        if (DeviceInfoUtils.isListNotEmpty(videoDetailsData.getVideoData().getVideoContent())) {
                            // An episode index from params, 0 or more, wins and forces playback
                            // from the start; it is then set to -1 so a later reload falls back to
                            // the record's saved episode. An index past the end becomes 0, e.g. a
                            // saved index 5 with 3 episodes.
                            if (params.getEpisodePosition() >= 0) {
                                resumeFromStart = true;
                                episodePosition = params.getEpisodePosition();
                                params.setEpisodePosition(-1);
                            } else {
                                episodePosition = playRecord.getEpisodePosition();
                            }
                            if (episodePosition >= videoDetailsData.getVideoData().getVideoContent().size()) {
                                episodePosition = 0;
                            }

                            OneVideoContent oneVideoContent = videoDetailsData.getVideoData().getVideoContent().get(episodePosition);

                            fPlayUrl = oneVideoContent.getfPlayUrl();
                            sdPlayUrl = oneVideoContent.getSdPlayUrl();
                            hPlayUrl = oneVideoContent.gethPlayUrl();
                            superPlayUrl = oneVideoContent.getSuperPlayUrl();
                        }

                        try {
                            // The saved vote status adds one to the server count on its side: with
                            // thumbs-down and a server bad count of "7" the down label shows 8,
                            // while the up label shows the good count as sent. A non-numeric count
                            // is logged and the remaining fields are still bound.
                            if (playRecord.getUserStatus() == PlayVideoRecord.ThumbDown) {
                                thumbsDownCount.setText("" + (Integer.valueOf(videoDetailsData.getVideoData().getBad()).intValue() + 1));
                                thumbsDownIcon.setImageResource(R.drawable.icon_unlove);

                                thumbsUpCount.setText(videoDetailsData.getVideoData().getGood
                                        ());
                            } else if (playRecord.getUserStatus() == PlayVideoRecord.ThumbUp) {
                                thumbsUpCount.setText("" + (Integer.valueOf(videoDetailsData.getVideoData().getGood()).intValue() + 1));
                                thumbsUpIcon.setImageResource(R.drawable.icon_praise);

                                thumbsDownCount.setText(videoDetailsData.getVideoData().getBad
                                        ());
                            } else {
                                thumbsDownCount.setText(videoDetailsData.getVideoData().getBad
                                        ());
                                thumbsUpCount.setText(videoDetailsData.getVideoData().getGood
                                        ());
                            }
                            updateCollectStatus(playRecord.isCollected());
                        } catch (Exception e) {
                            LogUtils.debug(tag, e.toString());
                        }

                        programName = videoDetailsData.getVideoData().getVideoName();

                        // The player controls show the same title as the name row.
                        videoView.getVideoControls().setTitle(programName);

                        titleView.setText(programName);
                        typeTextView.setText(params.getColumnName());

                        // Tags arrive as one space-separated string; a non-empty string replaces
                        // the tag list, while an empty one leaves the previous entries in place.
                        if (!TextUtils.isEmpty(videoDetailsData.getVideoData().getTags())) {
                            String[] tags = videoDetailsData.getVideoData().getTags().split(" ");
                            tagNames.clear();
                            for (int i = 0; i < tags.length; i++) {
                                tagNames.add(tags[i]);
                            }
                        }
                        tagAdapter.notifyDataSetChanged();

                        introTextView.setText(videoDetailsData.getVideoData().getDescription());
                        String director = videoDetailsData.getVideoData().getDirector();
                        // A missing director or actor shows a fixed placeholder text instead of an
                        // empty line.
                        directorView.setText(TextUtils.isEmpty(director) ? "暂无数据" : director);
                        String actor = videoDetailsData.getVideoData().getActor();
                        actorView.setText(TextUtils.isEmpty(actor) ? "暂无数据" : actor);

                    }

                    // With Wi-Fi auto-play enabled and Wi-Fi connected, playback begins exactly as
                    // a press of the play button does; this check runs even when the response
                    // carried no video data.
                    if (WOTVApplication.getInstance().getAppInfo().isWifiAutoPlay() && DeviceInfoUtils.isWifiConnected(context)) {
                        vmosUtil.setBeginTime(System.currentTimeMillis());
                        playController.checkOrderStatus();
                    }
                } catch (Exception e) {
                    LogUtils.debug(tag, e.toString());
                }
            }
        }
    }

    /**
     * Uses the first two recommendation groups: group 0 fills the horizontal strip and group 1 the
     * grid, each section hidden when it ends up empty, with the title and description taken from
     * its group. Further groups are skipped.
     */
    protected void bindRecommendData(VideoDetailsData videoDetailsData) {
        if (videoDetailsData != null) {
            if (!"0".equals(videoDetailsData.getStatus())) {
                Toast.makeText(context, videoDetailsData.getMessage(), Toast.LENGTH_SHORT).show();
            } else {
                try {
                    if (videoDetailsData.getVideoData() != null) {

                        ArrayList<RecommendData> recomends = videoDetailsData.getRecomends();

                        if (DeviceInfoUtils.isListNotEmpty(recomends)) {
                            for (int i = 0; i < recomends.size(); i++) {
                                if (i == 0) {//猜你喜欢
                                    loveVideos.clear();
                                    if (DeviceInfoUtils.isListNotEmpty(recomends.get(i).getRecommend_content())) {
                                        loveVideos.addAll(recomends.get(i).getRecommend_content());
                                    }

                                    if (loveVideos.size() > 0) {
                                        userLoveView.setVisibility(View.VISIBLE);
                                        loveAdapter.notifyDataSetChanged();
                                    } else {
                                        userLoveView.setVisibility(View.GONE);
                                    }

                                    userLoveTitleView.setText(recomends.get(i).getRecommend_name());
                                    userLoveTipsView.setText(recomends.get(i).getRecommend_desc());
                                } else if (i == 1) {//给你推荐
                                    allRecommendVideos.clear();
                                    if (DeviceInfoUtils.isListNotEmpty(recomends.get(i).getRecommend_content())) {
                                        allRecommendVideos.addAll(recomends.get(i).getRecommend_content());
                                    }

                                    recommendVideos.clear();

                                    // The grid starts with at most six items, e.g. 14 downloaded
                                    // show the first 6 and 4 downloaded show all 4; the rest wait
                                    // for load-more.
                                    if (allRecommendVideos.size() >= 6) {
                                        recommendVideos.addAll(allRecommendVideos.subList(0, 6));
                                    } else {
                                        if (allRecommendVideos.size() > 0) {
                                            recommendVideos.addAll(allRecommendVideos);
                                        }
                                    }
                                    if (recommendVideos.size() > 0) {
                                        recommendRoot.setVisibility(View.VISIBLE);
                                        recommendAdapter.notifyDataSetChanged();
                                    } else {
                                        recommendRoot.setVisibility(View.GONE);
                                    }

                                    recommendTitleView.setText(recomends.get(i).getRecommend_name());
                                    recommendTipsView.setText(recomends.get(i).getRecommend_desc());
                                }
                            }
                        }
                    }

                } catch (Exception e) {
                    LogUtils.debug(tag, e.toString());
                }
            }
        }
    }

    /**
     * Hook for subclasses, called after both bind steps for every accepted response; it does
     * nothing here.
     */
    protected void onDetailsBound(VideoDetailsData videoDetailsData) {
        return;
    }

    protected void choosePlayUrlAndPlay() {
        // Picks playUrl from the network type code: codes 1 and 4 take high quality, 2 takes
        // fluent, 3 and any other code take standard, and the quality label is set to match.
        switch (DeviceInfoUtils.getNetworkTypeCode(context)) {
            case 1:
                playUrl = hPlayUrl;
                playTypeView.setText(getString(R.string.video_play_type_high));
                break;

            case 2:
                playUrl = fPlayUrl;
                playTypeView.setText(getString(R.string.video_play_type_fluency));
                break;

            case 3:
                playUrl = sdPlayUrl;
                playTypeView.setText(getString(R.string.video_play_type_sd));
                break;

            case 4:
                playUrl = hPlayUrl;
                playTypeView.setText(getString(R.string.video_play_type_high));
                break;

            default:
                playUrl = sdPlayUrl;
                playTypeView.setText(getString(R.string.video_play_type_sd));
                break;
        }

        // If that quality is missing, the first non-empty of super, high, standard and fluent is
        // used. Example: code 2 with no fluent URL but a super one plays super, and setupPlayer
        // then relabels it; a fallback to the fluent URL keeps the label the switch set.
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

        // A URL enables the play button and configures the player; no URL leaves the button hidden
        // and shows an error toast.
        if (!TextUtils.isEmpty(playUrl)) {
            playBtn.setVisibility(View.VISIBLE);
            if (orderDialog.isShowing()) orderDialog.dismiss();
            setupPlayer(playUrl, programName);
        } else {
            Toast.makeText(context, getString(R.string.video_play_url_error), Toast.LENGTH_SHORT)
                    .show();
            playBtn.setVisibility(View.GONE);
        }
    }

    /**
     * 设置视频播放参数
     */
    private void setupPlayer(String url, String title) {
        if (!TextUtils.isEmpty(url) && videoView != null) {
            // The player is not released when its view leaves the window; onDestroy releases it
            // explicitly.
            videoView.setReleaseOnDetachFromWindow(false);

            videoView.setOnPreparedListener(new com.devbrackets.android.exomedia.listener.OnPreparedListener() {
                // Once prepared, stall and download-speed measurement starts and the URL loader
                // may switch to backup servers from then on.
                @Override
                public void onPrepared() {
                    LogUtils.debug(tag, "播放器，初始化缓冲完成");
                    preparing = false;
                    vmosUtil.calculateStallingDlSpeed(videoView);
                    playerController.setBackupEnabled(true);
                }
            });
            videoView.getVideoControls().setTitle(title);
            videoView.getVideoControls().setLockButtonVisiable(true);
            videoView.getVideoControls().setDefinitionButtonVisiable(true);
            videoView.getVideoControls().setBackButtonVisiable(false);
            videoView.getVideoControls().setExpandButtonVisiable(true);
            videoView.getVideoControls().setVolumeControls(true);
            videoView.getVideoControls().setBrightnessControls(true);

            // Quality buttons are only switched on here, one for each non-empty URL; the fluent
            // URL has no button.
            if (!TextUtils.isEmpty(sdPlayUrl)) {
                videoView.getVideoControls().setStandradButtonVisiable(true);
            }

            if (!TextUtils.isEmpty(hPlayUrl)) {
                videoView.getVideoControls().setHighButtonVisiable(true);
            }

            if (!TextUtils.isEmpty(superPlayUrl)) {
                videoView.getVideoControls().setSuperButtonVisiable(true);
            }

            // Play index 0, 1 and 2 mark standard, high and super; the quality buttons set the
            // same indexes and onUrlReady sends the index with the measurement. Standard is
            // matched first, so equal URLs count as standard, and a fluent URL matches none.
            if (url.equals(sdPlayUrl)) {
                videoView.getVideoControls().setPlayIndex(0);
                playTypeView.setText(getString(R.string.video_play_type_sd));
            } else if (url.equals(hPlayUrl)) {
                videoView.getVideoControls().setPlayIndex(1);
                playTypeView.setText(getString(R.string.video_play_type_high));
            } else if (url.equals(superPlayUrl)) {
                videoView.getVideoControls().setPlayIndex(2);
                playTypeView.setText(getString(R.string.video_play_type_super));
            }
        }
    }

    private void initPlayerListeners() {
        // On a player error the measurement is cancelled and the loader is asked for a backup
        // server for the same URL, at 0 once after an explicit episode choice or at the saved
        // position otherwise.
        videoView.setOnErrorListener(new com.devbrackets.android.exomedia.listener.OnErrorListener() {
            @Override
            public boolean onError(Exception e, int what, int extra) {
                e.printStackTrace();
                LogUtils.debug(tag, "播放器，播放错误");

                if(vmosUtil != null) {
                    vmosUtil.cancelCalculate();
                }

                if (resumeFromStart) {
                    playerController.useBackupServerIndex(playUrl, videoDetails.getVideoData().getVideoName(), videoDetails.getVideoData().getCid(), 0);
                    resumeFromStart = false;
                } else {
                    playerController.useBackupServerIndex(playUrl, videoDetails.getVideoData().getVideoName(), videoDetails.getVideoData().getCid(), playRecord.getPlayPosition());
                }
                return false;
            }
        });

        videoView.setOnCompletionListener(new com.devbrackets.android.exomedia.listener.OnCompletionListener() {
            @Override
            public void onCompletion() {
                // Finishing the video clears the saved position so the next open starts over, then
                // returns to the poster state.
                playRecord.setPlayPosition(0);
                LogUtils.debug(tag, "播放器完成，请求播放下一集");
                pausePlayback();
            }
        });

        videoView.setOnBufferUpdateListener(new com.devbrackets.android.exomedia.listener.OnBufferUpdateListener() {
            @Override
            public void onBufferingUpdate(@IntRange(from = 0L, to = 100L) int percent) {
                LogUtils.debug(tag, "播放器,percent：" + percent);
            }
        });

        if (videoView.getVideoControls() != null) {
            // Seeking and play/pause each cancel the running quality measurement; all these
            // callbacks return false.
            videoView.getVideoControls().setSeekListener(new VideoControlsSeekListener() {
                @Override
                public boolean onSeekStarted() {//开始拖动
                    if(vmosUtil != null) {
                        vmosUtil.cancelCalculate();
                    }
                    return false;
                }

                @Override
                public boolean onSeekEnded(int progress) {//结束拖动
                    if(vmosUtil != null) {
                        vmosUtil.cancelCalculate();
                    }
                    return false;
                }
            });

            videoView.getVideoControls().setButtonListener(new com.devbrackets.android.exomedia.listener.VideoControlsButtonListener() {
                @Override
                public boolean onPlayPauseClicked(boolean state) {
                    if(vmosUtil != null) {
                        vmosUtil.cancelCalculate();
                    }
                    return false;
                }

                @Override
                public boolean onPreviousClicked() {
                    LogUtils.debug(tag, "onPreviousClicked");
                    return false;
                }

                @Override
                public boolean onNextClicked() {
                    // Delegates to the activity's own onNextClicked hook.
                    VideoDetailsMoviePartActivity.this.onNextClicked();
                    return false;
                }

                @Override
                public boolean onRewindClicked() {
                    LogUtils.debug(tag, "onRewindClicked");
                    return false;
                }

                @Override
                public boolean onFastForwardClicked() {
                    LogUtils.debug(tag, "onFastForwardClicked");
                    return false;
                }

                @Override
                public boolean onBackClicked() {
                    // Collapses an expanded player and returns true in that case; a collapsed
                    // player returns false.
                    if (expandStatus) {
                        expandStatus = false;
                        if (Build.VERSION.SDK_INT > 11) {
                            setExpandedState(expandStatus);
                        } else {
                            applyLayoutExpand(expandStatus);
                        }
                        if (videoView.getVideoControls() != null) {
                            videoView.getVideoControls().setExpandStatus(expandStatus);
                        }
                        return true;
                    }
                    return false;
                }

                @Override
                public boolean onLockedClicked(boolean lock) {//屏幕锁定解锁
                    if (lock) {
                        Toast.makeText(context, "锁定屏幕", Toast.LENGTH_SHORT).show();
                    } else {
                        Toast.makeText(context, "解锁屏幕", Toast.LENGTH_SHORT).show();
                    }
                    return false;
                }

                @Override
                public boolean onExpandClicked(boolean isExpand) {
                    // Follows the controls' expand toggle: records the new state and resizes,
                    // animated on API 12 and up.
                    expandStatus = isExpand;
                    if (Build.VERSION.SDK_INT > 11) {
                        setExpandedState(expandStatus);
                    } else {
                        applyLayoutExpand(expandStatus);
                    }
                    return false;
                }

                @Override
                public boolean onStandradClicked() {//标清
                    // A quality switch is refused with a toast, returning true, when its URL is
                    // empty or already playing. Otherwise the label and play index change, playUrl
                    // moves to the new URL, and the loader is asked for it at the current position
                    // so playback continues from there. The high and super handlers below repeat
                    // these steps with index 1 and 2.
                    if (TextUtils.isEmpty(sdPlayUrl) || playUrl.equals(sdPlayUrl)) {
                        Toast.makeText(context, getString(R.string.definition_change_error), Toast.LENGTH_SHORT)
                                .show();
                        return true;
                    } else {
                        playTypeView.setText(getString(R.string.video_play_type_sd));
                        if (videoView != null) {
                            videoView.getVideoControls().setPlayIndex(0);
                            playUrl = sdPlayUrl;
                            int currentOffset = videoView.getCurrentPosition();
                            playerController.requestPlayIndex(playUrl, videoDetails.getVideoData().getVideoName(), videoDetails.getVideoData().getCid(), currentOffset);
                            return false;
                        }
                        return true;
                    }
                }

                @Override
                public boolean onHighClicked() {//高清
                    if (TextUtils.isEmpty(hPlayUrl) || playUrl.equals(hPlayUrl)) {
                        Toast.makeText(context, getString(R.string.definition_change_error), Toast.LENGTH_SHORT)
                                .show();
                        return true;
                    } else {
                        playTypeView.setText(getString(R.string.video_play_type_high));
                        if (videoView != null) {
                            videoView.getVideoControls().setPlayIndex(1);
                            playUrl = hPlayUrl;
                            int currentOffset = videoView.getCurrentPosition();
                            playerController.requestPlayIndex(playUrl, videoDetails.getVideoData().getVideoName(), videoDetails.getVideoData().getCid(), currentOffset);
                            return false;
                        }
                        return true;
                    }
                }

                @Override
                public boolean onSuperClicked() {//超清
                    if (TextUtils.isEmpty(superPlayUrl) || playUrl.equals(superPlayUrl)) {
                        Toast.makeText(context, getString(R.string.definition_change_error), Toast.LENGTH_SHORT).show();
                        return true;
                    } else {
                        playTypeView.setText(getString(R.string.video_play_type_super));
                        if (videoView != null) {
                            videoView.getVideoControls().setPlayIndex(2);
                            playUrl = superPlayUrl;
                            int currentOffset = videoView.getCurrentPosition();
                            playerController.requestPlayIndex(playUrl, videoDetails.getVideoData().getVideoName(), videoDetails.getVideoData().getCid(), currentOffset);
                            return false;
                        }
                        return true;
                    }
                }

                @Override
                public void onEpisodeClicked() {
                    // The episode button only calls the showFreeFlowTips hook.
                    showFreeFlowTips();
                }
            });

            if (videoView.getVideoControls() != null) {
                videoView.getVideoControls().setVisibilityListener(new VideoControlsVisibilityListener() {
                    @Override
                    public void onControlsShown() {
                        logoView.setVisibility(View.GONE);
                        LogUtils.debug(tag, "控制板显示");
                    }

                    @Override
                    public void onControlsHidden() {
                        logoView.setVisibility(View.VISIBLE);
                        LogUtils.debug(tag, "控制板隐藏");
                    }
                });
            }
        }
    }

    /**
     * Hook for the controls' next button; empty here.
     */
    protected void onNextClicked() {

    }

    /**
     * Screen size is read once, on the first expand or collapse; the deltas are how far the player
     * grows. Example: a 1920 × 1080 screen and a 1434 × 806 collapsed player give deltas 486 and
     * 274.
     */
    private void setExpandedState(boolean isExpand) {
        if (fullHeight == 0) {
            fullHeight = ScreenUtils.getScreenHeight(context);
            fullWidth = ScreenUtils.getScreenWidth(context);
            widthDelta = fullWidth - playerWidth;
            heightDelta = fullHeight - playerHeight;
        }
        animateExpand(isExpand);
    }

    /**
     * Plays, together over 800 ms, a 0 to 100 value animator that resizes the player and the
     * scroll view, plus slides of the tag panel, player and overlay. Expanding hides the page back
     * button in favour of the controls' one, slides the tag panel out to the right, shifts the
     * player left and up, and turns dispatch on for the scroll and refresh layouts; collapsing
     * reverses each step.
     */
    private void animateExpand(final boolean isExpand) {
        final ValueAnimator valueAnimator = ValueAnimator.ofFloat(0, 100);
        ObjectAnimator tagSlide;
        final ObjectAnimator bottomSlide;
        ObjectAnimator screenShotSlide;
        ObjectAnimator screenShotY;
        final ObjectAnimator adSceneSlide;
        if (!isExpand) {
            if (videoView.getVideoControls() != null) {
                videoView.getVideoControls().setBackButtonVisiable(false);
            }
            backBtn.setVisibility(View.VISIBLE);
            valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {

                    // Collapsing runs from full size back to collapsed: at value 0.5 with the
                    // example deltas the player is 1920 − 243 = 1677 by 1080 − 137 = 943, and the
                    // scroll view narrows from fullWidth + widthDelta toward fullWidth.
                    float value = (float) animation.getAnimatedValue() / 100;
                    int playerWidth = (int) (fullWidth - widthDelta * value);
                    int playerHeight = (int) (fullHeight - heightDelta * value);
                    ViewGroup.LayoutParams contentLayoutParams = scrollView.getLayoutParams();
                    contentLayoutParams.width = (int) (fullWidth + (1F - value) * widthDelta);

                    scrollView.setLayoutParams(contentLayoutParams);

                    ViewGroup.LayoutParams playLayoutParams = playLayout.getLayoutParams();
                    playLayoutParams.width = playerWidth;
                    playLayoutParams.height = playerHeight;
                    playLayout.setLayoutParams(playLayoutParams);
                }
            });

            tagSlide = ObjectAnimator.ofFloat(tagLayout, "translationX", tagLayout.getWidth() + DimenUtils.dp2px(context, 10), 0);
            bottomSlide = ObjectAnimator.ofFloat(playLayout, "translationX",
                    -DimenUtils.dp2px(context, 5), 0);
            screenShotSlide = ObjectAnimator.ofFloat(startAdLayout, "translationX",
                    -DimenUtils.dp2px(context, 5), 0);
            screenShotY = ObjectAnimator.ofFloat(playLayout, "translationY", new float[]{
                    translationOffset, 0});
            adSceneSlide = ObjectAnimator.ofFloat(startAdLayout, "translationY", new float[]{
                    translationOffset, 0});
            scrollView.setDispatch(false);
            refreshLayout.setDispatch(false);
        } else {
            if (videoView.getVideoControls() != null) {
                videoView.getVideoControls().setBackButtonVisiable(true);
            }
            backBtn.setVisibility(View.GONE);

            valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    float value = (float) animation.getAnimatedValue() / 100;

                    // Expanding grows from the collapsed size, one pixel larger to cover rounding:
                    // at value 1 the player is fullWidth + 1 by fullHeight + 1, and the scroll
                    // view is kept widthDelta wider than the player.
                    int width = (int) (playerWidth + widthDelta * value) + 1;
                    int height = (int) (playerHeight + heightDelta * value) + 1;
                    ViewGroup.LayoutParams contentLayoutParams = scrollView.getLayoutParams();
                    contentLayoutParams.width = width + widthDelta;

                    scrollView.setLayoutParams(contentLayoutParams);

                    ViewGroup.LayoutParams playLayoutParams = playLayout.getLayoutParams();
                    playLayoutParams.width = width;
                    playLayoutParams.height = height;
                    playLayout.setLayoutParams(playLayoutParams);
                }
            });

            tagSlide = ObjectAnimator.ofFloat(tagLayout, "translationX", 0, tagLayout.getWidth() + DimenUtils.dp2px(context, 10));
            bottomSlide = ObjectAnimator.ofFloat(playLayout, "translationX", 0,
                    -DimenUtils.dp2px(context, 5) - 1);

            // When the page is scrolled less than 5dp, the player is also lifted by that distance
            // plus 5dp and one pixel; e.g. with 5dp as 15px and a scroll of 4px the offset is −20.
            // Further down the offset is 0.
            if (scrollDistance < DimenUtils.dp2px(context, 5)) {
                translationOffset = -(scrollDistance + DimenUtils.dp2px(context, 5)) - 1;
            } else {
                translationOffset = 0;
            }
            screenShotY = ObjectAnimator.ofFloat(playLayout, "translationY", new float[]{0,
                    translationOffset});
            adSceneSlide = ObjectAnimator.ofFloat(startAdLayout, "translationY", new float[]{0,
                    translationOffset});
            screenShotSlide = ObjectAnimator.ofFloat(startAdLayout, "translationX",
                    0, -DimenUtils.dp2px(context, 5));
            scrollView.setDispatch(true);
            refreshLayout.setDispatch(true);
        }

        // Sections are removed only after an expand finishes, and re-added as soon as a collapse
        // starts so they are present while the player shrinks; on collapse the end handler finds
        // them already attached.
        valueAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                setContentSectionsHidden(isExpand);

            }

            @Override
            public void onAnimationStart(Animator animation) {
                super.onAnimationStart(animation);
                if (!isExpand) {
                    setContentSectionsVisible(true);

                }
            }
        });

        AnimatorSet animatorSet = new AnimatorSet();

        animatorSet.setDuration(800);
        animatorSet.play(tagSlide).with(valueAnimator).with(bottomSlide).with(screenShotY)
                .with(screenShotSlide).with(adSceneSlide);
        animatorSet.start();
    }

    /**
     * Non-animated path for API 11 and lower. Collapsing sets the player to the screen width less
     * 137dp at 16:9, e.g. 1920 − 411 = 1509 by 848, and restores the sections; expanding scrolls
     * to the top, sizes the player to the full screen and removes the sections.
     */
    private void applyLayoutExpand(boolean isExpand) {
        if (!isExpand) {
            ViewGroup.LayoutParams playLayoutParams = playLayout.getLayoutParams();
            playLayoutParams.width = ScreenUtils.getScreenWidth(context) - DimenUtils.dp2px(context, 137);
            playLayoutParams.height = playLayoutParams.width * 9 / 16;
            playLayout.setLayoutParams(playLayoutParams);

            setContentSectionsVisible(true);

        } else {
            scrollView.post(new Runnable() {
                @Override
                public void run() {
                    scrollView.fullScroll(View.FOCUS_UP);
                }
            });
            ViewGroup.LayoutParams playLayoutParams = playLayout.getLayoutParams();
            playLayoutParams.width = ScreenUtils.getScreenWidth(context);
            playLayoutParams.height = ScreenUtils.getScreenHeight(context);
            playLayout.setLayoutParams(playLayoutParams);

            setContentSectionsVisible(false);
        }
    }

    /**
     * Hook for the controls' episode button; empty here.
     */
    protected void showFreeFlowTips() {

    }

    /**
     * Used when an expand animation ends: an expanded player means the sections are hidden.
     */
    protected void setContentSectionsHidden(boolean isExpand) {
        setContentSectionsVisible(!isExpand);
    }


    @Override
    protected void onResume() {
        super.onResume();
        // After a pause that stopped playing video, fit-center scaling is restored and playback
        // restarts unless the order dialog is up or the player already runs, and the running
        // quality measurement is cancelled.
        if (resumeNeeded) {
            videoView.setScaleType(com.devbrackets.android.exomedia.core.video.scale.ScaleType.FIT_CENTER);
            if (!orderDialog.isShowing() && !videoView.isPlaying()) {
                videoView.start();
                if(vmosUtil != null) {
                    vmosUtil.cancelCalculate();
                }
            }
            resumeNeeded = false;
        } else {
            // Otherwise, if the video or the play button was hidden, the player area returns to
            // its poster state, the same view steps as pausePlayback without pausing.
            if (screenShotView.getVisibility() == View.GONE || playBtn.getVisibility() == View.GONE) {
                playBtn.setVisibility(View.VISIBLE);
                screenShotView.setVisibility(View.VISIBLE);
                logoView.setVisibility(View.GONE);
                videoView.setVisibility(View.GONE);
                if (orderDialog.isShowing()) orderDialog.dismiss();
            }

        }
    }

    /**
     * A new launch reuses this screen: playback is paused, params come from the new intent,
     * ordering is pointed at the new content and details reload. resumeNeeded is cleared so the
     * following onResume shows the poster state instead of restarting the old video.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        pausePlayback();
        params = intent.getParcelableExtra("params");

        playController.setOrderInfo(params.getCid(), params.getServiceType(), params.getColumnServiceType(), params.getColumnServiceId(), params.getPayStatus(), params.getNeedStatus());

        if (!TextUtils.isEmpty(params.getCid())) {
            loadVideoDetails(params.getCid(), params.getColumnId());
        }

        resumeNeeded = false;
    }

    /**
     * Maps a column name to the type code stored with play records and durations: "大片" 6, "追剧" 5,
     * "综艺" 7, anything else 6. A switch on a null String throws NullPointerException, so the name
     * must be non-null.
     */
    private String videoTypeCode(String columnName) {
        String typeCode;
        switch (columnName) {
            case "大片":
                typeCode = "6";
                break;
            case "追剧":
                typeCode = "5";
                break;
            case "综艺":
                typeCode = "7";
                break;
            default:
                typeCode = "6";
                break;
        }

        return typeCode;
    }

    @Override
    protected void onDestroy() {
        // The record is saved before the player is released, while it can still report its play
        // duration.
        if (playRecord != null && videoView != null && playRecordManager != null) {
            // 在每次退出页面或播放其它视频前，保存播放记录。
            playRecord.setVideoType(videoTypeCode(params.getColumnName()));
            playRecord.setDuration(videoView.getPlayDuration());
            playRecordManager.saveIfChanged(playRecord);
        }
        // Outstanding requests are cancelled before the helpers that their callbacks use are
        // dropped.
        dataRequester.cancelRequests();
        dataRequester = null;
        playerController = null;
        orderDialog.release();
        orderDialog = null;

        playController = null;
        userActionManager = null;
        videoView.release();
        videoView.destroyDrawingCache();
        videoView = null;
        startBgView.clearAnimation();
        startLogoView.clearAnimation();
        inAnimation = null;
        outAnimation = null;

        if(vmosUtil != null) {
            vmosUtil.clear();
            vmosUtil = null;
        }

        // Lists are cleared and adapters notified before the adapters are detached from their
        // lists and views.
        allRecommendVideos.clear();

        recommendVideos.clear();
        recommendAdapter.notifyDataSetChanged();
        recommendVideos = null;
        recommendAdapter = null;
        allRecommendVideos = null;
        recommendList.setAdapter(null);
        recommendList = null;

        loveVideos.clear();
        loveAdapter.notifyDataSetChanged();
        loveVideos = null;
        loveAdapter = null;
        loveRecyclerView.setAdapter(null);
        loveRecyclerView = null;

        tagNames.clear();
        tagNames = null;
        tagAdapter.notifyDataSetChanged();
        tagAdapter = null;
        tagList.setAdapter(null);
        tagList = null;

        videoDetails.clear();
        videoDetails = null;

        screenShotView.setImageDrawable(null);
        screenShotView = null;
        // Pending countdown messages are removed before the handler is cleared, so no tick runs
        // against released views.
        handler.removeCallbacksAndMessages(null);
        handler = null;
        context = null;

        ImageLoader.release();
        super.onDestroy();
    }

    @Override
    protected void onPause() {
        // Stores the resume position, resetting to 0 when fewer than 5 player time units remain;
        // e.g. a duration of 5400000 and position 5399998 differ by 2, so the next open starts
        // over. A playing video is paused and flagged so onResume restarts it.
        if (videoView != null && playRecord != null) {
            if (videoView.getDuration() - videoView.getCurrentPosition() < 5) {
                playRecord.setPlayPosition(0);
            } else {
                playRecord.setPlayPosition(videoView.getCurrentPosition());
            }
            if (videoView.isPlaying()) {
                resumeNeeded = true;
                videoView.pause();
            }
        }

        super.onPause();
    }

    /**
     * Finishes the screen without the expand check that the back arrow performs.
     */
    public void pageBack(View v) {
        finish();
    }

    /**
     * Showing re-adds any section not found by its tag, in the original order, and turns load-more
     * on; hiding removes all four and turns load-more off so the grid cannot page while the player
     * fills the screen. Since removal takes all four together, appending them in this order
     * restores the layout. Errors are printed, not thrown.
     */
    protected void setContentSectionsVisible(boolean visible) {
        try {
            if (visible) {
                if (contentLayout.findViewWithTag("nameRoot") == null) {
                    contentLayout.addView(nameView);
                }

                if (contentLayout.findViewWithTag("introRoot") == null) {
                    contentLayout.addView(introView);
                }

                if (contentLayout.findViewWithTag("userLoveRoot") == null) {
                    contentLayout.addView(userLoveView);
                }

                if (contentLayout.findViewWithTag("recommendVideoForYou") == null) {
                    contentLayout.addView(recommendRoot);
                }
                refreshLayout.setLoadMore(true);
            } else {
                contentLayout.removeView(nameView);
                contentLayout.removeView(introView);
                contentLayout.removeView(userLoveView);
                contentLayout.removeView(recommendRoot);
                refreshLayout.setLoadMore(false);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Hook for subclasses; empty here.
     */
    protected void onVideoReady() {

    }

    /**
     * Opens the tag screen with the tag and the current column name and id; menuId is added only
     * when set.
     */
    private void openSpecialTag(String tag) {
        Intent intent = new Intent(context, SpecialTagActivity.class);
        intent.putExtra("tag", tag);
        intent.putExtra("columnName", params.getColumnName());
        intent.putExtra("columnId", params.getColumnId());
        if (!TextUtils.isEmpty(params.getMenuId())) {
            intent.putExtra("menuId", params.getMenuId());
        }
        startActivity(intent);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean handled = true;
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                if (expandStatus) {
                    expandStatus = false;
                    if (Build.VERSION.SDK_INT > 11) {
                        setExpandedState(expandStatus);
                    } else {
                        applyLayoutExpand(expandStatus);
                    }
                    if (videoView.getVideoControls() != null) {
                        videoView.getVideoControls().setExpandStatus(expandStatus);
                    }
                    break;
                }
                handled = super.onKeyDown(keyCode, event);
                break;
            case KeyEvent.KEYCODE_VOLUME_UP:
                audioManager.adjustStreamVolume(AudioManager.STREAM_MUSIC, AudioManager.ADJUST_RAISE, AudioManager.FLAG_SHOW_UI | AudioManager.FLAG_PLAY_SOUND);
                if (videoView != null && videoView.getVideoControls() != null) {
                    videoView.getVideoControls().setSoundSeekBarProgress(audioManager.getStreamVolume(AudioManager.STREAM_MUSIC));
                }
                break;
            case KeyEvent.KEYCODE_VOLUME_DOWN:
                audioManager.adjustStreamVolume(AudioManager.STREAM_MUSIC, AudioManager.ADJUST_LOWER, AudioManager.FLAG_SHOW_UI | AudioManager.FLAG_PLAY_SOUND);
                if (videoView != null && videoView.getVideoControls() != null) {
                    videoView.getVideoControls().setSoundSeekBarProgress(audioManager.getStreamVolume(AudioManager.STREAM_MUSIC));
                }
                break;
            default:
                handled = super.onKeyDown(keyCode, event);
                break;
        }
        return handled;
    }

    /**
     * Rebuilds the dialog if onDestroy has already released it, then shows the order offer for the
     * given content.
     */
    private void showOrderDialog(String contentId, String contentName, String serviceType, String columnServiceType, String columnServiceId, int needStatus) {
        if (orderDialog == null) {
            orderDialog = new OrderDialog(context, orderDialogView, dataRequester);
            orderDialog.init();
        }
        orderDialog.showOrder(contentId, contentName, serviceType, columnServiceType, columnServiceId, needStatus);
    }


    /**
     * Writes the current duration row, tagged with column id and type code, through the xUtils
     * DbManager; nothing is written before loadPlayDuration has created a row, and errors are only
     * logged.
     */
    protected void savePlayDuration() {
        //保存记录
        try {
            if (playDuration != null) {
                playDuration.setDuration(videoView.getPlayDuration());
                playDuration.setColumnId(params.getColumnId());
                playDuration.setVideoType(videoTypeCode(params.getColumnName()));
                dbHelper.getDbManager().saveOrUpdate(playDuration);
            }
        } catch (Exception e) {
            LogUtils.debug(tag, e.toString());
        }
    }

    /**
     * Saves the outgoing row, then looks up the row for currentCid and episodePosition, creating a
     * new one if none exists; both fields must already point at the new episode when this is
     * called.
     */
    protected void loadPlayDuration() {
        //加载记录
        try {
            savePlayDuration();
            playDuration = dbHelper.getDbManager().selector(VideoPlayDuration.class).where
                    ("cid", "==", currentCid).and("episodePosition", "==", episodePosition)
                    .findFirst();
            if (playDuration == null) {
                playDuration = new VideoPlayDuration(currentCid);
            }
            LogUtils.debug(tag, "当前影片的播放时长：" + playDuration.getDuration());
        } catch (Exception e) {
            LogUtils.debug(tag, e.toString());
        }
    }

    /**
     * Reports to the server that the current content was played. It skips users without an id and
     * params lacking a content or column id; the type code is "01" for the "追剧" and "综艺" columns
     * and "02" for any other. The response and errors are ignored.
     */
    private void savePlayRecord() {
        if (TextUtils.isEmpty(WOTVApplication.getInstance().getUserInfo().getUserId()) ||
                TextUtils.isEmpty(params.getCid()) ||
                TextUtils.isEmpty(params.getColumnId())) {
            return;
        }

        String typeCode;
        switch (params.getColumnName()) {
            case "追剧":
            case "综艺":
                typeCode = "01";
                break;
            default:
                typeCode = "02";
                break;
        }
        if (TextUtils.isEmpty(typeCode)) {
            return;
        }

        String[] names = new String[]{"userId", "videoType", "contentId", "columnid"};
        String[] values = new String[]{
                WOTVApplication.getInstance().getUserInfo().getUserId(), typeCode, params.getCid(), params.getColumnId()};

        try {
            dataRequester.postSignedParams("http://tv.example:8090/video/1.1.3/savePlayRecords", names, values, true,
                    new BaseBeanCallback() {
                        @Override
                        public void onError(Call call, Exception e) {

                        }

                        @Override
                        public void onResponse(BaseBean baseBean) {
                            handleResult(baseBean);
                        }

                        public void handleResult(BaseBean baseBean) {
                        }
                    });
        } catch (Exception e) {
            CrashHandler.getInstance().recordException(tag, e);
        }
    }

    /**
     * Static handler that holds the activity through a WeakReference, so queued countdown messages
     * do not keep a finished screen alive. Each message first checks the reference; what 1 is one
     * countdown tick and what 2 the end of the countdown.
     */
    private static class MovieHandler extends Handler {
        final int countdownWhat = 1;
        final int doneWhat = 2;
        private WeakReference<Context> activityRef;

        public MovieHandler(Context context) {
            activityRef = new WeakReference<>(context);
        }

        @Override
        public void handleMessage(Message msg) {
            final VideoDetailsMoviePartActivity videoDetailsMoviePartActivity = (VideoDetailsMoviePartActivity) activityRef.get();

            if (videoDetailsMoviePartActivity != null) {
                switch (msg.what) {
                    case 1:
                        // While time remains the label shows the new count and the next tick is
                        // queued one second later; no tick is queued when the label view is gone.
                        // At 0 the done message is sent at once.
                        videoDetailsMoviePartActivity.countdown--;
                        if (videoDetailsMoviePartActivity.countdown > 0) {
                            if (videoDetailsMoviePartActivity.showDownView != null) {
                                videoDetailsMoviePartActivity.showDownView.setText(videoDetailsMoviePartActivity.countdown + "");
                                videoDetailsMoviePartActivity.handler.sendEmptyMessageDelayed(countdownWhat, 1000);
                            }
                        } else {
                            if (videoDetailsMoviePartActivity.handler != null) {
                                videoDetailsMoviePartActivity.handler.sendEmptyMessage(doneWhat);
                            }
                        }
                        break;

                    case 2:
                        // Ends the overlay and hides the play button, then shows the user's
                        // network tip for three seconds unless the tip is empty or the user's
                        // province is "广东".
                        if ((videoDetailsMoviePartActivity.startAdLayout != null) &&
                                videoDetailsMoviePartActivity.playBtn != null &&
                                videoDetailsMoviePartActivity.videoView != null) {
                            videoDetailsMoviePartActivity.startAdLayout.setVisibility(View.GONE);
                            videoDetailsMoviePartActivity.playBtn.setVisibility(View.GONE);
                            if (!TextUtils.isEmpty(WOTVApplication.getInstance().getUserInfo().getNetworkTips())
                                    && !"广东".equals(WOTVApplication.getInstance().getUserInfo().getProvince())) {
                                videoDetailsMoviePartActivity.networkTipsView.setVisibility(View.VISIBLE);
                                videoDetailsMoviePartActivity.networkTipsView.setText(WOTVApplication.getInstance().getUserInfo().getNetworkTips());
                                videoDetailsMoviePartActivity.networkTipsView.postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        videoDetailsMoviePartActivity.networkTipsView.setText
                                                ("");
                                        videoDetailsMoviePartActivity.networkTipsView
                                                .setVisibility(View.GONE);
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
     * Shows the free-flow notice at most once, guarded by the app info flag, and only for users
     * whose account province is "广东" while the located province is unknown or does not contain it.
     * The dialog is built once and marked shown as soon as it appears.
     */
    private void showFreeFlowTipsDialog() {
        if (WOTVApplication.getInstance().getAppInfo().isFreeFlowTipsShown()) {
            return;
        }

        if (!"广东".equals(WOTVApplication.getInstance().getUserInfo().getProvince())) {
            return;
        }

        if (WOTVApplication.getInstance().getBdLocation() != null &&
                !TextUtils.isEmpty(WOTVApplication.getInstance().getBdLocation().getProvince()) &&
                WOTVApplication.getInstance().getBdLocation().getProvince().contains("广东")) {
            return;
        }

        if(freeFlowDialog == null) {
            freeFlowDialog = new com.bigkoo.alertview.AlertView(
                    getString(R.string.play_video_tips_title),
                    getString(R.string.play_video_gd_free_flow_tips),
                    getString(R.string.play_video_tips_ok), null, null, context, com.bigkoo.alertview.AlertView.Style
                    .Alert, new OnItemClickListener() {
                @Override
                public void onItemClick(Object o, int i) {
                    if (freeFlowDialog.isShowing()) {
                        freeFlowDialog.dismiss();
                    }
                }
            });
        }

        if(!freeFlowDialog.isShowing()) {
            freeFlowDialog.show();
            WOTVApplication.getInstance().getAppInfo().setFreeFlowTipsShown(true);
        }
    }

    /**
     * Opens screens for recommendations that do not play here; created in initControllers before
     * any click can reach it.
     */
    private VideoDetailLauncher clickHandler;
}
