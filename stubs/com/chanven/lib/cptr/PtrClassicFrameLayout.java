// Replacement for the unserved cptr pull-to-refresh library: only the members this app calls.
package com.chanven.lib.cptr;

import android.content.Context;
import android.util.AttributeSet;

/** The PtrFrameLayout as placed in layouts. */
public class PtrClassicFrameLayout extends PtrFrameLayout {

    public PtrClassicFrameLayout(Context context) {
        super(context);
    }

    public PtrClassicFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PtrClassicFrameLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
