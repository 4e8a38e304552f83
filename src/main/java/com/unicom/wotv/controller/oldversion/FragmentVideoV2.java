/*
 * Supplies the content fragment for each column picked in the left menu. Columns flagged as "all"
 * get one reused AllVideoFragment, and every other column gets one reused NotAllVideoFragment.
 * Before it is returned, the chosen fragment is told to load that column's cached data.
 */
package com.unicom.wotv.controller.oldversion;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;

import com.unicom.wotv.bean.network.Column;
import com.unicom.wotv.controller.main.template.AllVideoFragment;
import com.unicom.wotv.controller.main.template.BaseVideoFragment;
import com.unicom.wotv.controller.main.template.NotAllVideoFragment;

/**
 * @Description: 视频详情二级
 */
public class FragmentVideoV2 extends LeftMenuBaseFragment {

    private AllVideoFragment allVideoFragment;
    private NotAllVideoFragment notAllVideoFragment;
    private Bundle arguments;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Stores the bundle so that both child fragments can be given the same menuName and menuId
        // arguments when they are first created.
        arguments = getArguments();
        if (arguments != null){
            menuName = arguments.getString("menuName");
            menuId = arguments.getString("menuId");
        }
    }

    @Override
    public Fragment getFragment(Column column,int menuIndex) {
        BaseVideoFragment fragment = null;
        // Maps the "all" flag to 0 and everything else to 1, so exactly one branch runs for each
        // column.
        switch (column.isAll() ? 0 : 1) {
            case 0:
                // Each child is created lazily only once and then reused for every later column of
                // its kind, so the base class sees the same instance and skips a new transaction.
                if (allVideoFragment == null) {
                    allVideoFragment = new AllVideoFragment();

                    allVideoFragment.setArguments(arguments);
                }
                allVideoFragment.loadFromCache(column.getColumn_id());
                fragment = allVideoFragment;
                break;
            case 1:
                if (notAllVideoFragment == null) {
                    notAllVideoFragment = new NotAllVideoFragment();
                    notAllVideoFragment.setArguments(arguments);
                }
                notAllVideoFragment.loadFromCache(column.getColumn_id());
                fragment = notAllVideoFragment;
                break;
        }

        return fragment;
    }

}
