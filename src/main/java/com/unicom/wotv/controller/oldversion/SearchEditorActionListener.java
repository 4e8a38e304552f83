package com.unicom.wotv.controller.oldversion;

import android.content.Context;
import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;

/**
 * The search key of the keyboard in TVMainActivity2 hides the keyboard and opens the search.
 */
class SearchEditorActionListener implements TextView.OnEditorActionListener {

    private final TVMainActivity2 activity;

    SearchEditorActionListener(TVMainActivity2 activity) {
        this.activity = activity;
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        if (actionId != EditorInfo.IME_ACTION_SEARCH) {
            return false;
        }
        hideKeyboard(v);
        activity.openSearch();
        return true;
    }

    static void hideKeyboard(TextView v) {
        InputMethodManager imm = (InputMethodManager) v.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null && imm.isActive()) {
            imm.hideSoftInputFromWindow(v.getApplicationWindowToken(), 0);
        }
    }
}
