/*
 * Builds a five-page main screen whose bottom indicators change icon opacity along with the pager.
 * onCreate sets the layout by hand. initViews then clears the hardware-menu-key flag, looks up the
 * pager, and lets initFragments create the fragments, the adapter and the indicator list, before
 * attaching the adapter and this activity as the page listener. A tap sets every indicator to
 * alpha 0, lights the tapped one and jumps to its page without animation. During a swipe,
 * onPageScrolled cross-fades the two indicators for the pages the pager sits between.
 */
package com.unicom.wotv.controller.oldversion;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.ImageView;

import com.unicom.wotv.R;
import com.unicom.wotv.base.WOTVBaseFragmentActivity;
import com.unicom.wotv.controller.main.FragmentPrivilege;
import com.unicom.wotv.controller.main.FragmentTeleplay;
import com.unicom.wotv.controller.main.FragmentTheatre;
import com.unicom.wotv.controller.main.sopcast.FragmentSopcast;
import com.unicom.wotv.view.ChangeColorIconWithTextView;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

public class TVMainActivityV3 extends WOTVBaseFragmentActivity implements ViewPager.OnPageChangeListener, View.OnClickListener {
    /**
     * Holds the pages in the order sopcast, teleplay, theatre, hot video, privilege; the indicator
     * at index i belongs to page i.
     */
    List<Fragment> fragments = new ArrayList<Fragment>();
    private FragmentPagerAdapter pagerAdapter;
    //底部的标签
    private List<ChangeColorIconWithTextView> indicators = new ArrayList<ChangeColorIconWithTextView>();

    private FragmentSopcast sopcastFragment;
    private FragmentTeleplay teleplayFragment;
    private FragmentTheatre theatreFragment;
    private FragmentHotVideo hotVideoFragment;
    private FragmentPrivilege privilegeFragment;
    private ImageView userInfoIcon;
    private ViewPager viewPager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tv_main);
        initViews();

    }

    /**
     * 初始控件
     */
    protected void initViews() {
        //让系统认为没有实体菜单键
        hideMenuKey();

        // findViewById works here only because onCreate set the layout before calling initViews.
        viewPager = (ViewPager) findViewById(R.id.wotv_main_viewpager);
        userInfoIcon = (ImageView) findViewById(R.id.main_menu_user_info_iv);
        initFragments();

        // pagerAdapter is assigned inside initFragments, so that call has to come first or the
        // pager would receive null.
        viewPager.setAdapter(pagerAdapter);
        viewPager.setOnPageChangeListener(this);
    }

    private void initFragments() {
        sopcastFragment = new FragmentSopcast();
        teleplayFragment = new FragmentTeleplay();
        theatreFragment = new FragmentTheatre();
        hotVideoFragment = new FragmentHotVideo();
        privilegeFragment = new FragmentPrivilege();
        fragments.add(sopcastFragment);
        fragments.add(teleplayFragment);
        fragments.add(theatreFragment);
        fragments.add(hotVideoFragment);
        fragments.add(privilegeFragment);
        pagerAdapter = new MainPagerAdapterV3(this, getSupportFragmentManager());
        initIndicators();

    }

    /**
     * Looks up the five indicator views, lists them in page order and routes their taps to
     * onClick. Only the first is set to full alpha, matching page 0, which the pager shows first.
     */
    private void initIndicators() {
        ChangeColorIconWithTextView one = (ChangeColorIconWithTextView) findViewById(R.id.id_indicator_one);
        ChangeColorIconWithTextView two = (ChangeColorIconWithTextView) findViewById(R.id.id_indicator_two);
        ChangeColorIconWithTextView three = (ChangeColorIconWithTextView) findViewById(R.id.id_indicator_three);
        ChangeColorIconWithTextView four = (ChangeColorIconWithTextView) findViewById(R.id.id_indicator_four);
        ChangeColorIconWithTextView five = (ChangeColorIconWithTextView) findViewById(R.id.id_indicator_five);

        indicators.add(one);
        indicators.add(two);
        indicators.add(three);
        indicators.add(four);
        indicators.add(five);

        one.setOnClickListener(this);
        two.setOnClickListener(this);
        three.setOnClickListener(this);
        four.setOnClickListener(this);
        five.setOnClickListener(this);


        one.setIconAlpha(1.0f);

    }

    @Override
    public void onClick(View v) {
        //先将所有Tab置于灰色
        resetIndicatorAlpha();

        switch (v.getId()) {
            case R.id.id_indicator_one:
                indicators.get(0).setIconAlpha(1.0f);
                // Passing false switches pages without the scroll animation.
                viewPager.setCurrentItem(0, false);
                break;
            case R.id.id_indicator_two:
                indicators.get(1).setIconAlpha(1.0f);
                viewPager.setCurrentItem(1, false);
                break;
            case R.id.id_indicator_three:
                indicators.get(2).setIconAlpha(1.0f);
                viewPager.setCurrentItem(2, false);
                break;
            case R.id.id_indicator_four:
                indicators.get(3).setIconAlpha(1.0f);
                viewPager.setCurrentItem(3, false);
                break;
            case R.id.id_indicator_five:
                indicators.get(4).setIconAlpha(1.0f);
                viewPager.setCurrentItem(4, false);
                break;
            default:
                break;

        }
    }

    /**
     * 当选择TAB时
     */
    private void resetIndicatorAlpha() {
        for (int i = 0; i < indicators.size(); i++) {
            indicators.get(i).setIconAlpha(0);
        }
    }

    /**
     * 联动的时候，两个tab
     */
    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        // positionOffset is 0 while the pager rests on a page, so position + 1 is read only while
        // a page to the right is partly visible. For example, position 1 with offset 0.3 gives
        // indicator 1 alpha 0.7 and indicator 2 alpha 0.3.
        if (positionOffset > 0) {
            ChangeColorIconWithTextView left = indicators.get(position);
            ChangeColorIconWithTextView right = indicators.get(position + 1);
            left.setIconAlpha(1 - positionOffset);
            right.setIconAlpha(positionOffset);
        }

    }

    /**
     * Required by OnPageChangeListener; this screen keeps no per-selection state, and
     * onPageScrolled already sets the alphas.
     */
    @Override
    public void onPageSelected(int position) {

    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    /**
     * 让系统认为设备没有实体菜单键
     */
    private void hideMenuKey() {
        try {
            // Uses reflection to set ViewConfiguration's private static sHasPermanentMenuKey to
            // false, so the system reports no hardware menu key. Because the field is static, the
            // instance passed to setBoolean is ignored. Any exception, such as a missing field, is
            // printed and setup continues.
            ViewConfiguration mc= ViewConfiguration.get(this);
            Field field = ViewConfiguration.class.getDeclaredField("sHasPermanentMenuKey");
            field.setAccessible(true);
            field.setBoolean(mc, false);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


}
