// Replacement for the unserved cptr pull-to-refresh library: only the members this app calls.
package com.chanven.lib.cptr;

import android.view.View;

/** Refresh handler of a PtrFrameLayout: a pull may refresh whenever the content is at its top. */
public abstract class PtrDefaultHandler {

    public boolean checkCanDoRefresh(PtrFrameLayout frame, View content) {
        return content == null || !content.canScrollVertically(-1);
    }

    public abstract void onRefreshBegin(PtrFrameLayout frame);
}
