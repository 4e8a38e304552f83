/*
 * Shows a recommendation screen with a three-entry left menu built by hand inside a ScrollView and
 * a right list of video pages. Clicking an entry moves the highlight and calls one of three
 * loaders, each posting the current user's details with a signed request to its own endpoint. Each
 * loader clears the shared page list, splits the returned items into pages of seven videos padded
 * with empty entries, refreshes the adapter and switches between the list and an empty-state
 * layout. A loading indicator is shown from onBefore to onAfter of each request.
 */
package com.unicom.wotv.controller.oldversion;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.unicom.wotv.R;
import com.unicom.wotv.WOTVApplication;
import com.unicom.wotv.adapter.VideoPageAdapter;
import com.unicom.wotv.base.WOTVBaseFragment;
import com.unicom.wotv.bean.TVVideoList;
import com.unicom.wotv.bean.db.LeftMenuItem;
import com.unicom.wotv.bean.network.PlayRecordDatas;
import com.unicom.wotv.bean.network.PlayRecordItem;
import com.unicom.wotv.bean.network.RecommendAllDatas;
import com.unicom.wotv.bean.network.RecommendLoveDatas;
import com.unicom.wotv.bean.network.RecommendLoveItem;
import com.unicom.wotv.bean.network.TVVideo;
import com.unicom.wotv.http.HttpRequester;
import com.unicom.wotv.http.callback.PlayRecordCallback;
import com.unicom.wotv.http.callback.RecommendAllCallback;
import com.unicom.wotv.http.callback.RecommendLoveCallback;
import com.unicom.wotv.utils.LogUtils;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.Request;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

/**
 * The layout and the annotated view fields come from xUtils annotations, and the code below uses
 * those fields as already set when onActivityCreated runs.
 */
@ContentView(R.layout.fragment_recommend)
public class FragmentRecommend extends WOTVBaseFragment{
	@ViewInject(R.id.recommend_right_listview)
	private ListView rightListView;
	
	@ViewInject(R.id.recommend_left_menu_scrollview)
	private ScrollView leftScrollView;
	
	@ViewInject(R.id.recommend_left_menu_rootview)
	private LinearLayout leftMenuContainer;
	
	@ViewInject(R.id.recommend_default_layout)
	private View emptyView;
	
	/**
	 * Holds each entry's inflated row in menu order, so selectMenu can restyle an entry by index.
	 */
	private View[] menuItemViews;
	private List<LeftMenuItem> menuItems;			//菜单list,数据源
	private VideoPageAdapter recommendAdapter;		//右边列表adapter
	private List<TVVideoList> recommendRows;		//右边列表数据源
	/**
	 * Starts at 0 to match initMenu, which draws entry 0 highlighted.
	 */
	private int selectedIndex = 0;					//记录当前选中的左边项
	
	/**
	 * Every page holds exactly this many TVVideo objects: real items at the front, empty TVVideo
	 * objects after them.
	 */
	private final int videosPerRow = 7;				//每行的视频数量
	private HttpRequester httpClient;
	
	private String recentDateType = "recent";		//回看近期记录时传的参数
	private String earlierDateType = "earlier";		//回看较早记录时传的参数
	
	private String logTag = "FragmentRecommend";
	
	@Override
	public void onActivityCreated(@Nullable Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
			
		//初始化左侧菜单
		initMenu();
		
		//初始化右边视频列表
		initAdapters();
	}
	
	private void initAdapters(){
		//初始化视频列表
		recommendRows = new ArrayList<>();
		
		// The loaders clear and refill this same list and then call notifyDataSetChanged; the list
		// object is never replaced.
		recommendAdapter = new VideoPageAdapter(getActivity(), recommendRows);
		rightListView.setAdapter(recommendAdapter);
		
		httpClient = new HttpRequester(getActivity());
	}
	
	//初始化菜单
	private void initMenu(){
		//初始化菜单list
		menuItems = new ArrayList<>();
		
		//添加菜单项
		LeftMenuItem item = new LeftMenuItem(R.drawable.icon_left_menu_all_s, R.drawable.icon_left_menu_all_n, getString(R.string.wo_recommend_item_4), "20160308155233", "20160308152235");
		menuItems.add(item);
		
		item = new LeftMenuItem(R.drawable.icon_left_menu_mine_s, R.drawable.icon_left_menu_mine_n, getString(R.string.wo_recommend_item_1), "20160308155123", "20160308152235");
		menuItems.add(item);
		
		item = new LeftMenuItem(R.drawable.icon_left_menu_love_s, R.drawable.icon_left_menu_love_n, getString(R.string.wo_recommend_item_2), "20160308155145", "20160308152235");
		menuItems.add(item);
		
		//初始化菜单
		menuItemViews = new View[menuItems.size()];
		for (int i=0; i<menuItems.size(); i++) {
			//加载菜单
			menuItemViews[i] = LayoutInflater.from(getActivity()).inflate(R.layout.list_item_left_menu, null);
			ImageView logoView = (ImageView) menuItemViews[i].findViewById(R.id.left_menu_item_logo_iv);
			TextView nameView = (TextView) menuItemViews[i].findViewById(R.id.left_menu_item_name_tv);
			
			// Only entry 0 gets the selected icon and blue text here; the others keep the layout's
			// default text colour until selectMenu sets white on deselection.
			if(i == 0){
				//装载图标和文字,选中第一项
				logoView.setImageResource(menuItems.get(i).getSelectedLogo());
				nameView.setText(menuItems.get(i).getMenuName());
				nameView.setTextColor(getActivity().getResources().getColor(R.color.common_blue));
			}else{
				//装载图标和文字,其它项默认没选中
				logoView.setImageResource(menuItems.get(i).getUnselectedLogo());
				nameView.setText(menuItems.get(i).getMenuName());
			}
			
			//添加
			leftMenuContainer.addView(menuItemViews[i]);
			
			//绑定事件
			menuItemViews[i].setOnClickListener(new MenuClickListener(i));
		}
	}
	
	//选中某个菜单
	private void selectMenu(int index){
		// The early return only skips restyling; MenuClickListener still calls the loader, so a
		// repeated click fetches the same list again.
		if(index == selectedIndex) return;
		
		//修改当前选中的图标
		ImageView logoView = (ImageView) menuItemViews[index].findViewById(R.id.left_menu_item_logo_iv);
		TextView nameView = (TextView) menuItemViews[index].findViewById(R.id.left_menu_item_name_tv);
		
		//高亮显示
		logoView.setImageResource(menuItems.get(index).getSelectedLogo());
		nameView.setTextColor(getActivity().getResources().getColor(R.color.common_blue));
		
		//上次选中
		logoView = (ImageView) menuItemViews[selectedIndex].findViewById(R.id.left_menu_item_logo_iv);
		nameView = (TextView) menuItemViews[selectedIndex].findViewById(R.id.left_menu_item_name_tv);
		
		//恢复图标
		logoView.setImageResource(menuItems.get(selectedIndex).getUnselectedLogo());
		nameView.setTextColor(getActivity().getResources().getColor(R.color.common_white));
		
		//记录当前选项
		selectedIndex = index;
	}
	
	//我的回看记录
	private void loadPlayRecords(final String type){
		String[] params = { "userId", "dateType", "mobile" };
		String[] values = { WOTVApplication.getInstance().getCurrentUser().getUserId(), type, WOTVApplication.getInstance().getCurrentUser().getMobile() };
		
		try {
			httpClient.postSignedParams("http://tv.example:8090/videoapi/1.1.4/gainUserPlayRecords", params, values, true, new PlayRecordCallback() {
				
				@Override
				public void onResponse(Object response) {
					handlePlayRecords((PlayRecordDatas) response);
				}

				@Override
				public void onBefore(Request request) {
					showLoading();
					super.onBefore(request);
				}
				
				@Override
				public void onAfter() {
					hideLoading();
					super.onAfter();
				}

				@Override
				public void onError(Call call, Exception e) {
					LogUtils.log(logTag, e.toString());
					handlePlayRecords(null);
				}
				
				public void handlePlayRecords(PlayRecordDatas response) {
					//拼装数据
					List<PlayRecordItem> items = new ArrayList<>();
					
					// today records come first, then yestoday. A null response or null data leaves
					// items empty and falls to the empty branch below.
					if(response != null && response.getData() != null){
						items.addAll(response.getData().getToday());
						items.addAll(response.getData().getYestoday());
						
						if(items.size() > 0){
							//清除旧数据
							recommendRows.clear();
							
							//X项数据，一页显示videosPerRow个，如果有余数的话就多显示一页
							int pages = items.size() / videosPerRow;
							if(items.size() % videosPerRow != 0){
								pages++;
							}
							
							for (int i=0; i<pages; i++) {
								//每一页都需要videosPerRow个TVVideo存数据,如果没有数据直接设置为空
								TVVideoList videoList = new TVVideoList();
								for (int j=0; j<videosPerRow; j++) {
									// i*videosPerRow+j walks the flat list; on page 1, j 0 to 2
									// maps to records 7 to 9, and j 3 to 6 fails the bound and
									// pads.
									if(i*videosPerRow+j < items.size()){
										PlayRecordItem item = items.get(i*videosPerRow+j);
										
										//用item的数据填充TVVideo
										TVVideo video = new TVVideo();
										video.setCid(item.getCid());
										video.setScreenUrl(item.getImgUrl());
										video.setVideoName(item.getName());
										video.setVideoType(item.getVideoType());
										video.setColumnid(item.getColumnid());
										video.setNeedStatus(item.getNeedStatus());
										video.setPayStatus(item.getPayStatus());
										video.setServiceType(item.getServiceType());
										video.setColumnServiceId(item.getColumnServiceId());
										video.setColumnServiceType(item.getColumnServiceType());
										
										videoList.getVideos().add(video);
									}else{
										videoList.getVideos().add(new TVVideo());
									}
								}
								
								//填满之后的data添加进adapter数据源中
								recommendRows.add(videoList);
							}
							
							// Visibility is changed only when it differs, and the list and the
							// empty layout are switched together.
							if(rightListView.getVisibility() != View.VISIBLE){
								rightListView.setVisibility(View.VISIBLE);
								emptyView.setVisibility(View.GONE);
							}
							
							//界面刷新
							recommendAdapter.notifyDataSetChanged();
						}
					}
					// Reached on failure and on a successful answer with no records; old rows stay
					// in recommendRows, but the list is hidden.
					if(items.size() == 0){
						if(rightListView.getVisibility() != View.GONE){
							rightListView.setVisibility(View.GONE);
							emptyView.setVisibility(View.VISIBLE);
						}
					}
				}
			});
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	//我喜欢的
	private void loadLikeWatch(){
		String[] params = { "mobile" };
		String[] values = { WOTVApplication.getInstance().getCurrentUser().getMobile() };
		
		try {
			httpClient.postSignedParams("http://tv.example:8090/videoapi/1.1.4/likeWatch", params, values, true, new RecommendLoveCallback() {

				@Override
				public void onResponse(Object response) {
					handleRecommendLove((RecommendLoveDatas) response);
				}

				@Override
				public void onBefore(Request request) {
					showLoading();
					super.onBefore(request);
				}
				
				@Override
				public void onAfter() {
					hideLoading();
					super.onAfter();
				}
				
				@Override
				public void onError(Call call, Exception e) {
					LogUtils.log(logTag, e.toString());
					handleRecommendLove(null);
				}
				
				public void handleRecommendLove(RecommendLoveDatas response) {
					// A null response, whether from onResponse or onError, or an empty array goes
					// to the else branch and shows the empty layout.
					if(response != null && response.getRecommendLoveItems().length > 0){
						//清除旧数据
						recommendRows.clear();
						
						//X项数据，一页显示videosPerRow个，如果有余数的话就多显示一页
						int pages = response.getRecommendLoveItems().length / videosPerRow;
						if(response.getRecommendLoveItems().length % videosPerRow != 0){
							pages++;
						}
						
						for (int i=0; i<pages; i++) {
							//每一页都需要videosPerRow个TVVideo存数据,如果没有数据直接设置为空
							TVVideoList videoList = new TVVideoList();
							for (int j=0; j<videosPerRow; j++) {
								if(i*videosPerRow+j < response.getRecommendLoveItems().length){
									RecommendLoveItem item = response.getRecommendLoveItems()[i*videosPerRow+j];
									
									//用item的数据填充TVVideo
									TVVideo video = new TVVideo();
									video.setCid(item.getCid());
									video.setScreenUrl(item.getImgUrl());
									video.setVideoName(item.getName());
									video.setVideoType(item.getVideoType());
									video.setColumnid(item.getColumnid());
									video.setNeedStatus(item.getNeedStatus());
									video.setPayStatus(item.getPayStatus());
									video.setServiceType(item.getServiceType());
									video.setColumnServiceId(item.getColumnServiceId());
									video.setColumnServiceType(item.getColumnServiceType());
									
									videoList.getVideos().add(video);
								}else{
									videoList.getVideos().add(new TVVideo());
								}
							}
							
							//填满之后的data添加进adapter数据源中
							recommendRows.add(videoList);
						}
						
						//界面刷新
						recommendAdapter.notifyDataSetChanged();
						
						if(rightListView.getVisibility() != View.VISIBLE){
							rightListView.setVisibility(View.VISIBLE);
							emptyView.setVisibility(View.GONE);
						}
						
						//界面刷新
						recommendAdapter.notifyDataSetChanged();
					}else{
						if(rightListView.getVisibility() != View.GONE){
							rightListView.setVisibility(View.GONE);
							emptyView.setVisibility(View.VISIBLE);
						}
					}
				}
			});
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	//大家都在看
	private void loadEveryoneWatching(){
		String[] params = { "mobile" };
		String[] values = { WOTVApplication.getInstance().getCurrentUser().getMobile() };
		
		try {
			httpClient.postSignedParams("http://tv.example:8090/videoapi/1.1.4/everyoneWatching", params, values, true, new RecommendAllCallback() {
				
				@Override
				public void onResponse(Object response) {
					handleRecommendAll((RecommendAllDatas) response);
				}

				@Override
				public void onBefore(Request request) {
					showLoading();
					super.onBefore(request);
				}
				
				@Override
				public void onAfter() {
					hideLoading();
					super.onAfter();
				}
				
				@Override
				public void onError(Call call, Exception e) {
					LogUtils.log(logTag, e.toString());
					handleRecommendAll(null);
				}
				
				public void handleRecommendAll(RecommendAllDatas response) {
					if(response != null && response.getPlayRecordItem().length > 0){
						//清除旧数据
						recommendRows.clear();
						
						//X项数据，一页显示videosPerRow个，如果有余数的话就多显示一页
						int pages = response.getPlayRecordItem().length / videosPerRow;
						if(response.getPlayRecordItem().length % videosPerRow != 0){
							pages++;
						}
						
						for (int i=0; i<pages; i++) {
							//每一页都需要videosPerRow个TVVideo存数据,如果没有数据直接设置为空
							TVVideoList videoList = new TVVideoList();
							for (int j=0; j<videosPerRow; j++) {
								if(i*videosPerRow+j < response.getPlayRecordItem().length){
									PlayRecordItem item = response.getPlayRecordItem()[i*videosPerRow+j];
									
									//用item的数据填充TVVideo
									TVVideo video = new TVVideo();
									video.setCid(item.getCid());
									video.setScreenUrl(item.getImgUrl());
									video.setVideoName(item.getName());
									video.setVideoType(item.getVideoType());
									video.setColumnid(item.getColumnid());
									video.setNeedStatus(item.getNeedStatus());
									video.setPayStatus(item.getPayStatus());
									video.setServiceType(item.getServiceType());
									video.setColumnServiceId(item.getColumnServiceId());
									video.setColumnServiceType(item.getColumnServiceType());
									
									videoList.getVideos().add(video);
								}else{
									videoList.getVideos().add(new TVVideo());
								}
							}
							
							//填满之后的data添加进adapter数据源中
							recommendRows.add(videoList);
						}
						
						//界面刷新
						recommendAdapter.notifyDataSetChanged();
						
						if(rightListView.getVisibility() != View.VISIBLE){
							rightListView.setVisibility(View.VISIBLE);
							emptyView.setVisibility(View.GONE);
						}
						
						//界面刷新
						recommendAdapter.notifyDataSetChanged();
					}else{
						if(rightListView.getVisibility() != View.GONE){
							rightListView.setVisibility(View.GONE);
							emptyView.setVisibility(View.VISIBLE);
						}
					}
				}
			});
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	//菜单点击事件
	private class MenuClickListener implements View.OnClickListener{
		/**
		 * Fixed at construction to the entry's position in menuItems.
		 */
		int menuIndex;
		
		MenuClickListener(int menuIndex) {
			this.menuIndex = menuIndex;
		}
		
		@Override
		public void onClick(View v) {
			selectMenu(menuIndex);
			
			// The cases must match the order of menuItems in initMenu; any other index only
			// changes the highlight.
			switch (menuIndex) {
			case 0:
				//大家都在看
				loadEveryoneWatching();
				
				break;
			case 1:
				//我回看的
				loadPlayRecords(recentDateType);
				
				break;
			case 2:
				//我喜欢看的
				loadLikeWatch();
				
				break;
			default:
				
				break;
			}
		}
	}

	@Override
	protected void loadInitialData() {
		//默认第0项是选中项，进入界面后默认加载该数据
		loadEveryoneWatching();
	}
}
