/*
 * Shows a sports screen with a background image and three fixed channel buttons, driven by the
 * SportAuth object passed in the intent extra "data". On creation, each channel gets its own
 * background request. The sources it parses fill in that channel's standard, high and ultra
 * definition URLs. The buttons play the first, second or third channel through playChannel, which
 * hands the base URL and whatever definition URLs are set at that moment to the fullscreen player.
 */
package com.unicom.wotv.controller.main.sopcast;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.unicom.wotv.R;
import com.unicom.wotv.http.callback.VideoSourceCallback;
import com.unicom.wotv.http.HttpRequester;
import com.unicom.wotv.base.WOTVBaseActivity;
import com.unicom.wotv.bean.network.SopcastChannelHuaWei;
import com.unicom.wotv.bean.network.SportAuth;
import com.unicom.wotv.bean.network.VideoSourceInfo;
import com.unicom.wotv.controller.main.VideoFullscreenPlayerActivity;
import com.unicom.wotv.utils.CrashHandler;
import com.unicom.wotv.utils.ImageLoader;
import com.unicom.wotv.utils.StorageUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

/**
 * 体育频道选择
 */
@ContentView(R.layout.activity_sopcast_pe)
public class SopcastPEActivity extends WOTVBaseActivity {
    private final String tag = SopcastPEActivity.class.getSimpleName();
    @ViewInject(R.id.common_top_bar_title_tv)
    private TextView titleText;
    private HttpRequester httpRequest;
    private String channelImgUrl;
    private ImageView bgImage;
    private ArrayList<SopcastChannelHuaWei> channels = new ArrayList<>();
    private SportAuth sportAuth = new SportAuth();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        httpRequest = new HttpRequester(this);
        // The extra must be present, since its image URL and channel list are read right after;
        // that list replaces the empty one set at declaration.
        sportAuth = (SportAuth) getIntent().getSerializableExtra("data");
        channelImgUrl = sportAuth.getSportChannelImg();
        channels = sportAuth.getData();
        // Each channel is resolved in its own try, so a failure for one is recorded and the loop
        // moves on to the rest.
        for (int i = 0; i < channels.size(); i++) {
            try {
                resolveSources(channels.get(i));
            } catch (Exception e) {
                CrashHandler.getInstance().recordException(tag,e);
            }
        }
        initView();
    }

    /**
     * 初始化视图
     */
    private void initView() {
        titleText.setText("体  育");
        bgImage = (ImageView) findViewById(R.id.pe_bg);
        if (!TextUtils.isEmpty(channelImgUrl)) {
            ImageLoader.displayImage(channelImgUrl, bgImage);
        }
    }

    /**
     * 解析频道各清晰度的播放地址
     */
    private void resolveSources(final SopcastChannelHuaWei channel) throws Exception {
        String destFileDir = StorageUtils.getOrCreateDir("file");
        // The current time in milliseconds plus a random UUID names the download file, so each
        // channel's request gets its own file name.
        String destFileName = "" + System.currentTimeMillis() + "_" + UUID.randomUUID();
        // A new requester is made for each channel instead of using the httpRequest field.
        HttpRequester httpRequester = new HttpRequester(tag);
        httpRequester.post(channel.getVideoUrl(), new VideoSourceCallback(channel.getVideoUrl(), channel.getChannelName(), destFileDir, destFileName) {
            @Override
            public void onSourcesParsed(List<VideoSourceInfo> resources) {
                // Maps each source by its definition label: the standard, high and ultra labels
                // set the S, H and C URLs. Other labels are skipped, and a repeated label keeps
                // the last URL.
                for (int i = 0; i < resources.size(); i++) {
                    switch (resources.get(i).getVideoDefinition()) {
                        case "标清":
                            channel.setS_resUrl(resources.get(i).getVideoUrl());
                            break;
                        case "高清":
                            channel.setH_resUrl(resources.get(i).getVideoUrl());
                            break;
                        case "超清":
                            channel.setC_resUrl(resources.get(i).getVideoUrl());
                            break;
                    }
                }
            }

            // Download progress is not shown.
            @Override
            public void inProgress(float progress, long total) {
            }
        });

    }

    /**
     * 播放CCTV5+
     */
    @Event(R.id.cctv5jia)
    private void cctv5Jia(View v) {
        // All three buttons require at least three channels, so with only two channels none of
        // them plays, even though indexes 0 and 1 exist.
        if (channels.size() >= 3) {
            playChannel(channels.get(0));
        }
    }

    /**
     * 播放CCTV5
     */
    @Event(R.id.cctv5)
    private void cctv5(View v) {
        if (channels.size() >= 3) {
            playChannel(channels.get(1));
        }
    }

    /**
     * 播放CCTV1
     */
    @Event(R.id.cctv1)
    private void cctv1(View v) {
        if (channels.size() >= 3) {
            playChannel(channels.get(2));
        }
    }

    /**
     * 播放频道
     */
    private void playChannel(SopcastChannelHuaWei channel) {
        // A channel with no base video URL is skipped. The definition URLs are set by asynchronous
        // callbacks, so a click before a channel's request finishes sends whatever those fields
        // held at that time.
        if (!TextUtils.isEmpty(channel.getVideoUrl())) {
            Intent intent = new Intent(SopcastPEActivity.this, VideoFullscreenPlayerActivity.class);
            intent.putExtra("resUrl", channel.getVideoUrl());
            intent.putExtra("isSopcast", true);
            intent.putExtra("sResUrl",channel.getS_resUrl());
            intent.putExtra("hResUrl",channel.getH_resUrl());
            intent.putExtra("cResUrl",channel.getC_resUrl());
            intent.putExtra("mProgramName", channel.getChannelName());
            intent.putExtra("cid", channel.getId());
            startActivity(intent);
        }
    }

    public void pageBack(View v) {
        finish();
    }

}
