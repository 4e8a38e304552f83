package com.unicom.wotv.view.DelSlideListView;

/**
 * Hears the sideways slides of a DelSlideListView. Positions are row indexes among the visible rows
 * (add getFirstVisiblePosition() for the adapter position).
 */
public interface SlideDeleteCallback {

    /**
     * A row starts to slide; returning false keeps it in place.
     */
    boolean onSlideStart(int position);

    /**
     * The row was let go far enough and now shows its delete button.
     */
    void onSlideDone(int position);

    /**
     * The row was let go too early and slid back.
     */
    void onSlideCancel();
}
