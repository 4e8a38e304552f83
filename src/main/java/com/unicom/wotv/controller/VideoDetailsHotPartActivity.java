/*
 * Shows the details of one video from the hot section. It reads a title and a content id from the
 * launching Intent, posts the id with the user's phone number to a remote servlet, and fills the
 * screenshot, name, intro, type and two lists from the reply. Separately inflated sections are
 * stacked in one content layout. The two lists share their backing lists with their adapters, and
 * each reply refills them in place. Tapping a list item loads that item's details into the same
 * screen, replacing the play state. The play button opens either a web view or the native player,
 * and first saves a play record.
 */
package com.unicom.wotv.controller;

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

import com.bigkoo.alertview.AlertView;
import com.bigkoo.alertview.OnItemClickListener;
import com.unicom.wotv.R;
import com.unicom.wotv.WOTVApplication;
import com.unicom.wotv.adapter.VideoHorizontalListHotPartAdapter;
import com.unicom.wotv.adapter.VideoVerticalListHotPartAdapter;
import com.unicom.wotv.adapter.recyclerview.BaseAdapter;
import com.unicom.wotv.base.WOTVBaseActivity;
import com.unicom.wotv.bean.network.DefaultBackData;
import com.unicom.wotv.bean.network.VideoDetailsDatas;
import com.unicom.wotv.bean.network.VideoDetailsRecommendItem;
import com.unicom.wotv.network.HttpUtils;
import com.unicom.wotv.network.callback.DefaultCallback;
import com.unicom.wotv.network.callback.VideoDetailsDatasCallback;
import com.unicom.wotv.utils.CrashHandler;
import com.unicom.wotv.utils.ImageUtils;
import com.unicom.wotv.utils.Util;
import com.unicom.wotv.view.ExpandableTextView;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.activity_video_details)
public class VideoDetailsHotPartActivity extends WOTVBaseActivity implements View.OnClickListener {
    private final String TAG = VideoDetailsHotPartActivity.class.getSimpleName();

    @ViewInject(R.id.video_details_content_layout)
    private LinearLayout mContentRootLayout;

    @ViewInject(R.id.video_details_recommend_listview)
    private ListView mRecommendListView;

    @ViewInject(R.id.video_details_title_tv)
    private TextView mTitleView;

    /**
     * Set from each detail reply, and also straight away from a tapped list item's image before
     * that item's details arrive.
     */
    private ImageView mScreenshotView;//用于和详情页的播放按钮和截图关联起来
    private ImageView mPlayView;
    private RecyclerView mUserLoveView;
    private TextView mVideoNameView;
    private TextView mPlayTypeView;
    private TextView mVideoTypeView;
    private ExpandableTextView mIntroView;
    private ImageView mExpandIv;

    /**
     * Each list is passed by reference to its adapter in initDatas, so it must be cleared and
     * refilled in place, never reassigned, or the adapter keeps showing the old list.
     */
    private List<VideoDetailsRecommendItem> mRecommendDatas;//存储相关推荐数据
    private List<VideoDetailsRecommendItem> mUserLoveDatas;//存储可能喜欢数据
    private VideoVerticalListHotPartAdapter mRecommendAdapter;
    private VideoHorizontalListHotPartAdapter mUserLoveViewAdapter;

    private HttpUtils httpUtils;

    private AlertView mWifiTipsDialog;//WIFI录提示

    /**
     * Starts as the Intent value but is overwritten by every successful reply, so savePlayRecord
     * records whichever video was loaded last.
     */
    private String mContentId;//由Intent传入
    /**
     * mPlayUrl and mFormat are set together by each reply and nulled together on a failed request,
     * which makes the play button show the error toast instead of replaying the previous video.
     */
    private String mPlayUrl;
    private String mFormat;
    private String mVideoName;


    /**
     * The order matters: initDatas binds adapters to views created in initView, and
     * registerListener needs mUserLoveViewAdapter, which initDatas creates.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initView();
        initDatas();
        registerListener();

    }
    //初始化控件
    private void initView() {
        // Each section is inflated with no parent, so it gets default LinearLayout params when it
        // is added to the content layout below.
        View playerRoot = LayoutInflater.from(this).inflate(R.layout.activity_video_details_item_palyer,null);
        mPlayView = (ImageView) playerRoot.findViewById(R.id.video_details_media_play_iv);
        mScreenshotView = (ImageView) playerRoot.findViewById(R.id.video_details_screen_shot_iv);

        View nameRoot = LayoutInflater.from(this).inflate(R.layout.activity_video_details_item_video_name, null);
        mVideoNameView = (TextView) nameRoot.findViewById(R.id.activity_video_details_item_video_name_tv);
        mPlayTypeView = (TextView) nameRoot.findViewById(R.id.activity_video_details_item_video_play_type_tv);

        View introRoot = LayoutInflater.from(this).inflate(R.layout.activity_video_details_item_intro, null);
        mIntroView = (ExpandableTextView) introRoot.findViewById(R.id.vedio_detail_intro_expandable_textview);
        mVideoTypeView = (TextView) introRoot.findViewById(R.id.vedio_detail_type_textview);
        mExpandIv = (ImageView) introRoot.findViewById(R.id.vedio_detail_intro_expand_iv);

        View userLoveRoot = LayoutInflater.from(this).inflate(R.layout.activity_video_details_item_user_love_video, null);
        mUserLoveView = (RecyclerView) userLoveRoot.findViewById(R.id.id_recyclerview_horizontal);

        // The order of these calls is the top-to-bottom order of the sections on screen.
        mContentRootLayout.addView(playerRoot);
        mContentRootLayout.addView(nameRoot);
        mContentRootLayout.addView(introRoot);
        mContentRootLayout.addView(userLoveRoot);
    }

    //初始化数据
    private void initDatas() {
        httpUtils = new HttpUtils(this);

        // A missing or empty title leaves the title view with its layout text.
        String contentName = getIntent().getStringExtra("title");
        mContentId = getIntent().getStringExtra("contentId");

        if (!TextUtils.isEmpty(contentName)) {
            mTitleView.setText(contentName);
        }

        // Without a content id no request is made and the details stay blank.
        if (!TextUtils.isEmpty(mContentId)) {
            getDetailsFromRemote(mContentId);
        }

        // Both lists start empty and are filled only by a detail reply.
        mRecommendDatas = new ArrayList<>();
        mUserLoveDatas = new ArrayList<>();
        mRecommendAdapter = new VideoVerticalListHotPartAdapter(this, mRecommendDatas);
        mRecommendListView.setAdapter(mRecommendAdapter);

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        mUserLoveView.setLayoutManager(linearLayoutManager);
        mUserLoveViewAdapter = new VideoHorizontalListHotPartAdapter(this, mUserLoveDatas);
        mUserLoveView.setAdapter(mUserLoveViewAdapter);

    }

    //注册监听器
    private void registerListener() {
        mPlayView.setOnClickListener(this);
        //相关推荐listview点击监听
        mRecommendListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The position indexes mRecommendDatas directly. The screenshot changes at once,
                // and an item with an empty id changes only the image, with no new details.
                if (!TextUtils.isEmpty(mRecommendDatas.get(position).getImgUrl())) {
                    ImageUtils.loadImageView(mRecommendDatas.get(position).getImgUrl(), mScreenshotView);
                }
                if (!TextUtils.isEmpty(mRecommendDatas.get(position).getContentId())) {
                    getDetailsFromRemote(mRecommendDatas.get(position).getContentId());
                }
            }
        });

        //可能喜欢列表点击事件
        mUserLoveViewAdapter.setOnItemClickListener(new BaseAdapter.OnItemClickListener() {

            @Override
            public void onItemClick(View view, int position) {
                // Same flow as the recommend list, using the horizontal list's items.
                if (!TextUtils.isEmpty(mUserLoveDatas.get(position).getImgUrl())) {
                    ImageUtils.loadImageView(mUserLoveDatas.get(position).getImgUrl(), mScreenshotView);
                }
                if (!TextUtils.isEmpty(mUserLoveDatas.get(position).getContentId())) {
                    getDetailsFromRemote(mUserLoveDatas.get(position).getContentId());
                }
            }
        });

        //简介展开按钮点击事件
        mExpandIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The arrow image only toggles the expandable intro; the text itself comes from
                // each reply.
                mIntroView.toggle();
            }
        });

    }

    @Override
    public void onClick(View v) {
        // Only the play button is registered with this listener in registerListener.
        switch (v.getId()) {
            case R.id.video_details_back_iv://竖屏播放区域返回按钮
                finish();
                break;
            case R.id.video_details_media_play_iv://竖屏播放区域播放按钮
                if (!TextUtils.isEmpty(mPlayUrl)) {
                    Intent intent = null;
                    // A format containing "html" or a URL containing "html" opens the web page.
                    // For example, format "html" with any URL goes to CommonWebViewActivity, while
                    // a null format with a URL lacking "html" goes to the player. mFormat needs
                    // the null check; mPlayUrl is already known to be non-empty here.
                    if ((mFormat != null && mFormat.contains("html")) || mPlayUrl.contains("html")) {//在线观看
                        intent = new Intent(this, CommonWebViewActivity.class);
                        intent.putExtra("url", mPlayUrl);
                    } else {
                        intent = new Intent(this, VideoHorizonPlayerActivity.class);
                        // The player receives the same URL under both resource keys.
                        intent.putExtra("mProgramName", mVideoName);
                        intent.putExtra("hResUrl", mPlayUrl);
                        intent.putExtra("resUrl", mPlayUrl);
                    }
                    // The record is posted before the next screen starts, using the id from the
                    // latest reply.
                    savePlayRecord(mContentId);
                    startActivity(intent);
                } else {
                    Toast.makeText(this, getString(R.string.video_play_url_error), Toast.LENGTH_SHORT).show();
                }
                break;
        }
    }

    //热点模块详情页
    private void getDetailsFromRemote(String contentId) {
        // The request sends the logged-in user's phone number together with the content id to look
        // up.
        String url = "http://203.0.113.10:8090/wovideo/1.1.2/hotVideoContentViewServlet";
        String[] paramsKyes = {"mobile", "contentId"};
        String mobile = WOTVApplication.getInstance().getUserInfo().getUserPhone();
        String[] paramsValues = {mobile, contentId};
        try {
            httpUtils.post(url, paramsKyes, paramsValues, true, new VideoDetailsDatasCallback() {
                @Override
                public void onError(Call call, Exception e) {
                    // Only the play state is cleared. Name, intro, screenshot and lists keep
                    // showing the previous video.
                    mPlayUrl = null;
                    mFormat = null;
                }

                @Override
                public void onResponse(VideoDetailsDatas response) {
                    if (response != null) {
                        // The id from the reply replaces the requested one, so later play records
                        // use what the server returned.
                        mContentId = response.getContentId();
                        if (!TextUtils.isEmpty(response.getScreenshot())) {
                            ImageUtils.loadImageView(response.getScreenshot(), mScreenshotView);
                        }

                        mPlayUrl = response.getPlayUrl();
                        mFormat = response.getFormat();
                        mVideoName = response.getContentName();
                        // Both text views get a fixed label prefix before the server value; a null
                        // value is appended as text.
                        mIntroView.setText("简介:"+response.getDescription());
                        mVideoTypeView.setText("类型:"+response.getTypeName());
                        mVideoNameView.setText(mVideoName);

                        // The list is replaced only when the reply has a non-empty array. A
                        // missing or empty array leaves the previous items on screen, so a new
                        // video may show an older video's recommendations.
                        if (response.getVideoDetailsRecommendItems() != null && response.getVideoDetailsRecommendItems().length > 0) {
                            mRecommendDatas.clear();
                            for (int i = 0; i < response.getVideoDetailsRecommendItems().length; i++) {
                                mRecommendDatas.add(response.getVideoDetailsRecommendItems()[i]);
                            }
                            mRecommendAdapter.notifyDataSetChanged();
                        }
                        // Same rule for the horizontal list: an empty reply keeps the old items.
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
            // Only exceptions thrown while issuing the request land here; network failures arrive
            // in onError.
            e.printStackTrace();
        }
    }

    /**
     * Acts only on mobile data. The dialog is built once and reused, and show is skipped while it
     * is already visible.
     */
    private void startWIFI() {
        boolean isUsingWifi = Util.isUsingWifi(getApplicationContext());
        if (!isUsingWifi) {
            if (mWifiTipsDialog == null) {
                mWifiTipsDialog = new AlertView("温馨提示", "当前正在使用手机网络，建议开启WIFI", "取消", new String[]{"开启"}, null, this, AlertView.Style.Alert, new OnItemClickListener() {

                    @Override
                    public void onItemClick(Object o, int position) {
                        // The code treats -1 as the cancel button, which just closes the dialog.
                        // Any other position, here only "开启", opens the system Wi-Fi settings.
                        if (position == -1) {
                            if (mWifiTipsDialog.isShowing()) {
                                mWifiTipsDialog.dismiss();
                            }
                        } else {
                            Intent intent = new Intent(android.provider.Settings.ACTION_WIFI_SETTINGS);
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
     * A public method taking a View is the signature android:onClick in a layout requires.
     */
    public void pageBack(View view) {
        finish();
    }

    /**
     * Posts a play record only when the user has a login id and the content id is non-empty. Both
     * the reply and any error are ignored, and exceptions thrown while posting go to the crash log
     * under this class's tag.
     */
    private void savePlayRecord(String contentId) {
        if (!TextUtils.isEmpty(WOTVApplication.getInstance().getUserInfo().getLoginId()) && !TextUtils.isEmpty(contentId)) {
            String url = "http://203.0.113.10:8090/wovideo/1.1.2/savePlayRecords";
            try {
                String[] paramsKeys = {"userId", "videoType", "contentId"};//videoType 03: 热点
                String loginId = WOTVApplication.getInstance().getUserInfo().getLoginId();
                String[] paramsValues = {loginId, "03",contentId};

                httpUtils.post(url, paramsKeys, paramsValues, true, new DefaultCallback() {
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
}
