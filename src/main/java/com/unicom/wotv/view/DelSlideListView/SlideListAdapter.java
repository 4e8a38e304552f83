package com.unicom.wotv.view.DelSlideListView;

/**
 * Holder of the delete-button callback type for rows of a DelSlideListView.
 */
public class SlideListAdapter {

    /**
     * The delete button of the row at position was tapped.
     */
    public interface SlideDeleteListener {
        void onClick(int position);
    }
}
