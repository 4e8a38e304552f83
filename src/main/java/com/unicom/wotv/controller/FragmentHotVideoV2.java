/*
 * Runs a two-pane screen: a left menu of seven columns and a right list where each row is one page
 * of nine video slots, one page per menu entry. Pages start as placeholder videos and are filled
 * by a POST request keyed by the user's phone and the column id. The first column loads at
 * startup; the others load when their page is first reached by scrolling or by tapping the menu,
 * or when the refresh icon is tapped. A scroll listener snaps the right list to whole pages
 * through delayed handler messages and keeps the menu highlight in step with the top page, using
 * the menu adapter's current position as the shared record of which entry is highlighted.
 */
package com.unicom.wotv.controller;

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
import com.unicom.wotv.adapter.HotPartVideoPageAdapter;
import com.unicom.wotv.adapter.LeftMenuListAdapter;
import com.unicom.wotv.base.WOTVBaseFragment;
import com.unicom.wotv.bean.HotPartVideoPage;
import com.unicom.wotv.bean.LeftMenuItem;
import com.unicom.wotv.bean.network.HotPartVideo;
import com.unicom.wotv.bean.network.HotPartVideoDatas;
import com.unicom.wotv.event.LeftMenuEvent;
import com.unicom.wotv.network.HttpUtils;
import com.unicom.wotv.network.callback.HotPartVideoDatasCallback;
import com.unicom.wotv.utils.WOLog;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

public class FragmentHotVideoV2 extends WOTVBaseFragment {

	private ImageView mItemRefreshIv;
	private ListView mContentListView;

	private ListView mMenuListView;

	private List<LeftMenuItem> mMenuDatas;
	private LeftMenuListAdapter mMenuAdapter;
	/**
	 * One page per menu entry at the same index, so page i is filled with data for
	 * mMenuDatas.get(i).
	 */
	private List<HotPartVideoPage> mVidiePages;
	private HotPartVideoPageAdapter mContentAdapter;
	
	/**
	 * The last firstVisibleItem seen by onScroll, so the menu is restyled only when the top page
	 * changes.
	 */
	private int curPosition;
	private boolean hidden;
	/**
	 * Slots per page; fetched results beyond this count are dropped by the response handler.
	 */
	private final int ITEM_PAGE_SIZE = 9;
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return inflater.inflate(R.layout.fragment_hotvideo, container, false);
	}
	
	
	@Override
	public void onActivityCreated(@Nullable Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		
		// initView must run first, because initListener attaches listeners to the views and
		// adapters it creates.
		initView();
		
		initListener();
		
	}
	
	@Override
	public void onStart() {
		EventBus.getDefault().register(this);
		super.onStart();
	}
	
	
	@Override
	public void onStop() {
		EventBus.getDefault().unregister(this);
		super.onStop();
	}
	
	public void onEventMainThread(LeftMenuEvent event){
	}
	
	private void initView(){
		mContentListView = (ListView) getActivity().findViewById(R.id.hotvideo_right_listview);
		mMenuListView = (ListView) getActivity().findViewById(R.id.hotvideo_left_listview);
		mMenuDatas = new ArrayList<>();
		LeftMenuItem leftMenuItem = new LeftMenuItem(R.drawable.icon_left_menu_mine_s,
				R.drawable.icon_left_menu_mine_n,
				getString(R.string.wo_hotvideo_item_1),"1027");
		mMenuDatas.add(leftMenuItem);
		leftMenuItem = new LeftMenuItem(R.drawable.icon_left_menu_love_s,
				R.drawable.icon_left_menu_love_n,
				getString(R.string.wo_hotvideo_item_2),"1027");
		mMenuDatas.add(leftMenuItem);
		leftMenuItem = new LeftMenuItem(R.drawable.icon_left_menu_friends_s,
				R.drawable.icon_left_menu_friends_n,
				getString(R.string.wo_hotvideo_item_3),"1028");
		mMenuDatas.add(leftMenuItem);
		leftMenuItem = new LeftMenuItem(R.drawable.icon_left_menu_all_s,
				R.drawable.icon_left_menu_all_n,
				getString(R.string.wo_hotvideo_item_4),"1029");
		mMenuDatas.add(leftMenuItem);
		leftMenuItem = new LeftMenuItem(R.drawable.icon_left_menu_all_s,
				R.drawable.icon_left_menu_all_n,
				getString(R.string.wo_hotvideo_item_5),"1031");
		mMenuDatas.add(leftMenuItem);
		leftMenuItem = new LeftMenuItem(R.drawable.icon_left_menu_all_s,
				R.drawable.icon_left_menu_all_n,
				getString(R.string.wo_hotvideo_item_6),"1042");
		mMenuDatas.add(leftMenuItem);
		leftMenuItem = new LeftMenuItem(R.drawable.icon_left_menu_all_s,
				R.drawable.icon_left_menu_all_n,
				getString(R.string.wo_hotvideo_item_7),"1183");
		mMenuDatas.add(leftMenuItem);
		
		mMenuAdapter = new LeftMenuListAdapter(getActivity(),mMenuDatas);
		mMenuListView.setAdapter(mMenuAdapter);

		
		
		mVidiePages = new ArrayList<>();
		// Pre-fills each page with ITEM_PAGE_SIZE empty videos, so every row can render before
		// data arrives and the response handler overwrites slots in place instead of adding them.
		for(int i=0;i<mMenuDatas.size();i++){
			HotPartVideoPage videos = new HotPartVideoPage();
			//初始化数据
			for(int j=0;j<ITEM_PAGE_SIZE;j++){
				HotPartVideo video = new HotPartVideo();
				videos.getVideos().add(video);
			}
			mVidiePages.add(videos);
		}
		
		mContentAdapter = new HotPartVideoPageAdapter(getActivity(),mVidiePages);
		mContentListView.setAdapter(mContentAdapter);
		
		mItemRefreshIv = (ImageView) getActivity().findViewById(R.id.hotvideo_item_refresh_iv);
		

		// Only the first column is fetched here; the other columns wait until their page is
		// reached.
		getVideoFromRemote(mMenuDatas.get(0).getColumnId(), 0);
	}
	/**
	 * Set when a touch drag starts and cleared once the snap is scheduled, so the idle state that
	 * follows the handler's own smooth scroll does not schedule another snap.
	 */
	private boolean isNeedSmooth = false;
	private void initListener(){
		mContentListView.setOnScrollListener(new AbsListView.OnScrollListener() {
			
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				if(scrollState==SCROLL_STATE_IDLE){
					if(isNeedSmooth){
						int scrollY = getScrollYOffestToFirstItem();
						// How far the list has moved past the top of the first visible page,
						// taking each page to be as tall as the list. For example, with height
						// 1000, first visible 2 and scrollY 2600, res is 600, which is more than
						// 500, so the list advances to page 3 unless page 2 is the last.
						int res = scrollY -  mContentListView.getFirstVisiblePosition()*mContentListView.getHeight();
						//下滑情况
						if(res> mContentListView.getHeight()/2 && mContentListView.getFirstVisiblePosition()<mVidiePages.size()-1){
							mHander.sendEmptyMessageDelayed(AFTER, 300);
						}else{
							mHander.sendEmptyMessageDelayed(BEFORE, 300);
						}
						isNeedSmooth = false;
						
						// Subtracting the menu's first visible position turns the content position
						// into a child index within the menu list.
						setLeftMenuStyle(mMenuListView.getChildAt(mContentListView.getFirstVisiblePosition() - mMenuListView.getFirstVisiblePosition()), mContentListView.getFirstVisiblePosition());
						
						// Fetches only pages not yet marked as initialised, so revisiting a page
						// does not request it again.
						if(!mVidiePages.get(mContentListView.getFirstVisiblePosition()).isInitData()){
							//加载第一页数据
							getVideoFromRemote(mMenuDatas.get(mContentListView.getFirstVisiblePosition()).getColumnId(), mContentListView.getFirstVisiblePosition());
						}
					}
				}
				if(scrollState==SCROLL_STATE_TOUCH_SCROLL){
					isNeedSmooth = true;
				}
			}
			
			@Override
			public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
				if (curPosition != firstVisibleItem) {
					WOLog.e("listview", "更新菜单:"+totalItemCount);
					setLeftMenuStyle(mMenuListView.getChildAt(firstVisibleItem),firstVisibleItem);
				}
				curPosition = firstVisibleItem;
			}
		});
		

		mMenuListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				setLeftMenuStyle(view,position);
				// setSelection jumps without animation; the onScroll that follows sees a new
				// firstVisibleItem and updates curPosition.
				mContentListView.setSelection(position);
				if(!mVidiePages.get(position).isInitData()){
					getVideoFromRemote(mMenuDatas.get(position).getColumnId(), position);
				}
			}
		});

		mItemRefreshIv.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Refetches the top page whatever its isInitData flag, overwriting its slots with
				// the new results.
				getVideoFromRemote(mMenuDatas.get(mContentListView.getFirstVisiblePosition()).getColumnId(), mContentListView.getFirstVisiblePosition());
			}
		});
	}
	/**
	 * Message codes for mHander: BEFORE snaps back to the current top page and AFTER advances one
	 * page.
	 */
	final int BEFORE = 1;
	final int AFTER = 2;
	
	/** 获取listView滚动的y值*/
	private int getScrollYOffestToFirstItem(){
		int itemHeight = 0;
		View c = mContentListView.getChildAt(0);
		if (c == null) {
			return 0;
		}
		int firstVisiblePosition = mContentListView.getFirstVisiblePosition();
		int top = c.getTop();

		// Estimates the offset by assuming every row has the first child's height. For example,
		// first visible 3, child height 800 and top -200 give 200 + 2400 = 2600.
		itemHeight = -top + firstVisiblePosition * c.getHeight() ;
		return itemHeight;
	}
	
	/**
	 * Created without an explicit Looper, so it runs on the thread that builds the fragment; it
	 * performs the snaps 300 ms after the scroll goes idle.
	 */
	private Handler mHander = new Handler(){
		
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case BEFORE:
				mContentListView.smoothScrollToPosition(mContentListView.getFirstVisiblePosition());
				break;
			case AFTER:
				mContentListView.smoothScrollToPosition(mContentListView.getFirstVisiblePosition()+1);
				break;
			default:
				break;
			}
		}
	};
	
	/** 拉取栏目视频并填充到对应页*/
	private synchronized void getVideoFromRemote(String type,final int position){
		String webAdress = "http://203.0.113.43:8090/wovideo/1.1.2/hotVideoContentServlet";
		String []keys = {"mobile","columnid"};
		String[] values = {WOTVApplication.getInstance().getUserInfo().getUserPhone(),type};
		HttpUtils httpUtils = new HttpUtils<>(getActivity());
		try {
			httpUtils.post(webAdress, keys, values,true,new HotPartVideoDatasCallback() {
				@Override
				public void onError(Call call, Exception e) {
				}
				@Override
				public void onResponse(HotPartVideoDatas response) {
					if(response!=null){
						if(response.getDatas().length!=0){
							for(int i=0;i<response.getDatas().length;i++){
								// Copies at most as many results as there are slots: with nine
								// slots and twelve results the last three are ignored, and with
								// fewer results the trailing placeholders stay unchanged.
								if(mVidiePages.get(position).getVideos().size()>i){
									mVidiePages.get(position).getVideos().get(i).setCid(response.getDatas()[i].getCid());
									mVidiePages.get(position).getVideos().get(i).setImgUrl(response.getDatas()[i].getImgUrl());
									mVidiePages.get(position).getVideos().get(i).setVideoName(response.getDatas()[i].getVideoName());
								}
							}
							mContentAdapter.notifyDataSetChanged();
						}
						//设置数据初始化完成
						if(!mVidiePages.get(position).isInitData()){
							mVidiePages.get(position).setIsInitData(true);
						}
					}
				}
			});
		} catch (Exception e) {
			e.printStackTrace();
		}
	}


	@Override
	public void onResume() {
		super.onResume();
		// hidden mirrors the last onHiddenChanged value, so resuming refreshes only while the
		// fragment is shown.
		if(!hidden){
			refresh();
		}
	}
	@Override
	public void onHiddenChanged(boolean hidden) {
		super.onHiddenChanged(hidden);
		this.hidden=hidden;
		if(!hidden){
			refresh();
		}
	}
	
	private void refresh(){
	}
	
	/**
	 * Highlights the entry at curPosition and resets the entry the adapter currently records. The
	 * adapter's position moves to the new entry only when the old entry's view is found; otherwise
	 * the adapter keeps the old index.
	 */
	private void setLeftMenuStyle(View curView,int curPosition) {
		if(curView!=null){
			//更新当前菜单
			if(curPosition != mMenuAdapter.getCurPosition() ){
				ImageView mLogoView = (ImageView) curView.findViewById(R.id.left_menu_item_logo_iv);
				TextView mNameView = (TextView) curView.findViewById(R.id.left_menu_item_name_tv);
				mLogoView.setImageResource(mMenuDatas.get(curPosition).getSelectedLogo());
				mNameView.setTextColor(getActivity().getResources().getColor(R.color.common_blue));
				// Scrolls the menu so the highlighted entry is on screen.
				mMenuListView.setSelection(curPosition);
			}

		}
		//取消上一个选项
		if(curPosition!= mMenuAdapter.getCurPosition()){
			// Uses the adapter index as the child index; null means no child is currently laid out
			// at that index.
			View lastView = mMenuListView.getChildAt(mMenuAdapter.getCurPosition());
			if(lastView==null){
				//当前滚动没能看到上一个菜单
				WOLog.e("listview", "停止滚动到下一个");
			}else{
				ImageView mLastLogoView = (ImageView) lastView.findViewById(R.id.left_menu_item_logo_iv);
				TextView mLastNameView = (TextView) lastView.findViewById(R.id.left_menu_item_name_tv);
				mLastLogoView.setImageResource(mMenuDatas.get( mMenuAdapter.getCurPosition()).getUnselectedLogo());
				mLastNameView.setTextColor(getActivity().getResources().getColor(R.color.common_white));
				mMenuAdapter.setCurPosition(curPosition);
			}
		}
	}

}
