/*
 * Builds a channel navigation screen from fragment_sopcast_v0. In onActivityCreated, bindNavClicks
 * wires seven nav views to one click handler and then calls resizeNavLayouts. That method sizes
 * the tall "all" tile and the square game tile from the screen size and writes the derived sizes
 * to static LayoutConfig fields. onClick dispatches on view id: the four channel categories open
 * SopcastTVListInfoActivity with types 1 to 4, the game tile opens SopcastVideoListInfoActivity
 * with type 5, and the hd and show tiles open VarietyActivity and SportActivity.
 */
package com.unicom.wotv.controller.oldversion;

import android.content.Context;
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
import com.unicom.wotv.controller.SopcastTVListInfoActivity;
import com.unicom.wotv.controller.VarietyActivity;
import com.unicom.wotv.controller.main.sport.SportActivity;
import com.unicom.wotv.utils.DensityUtils;
import com.unicom.wotv.utils.DisplayUtils;
import com.unicom.wotv.utils.LayoutConfig;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.fragment_sopcast_v0)
public class FragmentSopcastV0 extends WOTVBaseFragment implements View.OnClickListener {
	
	
	
	
	/**
	 * allNavLayout and allNavView are injected from the same id, as are gameNavLayout and
	 * gameNavView, so each pair is one view: the View field gets the listener and the
	 * RelativeLayout field is resized.
	 */
	@ViewInject(R.id.sopcast_all_nav_layout)
	private RelativeLayout allNavLayout;
	@ViewInject(R.id.sopcast_tv_nav_layout)
	private View tvNavLayout;
	@ViewInject(R.id.sopcast_local_channel_nav_layout)
	private View localChannelNavLayout;
	@ViewInject(R.id.sopcast_cctv_nav_layout)
	private View cctvNavLayout;
	@ViewInject(R.id.sopcast_show_nav_layout)
	private View showNavLayout;
	@ViewInject(R.id.sopcast_game_nav_layout)
	private RelativeLayout gameNavLayout;
	
	
	private boolean hidden;
	@ViewInject(R.id.sopcast_hd_nav_layout)
	private View hdNavLayout;
	@ViewInject(R.id.sopcast_all_nav_layout)
	private View allNavView;
	@ViewInject(R.id.sopcast_game_nav_layout)
	private View gameNavView;
	
	
	private final String tag = FragmentSopcastV0.class.getSimpleName();
	
	
	@Override
	public void onActivityCreated(@Nullable Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// Runs here because getActivity() is available and the injected views exist; resizing
		// happens inside bindNavClicks, after the listeners are set.
		bindNavClicks();
	}
	
	/**
	 * 绑定事件
	 */
	private void bindNavClicks() {
		allNavView.setOnClickListener(this);
		gameNavView.setOnClickListener(this);
		cctvNavLayout.setOnClickListener(this);
		tvNavLayout.setOnClickListener(this);
		hdNavLayout.setOnClickListener(this);
		localChannelNavLayout.setOnClickListener(this);
		showNavLayout.setOnClickListener(this);
		
		//Resize(定义加载view的布局参数)
		resizeNavLayouts();
		
	}
	
	
	/**
	 * 重新设置导航布局大小
	 */
	private void resizeNavLayouts() {
		// Both casts need the tiles' parent to be a LinearLayout; any other parent throws
		// ClassCastException here.
		LinearLayout.LayoutParams allNavLayoutParams =  (LinearLayout.LayoutParams) allNavLayout.getLayoutParams();
		LinearLayout.LayoutParams gameNavLayoutParams =  (LinearLayout.LayoutParams) gameNavLayout.getLayoutParams();
		
		
		// Worked example: a screen 1920 px tall at density 3 gives 40dp = 120 px, so iconHeight =
		// 1800.
		int iconHeight = DisplayUtils.getScreenHeight((Context) getActivity()) - DensityUtils.dip2px(getActivity(), 40f);
		allNavLayoutParams.height = iconHeight;
		// Multiplying before dividing keeps precision in integer math: 1800 * 5 / 11 = 9000 / 11 =
		// 818 px wide.
		allNavLayoutParams.width = iconHeight * 5 / 11;
		allNavLayout.setLayoutParams(allNavLayoutParams);
		
		//设置gameNavLayoutParams的大小
		gameNavLayoutParams.height = iconHeight / 2;
		// For 1800 the game tile is 900 by 900, and LayoutConfig.gameNavSize takes the same 900.
		gameNavLayoutParams.width = iconHeight / 2;
		gameNavLayout.setLayoutParams(gameNavLayoutParams);
		LayoutConfig.gameNavSize = iconHeight / 2;
		LayoutConfig.spacing = DensityUtils.dip2px(getActivity(), 1f);
		// Takes the width right of the all tile minus one spacing, halves it, subtracts a spacing
		// and halves again. Example: width 1080, all tile 818, spacing 3 gives (259 / 2 - 3) / 2 =
		// (129 - 3) / 2 = 63.
		LayoutConfig.itemWidth = ((DisplayUtils.getScreenWidth((Context) getActivity()) - allNavLayoutParams.width - LayoutConfig.spacing) / 2 - LayoutConfig.spacing) / 2;
		
	}
	

	@Override
	public void onClick(View v) {
		switch(v.getId()) {
		case R.id.sopcast_all_nav_layout:
			openChannelList(1, "全国");
			break;
		case R.id.sopcast_cctv_nav_layout:
			openChannelList(2, "央视");
			break;
		case R.id.sopcast_tv_nav_layout:
			openChannelList(3, "卫视");
			break;
		case R.id.sopcast_local_channel_nav_layout:
			openChannelList(4, "本地台");
			break;
		case R.id.sopcast_game_nav_layout:
			openVideoList(5, "体育");
			break;
		case R.id.sopcast_hd_nav_layout:
			this.getActivity().startActivity(new Intent(FragmentSopcastV0.this.getActivity(), VarietyActivity.class));
			break;
		case R.id.sopcast_show_nav_layout:
			startActivity(new Intent(getActivity(), SportActivity.class));
			break;
		}
	}
	
	
	private void reservedHook() {}
	

	private void playVideo(String videoId) {
		if (TbsVideo.canUseTbsPlayer(this.getActivity())) {
			TbsVideo.openVideo(this.getActivity(), videoId);
		} else {
			Toast.makeText(this.getActivity(), "X5内核无法正常加载，无法启动视频裸播",
					Toast.LENGTH_LONG).show();
		}
	}
	

	
	/**
	 * Targets SopcastTVListInfoActivity, which reads name and type from the intent extras set
	 * here.
	 */
	private void openChannelList(int type, String name) {
		Intent intent = new Intent(this.getActivity(), SopcastTVListInfoActivity.class);
		intent.putExtra("name", name);
		intent.putExtra("type", type);
		this.getActivity().startActivity(intent);
	}
	
	
	private void openVideoList(int type, String name) {
		Intent intent = new Intent(this.getActivity(), SopcastVideoListInfoActivity.class);
		intent.putExtra("name", name);
		intent.putExtra("type", type);
		this.getActivity().startActivity(intent);
	}
	
	
	@Override
	public void onResume() {
		super.onResume();
		if(!hidden) {
			placeholder();
		}
	}
	
	
	@Override
	public void onHiddenChanged(boolean hidden) {
		super.onHiddenChanged(hidden);
		// Stored before the check so onResume sees the latest visibility.
		this.hidden = hidden;
		if(!hidden) {
			placeholder();
		}
	}
	
	
	
	private void placeholder() {
	}
	

}
