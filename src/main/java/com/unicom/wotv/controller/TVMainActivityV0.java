/*
 * Main screen activity that holds six content fragments in a swipeable pager, with a row of six
 * menu items above it, a search box, a search button and a user-info button. Menu clicks move the
 * pager, and the pager's page-selected callback restyles the menu, so taps and swipes both go
 * through one highlighting path. A search from the button or from the keyboard's search key opens
 * the search screen with the typed text. On creation the activity also starts the update check
 * and, for a logged-in user, fetches profile data that it writes into the application-wide user
 * info.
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

/**
 * 主界面
 *
 */
@ContentView(R.layout.activity_tv_main)
public class TVMainActivityV0 extends WOTVBaseFragmentActivity implements View.OnClickListener {
    /**
     * Holds the live activity between onCreate and onDestroy so other code can reach it through
     * getInstance. It is null before the first creation and after destruction.
     */
    private static TVMainActivityV0 instance;

    @ViewInject(R.id.id_iv_tabline)
    private ImageView mTabline;
    @ViewInject(R.id.main_menu_user_info_iv)
    private View mUserInfoBtn;
    @ViewInject(value = R.id.wotv_main_viewpager)
    private ViewPager mViewPager;
    @ViewInject(value = R.id.index_top_search_btn)
    private View mTopSearchBtn;
    @ViewInject(R.id.main_menu_search_et)
    private EditText mSearchContentEt;

    @ViewInject(R.id.main_menu_item1_layout)
    private LinearLayout mMenuLayout1;
    @ViewInject(R.id.main_menu_item2_layout)
    private LinearLayout mMenuLayout2;
    @ViewInject(R.id.main_menu_item3_layout)
    private LinearLayout mMenuLayout3;
    @ViewInject(R.id.main_menu_item4_layout)
    private LinearLayout mMenuLayout4;
    @ViewInject(R.id.main_menu_item5_layout)
    private LinearLayout mMenuLayout5;
    @ViewInject(R.id.main_menu_item6_layout)
    private LinearLayout mMenuLayout6;
    @ViewInject(R.id.main_menu_item1_tv)
    private TextView mMenuTextView1;
    @ViewInject(R.id.main_menu_item2_tv)
    private TextView mMenuTextView2;
    @ViewInject(R.id.main_menu_item3_tv)
    private TextView mMenuTextView3;
    @ViewInject(R.id.main_menu_item4_tv)
    private TextView mMenuTextView4;
    @ViewInject(R.id.main_menu_item5_tv)
    private TextView mMenuTextView5;
    @ViewInject(R.id.main_menu_item6_tv)
    private TextView mMenuTextView6;
    private int mCurrentPageIndex;
    private FragmentPrivilege mFragmentPrivilege;
    private FragmentTeleplay mFragmentTeleplay;
    private FragmentHotVideo mFragmentHotVideo;
    private FragmentRecommend mFragmentRecommend;
    private FragmentTheatre mFragmentTheatre;
    private FragmentSopcast mFragmentSopcast;
    /**
     * Pages in pager order. Index i is shown for menu item i+1 and matches the case numbers in
     * onPageSelected and onClick.
     */
    private List<Fragment> mTabs;
    private FragmentPagerAdapter mAdapter;
    // 每个菜单item所占用的宽度
    private int mMenuItemScreenLength;

    /**
     * Selected menu items use the first color and size 18, and the others use the second color and
     * size 16. The sizes go to TextView.setTextSize(float), so they are read as scaled pixels.
     */
    final int menuItemFocusColor = Color.parseColor("#009eed");
    final int menuItemUnFocusColor = Color.parseColor("#ffffff");
    final int menuItemFocusFontSize = 18;
    final int menuItemUnFocusFontSize = 16;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Published before any view setup, so getInstance returns this activity from here until
        // onDestroy.
        instance = this;
        // 设置友盟参数
        UmengUpdateAgent.update(this);

        // 设置调试模式
        UpdateConfig.setDebug(WOLog.DEBUG);

        // The annotated views are used from here on, so they must be bound by the time
        // super.onCreate returns. The pages and adapter are set up before listeners are attached,
        // and the profile request is started last.
        initView();
        initListener();
        getUserInfoFromRemote();
    }

    public static TVMainActivityV0 getInstance() {
        return instance;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cleared so that getInstance stops handing out a destroyed activity.
        instance = null;
    }

    /**
     * 设置滚动条的宽度为屏幕的1/10
     */
    private void initTabLine() {
        Display display = getWindow().getWindowManager().getDefaultDisplay();
        DisplayMetrics outMetrics = new DisplayMetrics();
        display.getMetrics(outMetrics);
        mMenuItemScreenLength = outMetrics.widthPixels / 10;
        ViewGroup.LayoutParams lp = mTabline.getLayoutParams();
        lp.width = mMenuItemScreenLength;
        mTabline.setLayoutParams(lp);
    }

    private void initView() {
        mTabs = new ArrayList<Fragment>();
        mFragmentSopcast = new FragmentSopcast();
        mFragmentRecommend = new FragmentRecommend();
        mFragmentTeleplay = new FragmentTeleplay();
        mFragmentTheatre = new FragmentTheatre();
        mFragmentHotVideo = new FragmentHotVideo();
        mFragmentPrivilege = new FragmentPrivilege();
        // This add order fixes the page indices: 0 is the first menu item and 5 is the last, which
        // the switch statements below depend on.
        mTabs.add(mFragmentSopcast);
        mTabs.add(mFragmentRecommend);
        mTabs.add(mFragmentTeleplay);
        mTabs.add(mFragmentTheatre);
        mTabs.add(mFragmentHotVideo);
        mTabs.add(mFragmentPrivilege);

        // Hands out the prebuilt fragments from mTabs instead of creating new ones. getCount
        // follows the list size, so a new page also needs a menu item and a case in both switches.
        mAdapter = new FragmentPagerAdapter(getSupportFragmentManager()) {

            @Override
            public int getCount() {
                return mTabs.size();
            }

            @Override
            public Fragment getItem(int position) {
                return mTabs.get(position);
            }

        };
        mViewPager.setAdapter(mAdapter);

        // With six pages, a limit of 6 on each side keeps every page attached once it is created,
        // so switching tabs does not tear down and rebuild fragment views.
        mViewPager.setOffscreenPageLimit(6);

    }

    private void initListener() {
        mMenuLayout1.setOnClickListener(this);
        mMenuLayout2.setOnClickListener(this);
        mMenuLayout3.setOnClickListener(this);
        mMenuLayout4.setOnClickListener(this);
        mMenuLayout5.setOnClickListener(this);
        mMenuLayout6.setOnClickListener(this);
        mTopSearchBtn.setOnClickListener(this);
        mUserInfoBtn.setOnClickListener(this);

        // Fires when a page becomes selected, whether by a swipe or by setCurrentItem from
        // onClick.
        mViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageSelected(int position) {
                // All six items are cleared first so the previous selection loses its highlight,
                // and then only the item for the new position is styled. For example, swiping to
                // position 2 styles mMenuTextView3 and mMenuLayout3.
                resetTextView();
                switch (position) {
                    case 0:
                        //这里设置选中的状态以及文字大小
                        mMenuTextView1.setTextColor(menuItemFocusColor);
                        mMenuTextView1.setTextSize(menuItemFocusFontSize);
                        mMenuLayout1.setBackgroundResource(R.drawable.main_nav_menu_item_pressed);
                        break;
                    case 1:
                        mMenuTextView2.setTextColor(menuItemFocusColor);
                        mMenuTextView2.setTextSize(menuItemFocusFontSize);
                        mMenuLayout2.setBackgroundResource(R.drawable.main_nav_menu_item_pressed);
                        break;
                    case 2:
                        mMenuTextView3.setTextColor(menuItemFocusColor);
                        mMenuTextView3.setTextSize(menuItemFocusFontSize);
                        mMenuLayout3.setBackgroundResource(R.drawable.main_nav_menu_item_pressed);
                        break;
                    case 3:
                        mMenuTextView4.setTextColor(menuItemFocusColor);
                        mMenuTextView4.setTextSize(menuItemFocusFontSize);
                        mMenuLayout4.setBackgroundResource(R.drawable.main_nav_menu_item_pressed);
                        break;
                    case 4:
                        mMenuTextView5.setTextColor(menuItemFocusColor);
                        mMenuTextView5.setTextSize(menuItemFocusFontSize);
                        mMenuLayout5.setBackgroundResource(R.drawable.main_nav_menu_item_pressed);
                        break;
                    case 5:
                        mMenuTextView6.setTextColor(menuItemFocusColor);
                        mMenuTextView6.setTextSize(menuItemFocusFontSize);
                        mMenuLayout6.setBackgroundResource(R.drawable.main_nav_menu_item_pressed);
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
                // Only the keyboard's search action is handled and consumed. Any other action
                // returns false, so the text field keeps its default behaviour.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    // 隐藏软键盘
                    InputMethodManager imm = (InputMethodManager) v.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                    // The keyboard is hidden only when the input method is active, and this
                    // happens before leaving for the search screen.
                    if (imm.isActive()) {
                        imm.hideSoftInputFromWindow(v.getApplicationWindowToken(), 0);
                    }
                    startSearch();
                    return true;
                }
                return false;
            }
        });
    }

    /**
     * Sets all six labels to the unfocused color and size and all six backgrounds to the
     * transparent color resource. onPageSelected relies on this to undo the last highlight before
     * applying the new one.
     */
    protected void resetTextView() {
        mMenuTextView1.setTextColor(menuItemUnFocusColor);
        mMenuTextView1.setTextSize(menuItemUnFocusFontSize);
        mMenuTextView2.setTextColor(menuItemUnFocusColor);
        mMenuTextView2.setTextSize(menuItemUnFocusFontSize);
        mMenuTextView3.setTextColor(menuItemUnFocusColor);
        mMenuTextView3.setTextSize(menuItemUnFocusFontSize);
        mMenuTextView4.setTextColor(menuItemUnFocusColor);
        mMenuTextView4.setTextSize(menuItemUnFocusFontSize);
        mMenuTextView5.setTextColor(menuItemUnFocusColor);
        mMenuTextView5.setTextSize(menuItemUnFocusFontSize);
        mMenuTextView6.setTextColor(menuItemUnFocusColor);
        mMenuTextView6.setTextSize(menuItemUnFocusFontSize);

        mMenuLayout1.setBackgroundColor(getResources().getColor(R.color.wo_tv_transparent));
        mMenuLayout2.setBackgroundColor(getResources().getColor(R.color.wo_tv_transparent));
        mMenuLayout3.setBackgroundColor(getResources().getColor(R.color.wo_tv_transparent));
        mMenuLayout4.setBackgroundColor(getResources().getColor(R.color.wo_tv_transparent));
        mMenuLayout5.setBackgroundColor(getResources().getColor(R.color.wo_tv_transparent));
        mMenuLayout6.setBackgroundColor(getResources().getColor(R.color.wo_tv_transparent));
    }

    @Override
    public void onClick(View v) {
        // Menu items 1 to 6 map to pages 0 to 5 with animated scrolling. Styling is not done here;
        // it follows from onPageSelected once the pager moves.
        switch (v.getId()) {
            case R.id.index_top_search_btn:
                startSearch();
                break;
            case R.id.main_menu_user_info_iv:
                // Opens the person info screen with a plain intent, without finishing this
                // activity, so it stays on the back stack.
                Intent intent = new Intent(this, PersonInfoActivity.class);
                this.startActivity(intent);
                break;
            case R.id.main_menu_item1_layout:
                mViewPager.setCurrentItem(0, true);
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
                mViewPager.setCurrentItem(4, true);
                break;
            case R.id.main_menu_item6_layout:
                mViewPager.setCurrentItem(5, true);
                break;
        }
    }


    /**
     * 获取用户信息
     */
    private void getUserInfoFromRemote() {
        // Nothing is requested when there is no login id, so a logged-out user keeps the stored
        // info unchanged.
        if (!TextUtils.isEmpty(WOTVApplication.getInstance().getUserInfo().getLoginId())) {
            // Names and values are parallel arrays, so the login id is sent as the userId
            // parameter.
            String[] strParames = new String[]{"userId"};
            String[] strVlues = new String[]{WOTVApplication.getInstance().getUserInfo().getLoginId()};

            try {

                HttpUtils<UserInfoDatas> querry = new HttpUtils<UserInfoDatas>(this);
                // The stored user info is changed only in onResponse, and only after the reply
                // arrives.
                querry.post("http://203.0.113.10:8090/wovideo/1.1.2/gainUserInfo", strParames, strVlues, true, new UserInfoCallback() {

                    @Override
                    public void onError(Call call, Exception e) {

                    }

                    @Override
                    public void onResponse(UserInfoDatas response) {
                        // A response without a user item leaves the stored info as it was.
                        if (response.getUserInfoItem() != null) {
                            WOTVApplication.getInstance().getUserInfo().setUserAvatar(response.getUserInfoItem().getUserHeadPhoto());
                            // Sex code "0" maps to one fixed label, and every other value,
                            // including null, maps to the other.
                            if ("0".equals(response.getUserInfoItem().getSex())) {
                                WOTVApplication.getInstance().getUserInfo().setUserSex("\u7537");
                            } else {
                                WOTVApplication.getInstance().getUserInfo().setUserSex("\u5973");
                            }
                            WOTVApplication.getInstance().getUserInfo().setUserPhone(response.getUserInfoItem().getPhone());
                            try {
                                // The nickname arrives URL-encoded and is decoded with the app's
                                // encoding constant. If that encoding is unsupported, the
                                // exception is printed and only the nickname keeps its earlier
                                // value, since avatar, sex and phone have already been written.
                                WOTVApplication.getInstance().getUserInfo().setUserNickName(URLDecoder.decode(response.getUserInfoItem().getNickName(), EncodeAndDecodeUtil.ENCODE_TYPE));
                            } catch (UnsupportedEncodingException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                });
            } catch (Exception e) {
                // Exceptions thrown while building or sending the request are printed and go no
                // further, so creation of the activity continues.
                e.printStackTrace();
            }
        }
    }

    /**
     * 跳转到搜索页
     */
    private void startSearch() {
        // Shared by the search button and the keyboard search action. The current text, which may
        // be empty, travels under the "key" extra.
        Intent mSearchIntent = new Intent(TVMainActivityV0.this, SearchActivity.class);
        mSearchIntent.putExtra("key", mSearchContentEt.getText().toString());
        startActivity(mSearchIntent);
    }

}
