/*
 * Handles pull-to-refresh on SportSubjectFragment by asking for the current column's video list
 * again.
 */
package com.unicom.wotv.controller.main.sport;

import com.cjj.MaterialRefreshLayout;
import com.cjj.MaterialRefreshListener;

/**
 * Pull down reloads the column of SportSubjectFragment from the network.
 */
class RefreshListener extends MaterialRefreshListener {

    private final SportSubjectFragment fragment;

    RefreshListener(SportSubjectFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onRefresh(MaterialRefreshLayout layout) {
        // With no column chosen there is nothing to load, so the spinner is closed at once instead
        // of staying open.
        if (fragment.columnId == null) {
            layout.finishRefresh();
            return;
        }
        fragment.requestVideoList(fragment.columnId, 6);
    }
}
