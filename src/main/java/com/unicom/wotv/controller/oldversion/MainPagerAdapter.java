/*
 * Supplies ViewPager pages straight from a fragment list that it keeps by reference. The activity
 * constructor reads TVMainActivity2.fragments, and the list constructor serves the subclasses.
 */
package com.unicom.wotv.controller.oldversion;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.List;

/**
 * Pages of an old main screen: its fragment list, one page each, in list order.
 */
class MainPagerAdapter extends FragmentPagerAdapter {

    /**
     * This is the same list object the activity holds, not a copy.
     */
    private final List<Fragment> fragments;

    MainPagerAdapter(TVMainActivity2 activity, FragmentManager fm) {
        this(fm, activity.fragments);
    }

    MainPagerAdapter(FragmentManager fm, List<Fragment> fragments) {
        super(fm);
        this.fragments = fragments;
    }

    @Override
    public Fragment getItem(int position) {
        // The position must lie in 0..size-1, or the list throws.
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        return fragments.size();
    }
}
