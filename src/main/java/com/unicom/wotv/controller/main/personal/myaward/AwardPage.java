/*
 * Defines the two award tabs, pairing each tab number with the fragment class that renders it and
 * the string resource for its title. The constructor copies the number into position, so a tab's
 * position always equals its code.
 */
package com.unicom.wotv.controller.main.personal.myaward;

import android.support.v4.app.Fragment;

import com.unicom.wotv.R;

public enum AwardPage {
    /**
     * 有效奖励
     */
    PAGE_TAB1(0, FragmentValidAward.class, R.string.valid_award),
    /**
     * 过期奖励
     */
    PAGE_TAB2(1, FragmentInvalidAward.class, R.string.invalid_award);
    /**
     * 功能页签编号
     */
    public final int code;
    /**
     * 功能页签对应的碎片对象
     */
    public final Class<? extends Fragment> fragmentClass;
    /**
     * 功能页签标题
     */
    public final int titleRes;
    /**
     * 功能页签对应的页签
     */
    public final int position;

    private AwardPage(int code, Class<? extends Fragment> fragmentClass, int titleRes) {
        this.code = code;
        this.fragmentClass = fragmentClass;
        this.titleRes = titleRes;
        // Position is derived from code, so PAGE_TAB2 (code 1) sits at position 1.
        position = code;
    }

    /**
     * 获取页签编号对应的页签对象
     */
    public static final AwardPage fromCode(int code) {
        // Linear scan over both constants; any code other than 0 or 1 falls through to null.
        for (AwardPage val : values()) {
            if (val.code == code) return val;
        }
        return null;
    }
}
