/*
 * Handles the keyboard's search action: it hides the soft keyboard of the edited view, then runs
 * the openSearch action that the screen passed in.
 */
package com.unicom.wotv.controller.oldversion;

import android.content.Context;
import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;

/**
 * The search key of the keyboard in the old main screens hides the keyboard and opens the search.
 */
class SearchEditorActionListener implements TextView.OnEditorActionListener {

    private final Runnable openSearch;

    SearchEditorActionListener(Runnable openSearch) {
        this.openSearch = openSearch;
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        // Any other editor action returns false, so the view's default handling still applies.
        if (actionId != EditorInfo.IME_ACTION_SEARCH) {
            return false;
        }
        hideKeyboard(v);
        openSearch.run();
        // Returning true marks the search action as consumed.
        return true;
    }

    static void hideKeyboard(TextView v) {
        InputMethodManager imm = (InputMethodManager) v.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        // Hides the keyboard only when an input method manager exists and is active. The static
        // helper works for any TextView.
        if (imm != null && imm.isActive()) {
            imm.hideSoftInputFromWindow(v.getApplicationWindowToken(), 0);
        }
    }
}
