package com.unicom.wotv.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * Bottom tab indicator (icon as drawableTop, title as text). setIconAlpha(0..1) moves it from the
 * dimmed, unselected look (0) to the full, selected look (1), so it can follow a page swipe.
 */
public class ChangeColorIconWithTextView extends TextView {

    private static final float UNSELECTED_ALPHA = 0.5f;

    public ChangeColorIconWithTextView(Context context) {
        super(context);
        setIconAlpha(0);
    }

    public ChangeColorIconWithTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setIconAlpha(0);
    }

    public ChangeColorIconWithTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setIconAlpha(0);
    }

    public void setIconAlpha(float alpha) {
        float clamped = Math.max(0f, Math.min(1f, alpha));
        setAlpha(UNSELECTED_ALPHA + (1f - UNSELECTED_ALPHA) * clamped);
    }
}
