/*
 * Receives one page of one column for FragmentVideo. Both the reply and the error path stop the
 * pull-down and pull-up spinners. Only a reply whose columnId still equals
 * fragment.currentColumnId updates fragment.page and is passed to showContent.
 */
package com.unicom.wotv.controller.main;

import com.unicom.wotv.bean.network.TVVideoDatas;
import com.unicom.wotv.http.callback.TvVideoCallback;
import com.unicom.wotv.utils.CrashHandler;
import com.unicom.wotv.utils.LogUtils;

import okhttp3.Call;

/**
 * queryColumnContent reply of FragmentVideo for one page of one column. A reply for a column that
 * is no longer selected is dropped.
 */
class ContentRequestCallback extends TvVideoCallback {

    private final FragmentVideo fragment;
    private final String page;
    private final String columnId;

    ContentRequestCallback(FragmentVideo fragment, String page, String columnId) {
        this.fragment = fragment;
        this.page = page;
        this.columnId = columnId;
    }

    @Override
    public void onResponse(TVVideoDatas response) {
        // The spinners stop before the column check, so they stop even when the reply is dropped.
        fragment.refreshLayout.finishRefresh();
        fragment.refreshLayout.finishRefreshLoadMore();
        // For example, if the user taps column B while column A's page is loading, A's reply
        // arrives here and is ignored.
        if (!columnId.equals(fragment.currentColumnId)) {
            return;
        }
        try {
            // For example, page "3" becomes 3. A page that is not a number throws, the throw is
            // recorded, and showContent is skipped.
            fragment.page = Integer.parseInt(page);
            fragment.showContent(page, columnId, response);
        } catch (Exception e) {
            CrashHandler.getInstance().recordException(fragment.TAG, e);
        }
    }

    @Override
    public void onError(Call call, Exception e) {
        // On error fragment.page keeps its old value, so the next load-more asks for the same page
        // again.
        fragment.refreshLayout.finishRefresh();
        fragment.refreshLayout.finishRefreshLoadMore();
        LogUtils.log(fragment.TAG, e.toString());
    }
}
