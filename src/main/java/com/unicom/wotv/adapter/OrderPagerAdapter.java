/*
 * Supplies a ViewPager with one fragment for each OrderTab value. Where the FragmentManager
 * already holds a fragment of that exact class, that fragment is reused; otherwise a new one is
 * created. The constructor fills the holders array once, and getItem hands those holders out
 * through getTabHolder. getTabHolder records each handed-out holder in savedHolders and attaches
 * the page listener, so setPageListener must be called before a page is requested if that page is
 * to receive the listener. Page titles come from each tab's string resource.
 */
package com.unicom.wotv.adapter;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.util.SparseArrayCompat;
import android.support.v4.view.ViewPager;

import com.unicom.wotv.base.callback.ListScrollListener;
import com.unicom.wotv.controller.main.personal.orderinfo.BaseScrollTabHolder;
import com.unicom.wotv.controller.main.personal.orderinfo.OrderTab;

import java.util.List;

public class OrderPagerAdapter extends FragmentPagerAdapter {

    /**
     * Indexed by OrderTab.index and sized by the enum's value count, so every tab index must fall
     * below that count. A slot stays null if creating its fragment threw.
     */
    protected final BaseScrollTabHolder[] holders = new BaseScrollTabHolder[OrderTab.values().length];

    protected final Context context;

    /**
     * Keyed by page position. A later getTabHolder call for the same position replaces the earlier
     * entry.
     */
    private SparseArrayCompat<ListScrollListener> savedHolders;

    private ListScrollListener pageListener;

    public OrderPagerAdapter(FragmentManager fm, Context c, ViewPager vp) {
        super(fm);
        context = c;
        savedHolders = new SparseArrayCompat<>();
        // Holders are built here, once, so fragments restored into the FragmentManager must
        // already be present for reuse to happen.
        initTabHolders(fm);
    }

    /**
     * 复用FragmentManager中已有的同类Fragment，否则新建
     */
    private void initTabHolders(FragmentManager fm) {
        for (OrderTab m : OrderTab.values()) {
            try {
                BaseScrollTabHolder holder = null;
                // getFragments may return null when the manager holds no fragments; the check
                // below then skips straight to creating a new instance.
                List<Fragment> fragments = fm.getFragments();
                if (fragments != null) {
                    for (Fragment f : fragments) {
                        // This is an exact class match, not instanceof, so a subclass of the tab's
                        // fragment class is never reused for that tab.
                        if (f.getClass() == m.fragmentClass) {
                            holder = (BaseScrollTabHolder) f;
                            break;
                        }
                    }
                }
                if (holder == null) {
                    // newInstance needs an accessible no-argument constructor; if it throws, the
                    // stack trace is printed and holders[m.index] is left unset.
                    holder = (BaseScrollTabHolder) m.fragmentClass.newInstance();
                }
                holders[m.index] = holder;
            } catch (InstantiationException e) {
                e.printStackTrace();
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            }
        }
    }

    public void setPageListener(ListScrollListener pageListener) {
        this.pageListener = pageListener;
    }

    public BaseScrollTabHolder getTabHolder(int position) {
        // The position indexes the array directly, so a value outside 0 to count-1 throws
        // ArrayIndexOutOfBoundsException.
        BaseScrollTabHolder holder = holders[position];
        savedHolders.put(position, holder);
        if (pageListener != null) {
            holder.setScrollListener(pageListener);
        }
        return holder;
    }

    public SparseArrayCompat<ListScrollListener> getSavedHolders() {
        return savedHolders;
    }

    @Override
    public Fragment getItem(int position) {
        return getTabHolder(position);
    }

    /**
     * Returns the same value as getCount, both derived from the enum size.
     */
    public int getTabCount() {
        return OrderTab.values().length;
    }

    @Override
    public int getCount() {
        return OrderTab.values().length;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        int titleRes = 0;
        // If fromIndex finds no tab for the position, titleRes stays 0. A tab whose titleRes is 0
        // is handled the same way, and both cases yield an empty title.
        OrderTab tab = OrderTab.fromIndex(position);
        if (tab != null) {
            titleRes = tab.titleRes;
        }
        return titleRes != 0 ? context.getText(titleRes) : "";
    }
}
