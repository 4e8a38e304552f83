package com.unicom.wotv.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ProgressBar;

/**
 * Horizontal, determinate progress bar for download dialogs; its look comes from the layout's
 * progressDrawable or the platform's horizontal style.
 */
public class HorizontalProgressBarWithImage extends ProgressBar {

    public HorizontalProgressBarWithImage(Context context) {
        this(context, null);
    }

    public HorizontalProgressBarWithImage(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.progressBarStyleHorizontal);
    }

    public HorizontalProgressBarWithImage(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setIndeterminate(false);
    }
}
