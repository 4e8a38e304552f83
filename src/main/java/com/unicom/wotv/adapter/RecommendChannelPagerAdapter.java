/*
 * Pages one news-list fragment per channel in a ViewPager. buildFragments creates all fragments up
 * front, passing each its index, the user id and its channel id, and getItem hands them out from
 * that list, recording each in listenerMap and attaching the scroll listener if one is set.
 * refreshChannels rebuilds the list and arms a countdown so getItemPosition returns POSITION_NONE
 * for the existing pages, making the pager drop and recreate them. Only fragments handed out after
 * setTabListener get the listener.
 */
package com.unicom.wotv.adapter;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.util.SparseArrayCompat;
import android.support.v4.view.ViewPager;
import android.view.ViewGroup;

import com.unicom.wotv.base.callback.ListScrollCallback;
import com.unicom.wotv.bean.network.RecommendRightChannelItem;
import com.unicom.wotv.controller.main.recommend.FragmentRecommendNewsItem;
import com.unicom.wotv.controller.main.recommend.ScrollTabHolderFragment;
import com.unicom.wotv.utils.CrashHandler;

import java.util.ArrayList;
import java.util.List;

public class RecommendChannelPagerAdapter extends FragmentStatePagerAdapter {
	private final String TAG = RecommendChannelPagerAdapter.class
			.getSimpleName();

	protected List<RecommendRightChannelItem> channels;

	private ListScrollCallback tabListener;

	private SparseArrayCompat<ListScrollCallback> listenerMap;

	/**
	 * 用来保存存在的Fragment
	 */
	protected List<ScrollTabHolderFragment> fragments = new ArrayList<>();

	/**
	 * Number of upcoming getItemPosition calls that answer POSITION_NONE; refreshChannels sets it
	 * to the channel count so each old page is discarded once, after which the default answer
	 * returns.
	 */
	private int pendingRefreshCount = 0;// 计数器

	private ViewPager viewPager;

	protected String userId;

	public RecommendChannelPagerAdapter(FragmentManager fm,
			ViewPager viewPager, List<RecommendRightChannelItem> channels,
			String userId) {
		super(fm);
		this.channels = channels;
		this.listenerMap = new SparseArrayCompat<>();
		this.viewPager = viewPager;
		this.userId = userId;

		buildFragments();
	}

	public int getChannelCount() {
		return channels.size();
	}

	public void refreshChannels() {
		viewPager.removeAllViews();
		pendingRefreshCount = channels.size();
		buildFragments();
		notifyDataSetChanged();
	}

	private void buildFragments() {
		// Clearing first makes a rebuild replace the list rather than append, so fragment i always
		// matches channels.get(i).
		if (fragments.size() > 0) {
			fragments.clear();
		}
		for (int i = 0; i < channels.size(); i++) {
			ScrollTabHolderFragment fragment = new FragmentRecommendNewsItem();
			Bundle args = new Bundle();
			args.putInt("fragmentId", i);
			args.putString("userId", userId);
			args.putString("channelId", channels.get(i).getChannelId());
			fragment.setArguments(args);
			fragments.add(fragment);
		}
	}

	public void setTabListener(ListScrollCallback tabListener) {
		this.tabListener = tabListener;
	}

	public ScrollTabHolderFragment getFragment(int position) {
		ScrollTabHolderFragment fragment = fragments.get(position);
		// Kept under its page position for callers of getListenerMap; this put compiles only
		// because ScrollTabHolderFragment is a ListScrollCallback.
		listenerMap.put(position, fragment);
		if (tabListener != null) {
			// 为Fragment设置滚动监听
			fragment.setScrollListener(tabListener);
		}
		return fragment;
	}

	public SparseArrayCompat<ListScrollCallback> getListenerMap() {
		return listenerMap;
	}

	@Override
	public Fragment getItem(int position) {
		return getFragment(position);
	}

	@Override
	public int getCount() {
		return channels.size();
	}

	@Override
	public CharSequence getPageTitle(int position) {
		return channels.get(position).getChannelName();
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		Fragment fragment = null;
		try {
			fragment = (Fragment) super.instantiateItem(container, position);
		} catch (Exception e) {
			// 记录异常并返回已保存的Fragment
			CrashHandler.getInstance().recordException(TAG, e);
			// If the base class throws while adding or restoring the fragment, the prebuilt
			// fragment for this position is returned, so the pager still receives an object.
			fragment = fragments.get(position);
		}
		return fragment;
	}

	@Override
	public int getItemPosition(Object object) {
		if (pendingRefreshCount > 0) {
			pendingRefreshCount--;
			return POSITION_NONE;
		}

		return super.getItemPosition(object);
	}

}
