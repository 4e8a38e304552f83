/*
 * Supplies the award page's tabs to a pager, one fragment per AwardPage constant, placed by that
 * constant's position. The constructor finds or creates every tab up front. getItem then returns
 * those same instances, records each in a position-keyed cache and hands it the scroll listener if
 * one is set.
 */
package com.unicom.wotv.adapter;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.util.SparseArrayCompat;
import android.support.v4.view.ViewPager;

import com.unicom.wotv.base.callback.ListScrollListener;
import com.unicom.wotv.controller.main.personal.myaward.AwardPage;
import com.unicom.wotv.controller.main.personal.myaward.BaseScrollAwardTabHolder;

import java.util.List;

/**
 * 我的奖励 页adapter
 */
public class FragmentTabAdapter extends FragmentPagerAdapter {

    /**
     * Indexed by AwardPage.position, so those positions must run from 0 to one less than the
     * number of constants.
     */
    protected final BaseScrollAwardTabHolder[] tabHolders = new BaseScrollAwardTabHolder[AwardPage.values().length];
    protected final Context context;
    /**
     * Filled by getTab, so it holds only tabs the pager has asked for.
     */
    private SparseArrayCompat<ListScrollListener> fragmentCache;
    private ListScrollListener tabListener;

    public FragmentTabAdapter(FragmentManager fm, Context context, ViewPager viewPager) {
        super(fm);
        this.context = context;
        fragmentCache = new SparseArrayCompat<ListScrollListener>();
        initTabs(fm);
    }

    @Override
    public Fragment getItem(int position) {
        return getTab(position);
    }

    public int getTabCount() {
        return AwardPage.values().length;
    }

    private void initTabs(FragmentManager fm) {
        for (AwardPage entry : AwardPage.values()) {

            try {
                BaseScrollAwardTabHolder tab = null;

                // A fragment of the same class already held by the manager, as after the activity
                // is recreated, is reused so each tab keeps one instance.
                List<Fragment> fragments = fm.getFragments();
                if (fragments != null) {
                    for (Fragment fragment : fragments) {
                        if (fragment.getClass() == entry.fragmentClass) {
                            tab = (BaseScrollAwardTabHolder) fragment;
                            break;
                        }
                    }
                }
                if (tab == null) {
                    // Needs an accessible no-argument constructor; on failure the trace is printed
                    // and that slot stays null.
                    tab = (BaseScrollAwardTabHolder) entry.fragmentClass.newInstance();
                }
                tabHolders[entry.position] = tab;
            } catch (InstantiationException e) {
                e.printStackTrace();
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Applied inside getTab, so a tab receives it only the next time that tab is fetched.
     */
    public void setTabListener(ListScrollListener scrollListener) {
        tabListener = scrollListener;
    }

    public BaseScrollAwardTabHolder getTab(int position) {
        BaseScrollAwardTabHolder tab = tabHolders[position];
        fragmentCache.put(position, tab);
        if (tabListener != null) {
            tab.setScrollListener(tabListener);
        }
        return tab;
    }

    /**
     * 获取fragment缓存列表
     */
    public SparseArrayCompat<ListScrollListener> getFragmentCache() {
        return fragmentCache;
    }

    @Override
    public int getCount() {
        return AwardPage.values().length;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // Zero means no title, so an unknown position yields an empty string without a resource
        // lookup.
        int titleId = 0;
        final AwardPage tab = AwardPage.fromCode(position);
        if (tab != null) {
            titleId = tab.titleRes;
        }
        return titleId != 0 ? context.getText(titleId) : "";
    }
}
