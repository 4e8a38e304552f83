package com.unicom.wotv.controller.oldversion;

import android.support.v4.view.ViewPager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.unicom.wotv.R;

/**
 * Highlights the menu item of the page shown in TVMainActivityV0: page N is menu item N+1.
 */
class MainPageChangeListenerV0 implements ViewPager.OnPageChangeListener {

    private final TVMainActivityV0 activity;

    MainPageChangeListenerV0(TVMainActivityV0 activity) {
        this.activity = activity;
    }

    @Override
    public void onPageSelected(int position) {
        activity.applyMenuStyle();
        TextView[] texts = {activity.menuItem1Text, activity.menuItem2Text, activity.menuItem3Text,
                activity.menuItem4Text, activity.menuItem5Text, activity.menuItem6Text};
        LinearLayout[] layouts = {activity.menuItem1Layout, activity.menuItem2Layout, activity.menuItem3Layout,
                activity.menuItem4Layout, activity.menuItem5Layout, activity.menuItem6Layout};
        if (position >= 0 && position < texts.length) {
            texts[position].setTextColor(activity.accentColor);
            texts[position].setTextSize(activity.largeTextSize);
            layouts[position].setBackgroundResource(R.drawable.main_nav_menu_item_pressed);
        }
        activity.selectedTab = position;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }
}
