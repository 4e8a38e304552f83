/*
 * Shows a two-pane hot-video screen. A left menu lists six channels, and a right ListView shows
 * one row per channel, each a page of nine video slots. initList fills every page with empty
 * placeholder videos, and network callbacks later copy ids, images and names into those slots and
 * refresh the adapter. A page's hasMore flag marks that it has been loaded once. Menu clicks and
 * scroll snapping load a page only while that flag is false, and the refresh button reloads
 * whichever page is on top.
 */
package com.unicom.wotv.controller.oldversion;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.unicom.wotv.R;
import com.unicom.wotv.WOTVApplication;
import com.unicom.wotv.adapter.HotPartVideoAdapter;
import com.unicom.wotv.http.HttpRequester;
import com.unicom.wotv.http.callback.HotPartVideoCallback;
import com.unicom.wotv.http.callback.HotPartVideoItemHotCallback;
import com.unicom.wotv.base.WOTVBaseFragment;
import com.unicom.wotv.bean.HotPartVideoPage;
import com.unicom.wotv.bean.db.LeftMenuItem;
import com.unicom.wotv.bean.network.HotPartVideo;
import com.unicom.wotv.bean.network.HotPartVideoDatas;
import com.unicom.wotv.bean.network.HotPartVideoItemHotDatas;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

/**
 * 热点视频页面
 */
@ContentView(R.layout.fragment_hotvideo)
public class FragmentHotVideo extends WOTVBaseFragment {

	@ViewInject(R.id.hotvideo_right_listview)
	private ListView rightListView;
	@ViewInject(R.id.hotvideo_left_menu_scrollview)
	private ScrollView leftMenuScrollView;
	@ViewInject(R.id.hotvideo_left_menu_rootview)
	private LinearLayout leftMenuLayout;// 菜单的根视图(LinearLayout)
	@ViewInject(R.id.hotvideo_item_refresh_iv)
	private ImageView refreshImage;

	private HotPartVideoAdapter adapter;// 适配器

	// 热点，资讯，娱乐，原创，综艺，搞笑
	private List<LeftMenuItem> menuItems;
	private View[] menuItemViews;
	/**
	 * Index of the highlighted menu entry. onScroll and highlightMenuItem keep it equal to the
	 * list's first visible row.
	 */
	private int currentPosition;

	private List<HotPartVideoPage> channels;// 保存各个频道中的视频
	/**
	 * Fixed slot count per page. Server results beyond nine are dropped by the copy loops.
	 */
	private final int videosPerChannel = 9;// 每个频道最多有9个视频

	/**
	 * Set on a touch drag, so only a drag by the user triggers snapping when scrolling goes idle.
	 * The handler's smooth scrolls leave it false.
	 */
	private boolean userScrolling = false;// 用户是否正在拖动ListView

	@Override
	public void onActivityCreated(@Nullable Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// initMenu must run before initList, because initList sizes the pages from menuItems and
		// loads using its column ids.
		initMenu();
		initList();
	}

	/**
	 * 初始化左侧菜单栏
	 */
	private void initMenu() {
		// 热点，资讯，娱乐，原创，综艺，搞笑
		menuItems = new ArrayList<LeftMenuItem>();
		// Each entry holds a selected icon, an unselected icon, a label and a column id. Entry 0
		// is never loaded by its column id, because position 0 always uses the hot endpoint.
		LeftMenuItem item1 = new LeftMenuItem(R.drawable.icon_left_menu_hot_s,
				R.drawable.icon_left_menu_hot_n,
				getString(R.string.wo_hotvideo_item_1), "");
		menuItems.add(item1);
		LeftMenuItem item2 = new LeftMenuItem(R.drawable.icon_left_menu_zixun_s,
				R.drawable.icon_left_menu_zixun_n,
				getString(R.string.wo_hotvideo_item_2), "1028");
		menuItems.add(item2);
		LeftMenuItem item3 = new LeftMenuItem(R.drawable.icon_left_menu_yule_s,
				R.drawable.icon_left_menu_yule_n,
				getString(R.string.wo_hotvideo_item_3), "1032");
		menuItems.add(item3);
		LeftMenuItem item4 = new LeftMenuItem(
				R.drawable.icon_left_menu_yuanchuang_s,
				R.drawable.icon_left_menu_yuanchuang,
				getString(R.string.wo_hotvideo_item_4), "1033");
		menuItems.add(item4);
		LeftMenuItem item5 = new LeftMenuItem(
				R.drawable.icon_left_menu_zongyi_s,
				R.drawable.icon_left_menu_zongyi_n,
				getString(R.string.wo_hotvideo_item_5), "1027");
		menuItems.add(item5);
		LeftMenuItem item6 = new LeftMenuItem(
				R.drawable.icon_left_menu_gaoxiao_s,
				R.drawable.icon_left_menu_gaoxiao_n,
				getString(R.string.wo_hotvideo_item_6), "1042");
		menuItems.add(item6);

		// The views are kept in an array so highlightMenuItem can restyle entries by index.
		menuItemViews = new View[menuItems.size()];
		for (int i = 0; i < menuItems.size(); i++) {
			menuItemViews[i] = LayoutInflater.from(getActivity()).inflate(
					R.layout.list_item_left_menu, null);
			ImageView logoImage = (ImageView) menuItemViews[i]
					.findViewById(R.id.left_menu_item_logo_iv);
			TextView nameText = (TextView) menuItemViews[i]
					.findViewById(R.id.left_menu_item_name_tv);
			// 默认选中“热点”栏
			if (i == 0) {
				logoImage.setImageResource(menuItems.get(i).getSelectedLogo());
				nameText.setText(menuItems.get(i).getMenuName());
				nameText.setTextColor(getActivity().getResources().getColor(
						R.color.common_blue));
			} else {
				logoImage.setImageResource(menuItems.get(i).getUnselectedLogo());
				nameText.setText(menuItems.get(i).getMenuName());
			}
			leftMenuLayout.addView(menuItemViews[i]);
			// 设置左侧菜单栏的点击事件
			menuItemViews[i].setOnClickListener(new MenuItemClickListener(i));
		}
	}

	/**
	 * 菜单的点击监听器
	 */
	private class MenuItemClickListener implements View.OnClickListener {

		int position;

		MenuItemClickListener(int position) {
			this.position = position;
		}

		@Override
		public void onClick(View v) {
			// List rows and menu entries share indices, so the menu position is also the row to
			// show.
			rightListView.setSelection(position);// 右侧滚到到指定视频栏
			highlightMenuItem(position);// 点击的菜单突出显示
			if (!channels.get(position).isHasMore()) {// 该页的数据尚未加载(只执行一次，第一次点击的时候)
				if (position != 0)
					loadChannelVideos(
							menuItems.get(position).getColumnId(), position);
				else
					loadHotVideos();
			}
		}
	}

	/**
	 * 高亮显示现在点击的菜单
	 */
	private void highlightMenuItem(int position) {
		// Clicking the already highlighted entry changes nothing. Otherwise the new entry gets its
		// selected icon and blue text, the old one returns to its unselected icon and white text,
		// and currentPosition moves.
		if (position != currentPosition) {
			ImageView logoHighlight = (ImageView) menuItemViews[position]
					.findViewById(R.id.left_menu_item_logo_iv);
			TextView nameHighlight = (TextView) menuItemViews[position]
					.findViewById(R.id.left_menu_item_name_tv);
			logoHighlight
					.setImageResource(menuItems.get(position).getSelectedLogo());
			nameHighlight.setTextColor(getActivity().getResources().getColor(
					R.color.common_blue));

			ImageView logoNormal = (ImageView) menuItemViews[currentPosition]
					.findViewById(R.id.left_menu_item_logo_iv);
			TextView nameNormal = (TextView) menuItemViews[currentPosition]
					.findViewById(R.id.left_menu_item_name_tv);
			logoNormal.setImageResource(menuItems.get(currentPosition)
					.getUnselectedLogo());
			nameNormal.setTextColor(getActivity().getResources().getColor(
					R.color.common_white));

			currentPosition = position;
		}
	}

	/**
	 * 初始化右侧列表
	 */
	private void initList() {
		// The fill methods overwrite these placeholder objects in place rather than adding to the
		// lists, so a page never grows past nine.
		channels = new ArrayList<HotPartVideoPage>();
		for (int i = 0; i < menuItems.size(); i++) {
			HotPartVideoPage page = new HotPartVideoPage();
			for (int j = 0; j < videosPerChannel; j++) {
				HotPartVideo video = new HotPartVideo();
				page.getVideos().add(video);
			}
			channels.add(page);
		}

		adapter = new HotPartVideoAdapter(getActivity(), channels);
		rightListView.setAdapter(adapter);
		// Pages 0 and 1 load up front, and the rest wait until they are clicked or scrolled to.
		loadHotVideos();// 默认加载“热点”栏的视频
		loadChannelVideos(menuItems.get(1).getColumnId(), 1);// 默认加载第二个栏目的视频

		// 右侧列表阻尼效果的监听器
		rightListView.setOnScrollListener(new AbsListView.OnScrollListener() {

			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {

				if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE
						&& userScrolling) {
					// Subtracting the first visible row times the list height gives how far into
					// that row the list is scrolled. Example: with height 1000, first visible row
					// 2 and scrollY 2600, the offset is 600, more than half, so the list moves on
					// to row 3. With an offset of 400 it settles back on row 2. The last row never
					// snaps forward.
					if ((getListScrollY() - rightListView
							.getFirstVisiblePosition()
							* rightListView.getHeight() > rightListView
							.getHeight() / 2)
							&& rightListView.getFirstVisiblePosition() < channels
									.size() - 1) {
						// The snap is posted to the main-thread handler with a 300 ms delay rather
						// than done inside this callback.
						scrollHandler.sendEmptyMessageDelayed(
								MSG_SCROLL_TO_NEXT, 300);
					} else {
						scrollHandler.sendEmptyMessageDelayed(
								MSG_SCROLL_TO_CURRENT, 300);
					}
					userScrolling = false;
					highlightMenuItem(rightListView.getFirstVisiblePosition());
				}
				if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL) {
					userScrolling = true;
				}
			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem,
					int visibleItemCount, int totalItemCount) {
				// The highlight follows the top row while scrolling. The assignment below keeps
				// currentPosition in step even when no restyle was needed.
				if (currentPosition != firstVisibleItem) {
					highlightMenuItem(firstVisibleItem);
				}
				currentPosition = firstVisibleItem;
			}
		});

		// 设置刷新按钮的点击事件
		refreshImage.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Refresh reloads the top page regardless of its hasMore flag.
				if (rightListView.getFirstVisiblePosition() == 0)
					loadHotVideos();
				else
					loadChannelVideos(menuItems.get(
							rightListView.getFirstVisiblePosition())
							.getColumnId(), rightListView
							.getFirstVisiblePosition());
			}
		});
	}

	/**
	 * 获取列表当前的滚动距离
	 */
	private int getListScrollY() {
		// Multiplies the rows above by the first child's height and adds how far that child sits
		// above the top. Example: first visible row 2, child height 1000 and top -600 give 2600.
		// With no child laid out yet it returns 0.
		int scrollY = 0;
		View firstChild = rightListView.getChildAt(0);
		if (firstChild != null) {
			scrollY = rightListView.getFirstVisiblePosition() * firstChild.getHeight()
					- firstChild.getTop();
		}
		return scrollY;
	}

	private final int MSG_SCROLL_TO_CURRENT = 1;
	private final int MSG_SCROLL_TO_NEXT = 2;
	/**
	 * Uses the main looper so the delayed messages can scroll the ListView.
	 */
	private Handler scrollHandler = new Handler(Looper.getMainLooper()) {
		@Override
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			case MSG_SCROLL_TO_CURRENT:
				int currentItem = rightListView.getFirstVisiblePosition();
				rightListView.smoothScrollToPosition(currentItem);
				// After snapping, a page that is not loaded yet is fetched: index 0 from the hot
				// endpoint, any other index by its column id.
				if(!channels.get(currentItem).isHasMore()){
					if(currentItem == 0)
						loadHotVideos();
					else
						loadChannelVideos(menuItems.get(currentItem).getColumnId(),currentItem);
				}
				break;
			case MSG_SCROLL_TO_NEXT:
				int targetItem = rightListView.getFirstVisiblePosition() + 1;
				// Clamps the index to the last page so it stays within channels.
				if (targetItem >= channels.size())
					targetItem = channels.size() - 1;
				rightListView.smoothScrollToPosition(targetItem);
				if(!channels.get(targetItem).isHasMore()){
					if(targetItem == 0)
						loadHotVideos();
					else
						loadChannelVideos(menuItems.get(targetItem).getColumnId(),targetItem);
				}
				break;
			}
		};
	};

	/**
	 * 加载右侧除“热点”之外的视频
	 */
	private synchronized void loadChannelVideos(String columnId, final int position) {
		// Posts the user's mobile number and the column id as signed parameters, and
		// fillChannelVideos writes the result into page position. Errors are only printed, so the
		// page keeps its placeholders and false flag, and a later click or snap tries again.
		String[] keys = { "mobile", "columnid" };
		String[] values = { WOTVApplication.getInstance().getUserInfo()
				.getMobile(), columnId };
		final HttpRequester loader = new HttpRequester(getActivity());
		try {
			loader.postSignedParams("http://tv.example:8090/videoservice/1.1.2/hotVideoContentServlet",
					keys, values, true,
					new HotPartVideoCallback() {
				
				@Override
				public void onResponse(Object obj) {
					handleDatas((HotPartVideoDatas) obj);
				}

				@Override
				public void onError(Call call, Exception e) {
					e.printStackTrace();
				}

				public void handleDatas(HotPartVideoDatas response) {
					try {
						fillChannelVideos(response, position);
					} catch (Exception e) {
						e.printStackTrace();
					}
				};
			});
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Returns early on a null response or a status other than "0". Otherwise it copies id, image
	 * and name into the existing slots, for as many items as both the result and the nine slots
	 * allow. It then refreshes the adapter and marks the page loaded, even when the result was
	 * empty.
	 */
	private void fillChannelVideos(HotPartVideoDatas response, int position)
			throws Exception {
		if (null == response || !"0".equals(response.getStatus())) {
			return;
		}

		if (response.getDatas().length != 0) {
			for (int i = 0; i < response.getDatas().length; i++) {
				if (channels.get(position).getVideos().size() > i) {
					channels.get(position).getVideos().get(i)
							.setCid(response.getDatas()[i].getCid());
					channels.get(position).getVideos().get(i)
							.setImgUrl(response.getDatas()[i].getImgUrl());
					channels.get(position).getVideos().get(i)
							.setVideoName(response.getDatas()[i].getVideoName());
				}
			}
			adapter.notifyDataSetChanged();
		}
		if (!channels.get(position).isHasMore()) {
			channels.get(position).setHasMore(true);
		}
	}

	/**
	 * 加载“热点”视频
	 */
	private synchronized void loadHotVideos() {
		// Follows the same flow as loadChannelVideos without a column id, and always fills page 0.
		String[] keys = { "mobile" };
		String[] values = { WOTVApplication.getInstance().getUserInfo()
				.getMobile() };
		final HttpRequester loader = new HttpRequester(getActivity());
		try {
			loader.postSignedParams("http://tv.example:8090/videoservice/1.1.2/hotPointServlet",
					keys, values, true,
					new HotPartVideoItemHotCallback() {
				@Override
				public void onResponse(Object obj) {
					handleHotDatas((HotPartVideoItemHotDatas) obj);
				}

				@Override
				public void onError(Call call, Exception e) {

				}
				
				// Accepts any non-null response, with no status check, then copies up to nine
				// items into page 0 and marks it loaded.
				public void handleHotDatas(HotPartVideoItemHotDatas response) {
					if (null == response) {
						return;
					}
					if (response.getDatas().length != 0) {
						for (int i = 0; i < response.getDatas().length; i++) {
							if (channels.get(0).getVideos().size() > i) {
								channels.get(0).getVideos().get(i)
										.setCid(response.getDatas()[i].getCid());
								channels.get(0).getVideos().get(i)
										.setImgUrl(response.getDatas()[i].getImgUrl());
								channels.get(0).getVideos().get(i)
										.setVideoName(response.getDatas()[i].getVideoName());
							}
						}
						adapter.notifyDataSetChanged();
					}
					if (!channels.get(0).isHasMore()) {
						channels.get(0).setHasMore(true);
					}

				}
			});
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
