/*
 * Shows a two-pane video screen: a left menu of six categories and a right ListView in which each
 * row is one page of nine video slots, one row per menu item. Menu index, row index, entry in
 * mVidiePages and entry in mMenuView all refer to the same category, so the four collections must
 * stay the same length and order. A menu click jumps to its row, and finishing a drag snaps the
 * list to a whole row through delayed Handler messages. The highlighted menu item follows the
 * first visible row. Each page is filled from the server the first time it is reached: row 0 uses
 * its own request and the other rows send their menu item's column id. initMenuView must run
 * before initContentView, because the pages are built from mMenuDatas.
 */
package com.unicom.wotv.controller;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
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
import com.unicom.wotv.adapter.HotPartVideoPageAdapter;
import com.unicom.wotv.base.WOTVBaseFragment;
import com.unicom.wotv.bean.HotPartVideoPage;
import com.unicom.wotv.bean.LeftMenuItem;
import com.unicom.wotv.bean.network.HotPartVideo;
import com.unicom.wotv.bean.network.HotPartVideoDatas;
import com.unicom.wotv.bean.network.HotPartVideoItemHotDatas;
import com.unicom.wotv.event.LeftMenuEvent;
import com.unicom.wotv.network.HttpUtils;
import com.unicom.wotv.network.callback.HotPartVideoDatasCallback;
import com.unicom.wotv.network.callback.HotPartVideoItemHotDatasCallback;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.fragment_hotvideo)
public class FragmentHotVideo extends WOTVBaseFragment
{
	/**
	 * Mirrors the fragment's hidden state so onResume runs refresh only while the fragment is
	 * shown; it starts false.
	 */
	private boolean hidden;

	@ViewInject(R.id.hotvideo_left_menu_scrollview)
	private ScrollView mMenuScrollView;
	@ViewInject(R.id.hotvideo_item_refresh_iv)
	private ImageView mItemRefreshIv;
	@ViewInject(R.id.hotvideo_right_listview)
	private ListView mContentListView;
	@ViewInject(R.id.hotvideo_left_menu_rootview)
	private LinearLayout mMenuRootView;

	/**
	 * Number of empty HotPartVideo slots created per page; a response can fill at most this many,
	 * so with nine slots a twelve-item response fills all nine and drops the last three.
	 */
	private final int ITEM_PAGE_SIZE = 9;
	/**
	 * One page per menu item; each page's isInitData flag records whether a response has already
	 * been received for it.
	 */
	private List<HotPartVideoPage> mVidiePages;
	private HotPartVideoPageAdapter mContentAdapter;

	private List<LeftMenuItem> mMenuDatas;
	/**
	 * Inflated menu rows kept by index so setLeftMenuStyle can restyle the old and new selection
	 * without searching the layout.
	 */
	private View[] mMenuView;
	/**
	 * Index of the currently highlighted menu item; it starts at 0 to match the item initMenuView
	 * draws as selected.
	 */
	private int lastPosition;
	/**
	 * Set only when the user starts a drag, so snapping runs after a finger scroll and not after
	 * the Handler's own smoothScrollToPosition, which would otherwise trigger another snap when it
	 * goes idle.
	 */
	private boolean isNeedSmooth = false;

	/** 向前滚动一页 **/
	private final int BEFORE = 0x01;
	/** 向后滚动一页 **/
	private final int AFTER = 0x02;

	/**
	 * Bound to the main looper so the delayed snap messages touch the ListView on the UI thread.
	 */
	private Handler mHander = new Handler(Looper.getMainLooper())
	{

		@Override
		public void handleMessage(Message msg)
		{
			switch (msg.what)
			{
				/** 向前滚动一页 **/
				case BEFORE:
					int curPos = mContentListView.getFirstVisiblePosition();// 从0开始计起
					mContentListView.smoothScrollToPosition(curPos);
					// Loads the page being snapped to only if no response has set its flag yet;
					// page 0 needs the hot request and every other page its column id.
					if (!mVidiePages.get(curPos).isInitData())
					{
						if (curPos == 0)
						{
							getVideoItemHotFromRemote();
						}
						else
						{
							getVideoFromRemote(mMenuDatas.get(curPos).getColumnId(), curPos);
						}
					}
					break;
				/** 向后滚动一页 **/
				case AFTER:
					// One row past the top row; on the last page it would run past the list, so it
					// is clamped: with six pages and top row 5 it becomes 6 and then 5 again.
					int nextPos = mContentListView.getFirstVisiblePosition() + 1;
					if (nextPos >= mVidiePages.size())
					{
						nextPos = mVidiePages.size() - 1;
					}
					mContentListView.smoothScrollToPosition(nextPos);
					if (!mVidiePages.get(nextPos).isInitData())
					{
						if (nextPos == 0)
						{
							getVideoItemHotFromRemote();
						}
						else
						{
							getVideoFromRemote(mMenuDatas.get(nextPos).getColumnId(), nextPos);
						}
					}
					break;
			}
		}

	};

	@Override
	public void onActivityCreated(@Nullable Bundle savedInstanceState)
	{
		super.onActivityCreated(savedInstanceState);
		// The menu must exist first, because initContentView sizes mVidiePages from mMenuDatas and
		// requests page 1 by its column id.
		initMenuView();
		initContentView();
	}

	private void initMenuView()
	{
		mMenuDatas = new ArrayList<>();

		LeftMenuItem leftMenuItem = new LeftMenuItem(R.drawable.icon_left_menu_hot_s, R.drawable.icon_left_menu_hot_n,
				getString(R.string.wo_hotvideo_item_1), "");
		mMenuDatas.add(leftMenuItem);

		leftMenuItem = new LeftMenuItem(R.drawable.icon_left_menu_zixun_s, R.drawable.icon_left_menu_zixun_n,
				getString(R.string.wo_hotvideo_item_2), "1028");
		mMenuDatas.add(leftMenuItem);

		leftMenuItem = new LeftMenuItem(R.drawable.icon_left_menu_yule_s, R.drawable.icon_left_menu_yule_n,
				getString(R.string.wo_hotvideo_item_3), "1032");
		mMenuDatas.add(leftMenuItem);

		leftMenuItem = new LeftMenuItem(R.drawable.icon_left_menu_yuanchuang_s, R.drawable.icon_left_menu_yuanchuang,
				getString(R.string.wo_hotvideo_item_4), "1033");
		mMenuDatas.add(leftMenuItem);

		leftMenuItem = new LeftMenuItem(R.drawable.icon_left_menu_zongyi_s, R.drawable.icon_left_menu_zongyi_n,
				getString(R.string.wo_hotvideo_item_5), "1027");
		mMenuDatas.add(leftMenuItem);

		leftMenuItem = new LeftMenuItem(R.drawable.icon_left_menu_gaoxiao_s, R.drawable.icon_left_menu_gaoxiao_n,
				getString(R.string.wo_hotvideo_item_6), "1042");
		mMenuDatas.add(leftMenuItem);

		mMenuView = new View[mMenuDatas.size()];

		for (int i = 0; i < mMenuDatas.size(); i++)
		{
			// Each item gets its own inflated row, stored in mMenuView at the same index as its
			// data in mMenuDatas.
			mMenuView[i] = LayoutInflater.from(getActivity()).inflate(R.layout.list_item_left_menu, null);
			ImageView logoView = (ImageView) mMenuView[i].findViewById(R.id.left_menu_item_logo_iv);
			TextView nameView = (TextView) mMenuView[i].findViewById(R.id.left_menu_item_name_tv);
			// Only item 0 starts with the selected logo and blue text; the others start with their
			// unselected logo.
			if (i == 0)
			{
				logoView.setImageResource(mMenuDatas.get(i).getSelectedLogo());
				nameView.setText(mMenuDatas.get(i).getMenuName());
				nameView.setTextColor(getActivity().getResources().getColor(R.color.common_blue));
			}
			else
			{
				logoView.setImageResource(mMenuDatas.get(i).getUnselectedLogo());
				nameView.setText(mMenuDatas.get(i).getMenuName());
			}
			mMenuRootView.addView(mMenuView[i]);
			// The listener captures the index i, which also indexes the list rows and pages.
			mMenuView[i].setOnClickListener(new LeftMenuItemClickListener(i));
		}
	}

	/**
	 * 焦点变化时，设置左侧Menu样式
	 * 
	 * @param curPosition
	 */
	private void setLeftMenuStyle(int curPosition)
	{
		// Does nothing when the requested item is already highlighted; otherwise it selects the
		// new item, resets the old one to its unselected logo and white text, then records the new
		// index.
		if (curPosition != lastPosition)
		{
			ImageView logoView = (ImageView) mMenuView[curPosition].findViewById(R.id.left_menu_item_logo_iv);
			TextView nameView = (TextView) mMenuView[curPosition].findViewById(R.id.left_menu_item_name_tv);
			logoView.setImageResource(mMenuDatas.get(curPosition).getSelectedLogo());
			nameView.setTextColor(getActivity().getResources().getColor(R.color.common_blue));

			logoView = (ImageView) mMenuView[lastPosition].findViewById(R.id.left_menu_item_logo_iv);
			nameView = (TextView) mMenuView[lastPosition].findViewById(R.id.left_menu_item_name_tv);
			logoView.setImageResource(mMenuDatas.get(lastPosition).getUnselectedLogo());
			nameView.setTextColor(getActivity().getResources().getColor(R.color.common_white));

			lastPosition = curPosition;
		}
	}

	private class LeftMenuItemClickListener implements View.OnClickListener
	{
		int position;

		LeftMenuItemClickListener(int position)
		{
			this.position = position;
		}

		@Override
		public void onClick(View v)
		{
			// setSelection jumps straight to the row with no animation, unlike the smooth
			// scrolling used after a drag.
			mContentListView.setSelection(position);
			setLeftMenuStyle(position);
			// Starts the first load when the page has not received a response yet; a page that
			// already has one is not fetched again here.
			if (!mVidiePages.get(position).isInitData())
			{
				if (position != 0)
				{
					getVideoFromRemote(mMenuDatas.get(position).getColumnId(), position);
				}
				else
				{
					getVideoItemHotFromRemote();
				}
			}
		}
	}

	private void initContentView()
	{
		mVidiePages = new ArrayList<>();
		for (int i = 0; i < mMenuDatas.size(); i++)
		{
			HotPartVideoPage hotPartVideoPage = new HotPartVideoPage();
			// Pre-fills every page with nine empty videos so the adapter can draw all slots before
			// any response arrives and responses overwrite slots in place.
			for (int j = 0; j < ITEM_PAGE_SIZE; j++)
			{
				HotPartVideo hotPartVideo = new HotPartVideo();
				hotPartVideoPage.getVideos().add(hotPartVideo);
			}
			mVidiePages.add(hotPartVideoPage);
		}
		mContentAdapter = new HotPartVideoPageAdapter(getActivity(), mVidiePages);
		mContentListView.setAdapter(mContentAdapter);
		// Only pages 0 and 1 are fetched up front; the rest load when reached by scrolling, a menu
		// click or the refresh button.
		getVideoItemHotFromRemote();
		getVideoFromRemote(mMenuDatas.get(1).getColumnId(), 1);

		mContentListView.setOnScrollListener(new AbsListView.OnScrollListener()
		{

			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState)
			{
				if (scrollState == SCROLL_STATE_IDLE && isNeedSmooth)
				{
					// How far the top row has scrolled past its own start, assuming every row is
					// as tall as the list. Example: height 1000, top row 2 with child top -600
					// gives 2600 - 2000 = 600, which is over 500, so the list snaps forward to row
					// 3; with top -300 the value is 300 and it snaps back to row 2.
					int curItemScrollY = getScrollYOffestToFirstItem() - mContentListView.getFirstVisiblePosition()
							* mContentListView.getHeight();
					if (curItemScrollY > mContentListView.getHeight() / 2
							&& mContentListView.getFirstVisiblePosition() < mVidiePages.size() - 1)
					{
						/** 向上滚动一页 **/
						mHander.sendEmptyMessageDelayed(AFTER, 300);
					}
					else
					{
						/** 向下滚动一页 **/
						mHander.sendEmptyMessageDelayed(BEFORE, 300);
					}
					// Cleared so the idle state after the Handler's own scroll does not start
					// another snap.
					isNeedSmooth = false;
					/** 根据Item的位置，初始化左侧Menu的样式 **/
					setLeftMenuStyle(mContentListView.getFirstVisiblePosition());
				}
				if (scrollState == SCROLL_STATE_TOUCH_SCROLL)
				{
					isNeedSmooth = true;
				}
			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount)
			{
				// Highlights the menu item for the new top row; lastPosition is then set on every
				// callback, so it always tracks the first visible row.
				if (lastPosition != firstVisibleItem)
				{
					setLeftMenuStyle(firstVisibleItem);
				}
				lastPosition = firstVisibleItem;
			}
		});

		/** Item刷新 **/
		mItemRefreshIv.setOnClickListener(new View.OnClickListener()
		{

			@Override
			public void onClick(View v)
			{
				// Fetches the visible page again whatever its isInitData flag says, so it replaces
				// any earlier data.
				if (mContentListView.getFirstVisiblePosition() == 0)
					getVideoItemHotFromRemote();
				else
					getVideoFromRemote(mMenuDatas.get(mContentListView.getFirstVisiblePosition()).getColumnId(),
							mContentListView.getFirstVisiblePosition());
			}
		});

	}

	/**
	 * 获得ListView滚动Y轴距离第一个Item的Y轴距离
	 * 
	 * @return
	 */
	private int getScrollYOffestToFirstItem()
	{
		// With no child rows yet the offset is taken as 0, which makes the snap logic choose the
		// backward case.
		View c = mContentListView.getChildAt(0);
		if (c == null)
		{
			return 0;
		}
		int firstVisiblePosition = mContentListView.getFirstVisiblePosition();
		int top = c.getTop();
		// Rows above the first visible one are counted at the visible child's height, and the
		// child's negative top adds the part scrolled off screen.
		return -top + c.getHeight() * firstVisiblePosition;
	}

	/**
	 * 从服务端获得需要的视频数据
	 */
	private synchronized void getVideoFromRemote(String type, final int position)
	{
		// The keys and values arrays are matched by index: the user's phone number and the
		// requested column id.
		String[] keys = new String[]
		{ "mobile", "columnid" };
		String[] values = new String[]
		{ WOTVApplication.getInstance().getUserInfo().getUserPhone(), type };
		HttpUtils httpUtils = new HttpUtils(getActivity());
		try
		{
			httpUtils.post("http://203.0.113.10:8090/wovideo/1.1.2/hotVideoContentServlet", keys, values, true,
					new HotPartVideoDatasCallback()
			{
				@Override
				public void onError(Call call, Exception e)
				{
				}

				@Override
				public void onResponse(HotPartVideoDatas response)
				{
					// A null response leaves the page flag unset, so the next visit asks again; an
					// empty data array skips the adapter update but still marks the page as
					// loaded.
					if (response != null)
					{
						if (response.getDatas().length != 0)
						{
							for (int i = 0; i < response.getDatas().length; i++)
							{
								// Copies only cid, image URL and name into existing slots;
								// response items beyond the page size are ignored, and slots with
								// no matching item keep their earlier values.
								if (mVidiePages.get(position).getVideos().size() > i)
								{
									mVidiePages.get(position).getVideos().get(i).setCid(response.getDatas()[i].getCid());
									mVidiePages.get(position).getVideos().get(i)
											.setImgUrl(response.getDatas()[i].getImgUrl());
									mVidiePages.get(position).getVideos().get(i)
											.setVideoName(response.getDatas()[i].getVideoName());
								}
							}
							mContentAdapter.notifyDataSetChanged();
						}
						// The callback writes to the page index captured when the request was
						// sent, so a late response still goes to its own page even if the user has
						// moved on.
						if (!mVidiePages.get(position).isInitData())
						{
							/** 表示已经获取过数据，再次点击时不在重复获取 **/
							mVidiePages.get(position).setIsInitData(true);
						}
					}
				}
			});
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}

	/**
	 * 从服务端获得热点栏目的视频数据
	 */
	private synchronized void getVideoItemHotFromRemote()
	{
		String[] keys = new String[]
		{ "mobile" };
		String[] values = new String[]
		{ WOTVApplication.getInstance().getUserInfo().getUserPhone() };

		HttpUtils httpUtils = new HttpUtils(getActivity());
		try
		{
			httpUtils.post("http://203.0.113.10:8090/wovideo/1.1.2/hotPointServlet", keys, values, true,
					new HotPartVideoItemHotDatasCallback()
			{
						@Override
						public void onError(Call call, Exception e)
						{
						}

						@Override
						public void onResponse(HotPartVideoItemHotDatas response)
						{
							if (response != null)
							{
								if (response.getDatas().length != 0)
								{
									for (int i = 0; i < response.getDatas().length; i++)
									{
										// Same copy rules as the column request, but always into
										// page 0, the hot page.
										if (mVidiePages.get(0).getVideos().size() > i)
										{
											mVidiePages.get(0).getVideos().get(i).setCid(response.getDatas()[i].getCid());
											mVidiePages.get(0).getVideos().get(i)
													.setImgUrl(response.getDatas()[i].getImgUrl());
											mVidiePages.get(0).getVideos().get(i)
													.setVideoName(response.getDatas()[i].getVideoName());
										}
									}
									mContentAdapter.notifyDataSetChanged();
								}
								// Marks page 0 as loaded so the snap and menu-click paths skip it
								// from now on; the refresh button still fetches it.
								if (!mVidiePages.get(0).isInitData())
								{
									/** 表示已经获取过数据，再次点击时不在重复获取 **/
									mVidiePages.get(0).setIsInitData(true);
								}
							}
						}
					});
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}

	@Override
	public void onResume()
	{
		super.onResume();
		// onResume also runs when the fragment is resumed while hidden, so the stored flag
		// prevents refresh for a hidden fragment.
		if (!hidden)
			refresh();
	}

	@Override
	public void onHiddenChanged(boolean hidden)
	{
		super.onHiddenChanged(hidden);
		// Stored for onResume, which receives no hidden argument.
		this.hidden = hidden;
		if (!hidden)
			refresh();
	}

	private void refresh()
	{
	}

	@Override
	public void onStart()
	{
		// Registration in onStart is paired with unregistration in onStop, so events are delivered
		// only while the fragment is started.
		EventBus.getDefault().register(this);
		super.onStart();
	}

	@Override
	public void onStop()
	{
		EventBus.getDefault().unregister(this);
		super.onStop();
	}

	/**
	 * EventBus finds this method by its name and calls it on the main thread for each posted
	 * LeftMenuEvent while the fragment is registered.
	 */
	public void onEventMainThread(LeftMenuEvent event)
	{
	}
}
