/*
 * Checks the column-style tabs of the main screen against the test server. The first test covers
 * the 大片 tab's column menu, the page fragment each column shows, the movie detail intent a video
 * starts, and editing the columns through the slide-in panel, which must survive reopening the
 * activity. The second test empties the 体育 tab's columns and adds one back. Helpers make a tab
 * current and return its view, read the names of a list's laid-out rows, and find which page
 * fragment is added and visible. Each wait on server data goes through TestServer.idleUntil.
 */
package com.unicom.wotv.controller.main.template;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.unicom.wotv.R;
import com.unicom.wotv.WOTVApplication;
import com.unicom.wotv.bean.VideoDetailsParams;
import com.unicom.wotv.controller.main.TVMainActivity;
import com.unicom.wotv.controller.main.VideoDetailsMoviePartActivity;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import server.Finger;
import server.TestServer;

/** Job 10: a column tab (menu style 4): its column menu, a page per column style, column editing. */
@RunWith(RobolectricTestRunner.class)
@Config(application = WOTVApplication.class)
public class ColumnTabTest {

    /**
     * Opens the main screen as a signed-in user, with isLogin set, and runs setup() through
     * resume.
     */
    private static ActivityController<TVMainActivity> open() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), TVMainActivity.class).putExtra("isLogin", true);
        return Robolectric.buildActivity(TVMainActivity.class, intent).setup();
    }

    /** The 大片 tab (menu 4) of the main screen, made current. */
    private static View movies(TVMainActivity main) {
        // 大片 is index 3; tab() checks the title, so a change in tab order fails here rather than
        // later.
        return tab(main, 3, "大片");
    }

    /** The main screen's tab at index, made current. */
    private static View tab(TVMainActivity main, int index, String title) {
        ViewPager tabs = (ViewPager) main.findViewById(R.id.wotv_main_viewpager);
        // The tabs come from the server's menus, so this waits until the adapter exists and the
        // page at index has the expected title.
        assertTrue(TestServer.idleUntil(() -> tabs.getAdapter() != null && title.equals(tabs.getAdapter().getPageTitle(index))));
        tabs.setCurrentItem(index);
        // Idling the main looper runs the work the page change queued, so the fragment has its
        // view before getView is read.
        shadowOf(Looper.getMainLooper()).idle();
        return ((FragmentStatePagerAdapter) tabs.getAdapter()).getItem(index).getView();
    }

    /**
     * Lays the list out at 1200 by 1200, then joins the nameId text of each child row with commas,
     * for example "全部大片,动作". Only rows that fit are read, and an empty list gives the empty
     * string, which the second test uses to stop its loop.
     */
    private static String names(RecyclerView list, int nameId) {
        list.measure(View.MeasureSpec.makeMeasureSpec(1200, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1200, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1200, 1200);
        StringBuilder names = new StringBuilder();
        for (int i = 0; i < list.getChildCount(); i++) {
            names.append(i > 0 ? "," : "").append(((TextView) list.getChildAt(i).findViewById(nameId)).getText());
        }
        return names.toString();
    }

    /**
     * Returns the view of the first fragment of that class that is added and not hidden, or null,
     * so a page hidden behind another column does not count as shown.
     */
    private static View page(TVMainActivity main, Class<?> page) {
        for (Fragment fragment : main.getSupportFragmentManager().getFragments()) {
            if (page.isInstance(fragment) && fragment.isAdded() && !fragment.isHidden()) {
                return fragment.getView();
            }
        }
        return null;
    }

    private static boolean shows(TVMainActivity main, Class<?> page) {
        return page(main, page) != null;
    }

    @Test
    public void columnsPagesAndEditingKeptOnReturn() {
        TestServer.signIn("13900160401");
        ActivityController<TVMainActivity> controller = open();
        TVMainActivity main = controller.get();
        View tab = movies(main);
        RecyclerView columns = (RecyclerView) tab.findViewById(R.id.left_menu_list);
        // The columns the user keeps; the first one (style 11) is shown.
        assertEquals("全部大片,动作", names(columns, R.id.left_menu_item_name_tv));
        // The first column's page must be AllVideoFragment, with at least one video loaded.
        assertTrue(TestServer.idleUntil(() -> shows(main, AllVideoFragment.class)
                && ((RecyclerView) page(main, AllVideoFragment.class).findViewById(R.id.recycler_view)).getAdapter().getItemCount() > 0));
        // Child 1 is 动作; its page must take the place of the first one, so the poll checks both
        // that it shows and that AllVideoFragment does not.
        columns.getChildAt(1).performClick();
        assertTrue(TestServer.idleUntil(() -> shows(main, VideoPageSize6Fragment.class) && !shows(main, AllVideoFragment.class)));
        // The column's first video (湄公河行动, page style 3) opens the movie detail page.
        RecyclerView videos = (RecyclerView) page(main, VideoPageSize6Fragment.class).findViewById(R.id.recycler_view);
        assertTrue(TestServer.idleUntil(() -> videos.getAdapter().getItemCount() > 0));
        // Called only for its layout, so the first video row exists as child 0 before it is
        // clicked.
        names(videos, R.id.video_page_top_title_tv_1);
        // Earlier starts are cleared, so the next started activity can only be the detail page.
        shadowOf(main).clearNextStartedActivities();
        videos.getChildAt(0).findViewById(R.id.video_page_top_iv_1).performClick();
        // peek polls without taking the intent, so getNextStartedActivity below still returns it.
        assertTrue(TestServer.idleUntil(() -> shadowOf(main).peekNextStartedActivity() != null));
        Intent detail = shadowOf(main).getNextStartedActivity();
        assertEquals(VideoDetailsMoviePartActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("10002", ((VideoDetailsParams) detail.getParcelableExtra("params")).getContentId());
        // The list item names no episode: the page starts at the first one, or where the user left off.
        assertEquals(-1, ((VideoDetailsParams) detail.getParcelableExtra("params")).getEpisodePosition());

        // Edit: the panel slides in with the columns that may be edited.
        tab.findViewById(R.id.add_btn).performClick();
        // Two seconds of main-looper time let the panel's slide-in finish before its visibility is
        // read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        View panel = main.findViewById(R.id.edit_menu_container);
        assertEquals(View.VISIBLE, panel.getVisibility());
        RecyclerView editable = (RecyclerView) panel.findViewById(R.id.recommend_menu);
        // The panel offers 动作 and 喜剧 but not 全部大片, so the all-videos column is not editable.
        assertEquals("动作,喜剧", names(editable, R.id.menu_name));
        // Add 喜剧 from the panel, take 动作 out in the column menu, finish.
        Finger.tap(editable, editable.getChildAt(1).findViewById(R.id.menu_name));
        assertEquals("全部大片,动作,喜剧", names(columns, R.id.left_menu_item_name_tv));
        // With the panel open, a click on a column takes it out instead of opening its page; child
        // 1 is 动作 here.
        columns.getChildAt(1).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("全部大片,喜剧", names(columns, R.id.left_menu_item_name_tv));
        tab.findViewById(R.id.add_btn).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        // Pressing add_btn a second time closes the panel, which is left INVISIBLE, not GONE.
        assertEquals(View.INVISIBLE, panel.getVisibility());

        // On return the edited columns are shown.
        controller.pause().stop().destroy();
        TVMainActivity again = open().get();
        RecyclerView kept = (RecyclerView) movies(again).findViewById(R.id.left_menu_list);
        // The kept columns are read by polling, since the tab's columns fill after the new
        // activity opens.
        assertTrue(TestServer.idleUntil(() -> names(kept, R.id.left_menu_item_name_tv).equals("全部大片,喜剧")));
    }

    /** 体育 has no 全部 column: all its columns can be taken out, and one added back is shown. */
    @Test
    public void everyColumnTakenOutAndOneAddedBack() {
        TestServer.signIn("13900160402");
        TVMainActivity main = open().get();
        // 体育 is the tab at index 5.
        View tab = tab(main, 5, "体育");
        RecyclerView columns = (RecyclerView) tab.findViewById(R.id.left_menu_list);
        assertEquals("足球,篮球,名栏", names(columns, R.id.left_menu_item_name_tv));
        tab.findViewById(R.id.add_btn).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        // Clicks the first column until the menu reads empty; idling after each click lets the
        // list update, and names() lays it out again before each check.
        while (!names(columns, R.id.left_menu_item_name_tv).isEmpty()) {
            columns.getChildAt(0).performClick();
            shadowOf(Looper.getMainLooper()).idle();
        }
        RecyclerView editable = (RecyclerView) main.findViewById(R.id.edit_menu_container).findViewById(R.id.recommend_menu);
        // With every column taken out, the panel offers all three, in their original order.
        assertEquals("足球,篮球,名栏", names(editable, R.id.menu_name));
        // Adding 名栏 back makes it the only column, and its page, FamousColumnFragment, is the one
        // shown.
        Finger.tap(editable, editable.getChildAt(2).findViewById(R.id.menu_name));
        assertEquals("名栏", names(columns, R.id.left_menu_item_name_tv));
        assertTrue(TestServer.idleUntil(() -> shows(main, FamousColumnFragment.class)));
    }
}
