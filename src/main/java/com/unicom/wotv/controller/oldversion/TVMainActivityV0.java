/*
 * Hosts the six-page main screen: a ViewPager of content fragments under a row of six tappable
 * menu items, plus a search box, a search button and a user-info icon. onCreate publishes the
 * activity through a static reference, builds the fragment list and attaches the pager adapter,
 * wires the click, page-change and keyboard listeners, and last asks the server for the signed-in
 * user's details. The page-change listener receives this activity, and applyMenuStyle resets all
 * six items to the unselected look. Search starts from the button or the keyboard action, and both
 * go through openSearch.
 */
package com.unicom.wotv.controller.oldversion;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.unicom.wotv.R;
import com.unicom.wotv.WOTVApplication;
import com.unicom.wotv.base.WOTVBaseFragmentActivity;
import com.unicom.wotv.controller.main.FragmentPrivilege;
import com.unicom.wotv.controller.main.FragmentRecommend;
import com.unicom.wotv.controller.main.FragmentTeleplay;
import com.unicom.wotv.controller.main.FragmentTheatre;
import com.unicom.wotv.controller.main.SearchActivity;
import com.unicom.wotv.controller.main.personal.personalinfo.PersonInfoActivity;
import com.unicom.wotv.controller.main.sopcast.FragmentSopcast;
import com.unicom.wotv.http.ApiClient;

import java.util.ArrayList;
import java.util.List;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

/**
 * 主界面，有6个fragments
 */
@ContentView(R.layout.activity_tv_main)
public class TVMainActivityV0 extends WOTVBaseFragmentActivity implements View.OnClickListener {
    @ViewInject(R.id.wotv_main_viewpager)
    private ViewPager viewPager;
    private FragmentPagerAdapter pagerAdapter;
    @ViewInject(R.id.main_menu_item1_tv)
    TextView menuItem1Text;
    @ViewInject(R.id.main_menu_item2_tv)
    TextView menuItem2Text;
    @ViewInject(R.id.main_menu_item3_tv)
    TextView menuItem3Text;
    @ViewInject(R.id.main_menu_item4_tv)
    TextView menuItem4Text;
    @ViewInject(R.id.main_menu_item5_tv)
    TextView menuItem5Text;
    @ViewInject(R.id.main_menu_item6_tv)
    TextView menuItem6Text;

    @ViewInject(R.id.main_menu_item1_layout)
    LinearLayout menuItem1Layout;
    @ViewInject(R.id.main_menu_item2_layout)
    LinearLayout menuItem2Layout;
    @ViewInject(R.id.main_menu_item3_layout)
    LinearLayout menuItem3Layout;
    @ViewInject(R.id.main_menu_item4_layout)
    LinearLayout menuItem4Layout;
    @ViewInject(R.id.main_menu_item5_layout)
    LinearLayout menuItem5Layout;
    @ViewInject(R.id.main_menu_item6_layout)
    LinearLayout menuItem6Layout;
    /**
     * Built by initFragments in the order sopcast, recommend, teleplay, theatre, hot video,
     * privilege; onClick maps menu items 1 to 6 onto pages 0 to 5.
     */
    List<Fragment> fragments;

    @ViewInject(R.id.id_iv_tabline)
    private ImageView tabLine;
    @ViewInject(R.id.index_top_search_btn)
    private View searchButton;
    @ViewInject(R.id.main_menu_search_et)
    private EditText searchEditText;
    @ViewInject(R.id.main_menu_user_info_iv)
    private View userInfoView;
    /**
     * Set only by adjustTabLineWidth, to a tenth of the screen width in pixels.
     */
    private int tabLineWidth;
    int selectedTab;

    /**
     * These are package-private. Of them, applyMenuStyle reads textColor and smallTextSize, and
     * the sizes are in sp because TextView.setTextSize(float) takes sp.
     */
    final int accentColor = Color.parseColor("#009eed");
    final int textColor = Color.parseColor("#ffffff");
    final int largeTextSize = 18;
    final int smallTextSize = 16;

    private FragmentSopcast sopcastFragment;
    private FragmentRecommend recommendFragment;
    private FragmentTeleplay teleplayFragment;
    private FragmentTheatre theatreFragment;
    private FragmentHotVideo hotVideoFragment;
    private FragmentPrivilege privilegeFragment;

    /**
     * Points at the live activity only between onCreate and onDestroy; getInstance returns null
     * outside that window.
     */
    private static TVMainActivityV0 instance;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        instance = this;
        // initFragments and bindListeners dereference injected views, so view injection must be
        // complete by the time super.onCreate returns; the server request is issued only after the
        // UI is wired.
        initFragments();
        bindListeners();
        loadUserInfo();
    }

    public static TVMainActivityV0 getInstance(){
        return instance;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cleared so getInstance stops returning a destroyed activity and the static field no
        // longer holds it.
        instance = null;
    }

    /**
     * Sizes the tab line to a tenth of the display width. For example, 1080 pixels gives 108, and
     * integer division drops the remainder, so 1079 gives 107.
     */
    private void adjustTabLineWidth() {
        Display defaultDisplay = getWindow().getWindowManager().getDefaultDisplay();
        DisplayMetrics outMetrics = new DisplayMetrics();
        defaultDisplay.getMetrics(outMetrics);
        tabLineWidth = outMetrics.widthPixels / 10;
        // The existing LayoutParams are edited and set back so the view requests a new layout with
        // the new width.
        ViewGroup.LayoutParams lp = tabLine.getLayoutParams();
        lp.width = tabLineWidth;
        tabLine.setLayoutParams(lp);
    }

    private void initFragments() {
        fragments = new ArrayList<>();

        sopcastFragment = new FragmentSopcast();
        recommendFragment = new FragmentRecommend();
        teleplayFragment = new FragmentTeleplay();
        theatreFragment = new FragmentTheatre();
        hotVideoFragment = new FragmentHotVideo();
        privilegeFragment = new FragmentPrivilege();

        fragments.add(sopcastFragment);
        fragments.add(recommendFragment);
        fragments.add(teleplayFragment);
        fragments.add(theatreFragment);
        fragments.add(hotVideoFragment);
        fragments.add(privilegeFragment);
        // The adapter is created only after the list is complete, and it is handed this activity
        // rather than the list itself.
        pagerAdapter = new MainPagerAdapterV0(this, getSupportFragmentManager());
        viewPager.setAdapter(pagerAdapter);
        // A limit of 6 exceeds the five neighbours any of the six pages can have, so the pager
        // keeps every page alive instead of destroying the distant ones.
        viewPager.setOffscreenPageLimit(6);
    }

    /**
     * Every menu layout, the search button and the user icon route to onClick, so the ids in its
     * switch must be these views' ids.
     */
    private void bindListeners() {
        menuItem1Layout.setOnClickListener(this);
        menuItem2Layout.setOnClickListener(this);
        menuItem3Layout.setOnClickListener(this);
        menuItem4Layout.setOnClickListener(this);
        menuItem5Layout.setOnClickListener(this);
        menuItem6Layout.setOnClickListener(this);
        searchButton.setOnClickListener(this);
        userInfoView.setOnClickListener(this);
        // Page changes reach this listener whether they come from a swipe or from setCurrentItem
        // in onClick.
        viewPager.setOnPageChangeListener(new MainPageChangeListenerV0(this));

        // The listener receives openSearch as a method reference, which is the same routine the
        // search button uses.
        searchEditText.setOnEditorActionListener(new SearchEditorActionListener(this::openSearch));
    }

    /**
     * Resets all six menu items to the unselected look: textColor, smallTextSize and the
     * transparent background colour resource. It does not know which item is selected, so any
     * highlight for the current item must be applied after this call.
     */
    protected void applyMenuStyle() {
        menuItem1Text.setTextColor(textColor);
        menuItem1Text.setTextSize(smallTextSize);
        menuItem2Text.setTextColor(textColor);
        menuItem2Text.setTextSize(smallTextSize);
        menuItem3Text.setTextColor(textColor);
        menuItem3Text.setTextSize(smallTextSize);
        menuItem4Text.setTextColor(textColor);
        menuItem4Text.setTextSize(smallTextSize);
        menuItem5Text.setTextColor(textColor);
        menuItem5Text.setTextSize(smallTextSize);
        menuItem6Text.setTextColor(textColor);
        menuItem6Text.setTextSize(smallTextSize);

        menuItem1Layout.setBackgroundColor(getResources().getColor(R.color.wo_tv_transparent));
        menuItem2Layout.setBackgroundColor(getResources().getColor(R.color.wo_tv_transparent));
        menuItem3Layout.setBackgroundColor(getResources().getColor(R.color.wo_tv_transparent));
        menuItem4Layout.setBackgroundColor(getResources().getColor(R.color.wo_tv_transparent));
        menuItem5Layout.setBackgroundColor(getResources().getColor(R.color.wo_tv_transparent));
        menuItem6Layout.setBackgroundColor(getResources().getColor(R.color.wo_tv_transparent));
    }

    @Override
    public void onClick(View v) {
        // Each handled id returns at once; any other id falls to default and is ignored.
        switch (v.getId()) {
            case R.id.index_top_search_btn:
                openSearch();
                return;

            case R.id.main_menu_user_info_iv:
                startActivity(new Intent(TVMainActivityV0.this, PersonInfoActivity.class));
                return;

            // Menu items 1 to 6 map to pages 0 to 5 with smooth scrolling. For example, item 3
            // opens index 2, which is the teleplay page.
            case R.id.main_menu_item1_layout:
                viewPager.setCurrentItem(0, true);
                return;
            case R.id.main_menu_item2_layout:
                viewPager.setCurrentItem(1, true);
                return;
            case R.id.main_menu_item3_layout:
                viewPager.setCurrentItem(2, true);
                return;
            case R.id.main_menu_item4_layout:
                viewPager.setCurrentItem(3, true);
                return;
            case R.id.main_menu_item5_layout:
                viewPager.setCurrentItem(4, true);
                return;
            case R.id.main_menu_item6_layout:
                viewPager.setCurrentItem(5, true);
                return;
            default:
                break;
        }
    }
    /**
     * 获取用户详细信息
     */
    private void loadUserInfo() {
        // The application must already hold a user-info object. A null or empty id, both of which
        // TextUtils.isEmpty catches, ends the method before any request.
        String userId = WOTVApplication.getInstance().getUserInfo().getUserId();
        if (TextUtils.isEmpty(userId)) {
            return;
        }
        // The parameters are parallel arrays, so key i pairs with value i; here there is one pair,
        // userId.
        String[] paramKey = {"userId"};
        String[] paramValue = {userId};
        try {
            // The reply goes to UserInfoCallback, which receives this activity. An exception
            // thrown while sending is printed and swallowed, so onCreate still completes.
            new ApiClient<>(this).sendRequest("http://203.0.113.10:8090/wovideo/1.1.2/gainUserInfo",
                    paramKey, paramValue, true, new UserInfoCallback(this));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Passes the field's current text to the search screen under the extra "key"; an empty field
     * sends an empty string.
     */
    final void openSearch() {
        Intent openSearchIntent = new Intent(this, SearchActivity.class);
        openSearchIntent.putExtra("key", searchEditText.getText().toString());
        startActivity(openSearchIntent);
    }
}
