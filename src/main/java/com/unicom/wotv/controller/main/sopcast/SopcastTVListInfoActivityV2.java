/*
 * Drives a screen that lists the live channels of one category on the left, plays the selected
 * channel in an embedded video view, and offers hot-play ranking, today's programme list,
 * multi-screen entry, favourites and sharing. onCreate builds the helpers, views and player.
 * loadChannels then shows cached channel JSON at once and refreshes it from the network. Each
 * channel list shown selects currentIndex and asks requestPlayUrl for playable URLs. Playback is
 * gated by playController: checkOrderStatus ends in onFinished, which calls startPlay, or in
 * onPayRequired, which opens the order dialog. channelItems, currentIndex, playUrl and bitRate are
 * shared by the list, the player callbacks and the definition buttons, so they must change
 * together.
 */
package com.unicom.wotv.controller.main.sopcast;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.IntRange;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bigkoo.alertview.OnItemClickListener;
import com.devbrackets.android.exomedia.listener.VideoControlsVisibilityListener;
import com.devbrackets.android.exomedia.ui.widget.EMVideoView;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.huawei.mlab.vmos.NetWorkSpeedUtils;
import com.huawei.mlab.vmos.VMosUtil;
import com.umeng.socialize.Config;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.unicom.wotv.R;
import com.unicom.wotv.WOTVApplication;
import com.unicom.wotv.adapter.SopcastChannelAdapter;
import com.unicom.wotv.adapter.TvProgramAdapter;
import com.unicom.wotv.adapter.listview.BaseListViewHolder;
import com.unicom.wotv.adapter.listview.CommonAdapter;
import com.unicom.wotv.adapter.recyclerview.BaseAdapter;
import com.unicom.wotv.base.WOTVBaseFragmentActivityV2;
import com.unicom.wotv.bean.db.VideoPlayDuration;
import com.unicom.wotv.bean.network.BaseBean;
import com.unicom.wotv.bean.network.ChannelsData;
import com.unicom.wotv.bean.network.HotPlayChanel;
import com.unicom.wotv.bean.network.OrderProduct;
import com.unicom.wotv.bean.network.SopcastServiceListItem;
import com.unicom.wotv.bean.network.TVChannelInfoDemo;
import com.unicom.wotv.bean.network.TVChannelProgramItem;
import com.unicom.wotv.bean.network.TvStationCollection;
import com.unicom.wotv.bean.network.VideoSourceInfo;
import com.unicom.wotv.cache.DatabaseManager;
import com.unicom.wotv.cache.JsonCacheDao;
import com.unicom.wotv.cache.OrderRecordCache;
import com.unicom.wotv.cache.PlayVideoDao;
import com.unicom.wotv.controller.dialog.TvShareDialog;
import com.unicom.wotv.controller.main.OrderDialog;
import com.unicom.wotv.controller.main.PayOrderController;
import com.unicom.wotv.controller.main.PlayUrlLoader;
import com.unicom.wotv.controller.main.VideoFullscreenPlayerActivity;
import com.unicom.wotv.http.HttpRequester;
import com.unicom.wotv.http.callback.BaseBeanCallback;
import com.unicom.wotv.http.callback.HotPlayChanelCallback;
import com.unicom.wotv.http.callback.SopcastChannelsCallback;
import com.unicom.wotv.http.callback.TvChannelProgramListCallback;
import com.unicom.wotv.http.callback.VideoSourceCallback;
import com.unicom.wotv.utils.CrashHandler;
import com.unicom.wotv.utils.DeviceInfoUtils;
import com.unicom.wotv.utils.ImageLoader;
import com.unicom.wotv.utils.LogUtils;
import com.unicom.wotv.utils.ScreenUtils;
import com.unicom.wotv.utils.StorageUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import pub.devrel.easypermissions.EasyPermissions;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.activity_sopcast_tvlist_info_activity_v2)
public class SopcastTVListInfoActivityV2 extends WOTVBaseFragmentActivityV2 implements View.OnClickListener, EasyPermissions.PermissionCallbacks {

    /**
     * Serves as the log tag and is also passed to the HttpRequester when it is created.
     */
    private final String tagName = SopcastTVListInfoActivityV2.class.getSimpleName();

    @ViewInject(R.id.local_tv_channel_finish_iv)//回退
    private ImageView finishButton;

    @ViewInject(R.id.local_tv_channel_title_tv)//标题
    private TextView channelTitle;

    @ViewInject(R.id.local_tv_channel_listview)//频道列表
    private RecyclerView channelList;

    @ViewInject(R.id.local_tv_player_view)
    private EMVideoView videoView;

    @ViewInject(R.id.player_bottom_network_tips_tv)
    private TextView networkTipsView;

    @ViewInject(R.id.local_tv_start_play_btn)//播放按钮
    private ImageView startPlayButton;

    @ViewInject(R.id.local_tv_screenshot_iv)
    private ImageView screenshotView;

    @ViewInject(R.id.op_btn_layout)
    private LinearLayout opButtonLayout;

    @ViewInject(R.id.local_tv_nav_btn_1)
    private LinearLayout navButton1;

    @ViewInject(R.id.local_tv_nav_btn_2)//分享
    private LinearLayout navButton2;

    @ViewInject(R.id.tv_hot_play_view)//热播排行榜
    private LinearLayout hotPlayView;

    @ViewInject(R.id.showListView)//热播列表
    private ListView showListView;

    @ViewInject(R.id.hotPlayUpArrow)//热播的收回图标
    private ImageView hotPlayUpArrow;

    @ViewInject(R.id.oneScreenMorePicUpArrow)//一屏多景收起图标
    private ImageView oneScreenMorePicUpArrow;

    @ViewInject(R.id.oneScreenMorePicView)//一屏多景
    private LinearLayout oneScreenMorePicView;

    @ViewInject(R.id.today_show_menu_view)//今日节目单
    private LinearLayout todayShowMenuView;

    @ViewInject(R.id.todayShowUpArrow)//今日节目的收起按钮
    private ImageView todayShowUpArrow;

    @ViewInject(R.id.todayShowListView)//今日节目列表
    private ListView todayShowListView;

    /**
     * Backing list of hotPlayAdapter. requestHotPlay replaces its contents, and live-source
     * callbacks then patch entries by index, so each index must keep pointing at the row
     * requestHotPlay added there.
     */
    private ArrayList<HotPlayChanel> hotPlayChannels = new ArrayList<>();

    private CommonAdapter<HotPlayChanel> hotPlayAdapter;

    private HttpRequester requestClient;

    /**
     * Allows exactly one automatic retry of the channel list request for the whole life of the
     * screen. It is never set back to true, so any failure after that single retry is only logged.
     */
    private boolean firstRetry = true;

    /**
     * Shared list behind channelAdapter. showChannels clears and refills this same instance rather
     * than assigning a new one, because the adapter was built around it.
     */
    private List<SopcastServiceListItem> channelItems;
    private SopcastChannelAdapter channelAdapter;
    /**
     * Index into channelItems of the channel being shown. It starts at 0 and is moved by
     * findSelectedIndex to the intent's channel and by list clicks. Nearly every player callback
     * reads channelItems.get(currentIndex), so it must stay below channelItems.size() once the
     * list is filled.
     */
    private int currentIndex = 0;

    @ViewInject(R.id.no_data_layout)
    private RelativeLayout noDataLayout;

    @ViewInject(R.id.local_tv_left_menu_layout)
    private RelativeLayout leftMenuLayout;

    @ViewInject(R.id.right_view_layout)
    private RelativeLayout rightViewLayout;

    /**
     * Full screen size in pixels, captured once by recordInitialLayout. A screenHeight of 0 means
     * nothing has been recorded yet. Locals with the same names shadow these fields in initViews
     * and setFullWidthLayout.
     */
    float screenWidth = 0;
    float screenHeight = 0;

    /**
     * Size of the video container before the first expand. It is the start point for animateExpand
     * and the end point for animateCollapse.
     */
    float initialWidth;
    float initialHeight;

    @ViewInject(R.id.video_details_order_dialog)
    private View orderDialogView;

    private OrderDialog orderDialogController;

    @ViewInject(R.id.pupWindowLayout)
    private RelativeLayout pupWindowLayout;

    @ViewInject(R.id.collectionTips)
    private TextView collectionTips;

    private Context context;

    private List<TVChannelProgramItem> programItems = new ArrayList<>();

    private VMosUtil vmosUtil;
    private NetWorkSpeedUtils netSpeedUtils;
    private TvShareDialog shareDialog;
    private com.bigkoo.alertview.AlertView freeFlowDialog;

    /**
     * Local favourite row for the current channel, or null when the channel is not a favourite.
     * refreshCollectionIcon reloads it, and putIntoCollection switches between the two states.
     */
    private TvStationCollection currentCollection;

    private TvProgramAdapter programAdapter;

    private Animation pushUpInAnim;
    private Animation pushUpOutAnim;

    /**
     * True while the controls' expand button has enlarged the layout. onKeyDown reads it so that
     * back collapses the layout instead of finishing the screen.
     */
    private boolean expandStatus;

    AudioManager audioManager;

    /**
     * Category from the intent extra "type", or -1 when the extra is absent. Values 1 to 4 load
     * that category's channels. The value is also stored as a string with favourites, play
     * progress and durations.
     */
    private int channelType;

    private JsonCacheDao cacheHelper;

    private DatabaseManager dbHelper;

    private PayOrderController playController;

    private PlayUrlLoader playerHelper;

    //直播分享
    com.umeng.socialize.media.UMImage shareImage;
    private ProgressDialog shareProgressDialog;

    private OrderRecordCache payHelper;
    private PlayVideoDao playRecorder;

    @ViewInject(R.id.collectionIcon)
    private ImageView collectionIcon;

    @ViewInject(R.id.local_tv_nav_btn_3)//收藏
    private LinearLayout collectButton;

    @ViewInject(R.id.local_tv_nav_btn_4)//今日节目
    private LinearLayout todayShowButton;

    @ViewInject(R.id.local_tv_nav_btn_5)//一屏多景
    private LinearLayout oneScreenMoreButton;

    @ViewInject(R.id.local_tv_video_view_layout)
    private RelativeLayout videoViewLayout;

    /**
     * Set only when onStop pauses a video that is still playing, so onStart resumes just that
     * case.
     */
    protected boolean pausedByStop = false;

    /**
     * URL currently handed to the player. The definition buttons compare it with the S, H and C
     * URLs to detect a switch that changes nothing, and measurement calls pass it together with
     * bitRate.
     */
    private String playUrl;
    private String channelId;
    private long bitRate;
    /* 分享链接 */
    String mClickUrl = "http://share.example/shtml/index.jsp";
    /* 分享内容 */
    String mContent = "";
    /* 分享主题 */
    String mSubject = "";
    boolean shareInProgress = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Set first, because the helpers and views below all take context.
        context = this;
        showNetworkTips();
        // Order matters here. Helpers must exist before initViews builds the order dialog on
        // requestClient. initViews builds channelAdapter before initPlayer may fill it from cache.
        // initPlayer creates playController before bindListeners attaches its listener.
        initHelpers();

        initViews();

        initPlayer();
        setupPlayerListeners();
        bindListeners();
    }

    private void initHelpers() {
        // One HttpRequester serves every request on this screen. onDestroy calls cancelAll on it
        // before dropping the reference.
        requestClient = new HttpRequester<>(tagName);

        vmosUtil = new VMosUtil(context);
        // Resolves play URLs for non-live channel types and reports back through the PlayListener
        // set in initPlayer. It is given the same vmosUtil the activity uses for playback
        // measurement.
        playerHelper = new PlayUrlLoader(requestClient, true);
        playerHelper.setVmosUtil(vmosUtil);

        netSpeedUtils = new NetWorkSpeedUtils();
        cacheHelper = new JsonCacheDao();

        playRecorder = new PlayVideoDao();
        payHelper = new OrderRecordCache();

        dbHelper = new DatabaseManager();
    }

    private void initViews() {

        audioManager = (AudioManager) getSystemService(AUDIO_SERVICE);

        // The channel menu takes a quarter of the screen width, and the video box takes the other
        // three quarters plus one pixel at 16:9. For a 1920-pixel width: menu 480, video 1441
        // wide, and 1441 * 9 / 16 = 810 high after integer division.
        int screenWidth = ScreenUtils.getScreenWidth(context);

        ViewGroup.LayoutParams params = leftMenuLayout.getLayoutParams();
        params.width = screenWidth / 4;

        leftMenuLayout.setLayoutParams(params);

        ViewGroup.LayoutParams videoViewLayoutParams = videoViewLayout.getLayoutParams();
        videoViewLayoutParams.width = (screenWidth * 3 / 4) + 1;
        videoViewLayoutParams.height = videoViewLayoutParams.width * 9 / 16;
        videoViewLayout.setLayoutParams(videoViewLayoutParams);

        // The intent's channelId names the channel to preselect, and findSelectedIndex searches
        // for it each time a channel list is shown. If the extra is missing, currentIndex stays at
        // 0.
        String title = getIntent().getStringExtra("name");
        channelId = getIntent().getStringExtra("channelId");
        channelTitle.setText(title);

        channelItems = new ArrayList<>();

        // The adapter keeps this channelItems instance, so later updates must change that list in
        // place and then notify the adapter.
        channelAdapter = new SopcastChannelAdapter(context, channelItems);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(context);
        channelList.setLayoutManager(linearLayoutManager);
        channelList.setAdapter(channelAdapter);


        hotPlayAdapter = new CommonAdapter(context, hotPlayChannels, R.layout.tv_hot_play_list_item_layout) {
            @Override
            public void convert(BaseListViewHolder holder, Object item, int position) {
                bindItem(holder, (HotPlayChanel) item, position);
            }

            public void bindItem(BaseListViewHolder helper, HotPlayChanel item, int position) {
                helper.setText(R.id.channel_name, item.getChannelName());
                helper.setText(R.id.show_time, item.getShowTime());
                helper.setText(R.id.show_name, item.getShowName());
                helper.setText(R.id.alive_status, item.getAliveStatus());

                ImageView identifierView = (ImageView) helper.getView(R.id.ranking);

                // The first three ranks each get their own badge. Every other row sets its badge
                // INVISIBLE, which keeps the row aligned and clears any badge a reused list row
                // still shows.
                if (position < 3) {
                    if (position == 0) {
                        identifierView.setImageResource(R.drawable.icon_1);
                    } else if (position == 1) {
                        identifierView.setImageResource(R.drawable.icon_2);
                    } else if (position == 2) {
                        identifierView.setImageResource(R.drawable.icon_3);
                    }
                    identifierView.setVisibility(View.VISIBLE);
                } else {
                    identifierView.setVisibility(View.INVISIBLE);
                }

            }
        };

        showListView.setAdapter(hotPlayAdapter);

        // programAdapter wraps programItems, which requestPrograms clears and refills in place.
        programAdapter = new TvProgramAdapter(context, programItems);
        todayShowListView.setAdapter(programAdapter);

        // The same two slide animations are shared by the hot-play, programme and multi-screen
        // panels.
        pushUpInAnim = AnimationUtils.loadAnimation(context, R.anim.push_up_in);
        pushUpOutAnim = AnimationUtils.loadAnimation(context, R.anim.push_up_out);

        //初始化付费组件
        orderDialogController = new OrderDialog(context, orderDialogView, requestClient);
        // The dialog is drawn inside the embedded orderDialogView and shares requestClient.
        // showPayDialog and showOrderProducts rebuild it the same way, but only when this field is
        // null.
        orderDialogController.init();
        orderDialogController.setListener(new OrderDialog.DialogListener() {
            @Override
            public void onClosed() {
                // Closing the order dialog brings back the play button that showLoading hid.
                if (startPlayButton.getVisibility() != View.VISIBLE) {
                    startPlayButton.setVisibility(View.VISIBLE);
                }
            }
        });
    }

    private void bindListeners() {

        // Switching channels follows a fixed sequence. It records the progress of the channel
        // being left, stops measurement and playback, and restores the poster and play button. It
        // then points playController at the new channel before any request can reach
        // checkOrderStatus.
        channelAdapter.setOnItemClickListener(new BaseAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, final int position) {
                // Reads currentIndex before it is reassigned below, so the saved progress belongs
                // to the previous channel, together with its category and the player position.
                playRecorder.saveProgress(channelItems.get(currentIndex), "" + channelType, videoView.getCurrentPosition());

                if (vmosUtil != null) {
                    vmosUtil.cancelCalculate();
                    vmosUtil.postParams();
                }

                videoView.stopPlayback();
                videoView.setVisibility(View.GONE);
                startPlayButton.setVisibility(View.VISIBLE);
                screenshotView.setVisibility(View.VISIBLE);
                playController.setOrderInfo(channelItems.get(position).getId(), channelItems.get(position).getServiceType(), channelItems.get(position).getColumnServiceType(),
                        channelItems.get(position).getColumnServiceId(), channelItems.get(position).getPayStatus(payHelper), channelItems.get(position).getNeedStatus());
                if (orderDialogController.isShowing()) {
                    orderDialogController.dismiss();
                }

                // Clears the old selection first, then notifies only the two changed rows. The
                // bounds checks skip a stale index. Clicking the row that is already selected
                // clears it and sets it again.
                if (currentIndex < channelItems.size()) {
                    channelItems.get(currentIndex).setSelected(false);
                    channelAdapter.notifyItemChanged(currentIndex);
                }

                if (position < channelItems.size()) {
                    channelItems.get(position).setSelected(true);
                    channelAdapter.notifyItemChanged(position);
                }

                currentIndex = position;

                if (!TextUtils.isEmpty(channelItems.get(position).getPosterLink())) {
                    ImageLoader.displayImage(channelItems.get(position).getPosterLink(), screenshotView, R.drawable.default_load_failure_16_9);
                }

                //请求节目单
                requestPrograms(channelItems.get(position).getId(), channelItems.get(position).getType());
                refreshCollectionIcon(channelItems.get(position).getId());

                // Passing isHotPlay as false routes the live-source result back into channelItems
                // at this position. Autoplay, if enabled, starts from that callback.
                requestPlayUrl(channelItems.get(position).getId(), position, channelItems.get(position).getType(), false);
            }
        });

        finishButton.setOnClickListener(this);
        startPlayButton.setOnClickListener(this);

        navButton1.setOnClickListener(this);
        navButton2.setOnClickListener(this);
        todayShowButton.setOnClickListener(this);
        collectButton.setOnClickListener(this);
        oneScreenMoreButton.setOnClickListener(this);

        hotPlayUpArrow.setOnClickListener(this);
        todayShowUpArrow.setOnClickListener(this);
        oneScreenMorePicUpArrow.setOnClickListener(this);

        // Callbacks of checkOrderStatus. showLoading hides the play button while the order check
        // runs, and onRequestError brings it back. onFinished starts playback. onPayRequired opens
        // the order dialog instead.
        playController.setListener(new PayOrderController.OrderListener() {
            @Override
            public void showLoading() {
                startPlayButton.setVisibility(View.GONE);
            }

            @Override
            public void onRequestError() {
                startPlayButton.setVisibility(View.VISIBLE);
            }

            @Override
            public void onFinished() {

                startPlay();

                // Network tips from the user profile show for 3000 ms after playback starts,
                // unless the user's province equals the fixed name in the condition. The delayed
                // runnable empties the view and hides it again.
                if (!TextUtils.isEmpty(WOTVApplication.getInstance().getUserInfo().getNetworkTips()) && !"广东".equals(WOTVApplication.getInstance().getUserInfo().getProvince())) {
                    networkTipsView.setVisibility(View.VISIBLE);
                    networkTipsView.setText(WOTVApplication.getInstance().getUserInfo().getNetworkTips());
                    networkTipsView.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            networkTipsView.setText("");
                            networkTipsView.setVisibility(View.GONE);
                        }
                    }, 3000);
                }
            }

            @Override
            public void onPayRequired(String productName, String productId, String cmsId, String cid, String srvType, int price) {

                showPayDialog(productName, productId, cmsId, cid, srvType, price);

            }
        });
    }

    private void refreshCollectionIcon(String key) {
        try {
            // Looks up a favourite row whose channelId equals key, and the first match decides the
            // icon. If the query fails, the error is only logged and both currentCollection and
            // the icon keep their previous values.
            currentCollection = dbHelper.getDbManager().selector(TvStationCollection.class).where("channelId", "==", key).findFirst();
            if (currentCollection != null) {
                collectionIcon.setImageResource(R.drawable.icon_yishoucang);
            } else {
                collectionIcon.setImageResource(R.drawable.icon_shoucang);
            }
        } catch (Exception e) {
            LogUtils.info(tagName, e.toString());
        }
    }

    private void initPlayer() {
        // playController must exist before loadChannels runs, because showing even cached channels
        // calls setOrderInfo on it synchronously.
        playController = new PayOrderController(requestClient, context);
        channelType = getIntent().getIntExtra("type", -1);

        // Only categories 1 to 4 load a list. Any other value, including the default -1, leaves
        // the list empty, so the play button only shows a loading toast. Category 4 also reveals
        // the today's programme button.
        switch (channelType) {
            case 1:

                loadChannels(1);

                break;
            case 2:

                loadChannels(2);

                break;
            case 3:

                loadChannels(3);

                break;
            case 4:

                loadChannels(4);

                todayShowButton.setVisibility(View.VISIBLE);

                break;
            default:

                break;
        }

        // Handles channels whose type is not "1". onPlayUrl loads the resolved URL, and
        // onPlayStart starts it and begins measurement with 40 * 1000. onPlayError ignores its
        // title and message and shows a fixed alert whose click handler is empty.
        playerHelper.setPlayListener(new PlayUrlLoader.PlayListener() {
            @Override
            public void onPlayUrl(String playUrl) {
                videoView.setVideoURI(Uri.parse(playUrl));
            }

            @Override
            public void onPlayError(String title, String message) {
                new com.bigkoo.alertview.AlertView(context.getString(R.string.play_video_tips_title), context.getString(R.string.pppop_error_tips), context.getString(R.string.ok),
                        null, null, context, com.bigkoo.alertview.AlertView.Style.Alert, new OnItemClickListener() {
                    @Override
                    public void onItemClick(Object o, int which) {

                    }
                }).show();
            }

            @Override
            public void onPlayStart() {

                videoView.start();
                try {
                    // Measurement reads the playUrl and bitRate fields as startPlay or a
                    // definition switch last set them, together with the id of the channel at
                    // currentIndex.
                    vmosUtil.calculateAfterPlayerInit(playUrl, bitRate, 40 * 1000, channelItems.get(currentIndex).getId());
                } catch (Exception e) {
                    CrashHandler.getInstance().recordException(tagName, e);
                }
            }
        });

    }

    private void loadChannels(int type) {
        // Cached data is shown synchronously first, and the network request then refreshes it.
        // When both succeed, showChannels runs twice, and each run requests programmes and play
        // URLs again for the selected channel.
        loadCachedChannels(type);

        requestChannels(type);
    }

    //请求本地数据
    private boolean loadCachedChannels(int type) {

        try {
            // The cache key is a fixed prefix with the category number appended, so each category
            // keeps its own entry. handleChannelsResponse writes under the same key.
            String lastData = cacheHelper.getValue("http://api.example:8090/video/1.2.0/channelList" + type);
            // An empty or missing cache entry returns false without touching the list. A parse or
            // display error is recorded and also returns false. loadChannels does not use the
            // return value.
            if (!TextUtils.isEmpty(lastData)) {

                Gson gson = new Gson();

                ChannelsData result = gson.fromJson(lastData, ChannelsData.class);

                showChannels(result);

                return true;
            }
        } catch (Exception e) {
            CrashHandler.getInstance().recordException(tagName, e.toString());
        }

        return false;
    }

    //请求网络数据
    private void requestChannels(final int type) {
        try {
            String key = "http://media-api.example:8090/video/1.2.0/channelList";

            final String[] keys = new String[]{"type", "mobile"};
            final String[] values = new String[]{type + "", WOTVApplication.getInstance().getUserInfo().getMobile()};
            requestClient.post(key, keys, values, true, new SopcastChannelsCallback() {
                @Override
                public void onResponse(Object response) {
                    onChannels((ChannelsData) response);
                }

                @Override
                public void onError(Call call, Exception e) {
                    LogUtils.info(tagName, e.toString());

                    // A failure retries once, immediately, with the same type. The recursion stops
                    // because firstRetry is cleared before the call.
                    if (firstRetry) {
                        firstRetry = false;
                        requestChannels(type);
                    }
                }

                public void onChannels(ChannelsData result) {
                    try {
                        // Any exception thrown while showing or caching the response is recorded
                        // here, so a bad payload cannot escape the callback.
                        handleChannelsResponse(result, type);
                    } catch (Exception e) {
                        CrashHandler.getInstance().recordException(tagName, e);
                    }
                }
            });
        } catch (Exception e) {
            CrashHandler.getInstance().recordException(tagName, e);
        }
    }

    private void handleChannelsResponse(ChannelsData result, int type) throws Exception {
        if (null != result) {

            // Shows the fresh list before caching it. The cache stores the object serialized again
            // by Gson rather than the raw response, and the write is asynchronous.
            showChannels(result);

            Gson gson = new Gson();
            String json = gson.toJson(result);
            if (null != cacheHelper) {
                String key = "http://api.example:8090/video/1.2.0/channelList" + type;
                cacheHelper.saveAsync(key, json);
            }
        }
    }

    private void showChannels(ChannelsData result) {
        if (null != result) {
            // An empty channel list leaves the screen as it was, including any channels already
            // listed. Only a non-empty list replaces channelItems and starts loading.
            if (result.getChannels().size() > 0 && null != videoView) {
                videoView.setVisibility(View.VISIBLE);

                channelItems.clear();

                for (int i = 0; i < result.getChannels().size(); i++) {
                    channelItems.add(result.getChannels().get(i));
                }

                // If the intent's id is not in the new list, findSelectedIndex keeps the previous
                // index. The bounds check that follows guards the scroll and the selection flag.
                findSelectedIndex();

                if (currentIndex < channelItems.size()) {
                    channelList.scrollToPosition(currentIndex);
                    channelItems.get(currentIndex).setSelected(true);
                }

                // Refreshes every row of the new list in a single call.
                channelAdapter.notifyItemRangeChanged(0, channelItems.size());
                screenshotView.setVisibility(View.VISIBLE);

                if (!TextUtils.isEmpty(channelItems.get(currentIndex).getPosterLink())) {
                    ImageLoader.displayImage(channelItems.get(currentIndex).getPosterLink(), screenshotView, R.drawable.default_load_failure_16_9);
                }

                // Order info must be set before requestPlayUrl, because that request's callback
                // may call checkOrderStatus for autoplay.
                playController.setOrderInfo(channelItems.get(currentIndex).getId(), channelItems.get(currentIndex).getServiceType(), channelItems.get(currentIndex).getColumnServiceType(),
                        channelItems.get(currentIndex).getColumnServiceId(), channelItems.get(currentIndex).getPayStatus(payHelper), channelItems.get(currentIndex).getNeedStatus());

                if (channelItems != null && channelItems.size() > 0) {

                    requestPrograms(channelItems.get(currentIndex).getId(), channelItems.get(currentIndex).getType());
                    requestPlayUrl(channelItems.get(currentIndex).getId(), currentIndex, channelItems.get(currentIndex).getType(), false);
                }

            }
        }
    }

    /**
     * 请求单个频道的播放地址
     */
    private void requestPlayUrl(final String id, final int position, final String type, final boolean isHotPlay) {

        // Type "1" asks the live source service for H and C URLs. Type "2" parses definition
        // sources from the item's play link. Any other type only refreshes the collection icon.
        // For type "1", isHotPlay sends the result to hotPlayChannels instead of channelItems, with
        // position indexing that list; hot-play items of type "2" are skipped.
        if ("1".equals(type)) {

            final String url = "http://live-source.example/live/LiveSource.jsp?channelId=" + id;

            requestClient.get(url, new StringCallback() {
                @Override
                public void onResponse(Object o) {
                    onLiveSource((String) o);
                }

                @Override
                public void onError(Call call, Exception e) {

                }

                public void onLiveSource(String result) {

                    // The live-source body may carry text before the JSON object. Everything
                    // before the first "{" is cut, so "x={...}" becomes "{...}". A body with no
                    // "{" at all is ignored.
                    if (!result.startsWith("{")) {
                        int start = result.indexOf("{");
                        if (start < 0) {
                            return;
                        }
                        result = result.substring(start);
                    }

                    LogUtils.info("TOKEN", result);

                    Gson gson = new Gson();

                    TVChannelInfoDemo live;
                    // Malformed JSON is dropped without notice. The request's error callback is
                    // also empty, so neither failure reaches the user.
                    try {
                        live = gson.fromJson(result, TVChannelInfoDemo.class);
                    } catch (JsonSyntaxException e) {
                        return;
                    }
                    if (null != live) {

                        if (isHotPlay) {
                            if (null != hotPlayChannels && hotPlayChannels.size() > position) {

                                // Hot-play rows prefer the C URL and fall back to H. They also
                                // take the name of the programme now playing and the current time
                                // for display, and the whole list is refreshed.
                                if (!TextUtils.isEmpty(live.getC_resUrl())) {
                                    hotPlayChannels.get(position).setPlayLink(live.getC_resUrl());

                                } else if (!TextUtils.isEmpty(live.getH_resUrl())) {
                                    hotPlayChannels.get(position).setPlayLink(live.getH_resUrl());

                                }

                                hotPlayChannels.get(position).setShowName(live.getProgramPlaying());
                                hotPlayChannels.get(position).setShowTime(DeviceInfoUtils.getCurrentTime());
                                hotPlayAdapter.notifyDataSetChanged();
                            }
                        } else {
                            if (channelItems != null && channelItems.size() > position) {

                                // Regular channels store both URLs and prefer H for playLink. If
                                // neither URL is present, a toast asks the user to tap again. The
                                // autoplay check then runs only when the app setting allows it and
                                // a network is connected.
                                channelItems.get(position).setC_resUrl(live.getC_resUrl());
                                channelItems.get(position).setH_resUrl(live.getH_resUrl());

                                if (!TextUtils.isEmpty(live.getH_resUrl())) {
                                    channelItems.get(position).setPlayLink(live.getH_resUrl());

                                } else if (!TextUtils.isEmpty(live.getC_resUrl())) {
                                    channelItems.get(position).setPlayLink(live.getC_resUrl());

                                } else {
                                    Toast.makeText(context, "无法获取播放地址,请尝试重新点击", Toast.LENGTH_SHORT).show();
                                }

                                if (WOTVApplication.getInstance().getAppInfo().isAutoPlay() && DeviceInfoUtils.isNetworkConnected(context)) {
                                    // Marks the start time of the play attempt before the order
                                    // check, in the same way as the manual play button.
                                    vmosUtil.setBeginTime(System.currentTimeMillis());
                                    playController.checkOrderStatus();
                                }

                            }
                        }
                    }

                }
            });

        } else if ("2".equals(type) && !isHotPlay) {

            // Type "2" needs write access to external storage, because requestVideoSources saves
            // into a storage directory. Request code 1 is the one onPermissionsGranted and
            // onPermissionsDenied answer. Without the permission, nothing is played in this call.
            int permission = getPackageManager().checkPermission("android.permission.WRITE_EXTERNAL_STORAGE",
                    WOTVApplication.getInstance().getPackageName());

            if (permission != PackageManager.PERMISSION_GRANTED) {
                EasyPermissions.requestPermissions(context, "应用需要您的文件存储权限，请点击同意，否则无法切换清晰度", 1, new String[]{"android.permission.WRITE_EXTERNAL_STORAGE"});
            } else {

                // Sources are parsed only while the current channel has no S, H or C URL. Once any
                // of them is known, this path goes straight to the order check.
                if (TextUtils.isEmpty(channelItems.get(currentIndex).getS_resUrl()) && TextUtils.isEmpty(channelItems.get(currentIndex).getH_resUrl()) && TextUtils.isEmpty(channelItems.get(currentIndex).getC_resUrl())) {

                    try {
                        requestVideoSources(channelItems.get(position).getPlayLink(), currentIndex, channelItems.get(position).getName());
                    } catch (Exception e) {
                        CrashHandler.getInstance().recordException(tagName, e);
                    }
                } else {
                    if (WOTVApplication.getInstance().getAppInfo().isAutoPlay() && DeviceInfoUtils.isNetworkConnected(context)) {
                        vmosUtil.setBeginTime(System.currentTimeMillis());
                        playController.checkOrderStatus();
                    }
                }
            }

        }

        // Runs for every type, including unknown ones. A hot-play id is not the current channel,
        // whose favourite row and icon must stay.
        if (!isHotPlay) {
            refreshCollectionIcon(id);
        }
    }

    private void requestVideoSources(String resUrl, final int index, String name) {
        // The response for the play link is saved under a storage directory named "file", with the
        // current time in milliseconds as the file name. VideoSourceCallback then reports the
        // definitions it parsed.
        final String baseSaveDir = StorageUtils.getOrCreateDir("file");
        final String fileName = "" + System.currentTimeMillis();

        requestClient.post(resUrl, new VideoSourceCallback(resUrl, name, baseSaveDir, fileName) {
            @Override
            public void onSourcesParsed(List<VideoSourceInfo> list) {
                // Each source's definition label decides which URL and bitrate pair of the channel
                // at index it fills, and a non-empty URL shows the matching definition button.
                // Sources with any other label are skipped. If index is out of range, nothing is
                // stored, but the autoplay check below still runs.
                if (null != channelItems && channelItems.size() > index) {
                    for (int j = 0; j < list.size(); j++) {
                        switch (list.get(j).getVideoDefinition()) {
                            case "超清":
                                channelItems.get(index).setC_resUrl(list.get(j).getVideoUrl());
                                channelItems.get(index).setcBitRate(list.get(j).getVideoBitRate());
                                if (!TextUtils.isEmpty(list.get(j).getVideoUrl())) {
                                    if (null != videoView && null != videoView.getVideoControls()) {
                                        videoView.getVideoControls().setSuperButtonVisiable(true);
                                    }
                                }
                                break;
                            case "高清":
                                channelItems.get(index).setH_resUrl(list.get(j).getVideoUrl());
                                channelItems.get(index).sethBitRate(list.get(j).getVideoBitRate());
                                if (!TextUtils.isEmpty(list.get(j).getVideoUrl())) {
                                    if (null != videoView && null != videoView.getVideoControls()) {
                                        videoView.getVideoControls().setHighButtonVisiable(true);
                                    }
                                }
                                break;
                            case "标清":
                                channelItems.get(index).setS_resUrl(list.get(j).getVideoUrl());
                                channelItems.get(index).setsBitRate(list.get(j).getVideoBitRate());
                                if (!TextUtils.isEmpty(list.get(j).getVideoUrl())) {
                                    if (null != videoView && null != videoView.getVideoControls()) {
                                        videoView.getVideoControls().setStandradButtonVisiable(true);
                                    }
                                }
                                break;
                        }
                    }
                }
                if (WOTVApplication.getInstance().getAppInfo().isAutoPlay() && DeviceInfoUtils.isNetworkConnected(context)) {
                    vmosUtil.setBeginTime(System.currentTimeMillis());
                    playController.checkOrderStatus();
                }
            }

            @Override
            public void inProgress(float progress, long total) {
            }
        });

    }

    //查询今日节目单信息(直播)
    private void requestPrograms(String channelId, String type) {
        // Type "2" has no programme source and only shows the empty view. Type "1" fetches today's
        // list, 0 days from now. Any other type changes nothing, so the panel keeps the previous
        // channel's items.
        if ("2".equals(type)) {
            noDataLayout.setVisibility(View.VISIBLE);
        } else if ("1".equals(type)) {
            try {
                String url = "http://live-source.example/live/LiveProgram.jsp?channelId=" + channelId + "&dateTime=" + DeviceInfoUtils.getDateAfterDays(0);

                requestClient.get(url, new TvChannelProgramListCallback() {
                    @Override
                    public void onResponse(Object response) {
                        onProgramList((List<TVChannelProgramItem>) response);
                    }

                    @Override
                    public void onError(Call call, Exception e) {
                        e.printStackTrace();
                    }

                    public void onProgramList(List<TVChannelProgramItem> result) {
                        // Stops a response that arrives after onDestroy has nulled the list and
                        // the adapter.
                        if (programItems == null || programAdapter == null) {
                            return;
                        }

                        programItems.clear();

                        if (result != null && result.size() > 0) {
                            for (int i = 0; i < result.size(); i++) {
                                TVChannelProgramItem item = result.get(i);
                                // Each item is tagged with type "1" as it is copied into
                                // programItems.
                                item.setType("1");
                                programItems.add(item);
                            }
                        }

                        if (result == null || result.size() == 0) {
                            noDataLayout.setVisibility(View.VISIBLE);
                        } else {
                            noDataLayout.setVisibility(View.GONE);
                        }

                        programAdapter.notifyDataSetChanged();
                    }
                });
            } catch (Exception e) {
                CrashHandler.getInstance().recordException(tagName, e);
            }
        }
    }

    /**
     * Linear search for the first channel whose id equals the intent's channelId. With no id, or
     * no match, currentIndex is left unchanged.
     */
    private void findSelectedIndex() {
        if (!TextUtils.isEmpty(channelId)) {

            for (int i = 0; i < channelItems.size(); i++) {
                if (channelId.equals(channelItems.get(i).getId())) {
                    currentIndex = i;
                    return;
                }
            }
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.local_tv_channel_finish_iv://回退点击
                finish();
                break;
            case R.id.local_tv_start_play_btn://点击播放
                // Play needs a filled channel list. Playback then starts only through
                // checkOrderStatus, which reaches startPlay via onFinished when no payment is
                // required.
                if (DeviceInfoUtils.isListNotEmpty(channelItems)) {

                    vmosUtil.setBeginTime(System.currentTimeMillis());
                    playController.checkOrderStatus();
                } else {
                    Toast.makeText(context, getString(R.string.loading_tips), Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.local_tv_nav_btn_1://热播排行榜点击
                requestHotPlay();
                break;
            case R.id.local_tv_nav_btn_5://一屏多景点击
                oneScreenMorePicView.startAnimation(pushUpInAnim);
                oneScreenMorePicView.setVisibility(View.VISIBLE);
                break;
            case R.id.local_tv_nav_btn_2://分享点击
                // The share dialog is created once and reused, and later clicks only call
                // bindViews on the same instance. Choosing a platform closes the dialog and passes
                // the choice to shareApp.
                if (shareDialog == null) {
                    shareDialog = TvShareDialog.create(context);
                    shareDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                        @Override
                        public void onCancel(DialogInterface dialogInterface) {
                            shareDialog.dismiss();
                        }
                    });

                    shareDialog.setShareListener(new TvShareDialog.TvShareListener() {
                        @Override
                        public void onShareTypeSelected(SHARE_MEDIA type) {
                            if (shareDialog.isShowing()) {
                                shareDialog.dismiss();
                            }

                            shareApp(type);
                        }

                        @Override
                        public void onDismissRequested() {

                        }
                    });
                }

                shareDialog.bindViews();
                break;
            case R.id.local_tv_nav_btn_3://收藏点击
                putIntoCollection();
                break;
            case R.id.local_tv_nav_btn_4://今日节目点击
                showChannelPrograms();
                break;
            case R.id.oneScreenMorePicUpArrow://一屏多景收取
                oneScreenMorePicView.startAnimation(pushUpOutAnim);
                oneScreenMorePicView.setVisibility(View.GONE);
                break;
            case R.id.todayShowUpArrow://今日节目收起
                todayShowMenuView.startAnimation(pushUpOutAnim);
                todayShowMenuView.setVisibility(View.GONE);
                break;
            case R.id.hotPlayUpArrow://热播收起
                hotPlayView.startAnimation(pushUpOutAnim);
                hotPlayView.setVisibility(View.GONE);
                break;
            default:
                break;
        }
    }

    private void putIntoCollection() {
        try {
            // Toggles the favourite. With no current row, it inserts one for the channel at
            // currentIndex; otherwise it deletes the row refreshCollectionIcon loaded. Only the
            // local database changes here, and the commit flag is saved as false.
            if (currentCollection == null) {
                TvStationCollection collection = new TvStationCollection();

                // The channel type "2", "1" or "0" chooses the source tag. Any other type leaves
                // the source unset.
                if ("2".equals(channelItems.get(currentIndex).getType())) {
                    collection.setSource("huawei");
                } else if ("1".equals(channelItems.get(currentIndex).getType())) {
                    collection.setSource("south");
                } else if ("0".equals(channelItems.get(currentIndex).getType())) {
                    collection.setSource("zhujiang");
                }

                collection.setTypeId(String.valueOf(channelType));
                collection.setChannelId(channelItems.get(currentIndex).getId());
                collection.setChannelName(channelItems.get(currentIndex).getName());
                collection.setLogoUrl(channelItems.get(currentIndex).getImageLink());
                collection.setActionTime(DeviceInfoUtils.getCurrentDateTime());
                collection.setCommit(false);

                dbHelper.getDbManager().save(collection);

                currentCollection = collection;

                collectionIcon.setImageResource(R.drawable.icon_yishoucang);
            } else {
                dbHelper.getDbManager().delete(currentCollection);

                collectionIcon.setImageResource(R.drawable.icon_shoucang);

                currentCollection = null;
            }
        } catch (Exception e) {
            LogUtils.info(tagName, e.toString());
        }

    }

    //显示频道节目单
    private void showChannelPrograms() {
        try {
            // Programmes are requested again each time the panel opens, but only while
            // currentIndex is inside the list. The panel slides in either way.
            if (channelItems.size() > currentIndex) {
                requestPrograms(channelItems.get(currentIndex).getId(), channelItems.get(currentIndex).getType());
            }
            todayShowMenuView.startAnimation(pushUpInAnim);
            todayShowMenuView.setVisibility(View.VISIBLE);
        } catch (Exception e) {
            LogUtils.info(tagName, e.toString());
        }
    }


    //收藏
    private void collectChannel(String source, String channelId, String channelName) {
        // Sends a favourite to the server, with the channel name both in the form fields and in
        // the extra parameter pair. A status other than "0" shows the server message in
        // collectionTips, and a transport error shows a toast.
        String url = "http://media-api.example:8090/video/1.1.2/tvCollect";
        String[] keys = new String[]{"source", "channelId", "mobile", "typeId", "channelName"};
        String[] values = new String[]{source, channelId, WOTVApplication.getInstance().getUserInfo().getMobile(), channelType + "", channelName};

        String[] paramNames = new String[]{"channelName"};
        String[] paramValues = new String[]{channelName};

        try {
            requestClient.post(url, keys, values, paramNames, paramValues, true, new BaseBeanCallback() {
                @Override
                public void onResponse(Object response) {
                    onCollectResult((BaseBean) response);
                }

                @Override
                public void onError(Call call, Exception e) {
                    Toast.makeText(context, "收藏失败！", Toast.LENGTH_SHORT).show();
                    LogUtils.info(tagName, e.toString());
                }

                public void onCollectResult(BaseBean result) {
                    if (result != null) {
                        String resultCode = result.getStatus();
                        if (!"0".equals(resultCode)) {
                            collectionTips.setText(result.getMessage());
                        }
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void requestHotPlay() {
        String url = "http://media-api.example:8090/video/1.1.2/hotBroadCast";
        // A null list still opens the panel with its previous rows. A request error leaves the
        // panel closed, because onError is empty.
        requestClient.post(url, new HotPlayChanelCallback() {
            @Override
            public void onResponse(Object response) {
                onHotPlayList((List<HotPlayChanel>) response);
            }

            @Override
            public void onError(Call call, Exception e) {
            }

            public void onHotPlayList(List<HotPlayChanel> result) {

                if (result != null) {
                    hotPlayChannels.clear();

                    for (int i = 0; i < result.size(); i++) {
                        // Each row is appended before its play URL is requested with index i, so
                        // the live-source callback can patch hotPlayChannels at the same position.
                        // Only rows of type "1" receive a URL, and the collection icon is not
                        // touched for these rows.
                        hotPlayChannels.add(result.get(i));


                        //去获取热播频道的播放地址
                        requestPlayUrl(hotPlayChannels.get(i).getChannelId(), i,
                                hotPlayChannels.get(i).getTypeId(), true);
                    }

                    hotPlayAdapter.notifyDataSetChanged();
                }

                hotPlayView.setVisibility(View.VISIBLE);
            }
        });
    }

    @Event(R.id.oneScreenItemClick)
    private void oneScreenItemClick(View view) {
        // The three multi-screen entries differ only in the type extra, 1, 2 or 3, passed to
        // SelectChannelActivity.
        Intent intent = new Intent(context, SelectChannelActivity.class);
        intent.putExtra("type", 1);
        context.startActivity(intent);
    }

    @Event(R.id.twoScreenItemClick)
    private void twoScreenItemClick(View view) {
        Intent intent = new Intent(context, SelectChannelActivity.class);
        intent.putExtra("type", 2);
        context.startActivity(intent);
    }

    @Event(R.id.threeScreenItemClick)
    private void threeScreenItemClick(View view) {
        Intent intent = new Intent(context, SelectChannelActivity.class);
        intent.putExtra("type", 3);
        context.startActivity(intent);
    }

    //播放
    private void startPlay() {
        try {
            // An empty playLink means the URLs are not loaded yet, so it requests them again and
            // returns. With autoplay on, that request starts the order check again.
            if (TextUtils.isEmpty(channelItems.get(currentIndex).getPlayLink())) {
                Toast.makeText(context, "重新获取播放地址", Toast.LENGTH_SHORT).show();
                requestPlayUrl(channelItems.get(currentIndex).getId(), currentIndex, channelItems.get(currentIndex).getType(), false);
                return;
            }

            // For types other than "1", playLink becomes the starting playUrl. Type "1" keeps
            // whatever playUrl already holds until a definition is chosen below.
            if (!channelItems.get(currentIndex).getType().equals("1")) {
                playUrl = channelItems.get(currentIndex).getPlayLink();
            }

            // While no definition URL is known yet, sources are parsed from playUrl in the
            // background, and the rest of this method continues with what is already known.
            if (TextUtils.isEmpty(channelItems.get(currentIndex).getS_resUrl()) && TextUtils.isEmpty(channelItems.get(currentIndex).getH_resUrl()) && TextUtils.isEmpty(channelItems.get(currentIndex).getC_resUrl())) {
                requestVideoSources(playUrl, currentIndex, channelItems.get(currentIndex).getName());
            }

        } catch (Exception e) {
            LogUtils.info(tagName, e.toString());
        }

        screenshotView.setVisibility(View.GONE);
        videoView.setVisibility(View.VISIBLE);
        // Release on detach is turned off so the player survives being detached from the window.
        // onDestroy releases it explicitly.
        videoView.setReleaseOnDetachFromWindow(false);

        if (videoView.getVideoControls() != null) {
            videoView.getVideoControls().setTitle(channelItems.get(currentIndex).getName());
            videoView.getVideoControls().setBackButtonVisiable(false);
            videoView.getVideoControls().setLockButtonVisiable(true);
            videoView.getVideoControls().setDefinitionButtonVisiable(true);
            videoView.getVideoControls().setExpandButtonVisiable(true);
            videoView.getVideoControls().setHighButtonVisiable(true);
            videoView.getVideoControls().setVolumeControls(true);
            videoView.getVideoControls().setBrightnessControls(true);
            videoView.getVideoControls().setSeekTouchable(false);

            // Definition priority is S, then H, then C. The chosen URL, its bitrate and play index
            // 0, 1 or 2 are set together. When none is present, playUrl and bitRate keep their
            // previous values.
            if (!TextUtils.isEmpty(channelItems.get(currentIndex).getS_resUrl())) {
                playUrl = channelItems.get(currentIndex).getS_resUrl();
                bitRate = channelItems.get(currentIndex).getsBitRate();
                videoView.getVideoControls().setStandradButtonVisiable(true);
                videoView.getVideoControls().setPlayIndex(0);

            } else if (!TextUtils.isEmpty(channelItems.get(currentIndex).getH_resUrl())) {
                videoView.getVideoControls().setHighButtonVisiable(true);
                playUrl = channelItems.get(currentIndex).getH_resUrl();
                bitRate = channelItems.get(currentIndex).gethBitRate();
                videoView.getVideoControls().setPlayIndex(1);

            } else if (!TextUtils.isEmpty(channelItems.get(currentIndex).getC_resUrl())) {
                videoView.getVideoControls().setSuperButtonVisiable(true);
                playUrl = channelItems.get(currentIndex).getC_resUrl();
                bitRate = channelItems.get(currentIndex).getcBitRate();
                videoView.getVideoControls().setPlayIndex(2);
            }

            // Live type "1" plays the URL directly and measures here. Other types go through
            // playerHelper, whose onPlayUrl and onPlayStart perform the same steps.
            if ("1".equals(channelItems.get(currentIndex).getType())) {
                videoView.setVideoURI(Uri.parse(playUrl));
                videoView.start();
                try {
                    // Same 40 * 1000 value as in onPlayStart; keep the two in step.
                    vmosUtil.calculateAfterPlayerInit(playUrl, bitRate, 40 * 1000, channelItems.get(currentIndex).getId());
                } catch (Exception e) {
                    CrashHandler.getInstance().recordException(tagName, e);
                }
            } else {
                playerHelper.requestPlay(playUrl, channelItems.get(currentIndex).getName(), channelItems.get(currentIndex).getId(), true);
            }
        }
    }

    private void setupPlayerListeners() {
        videoView.setOnErrorListener(new com.devbrackets.android.exomedia.listener.OnErrorListener() {
            @Override
            public boolean onError(Exception e, int errCode, int extra) {

                // Any player error ends the current measurement. Non-live types retry the failing
                // playUrl through playerHelper's backup server, while type "1" gets no retry.
                if (vmosUtil != null) {
                    vmosUtil.cancelCalculate();
                }

                LogUtils.info(tagName, "播放错误 what：" + errCode);
                LogUtils.info(tagName, "播放错误 extra：" + extra);
                CrashHandler.getInstance().recordException(tagName, e);

                if (!"1".equals(channelItems.get(currentIndex).getType())) {
                    playerHelper.useBackupServer(playUrl, channelItems.get(currentIndex).getName(), channelItems.get(currentIndex).getId(), true);
                }

                return false;
            }

        });
        videoView.setOnCompletionListener(new com.devbrackets.android.exomedia.listener.OnCompletionListener() {
            @Override
            public void onCompletion() {
                // End of stream returns the screen to the same idle state a channel click
                // produces: player hidden, play button and poster shown.
                Toast.makeText(context, "播放结束", Toast.LENGTH_SHORT).show();
                videoView.pause();
                videoView.setVisibility(View.GONE);
                startPlayButton.setVisibility(View.VISIBLE);
                screenshotView.setVisibility(View.VISIBLE);

            }
        });
        videoView.setOnBufferUpdateListener(new com.devbrackets.android.exomedia.listener.OnBufferUpdateListener() {
            @Override
            public void onBufferingUpdate(@IntRange(from = 0, to = 100) int percent) {
                LogUtils.debug(tagName, "percent" + "：" + percent);

            }
        });

        if (null != videoView.getVideoControls()) {
            videoView.getVideoControls().setButtonListener(new com.devbrackets.android.exomedia.listener.VideoControlsButtonListener() {
                @Override
                public boolean onPlayPauseClicked(boolean currentState) {

                    if (vmosUtil != null) {
                        vmosUtil.cancelCalculate();
                    }

                    LogUtils.info(tagName, "onPlayPauseClicked");
                    return false;
                }

                @Override
                public boolean onPreviousClicked() {
                    LogUtils.info(tagName, "onPreviousClicked");
                    return false;
                }

                @Override
                public boolean onNextClicked() {
                    LogUtils.info(tagName, "onNextClicked");
                    return false;
                }

                @Override
                public boolean onRewindClicked() {
                    LogUtils.info(tagName, "onRewindClicked");
                    return false;
                }

                @Override
                public boolean onFastForwardClicked() {
                    LogUtils.info(tagName, "onFastForwardClicked");
                    return false;
                }

                @Override
                public boolean onBackClicked() {
                    return false;
                }

                @Override
                public boolean onLockedClicked(boolean newLockState) {
                    if (newLockState) {
                        Toast.makeText(context, "锁定屏幕", Toast.LENGTH_SHORT).show();
                    } else {
                        Toast.makeText(context, "解锁屏幕", Toast.LENGTH_SHORT).show();
                    }

                    return false;
                }

                @Override
                public boolean onExpandClicked(boolean fullscreen) {
                    // The controls report the new fullscreen state. It is copied into expandStatus
                    // so the back key can undo it.
                    expandStatus = fullscreen;
                    switchLayoutMode(fullscreen);

                    return false;
                }

                @Override
                public boolean onStandradClicked() {

                    // Returns true after the toast when the S URL is missing or already playing.
                    // Otherwise playUrl switches, and the stream restarts directly for type "1" or
                    // through playerHelper for other types. bitRate follows, so the next
                    // measurement uses the new rate.
                    if (TextUtils.isEmpty(channelItems.get(currentIndex).getS_resUrl()) || playUrl.equals(channelItems.get(currentIndex).getS_resUrl())) {
                        Toast.makeText(context, getString(R.string.definition_change_error), Toast.LENGTH_SHORT).show();
                        return true;
                    } else {
                        playUrl = channelItems.get(currentIndex).getS_resUrl();
                        if (videoView != null) {
                            if ("1".equals(channelItems.get(currentIndex).getType())) {
                                videoView.setVideoURI(Uri.parse(playUrl));
                                videoView.start();
                            } else {
                                playerHelper.requestPlay(playUrl, channelItems.get(currentIndex).getName(), channelItems.get(currentIndex).getId(), true);
                            }
                            bitRate = channelItems.get(currentIndex).getsBitRate();
                        } else {
                            startPlay();
                        }
                    }

                    return false;
                }

                @Override
                public boolean onHighClicked() {
                    // Same steps as onStandradClicked, applied to the H URL and its bitrate.
                    if (TextUtils.isEmpty(channelItems.get(currentIndex).getH_resUrl()) || playUrl.equals(channelItems.get(currentIndex).getH_resUrl())) {
                        Toast.makeText(context, getString(R.string.definition_change_error), Toast.LENGTH_SHORT).show();
                        return true;
                    } else {
                        playUrl = channelItems.get(currentIndex).getH_resUrl();
                        if (videoView != null) {
                            if ("1".equals(channelItems.get(currentIndex).getType())) {
                                videoView.setVideoURI(Uri.parse(playUrl));
                                videoView.start();
                            } else {
                                playerHelper.requestPlay(playUrl, channelItems.get(currentIndex).getName(), channelItems.get(currentIndex).getId(), true);
                            }
                            bitRate = channelItems.get(currentIndex).gethBitRate();
                        } else {
                            startPlay();
                        }
                    }

                    return false;
                }

                @Override
                public boolean onSuperClicked() {

                    // Same steps as onStandradClicked, applied to the C URL and its bitrate.
                    if (TextUtils.isEmpty(channelItems.get(currentIndex).getC_resUrl()) || playUrl.equals(channelItems.get(currentIndex).getC_resUrl())) {
                        Toast.makeText(context, getString(R.string.definition_change_error), Toast.LENGTH_SHORT).show();
                        return true;
                    } else {
                        playUrl = channelItems.get(currentIndex).getC_resUrl();
                        if (videoView != null) {
                            if ("1".equals(channelItems.get(currentIndex).getType())) {
                                videoView.setVideoURI(Uri.parse(playUrl));
                                videoView.start();
                            } else {
                                playerHelper.requestPlay(playUrl, channelItems.get(currentIndex).getName(), channelItems.get(currentIndex).getId(), true);
                            }
                            bitRate = channelItems.get(currentIndex).getcBitRate();
                        } else {
                            startPlay();
                        }
                    }

                    return false;
                }

                @Override
                public void onEpisodeClicked() {

                }
            });

            videoView.setOnPreparedListener(new com.devbrackets.android.exomedia.listener.OnPreparedListener() {
                @Override
                public void onPrepared() {
                    // Once the stream is prepared, stall and download-speed measurement starts on
                    // this view, and backup fallback is enabled on playerHelper.
                    vmosUtil.calculateStallingDlSpeed(videoView);
                    playerHelper.setBackupEnabled(true);
                }
            });

            videoView.getVideoControls().setVisibilityListener(new VideoControlsVisibilityListener() {
                @Override
                public void onControlsShown() {
                    LogUtils.info(tagName, "控制板显示");
                }

                @Override
                public void onControlsHidden() {
                    LogUtils.info(tagName, "控制板隐藏");
                }
            });
        }
    }

    private void switchLayoutMode(boolean fullscreen) {

        // Animated transitions are used above API level 11 (HONEYCOMB). At level 11 and below, the
        // layout jumps straight to full or small size, and the side controls are hidden or shown
        // rather than slid away.
        if (!fullscreen) {
            if (Build.VERSION.SDK_INT > Build.VERSION_CODES.HONEYCOMB) {
                animateCollapse();
            } else {
                setSmallLayout();
            }
        } else {
            if (Build.VERSION.SDK_INT > Build.VERSION_CODES.HONEYCOMB) {
                animateExpand();
            } else {
                setFullWidthLayout();
            }

        }

    }

    private void recordInitialLayout() {
        // Captures the small layout once, on the first expand, and later calls keep those first
        // values. animateCollapse relies on an earlier expand having set them.
        if (screenHeight == 0) {
            ViewGroup.LayoutParams params = videoViewLayout.getLayoutParams();
            initialWidth = params.width;
            initialHeight = params.height;

            screenWidth = ScreenUtils.getScreenWidth(context);
            screenHeight = ScreenUtils.getScreenHeight(context);
        }
    }

    private void animateExpand() {
        recordInitialLayout();

        // The menu slides left by its own width and the right area shifts left by the same amount,
        // while the button bar slides down by its height. All four animators run together for 800
        // ms.
        ObjectAnimator anim1 = ObjectAnimator.ofFloat(leftMenuLayout, "translationX", 0, -leftMenuLayout.getWidth());
        ObjectAnimator anim2 = ObjectAnimator.ofFloat(opButtonLayout, "translationY", 0, opButtonLayout.getHeight());
        ObjectAnimator anim3 = ObjectAnimator.ofFloat(rightViewLayout, "translationX", 0, -leftMenuLayout.getWidth());
        // anim4 drives the resize as a 0 to 100 percentage, moving each dimension from the initial
        // size to the screen size, rounded down plus one. With a 1920x1080 screen and a 1441x810
        // start, at 50 the width is 479 * 0.5 + 1441 = 1680.5, giving 1681, and the height is 270
        // * 0.5 + 810 = 945, giving 946.
        ValueAnimator anim4 = ValueAnimator.ofFloat(0, 100.0f);
        anim4.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float deltaWidth = screenWidth - initialWidth;

                float alphaLetter = (Float) animation.getAnimatedValue();
                float nextWidth = (deltaWidth * alphaLetter / 100.0f) + initialWidth;

                int width = (int) nextWidth + 1;

                float deltaHeight = screenHeight - initialHeight;
                // nextWidth is reused here to hold the height.
                nextWidth = (deltaHeight * alphaLetter / 100.0f) + initialHeight;
                int height = (int) nextWidth + 1;

                //放大右侧布局
                ViewGroup.LayoutParams rightLayoutParams = rightViewLayout.getLayoutParams();
                // On every frame, the right-hand area is resized to the same width as the video
                // box.
                rightLayoutParams.width = width;
                rightViewLayout.setLayoutParams(rightLayoutParams);


                //放大视频布局
                ViewGroup.LayoutParams params = videoViewLayout.getLayoutParams();
                params.width = width;
                params.height = height;

                videoViewLayout.setLayoutParams(params);
            }
        });

        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.setDuration(800);
        animatorSet.play(anim1).with(anim2).with(anim4).with(anim3);
        animatorSet.start();
    }

    private void animateCollapse() {
        // Mirror of animateExpand. The translations return to 0, and the size moves from the full
        // screen back to the initial size, ending one pixel above it in each dimension; a 1441x810
        // start ends at 1442x811.
        ObjectAnimator anim1 = ObjectAnimator.ofFloat(leftMenuLayout, "translationX", -leftMenuLayout.getWidth(), 0);
        ObjectAnimator anim2 = ObjectAnimator.ofFloat(opButtonLayout, "translationY", opButtonLayout.getHeight(), 0);
        ObjectAnimator anim3 = ObjectAnimator.ofFloat(rightViewLayout, "translationX", -leftMenuLayout.getWidth(), 0);
        ValueAnimator anim4 = ValueAnimator.ofFloat(0, 100.0f);
        anim4.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {

                float deltaWidth = screenWidth - initialWidth;
                float nextWidth = screenWidth - (deltaWidth * ((Float) animation.getAnimatedValue()) / 100.0f);

                int width = (int) nextWidth + 1;

                float deltaHeight = screenHeight - initialHeight;
                float nextHeight = screenHeight - (deltaHeight * ((Float) animation.getAnimatedValue()) / 100.0f);
                int height = (int) nextHeight + 1;

                //缩小右侧布局
                ViewGroup.LayoutParams rightLayoutParams = rightViewLayout.getLayoutParams();
                rightLayoutParams.width = width;
                rightViewLayout.setLayoutParams(rightLayoutParams);

                //缩小视频布局
                ViewGroup.LayoutParams params = videoViewLayout.getLayoutParams();
                params.width = width;
                params.height = height;

                videoViewLayout.setLayoutParams(params);
            }
        });

        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.setDuration(800);
        animatorSet.play(anim4).with(anim3).with(anim2).with(anim1);
        animatorSet.start();
    }

    private void setFullWidthLayout() {
        ViewGroup.LayoutParams params = videoViewLayout.getLayoutParams();
        // Non-animated expand for older API levels. The video box takes the whole screen, and the
        // menu and button bar are hidden rather than moved.
        int screenWidth = ScreenUtils.getScreenWidth(context);
        int screenHeight = ScreenUtils.getScreenHeight(context);

        params.width = screenWidth;
        params.height = screenHeight;

        videoViewLayout.setLayoutParams(params);

        setControlsVisible(false);
    }

    private void setSmallLayout() {
        ViewGroup.LayoutParams params = videoViewLayout.getLayoutParams();
        // Non-animated collapse. It recomputes the small size as three quarters of the width at
        // 16:9, without the extra pixel initViews adds, so a width of 1920 gives 1440x810.
        int screenWidth = ScreenUtils.getScreenWidth(context);

        params.width = screenWidth * 3 / 4;
        params.height = params.width * 9 / 16;

        videoViewLayout.setLayoutParams(params);

        setControlsVisible(true);
    }

    @Override
    protected void onStop() {
        super.onStop();

        // Only a video that is still playing is paused and flagged, so onStart resumes that video
        // and clears the flag.
        if (videoView.isPlaying()) {
            pausedByStop = true;
            videoView.pause();
        }

    }

    @Override
    protected void onStart() {
        super.onStart();
        if (pausedByStop) {
            videoView.start();

            pausedByStop = false;
        }
    }

    @Override
    protected void onPause() {
        super.onPause();

        // Every pause shows the play button and poster over the paused player and closes any open
        // order dialog.
        startPlayButton.setVisibility(View.VISIBLE);
        screenshotView.setVisibility(View.VISIBLE);

        videoView.pause();

        //关闭支付
        if (null != orderDialogController && orderDialogController.isShowing()) {
            orderDialogController.dismiss();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        boolean result = true;
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:

                // Back while expanded collapses the layout instead of leaving, tells the controls
                // the new state so their expand button matches, and consumes the key. Otherwise
                // the screen finishes.
                if (expandStatus) {
                    expandStatus = false;
                    switchLayoutMode(expandStatus);

                    if (null != videoView.getVideoControls()) {
                        videoView.getVideoControls().setExpandStatus(expandStatus);
                    }
                } else {
                    finish();
                    result = super.onKeyDown(keyCode, event);
                }

                break;
            case KeyEvent.KEYCODE_VOLUME_UP://音量加
                // Volume keys change the music stream with system UI and sound, then copy the new
                // level into the controls' volume bar. Both keys are consumed by returning true.
                audioManager.adjustStreamVolume(AudioManager.STREAM_MUSIC, AudioManager.ADJUST_RAISE, AudioManager.FLAG_SHOW_UI | AudioManager.FLAG_PLAY_SOUND);
                if (videoView != null && null != videoView.getVideoControls()) {
                    videoView.getVideoControls().setSoundSeekBarProgress(audioManager.getStreamVolume(AudioManager.STREAM_MUSIC));
                }
                break;
            case KeyEvent.KEYCODE_VOLUME_DOWN://音量减
                audioManager.adjustStreamVolume(AudioManager.STREAM_MUSIC, AudioManager.ADJUST_LOWER, AudioManager.FLAG_SHOW_UI | AudioManager.FLAG_PLAY_SOUND);
                if (videoView != null && null != videoView.getVideoControls()) {
                    videoView.getVideoControls().setSoundSeekBarProgress(audioManager.getStreamVolume(AudioManager.STREAM_MUSIC));
                }
                break;
            default:
                result = super.onKeyDown(keyCode, event);
                break;
        }

        return result;
    }

    @Override
    protected void onDestroy() {
        // Pending requests are cancelled before the fields their callbacks use are set to null
        // below.
        requestClient.cancelAll();
        requestClient = null;

        // The player is released explicitly here because startPlay turned off release on detach.
        videoView.release();
        videoView.destroyDrawingCache();
        videoView = null;

        if (vmosUtil != null) {
            vmosUtil.clear();
            vmosUtil = null;
        }

        netSpeedUtils.clear();
        netSpeedUtils = null;

        cacheHelper = null;

        orderDialogController.release();

        orderDialogController = null;

        playController = null;

        playerHelper = null;

        dbHelper = null;

        channelList.setAdapter(null);
        channelList = null;

        channelItems.clear();
        channelItems = null;

        channelAdapter = null;

        showListView.setAdapter(null);
        showListView = null;

        hotPlayAdapter = null;

        hotPlayChannels.clear();
        hotPlayChannels = null;

        todayShowListView.setAdapter(null);

        programItems.clear();
        programItems = null;

        programAdapter = null;
        todayShowListView = null;

        todayShowMenuView.clearAnimation();

        pushUpInAnim = null;
        pushUpOutAnim = null;

        shareDialog = null;
        // Config.dialog is static, so it is cleared only while it still points at this screen's
        // progress dialog. A dialog set by any other screen is left in place.
        if (shareProgressDialog != null && Config.dialog == shareProgressDialog) {
            Config.dialog = null;
        }

        screenshotView.setImageDrawable(null);
        screenshotView = null;

        context = null;
        super.onDestroy();
    }

    private void openFullscreenPlayer() {

        // Needs at least one of the S, H or C URLs; without any, it requests play URLs again and
        // shows a toast instead of opening. The fullscreen activity receives playLink, all three
        // URLs, the name and the id.
        if (TextUtils.isEmpty(channelItems.get(currentIndex).getS_resUrl()) && TextUtils.isEmpty(channelItems.get(currentIndex).getH_resUrl()) && TextUtils.isEmpty(channelItems.get(currentIndex).getC_resUrl())) {
            requestPlayUrl(channelItems.get(currentIndex).getId(), currentIndex, channelItems.get(currentIndex).getType(), false);
            Toast.makeText(context, "正在重新获取播放地址", Toast.LENGTH_SHORT).show();
        } else {
            Intent intent = new Intent(context, VideoFullscreenPlayerActivity.class);
            intent.putExtra("resUrl", channelItems.get(currentIndex).getPlayLink());
            intent.putExtra("isSopcast", true);

            intent.putExtra("sResUrl", channelItems.get(currentIndex).getS_resUrl());
            intent.putExtra("hResUrl", channelItems.get(currentIndex).getH_resUrl());
            intent.putExtra("cResUrl", channelItems.get(currentIndex).getC_resUrl());

            intent.putExtra("mProgramName", channelItems.get(currentIndex).getName());
            intent.putExtra("cid", channelItems.get(currentIndex).getId());
            context.startActivity(intent);
        }
    }

    private void setControlsVisible(boolean toLandscape) {
        // Passing true shows both the channel menu and the button bar; false hides both.
        leftMenuLayout.setVisibility(toLandscape ? View.VISIBLE : View.GONE);
        opButtonLayout.setVisibility(toLandscape ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onPermissionsGranted(int requestCode, List<String> list) {
        // Request code 1 matches the storage request in requestPlayUrl, and other codes are
        // ignored.
        if (requestCode == 1) {
            Toast.makeText(context, "权限开启成功！", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onPermissionsDenied(int requestCode, List<String> list) {
        if (requestCode == 1) {
            Toast.makeText(context, "禁止存储权限应用将不能正常运行！", Toast.LENGTH_SHORT).show();
        }
    }

    public void shareApp(SHARE_MEDIA share_media) {
        // The share text names the current channel when the list has one at currentIndex with a
        // non-empty name; otherwise it uses the generic share text. The image and progress dialog
        // are prepared before sharing.
        shareInProgress = false;
        mSubject = getString(R.string.share_tv_title);
        if (DeviceInfoUtils.isListNotEmpty(channelItems) && channelItems.size() > currentIndex && !TextUtils.isEmpty(channelItems.get(currentIndex).getName())) {
            mContent = getString(R.string.share_tv_content) + channelItems.get(currentIndex).getName();
        } else {
            mContent = getString(R.string.share_content);
        }

        prepareShareImage();
        shareToPlatform(share_media);
    }

    private void prepareShareImage() {
        // The share image is the app launcher icon, decoded from resources each time a share
        // starts.
        Bitmap mBitmap = BitmapFactory.decodeResource(getResources(), R.mipmap.ic_launcher_woshipin2);

        shareImage = new com.umeng.socialize.media.UMImage(context, mBitmap);

        // Config is set through static fields, so the editor flag applies to every later share,
        // not just this one, and the progress dialog until this screen is destroyed.
        Config.OpenEditor = true;

        ProgressDialog progressDialog = new ProgressDialog(context);
        progressDialog.setTitle("正在分享中...");
        progressDialog.setMessage("全力加载中，请耐心等待片刻");

        shareProgressDialog = progressDialog;
        Config.dialog = progressDialog;
    }

    private void shareToPlatform(SHARE_MEDIA share_media) {
        // Five platforms are handled, all with the same text, image and target URL. The circle
        // variant puts the subject and content, joined by a comma, into the title. Any other
        // platform does nothing.
        if (share_media == SHARE_MEDIA.QQ) {
            new ShareAction((Activity) context).setPlatform(SHARE_MEDIA.QQ).setCallback(shareListener)//回调监听器
                    .withText(mContent)
                    .withMedia(shareImage)
                    .withTitle(mSubject)
                    .withTargetUrl(mClickUrl)
                    .share();
        } else if (share_media == SHARE_MEDIA.QZONE) {
            new ShareAction((Activity) context).setPlatform(SHARE_MEDIA.QZONE).setCallback(shareListener)
                    .withText(mContent)
                    .withMedia(shareImage)
                    .withTargetUrl(mClickUrl)
                    .withTitle(mSubject)
                    .share();
        } else if (share_media == SHARE_MEDIA.SINA) {
            new ShareAction((Activity) context).setPlatform(SHARE_MEDIA.SINA).setCallback(shareListener)
                    .withText(mContent)
                    .withMedia(shareImage)
                    .withTargetUrl(mClickUrl)
                    .withTitle(mSubject)
                    .share();
        } else if (share_media == SHARE_MEDIA.WEIXIN) {
            new ShareAction((Activity) context).setPlatform(SHARE_MEDIA.WEIXIN).setCallback(shareListener)
                    .withText(mContent)
                    .withMedia(shareImage)
                    .withTargetUrl(mClickUrl)
                    .withTitle(mSubject)
                    .share();
        } else if (share_media == SHARE_MEDIA.WEIXIN_CIRCLE) {
            new ShareAction((Activity) context).setPlatform(SHARE_MEDIA.WEIXIN_CIRCLE).setCallback(shareListener)
                    .withText(mContent)
                    .withMedia(shareImage)
                    .withTargetUrl(mClickUrl)
                    .withTitle(mSubject + "，" + mContent)
                    .share();
        }
    }


    /**
     * Reports each share outcome with a toast that names the platform, and changes no other state.
     */
    private UMShareListener shareListener = new UMShareListener() {
        @Override
        public void onResult(SHARE_MEDIA platform) {


            Toast.makeText(context, platform + " 分享成功啦", Toast.LENGTH_SHORT).show();


        }

        @Override
        public void onError(SHARE_MEDIA platform, Throwable t) {

            Toast.makeText(context, platform + " 分享失败啦", Toast.LENGTH_SHORT).show();

        }

        @Override
        public void onCancel(SHARE_MEDIA platform) {

            Toast.makeText(context, platform + " 分享取消了", Toast.LENGTH_SHORT).show();
        }
    };

    private void showOrderProducts(List<OrderProduct> results) {
        //初始化付费组件

        if (null == orderDialogController) {
            // Rebuilt only when the field is null, as it is after onDestroy. The listener matches
            // the one initViews sets.
            orderDialogController = new OrderDialog(context, orderDialogView, requestClient);
            orderDialogController.init();
            orderDialogController.setListener(new OrderDialog.DialogListener() {
                @Override
                public void onClosed() {
                    if (startPlayButton.getVisibility() != View.VISIBLE) {
                        startPlayButton.setVisibility(View.VISIBLE);
                    }
                }
            });
        }

        orderDialogController.showProducts(results);
    }

    private void showPayDialog(String productName, String productId, String cmsId, String cid, String srvType, int price) {
        if (null == orderDialogController) {
            orderDialogController = new OrderDialog(context, orderDialogView, requestClient);
            orderDialogController.init();
            orderDialogController.setListener(new OrderDialog.DialogListener() {
                @Override
                public void onClosed() {
                    if (startPlayButton.getVisibility() != View.VISIBLE) {
                        startPlayButton.setVisibility(View.VISIBLE);
                    }
                }
            });
        }

        // Shows the order screen for the product that playController reported through
        // onPayRequired, with the price passed on as received.
        orderDialogController.showOrder(productName, productId, cmsId, cid, srvType, price);
    }

    /**
     * Duration record for the channel at currentIndex, loaded by loadPlayDuration and written by
     * savePlayDuration.
     */
    protected VideoPlayDuration playDuration;

    protected void loadPlayDuration() {

        try {
            // Saves the record of the previous channel before replacing it, so switching keeps
            // that channel's position. A missing row becomes a new record keyed by the channel id.
            savePlayDuration();

            playDuration = dbHelper.getDbManager().selector(VideoPlayDuration.class).where("cid", "==", channelItems.get(currentIndex).getId()).findFirst();
            if (null == playDuration) {
                playDuration = new VideoPlayDuration(channelItems.get(currentIndex).getId());
            }

            LogUtils.info(tagName, "当前影片的播放时长：" + playDuration.getDuration());
        } catch (Exception e) {
            LogUtils.info(tagName, e.toString());
        }
    }

    protected void savePlayDuration() {

        try {
            if (null != playDuration) {
                // Stores the player's current position and the category. With no record loaded
                // yet, nothing is written.
                playDuration.setDuration(videoView.getCurrentPosition());
                playDuration.setVideoType("" + channelType);

                dbHelper.getDbManager().saveOrUpdate(playDuration);
            }
        } catch (Exception e) {
            LogUtils.info(tagName, e.toString());
        }

    }

    private void showFreeFlowTips() {
        // The notice appears only when it has not been shown before, the user's province is the
        // fixed name, and the location is unknown or names another province. The dialog is created
        // once and reused, and the shown flag is set when it appears.
        if (!WOTVApplication.getInstance().getAppInfo().isFreeFlowTipsShown()) {
            if ("广东".equals(WOTVApplication.getInstance().getUserInfo().getProvince())) {
                if (WOTVApplication.getInstance().getBdLocation() == null || TextUtils.isEmpty(WOTVApplication.getInstance().getBdLocation().getProvince()) || !WOTVApplication.getInstance().getBdLocation().getProvince().contains("广东")) {
                    if (null == freeFlowDialog) {
                        freeFlowDialog = new com.bigkoo.alertview.AlertView(getString(R.string.play_video_tips_title),
                                getString(R.string.play_video_gd_free_flow_tips),
                                getString(R.string.play_video_tips_ok), null, null, context,
                                com.bigkoo.alertview.AlertView.Style.Alert, new OnItemClickListener() {
                            @Override
                            public void onItemClick(Object result, int position) {
                                // The only button closes the dialog if it is still showing.
                                if (freeFlowDialog.isShowing()) {
                                    freeFlowDialog.dismiss();
                                }
                            }
                        });
                    }

                    if (!freeFlowDialog.isShowing()) {
                        freeFlowDialog.show();
                        WOTVApplication.getInstance().getAppInfo().setFreeFlowTipsShown(true);
                    }
                }
            }
        }
    }
}
