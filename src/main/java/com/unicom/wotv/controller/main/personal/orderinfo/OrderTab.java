/*
 * Lists the two order tabs, each with its page index, fragment class and title string resource;
 * fromIndex finds a tab by that index.
 */
package com.unicom.wotv.controller.main.personal.orderinfo;

import android.support.v4.app.Fragment;

import com.unicom.wotv.R;

/**
 * 套餐信息标签分类
 */
public enum OrderTab {
    /**
     * 用户已订购信息
     */
    PAGE_TAB1(0, FragmentUserOrderInfo.class, R.string.order_user_info),

    /**
     * 所有产品信息
     */
    PAGE_TAB2(1, FragmentAllOrderInfo.class, R.string.order_all_info);

    public final int index;

    /**
     * Always equal to index, since the constructor copies it.
     */
    public final int position;

    public final Class<? extends Fragment> fragmentClass;

    public final int titleRes;

    private OrderTab(int index, Class<? extends Fragment> clss, int titleRes) {
        this.index = index;
        this.fragmentClass = clss;
        this.titleRes = titleRes;
        this.position = index;
    }

    public static final OrderTab fromIndex(int index) {
        for (OrderTab tab : OrderTab.values()) {
            if (tab.index == index) {
                return tab;
            }
        }
        // An index that matches no tab, such as 2, returns null, so callers must check for it.
        return null;
    }
}
