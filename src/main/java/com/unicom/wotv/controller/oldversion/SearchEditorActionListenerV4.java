package com.unicom.wotv.controller.oldversion;

import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

/**
 * The search key of the keyboard in TVMainActivityV4 hides the keyboard and opens the search.
 */
class SearchEditorActionListenerV4 implements TextView.OnEditorActionListener {

    private final TVMainActivityV4 activity;

    SearchEditorActionListenerV4(TVMainActivityV4 activity) {
        this.activity = activity;
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        if (actionId != EditorInfo.IME_ACTION_SEARCH) {
            return false;
        }
        SearchEditorActionListener.hideKeyboard(v);
        activity.openSearch();
        return true;
    }
}
