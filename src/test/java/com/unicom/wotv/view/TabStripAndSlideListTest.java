/*
 * Exercises three custom views inside a bare Activity. Two tab strips are bound to a ViewPager
 * whose adapter supplies empty pages and the given titles. The tests click a tab and read back the
 * pager position, the tab colors, and the listener calls. The slide-delete list is measured and
 * laid out at a fixed size so that rows exist. Synthetic horizontal drags are then sent through
 * it, and the SlideDeleteCallback calls are recorded in order.
 */
package com.unicom.wotv.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import android.app.Activity;
import android.os.SystemClock;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.unicom.wotv.view.DelSlideListView.DelSlideListView;
import com.unicom.wotv.view.DelSlideListView.ScrollLinerLayout;
import com.unicom.wotv.view.DelSlideListView.SlideDeleteCallback;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class TabStripAndSlideListTest {

    /**
     * A fresh set-up Activity per test, used as the Context for every view built here.
     */
    private Activity activity;

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    /**
     * Builds a pager with one page per title; each page is an empty View, and the title comes from
     * the array by position.
     */
    private ViewPager pager(final String... titles) {
        ViewPager pager = new ViewPager(activity);
        pager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return titles.length;
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                // instantiateItem returns the page view itself, so the view and its key object are
                // the same instance.
                return view == object;
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                View page = new View(activity);
                container.addView(page);
                return page;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                container.removeView((View) object);
            }

            @Override
            public CharSequence getPageTitle(int position) {
                return titles[position];
            }
        });
        return pager;
    }

    /**
     * Assumes the strip's first child is the container that holds one TextView per tab, in page
     * order.
     */
    private static TextView tab(ViewGroup strip, int index) {
        return (TextView) ((ViewGroup) strip.getChildAt(0)).getChildAt(index);
    }

    @Test
    public void pagerSlidingTabStripShowsPageOfTappedTabAndChecksForwardedSelection() {
        ViewPager pager = pager("A", "B", "C");
        PagerSlidingTabStrip strip = new PagerSlidingTabStrip(activity);
        // The colors are set before setViewPager so the tabs are built with them.
        strip.setCheckedTextColorResource(android.R.color.holo_red_dark);
        strip.setUnCheckedTextColorResource(android.R.color.darker_gray);
        strip.setViewPager(pager);
        // getColor resolves the same resources to ints so they can be compared with
        // getCurrentTextColor.
        int checked = activity.getResources().getColor(android.R.color.holo_red_dark);
        int unchecked = activity.getResources().getColor(android.R.color.darker_gray);

        assertEquals("B", tab(strip, 1).getText().toString());
        // The pager starts at item 0, so the first tab shows the checked color without any
        // selection.
        assertEquals(checked, tab(strip, 0).getCurrentTextColor());

        // Clicking the third tab moves the pager to index 2.
        tab(strip, 2).performClick();
        assertEquals(2, pager.getCurrentItem());

        // The selection is forwarded by a direct onPageSelected call; after it, tab 0 is unchecked
        // and tab 2 checked.
        strip.onPageSelected(2);
        assertEquals(unchecked, tab(strip, 0).getCurrentTextColor());
        assertEquals(checked, tab(strip, 2).getCurrentTextColor());
    }

    @Test
    public void navCategoryTabStripReportsPageSelectionAndTracksCurrentTab() {
        ViewPager pager = pager("A", "B", "C");
        NavCategoryTabStrip strip = new NavCategoryTabStrip(activity);
        final List<Integer> selected = new ArrayList<>();
        strip.setViewPager(pager);
        // The listener is registered after setViewPager; it must still see selections made by tab
        // clicks.
        strip.setOnFragmentPageChangeListener(new NavCategoryTabStrip.OnFragmentPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                selected.add(position);
            }
        });

        tab(strip, 1).performClick();

        assertEquals(1, pager.getCurrentItem());
        // A single click produces exactly one report, with the clicked position 1.
        assertEquals(Arrays.asList(1), selected);
        // The strip's current title view must be the very TextView that was clicked.
        assertSame(tab(strip, 1), strip.getCurrentTitleView());
    }

    /** Records the callbacks as strings. */
    private static class Recorder implements SlideDeleteCallback {
        /**
         * Callback names with their positions, in the order the list calls them.
         */
        final List<String> calls = new ArrayList<>();

        @Override
        public boolean onSlideStart(int position) {
            calls.add("start " + position);
            // Always returns true, so every slide the list offers is started.
            return true;
        }

        @Override
        public void onSlideDone(int position) {
            calls.add("done " + position);
        }

        @Override
        public void onSlideCancel() {
            calls.add("cancel");
        }
    }

    /**
     * Sends down, two moves, and up at a fixed y, 10 ms apart, all sharing the down time, as one
     * horizontal gesture.
     */
    private static void drag(View view, float fromX, float toX, float y) {
        long t = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, fromX, y, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, (fromX + toX) / 2, y, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_MOVE, toX, y, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 30, MotionEvent.ACTION_UP, toX, y, 0));
    }

    @Test
    public void slideListOpensRowDraggedPastHalfTheButtonAndCancelsShortDrag() {
        DelSlideListView list = new DelSlideListView(activity);
        list.setAdapter(new ArrayAdapter<String>(activity, 0, Arrays.asList("a", "b", "c")) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                // Each row is 100 px of text followed by a 100 px button, so the button is the
                // part a slide reveals.
                ScrollLinerLayout row = new ScrollLinerLayout(activity);
                row.addView(new TextView(activity), new LinearLayout.LayoutParams(100, 100));
                row.addView(new Button(activity), new LinearLayout.LayoutParams(100, 100));
                return row;
            }
        });
        Recorder recorder = new Recorder();
        list.setDeleteListioner(recorder);
        // An exact 480x800 measure and layout create the child rows; with 100 px rows, y=50 falls
        // in row 0 and y=150 in row 1.
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 800);

        // A 200 px leftward drag is past half of the 100 px button, so row 0 ends scrolled by the
        // full button width.
        drag(list, 400, 200, 50);
        assertEquals(100, list.getChildAt(0).getScrollX());

        // A 40 px drag on row 1 stays under half the button width (50 px) and should be cancelled.
        drag(list, 400, 360, 150);

        // The list asks to start before each slide and ends it with done for row 0 and cancel,
        // without a position, for row 1.
        assertEquals(Arrays.asList("start 0", "done 0", "start 1", "cancel"), recorder.calls);
    }
}
