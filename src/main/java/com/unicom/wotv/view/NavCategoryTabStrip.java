/*
 * Builds one TextView tab per page title inside a horizontal LinearLayout and keeps the tabs in
 * step with a ViewPager through a single page-change listener. Swipes and tab taps both reach that
 * listener, which restyles the tabs through selectTab and then forwards the position.
 * selectedPosition is the shared state: selectTab writes it, and the colour setters and
 * getCurrentTitleView read it. setViewPager must come first, or refreshTabs does nothing.
 */
package com.unicom.wotv.view;

import android.content.Context;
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
 * Top category tabs of the main screen, one per page title of a ViewPager. The selected tab gets
 * the selected background and text colour and is scrolled into view; a tab tap shows its page.
 * Every page selection is reported to the OnFragmentPageChangeListener.
 */
public class NavCategoryTabStrip extends HorizontalScrollView {

    public interface OnFragmentPageChangeListener {
        void onPageSelected(int position);
    }

    /**
     * The only child of the scroll view; its children are the tabs in adapter order, so a child
     * index equals a page index.
     */
    private final LinearLayout tabsContainer;
    private final int tabPadding;

    private ViewPager pager;
    private OnFragmentPageChangeListener pageChangeListener;
    /**
     * The last position passed to selectTab; the colour setters restyle the tabs for it again.
     */
    private int selectedPosition = 0;
    /**
     * Drawable resource for the selected tab's background; 0 gives the selected tab no background,
     * like the others.
     */
    private int selectedTabRes = 0;
    private int selectedTxtColor = 0xFF2D9CF0;
    private int normalTxtColor = 0xFFFFFFFF;

    /**
     * One listener object lasts as long as the strip, so setViewPager can remove exactly this
     * instance from an earlier pager.
     */
    private final ViewPager.OnPageChangeListener pagerListener = new ViewPager.SimpleOnPageChangeListener() {
        @Override
        public void onPageSelected(int position) {
            selectTab(position);
            if (pageChangeListener != null) {
                pageChangeListener.onPageSelected(position);
            }
        }
    };

    public NavCategoryTabStrip(Context context) {
        this(context, null);
    }

    public NavCategoryTabStrip(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public NavCategoryTabStrip(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Lets the tab row fill the strip's width when the titles together are narrower than it.
        setFillViewport(true);
        setHorizontalScrollBarEnabled(false);
        // 12dp of side padding per tab, e.g. 24 px at density 2.
        tabPadding = (int) (12 * getResources().getDisplayMetrics().density);
        tabsContainer = new LinearLayout(context);
        tabsContainer.setOrientation(LinearLayout.HORIZONTAL);
        addView(tabsContainer, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
    }

    public void setViewPager(ViewPager pager) {
        // Detaching from the previous pager keeps its page changes from restyling these tabs.
        if (this.pager != null) {
            this.pager.removeOnPageChangeListener(pagerListener);
        }
        this.pager = pager;
        // pager must be non-null here.
        pager.addOnPageChangeListener(pagerListener);
        buildTabs();
    }

    public void setOnFragmentPageChangeListener(OnFragmentPageChangeListener listener) {
        this.pageChangeListener = listener;
    }

    /**
     * Rebuilds the tabs from the adapter's titles when the order changed, then selects the pager's
     * current page again.
     */
    public void refreshTabs(boolean sortChanged) {
        if (pager == null) {
            return;
        }
        if (sortChanged) {
            buildTabs();
        } else {
            selectTab(pager.getCurrentItem());
        }
    }

    private void buildTabs() {
        tabsContainer.removeAllViews();
        PagerAdapter adapter = pager.getAdapter();
        // A pager without an adapter leaves the strip empty; selectTab then finds no tab to scroll
        // to.
        int count = adapter == null ? 0 : adapter.getCount();
        for (int i = 0; i < count; i++) {
            // Copied into a final local so each click listener keeps its own page.
            final int position = i;
            TextView tab = new TextView(getContext());
            tab.setText(adapter.getPageTitle(i));
            tab.setGravity(Gravity.CENTER);
            tab.setSingleLine();
            tab.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
            tab.setPadding(tabPadding, 0, tabPadding, 0);
            tab.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The styling follows later, when the pager reports onPageSelected to
                    // pagerListener.
                    pager.setCurrentItem(position);
                }
            });
            tabsContainer.addView(tab, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                    LinearLayout.LayoutParams.MATCH_PARENT));
        }
        // Highlights the pager's page right away, because adding tabs fires no page event.
        selectTab(pager.getCurrentItem());
    }

    private void selectTab(int position) {
        selectedPosition = position;
        for (int i = 0; i < tabsContainer.getChildCount(); i++) {
            TextView tab = (TextView) tabsContainer.getChildAt(i);
            if (i == position) {
                tab.setTextColor(selectedTxtColor);
                tab.setBackgroundResource(selectedTabRes);
            } else {
                tab.setTextColor(normalTxtColor);
                tab.setBackgroundResource(0);
            }
        }
        final View current = getCurrentTitleView();
        if (current != null) {
            // Posted so the scroll runs after layout; newly added tabs report a left and width of
            // 0 until then.
            post(new Runnable() {
                @Override
                public void run() {
                    // Centres the tab: with a strip 360 px wide and a tab at left 500 that is 80
                    // wide, the target is 500 - (360 - 80) / 2 = 360. HorizontalScrollView keeps
                    // the target within its scroll range, so the first tabs stop at 0.
                    smoothScrollTo(current.getLeft() - (getWidth() - current.getWidth()) / 2, 0);
                }
            });
        }
    }

    /**
     * The tab view of the selected page, or null when there are no tabs.
     */
    public View getCurrentTitleView() {
        // ViewGroup.getChildAt returns null for an index outside its children.
        return tabsContainer.getChildAt(selectedPosition);
    }

    public int getSelectedPosition() {
        return selectedPosition;
    }

    /**
     * Background drawable of the selected tab.
     */
    public void setSelectedTabColor(int drawableRes) {
        this.selectedTabRes = drawableRes;
        selectTab(selectedPosition);
    }

    public void setSelectedTxtColor(int colorRes) {
        // Takes a colour resource id and stores the resolved colour; the normal colour has no
        // setter and stays white.
        this.selectedTxtColor = getResources().getColor(colorRes);
        selectTab(selectedPosition);
    }
}
