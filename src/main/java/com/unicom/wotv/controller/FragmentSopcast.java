/*
 * Shows the live-TV entry screen: five tiles, and one heading that shows the "today" notice. On
 * creation it wires the tiles to onClick and posts one request for the notice, whose callback sets
 * the heading text, the tile image and the stored notice data. Three tiles open a channel list
 * with a type code and a name, one opens the sports activity, and the "today" tile opens a details
 * page only once a notice with a content id has arrived. A sizing helper derives tile sizes from
 * the screen and writes shared sizes into Constants.
 */
package com.unicom.wotv.controller;

import com.unicom.wotv.controller.main.sopcast.SopcastPEActivity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.tencent.smtt.sdk.TbsVideo;
import com.unicom.wotv.R;
import com.unicom.wotv.base.WOTVBaseFragment;
import com.unicom.wotv.bean.network.TodayNoticeData;
import com.unicom.wotv.network.HttpUtils;
import com.unicom.wotv.network.callback.TodayNoticeCallback;
import com.unicom.wotv.utils.Constants;
import com.unicom.wotv.utils.DensityUtils;
import com.unicom.wotv.utils.ImageUtils;
import com.unicom.wotv.utils.ScreenUtils;

import okhttp3.Call;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

// 直播 Fragment
@ContentView(R.layout.fragment_sopcast)
public class FragmentSopcast extends WOTVBaseFragment implements View.OnClickListener {
    // 切换视图时候隐藏显示
    private boolean hidden;
    private final String TAG = FragmentSopcast.class.getSimpleName();
    // 显示今日看啥的标题
    @ViewInject(R.id.sopcast_show_notice_tv)
    private TextView mTitleView;

    // item：“全国”
    @ViewInject(R.id.sopcast_all_nav_layout)
    private View mNavItemAllView;
    // item：“央视”
    @ViewInject(R.id.sopcast_cctv_nav_layout)
    private View mNavItemCCTVView;
    // item：“卫视”
    @ViewInject(R.id.sopcast_tv_nav_layout)
    private View mNavItemTvView;
    /**
     * The "today" tile; its clicks are ignored until a notice with a non-empty content id has
     * loaded.
     */
    @ViewInject(R.id.sopcast_show_nav_layout)
    private View mNavItemShowView;
    // item：“体育赛事”
    @ViewInject(R.id.sopcast_game_nav_layout)
    private View mNavItemGameView;


    // item：“全国”
    @ViewInject(R.id.sopcast_all_nav_layout)
    private View mNavItemAllLayout;
    /**
     * Injected from the same id as mNavItemGameView, so both fields refer to one view; this one is
     * used for resizing.
     */
    @ViewInject(R.id.sopcast_game_nav_layout)
    private View mNavItemGameLayout;
    // item：“今日看啥”栏目图片
    @ViewInject(R.id.sopcast_show_nav_iv)
    private ImageView mNavItemShowIv;
    // 今日看啥栏目
    private TodayNoticeData mTodayNoticeData;

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Listeners are attached before the notice request, so the tiles respond even if the
        // request fails.
        initView();
        getTodayNoticeFromRemote();

    }

    private void initView() {
        mNavItemAllView.setOnClickListener(this);
        mNavItemGameView.setOnClickListener(this);
        mNavItemCCTVView.setOnClickListener(this);
        mNavItemTvView.setOnClickListener(this);
        mNavItemShowView.setOnClickListener(this);
    }

    /**
     * Worked example: screen height 1080 and dp2px(40) = 120 give fragmentHeight 960, an "all"
     * tile of 436 x 960 (integer 960*5/11), a sports tile of 480 x 480 and BASE_SIZE_HEIGHT 480.
     */
    private void initResetViewSize() {
        LinearLayout.LayoutParams mNavItemAllLayoutParams = (LinearLayout.LayoutParams) mNavItemAllLayout.getLayoutParams();
        LinearLayout.LayoutParams mNavItemGameLayoutParams = (LinearLayout.LayoutParams) mNavItemGameLayout.getLayoutParams();
        // Fragment 的实际高度 = 屏幕高度 - dp2px(40)
        int fragmentHeight = ScreenUtils.getScreenHeight(getActivity()) - DensityUtils.dp2px(getActivity(), 40.0F);

        // 重新定义item：“全国”的宽高
        mNavItemAllLayoutParams.height = fragmentHeight;
        mNavItemAllLayoutParams.width = fragmentHeight * 5 / 11;
        mNavItemAllLayout.setLayoutParams(mNavItemAllLayoutParams);

        // 重新定义item：“体育赛事list”的宽高
        mNavItemGameLayoutParams.height = fragmentHeight / 2;
        mNavItemGameLayoutParams.width = fragmentHeight / 2;
        mNavItemGameLayout.setLayoutParams(mNavItemGameLayoutParams);

        // These sizes go into static fields of Constants, so they outlive this fragment and are
        // visible to any code reading them.
        Constants.BASE_SIZE_HEIGHT = fragmentHeight / 2;
        Constants.BASE_SIZE_GAP = DensityUtils.dp2px(getActivity(), 1.0F);
        // 小tab item 的宽 = ((屏幕宽 - item：“全国”的宽 - 间隙) / 2 - 间隙) / 2
        Constants.BASE_SIZE_WIDTH = ((ScreenUtils.getScreenWidth(getActivity()) - mNavItemAllLayoutParams.width - Constants.BASE_SIZE_GAP) / 2 - Constants.BASE_SIZE_GAP) / 2;
    }

    @Override
    public void onClick(View v) {
        // The channel tiles pass type codes 1, 3 and 2 with their display names to skipToTVPage.
        switch (v.getId()) {
            case R.id.sopcast_all_nav_layout:
                // 全国
                skipToTVPage(1, "全国");
                break;
            case R.id.sopcast_cctv_nav_layout:
                // 央视
                skipToTVPage(3, "央视");
                break;
            case R.id.sopcast_tv_nav_layout:
                // 卫视
                skipToTVPage(2, "卫视");
                break;
            case R.id.sopcast_game_nav_layout:
                // 体育赛事
                Intent peIntent = new Intent(getActivity(), SopcastPEActivity.class);
                getActivity().startActivity(peIntent);
                break;
            case R.id.sopcast_show_nav_layout:
                // 今日看啥
                if (mTodayNoticeData != null && !TextUtils.isEmpty(mTodayNoticeData.getContentId())) {
                    Intent intent = new Intent(getActivity(), VideoDetailsMoviePartActivity.class);
                    intent.putExtra("title", "今日看啥");
                    intent.putExtra("contentId", mTodayNoticeData.getContentId());
                    getActivity().startActivity(intent);
                }
                break;
        }
    }

    private void testVideo() {

    }

    /**
     * Plays the URL in the TBS video player when it can be used on this device; otherwise it shows
     * a long toast instead.
     */
    private void setTBSVideoPlayer(String videoUrl) {
        if (TbsVideo.canUseTbsPlayer(getActivity())) {
            TbsVideo.openVideo(getActivity(), videoUrl);
        } else {
            Toast.makeText(getActivity(), "X5内核无法正常加载，无法启动视频裸播", Toast.LENGTH_LONG).show();
        }
    }


    /**
     * Passes the name and type code as "name" and "type" extras to SopcastTVListInfoActivity.
     */
    private void skipToTVPage(int type, String name) {
        Intent intent = new Intent(getActivity(), SopcastTVListInfoActivity.class);
        intent.putExtra("name", name);
        intent.putExtra("type", type);
        getActivity().startActivity(intent);
    }

    // 跳到录播页面
    private void skipToVideoPage(int type, String name) {
        // Same extras as skipToTVPage, but opens SopcastVideoListInfoActivity.
        Intent intent = new Intent(getActivity(), SopcastVideoListInfoActivity.class);
        intent.putExtra("name", name);
        intent.putExtra("type", type);
        getActivity().startActivity(intent);
    }

    /**
     * 从服务端获取今日栏目信息
     */
    private void getTodayNoticeFromRemote() {
        // A new helper is created for each call, since this fragment keeps none in a field.
        HttpUtils httpUtils = new HttpUtils(getActivity());
        httpUtils.post("http://203.0.113.10:8090/wovideo/1.1.2/todayNotice", new TodayNoticeCallback() {
            // On error nothing changes: the heading and image keep their layout defaults and the
            // "today" tile stays inert.
            @Override
            public void onError(Call call, Exception e) {

            }

            @Override
            public void onResponse(TodayNoticeData response) {
                if (response != null) {
                    // Stored before the field checks, so the content id is usable by onClick even
                    // when the name or image is empty.
                    mTodayNoticeData = response;
                    // 显示栏目名称
                    if (!TextUtils.isEmpty(mTodayNoticeData.getColumnname())) {
                        mTitleView.setText(mTodayNoticeData.getColumnname());
                    }
                    // 加载栏目图片
                    if (!TextUtils.isEmpty(mTodayNoticeData.getVideoImg())) {
                        ImageUtils.loadImageView(mTodayNoticeData.getVideoImg(), mNavItemShowIv);
                    }
                }
            }
        });
    }


    @Override
    public void onResume() {
        super.onResume();
        // refresh runs only while the fragment is not hidden, as set by onHiddenChanged.
        if (!hidden) {
            refresh();
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        this.hidden = hidden;
        if (!hidden) {
            refresh();
        }
    }

    /**
     * Has no body, so resuming or unhiding reloads nothing; the notice is fetched only once, in
     * onActivityCreated.
     */
    private void refresh() {

    }
}
