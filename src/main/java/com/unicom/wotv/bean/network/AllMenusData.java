package com.unicom.wotv.bean.network;

import java.util.ArrayList;

/**
 * All top menus; count is the number of menus.
 */
public class AllMenusData extends BaseBean {

    private int count;
    private ArrayList<Menu> menus = new ArrayList<Menu>();

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public ArrayList<Menu> getMenus() {
        return menus;
    }

    public void setMenus(ArrayList<Menu> menus) {
        this.menus = menus;
    }

    /**
     * Empties the menu list in place.
     */
    public void clear() {
        menus.clear();
        count = 0;
    }
}
