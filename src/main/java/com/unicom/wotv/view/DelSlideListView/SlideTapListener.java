package com.unicom.wotv.view.DelSlideListView;

/**
 * Hears taps (a touch let go without sliding) on a DelSlideListView.
 */
public interface SlideTapListener {

    void onTapUp();
}
