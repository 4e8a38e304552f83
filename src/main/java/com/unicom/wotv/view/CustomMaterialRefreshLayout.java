package com.unicom.wotv.view;

import android.content.Context;
import android.util.AttributeSet;

import com.cjj.MaterialRefreshLayout;

/**
 * The app's refresh container. The switches its screens use (setCanRefresh to turn pull-down off,
 * setDispatch to hand all touches to the content, setLoadMore) come from MaterialRefreshLayout.
 */
public class CustomMaterialRefreshLayout extends MaterialRefreshLayout {

    public CustomMaterialRefreshLayout(Context context) {
        super(context);
    }

    public CustomMaterialRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CustomMaterialRefreshLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
