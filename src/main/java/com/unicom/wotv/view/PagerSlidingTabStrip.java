/*
 * Draws a tab row for a ViewPager whose state the owner drives by forwarding page events.
 * onPageScrolled stores the current page and its fractional offset, scrolls the row and
 * invalidates; onDraw uses those two values to place the indicator; onPageSelected moves the text
 * highlight; onPageScrollStateChanged snaps both to the pager's page when scrolling stops.
 * setViewPager must be called before notifyDataSetChanged, which rebuilds the tabs and resets this
 * state.
 */
package com.unicom.wotv.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Row of tabs, one per page title of a ViewPager, with an indicator under the current tab and an
 * underline along the bottom. A tab tap shows its page. The owner of the pager forwards the page
 * events (onPageScrolled, onPageSelected, onPageScrollStateChanged) to this strip, which does not
 * listen to the pager itself.
 */
public class PagerSlidingTabStrip extends HorizontalScrollView implements ViewPager.OnPageChangeListener {

    /**
     * Its children are the tabs, so child i is page i; tabCount matches its child count after each
     * rebuild.
     */
    private final LinearLayout tabsContainer;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    private ViewPager pager;
    private int tabCount;
    /**
     * The left page of the current swipe, as given by onPageScrolled; together with
     * currentPositionOffset it places the indicator.
     */
    private int currentPosition = 0;
    /**
     * How far, from 0 toward 1, the swipe has gone from currentPosition toward the next page.
     */
    private float currentPositionOffset = 0f;
    /**
     * The page whose tab text gets checkedTextColor; it changes only on a page selection or a
     * rebuild, not during a swipe.
     */
    private int selectedPosition = 0;

    /**
     * Read in addTab: true gives each tab an equal share of the row width through weight 1.
     */
    private boolean shouldExpand = false;
    private int indicatorColor = 0xFF666666;
    private int underlineColor = 0x1A000000;
    private int checkedTextColor = 0xFF2D9CF0;
    private int unCheckedTextColor = 0xFF666666;
    private int indicatorHeight;
    private int underlineHeight;
    private final int tabPadding;

    public PagerSlidingTabStrip(Context context) {
        this(context, null);
    }

    public PagerSlidingTabStrip(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PagerSlidingTabStrip(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setFillViewport(true);
        // The strip draws its own indicator and underline, and a ViewGroup skips onDraw unless
        // this flag is cleared.
        setWillNotDraw(false);
        setHorizontalScrollBarEnabled(false);
        float density = getResources().getDisplayMetrics().density;
        // Default heights in pixels from dp, e.g. at density 2 the indicator is 6 px and the
        // underline 2 px.
        indicatorHeight = (int) (3 * density);
        underlineHeight = (int) (1 * density);
        tabPadding = (int) (12 * density);
        tabsContainer = new LinearLayout(context);
        tabsContainer.setOrientation(LinearLayout.HORIZONTAL);
        addView(tabsContainer, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public void setViewPager(ViewPager pager) {
        // Stored before the check, so a pager without an adapter is kept even though the call
        // throws.
        this.pager = pager;
        if (pager.getAdapter() == null) {
            throw new IllegalStateException("ViewPager does not have adapter instance.");
        }
        notifyDataSetChanged();
    }

    /**
     * Rebuilds the tabs from the pager's adapter titles and selects the pager's current page.
     */
    public void notifyDataSetChanged() {
        tabsContainer.removeAllViews();
        PagerAdapter adapter = pager.getAdapter();
        tabCount = adapter.getCount();
        for (int i = 0; i < tabCount; i++) {
            // Each tab is added at its own index, so the tab order follows the adapter.
            addTab(i, adapter.getPageTitle(i));
        }
        currentPosition = pager.getCurrentItem();
        // Drops any swipe offset so the indicator sits under the current page's tab.
        currentPositionOffset = 0f;
        selectedPosition = currentPosition;
        updateTabStyles();
    }

    private void addTab(final int position, CharSequence title) {
        TextView tab = new TextView(getContext());
        tab.setText(title);
        tab.setGravity(Gravity.CENTER);
        tab.setSingleLine();
        tab.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        tab.setPadding(tabPadding, 0, tabPadding, 0);
        tab.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                pager.setCurrentItem(position);
            }
        });
        // shouldExpand is read here, so tabs already built keep their params until the next
        // rebuild.
        LinearLayout.LayoutParams params = shouldExpand
                ? new LinearLayout.LayoutParams(0, LayoutParams.MATCH_PARENT, 1.0f)
                : new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
        tabsContainer.addView(tab, position, params);
    }

    /**
     * Applies the checked colour to the selected tab and the unchecked colour to the others.
     */
    public void updateTabStyles() {
        // Loops over tabCount rather than the child count, so it relies on the count set by the
        // last rebuild.
        for (int i = 0; i < tabCount; i++) {
            TextView tab = (TextView) tabsContainer.getChildAt(i);
            tab.setTextColor(i == selectedPosition ? checkedTextColor : unCheckedTextColor);
        }
        // Invalidates so the indicator is drawn again as well.
        invalidate();
    }

    public int getSelectedPosition() {
        return selectedPosition;
    }

    private void scrollToChild(int position, int offset) {
        // With no tabs there is no child to measure, so nothing scrolls.
        if (tabCount == 0) {
            return;
        }
        // The scroll target is the tab's left edge plus the offset; HorizontalScrollView clamps it
        // to its scroll range.
        int newScrollX = tabsContainer.getChildAt(position).getLeft() + offset;
        scrollTo(newScrollX, 0);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (isInEditMode() || tabCount == 0) {
            return;
        }
        int height = getHeight();

        // The indicator follows the swipe: it slides from the current tab to the next one.
        View currentTab = tabsContainer.getChildAt(currentPosition);
        float lineLeft = currentTab.getLeft();
        float lineRight = currentTab.getRight();
        // Blends only while a swipe is part-way and a next tab exists; otherwise the indicator
        // keeps the current tab's edges.
        if (currentPositionOffset > 0f && currentPosition < tabCount - 1) {
            View nextTab = tabsContainer.getChildAt(currentPosition + 1);
            // Both edges blend linearly: offset 0.25, a current tab from 0 to 100 and a next tab
            // from 100 to 250 give a line from 25 to 137.5.
            lineLeft = currentPositionOffset * nextTab.getLeft() + (1f - currentPositionOffset) * lineLeft;
            lineRight = currentPositionOffset * nextTab.getRight() + (1f - currentPositionOffset) * lineRight;
        }
        paint.setColor(indicatorColor);
        canvas.drawRect(lineLeft, height - indicatorHeight, lineRight, height, paint);

        paint.setColor(underlineColor);
        // The underline spans the whole tab row, which fillViewport makes at least as wide as the
        // strip.
        canvas.drawRect(0, height - underlineHeight, tabsContainer.getWidth(), height, paint);
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        // Ignores positions that have no tab, such as when the adapter grew before
        // notifyDataSetChanged.
        if (position < 0 || position >= tabCount) {
            return;
        }
        currentPosition = position;
        currentPositionOffset = positionOffset;
        // Scrolls by the same fraction of the current tab's width, e.g. offset 0.5 on a 120 px tab
        // at left 200 scrolls to 260.
        scrollToChild(position, (int) (positionOffset * tabsContainer.getChildAt(position).getWidth()));
        invalidate();
    }

    @Override
    public void onPageSelected(int position) {
        selectedPosition = position;
        updateTabStyles();
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        // When scrolling stops, the indicator and the scroll are set from the pager's current page
        // with zero offset, so they end exactly under its tab whatever the last onPageScrolled
        // gave.
        if (state == ViewPager.SCROLL_STATE_IDLE && pager != null) {
            currentPosition = pager.getCurrentItem();
            currentPositionOffset = 0f;
            scrollToChild(currentPosition, 0);
            invalidate();
        }
    }

    public void setShouldExpand(boolean shouldExpand) {
        this.shouldExpand = shouldExpand;
        requestLayout();
    }

    public void setIndicatorColorResource(int resId) {
        this.indicatorColor = getResources().getColor(resId);
        invalidate();
    }

    public void setUnderlineColorResource(int resId) {
        this.underlineColor = getResources().getColor(resId);
        invalidate();
    }

    /**
     * Takes effect on the next updateTabStyles or page selection.
     */
    public void setCheckedTextColorResource(int resId) {
        this.checkedTextColor = getResources().getColor(resId);
    }

    /**
     * Takes effect on the next updateTabStyles or page selection.
     */
    public void setUnCheckedTextColorResource(int resId) {
        this.unCheckedTextColor = getResources().getColor(resId);
    }

    /**
     * Takes pixels, not dp.
     */
    public void setIndicatorHeight(int indicatorHeightPx) {
        this.indicatorHeight = indicatorHeightPx;
        invalidate();
    }

    public void setUnderlineHeight(int underlineHeightPx) {
        this.underlineHeight = underlineHeightPx;
        invalidate();
    }
}
