/*
 * On each page selection, resets every menu item of TVMainActivity2 and then marks the item that
 * matches the page. The accent colour, title text size and pressed background all come from the
 * activity.
 */
package com.unicom.wotv.controller.oldversion;

import android.support.v4.view.ViewPager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.unicom.wotv.R;

/**
 * Highlights the menu item of the page shown in TVMainActivity2. Pages are hot video, recommend,
 * teleplay, theatre and privilege, on menu items 5, 2, 3, 4 and 6.
 */
class MainPageChangeListener implements ViewPager.OnPageChangeListener {

    private final TVMainActivity2 activity;

    MainPageChangeListener(TVMainActivity2 activity) {
        this.activity = activity;
    }

    @Override
    public void onPageSelected(int position) {
        // Resetting first removes the highlight from the page that was left.
        activity.resetMenuStyle();
        // The array index is the page position: page 3 (theatre) maps to texts[3], which is
        // menuItem4Text.
        TextView[] texts = {activity.menuItem5Text, activity.menuItem2Text, activity.menuItem3Text, activity.menuItem4Text, activity.menuItem6Text};
        LinearLayout[] layouts = {activity.menuItem5Layout, activity.menuItem2Layout, activity.menuItem3Layout, activity.menuItem4Layout, activity.menuItem6Layout};
        // A position outside 0..4 leaves every item in its reset style.
        if (position >= 0 && position < texts.length) {
            texts[position].setTextColor(activity.accentColor);
            texts[position].setTextSize(activity.titleTextSize);
            layouts[position].setBackgroundResource(R.drawable.main_nav_menu_item_pressed);
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }
}
