/*
 * Shows one sports column as a wrapping gallery of top channels with an inline player above a
 * vertical list of subjects, each subject a grid of videos. Column data comes from a JSON cache
 * first and from the network when the cache is missing, invalid or stale. applyData refills
 * channelList and subjectList in place, so the adapters built in onActivityCreated pick up the
 * change on notify. Pressing play runs playController's order check, whose onFinished callback
 * calls playCurrent. playCurrent either hands the channel to purchaseHelper or asks videoPlayer
 * for a URL, which its listener feeds into the player. channelList, currentChannelIndex and
 * currentUrl are shared by the gallery, the quality buttons and that play path.
 */
package com.unicom.wotv.controller.main.template;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.IntRange;
import android.support.annotation.Nullable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bigkoo.alertview.OnItemClickListener;
import com.cjj.MaterialRefreshLayout;
import com.cjj.MaterialRefreshListener;
import com.devbrackets.android.exomedia.ui.widget.EMVideoView;
import com.google.gson.Gson;
import com.unicom.wotv.R;
import com.unicom.wotv.WOTVApplication;
import com.unicom.wotv.adapter.listview.BaseListViewHolder;
import com.unicom.wotv.adapter.listview.CommonAdapter;
import com.unicom.wotv.adapter.recyclerview.BaseRecyclerViewHolder;
import com.unicom.wotv.adapter.recyclerview.SimpleRecyclerViewAdapter;
import com.unicom.wotv.base.WOTVBaseFragment;
import com.unicom.wotv.bean.db.JsonCache;
import com.unicom.wotv.bean.network.LoadOtherSubjectItemData;
import com.unicom.wotv.bean.network.SportAuth;
import com.unicom.wotv.bean.network.SportChannelData;
import com.unicom.wotv.bean.network.SportSubject;
import com.unicom.wotv.bean.network.SportSubjectData;
import com.unicom.wotv.bean.network.SportSubjectItem;
import com.unicom.wotv.bean.network.VideoSourceInfo;
import com.unicom.wotv.cache.JsonCacheDao;
import com.unicom.wotv.controller.CommonHWebViewActivity;
import com.unicom.wotv.controller.dialog.OrderDialog;
import com.unicom.wotv.controller.main.PayOrderController;
import com.unicom.wotv.controller.main.PlayUrlLoader;
import com.unicom.wotv.controller.main.VideoDetailLauncher;
import com.unicom.wotv.controller.main.VideoFullscreenPlayerActivity;
import com.unicom.wotv.controller.main.sport.SportMoreActivity;
import com.unicom.wotv.http.HttpRequester;
import com.unicom.wotv.http.callback.OtherSubjectCallback;
import com.unicom.wotv.http.callback.VideoSourceCallback;
import com.unicom.wotv.utils.CrashHandler;
import com.unicom.wotv.utils.DeviceInfoUtils;
import com.unicom.wotv.utils.DimenUtils;
import com.unicom.wotv.utils.ImageLoader;
import com.unicom.wotv.utils.LogUtils;
import com.unicom.wotv.utils.ScreenUtils;
import com.unicom.wotv.utils.StorageUtils;
import com.unicom.wotv.view.CustomGridView;
import com.unicom.wotv.view.GalleryView;
import com.unicom.wotv.view.InterceptMoveScrollview;
import com.unicom.wotv.view.WrapContentRecycleView;
import com.zhy.http.okhttp.callback.Callback;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import okhttp3.Call;
import okhttp3.Request;
import okhttp3.Response;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

/**
 * The xUtils ContentView annotation names the layout and the ViewInject fields below are bound to
 * its views, so the view fields are used from onActivityCreated onward.
 */
@ContentView(R.layout.fragment_sport_subject)
public class SportSubjectFragment extends WOTVBaseFragment implements View.OnClickListener {
    private final String tag = SportSubjectFragment.class.getSimpleName();
    /**
     * Created in onActivityCreated and handed to both playController and videoPlayer, so all three
     * issue requests through the same requester.
     */
    private HttpRequester httpClient;
    /**
     * Key for the column request and for the cache entry; set from the fragment arguments or from
     * setColumnId, and null until one of them supplies it.
     */
    private String columnId;
    /**
     * Runs the order-status check for the selected channel; its listener answers with onFinished,
     * which starts playback, or with onPayRequired, which opens an order dialog.
     */
    private PayOrderController playController;
    /**
     * Fallback that takes a channel's or item's content, column and pay identifiers when the
     * inline player cannot be used.
     */
    private VideoDetailLauncher purchaseHelper;
    /**
     * Resolves a stream URL for the inline player and reports it back through the PlayListener set
     * in bindListeners; its live flag is reset before every request from the channel type.
     */
    private PlayUrlLoader videoPlayer;
    /**
     * Stores raw response JSON under a key built from a fixed prefix plus columnId; requestColumn
     * and loadCachedColumn build the same key, so they read and write one entry per column.
     */
    private JsonCacheDao cacheManager;

    /**
     * Three inflated channel-item views backing channelPager; the pager adapter returns the same
     * instance for a position each time it is instantiated.
     */
    private ArrayList<View> pageViews = new ArrayList<>();
    @ViewInject(R.id.refresh_layout)
    private MaterialRefreshLayout refreshLayout;
    @ViewInject(R.id.channel_gallery)
    private GalleryView channelGallery;
    private CommonAdapter<SportChannelData> channelAdapter;
    @ViewInject(R.id.top_layout)
    private View topLayout;
    @ViewInject(R.id.channel_pager)
    private ViewPager channelPager;
    @ViewInject(R.id.scrollView)
    private InterceptMoveScrollview scrollView;
    /**
     * Top channels after applyData, plus a clone of the last channel at index 0 and of the first
     * at the end, so the gallery can wrap; every index used by the play path and by
     * loadChannelSources points into this padded list.
     */
    private ArrayList<SportChannelData> channelList;
    @ViewInject(R.id.recycler_view)
    private WrapContentRecycleView recyclerView;
    /**
     * Owned by this fragment and shared with subjectAdapter; applyData clears and refills this
     * instance instead of replacing it, so the adapter keeps the right reference.
     */
    private ArrayList<SportSubject> subjectList = new ArrayList<>();
    private SimpleRecyclerViewAdapter<SportSubject> subjectAdapter;

    /**
     * Index into the padded channelList; the gallery selection listener overwrites it, and
     * applyData moves it to the middle entry when the channels carry m3u8 URLs.
     */
    private int currentChannelIndex = 2;
    /**
     * URL last handed to videoPlayer; the quality buttons compare against it so pressing the
     * quality already playing does not request the stream again.
     */
    private String currentUrl;

    @ViewInject(R.id.sport_player)
    private EMVideoView player;
    @ViewInject(R.id.play_btn)
    private ImageView playButton;

    @ViewInject(R.id.left_arrow_btn)
    private ImageView leftArrowButton;
    @ViewInject(R.id.right_arrow_btn)
    private ImageView rightArrowButton;

    /**
     * Player and gallery-item size in pixels; a height of zero means not computed yet, and getView
     * retries the computation until the gallery has a width.
     */
    private int videoWidth;
    private int videoHeight = 0;
    private int gridItemHeight = 0;
    /**
     * Set while parsing a column response, true only when the body is non-empty and differs from
     * the cached copy; handleSubjectData reads it to decide whether to toast that nothing changed.
     */
    private boolean hasNewData = false;

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Helpers must exist before bindListeners, which registers listeners on playController and
        // videoPlayer.
        httpClient = new HttpRequester<>(getActivity());

        playController = new PayOrderController(httpClient, getActivity());
        purchaseHelper = new VideoDetailLauncher(getActivity());
        videoPlayer = new PlayUrlLoader(httpClient, false);
        cacheManager = new JsonCacheDao();

        // The gallery and subject list are built before loadColumn, because applyData refills
        // channelList and notifies adapters that must already exist.
        bindListeners();
        initChannelGallery();
        initSubjectList();
        initPlayer();

        // Without a columnId argument nothing is loaded here; setColumnId can supply one later,
        // and a bad Bundle is only logged.
        try {
            Bundle bundle = getArguments();
            if (bundle != null) {
                columnId = bundle.getString("columnId");
            }
            if (columnId != null) {
                loadColumn(columnId, 6);
            }
        } catch (Exception e) {
            LogUtils.logError(tag, e.toString());
        }

    }

    private void initVideoSize() {
        // Player size: half the gallery width, 16:9
        videoWidth = channelGallery.getWidth() / 2;
        // Integer arithmetic, for example a 1080 px gallery gives 540 wide and 540 * 9 / 16 = 303
        // high; before layout the width is 0, so both stay 0 and the next getView tries again.
        videoHeight = videoWidth * 9 / 16;
    }

    private void initChannelGallery() {
        channelList = new ArrayList<>();

        // Backed by channelList itself, so refills by applyData show after notifyDataSetChanged
        // without a new adapter.
        channelAdapter = new CommonAdapter<SportChannelData>(getActivity(), channelList , R.layout.sport_channel_item) {
            @Override
            public void convert(BaseListViewHolder holder, SportChannelData channelData, int position) {
                bindChannelItem(holder, channelData, position);
            }

            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                View v = super.getView(position, convertView, parent);
                // The size is computed on the first getView after layout, when the gallery has a
                // real width.
                if (videoHeight == 0) {
                    initVideoSize();
                }
                // Each item layout also resizes the shared player to the item height and one pixel
                // wider than the item.
                ViewGroup.LayoutParams params = player.getLayoutParams();
                params.height = videoHeight;
                params.width = videoWidth + 1;
                player.setLayoutParams(params);

                ViewGroup.LayoutParams vParams = v.getLayoutParams();
                vParams.height = videoHeight;
                vParams.width = videoWidth;
                v.setLayoutParams(vParams);

                return v;
            }

            // Any exception while binding one channel is logged, leaving that item partly filled
            // instead of failing the whole gallery.
            public void bindChannelItem(BaseListViewHolder holder, SportChannelData channelData, int position) {
                try {
                    holder.setText(R.id.title, channelData.getTitle());
                    holder.setText(R.id.brief, channelData.getBrief());
                    ImageLoader.display(channelData.getScreenshotURL(), (ImageView) holder.getView(R.id.channel_img));

                    ImageView payStatusIcon = holder.getView(R.id.pay_status);
                    // needStatus "1" shows the pay badge, with the need icon when payStatus is "0"
                    // and the has icon for any other payStatus; any other needStatus hides the
                    // badge.
                    if ("1".equals(channelData.getNeedStatus())) {
                        payStatusIcon.setVisibility(View.VISIBLE);
                        if ("0".equals(channelData.getPayStatus())) {
                            payStatusIcon.setImageResource(R.drawable.icon_pay_type_need);
                        } else {
                            payStatusIcon.setImageResource(R.drawable.icon_pay_type_has);
                        }
                    } else {
                        payStatusIcon.setVisibility(View.GONE);
                    }
                } catch (Exception e) {
                    LogUtils.logError(tag, e.toString());
                }
            }
        };

        channelGallery.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {


            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Wrap-around for the padded list: with [C', A, B, C, A'] (size 5), landing on
                // index 4 jumps to 1 (A) and landing on 0 jumps to 3 (C), the originals matching
                // those clones.
                if(position == channelList.size() - 1){
                    channelGallery.setSelection(1);
                }
                if(position == 0){
                    channelGallery.setSelection(channelList.size() - 2);
                }
                // Records the position just selected; a clone at an end holds the same channel
                // data, so playing from it uses the same URLs.
                currentChannelIndex = position;
                // Any change of channel stops and hides the player and brings back the play
                // button, so the user starts the new channel explicitly.
                if (player != null) {
                    player.pause();
                    player.setVisibility(View.GONE);
                }
                playButton.setVisibility(View.VISIBLE);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
        channelGallery.setAdapter(channelAdapter);

        // A limit of 3 keeps every one of the three pages attached, so instantiateItem never has
        // to re-add a view that is still in the container.
        channelPager.setOffscreenPageLimit(3);
        channelPager.setPageTransformer(false,new CardPageTransformer());
        for (int i = 0; i < 3; i++) {
            View view = LayoutInflater.from(getActivity()).inflate(R.layout.sport_channel_item, null);
            pageViews.add(view);
        }

        channelPager.setAdapter(new PagerAdapter() {//写Adpater
            @Override
            public Object instantiateItem(ViewGroup container, int position) {

                // Adds the prebuilt view for the position; isViewFromObject then matches it by
                // identity, since the view itself is the page key.
                container.addView(pageViews.get(position));
                return pageViews.get(position);
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                container.removeView((View) object);
            }

            @Override
            public int getCount() {
                return pageViews.size();
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                return view == object;
            }

        });

        // Touches on the top area are forwarded to the pager, and its result decides whether the
        // top layout consumes them.
        topLayout.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                return channelPager.dispatchTouchEvent(motionEvent);
            }
        });

    }

    /**
     * Scales side pages down to at least 85% and turns them about the Y axis by 20 degrees per
     * page of offset, in opposite directions on each side of centre.
     */
    public class CardPageTransformer implements ViewPager.PageTransformer {
        private static final float MIN_SCALE = 0.85f;

        @Override
        public void transformPage(View page, float position) {
            // For example position -0.5 gives scale max(0.85, 0.5) = 0.85 and rotation 10;
            // position 0.1 gives scale 0.9 and rotation 2, applied below as -2.
            float scaleFactor = Math.max(MIN_SCALE, 1 - Math.abs(position));
            float rotate = 20 * Math.abs(position);
            // Pages further left than one page are not touched, so they keep the transform from
            // their last visible position.
            if (position < -1) {//[-Infinity,-1)
                //This page is way off-screen to the left.
            } else if (position < 0) {//[-1,0)
                page.setScaleX(scaleFactor);
                page.setScaleY(scaleFactor);
                page.setRotationY(rotate);
            } else if (position >= 0 && position < 1) {//[0,1)
                page.setScaleX(scaleFactor);
                page.setScaleY(scaleFactor);
                page.setRotationY(-rotate);

            } else if (position >= 1) {//[1,+Infinity)
                // This page is way off-screen to the right.
                page.setScaleX(scaleFactor);
                page.setScaleY(scaleFactor);
                page.setRotationY(-rotate);
            }
        }
    }

    // Puts copies of the last and the first channel at both ends so the gallery can wrap around
    private void duplicateEdgeChannels() {
        try {
            // Both clones are taken before inserting, because the first insert shifts every index;
            // [A, B, C] becomes [C', A, B, C, A']. An empty list throws on get(0), which is caught
            // and logged with the list unchanged.
            SportChannelData first = (SportChannelData) channelList.get(0).clone();
            SportChannelData last = (SportChannelData) channelList.get(channelList.size() - 1).clone();

            // After the first insert size() already counts the new head, so the second insert
            // appends at the true end.
            channelList.add(0, last);
            channelList.add(channelList.size(), first);
        } catch (Exception e) {
            LogUtils.logError(tag, e.toString());
        }


    }

    private void computeGridItemHeight() {
        // Screen width minus 102 dp, split into three columns, then 16:9; at 1080 px and density 3
        // that is (1080 - 306) / 3 = 258, then 258 * 9 / 16 = 145. Dividing by 3 first truncates
        // before scaling.
        gridItemHeight = (ScreenUtils.getScreenWidth((Context) getActivity()) - DimenUtils.dp2px(getActivity(), 102.0F)) / 3 * 9 / 16;
    }

    private void initSubjectList() {
        subjectAdapter = new SimpleRecyclerViewAdapter<SportSubject>(getActivity(), R.layout.sport_subject_item, subjectList) {
            @Override
            protected void convert(BaseRecyclerViewHolder holder, SportSubject sportSubject, int position) {
                bindSubject(holder, sportSubject, position);
            }

            // Each bind gives the row's grid a new adapter over that subject's current video list
            // and new click listeners that capture the row position, so a notifyItemChanged rebind
            // shows a replaced list.
            protected void bindSubject(BaseRecyclerViewHolder holder, SportSubject subject, int position) {
                try {
                    CustomGridView gridView = holder.getView(R.id.subject_gridview);
                    TextView more = holder.getView(R.id.more);
                    TextView loadOtherSubject = holder.getView(R.id.load_other);

                    TextView subjectNameTv = holder.getView(R.id.subject_name_friend_tv);
                    subjectNameTv.setText(subjectList.get(position).getSubjectName());
                    // Computed lazily on the first bind, once the activity can report the screen
                    // width.
                    if (gridItemHeight == 0) {
                        computeGridItemHeight();
                    }
                    gridView.setAdapter(new CommonAdapter<SportSubjectItem>(
                            getActivity(), subjectList.get(position).getVideos().getDatas(),
                            R.layout.sport_subject__item) {

                        @Override
                        public void convert(BaseListViewHolder holder, SportSubjectItem subjectItem,
                                            int position) {
                            bindSubjectItem(holder, subjectItem, position);
                        }

                        public void bindSubjectItem(BaseListViewHolder holder, SportSubjectItem subjectItem,
                                                    int position) {
                            holder.setText(R.id.title, subjectItem.getTitle());
                            holder.setText(R.id.brief, subjectItem.getBrief());
                            // The fixed image height is applied only after computeGridItemHeight
                            // has produced a non-zero value; otherwise the layout's own height
                            // stays.
                            if (gridItemHeight != 0) {
                                RelativeLayout imgLayout = holder
                                        .getView(R.id.video_img_layout);
                                ViewGroup.LayoutParams params = imgLayout.getLayoutParams();
                                params.height = gridItemHeight;
                                imgLayout.setLayoutParams(params);
                            }
                            ImageLoader.display(subjectItem.getImgUrl(),
                                    (ImageView) holder.getView(R.id.video_img),
                                            R.drawable.default_load_failure_4_3);
                            ImageView payStatusIcon = holder.getView(R.id.pay_status);
                            // Same badge rule as the channel gallery: needStatus "1" shows it, and
                            // payStatus "0" picks the need icon over the has icon.
                            if ("1".equals(subjectItem.getNeedStatus())) {
                                payStatusIcon.setVisibility(View.VISIBLE);
                                if ("0".equals(subjectItem.getPayStatus())) {
                                    payStatusIcon.setImageResource(R.drawable.icon_pay_type_need);
                                } else {
                                    payStatusIcon.setImageResource(R.drawable.icon_pay_type_has);
                                }
                            } else {
                                payStatusIcon.setVisibility(View.GONE);
                            }
                        }
                    });
                    // Listeners keep the adapter position from bind time, which stays correct
                    // because rows are rebound by index on notifyItemChanged.
                    gridView.setOnItemClickListener(new ItemClickListener(position));
                    more.setOnClickListener(new SubjectClickListener(position));
                    // Both text views share one listener class, which switches on the clicked
                    // view's id.
                    loadOtherSubject.setOnClickListener(new SubjectClickListener(position));
                } catch (Exception e) {
                    LogUtils.logError(TAG, e.toString());
                }
            }
        };
        LinearLayoutManager layout = new LinearLayoutManager(getActivity());
        layout.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(layout);
        recyclerView.setAdapter(subjectAdapter);

    }

    /**
     * Wires the arrow and play clicks to onClick, the order and playback callbacks, and
     * pull-to-refresh; called from onActivityCreated after the helpers exist.
     */
    private void bindListeners() {
        playButton.setOnClickListener(this);
        leftArrowButton.setOnClickListener(this);
        rightArrowButton.setOnClickListener(this);

        // Loading and request errors from the order check are ignored; a finished check plays the
        // current channel, and a required payment opens OrderDialog with the order details.
        playController.setListener(new PayOrderController.OrderListener() {
            @Override
            public void showLoading() {

            }

            @Override
            public void onRequestError() {

            }

            @Override
            public void onFinished() {
                playCurrent();
            }

            @Override
            public void onPayRequired(String orderTitle, String orderCallNumber, String orderFee, String orderDesc,
                                      String payPolicy, int payType) {
                OrderDialog dialog = new OrderDialog(getActivity());
                dialog.init().showOrder(orderTitle, orderCallNumber, orderFee, orderDesc, payPolicy);
            }
        });

        // videoPlayer reports a URL, which becomes the player's video URI, and a start signal,
        // which starts the player; on error an alert built from fixed string resources is shown
        // and its button does nothing.
        videoPlayer.setPlayListener(new PlayUrlLoader.PlayListener() {
            @Override
            public void onPlayStart() {
                player.start();
            }

            @Override
            public void onPlayUrl(String videoUrl) {
                player.setVideoURI(Uri.parse(videoUrl));
            }

            @Override
            public void onPlayError(String errorTitle, String errorMessage) {
                new com.bigkoo.alertview.AlertView(getActivity().getString(R.string.play_video_tips_title),
                        getActivity().getString(R.string.pppop_error_tips),
                        getActivity().getString(R.string.ok), null, null, getActivity(), com.bigkoo.alertview.AlertView.Style.Alert,
                        new OnItemClickListener() {
                            @Override
                            public void onItemClick(Object msg, int index) {
                            }
                        }).show();
            }
        });

        // Pull-to-refresh always goes to the network, skipping the cache check that loadColumn
        // does, with the same page size of 6; requestColumn's onAfter stops the refresh animation.
        refreshLayout.setMaterialRefreshListener(new MaterialRefreshListener() {
            @Override
            public void onRefresh(MaterialRefreshLayout refreshLayout) {
                requestColumn(columnId, 6);
            }
        });
    }

    /**
     * Downloads the channel's playlist to a local file and, once VideoSourceCallback parses it,
     * stores each definition's URL on the channel at index and shows the matching quality button
     * when that URL is non-empty.
     */
    private void loadChannelSources(String url, final int index) {

        String dir = StorageUtils.getOrCreateDir("file");
        // Current time plus a random UUID gives each download its own file name, since applyData
        // starts one download per channel at once.
        String fileName = System.currentTimeMillis() + "_" + UUID.randomUUID();
        httpClient.download(url, new VideoSourceCallback(url, channelList.get(index).getTitle(), dir, fileName) {
            @Override
            public void onSourcesParsed(List<VideoSourceInfo> videoSourceInfos) {
                for (int i = 0; i < videoSourceInfos.size(); i++) {
                    // Each of the three definition labels routes its URL into one of C_url, H_url
                    // or S_url with the matching button; any other label is ignored.
                    switch (videoSourceInfos.get(i).getVideoDefinition()) {
                        case "超清":
                            channelList.get(index).setC_url(videoSourceInfos.get(i).getVideoUrl());
                            if (!TextUtils.isEmpty(videoSourceInfos.get(i).getVideoUrl()) && player != null && player.getVideoControls() != null) {
                                player.getVideoControls().setSuperButtonVisiable(true);
                            }
                            break;
                        case "高清":
                            channelList.get(index).setH_url(videoSourceInfos.get(i).getVideoUrl());
                            if (!TextUtils.isEmpty(videoSourceInfos.get(i).getVideoUrl()) && player != null && player.getVideoControls() != null) {
                                player.getVideoControls().setHighButtonVisiable(true);
                            }
                            break;
                        case "标清":
                            if (!TextUtils.isEmpty(videoSourceInfos.get(i).getVideoUrl()) && player != null && player.getVideoControls() != null) {
                                player.getVideoControls().setStandradButtonVisiable(true);
                            }
                            channelList.get(index).setS_url(videoSourceInfos.get(i).getVideoUrl());
                            break;
                    }
                }
            }

            @Override
            public void inProgress(float progress, long total) {

            }
        });
    }

    private void initPlayer() {
        try {
            // A playback error stops and hides the player and restores the play button; the
            // listener returns false.
            player.setOnErrorListener(new com.devbrackets.android.exomedia.listener.OnErrorListener() {
                @Override
                public boolean onError(Exception e, int what, int extra) {
                    player.pause();
                    player.setVisibility(View.GONE);
                    playButton.setVisibility(View.VISIBLE);
                    return false;
                }
            });
            // On completion the player is hidden, the play button comes back and a short toast is
            // shown.
            player.setOnCompletionListener(new com.devbrackets.android.exomedia.listener.OnCompletionListener() {
                @Override
                public void onCompletion() {
                    player.setVisibility(View.GONE);
                    playButton.setVisibility(View.VISIBLE);
                    Toast.makeText(getActivity(), "播放结束", Toast.LENGTH_SHORT).show();
                }
            });
            player.setOnBufferUpdateListener(new com.devbrackets.android.exomedia.listener.OnBufferUpdateListener() {
                @Override
                public void onBufferingUpdate(@IntRange(from = 0L, to = 100L) int percent) {
                    Log.d(tag, "percent：" + percent);
                }
            });

            // Controls listeners and the prepared listener are registered only when the player has
            // controls; if it has none, nothing here starts the player when it is prepared.
            if (player.getVideoControls() != null) {
                player.getVideoControls().setButtonListener(new com.devbrackets.android.exomedia.listener.VideoControlsButtonListener() {
                    @Override
                    public boolean onPlayPauseClicked(boolean playing) {
                        Log.e(tag, "onPlayPauseClicked");
                        return false;
                    }

                    @Override
                    public boolean onPreviousClicked() {
                        Log.e(tag, "onPreviousClicked");
                        return false;
                    }

                    @Override
                    public boolean onNextClicked() {
                        Log.e(tag, "onNextClicked");
                        return false;
                    }

                    @Override
                    public boolean onRewindClicked() {
                        Log.e(tag, "onRewindClicked");
                        return false;
                    }

                    @Override
                    public boolean onFastForwardClicked() {
                        Log.e(tag, "onFastForwardClicked");
                        return false;
                    }

                    @Override
                    public boolean onBackClicked() {
                        return false;
                    }

                    @Override
                    public boolean onLockedClicked(boolean locked) {
                        // Only a short toast reflects the lock state change.
                        if (locked) {
                            Toast.makeText(getActivity(), "锁定屏幕", Toast.LENGTH_SHORT).show();
                        } else {
                            Toast.makeText(getActivity(), "解锁屏幕", Toast.LENGTH_SHORT).show();
                        }
                        return false;
                    }

                    @Override
                    public boolean onExpandClicked(boolean landscape) {
                        // The expand button opens the fullscreen activity for the current channel.
                        openFullscreen();
                        return false;
                    }

                    @Override
                    public boolean onStandradClicked() {
                        // Switches only when the channel has a standard URL that differs from
                        // currentUrl; with the player gone it calls playCurrent, which then routes
                        // the channel to purchaseHelper.
                        if (!TextUtils.isEmpty(channelList.get(currentChannelIndex).getS_url()) &&
                                !currentUrl.equals(channelList.get(currentChannelIndex).getS_url())) {

                            currentUrl = channelList.get(currentChannelIndex).getS_url();
                            if (player != null) {
                                // Channel type 1 sets videoPlayer to live mode; any other type
                                // clears it, since the flag persists between requests.
                                if (channelList.get(currentChannelIndex).getType() == 1) {
                                    videoPlayer.setLive(true);
                                } else {
                                    videoPlayer.setLive(false);
                                }
                                videoPlayer.requestPlay(currentUrl, channelList.get(currentChannelIndex).getTitle(), channelList.get(currentChannelIndex).getServiceId(), true);
                            } else {
                                playCurrent();
                            }
                        }
                        return false;
                    }

                    @Override
                    public boolean onHighClicked() {
                        // Same switch for the high URL: skipped when it is empty or already
                        // playing, otherwise requested with the live flag from the channel type.
                        if (!TextUtils.isEmpty(channelList.get(currentChannelIndex).getH_url()) &&
                                !currentUrl.equals(channelList.get(currentChannelIndex).getH_url())) {
                            currentUrl = channelList.get(currentChannelIndex).getH_url();
                            if (player != null) {
                                if (channelList.get(currentChannelIndex).getType() == 1) {
                                    videoPlayer.setLive(true);
                                } else {
                                    videoPlayer.setLive(false);
                                }
                                videoPlayer.requestPlay(currentUrl, channelList.get(currentChannelIndex).getTitle(), channelList.get(currentChannelIndex).getServiceId(), true);
                            } else {
                                playCurrent();
                            }
                        }
                        return false;
                    }

                    @Override
                    public boolean onSuperClicked() {
                        // Same switch for the super URL, falling back to playCurrent when the
                        // player is gone.
                        if (!TextUtils.isEmpty(channelList.get(currentChannelIndex).getC_url()) &&
                                !currentUrl.equals(channelList.get(currentChannelIndex).getC_url())) {

                            currentUrl = channelList.get(currentChannelIndex).getC_url();
                            if (player != null) {
                                if (channelList.get(currentChannelIndex).getType() == 1) {
                                    videoPlayer.setLive(true);
                                } else {
                                    videoPlayer.setLive(false);
                                }
                                videoPlayer.requestPlay(currentUrl, channelList.get(currentChannelIndex).getTitle(), channelList.get(currentChannelIndex).getServiceId(), true);
                            } else {
                                playCurrent();
                            }


                        }
                        return false;
                    }

                    @Override
                    public void onEpisodeClicked() {
                    }
                });

                // Starts playback as soon as the player has prepared the URI set by onPlayUrl.
                player.setOnPreparedListener(new com.devbrackets.android.exomedia.listener.OnPreparedListener() {
                    @Override
                    public void onPrepared() {
                        player.start();
                    }
                });
            }
        } catch (Exception e) {
            LogUtils.logError(tag, e.toString());
        }

    }

    /**
     * Plays the channel at currentChannelIndex inline when it has any of its three quality URLs
     * and the player exists; otherwise passes its identifiers to purchaseHelper. Failures,
     * including an index outside channelList, are logged.
     */
    private void playCurrent() {
        try {
            if ((TextUtils.isEmpty(channelList.get(currentChannelIndex).getS_url()) &&
                    TextUtils.isEmpty(channelList.get(currentChannelIndex).getH_url()) &&
                    TextUtils.isEmpty(channelList.get(currentChannelIndex).getC_url())) || player == null) {
                purchaseHelper.setSportsInfoAndPlay(channelList.get(currentChannelIndex).getContentId(),
                        channelList.get(currentChannelIndex).getColumn_id(),
                        channelList.get(currentChannelIndex).getNeedStatus(),
                        channelList.get(currentChannelIndex).getPayStatus(),
                        channelList.get(currentChannelIndex).getServiceType(),
                        channelList.get(currentChannelIndex).getColumnServiceId(),
                        channelList.get(currentChannelIndex).getColumnServiceType());
            } else {
                playButton.setVisibility(View.GONE);
                player.setVisibility(View.VISIBLE);
                // Keeps the player from being released when its view detaches; onDestroy releases
                // it instead.
                player.setReleaseOnDetachFromWindow(false);

                // Quality buttons appear only for channels with more than one source and only for
                // URLs that are present; single-source channels hide all three.
                if (!channelList.get(currentChannelIndex).isSingalSource()) {
                    player.getVideoControls().setStandradButtonVisiable(!TextUtils.isEmpty(channelList.get(currentChannelIndex).getS_url()));
                    player.getVideoControls().setHighButtonVisiable(!TextUtils.isEmpty(channelList.get(currentChannelIndex).getH_url()));
                    player.getVideoControls().setSuperButtonVisiable(!TextUtils.isEmpty(channelList.get(currentChannelIndex).getC_url()));
                } else {
                    player.getVideoControls().setStandradButtonVisiable(false);
                    player.getVideoControls().setHighButtonVisiable(false);
                    player.getVideoControls().setSuperButtonVisiable(false);
                }

                // Standard is preferred, then high, then super, with the matching play index 0, 1
                // or 2; a channel with only high and super URLs starts on high with index 1.
                if (!TextUtils.isEmpty(channelList.get(currentChannelIndex).getS_url())) {
                    currentUrl = channelList.get(currentChannelIndex).getS_url();
                    player.getVideoControls().setPlayIndex(0);
                } else if (!TextUtils.isEmpty(channelList.get(currentChannelIndex).getH_url())) {
                    currentUrl = channelList.get(currentChannelIndex).getH_url();
                    player.getVideoControls().setPlayIndex(1);
                } else if (!TextUtils.isEmpty(channelList.get(currentChannelIndex).getC_url())) {
                    currentUrl = channelList.get(currentChannelIndex).getC_url();
                    player.getVideoControls().setPlayIndex(2);
                }
                player.getVideoControls().setExpandButtonVisiable(true);
                if (channelList.get(currentChannelIndex).getType() == 1) {
                    videoPlayer.setLive(true);
                } else {
                    videoPlayer.setLive(false);
                }
                // The first request for a channel passes false as the last argument, while the
                // quality buttons pass true.
                videoPlayer.requestPlay(currentUrl, channelList.get(currentChannelIndex).getTitle(), channelList.get(currentChannelIndex).getServiceId(), false);
            }
        } catch (Exception e) {
            LogUtils.logError(tag, e.toString());
        }
    }

    /**
     * Opens the fullscreen player with the channel's own videoUrl rather than currentUrl, and does
     * nothing when that URL is empty; isSopcast is added only for channel type 1.
     */
    private void openFullscreen() {
        try {
            if (!TextUtils.isEmpty(channelList.get(currentChannelIndex).getVideoUrl())) {
                Intent intent = new Intent(getActivity(), VideoFullscreenPlayerActivity.class);

                if (channelList.get(currentChannelIndex).getType() == 1) {
                    intent.putExtra("isSopcast", true);
                }
                intent.putExtra("resUrl", channelList.get(currentChannelIndex).getVideoUrl());
                intent.putExtra("mProgramName", channelList.get(currentChannelIndex).getTitle());
                intent.putExtra("cid", channelList.get(currentChannelIndex).getServiceId());

                startActivity(intent);
            }
        } catch (Exception e) {
            LogUtils.logError(tag, e.toString());
        }
    }

    /**
     * Stops and hides the player, then shows the cached column and asks the network only when
     * loadCachedColumn reports no fresh cache; size reaches only the network request.
     */
    private void loadColumn(String columnId, int size) {
        if (TextUtils.isEmpty(columnId)) {
            return;
        }

        try {
            if (player != null) {
                player.pause();
                player.setVisibility(View.GONE);
                playButton.setVisibility(View.VISIBLE);
            }

            if (TextUtils.isEmpty(columnId)) {
                return;
            }

            if (!loadCachedColumn(columnId)) {
                requestColumn(columnId, size);
            }
        } catch (Exception e) {
            LogUtils.logError(tag, e.toString());
        }
    }

    private void requestColumn(final String columnId, int size) {

        // keys and values are paired by index, five each: page 1, the column id, the page size as
        // text, the user's mobile number and a fixed style value.
        final String[] keys = {"page", "column_id", "size", "mobile", "style"};
        String[] values = {"1", columnId, size + "", WOTVApplication.getInstance().getUserInfo().getMobile(), "12|40|20"};

        try {
            httpClient.postSignedParams("http://media.example:8090/api/2.1.0/queryColumnContent", keys, values, true, new Callback(){

                @Override
                public void onResponse(Object response) {
                    handleData((SportSubjectData) response);
                }

                @Override
                public Object parseNetworkResponse(Response response) throws Exception {
                    return parseSubjectData(response);
                }

                // A loading view is shown before the request; onAfter hides it and ends any
                // pull-to-refresh animation.
                @Override
                public void onBefore(Request request) {
                    super.onBefore(request);
                    showLoading();
                }

                @Override
                public void onAfter() {
                    super.onAfter();
                    hideLoading();
                    refreshLayout.finishRefresh();
                }

                // Reads the body once, compares it with the cached string for this column and
                // saves it asynchronously only when it is non-empty and different, setting
                // hasNewData to match. Gson returns null for an empty body, which
                // handleSubjectData ignores.
                public SportSubjectData parseSubjectData(Response response) throws Exception {
                    String backupResult = response.body().string();
                    LogUtils.logError("HTTP", backupResult);

                    String lastResult = cacheManager.getValue("http://media.example:8090/api/1.1.4/sportVideoList" + columnId);
                    if (!TextUtils.isEmpty(backupResult) && !backupResult.equals(lastResult)) {
                        hasNewData = true;
                        cacheManager.saveAsync("http://media.example:8090/api/1.1.4/sportVideoList" + columnId, backupResult);
                    } else {
                        hasNewData = false;
                    }

                    Gson gson = new Gson();
                    return gson.fromJson(backupResult, SportSubjectData.class);
                }


                @Override
                public void onError(Call call, Exception e) {
                    LogUtils.logError(tag, e.toString());
                }

                // Any exception while applying the data goes to CrashHandler instead of reaching
                // the callback.
                public void handleData(SportSubjectData data) {
                    try {
                        handleSubjectData(data);
                    } catch (Exception e) {
                        CrashHandler.getInstance().recordException(tag, e);
                    }
                }
            });

        } catch (Exception e) {
            LogUtils.logError(tag, e.toString());
        }

    }

    /**
     * Applies only a response whose status is "0"; when the body matched the cache the data is
     * still reapplied and a toast says it is already current.
     */
    private void handleSubjectData(SportSubjectData data) throws Exception {
        if (data != null && data.getStatus().equals("0")) {
            applyData(data);
            if (!hasNewData) {
                Toast.makeText(getActivity(), "已是最新数据！", Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Applies any valid cached column, status "0", at once, but returns true only when it was
     * saved at most 43200 seconds ago. An entry saved 50000 seconds ago is shown and then
     * refreshed from the network; abs makes a save time in the future count as age too.
     */
    private boolean loadCachedColumn(String columnId) {
        try {
            JsonCache cacheJson = cacheManager.getCache("http://media.example:8090/api/1.1.4/sportVideoList" + columnId);
            if (cacheJson != null && !TextUtils.isEmpty(cacheJson.getValue())) {
                Gson gson = new Gson();

                SportSubjectData data = gson.fromJson(cacheJson.getValue(), SportSubjectData.class);
                if (data != null && "0".equals(data.getStatus())) {
                    applyData(data);
                    // Cached data younger than 12 hours counts as fresh
                    long cacheTimeOffSet = Math.abs(System.currentTimeMillis() - cacheJson.getUpdateTime());
                    long second = cacheTimeOffSet / 1000;
                    if (second <= 43200) {
                        return true;
                    }
                }

            }
        } catch (Exception e) {
            LogUtils.logError(tag, e.toString());
        }
        return false;
    }

    /**
     * Replaces subjects and channels only when the matching list is non-empty, so an empty section
     * keeps what was shown before. Both lists are refilled in place for the adapters that share
     * them.
     */
    private void applyData(SportSubjectData data) {
        if (data != null && "0".equals(data.getStatus())) {
            if (DeviceInfoUtils.isListNotEmpty(data.getDatas())) {
                subjectList.clear();
                subjectList.addAll(data.getDatas());
                if (subjectAdapter != null) {
                    subjectAdapter.notifyDataSetChanged();
                }
            }

            if (DeviceInfoUtils.isListNotEmpty(data.getTop())) {
                channelList.clear();
                channelList.addAll(data.getTop());
                // Top channels are padded with wrap-around clones before any index is used, so
                // source downloads and the index reset below count the clones.
                duplicateEdgeChannels();
                // Only when the first padded entry, the clone of the last channel, has an m3u8 URL
                // are sources fetched for every entry and the index reset; [C', A, B, C, A'] gives
                // 5 / 2 = 2, which is B.
                if (channelList.size() > 0 && channelList.get(0).getVideoUrl() != null && channelList.get(0).getVideoUrl().endsWith("m3u8")) {
                    for (int i = 0; i < channelList.size(); i++) {
                        loadChannelSources(channelList.get(i).getVideoUrl(), i);
                    }
                    currentChannelIndex = channelList.size() / 2;
                }
                if (channelAdapter != null) {
                    channelAdapter.notifyDataSetChanged();
                }
            }
        }


    }

    /**
     * An item with an html link opens in the web view activity; any other item goes to
     * purchaseHelper with its own content, column and pay identifiers.
     */
    public void openSubjectItem(SportSubjectItem subjectItem) {
        if (!TextUtils.isEmpty(subjectItem.getHtml())) {
            Intent intent = new Intent(getActivity(), CommonHWebViewActivity.class);
            intent.putExtra("url", subjectItem.getHtml());
            startActivity(intent);
        } else {
            purchaseHelper.setSportsInfoAndPlay(subjectItem.getCid(),
                    subjectItem.getColumnid(),
                    subjectItem.getNeedStatus(),
                    subjectItem.getPayStatus(),
                    subjectItem.getServiceType(),
                    subjectItem.getColumnServiceId(),
                    subjectItem.getColumnServiceType());
        }
    }

    /**
     * Fetches one page of videos for the subject at subjectIndex and replaces, not appends to,
     * that subject's video list, then rebinds only that row, which builds a new grid adapter.
     */
    private void loadMoreSubjectVideos(int pageIndex, int pageSize, final int subjectIndex) {
        showLoading();
        // keys and values are paired by index: page index, page size, the subject's column id and
        // the user's mobile number.
        String[] keys = {"pageIndex", "size", "columnid", "mobile"};
        String[] values = {pageIndex + "", pageSize + "",
                subjectList.get(subjectIndex).getColumnid(),
                WOTVApplication.getInstance().getUserInfo().getMobile()};
        try {
            httpClient.postSignedParams("http://media.example:8090/api/1.1.4/videoList", keys, values, true, new OtherSubjectCallback() {

                @Override
                public void onResponse(Object response) {
                    handleOtherSubjects((LoadOtherSubjectItemData) response);
                }

                @Override
                public void onError(Call call, Exception e) {
                    hideLoading();
                    LogUtils.logError(tag, e.toString());
                }

                public void handleOtherSubjects(LoadOtherSubjectItemData result) {
                    try {
                        // Only a status "0" result replaces the list and hides the loading view.
                        if (result != null && "0".equals(result.getStatus())) {
                            subjectList.get(subjectIndex).getVideos().setDatas(result.getDatas());
                            subjectAdapter.notifyItemChanged(subjectIndex);
                            hideLoading();

                        }

                    } catch (Exception e) {
                        CrashHandler.getInstance().recordException(tag, e);
                    }
                }
            });

        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Asks the server whether the user may watch sports channels: status "0" plays the current
     * channel, "2" shows the message and opens the returned page, "1" only shows the message, and
     * anything else is ignored.
     */
    private void checkAuth() {
        try {
            String[] keys = {"mobile"};
            String[] values = {WOTVApplication.getInstance().getUserInfo().getMobile()};

            httpClient.postSignedParams("http://media.example:8090/api/1.1.3/checkSportChannel", keys, values, true, new Callback(){

                @Override
                public void onResponse(Object response) {
                    handleAuth((SportAuth) response);
                }

                @Override
                public Object parseNetworkResponse(Response response) throws Exception {
                    return parseAuth(response);
                }

                public SportAuth parseAuth(Response response) throws Exception {
                    String backupResult = response.body().string();
                    LogUtils.logError("HTTP", backupResult);
                    Gson gson = new Gson();
                    return gson.fromJson(backupResult, SportAuth.class);
                }

                @Override
                public void onError(Call call, Exception e) {
                    LogUtils.logError(tag, e.toString());
                }

                public void handleAuth(SportAuth auth) {
                    if (auth != null && auth.getStatus() != null) {
                        if (auth.getStatus().equals("0")) {
                            playCurrent();
                        } else if (auth.getStatus().equals("2")) {
                            Toast.makeText(getActivity(), auth.getMessage(), Toast.LENGTH_SHORT).show();
                            openWebPage(auth.getH5Url());
                        } else if (auth.getStatus().equals("1")) {
                            Toast.makeText(getActivity(), auth.getMessage(), Toast.LENGTH_SHORT).show();
                        }
                    }

                }
            });


        } catch (Exception e) {
            LogUtils.logError(tag, e.toString());
        }
    }

    /**
     * Opens url in the web view activity, started through the host activity.
     */
    private void openWebPage(String url) {
        Intent webIntent = new Intent(getActivity(), CommonHWebViewActivity.class);
        webIntent.putExtra("url", url);
        getActivity().startActivity(webIntent);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.play_btn:
                // The bound check keeps an empty or refilled channelList from being indexed past
                // its end; the order info is set before checkOrderStatus, whose listener calls
                // playCurrent on success.
                if (currentChannelIndex < channelList.size()) {
                    playController.setOrderInfo(
                            channelList.get(currentChannelIndex).getServiceId(),
                            channelList.get(currentChannelIndex).getServiceType(),
                            channelList.get(currentChannelIndex).getColumnServiceType(),
                            channelList.get(currentChannelIndex).getColumnServiceId(),
                            channelList.get(currentChannelIndex).getPayStatus(),
                            channelList.get(currentChannelIndex).getNeedStatus());
                    playController.checkOrderStatus();
                }
                break;
            case R.id.left_arrow_btn:
                // Left is ignored at index 0; otherwise a left key press moves the gallery, and
                // the player is stopped and hidden.
                if (currentChannelIndex > 0) {
                    channelGallery.onKeyDown(KeyEvent.KEYCODE_DPAD_LEFT,null);
                    player.pause();
                    player.setVisibility(View.GONE);
                    playButton.setVisibility(View.VISIBLE);
                }
                break;
            case R.id.right_arrow_btn:
                // Right sends a right key press to the gallery with no bound check and stops the
                // player the same way.
                channelGallery.onKeyDown(KeyEvent.KEYCODE_DPAD_RIGHT,null);
                player.pause();
                player.setVisibility(View.GONE);
                playButton.setVisibility(View.VISIBLE);
                break;
            default:
                break;
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Playback stops while the fragment is paused; it is not resumed automatically.
        if (player != null) {
            player.pause();
        }
    }

    @Override
    public void onDestroy() {
        // Releases the player and drops the reference, so later null checks on player skip
        // playback work after destruction.
        if (player != null) {
            player.pause();
            player.release();
            player.destroyDrawingCache();
            player = null;
        }

        subjectList.clear();
        channelList.clear();
        super.onDestroy();
    }

    public void setColumnId(String columnId) {
        // Ignores an empty id or the id already set; a new id reloads at once only while the
        // fragment is visible, otherwise it is only stored for a later reload.
        if (!TextUtils.isEmpty(columnId) && !columnId.equals(this.columnId)) {
            this.columnId = columnId;
            if (isVisibleToUser) {
                reload();
            }
        }
    }

    @Override
    protected void reload() {
        // Loads the current column with page size 6, cache first, like the first load.
        loadColumn(columnId, 6);
    }

    /**
     * Maps a grid click to its video using the row position captured at bind time and the clicked
     * cell index; an index outside the current list is caught and logged.
     */
    private class ItemClickListener implements AdapterView.OnItemClickListener {

        private int position;

        public ItemClickListener(int position) {
            this.position = position;
        }

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int item, long id) {
            try {
                SportSubjectItem subjectItem = subjectList.get(position).getVideos().getDatas().get(item);
                openSubjectItem(subjectItem);
            } catch (Exception e) {
                LogUtils.logError(tag, e.toString());
            }
        }
    }

    /**
     * Handles both row buttons using the row position captured at bind time.
     */
    private class SubjectClickListener implements View.OnClickListener {

        private int position;

        public SubjectClickListener(int position) {
            this.position = position;
        }

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.load_other:
                    // Asks for the subject's next page of 6 videos, which then replaces the row's
                    // grid contents.
                    int nexPage = subjectList.get(position).getVideos().getNextPage();
                    loadMoreSubjectVideos(nexPage, 6, position);
                    break;
                case R.id.more:
                    Intent intent = new Intent(getActivity(), SportMoreActivity.class);
                    intent.putExtra("columnId", subjectList.get(position).getColumnid());
                    intent.putExtra("subjectName", subjectList.get(position).getSubjectName());
                    // The whole padded channelList, wrap-around clones included, goes to the more
                    // screen with the subject's column id and name.
                    intent.putExtra("topData",channelList);
                    startActivity(intent);
                    break;
                default:
                    break;
            }
        }
    }

}
