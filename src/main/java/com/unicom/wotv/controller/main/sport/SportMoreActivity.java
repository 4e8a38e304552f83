/*
 * Shows a sport subject page with two parts: a looping gallery of channels taken from the intent,
 * with an inline player, and below it a paged grid of videos loaded from the server. Selecting a
 * channel sets currentIndex and hides the player. The play button runs an order check through
 * PayOrderController, whose onFinished calls playCurrentVideo; that asks PlayUrlLoader for a
 * playable URL, which is then handed to the player. The grid loads pages of eight through
 * loadVideoPage and appends each load-more result to videoList. The channel list gets a copy of
 * its last item at the front and of its first item at the end, so the gallery can wrap around.
 */
package com.unicom.wotv.controller.main.sport;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.IntRange;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bigkoo.alertview.OnItemClickListener;
import com.cjj.MaterialRefreshLayout;
import com.devbrackets.android.exomedia.ui.widget.EMVideoView;
import com.unicom.wotv.R;
import com.unicom.wotv.WOTVApplication;
import com.unicom.wotv.adapter.listview.BaseListViewHolder;
import com.unicom.wotv.adapter.listview.CommonAdapter;
import com.unicom.wotv.base.WOTVBaseFragmentActivityV2;
import com.unicom.wotv.bean.network.SportChannelData;
import com.unicom.wotv.bean.network.SportMoreVideo;
import com.unicom.wotv.bean.network.SportMoreVideoData;
import com.unicom.wotv.controller.CommonHWebViewActivity;
import com.unicom.wotv.controller.dialog.OrderDialog;
import com.unicom.wotv.controller.main.PayOrderController;
import com.unicom.wotv.controller.main.PlayUrlLoader;
import com.unicom.wotv.controller.main.VideoDetailLauncher;
import com.unicom.wotv.controller.main.VideoFullscreenPlayerActivity;
import com.unicom.wotv.http.HttpRequester;
import com.unicom.wotv.http.callback.SportMoreVideoCallback;
import com.unicom.wotv.utils.CrashHandler;
import com.unicom.wotv.utils.ImageLoader;
import com.unicom.wotv.utils.LogUtils;
import com.unicom.wotv.view.CustomGridView;
import com.unicom.wotv.view.CustomMaterialRefreshLayout;
import com.unicom.wotv.view.GalleryView;

import java.util.ArrayList;

import okhttp3.Call;

public class SportMoreActivity extends WOTVBaseFragmentActivityV2 implements View.OnClickListener {

    private ImageView playButton, leftArrowButton, rightArrowButton, backButton;
    private TextView subjectNameView;
    /**
     * currentUrl is the stream last requested for playback. It is set by playCurrentVideo and by
     * the quality buttons, which compare against it so that re-tapping the current quality does
     * nothing.
     */
    private String subjectName, columnId, currentUrl;
    private EMVideoView player;

    /**
     * This list is replaced in onCreate by the intent's topData list and then padded by
     * addLoopItems. After that, positions 0 and size-1 hold wrap-around copies and the real
     * channels sit at 1 through size-2.
     */
    private ArrayList<SportChannelData> channelList = new ArrayList<>();
    private GalleryView channelGallery;
    private CommonAdapter<SportChannelData> channelAdapter;

    private CustomGridView gridView;
    /**
     * Index into the padded channelList of the channel that the play, fullscreen and quality
     * buttons act on. It is updated by the gallery's selection listener.
     */
    private int currentIndex = 2;
    /**
     * Last page requested. The first load asks for page 2, and each load-more pre-increments this
     * before asking, so it requests 3, 4 and so on.
     */
    private int pageIndex = 2;
    private int pageSize = 8;
    private ArrayList<SportMoreVideo> videoList = new ArrayList<>();
    private CommonAdapter<SportMoreVideo> videoAdapter;
    private LinearLayout noDataLayout;
    private CustomMaterialRefreshLayout refreshLayout;
    /**
     * Used both for log entries and as the tag given to HttpRequester.
     */
    private String logTag = "SportSubjectFragment";

    private PayOrderController playController;
    private HttpRequester httpRequester;
    private VideoDetailLauncher detailNavigator;
    private PlayUrlLoader urlLoader;

    @Override
    protected boolean shouldSkipRedPacket() {
        return true;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sport_more);

        // One requester is shared by the URL loader, the order controller and the page loads, and
        // it is the object onDestroy calls cancelRequests on.
        detailNavigator = new VideoDetailLauncher(this);
        httpRequester = new HttpRequester<>(logTag);
        urlLoader = new PlayUrlLoader(httpRequester,false);

        subjectNameView = (TextView) findViewById(R.id.subject_name_friend_tv);
        backButton = (ImageView) findViewById(R.id.back_btn);
        channelGallery = (GalleryView) findViewById(R.id.channel_gallery);

        player = (EMVideoView) findViewById(R.id.sport_player);
        playButton = (ImageView) findViewById(R.id.play_btn);
        leftArrowButton = (ImageView) findViewById(R.id.left_arrow_btn);
        rightArrowButton = (ImageView) findViewById(R.id.right_arrow_btn);
        gridView = (CustomGridView) findViewById(R.id.subject_gridview);
        noDataLayout = (LinearLayout) findViewById(R.id.no_data_layout);
        refreshLayout = (CustomMaterialRefreshLayout) findViewById(R.id.refresh_view);
        // Pull-to-refresh is turned off and only load-more at the bottom is used. onRefresh below
        // just closes the indicator if it ever fires.
        refreshLayout.setCanRefresh(false);
        refreshLayout.setLoadMore(true);
        refreshLayout.setMaterialRefreshListener(new com.cjj.MaterialRefreshListener() {
            @Override
            public void onRefresh(MaterialRefreshLayout materialRefreshLayout) {
                refreshLayout.finishRefresh();
            }

            @Override
            public void onRefreshLoadMore(MaterialRefreshLayout materialRefreshLayout) {
                super.onRefreshLoadMore(materialRefreshLayout);
                // The pre-increment moves pageIndex to the next page before the request; onError
                // in loadVideoPage undoes it.
                loadVideoPage(++pageIndex, pageSize, columnId);
            }
        });

        subjectName = getIntent().getStringExtra("subjectName");
        columnId = getIntent().getStringExtra("columnId");
        // The cast expects an ArrayList of SportChannelData and replaces the empty list the field
        // started with. This must happen before initContent, which pads the list and binds it.
        channelList = (ArrayList<SportChannelData>) getIntent().getSerializableExtra("topData");

        subjectNameView.setText(subjectName);
        initContent();
    }

    /**
     * Builds the views and wires the order controller and URL loader to the player. The play chain
     * runs like this: the play button calls checkOrderStatus, then onFinished calls
     * playCurrentVideo, then requestPlay delivers onPlayUrl, which sets the URI, and onPlayStart
     * or the prepared listener starts playback. When payment is required, onPayRequired shows an
     * order dialog instead.
     */
    private void initContent() {
        playController = new PayOrderController(httpRequester,this);
        playController.setListener(new PayOrderController.OrderListener() {
            @Override
            public void showLoading() {

            }

            @Override
            public void onRequestError() {

            }

            @Override
            public void onFinished() {
                playCurrentVideo();
            }

            @Override
            public void onPayRequired(String servieId, String serviceType, String columnServiceType, String columnServiceId, String payStatus, int needStatus) {
                // No playback follows on this path. The dialog is given the channel's service and
                // pay fields.
                new OrderDialog(SportMoreActivity.this).init().showOrder(servieId, serviceType, columnServiceType, columnServiceId, payStatus);
            }
        });
        bindClickListeners();
        initChannelGallery();
        initVideoGrid();
        initPlayerListeners();
        // The first page is requested here. The play listener below is only needed once the play
        // button is pressed, so setting it afterwards is enough.
        loadVideoPage(pageIndex, pageSize, columnId);
        urlLoader.setPlayListener(new PlayUrlLoader.PlayListener() {
            @Override
            public void onPlayUrl(String url) {
                player.setVideoURI(Uri.parse(url));
            }

            @Override
            public void onPlayError(String errorCode, String errorMsg) {
                // The alert shows fixed string resources; errorCode and errorMsg are not put into
                // it.
                new com.bigkoo.alertview.AlertView(getString(R.string.play_video_tips_title), getString(R.string.pppop_error_tips), getString(R.string.ok), null, null, SportMoreActivity.this,
                        com.bigkoo.alertview.AlertView.Style.Alert, new OnItemClickListener() {
                    @Override
                    public void onItemClick(Object o, int which) {

                    }
                }).show();
            }

            @Override
            public void onPlayStart() {
                player.start();
            }
        });
    }

    private void bindClickListeners() {
        playButton.setOnClickListener(this);
        leftArrowButton.setOnClickListener(this);
        rightArrowButton.setOnClickListener(this);
        backButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.play_btn:
                // Order info is read from the currently selected entry of the padded list, so a
                // wrap-around copy yields the same data as its source channel.
                playController.setOrderInfo(channelList.get(currentIndex).getServiceId(), channelList.get(currentIndex).getServiceType(), channelList.get(currentIndex).getColumnServiceType(), channelList.get(currentIndex).getColumnServiceId(), channelList.get(currentIndex).getPayStatus(),channelList.get(currentIndex).getNeedStatus());
                playController.checkOrderStatus();
                break;
            case R.id.back_btn:
                finish();
                break;
            case R.id.left_arrow_btn:
                // The left arrow moves only while currentIndex is above 0, while the right arrow
                // has no bound. The selection listener's wrap-around keeps the gallery away from
                // the padded ends.
                if (currentIndex > 0) {
                    // Sending a D-pad key with a null KeyEvent steps the gallery by one item. The
                    // player is then paused and hidden so the play button comes back for the newly
                    // shown channel.
                    channelGallery.onKeyDown(KeyEvent.KEYCODE_DPAD_LEFT, null);
                    player.pause();
                    player.setVisibility(View.GONE);
                    playButton.setVisibility(View.VISIBLE);
                }
                break;
            case R.id.right_arrow_btn:
                channelGallery.onKeyDown(KeyEvent.KEYCODE_DPAD_RIGHT, null);
                player.pause();
                player.setVisibility(View.GONE);
                playButton.setVisibility(View.VISIBLE);
                break;
            default:
                break;
        }
    }

    private void initVideoGrid() {
        videoAdapter = new CommonAdapter<SportMoreVideo>(this, videoList, R.layout.sport_subject_more_item) {
            @Override
            public void convert(BaseListViewHolder helper, SportMoreVideo item, int position) {
                bindVideoItem(helper, item, position);
            }

            public void bindVideoItem(BaseListViewHolder helper, SportMoreVideo item, int position) {
                helper.setText(R.id.title, item.getVideoName());
                helper.setText(R.id.brief, item.getDescription());
                //截取到日期
                String time = item.getOnlineTime();
                try {
                    if (time.length() > 0) {
                        helper.setText(R.id.online_time, time.substring(0, 10));
                    }
                } catch (Exception e) {
                    helper.setText(R.id.online_time, item.getOnlineTime());

                }
                ImageLoader.displayImage(item.getImgUrl(), (ImageView) helper.getView(R.id.video_img), R.drawable.default_load_failure_4_3);
            }
        };
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                // Positions map straight onto videoList because the adapter was built over that
                // same list. Any failure while opening details is logged rather than thrown.
                try {
                    skipToDetails(videoList.get(position));
                } catch (Exception e) {
                    LogUtils.e(logTag, e.toString());
                }
            }
        });
        gridView.setAdapter(videoAdapter);
    }

    /**
     * 根据cid跳转到视频详情
     *
     * @param item
     */
    public void skipToDetails(SportMoreVideo item) {
        // Items that carry an html link open in CommonHWebViewActivity with that link as url. All
        // other items go to VideoDetailLauncher with their cid, column and payment fields.
        if (!TextUtils.isEmpty(item.getHtml())) {
            Intent webIntent = new Intent(this, CommonHWebViewActivity.class);
            webIntent.putExtra("url", item.getHtml());
            startActivity(webIntent);
        } else {
            detailNavigator.setSportsInfoAndPlay(item.getCid(), item.getColumnid(), item.getNeedStatus(), item.getPayStatus(), item.getServiceType(), item.getColumnServiceId(), item.getColumnServiceType());
        }
    }

    /**
     * 获取视频列表信息
     *
     * @param pageIndex
     * @param pageSize
     * @param columnId
     */
    private void loadVideoPage(int pageIndex, int pageSize, String columnId) {
        // Keys and values pair up by position, so both arrays must keep the same order and length.
        // The mobile number is read from the application's user info on every call.
        String[] keys = {"pageIndex", "size", "columnid", "mobile"};
        String[] values = {pageIndex + "", pageSize + "", columnId,
                WOTVApplication.getInstance().getUserInfo().getMobile()};
        try {
            // The response arrives as SportMoreVideoData. Any exception while handling it is
            // recorded through CrashHandler, so a bad page does not escape the callback.
            httpRequester.postSignedParams("http://tv.video.example:8090/wovideo/2.1.0/queryTopicContent", keys, values, true, new SportMoreVideoCallback() {
                @Override
                public void onResponse(Object response) {
                    SportMoreVideoData responseData = (SportMoreVideoData) response;
                    try {
                        handleVideoData(responseData);
                    } catch (Exception e) {
                        CrashHandler.getInstance().recordException(logTag, e);
                    }
                }

                @Override
                public void onError(Call call, Exception e) {
                    // Undoes the pre-increment so the next load-more asks for the same page again.
                    // Example: load-more sets pageIndex to 3, the request fails, it drops back to
                    // 2, and the next load-more asks for 3 again. If the first load fails, it goes
                    // from 2 to 1 and the next load-more asks for 2.
                    SportMoreActivity.this.pageIndex--;
                    refreshLayout.finishRefreshLoadMore();
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void handleVideoData(SportMoreVideoData response) throws Exception {
        // Data is appended only for a non-null response with status "0", yet the load-more
        // indicator is closed in every case. An empty page turns load-more off and shows the
        // no-data layout when nothing has been loaded so far.
        if (response != null && "0".equals(response.getStatus())) {
            int size = response.getDatas().size();
            if (size == 0) {
                refreshLayout.setLoadMore(false);
                if (videoList.size() == 0) {
                    noDataLayout.setVisibility(View.VISIBLE);
                }
            }
            for (int i = 0; i < size; i++) {
                videoList.add(response.getDatas().get(i));
            }
            videoAdapter.notifyDataSetChanged();
        }
        refreshLayout.finishRefreshLoadMore();
    }

    private void initChannelGallery() {
        // Padding has to run before the adapter is built over channelList, so the gallery sees the
        // wrap-around copies from its first layout.
        addLoopItems();
        channelAdapter = new CommonAdapter<SportChannelData>(this, channelList, R.layout.sport_channel_item) {
            @Override
            public void convert(BaseListViewHolder helper, SportChannelData item, int position) {
                bindChannelItem(helper, item, position);
            }

            public void bindChannelItem(BaseListViewHolder helper, SportChannelData item, int position) {
                helper.setText(R.id.title, item.getTitle());
                helper.setText(R.id.brief, item.getBrief());
                ImageLoader.displayImage(item.getScreenshotURL(), (ImageView) helper.getView(R.id.channel_img));
                ImageView payStatus = (ImageView) helper.getView(R.id.pay_status);
                // The pay icon shows only when needStatus is "1". A payStatus of "0" picks the
                // needs-payment icon and any other value picks the paid icon.
                if ("1".equals(item.getNeedStatus())) {
                    payStatus.setVisibility(View.VISIBLE);
                    if ("0".equals(item.getPayStatus())) {
                        payStatus.setImageResource(R.drawable.icon_pay_type_need);
                    } else {
                        payStatus.setImageResource(R.drawable.icon_pay_type_has);
                    }
                } else {
                    payStatus.setVisibility(View.GONE);
                }
            }
        };

        channelGallery.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {

            }
        });
        channelGallery.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int position, long id) {
                // Wrap-around works like this: landing on the trailing copy of the first channel
                // jumps to index 1, and landing on the leading copy of the last channel jumps to
                // size-2. Example: channels A,B,C are padded to C,A,B,C,A with size 5, so
                // selecting 4 jumps to 1 and selecting 0 jumps to 3.
                if (position == channelList.size() - 1) {
                    channelGallery.setSelection(1);
                }
                if (position == 0) {
                    channelGallery.setSelection(channelList.size() - 2);
                }
                // Every selection change pauses and hides the player, so playback never continues
                // under a different channel than the one shown.
                currentIndex = position;
                player.pause();
                player.setVisibility(View.GONE);
                playButton.setVisibility(View.VISIBLE);
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });
        channelGallery.setAdapter(channelAdapter);
    }

    /**
     * 添加循环ITEM
     */
    private void addLoopItems() {
        try {
            SportChannelData firstItem = (SportChannelData) channelList.get(0).clone();
            SportChannelData lastItem = (SportChannelData) channelList.get(channelList.size() - 1).clone();
            channelList.add(0, lastItem);
            channelList.add(channelList.size(), firstItem);
        } catch (Exception e) {
            LogUtils.e(logTag, e.toString());
        }
    }

    /**
     * 初始化播放器的监听
     */
    private void initPlayerListeners() {
        player.setOnErrorListener(new com.devbrackets.android.exomedia.listener.OnErrorListener() {
            @Override
            public boolean onError(Exception e, int what, int extra) {
                // On a playback error the player is paused and hidden and the play button is shown
                // again, the same reset used on channel changes.
                player.pause();
                player.setVisibility(View.GONE);
                playButton.setVisibility(View.VISIBLE);
                return false;
            }
        });
        player.setOnCompletionListener(new com.devbrackets.android.exomedia.listener.OnCompletionListener() {
            @Override
            public void onCompletion() {
                Toast.makeText(SportMoreActivity.this, "播放结束", Toast.LENGTH_SHORT).show();
            }
        });
        //监听缓冲进度
        player.setOnBufferUpdateListener(new com.devbrackets.android.exomedia.listener.OnBufferUpdateListener() {
            @Override
            public void onBufferingUpdate(@IntRange(from = 0L, to = 100L) int percent) {
                Log.d(logTag, "percent：" + percent);
            }
        });
        // The control buttons and the prepared listener are wired only when the player has video
        // controls. Without them, playback starts only through the loader's onPlayStart.
        if (player.getVideoControls() != null) {
            player.getVideoControls().setButtonListener(new com.devbrackets.android.exomedia.listener.VideoControlsButtonListener() {
                @Override
                public boolean onPlayPauseClicked(boolean playWhenReady) {
                    Log.e(logTag, "onPlayPauseClicked");
                    return false;
                }

                @Override
                public boolean onPreviousClicked() {
                    Log.e(logTag, "onPreviousClicked");
                    return false;
                }

                @Override
                public boolean onNextClicked() {
                    Log.e(logTag, "onNextClicked");
                    return false;
                }

                @Override
                public boolean onRewindClicked() {
                    Log.e(logTag, "onRewindClicked");
                    return false;
                }

                @Override
                public boolean onFastForwardClicked() {
                    Log.e(logTag, "onFastForwardClicked");
                    return false;
                }

                @Override
                public boolean onBackClicked() {
                    return false;
                }

                @Override
                public boolean onLockedClicked(boolean locked) {
                    if (locked) {
                        Toast.makeText(SportMoreActivity.this, "锁定屏幕", Toast.LENGTH_SHORT).show();
                    } else {
                        Toast.makeText(SportMoreActivity.this, "解锁屏幕", Toast.LENGTH_SHORT).show();
                    }
                    return false;
                }

                @Override
                public boolean onExpandClicked(boolean fullscreen) {
                    // Expand always opens the separate fullscreen activity for the current
                    // channel.
                    openFullscreenPlayer();
                    return false;
                }

                @Override
                public boolean onStandradClicked() {
                    // Standard quality is switched only when the channel has an s_url that differs
                    // from currentUrl. The high and super handlers below repeat this pattern with
                    // h_url and c_url.
                    if (!TextUtils.isEmpty(channelList.get(currentIndex).getS_url()) && !currentUrl.equals(channelList.get(currentIndex).getS_url())) {
                        currentUrl = channelList.get(currentIndex).getS_url();
                        if (player != null) {
                            urlLoader.requestPlay(currentUrl, channelList.get(currentIndex).getTitle(), channelList.get(currentIndex).getServiceId(), true);
                        } else {
                            playCurrentVideo();
                        }
                    }
                    return false;
                }

                @Override
                public boolean onHighClicked() {
                    if (!TextUtils.isEmpty(channelList.get(currentIndex).getH_url()) && !currentUrl.equals(channelList.get(currentIndex).getH_url())) {
                        currentUrl = channelList.get(currentIndex).getH_url();
                        if (player != null) {
                            urlLoader.requestPlay(currentUrl, channelList.get(currentIndex).getTitle(), channelList.get(currentIndex).getServiceId(), true);
                        } else {
                            playCurrentVideo();
                        }
                    }
                    return false;
                }

                @Override
                public boolean onSuperClicked() {
                    if (!TextUtils.isEmpty(channelList.get(currentIndex).getC_url()) && !currentUrl.equals(channelList.get(currentIndex).getC_url())) {
                        currentUrl = channelList.get(currentIndex).getC_url();
                        if (player != null) {
                            urlLoader.requestPlay(currentUrl, channelList.get(currentIndex).getTitle(), channelList.get(currentIndex).getServiceId(), true);
                        } else {
                            playCurrentVideo();
                        }
                    }
                    return false;
                }

                @Override
                public void onEpisodeClicked() {
                }
            });
            player.setOnPreparedListener(new com.devbrackets.android.exomedia.listener.OnPreparedListener() {
                @Override
                public void onPrepared() {
                    player.start();
                }
            });
        }
    }

    /**
     * 播放视频
     */
    private void playCurrentVideo() {
        // Returns with nothing changed when the channel has no URL in any of its three qualities.
        if (TextUtils.isEmpty(channelList.get(currentIndex).getS_url()) && TextUtils.isEmpty(channelList.get(currentIndex).getH_url()) && TextUtils.isEmpty(channelList.get(currentIndex).getC_url()))
            return;

        if (player != null) {
            playButton.setVisibility(View.GONE);
            player.setVisibility(View.VISIBLE);
            // Keeps the player from being released when its view detaches; onDestroy releases it
            // explicitly instead.
            player.setReleaseOnDetachFromWindow(false);
            player.getVideoControls().setStandradButtonVisiable(!TextUtils.isEmpty(channelList.get(currentIndex).getS_url()));
            player.getVideoControls().setHighButtonVisiable(!TextUtils.isEmpty(channelList.get(currentIndex).getH_url()));
            player.getVideoControls().setSuperButtonVisiable(!TextUtils.isEmpty(channelList.get(currentIndex).getC_url()));
            // The starting quality prefers standard, then high, then super, with setPlayIndex
            // given 0, 1 or 2 to match. Example: a channel with only h_url and c_url starts on
            // h_url with index 1.
            if (!TextUtils.isEmpty(channelList.get(currentIndex).getS_url())) {
                currentUrl = channelList.get(currentIndex).getS_url();
                player.getVideoControls().setStandradButtonVisiable(true);
                player.getVideoControls().setPlayIndex(0);
            } else if (!TextUtils.isEmpty(channelList.get(currentIndex).getH_url())) {
                player.getVideoControls().setHighButtonVisiable(true);
                currentUrl = channelList.get(currentIndex).getH_url();
                player.getVideoControls().setPlayIndex(1);
            } else if (!TextUtils.isEmpty(channelList.get(currentIndex).getC_url())) {
                player.getVideoControls().setSuperButtonVisiable(true);
                currentUrl = channelList.get(currentIndex).getC_url();
                player.getVideoControls().setPlayIndex(2);
            }
            player.getVideoControls().setTitle(channelList.get(currentIndex).getTitle());
            player.getVideoControls().setLockButtonVisiable(true);
            player.getVideoControls().setExpandButtonVisiable(true);
            player.getVideoControls().setHighButtonVisiable(!TextUtils.isEmpty(channelList.get(currentIndex).getH_url()));
            // The last argument is false here and true in the quality-button handlers; what it
            // changes is decided inside PlayUrlLoader.
            urlLoader.requestPlay(currentUrl, channelList.get(currentIndex).getTitle(), channelList.get(currentIndex).getServiceId(), false);
        }
    }

    /**
     * 点击全屏播放按钮，启动全屏播放页面
     */
    private void openFullscreenPlayer() {
        //启动Activity
        Intent intent = new Intent(SportMoreActivity.this, VideoFullscreenPlayerActivity.class);
        // isSopcast is set when any of the three URLs contains "m3u8". All three URLs are passed
        // regardless, empty ones included, along with the title and the service id as cid.
        if ((!TextUtils.isEmpty(channelList.get(currentIndex).getS_url()) && channelList.get(currentIndex).getS_url().contains("m3u8"))
                || (!TextUtils.isEmpty(channelList.get(currentIndex).getH_url()) && channelList.get(currentIndex).getH_url().contains("m3u8"))
                || (!TextUtils.isEmpty(channelList.get(currentIndex).getC_url()) && channelList.get(currentIndex).getC_url().contains("m3u8"))) {
            intent.putExtra("isSopcast", true);
        }
        intent.putExtra("sResUrl", channelList.get(currentIndex).getS_url());
        intent.putExtra("hResUrl", channelList.get(currentIndex).getH_url());
        intent.putExtra("cResUrl", channelList.get(currentIndex).getC_url());
        intent.putExtra("mProgramName", channelList.get(currentIndex).getTitle());
        intent.putExtra("cid", channelList.get(currentIndex).getServiceId());
        startActivity(intent);
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Only pauses; the player is kept until onDestroy releases it.
        if (player.isPlaying()) {
            player.pause();
        }
    }

    @Override
    protected void onDestroy() {
        // Pending requests are cancelled first, then the requester and loader references are
        // dropped and the player is released, with super.onDestroy running last.
        httpRequester.cancelRequests();
        httpRequester = null;
        urlLoader = null;
        player.release();
        player.destroyDrawingCache();
        player = null;
        super.onDestroy();
    }
}
