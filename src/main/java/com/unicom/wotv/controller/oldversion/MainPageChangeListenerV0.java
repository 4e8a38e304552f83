/*
 * On each selection, restyles all six menu items of its activity, highlights the item at the page
 * index and stores that index in the activity's selectedTab. Which activity it serves is fixed by
 * the constructor used.
 */
package com.unicom.wotv.controller.oldversion;

import android.support.v4.view.ViewPager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.unicom.wotv.R;

/**
 * Highlights the menu item of the page shown in TVMainActivityV0 or TVMainActivityV4: page N is
 * menu item N+1.
 */
class MainPageChangeListenerV0 implements ViewPager.OnPageChangeListener {

    /**
     * Null when built for TVMainActivityV4.
     */
    private final TVMainActivityV0 v0;
    /**
     * Null when built for TVMainActivityV0.
     */
    private final TVMainActivityV4 v4;

    MainPageChangeListenerV0(TVMainActivityV0 activity) {
        this.v0 = activity;
        this.v4 = null;
    }

    MainPageChangeListenerV0(TVMainActivityV4 activity) {
        this.v0 = null;
        this.v4 = activity;
    }

    @Override
    public void onPageSelected(int position) {
        TextView[] texts;
        LinearLayout[] layouts;
        // Testing v0 alone is enough because each constructor sets exactly one of the two fields.
        if (v0 != null) {
            v0.applyMenuStyle();
            // The six items are in menu order, so page 2 maps to texts[2], which is menuItem3Text.
            texts = new TextView[]{v0.menuItem1Text, v0.menuItem2Text, v0.menuItem3Text,
                    v0.menuItem4Text, v0.menuItem5Text, v0.menuItem6Text};
            layouts = new LinearLayout[]{v0.menuItem1Layout, v0.menuItem2Layout, v0.menuItem3Layout,
                    v0.menuItem4Layout, v0.menuItem5Layout, v0.menuItem6Layout};
        } else {
            v4.applyMenuStyle();
            texts = new TextView[]{v4.menuItem1Text, v4.menuItem2Text, v4.menuItem3Text,
                    v4.menuItem4Text, v4.menuItem5Text, v4.menuItem6Text};
            layouts = new LinearLayout[]{v4.menuItem1Layout, v4.menuItem2Layout, v4.menuItem3Layout,
                    v4.menuItem4Layout, v4.menuItem5Layout, v4.menuItem6Layout};
        }
        // A position outside 0..5 highlights nothing.
        if (position >= 0 && position < texts.length) {
            texts[position].setTextColor(v0 != null ? v0.accentColor : v4.accentColor);
            texts[position].setTextSize(v0 != null ? v0.largeTextSize : v4.largeTextSize);
            layouts[position].setBackgroundResource(R.drawable.main_nav_menu_item_pressed);
        }
        // selectedTab takes the raw position even when no item was highlighted.
        if (v0 != null) {
            v0.selectedTab = position;
        } else {
            v4.selectedTab = position;
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }
}
