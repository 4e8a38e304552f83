/*
 * Shows a two-pane hot-video screen: a left menu of seven columns and a right list with one row
 * per column, each row pre-filled with nine empty video slots. Row data is fetched by column id
 * with a signed POST and written into the row whose index was captured when the request started.
 * Scrolling the right list, tapping a left item and pressing the refresh button all go through the
 * same loader and the same left-highlight routine, keyed by the right list's first visible
 * position. After a drag ends, a delayed handler message snaps the right list to the nearest row.
 */
package com.unicom.wotv.controller.oldversion;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.unicom.wotv.R;
import com.unicom.wotv.WOTVApplication;
import com.unicom.wotv.adapter.HotPartVideoAdapter;
import com.unicom.wotv.adapter.LeftMenuAdapter3;
import com.unicom.wotv.base.WOTVBaseFragment;
import com.unicom.wotv.bean.HotPartVideoPage;
import com.unicom.wotv.bean.db.LeftMenuItem;
import com.unicom.wotv.bean.network.HotPartVideo;
import com.unicom.wotv.bean.network.HotPartVideoDatas;
import com.unicom.wotv.http.HttpRequester;
import com.unicom.wotv.http.callback.HotPartVideoCallback;
import com.unicom.wotv.utils.LogUtils;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

public class FragmentHotVideoV2 extends WOTVBaseFragment {
	private ListView leftListView;
	private ListView rightListView;
	private HotPartVideoAdapter rightAdapter;
	private List<HotPartVideoPage> videoRows;
	
	private LeftMenuAdapter3 leftAdapter;
	private List<LeftMenuItem> leftMenuItems;
	
	private ImageView refreshView;		//"换一批"按钮
	
	/**
	 * Starts at 0, so onScroll does nothing until the first visible row first moves away from row
	 * 0.
	 */
	private int lastFirstVisible; 		//记录上次选中的listview第一项
	/**
	 * initViews gives every row exactly this many placeholder videos, and fillVideos only
	 * overwrites existing slots, so response items past the ninth are not shown.
	 */
	private final int videosPerRow = 9;	//每行的item数量
	/**
	 * Set on SCROLL_STATE_TOUCH_SCROLL and cleared when the next idle state is handled, so
	 * snapping and loading follow only a user drag, not setSelection or the handler's smooth
	 * scrolls.
	 */
	private boolean userScrolling = false;	//用户是否拖动了右边列表
	
	final int MSG_SCROLL_STAY = 0x0001;	//滚回当前项
	final int MSG_SCROLL_NEXT = 0x0002;	//滚下一个
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return inflater.inflate(R.layout.fragment_hotvideo, container, false);
	}
	
	@Override
	public void onActivityCreated(@Nullable Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		initViews();
		bindListeners();
	}

	//初始化界面
	private void initViews(){
		//获取listview
		rightListView = (ListView) getActivity().findViewById(R.id.hotvideo_right_listview);	
		leftListView = (ListView) getActivity().findViewById(R.id.hotvideo_left_listview);
		
		//创建listview左边的菜单数据
		leftMenuItems = new ArrayList<>();
		
		//添加数据
		LeftMenuItem item = new LeftMenuItem(R.drawable.icon_left_menu_mine_s, R.drawable.icon_left_menu_mine_n, getString(R.string.wo_hotvideo_item_1), "1027");
		leftMenuItems.add(item);
		item = new LeftMenuItem(R.drawable.icon_left_menu_love_s, R.drawable.icon_left_menu_love_n, getString(R.string.wo_hotvideo_item_2), "1027");
		leftMenuItems.add(item);
		item = new LeftMenuItem(R.drawable.icon_left_menu_friends_s, R.drawable.icon_left_menu_friends_n, getString(R.string.wo_hotvideo_item_3), "1028");
		leftMenuItems.add(item);
		item = new LeftMenuItem(R.drawable.icon_left_menu_all_s, R.drawable.icon_left_menu_all_n, getString(R.string.wo_hotvideo_item_4), "1029");
		leftMenuItems.add(item);
		item = new LeftMenuItem(R.drawable.icon_left_menu_all_s, R.drawable.icon_left_menu_all_n, getString(R.string.wo_hotvideo_item_5), "1031");
		leftMenuItems.add(item);
		item = new LeftMenuItem(R.drawable.icon_left_menu_all_s, R.drawable.icon_left_menu_all_n, getString(R.string.wo_hotvideo_item_6), "1042");
		leftMenuItems.add(item);
		item = new LeftMenuItem(R.drawable.icon_left_menu_all_s, R.drawable.icon_left_menu_all_n, getString(R.string.wo_hotvideo_item_7), "1183");
		leftMenuItems.add(item);
		
		//初始化左边菜单
		leftAdapter = new LeftMenuAdapter3(getActivity(), leftMenuItems);
		leftListView.setAdapter(leftAdapter);
		
		//初始化右边的视频列表
		videoRows = new ArrayList<>();

		// One row per menu item keeps left index and right row index interchangeable, which every
		// listener below relies on.
		for (int i = 0; i < leftMenuItems.size(); i++) {
			HotPartVideoPage page = new HotPartVideoPage();
			for (int j = 0; j < videosPerRow; j++) {
				HotPartVideo video = new HotPartVideo();	
				page.getVideos().add(video);
			}
			
			//视频行
			videoRows.add(page);
		}
		
		//初始化右边列表的adapter
		rightAdapter = new HotPartVideoAdapter(getActivity(), videoRows);
		rightListView.setAdapter(rightAdapter);
		
		refreshView = (ImageView) getActivity().findViewById(R.id.hotvideo_item_refresh_iv);
		
		//加载第一个菜单数据
		loadColumnVideos(leftMenuItems.get(0).getColumnId(), 0);
	}
	
	//绑定事件
	private void bindListeners(){
		//监听右边列表拖动
		rightListView.setOnScrollListener(new AbsListView.OnScrollListener() {
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				//拖动完成之后滚动到最近的边，并从服务器获取数据
				if(scrollState == SCROLL_STATE_IDLE && userScrolling){
					//判断应该滚动到哪里
					if(getListScrollOffset() - (rightListView.getFirstVisiblePosition()*rightListView.getHeight()) > rightListView.getHeight()/2 && rightListView.getFirstVisiblePosition() < videoRows.size()-1){
						scrollHandler.sendEmptyMessageDelayed(MSG_SCROLL_NEXT, 300);
					}else{
						scrollHandler.sendEmptyMessageDelayed(MSG_SCROLL_STAY, 300);
					}
					
					//处理完成,复位
					userScrolling = false;
					
					//高亮显示左边列表
					highlightLeftItem(leftListView.getChildAt(rightListView.getFirstVisiblePosition() - leftListView.getFirstVisiblePosition()), rightListView.getFirstVisiblePosition());
					
					//判断右边item是否有数据，没有的话加载
					if(!videoRows.get(rightListView.getFirstVisiblePosition()).isHasMore()){
						loadColumnVideos(leftMenuItems.get(rightListView.getFirstVisiblePosition()).getColumnId(), rightListView.getFirstVisiblePosition());
					}
				}
				
				//检测用户是否有拖动
				if(scrollState == SCROLL_STATE_TOUCH_SCROLL){
					userScrolling = true;
				}
			}
			
			@Override
			public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
				//查看第一项有没有变化，有就更新左边菜单
				if(lastFirstVisible != firstVisibleItem){
					LogUtils.log("listview", "更新菜单:"+totalItemCount);
					
					//高亮显示左边列表
					highlightLeftItem(leftListView.getChildAt(firstVisibleItem), firstVisibleItem);
				}
				
				//记录第一项
				lastFirstVisible = firstVisibleItem;
			}
		});
		
		//监听左边列表点击事件
		leftListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				//高亮显示点击到的item
				highlightLeftItem(view, position);
				
				//ListView右边列表滚动到该item
				rightListView.setSelection(position);			
				
				//没有数据的话加载
				if(!videoRows.get(position).isHasMore()){
					loadColumnVideos(leftMenuItems.get(position).getColumnId(), position);
				}
			}
		});
		
		//换一批
		refreshView.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				//加载数据，拿到新数据填充右边
				loadColumnVideos(leftMenuItems.get(rightListView.getFirstVisiblePosition()).getColumnId(), rightListView.getFirstVisiblePosition());
			}
		});
	}
	
	//获取listview的滚动偏移量
	private int getListScrollOffset(){
		int firstPos = 0;
		int offset = 0;
		
		//拿到第一项
		View view = rightListView.getChildAt(0);
		
		//计算第一项的偏移量
		if(view != null){
			firstPos = rightListView.getFirstVisiblePosition();
			offset = firstPos * view.getHeight() - view.getTop();
		}
		
		return offset;
	}
	
	/**
	 * STAY re-aligns the current first row, NEXT moves one row down; both arrive 300 ms after the
	 * drag ends.
	 */
	private Handler scrollHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case MSG_SCROLL_STAY:
				//滚动回去
				rightListView.smoothScrollToPosition(rightListView.getFirstVisiblePosition());

				break;
			case MSG_SCROLL_NEXT:
				//滚动到下一个
				rightListView.smoothScrollToPosition(rightListView.getFirstVisiblePosition()+1);
				
				break;
			default:
				
				break;
			}
		}
	};
	
	
	//加载视频列表
	private synchronized void loadColumnVideos(String columnid, int position){
		String[] params = { "mobile", "columnid" };
		String[] values = { WOTVApplication.getInstance().getCurrentUser().getMobile(), columnid };
		
		HttpRequester hr = new HttpRequester<HotPartVideoDatas>(getActivity());
		try {
			hr.postSignedParams("http://tv.example:8090/videoapi/1.1.2/hotVideoContentServlet", params, values, true, new HotPartVideoCallback() {
				
				@Override
				public void onResponse(Object response) {
					handleDatas((HotPartVideoDatas) response);
				}
				
				@Override
				public void onError(Call call, Exception e) {
					e.printStackTrace();
				}
				
				public void handleDatas(HotPartVideoDatas response) {
					try {
						fillVideos(response, position);
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			});
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	//填入视频数据，视频界面
	private void fillVideos(HotPartVideoDatas datas, int position) throws Exception{
		// A null response or a status other than "0" leaves the row unloaded, so it is requested
		// again next time it is shown.
		if(datas == null || !"0".equals(datas.getStatus())){
			return;
		}
		
		if(datas.getDatas().length != 0){
			//填满对应行的视频
			for (int i=0; i<datas.getDatas().length; i++) {
				//如果videoList已经有了就直接替换
				if(videoRows.get(position).getVideos().size() > i){
					videoRows.get(position).getVideos().get(i).setCid(datas.getDatas()[i].getCid());
					videoRows.get(position).getVideos().get(i).setImgUrl(datas.getDatas()[i].getImgUrl());
					videoRows.get(position).getVideos().get(i).setVideoName(datas.getDatas()[i].getVideoName());
				}
			}
			
			//刷新界面
			rightAdapter.notifyDataSetChanged();
		}
		
		// Marked loaded even when the data array was empty, so an empty answer is not requested
		// again by scroll or tap.
		if(!videoRows.get(position).isHasMore()){
			videoRows.get(position).setHasMore(true);
		}
	}
	
	//把左边菜单栏对应右边某一项高亮显示
	private void highlightLeftItem(View selectedView, int position){
		if(selectedView != null){
			//没点到当前item,高亮显示
			if(position != leftAdapter.getSelectedPosition()){
				ImageView logoView = (ImageView) selectedView.findViewById(R.id.left_menu_item_logo_iv);
				TextView nameView = (TextView) selectedView.findViewById(R.id.left_menu_item_name_tv);
				
				//换图标和字体颜色
				logoView.setImageResource(leftMenuItems.get(position).getSelectedLogo());
				nameView.setTextColor(getActivity().getResources().getColor(R.color.common_blue));
				
				leftListView.setSelection(position);
			}
		}
		
		//恢复之前的选中项
		if(position != leftAdapter.getSelectedPosition()){
			//拿到之前选中的项
			selectedView = leftListView.getChildAt(leftAdapter.getSelectedPosition());
			if(selectedView == null){
				LogUtils.log("listview", "停止滚动到下一个");
			}else{
				ImageView logoView = (ImageView) selectedView.findViewById(R.id.left_menu_item_logo_iv);
				TextView nameView = (TextView) selectedView.findViewById(R.id.left_menu_item_name_tv);
				
				//换图标和字体颜色
				logoView.setImageResource(leftMenuItems.get(leftAdapter.getSelectedPosition()).getUnselectedLogo());
				nameView.setTextColor(getActivity().getResources().getColor(R.color.common_white));
				
				//修改选中项的position
				leftAdapter.setSelectedPosition(position);
			}
		}
	}
}
