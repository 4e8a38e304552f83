/*
 * Runs the main screen: a ViewPager of five fragments, a row of five menu layouts that select
 * pages, a search box, a search button and a user-info button. onCreate stores the activity in a
 * static field and requests an update check. It then builds the pager and wires the listeners, and
 * finally, if a login id exists, posts it to a remote service and copies the returned profile into
 * the application's shared user info. Menu clicks only call setCurrentItem, and the page-change
 * listener then restyles the menu, so highlighting follows the pager whether a page is reached by
 * tap or swipe. Both the search button and the keyboard's search action open SearchActivity with
 * the typed text.
 */
package com.unicom.wotv.controller;

import com.unicom.wotv.controller.main.SearchActivity;
import com.unicom.wotv.controller.main.FragmentPrivilege;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.umeng.update.UmengUpdateAgent;
import com.umeng.update.UpdateConfig;
import com.unicom.wotv.R;
import com.unicom.wotv.WOTVApplication;
import com.unicom.wotv.base.WOTVBaseFragmentActivity;
import com.unicom.wotv.bean.network.UserInfoDatas;
import com.unicom.wotv.network.HttpUtils;
import com.unicom.wotv.network.callback.UserInfoCallback;
import com.unicom.wotv.utils.EncodeAndDecodeUtil;
import com.unicom.wotv.utils.WOLog;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.activity_tv_main2)
public class TVMainActivity2 extends WOTVBaseFragmentActivity implements View.OnClickListener{
	@ViewInject(R.id.wotv_main_viewpager)
	private ViewPager mViewPager;
	/**
	 * Menu views are numbered in pager order, not by resource id: view 1 is the item5 view and
	 * shows page 0, views 2 to 4 are items 2 to 4 for pages 1 to 3, and view 5 is the item6 view
	 * for page 4.
	 */
	@ViewInject(R.id.main_menu_item5_tv)
	private TextView mMenuTextView1;
	@ViewInject(R.id.main_menu_item2_tv)
	private TextView mMenuTextView2;
	@ViewInject(R.id.main_menu_item3_tv)
	private TextView mMenuTextView3;
	@ViewInject(R.id.main_menu_item4_tv)
	private TextView mMenuTextView4;
	@ViewInject(R.id.main_menu_item6_tv)
	private TextView mMenuTextView5;
	@ViewInject(R.id.main_menu_item5_layout)
	private LinearLayout mMenuLayout1;
	@ViewInject(R.id.main_menu_item2_layout)
	private LinearLayout mMenuLayout2;
	@ViewInject(R.id.main_menu_item3_layout)
	private LinearLayout mMenuLayout3;
	@ViewInject(R.id.main_menu_item4_layout)
	private LinearLayout mMenuLayout4;
	@ViewInject(R.id.main_menu_item6_layout)
	private LinearLayout mMenuLayout5;
	@ViewInject(R.id.id_iv_tabline)
	private ImageView mTabline;
	@ViewInject(R.id.main_menu_search_et)
	private EditText mSearchContentEt;
	@ViewInject(R.id.index_top_search_btn)
	private View mTopSearchBtn;
	@ViewInject(R.id.main_menu_user_info_iv)
	private View mUserInfoBtn;
	/**
	 * Filled in initView in pager order; the adapter reads its size and items from this list, so
	 * the list order decides which fragment each menu index shows.
	 */
	private List<Fragment> mTabs ;
	private FragmentRecommend mFragmentRecommend;
	private FragmentTeleplay mFragmentTeleplay;
	private FragmentHotVideo mFragmentHotVideo;
	private FragmentPrivilege mFragmentPrivilege;
	private FragmentTheatre mFragmentTheatre;

	private FragmentPagerAdapter mAdapter;
	// 屏幕宽度的1/10
	private int mMenuItemScreenLength;

	/**
	 * Set in onCreate and cleared in onDestroy, so getInstance returns null whenever no instance
	 * is live.
	 */
	private static TVMainActivity2 instance = null;
	/**
	 * Last position reported by onPageSelected, which is the only place in this class that writes
	 * it.
	 */
	private int mCurrentPageIndex;
	/**
	 * These sizes go to setTextSize(float), which reads them as scaled pixels; the colours are
	 * parsed once per instance.
	 */
	final int menuItemFocusFontSize = 18;
	final int menuItemFocusColor = Color.parseColor("#009eed");
	final int menuItemUnFocusFontSize = 16;
	final int menuItemUnFocusColor = Color.parseColor("#ffffff");
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Published before the views are built, so getInstance can return an activity whose
		// onCreate has not finished.
		instance = this;
		UmengUpdateAgent.update(this);
		UpdateConfig.setDebug(WOLog.DEBUG);
		// The pager is built before the listeners are wired; the user info request runs last and
		// returns at once when nobody is logged in.
		initView();
		initListener();
		getUserInfoFromRemote();
	}
	public static TVMainActivity2 getInstance() {
		return instance;
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		instance = null;
	}

	private void initTabLine() {
		Display display = this.getWindow().getWindowManager()
				.getDefaultDisplay();
		DisplayMetrics outMetrics = new DisplayMetrics();
		display.getMetrics(outMetrics);
		// Example: a screen 1080 pixels wide gives 108 pixels, which becomes the tab line's width.
		mMenuItemScreenLength = outMetrics.widthPixels / 10;
		ViewGroup.LayoutParams lp = this.mTabline.getLayoutParams();
		lp.width = mMenuItemScreenLength;
		this.mTabline.setLayoutParams(lp);
	}

	private void initView() {
		mTabs = new ArrayList<Fragment>();
		mFragmentRecommend = new FragmentRecommend();
		mFragmentTeleplay = new FragmentTeleplay();
		mFragmentTheatre = new FragmentTheatre();
		mFragmentHotVideo = new FragmentHotVideo();
		mFragmentPrivilege = new FragmentPrivilege();
		// The add order sets the positions: 0 HotVideo, 1 Recommend, 2 Teleplay, 3 Theatre, 4
		// Privilege, matching the indices used in onClick and onPageSelected.
		mTabs.add(mFragmentHotVideo);
		mTabs.add(mFragmentRecommend);
		mTabs.add(mFragmentTeleplay);
		mTabs.add(mFragmentTheatre);
		mTabs.add(mFragmentPrivilege);

		mAdapter = new FragmentPagerAdapter(getSupportFragmentManager()) {
			@Override
			public int getCount() {
				return mTabs.size();
			}

			@Override
			public Fragment getItem(int position) {
				// Hands back the prebuilt fragment for each position rather than creating a new
				// one.
				return mTabs.get(position);
			}
		};
		mViewPager.setAdapter(mAdapter);
		// With the limit equal to the page count (5), every page is kept once created, so
		// switching tabs does not destroy and rebuild fragment views.
		mViewPager.setOffscreenPageLimit(mTabs.size());

	}

	/**
	 * Puts all five menu items into the unselected look, white size-16 text on a transparent
	 * background; onPageSelected calls it first so that only the new page's item ends up
	 * highlighted.
	 */
	protected void resetTextView() {
		this.mMenuTextView1.setTextColor(menuItemUnFocusColor);
		this.mMenuTextView1.setTextSize(menuItemUnFocusFontSize);
		this.mMenuTextView2.setTextColor(menuItemUnFocusColor);
		this.mMenuTextView2.setTextSize(menuItemUnFocusFontSize);
		this.mMenuTextView3.setTextColor(menuItemUnFocusColor);
		this.mMenuTextView3.setTextSize(menuItemUnFocusFontSize);
		this.mMenuTextView4.setTextColor(menuItemUnFocusColor);
		this.mMenuTextView4.setTextSize(menuItemUnFocusFontSize);
		this.mMenuTextView5.setTextColor(menuItemUnFocusColor);
		this.mMenuTextView5.setTextSize(menuItemUnFocusFontSize);

		this.mMenuLayout1.setBackgroundColor(getResources().getColor(
				R.color.wo_tv_transparent));
		this.mMenuLayout2.setBackgroundColor(getResources().getColor(
				R.color.wo_tv_transparent));
		this.mMenuLayout3.setBackgroundColor(getResources().getColor(
				R.color.wo_tv_transparent));
		this.mMenuLayout4.setBackgroundColor(getResources().getColor(
				R.color.wo_tv_transparent));
		this.mMenuLayout5.setBackgroundColor(getResources().getColor(
				R.color.wo_tv_transparent));
	}

	private void initListener() {
		mMenuLayout1.setOnClickListener(this);
		mMenuLayout2.setOnClickListener(this);
		mMenuLayout3.setOnClickListener(this);
		mMenuLayout4.setOnClickListener(this);
		// 切換到特權
		mMenuLayout5.setOnClickListener(this);
		mTopSearchBtn.setOnClickListener(this);
		mUserInfoBtn.setOnClickListener(this);
		this.mViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageSelected(final int position) {
				resetTextView();
				// Position 4, for example, gives view 5 the focus colour, size 18 and the pressed
				// drawable; any position outside 0 to 4 leaves every item in the reset look.
				switch (position) {
				case 0:
					mMenuTextView1.setTextColor(menuItemFocusColor);
					mMenuTextView1.setTextSize(menuItemFocusFontSize);
					mMenuLayout1
							.setBackgroundResource(R.drawable.main_nav_menu_item_pressed);
					break;
				case 1:
					mMenuTextView2.setTextColor(menuItemFocusColor);
					mMenuTextView2.setTextSize(menuItemFocusFontSize);
					mMenuLayout2
							.setBackgroundResource(R.drawable.main_nav_menu_item_pressed);
					break;
				case 2:
					mMenuTextView3.setTextColor(menuItemFocusColor);
					mMenuTextView3.setTextSize(menuItemFocusFontSize);
					mMenuLayout3
							.setBackgroundResource(R.drawable.main_nav_menu_item_pressed);
					break;
				case 3:
					mMenuTextView4.setTextColor(menuItemFocusColor);
					mMenuTextView4.setTextSize(menuItemFocusFontSize);
					mMenuLayout4
							.setBackgroundResource(R.drawable.main_nav_menu_item_pressed);
					break;
				case 4:
					mMenuTextView5.setTextColor(menuItemFocusColor);
					mMenuTextView5.setTextSize(menuItemFocusFontSize);
					mMenuLayout5
							.setBackgroundResource(R.drawable.main_nav_menu_item_pressed);
					break;
				default:
					break;
				}
				mCurrentPageIndex = position;
			}

			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

			}

			@Override
			public void onPageScrollStateChanged(int state) {

			}

		});
		mSearchContentEt.setOnEditorActionListener(new TextView.OnEditorActionListener() {
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
				boolean isEnterKey = false;
				// Only the IME search action is handled: the keyboard is hidden, the search starts
				// and true consumes the event; other actions return false so default handling
				// runs.
				if (actionId == EditorInfo.IME_ACTION_SEARCH) {
					isEnterKey = true;
					InputMethodManager imm = (InputMethodManager) v.getContext().getSystemService(
							Context.INPUT_METHOD_SERVICE);
					if (imm.isActive()) {
						imm.hideSoftInputFromWindow(v.getApplicationWindowToken(), 0);
					}
					startSearch();
				}
				return isEnterKey;
			}
		});
	}

	@Override
	public void onClick(View v) {
		// Each menu layout maps to a pager index, item5 to 0 and item6 to 4; setCurrentItem with
		// smooth scroll then fires onPageSelected, which does the restyling.
		switch (v.getId()) {
			case R.id.index_top_search_btn:
				startSearch();

				break;
			case R.id.main_menu_user_info_iv:
				Intent intent = new Intent(this, PersonInfoActivity.class);
				startActivity(intent);
				break;
			case R.id.main_menu_item2_layout:
				mViewPager.setCurrentItem(1, true);
				break;
			case R.id.main_menu_item3_layout:
				mViewPager.setCurrentItem(2, true);
				break;
			case R.id.main_menu_item4_layout:
				mViewPager.setCurrentItem(3, true);
				break;
			case R.id.main_menu_item5_layout:
				mViewPager.setCurrentItem(0, true);
				break;
			case R.id.main_menu_item6_layout:
				mViewPager.setCurrentItem(4, true);
				break;
			default:
				break;
		}
	}
	
	/**
	 * 从用户登录信息中获取用户id，去请求远程的用户数据状态
	 */
	private void getUserInfoFromRemote(){
		// A null or empty login id means no request is sent and the stored user info keeps its
		// current values.
		if (TextUtils.isEmpty(WOTVApplication.getInstance().getUserInfo().getLoginId())) { // 没有登录，直接返回
			return;
		}
		
		// Parameter names and values are parallel arrays, matched index for index.
		String[] nValuePair = { "userId"};
		String[] vValuePair = { WOTVApplication.getInstance().getUserInfo().getLoginId()};
		
		try {
			// 获得用户详细信息
			HttpUtils<UserInfoDatas> httpUtils = new HttpUtils<UserInfoDatas>(this);
			// Posts the login id as the userId field; the outcome arrives in onResponse or
			// onError.
			httpUtils.post("http://203.0.113.10:8090/wovideo/1.1.2/gainUserInfo", nValuePair, vValuePair, true, new UserInfoCallback() {
				
				@Override
				public void onResponse(UserInfoDatas response) {
					
					// Fields are copied only when the response carries a user item; otherwise the
					// stored info is left unchanged.
					if (response.getUserInfoItem() != null) {
						WOTVApplication.getInstance().getUserInfo().setUserAvatar(response.getUserInfoItem().getUserHeadPhoto());
						// Sex code "0" stores 男 (male); any other value, null included, stores 女
						// (female).
						if ("0".equals(response.getUserInfoItem().getSex())) {
							WOTVApplication.getInstance().getUserInfo().setUserSex("男");
						}else{
							WOTVApplication.getInstance().getUserInfo().setUserSex("女");
						}
						WOTVApplication.getInstance().getUserInfo().setUserPhone(response.getUserInfoItem().getPhone());
						try {
							// The nickname arrives URL-encoded and is decoded with the shared
							// encoding constant; if that encoding is unsupported, the trace is
							// printed and the nickname keeps its old value while avatar, sex and
							// phone are already updated.
							WOTVApplication.getInstance().getUserInfo().setUserNickName(URLDecoder.decode(response.getUserInfoItem().getNickName(),EncodeAndDecodeUtil.ENCODE_TYPE));
						} catch (UnsupportedEncodingException e) {
							e.printStackTrace();
						}
						
					}
					
				}
				
				@Override
				public void onError(Call call, Exception e) {
				}
			});
		} catch (Exception e) {
			// Any exception while building or sending the request is printed and otherwise
			// ignored, so onCreate still completes.
			e.printStackTrace();
		}
	
		
		
	}
	private void startSearch() {
		Intent searchIntent = new Intent(this, SearchActivity.class);
		// Passes the raw text under the extra name "key", even when it is empty.
		searchIntent.putExtra("key", mSearchContentEt.getText().toString());

		TVMainActivity2.this.startActivity(searchIntent);
	}
}
