/*
 * Shows a video list for the category chosen by the type extra, above an image banner driven by a
 * timer. onCreate calls initViews, which sets the title from the name extra and attaches the
 * channel list and its adapter. It then requests the list for the type, builds the banner adapter
 * with five indicator views, and schedules BannerScrollTask on the timer. run() performs one
 * banner scroll step, and onDestroy cancels the timer.
 */
package com.unicom.wotv.controller.oldversion;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.unicom.wotv.R;
import com.unicom.wotv.adapter.ImageBannerAdapter;
import com.unicom.wotv.adapter.TVSopcastVideoListAdapter;
import com.unicom.wotv.base.WOTVBaseActivity;
import com.unicom.wotv.bean.network.TVChannelInfo;
import com.unicom.wotv.http.ApiClient;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.activity_sopcast_video_list_info)
public class SopcastVideoListInfoActivity extends WOTVBaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener,
	Runnable {

	@ViewInject(R.id.video_list_info_finish_iv)
	private ImageView finishButton;
	
	@ViewInject(R.id.video_list_info_title_tv)
	private TextView titleText;
	
	@ViewInject(R.id.image_banner_viewpager)
	private ViewPager bannerPager;
	
	
	@ViewInject(R.id.local_tv_channel_listview)
	private ListView channelListView;
	
	
	

	
	
	
	List<TVChannelInfo> channels;
	TVSopcastVideoListAdapter channelAdapter;
	ImageBannerAdapter bannerAdapter;
	
	private ImageView[] indicators;
	TimerTask scrollTask;
	final String tag = SopcastVideoListInfoActivity.class.getSimpleName();
	private int currentPage = 1;
	/**
	 * Number of pager positions given to the banner adapter; run() treats position bannerLimit - 1
	 * (99) as the end.
	 */
	private final int bannerLimit = 100;
	private int[] bannerImages = new int[0];
	
	

	boolean loaded = false;
	/**
	 * java.util.Timer runs its tasks on its own background thread, so it must be cancelled in
	 * onDestroy or scheduled work continues after the activity ends.
	 */
	private Timer timer = new Timer();

	/**
	 * 初始话页面信息
	 */
	private void initViews() {
		Intent intent = this.getIntent();
		String title = intent.getStringExtra("name");
		this.titleText.setText(title);
		this.finishButton.setOnClickListener(this);
		
		// channels must exist before the adapter is built and before loadChannelsByType, which
		// clears it.
		this.channels = new ArrayList<TVChannelInfo>();
		this.channelAdapter = new TVSopcastVideoListAdapter(this, channels);
		this.channelListView.setAdapter(channelAdapter);
		this.channelListView.setOnItemClickListener(this);
		
		
		loadChannelsByType();
		
		
		/************************顶部轮播栏***************************/
		this.indicators = new ImageView[]{
				(ImageView) findViewById(R.id.indicator1),
				(ImageView) findViewById(R.id.indicator2),
				(ImageView) findViewById(R.id.indicator3),
				(ImageView) findViewById(R.id.indicator4),
				(ImageView) findViewById(R.id.indicator5)
		};

		this.bannerAdapter = new ImageBannerAdapter(this, this.bannerImages, bannerPager, bannerLimit, indicators);
		this.scrollTask = new BannerScrollTask(this);
		// The first run is 10000 ms after scheduling, and later runs follow every 10000 ms.
		this.timer.schedule(scrollTask, 10000, 10000);
		bannerPager.setAdapter(bannerAdapter);
		
		
		// The banner adapter is also the page-change listener; run() reads its
		// getCurrentPosition().
		bannerPager.setOnPageChangeListener(this.bannerAdapter);	//页卡切换监听
		bannerPager.setOnTouchListener(new BannerTouchListener(this));

		/*****************************************************************/
		
		
		

	}




	@Override
	public void run() {
		//捕获当前项
		int current = this.bannerAdapter.getCurrentPosition();
		// At the last of the bannerLimit positions (index 99), bannerPager.setCurrentItem is called with
		// bannerImages.length - 1 and false. Otherwise the pager is set to the adapter's position.
		if (current == bannerLimit - 1) {
			bannerPager.setCurrentItem(this.bannerImages.length - 1, false);
		} else {
			this.bannerPager.setCurrentItem(bannerAdapter.getCurrentPosition());
		}
	}


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.initViews();
	}

	
	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		
}


	@Override
	public void onClick(View v) {
		switch(v.getId()) {
		case R.id.video_list_info_finish_iv:
			this.finish();
			break;
		}
	}
	
	
	private void loadChannelsByType() {
		// A missing type extra yields -1, which falls to the default branch: no request is sent
		// and the list stays empty.
		int type = this.getIntent().getIntExtra("type", -1);
	
		// The null and size checks skip clear() when there is nothing to remove.
		if(channels != null && channels.size() > 0)
			this.channels.clear();
		
		
		// Types 5, 6 and 7 send the same columnid and differ only in the second column id.
		switch(type) {
		case 5:
			//[体育]
			requestLiveList("20160308145349", "20160308153736");
			break;
		case 6:
			requestLiveList("20160308145349", "20160308145505");
			break;
		case 7:
			requestLiveList("20160308145349", "20160308153800");
			break;
		default:
			break;
		}
	}
	
	
	private void requestLiveList(String columnId, String twoColumnId) {
		// Parameter names and values are paired by array index, so both arrays must keep the same
		// order and length.
		String[] paramProps = {"columnid", "twoColumnid"};
		String[] paramValues = {columnId, twoColumnId};
		
		ApiClient liveClient = new ApiClient<>(this);
		try {
			liveClient.requestWithParams("http://203.0.113.10:8090/wovideo/1.1.2/live", paramProps, paramValues, true, new LiveListCallback(this));
		} catch(Exception e) {
			e.printStackTrace();
		}
	}
	
	

	@Override
	protected void onDestroy() {
		// Cancelled before super.onDestroy() so no further scroll task is scheduled while the
		// activity is torn down.
		this.timer.cancel();
		super.onDestroy();
	}


	


	

}
