/*
 * Shows the details of one video and lets the user play it or jump to a related one. onCreate
 * builds four inflated sections into contentLayout, reads the title, contentId and columnid
 * extras, then asks loadVideoDetails for that contentId. Each response goes through
 * showVideoDetails, which overwrites the shared fields playUrl, format, contentName and contentId
 * and refills the recommend list and the horizontal watching list in place. Tapping an item in
 * either list calls loadVideoDetails again with that item's id, so the same screen is reused for
 * the new video. The play button reads the latest playUrl and format to pick a web page or the
 * fullscreen player, and saves a play record before starting it.
 */
package com.unicom.wotv.controller.main;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.bigkoo.alertview.OnItemClickListener;
import com.unicom.wotv.R;
import com.unicom.wotv.WOTVApplication;
import com.unicom.wotv.adapter.VideoHotAdapter;
import com.unicom.wotv.adapter.VideoDetailsRecommendAdapter;
import com.unicom.wotv.adapter.recyclerview.BaseAdapter;
import com.unicom.wotv.http.HttpRequester;
import com.unicom.wotv.http.callback.BaseBeanCallback;
import com.unicom.wotv.http.callback.VideoDetailsListCallback;
import com.unicom.wotv.base.WOTVBaseActivity;
import com.unicom.wotv.bean.network.BaseBean;
import com.unicom.wotv.bean.network.VideoDetailsDatas;
import com.unicom.wotv.bean.network.VideoDetailsRecommendItem;
import com.unicom.wotv.controller.CommonHWebViewActivity;
import com.unicom.wotv.utils.CrashHandler;
import com.unicom.wotv.utils.DeviceInfoUtils;
import com.unicom.wotv.utils.ImageLoader;
import com.unicom.wotv.view.ExpandableTextView;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.Request;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.activity_video_details)
public class VideoDetailsHotPartActivity extends WOTVBaseActivity implements View.OnClickListener {
    /**
     * Passed to HttpRequester as its tag and to CrashHandler when a play-record post throws.
     */
    private final String TAG = VideoDetailsHotPartActivity.class.getSimpleName();

    @ViewInject(R.id.video_details_title_tv)
    private TextView titleTv;

    @ViewInject(R.id.video_details_content_layout)
    private LinearLayout contentLayout;

    @ViewInject(R.id.video_details_recommend_listview)
    private ListView recommendListView;

    private TextView typeTv;
    private ImageView introExpandIv;
    private RecyclerView loveRecyclerView;
    private ImageView mediaPlayIv;
    private ImageView screenShotIv;
    private ExpandableTextView introTv;
    private TextView videoNameTv;
    private TextView playTypeTv;

    private VideoDetailsRecommendAdapter recommendAdapter;
    /**
     * Backing list of recommendAdapter; it is cleared and refilled in place so the adapter keeps
     * the same reference and notifyDataSetChanged shows the new rows.
     */
    private List<VideoDetailsRecommendItem> recommendItems;
    private VideoHotAdapter watchingAdapter;
    /**
     * Backing list of watchingAdapter, kept in place for the same reason as recommendItems.
     */
    private List<VideoDetailsRecommendItem> watchingItems;

    /**
     * Set by each details response and cleared on request error; onClick reads it, so it always
     * reflects the last completed request.
     */
    private String playUrl;
    private String format;
    private String contentName;
    private String contentId;
    /**
     * Read once from the intent and sent with every details request, including those started by
     * list taps, which keep the first column id.
     */
    private String columnId;

    private HttpRequester apiClient;

    private com.bigkoo.alertview.AlertView wifiDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // initData sets adapters on loveRecyclerView and recommendListView, so views must exist
        // first; setListeners needs watchingAdapter, so it runs last.
        initContentViews();
        initData();
        setListeners();
    }

    private void initContentViews() {

        // With a null parent the root's XML layout params are not applied; addView below gives
        // each section the container's default params.
        View playerView = LayoutInflater.from(this).inflate(R.layout.activity_video_details_item_palyer, null);
        mediaPlayIv = (ImageView) playerView.findViewById(R.id.video_details_media_play_iv);
        screenShotIv = (ImageView) playerView.findViewById(R.id.video_details_screen_shot_iv);

        View videoNameView = LayoutInflater.from(this).inflate(R.layout.activity_video_details_item_video_name, null);
        videoNameTv = (TextView) videoNameView.findViewById(R.id.activity_video_details_item_video_name_tv);
        playTypeTv = (TextView) videoNameView.findViewById(R.id.activity_video_details_item_video_play_type_tv);

        View introView = LayoutInflater.from(this).inflate(R.layout.activity_video_details_item_intro, null);
        introTv = (ExpandableTextView) introView.findViewById(R.id.vedio_detail_intro_expandable_textview);
        typeTv = (TextView) introView.findViewById(R.id.vedio_detail_type_textview);
        introExpandIv = (ImageView) introView.findViewById(R.id.vedio_detail_intro_expand_iv);

        View loveView = LayoutInflater.from(this).inflate(R.layout.activity_video_details_item_user_love_video_layout, null);
        loveRecyclerView = (RecyclerView) loveView.findViewById(R.id.id_recyclerview_horizontal);

        // The order of these addView calls is the vertical order of the sections on screen.
        contentLayout.addView(playerView);
        contentLayout.addView(videoNameView);
        contentLayout.addView(introView);
        contentLayout.addView(loveView);
    }

    private void initData() {
        // The activity's TAG is given as the constructor argument, so requests made here carry
        // this screen's name.
        apiClient = new HttpRequester<>(TAG);
        String title = getIntent().getStringExtra("title");
        contentId = getIntent().getStringExtra("contentId");
        columnId = getIntent().getStringExtra("columnid");
        if (!TextUtils.isEmpty(title)) {
            titleTv.setText(title);
        }
        // Without a contentId no request is made, playUrl stays null and the play button only
        // shows the URL error toast.
        if (!TextUtils.isEmpty(contentId)) {
            loadVideoDetails(contentId);
        }

        recommendItems = new ArrayList<VideoDetailsRecommendItem>();
        watchingItems = new ArrayList<VideoDetailsRecommendItem>();
        recommendAdapter = new VideoDetailsRecommendAdapter(this, recommendItems);
        recommendListView.setAdapter(recommendAdapter);

        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        // The watching list scrolls sideways, one row of items.
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        loveRecyclerView.setLayoutManager(layoutManager);
        watchingAdapter = new VideoHotAdapter(this, watchingItems);
        loveRecyclerView.setAdapter(watchingAdapter);
    }

    private void setListeners() {
        mediaPlayIv.setOnClickListener(this);
        recommendListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The tapped item's image is shown at once; showVideoDetails replaces it later
                // only if the response has a non-empty screenshot.
                if (!TextUtils.isEmpty(recommendItems.get(position).getImgUrl())) {
                    ImageLoader.displayImage(recommendItems.get(position).getImgUrl(), screenShotIv);
                }
                if (!TextUtils.isEmpty(recommendItems.get(position).getContentId())) {
                    // Reloads the whole screen for the tapped item; playUrl keeps its old value
                    // until the new response or an error arrives.
                    loadVideoDetails(recommendItems.get(position).getContentId());
                }
            }
        });

        watchingAdapter.setOnItemClickListener(new BaseAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                if (!TextUtils.isEmpty(watchingItems.get(position).getImgUrl())) {
                    ImageLoader.displayImage(watchingItems.get(position).getImgUrl(), screenShotIv);
                }
                if (!TextUtils.isEmpty(watchingItems.get(position).getContentId())) {
                    loadVideoDetails(watchingItems.get(position).getContentId());
                }
            }
        });

        introExpandIv.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The expand icon only toggles the intro text between collapsed and expanded.
                introTv.toggle();
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.video_details_back_iv:
                finish();
                break;
            case R.id.video_details_media_play_iv:
                // Empty covers no response yet, an earlier failed request, or a response with no
                // URL.
                if (!TextUtils.isEmpty(playUrl)) {
                    Intent videoPlayerIntent;
                    // Any occurrence of "html" decides: a URL like page.html opens the web view
                    // even when format is null, and a format containing "html" does so regardless
                    // of the URL.
                    if ((format != null && format.contains("html")) || playUrl.contains("html")) {
                        videoPlayerIntent = new Intent(this, CommonHWebViewActivity.class);
                        videoPlayerIntent.putExtra("url", playUrl);
                    } else {
                        videoPlayerIntent = new Intent(this, VideoFullscreenPlayerActivity.class);
                        // The same URL is passed under both resolution keys, so the player gets
                        // one source either way.
                        videoPlayerIntent.putExtra("mProgramName", contentName);
                        videoPlayerIntent.putExtra("hResUrl", playUrl);
                        videoPlayerIntent.putExtra("resUrl", playUrl);
                    }
                    // Uses the contentId from the last response, which after a list tap is the
                    // tapped video, not the one from the intent.
                    savePlayRecord(contentId);
                    startActivity(videoPlayerIntent);
                } else {
                    Toast.makeText(this, getString(R.string.video_play_url_error), Toast.LENGTH_SHORT).show();
                }
                break;

            default:
                break;
        }
    }

    private void loadVideoDetails(String id) {
        // Names and values are parallel arrays matched by index, so both must keep the same order
        // and length.
        final String[] p_params = {"mobile", "contentId", "columnid"};
        final String[] p_params_v = {WOTVApplication.getInstance().getUserInfo().getMobile(), id, columnId};
        try {
            apiClient.postSignedParams("http://tv.example:8090/video/1.1.2/hotVideoContentViewServlet", p_params, p_params_v, true, new VideoDetailsListCallback() {
                @Override
                public void onResponse(Object response) {
                    // The callback hands back an Object, cast here to the details type the
                    // callback parses.
                    showDetails((VideoDetailsDatas) response);
                }

                @Override
                public void onError(Call request, Exception e) {
                    // A failed request clears the play URL, so play shows the URL error toast
                    // instead of starting the previous video.
                    e.printStackTrace();
                    playUrl = null;
                    format = null;
                }

                // showVideoDetails declares Exception, so it is wrapped here; a failure mid-way is
                // only printed and leaves whatever fields were already updated.
                public void showDetails(VideoDetailsDatas datas) {
                    try {
                        showVideoDetails(datas);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
        } catch (Exception e) {
            // Exceptions thrown while posting are printed and the screen keeps its previous data.
            e.printStackTrace();
        }
    }

    private void showVideoDetails(VideoDetailsDatas videoDetailsDatas) throws Exception {
        // A null response changes nothing on screen or in the shared fields.
        if (videoDetailsDatas != null) {
            // Overwritten so later play records refer to the video now shown.
            contentId = videoDetailsDatas.getContentId();
            if (!TextUtils.isEmpty(videoDetailsDatas.getScreenshot())) {
                ImageLoader.displayImage(videoDetailsDatas.getScreenshot(), screenShotIv);
            }
            playUrl = videoDetailsDatas.getPlayUrl();
            format = videoDetailsDatas.getFormat();
            contentName = videoDetailsDatas.getContentName();
            introTv.setText("简介:" + videoDetailsDatas.getDescription());
            typeTv.setText("类型:" + videoDetailsDatas.getTypeName());
            videoNameTv.setText(contentName);

            // Lists are only replaced when the response carries a non-empty array; a missing or
            // empty array leaves the previous items visible.
            if (videoDetailsDatas.getVideoDetailsRecommendItems() != null && videoDetailsDatas.getVideoDetailsRecommendItems().length > 0) {
                recommendItems.clear();
                // Copies each array element into the existing list rather than swapping the list,
                // which the adapter holds by reference.
                for (int i = 0; i < videoDetailsDatas.getVideoDetailsRecommendItems().length; i++) {
                    recommendItems.add(videoDetailsDatas.getVideoDetailsRecommendItems()[i]);
                }
                recommendAdapter.notifyDataSetChanged();
            }

            // Same rule as the recommend list: only a non-empty array replaces the watching items.
            if (videoDetailsDatas.getVideoDetailsWatchingListItems() != null && videoDetailsDatas.getVideoDetailsWatchingListItems().length > 0) {
                watchingItems.clear();
                for (int i = 0; i < videoDetailsDatas.getVideoDetailsWatchingListItems().length; i++) {
                    watchingItems.add(videoDetailsDatas.getVideoDetailsWatchingListItems()[i]);
                }
                watchingAdapter.notifyDataSetChanged();
            }
        }
    }

    private void checkWifiAndWarn() {
        // Nothing happens on Wi-Fi; only on a non-Wi-Fi connection is the dialog shown.
        if (!DeviceInfoUtils.isWifiConnected(getApplicationContext())) {
            if (wifiDialog == null) {
                // Built lazily on the first warning and reused afterwards, so its click handler is
                // registered once.
                wifiDialog = new com.bigkoo.alertview.AlertView("温馨提示", "当前正在使用手机网络，建议开启WIFI",
                        "取消", new String[]{"开启"}, null, this,
                        com.bigkoo.alertview.AlertView.Style.Alert, new OnItemClickListener() {

                    @Override
                    public void onItemClick(Object which, int position) {
                        // -1: cancel pressed, otherwise open the Wi-Fi settings
                        if (position == -1) {
                            if (wifiDialog.isShowing()) {
                                wifiDialog.dismiss();
                            }
                        } else {
                            // Opens the system Wi-Fi settings screen through its intent action;
                            // the dialog is not dismissed in this branch.
                            Intent intent = new Intent("android.settings.WIFI_SETTINGS");
                            startActivity(intent);
                        }
                    }
                });
            }
            // Guards against showing the same dialog twice when the check runs again while it is
            // open.
            if (!wifiDialog.isShowing()) {
                wifiDialog.show();
            }
        }
    }

    private void savePlayRecord(String contentId) {
        // Both a logged-in user id and a content id are required; otherwise no record is sent.
        if (!TextUtils.isEmpty(WOTVApplication.getInstance().getUserInfo().getUserId()) && !TextUtils.isEmpty(contentId)) {
            final String[] params = {"userId", "videoType", "contentId"};
            final String[] params_v = {WOTVApplication.getInstance().getUserInfo().getUserId(), "8", contentId};
            try {
                // The response and any error are handed to empty handlers, so the play starts
                // whether or not the record is saved.
                apiClient.postSignedParams("http://tv.example:8090/video/1.1.3/savePlayRecords", params, params_v, true, new BaseBeanCallback() {
                    @Override
                    public void onBefore(Request request) {
                        super.onBefore(request);
                    }

                    @Override
                    public void onResponse(Object response) {
                        handleResult((BaseBean) response);
                    }

                    @Override
                    public void onError(Call request, Exception e) {

                    }

                    public void handleResult(BaseBean baseBean) {
                    }
                });
            } catch (Exception e) {
                // Posting errors are recorded through CrashHandler under this screen's TAG instead
                // of being printed.
                CrashHandler.getInstance().recordException(TAG, e);
            }
        }
    }

    /**
     * Public with a single View parameter, the signature an XML android:onClick attribute needs;
     * it just closes the screen.
     */
    public void pageBack(View view){
        finish();
    }
}
