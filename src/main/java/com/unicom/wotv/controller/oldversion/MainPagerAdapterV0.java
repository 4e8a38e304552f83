/*
 * Binds MainPagerAdapter to the fragments list of TVMainActivityV0 when it is constructed.
 */
package com.unicom.wotv.controller.oldversion;

import android.support.v4.app.FragmentManager;

/**
 * Pages of TVMainActivityV0, see MainPagerAdapter.
 */
class MainPagerAdapterV0 extends MainPagerAdapter {

    MainPagerAdapterV0(TVMainActivityV0 activity, FragmentManager fm) {
        super(fm, activity.fragments);
    }
}
