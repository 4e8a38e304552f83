/*
 * Builds the live-channel navigation screen: after the activity is created, it wires every nav
 * tile to one click handler and sizes the tiles from the screen dimensions. The sizing step also
 * writes a base tile height, width and gap into static fields on Constants, computed from this
 * fragment's screen measurements. Clicks are routed by view id: four tiles open the TV list screen
 * with a numeric type and a label, one opens the video list screen, and two start other activities
 * directly. The hidden flag mirrors onHiddenChanged, so onResume refreshes only when the fragment
 * is visible.
 */
package com.unicom.wotv.controller;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.tencent.smtt.sdk.TbsVideo;
import com.unicom.wotv.R;
import com.unicom.wotv.base.WOTVBaseFragment;
import com.unicom.wotv.controller.main.sport.SportActivity;
import com.unicom.wotv.utils.Constants;
import com.unicom.wotv.utils.DensityUtils;
import com.unicom.wotv.utils.ScreenUtils;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.fragment_sopcast_v0)
public class FragmentSopcastV0 extends WOTVBaseFragment implements View.OnClickListener {

    private final String TAG = FragmentSopcastV0.class.getSimpleName();

    /**
     * Last value passed to onHiddenChanged; it is false until the fragment is first hidden, so
     * onResume refreshes by default.
     */
    private boolean hidden;

    @ViewInject(R.id.sopcast_all_nav_layout)
    private RelativeLayout mNavItemAllLayout;

    @ViewInject(R.id.sopcast_game_nav_layout)
    private RelativeLayout mNavItemGameLayout;

    /**
     * Same view as mNavItemAllLayout, injected again under the same id as a plain View for click
     * wiring.
     */
    @ViewInject(R.id.sopcast_all_nav_layout)
    private View mNavItemAllView;

    @ViewInject(R.id.sopcast_cctv_nav_layout)
    private View mNavItemCCTVView;

    @ViewInject(R.id.sopcast_tv_nav_layout)
    private View mNavItemTvView;

    @ViewInject(R.id.sopcast_hd_nav_layout)
    private View mNavItemHDView;

    @ViewInject(R.id.sopcast_local_channel_nav_layout)
    private View mNavItemLocalView;

    @ViewInject(R.id.sopcast_game_nav_layout)
    private View mNavItemGameView;

    @ViewInject(R.id.sopcast_show_nav_layout)
    private View mNavItemShowView;

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Called on every onActivityCreated, so listeners and sizes are applied again whenever the
        // view is recreated.
        initView();
    }

    private void initView() {
        mNavItemAllView.setOnClickListener(this);
        mNavItemGameView.setOnClickListener(this);
        mNavItemCCTVView.setOnClickListener(this);
        mNavItemTvView.setOnClickListener(this);
        mNavItemHDView.setOnClickListener(this);
        mNavItemLocalView.setOnClickListener(this);
        mNavItemShowView.setOnClickListener(this);
        initResetViewSize();
    }

    private void initResetViewSize() {
        // Both casts require the tiles' parents to be LinearLayouts; any other parent type throws
        // ClassCastException here.
        LinearLayout.LayoutParams mNavItemAllLayoutParams = (LinearLayout.LayoutParams) mNavItemAllLayout.getLayoutParams();
        LinearLayout.LayoutParams mNavItemGameLayoutParams = (LinearLayout.LayoutParams) mNavItemGameLayout.getLayoutParams();
        // Usable height is the screen height minus 40dp. Example: a 1920x1080 screen at density 3
        // gives 1080 - 120 = 960px.
        int fragmentHeight = ScreenUtils.getScreenHeight(getActivity()) - DensityUtils.dp2px(getActivity(), 40);

        mNavItemAllLayoutParams.height = fragmentHeight;
        // Multiplying before dividing keeps integer precision: 960 * 5 / 11 = 436, whereas 960 /
        // 11 * 5 would give 435.
        mNavItemAllLayoutParams.width = fragmentHeight * 5/ 11;
        mNavItemAllLayout.setLayoutParams(mNavItemAllLayoutParams);

        mNavItemGameLayoutParams.height = fragmentHeight / 2;
        // The game tile is a square whose side is half the fragment height, 480x480 in the
        // example.
        mNavItemGameLayoutParams.width = fragmentHeight / 2;
        mNavItemGameLayout.setLayoutParams(mNavItemGameLayoutParams);


        // Base cell sizes shared by the other nav tiles: half the fragment height, and a quarter of
        // the width left beside the "all" tile minus the gaps
        Constants.BASE_SIZE_HEIGHT = fragmentHeight / 2;
        Constants.BASE_SIZE_GAP = DensityUtils.dp2px(getActivity(), 1);
        // Continuing the example with a 1920px width and a 3px gap: (1920 - 436 - 3) / 2 = 740,
        // minus 3 is 737, halved to 368px.
        Constants.BASE_SIZE_WIDTH = ((ScreenUtils.getScreenWidth(getActivity()) - mNavItemAllLayoutParams.width - Constants.BASE_SIZE_GAP) / 2 - Constants.BASE_SIZE_GAP) / 2;
    }

    @Override
    public void onClick(View v) {
        // Types 1 to 4 go to the TV list screen and type 5 to the video list screen, passed along
        // as the "type" and "name" extras.
        switch (v.getId()) {
            case R.id.sopcast_all_nav_layout:
                skipToTVPage(1, "全国");
                break;
            case R.id.sopcast_cctv_nav_layout:
                skipToTVPage(3, "央视");
                break;
            case R.id.sopcast_tv_nav_layout:
                skipToTVPage(2, "卫视");
                break;
            case R.id.sopcast_game_nav_layout:
                skipToVideoPage(5, "体育");
                break;
            case R.id.sopcast_local_channel_nav_layout:
                skipToTVPage(4, "本地台");
                break;
            case R.id.sopcast_hd_nav_layout: {
                Intent intent = new Intent(getActivity(), VarietyActivity.class);
                getActivity().startActivity(intent);
                break;
            }
            case R.id.sopcast_show_nav_layout:
                startActivity(new Intent(getActivity(), SportActivity.class));
                break;
        }
    }

    private void testVideo(){
    }

    private void setTBSVideoPlayer(String videoUrl) {

        // Opens the URL in the TBS player only when the SDK reports that it can be used; otherwise
        // it shows a long toast instead of playing.
        if (TbsVideo.canUseTbsPlayer(getActivity())) {
            TbsVideo.openVideo(getActivity(), videoUrl);
        } else {
            Toast.makeText(getActivity(), "X5内核无法正常加载，无法启动视频裸播", Toast.LENGTH_LONG).show();
        }
    }

    private void skipToTVPage(int type, String name) {
        // Both skip methods build the same extras and differ only in the target activity.
        Intent intent = new Intent(getActivity(), SopcastTVListInfoActivity.class);
        intent.putExtra("name", name);
        intent.putExtra("type", type);
        getActivity().startActivity(intent);
    }

    private void skipToVideoPage(int type, String name) {
        Intent intent = new Intent(getActivity(), SopcastVideoListInfoActivity.class);
        intent.putExtra("name", name);
        intent.putExtra("type", type);
        getActivity().startActivity(intent);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Skips the refresh when the fragment was hidden before being resumed.
        if (!hidden) {
            refresh();
        }
    }


    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Stored so a later onResume knows whether the fragment is visible.
        this.hidden = hidden;
        if (!hidden) {
            refresh();
        }
    }


    private void refresh() {

    }
}
