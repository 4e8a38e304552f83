/*
 * Binds MainPagerAdapter to the fragments list of TVMainActivityV4 when it is constructed.
 */
package com.unicom.wotv.controller.oldversion;

import android.support.v4.app.FragmentManager;

/**
 * Pages of TVMainActivityV4, see MainPagerAdapter.
 */
class MainPagerAdapterV4 extends MainPagerAdapter {

    MainPagerAdapterV4(TVMainActivityV4 activity, FragmentManager fm) {
        super(fm, activity.fragments);
    }
}
