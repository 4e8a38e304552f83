/*
 * Binds MainPagerAdapter to the fragments list of TVMainActivityV3 when it is constructed.
 */
package com.unicom.wotv.controller.oldversion;

import android.support.v4.app.FragmentManager;

/**
 * Pages of TVMainActivityV3, see MainPagerAdapter.
 */
class MainPagerAdapterV3 extends MainPagerAdapter {

    MainPagerAdapterV3(TVMainActivityV3 activity, FragmentManager fm) {
        super(fm, activity.fragments);
    }
}
