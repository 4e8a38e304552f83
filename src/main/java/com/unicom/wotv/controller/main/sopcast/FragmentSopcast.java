/*
 * Builds a channel navigation screen from the fragment_sopcast layout. Once the host activity
 * exists, it binds six views to one click handler and then sends the index request, whose
 * IndexCallback receives this fragment. onClick dispatches on view id: the four category layouts
 * open SopcastTVListInfoActivityV2 with a type code and a display name, while the show layout and
 * the today icon act only when todayNotice is non-null. onHiddenChanged records visibility in
 * hidden, and onResume reads that flag.
 */
package com.unicom.wotv.controller.main.sopcast;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.tencent.smtt.sdk.TbsVideo;
import com.unicom.wotv.R;
import com.unicom.wotv.base.WOTVBaseFragment;
import com.unicom.wotv.bean.network.TodayNoticeData;
import com.unicom.wotv.controller.main.VideoDetailsTeleplayPartActivityV2;
import com.unicom.wotv.controller.oldversion.SopcastVideoListInfoActivity;
import com.unicom.wotv.http.ApiClient;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.fragment_sopcast)
public class FragmentSopcast extends WOTVBaseFragment implements View.OnClickListener {
	
	@ViewInject(R.id.sopcast_all_nav_layout)
	private View allNavLayout;
	@ViewInject(R.id.sopcast_all_nav_iv)
	ImageView allNavIcon;
	
	@ViewInject(R.id.sopcast_tv_nav_layout)
	private View tvNavLayout;
	@ViewInject(R.id.sopcast_tv_nav_iv)
	ImageView tvNavIcon;
	
	
	@ViewInject(R.id.sopcast_local_channel_nav_layout)
	private View localChannelNavLayout;
	@ViewInject(R.id.sopcast_local_channel_nav_iv)
	ImageView localChannelNavIcon;
	
	@ViewInject(R.id.sopcast_cctv_nav_layout)
	private View cctvNavLayout;
	@ViewInject(R.id.sopcast_cctv_nav_iv)
	ImageView cctvNavIcon;
	
	
	@ViewInject(R.id.sopcast_show_nav_layout)
	private View showNavLayout;
	@ViewInject(R.id.sopcast_show_nav_iv)
	ImageView showNavIcon;
	
	@ViewInject(R.id.sopcast_show_notice_tv)
	private TextView showNoticeText;
	
	
	@ViewInject(R.id.sopcast_today_nav_iv)
	ImageView todayNavIcon;
	
	
	
	private boolean hidden;
	private final String tag = FragmentSopcast.class.getSimpleName();
	/**
	 * Null by default; both the show and today branches of onClick test it before using it.
	 */
	TodayNoticeData todayNotice;
	
	
	
	
	/**
	 * 绑定事件
	 */
	private void bindNavClicks() {
		// All targets share this fragment as listener and onClick tells them apart by id, so a new
		// target needs a listener here and a case there.
		allNavLayout.setOnClickListener(this);
		localChannelNavLayout.setOnClickListener(this);
		cctvNavLayout.setOnClickListener(this);
		tvNavLayout.setOnClickListener(this);
		showNavLayout.setOnClickListener(this);
		todayNavIcon.setOnClickListener(this);
	}
	
	@Override
	public void onActivityCreated(@Nullable Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// Listeners are bound before the request is sent, so taps can arrive while it is pending;
		// until todayNotice is set, the today icon only shows a toast.
		bindNavClicks();
		loadIndex();
	}

	@Override
	public void onClick(View v) {
		Intent goToRecommend;
		// Category layouts map to type codes 1 (全国), 2 (央视), 3 (卫视) and 4 (本地台), sent with the
		// name as the type and name extras.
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
		case R.id.sopcast_show_nav_layout:
			if(todayNotice != null) {
				// Starts SopcastPEActivity with no extras; todayNotice only gates whether it
				// opens.
				Intent i = new Intent(this.getActivity(), SopcastPEActivity.class);
				
				this.startActivity(i);
			}
			break;
		case R.id.sopcast_today_nav_iv:
			if(todayNotice != null) {
				// Passes the contentId and columnid of todayNotice under the keys title, contentId
				// and columnid, with a fixed title.
				goToRecommend= new Intent(this.getActivity(), VideoDetailsTeleplayPartActivityV2.class);
				goToRecommend.putExtra("title", "今日看啥");
				goToRecommend.putExtra("contentId", todayNotice.getContentId());
				goToRecommend.putExtra("columnid", todayNotice.getColumnid());
				this.getActivity().startActivity(goToRecommend);
			} else {
				Toast.makeText(getActivity(), "暂无专题活动", Toast.LENGTH_SHORT).show();
			}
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
	 * Uses getActivity(), which is null once the fragment is detached, so call it only from
	 * attached-state events such as these clicks.
	 */
	private void openChannelList(int type, String name) {
		Intent i = new Intent(this.getActivity(), SopcastTVListInfoActivityV2.class);
		i.putExtra("name", name);
		i.putExtra("type", type);
		this.getActivity().startActivity(i);
	}
	
	
	private void openVideoList(int type, String name) {
		Intent i = new Intent(this.getActivity(), SopcastVideoListInfoActivity.class);
		i.putExtra("name", name);
		i.putExtra("type", type);
		this.getActivity().startActivity(i);
	}
	
	
	private void loadIndex() {
		// The host activity is the request context, and IndexCallback gets this fragment so the
		// response can be applied here.
		new ApiClient<>(this.getActivity()).request("http://203.0.113.10:8090/wovideo/1.1.3/initIndex", new IndexCallback(this));
	}
	
	
	/**
	 * placeholder runs here only while the fragment is not hidden. hidden starts false and holds
	 * the last value passed to onHiddenChanged(boolean).
	 */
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
		// hidden is stored before the check, so a later onResume() sees the current visibility.
		this.hidden = hidden;
		if(!hidden) {
			placeholder();
		}
	}
	
	
	
	private void placeholder() {
	}
	
	
	
	

}
