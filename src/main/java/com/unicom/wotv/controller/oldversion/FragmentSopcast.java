/*
 * Shows the live-TV home screen as a set of tiles and routes each tap to a channel list, the sport
 * screen or a topic detail page. onActivityCreated first builds the HTTP client, then wires the
 * tile listeners, then asks for the index data. When that data arrives, showIndexData stores it in
 * todayNoticeData and swaps in the server's tile images. The click handlers read todayNoticeData,
 * so the local-channel and "today" tiles only show an error toast until a non-null response has
 * been stored.
 */
package com.unicom.wotv.controller.oldversion;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.unicom.wotv.R;
import com.unicom.wotv.WOTVApplication;
import com.unicom.wotv.http.HttpRequester;
import com.unicom.wotv.http.callback.TodayNoticeCallback;
import com.unicom.wotv.base.WOTVBaseFragment;
import com.unicom.wotv.bean.VideoDetailsParams;
import com.unicom.wotv.bean.network.SportAuth;
import com.unicom.wotv.bean.network.TodayNoticeData;
import com.unicom.wotv.controller.CommonHWebViewActivity;
import com.unicom.wotv.controller.dialog.WebViewDialog;
import com.unicom.wotv.controller.main.VideoDetailsTeleplayPartActivityV3;
import com.unicom.wotv.controller.main.sopcast.SopcastPEActivity;
import com.unicom.wotv.controller.main.sopcast.SopcastTVListInfoActivityV2;
import com.unicom.wotv.controller.main.sport.SportActivity;
import com.unicom.wotv.utils.ImageLoader;
import com.unicom.wotv.utils.LogUtils;
import com.zhy.http.okhttp.callback.Callback;

import okhttp3.Call;
import okhttp3.Response;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

/**
 * The layout is inflated from the ContentView annotation, and the ViewInject fields below are
 * bound to views in that layout by id.
 */
@ContentView(R.layout.fragment_sopcast)
public class FragmentSopcast extends WOTVBaseFragment implements View.OnClickListener {
    @ViewInject(R.id.sopcast_all_nav_layout)
    private View allNavLayout;//全国频道布局
    @ViewInject(R.id.sopcast_all_nav_iv)
    private ImageView allNavIv;//全国按钮
    @ViewInject(R.id.sopcast_tv_nav_layout)
    private View tvNavLayout;//卫视布局
    @ViewInject(R.id.sopcast_tv_nav_iv)
    private ImageView tvNavIv;//卫视
    @ViewInject(R.id.sopcast_local_channel_nav_layout)
    private View localChannelNavLayout;//本地频道布局
    @ViewInject(R.id.sopcast_local_channel_nav_iv)
    private ImageView localChannelNavIv;//本地频道
    @ViewInject(R.id.sopcast_cctv_nav_layout)
    private View cctvNavLayout;//央视频道布局
    @ViewInject(R.id.sopcast_cctv_nav_iv)
    private ImageView cctvNavIv;//央视频道
    @ViewInject(R.id.sopcast_show_nav_layout)
    private View showNavLayout;//赛事布局
    @ViewInject(R.id.sopcast_show_nav_iv)
    private ImageView showNavIv;//赛事
    @ViewInject(R.id.sopcast_today_nav_iv)
    private ImageView todayNavIv;//今日看啥
    @ViewInject(R.id.sopcast_show_notice_tv)
    private TextView showNoticeTv;//赛事公告

    private final String TAG = FragmentSopcast.class.getSimpleName();

    private WebViewDialog navHelper;

    private HttpRequester requestClient;

    /**
     * Stays null until showIndexData gets a non-null response, and is never reset to null
     * afterwards; onClick and openSopcastPE check it before using it.
     */
    private TodayNoticeData todayNoticeData;//今日看啥


    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Must be created before requestIndex below, which sends its request through this client.
        requestClient = new HttpRequester(getActivity());

        // Listeners are live before the index response arrives, so taps in that window see a null
        // todayNoticeData and take the toast branches in onClick.
        setNavClickListeners();

        requestIndex();//请求首页数据 v1.1.4

    }

    /**
     * 设置6个图标点击事件
     */
    private void setNavClickListeners() {
        // Five tiles listen through their whole layout, and only the "today" tile listens on its
        // image, so the case ids in onClick are the layout ids plus sopcast_today_nav_iv.
        allNavLayout.setOnClickListener(this);
        localChannelNavLayout.setOnClickListener(this);
        cctvNavLayout.setOnClickListener(this);
        tvNavLayout.setOnClickListener(this);
        showNavLayout.setOnClickListener(this);
        todayNavIv.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Any other id falls through the switch and does nothing.
        switch (v.getId()) {
            case R.id.sopcast_all_nav_layout:
                // The three fixed tiles need no server data and open the list straight away with
                // the type codes 1, 2 and 3.
                openTvList(1, "全国");
                break;
            case R.id.sopcast_cctv_nav_layout:
                openTvList(2, "央视");
                break;
            case R.id.sopcast_tv_nav_layout:
                openTvList(3, "卫视");
                break;
            case R.id.sopcast_local_channel_nav_layout:
                // The local tile opens only when the data is loaded and showLocal is exactly "0";
                // a missing value or any other value gives the same error toast as missing data,
                // and the constant-first equals keeps a null showLocal from throwing.
                if (todayNoticeData != null) {
                    if ("0".equals(todayNoticeData.getShowLocal())) {//本地台展示 0：开启
                        openTvList(4, "本地台");
                    } else {
                        Toast.makeText(getActivity(), getString(R.string.request_data_error), Toast.LENGTH_SHORT).show();
                    }
                } else {
                    Toast.makeText(getActivity(), getString(R.string.request_data_error), Toast.LENGTH_SHORT).show();
                }

                break;
            case R.id.sopcast_show_nav_layout:
                startActivity(new Intent(getActivity(), SportActivity.class));
                break;
            case R.id.sopcast_today_nav_iv:
                if (todayNoticeData != null) {
                    // The detail screen gets its topic and column ids from the stored index
                    // response, under the extra key "params".
                    Intent detailIntent = new Intent(getActivity(), VideoDetailsTeleplayPartActivityV3.class);
                    VideoDetailsParams params = new VideoDetailsParams();
                    params.setTitle("今日看啥");
                    params.setContentId(todayNoticeData.getContentId());//专题ID
                    params.setColumnId(todayNoticeData.getColumnid());//栏目ID
                    detailIntent.putExtra("params", params);
                    getActivity().startActivity(detailIntent);
                } else {
                    // With no index data yet there are no ids to pass, so only a toast is shown.
                    Toast.makeText(getActivity(), "暂无专题活动", Toast.LENGTH_SHORT).show();
                }

                break;
        }
    }

    //校验体育PE接口 V1.1.3
    private void requestSportChannel() {
        try {
            String[] keys = new String[]{"mobile"};
            // The only request parameter is the signed-in user's mobile number, taken from the
            // application's user info.
            String[] values = new String[]{WOTVApplication.getInstance().getUserInfo().getMobile()};
            requestClient.request("http://api.example:8090/wovideo/1.1.3/checkSportChannel", keys, values, true, new Callback<SportAuth>() {
                @Override
                public SportAuth parseNetworkResponse(Response response) throws Exception {
                    // The body is read once as text and then handed to both the log and Gson.
                    String resoult = response.body().string();
                    LogUtils.log("HTTP", resoult);
                    Gson gson = new Gson();
                    SportAuth sportAuth = gson.fromJson(resoult, SportAuth.class);
                    return sportAuth;
                }

                @Override
                public void onError(Call call, Exception e) {
                    LogUtils.log(TAG, e.toString());
                }

                @Override
                public void onResponse(SportAuth response) {
                    if (response != null) {
                        // Status "0" opens the PE screen, "2" shows the server message and then
                        // opens its H5 page, "1" only shows the message, and any other status does
                        // nothing.
                        if (response.getStatus().equals("0")) {
                            //跳转PE界面
                            openSopcastPE(response);
                        } else if (response.getStatus().equals("2")) {
                            Toast.makeText(getActivity(), response.getMessage(), Toast.LENGTH_SHORT).show();
                            openH5Page(response.getH5Url());
                        } else if (response.getStatus().equals("1")) {
                            Toast.makeText(getActivity(), response.getMessage(), Toast.LENGTH_SHORT).show();
                        }
                    }

                }
            });
        } catch (Exception e) {
            LogUtils.log(TAG, e.toString());
        }
    }

    /**
     * 跳转体育PE页面
     */
    private void openSopcastPE(SportAuth sportAuth) {
        // Without loaded index data this returns without opening anything, even when the sport
        // check succeeded.
        if (todayNoticeData != null) {
            Intent intent = new Intent(getActivity(), SopcastPEActivity.class);
            intent.putExtra("data", sportAuth);
            startActivity(intent);
        }

    }

    //跳转H5
    private void openH5Page(String url) {
        Intent intent = new Intent(getActivity(), CommonHWebViewActivity.class);
        // The page address goes under the extra key "url" for the web view activity.
        intent.putExtra("url", url);
        getActivity().startActivity(intent);
    }

    /**
     * @param type 1：全国；2：央视；3：卫视；4：本地台
     */
    private void openTvList(int type, String title) {
        // For example, the CCTV tile calls this with 2 and "央视", so the list activity receives
        // name "央视" and type 2.
        Intent listIntent = new Intent(getActivity(), SopcastTVListInfoActivityV2.class);
        listIntent.putExtra("name", title);
        listIntent.putExtra("type", type);
        getActivity().startActivity(listIntent);
    }


    //请求首页数据 V1.1.4
    private void requestIndex() {
        String[] keys = new String[]{"mobile"};
        String[] values = new String[]{WOTVApplication.getInstance().getUserInfo().getMobile()};
        try {
            // TodayNoticeCallback delivers the parsed TodayNoticeData to onResponse, and on
            // failure onError is called instead.
            requestClient.request("http://api.example:8090/wovideo/1.1.4/initIndex", keys, values, true, new TodayNoticeCallback() {
                @Override
                public void onError(Call call, Exception e) {
                    LogUtils.log(TAG, e.toString());
                    // The callback can run after the fragment has left its activity, so the toast,
                    // which needs both a context and getString, is only shown while one is
                    // attached.
                    if (getActivity() != null) {
                        Toast.makeText(getActivity(), getString(R.string.request_data_error), Toast.LENGTH_SHORT).show();
                    }
                }

                @Override
                public void onResponse(TodayNoticeData response) {
                    showIndexData(response);
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * 显示首页数据
     */
    private void showIndexData(TodayNoticeData noticeData) {
        // A null result keeps any earlier data and the default tile images.
        if (noticeData == null) {
            return;
        }
        // Stored before the images load, so the click handlers can use it even if an image request
        // is slow or fails.
        todayNoticeData = noticeData;

        //央视频道图片
        if (!TextUtils.isEmpty(todayNoticeData.getCctvNavImgUrl())) {
            // Each tile is checked on its own: a null or empty URL keeps that tile's image from
            // the layout while the other tiles still update.
            ImageLoader.display(todayNoticeData.getCctvNavImgUrl(), cctvNavIv);
        }
        //全国按钮图片
        if (!TextUtils.isEmpty(todayNoticeData.getAllNavImgUrl())) {
            ImageLoader.display(todayNoticeData.getAllNavImgUrl(), allNavIv);
        }
        //卫视频道图片
        if (!TextUtils.isEmpty(todayNoticeData.getWsNavImgUrl())) {
            ImageLoader.display(todayNoticeData.getWsNavImgUrl(), tvNavIv);
        }
        //本地台
        if (!TextUtils.isEmpty(todayNoticeData.getLocalNavImgUrl())) {
            ImageLoader.display(todayNoticeData.getLocalNavImgUrl(), localChannelNavIv);
        }
        //赛事直播
        if (!TextUtils.isEmpty(todayNoticeData.getEventNoticeImgUrl())) {
            ImageLoader.display(todayNoticeData.getEventNoticeImgUrl(), showNavIv);
        }
        //今日看啥
        if (!TextUtils.isEmpty(todayNoticeData.getTodayNoticeImgUrl())) {
            // The "today" image view is also its own click target, so a new image here does not
            // change how that tile is tapped.
            ImageLoader.display(todayNoticeData.getTodayNoticeImgUrl(), todayNavIv);
        }
    }


}
