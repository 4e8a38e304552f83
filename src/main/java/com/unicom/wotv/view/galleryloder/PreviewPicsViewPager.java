package com.unicom.wotv.view.galleryloder;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;

import java.util.HashMap;
import java.util.Map;

/**
 * ViewPager for previewing picked pictures. The adapter registers each page's view by position
 * with setViewForPosition.
 */
public class PreviewPicsViewPager extends ViewPager {

    private final Map<Integer, View> views = new HashMap<Integer, View>();

    public PreviewPicsViewPager(Context context) {
        super(context);
    }

    public PreviewPicsViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setViewForPosition(View view, int position) {
        views.put(position, view);
    }
}
