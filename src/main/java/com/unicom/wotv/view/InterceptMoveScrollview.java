package com.unicom.wotv.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ScrollView;

/**
 * ScrollView that decides by a flag who gets move gestures: with intercept on it takes every move
 * and scrolls itself (children such as lists do not scroll); with it off it never takes a move from
 * its children, so they scroll. It starts off.
 */
public class InterceptMoveScrollview extends ScrollView {

    private boolean intercept = false;

    public InterceptMoveScrollview(Context context) {
        super(context);
    }

    public InterceptMoveScrollview(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public InterceptMoveScrollview(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setIntercept(boolean intercept) {
        this.intercept = intercept;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // The super call also records the down position the scroll needs later.
        boolean result = super.onInterceptTouchEvent(ev);
        if (ev.getActionMasked() == MotionEvent.ACTION_MOVE) {
            return intercept;
        }
        return result;
    }
}
