/*
 * Opens the main screen as the login flow does and checks the tab titles built from the server's
 * menus. It also checks the first-run tab guide, the tab editor, and that edited tabs are read
 * back after a restart, even once the server answers again. A second test covers the top bar's
 * search and avatar buttons and the two-press back exit. titles joins the pager's titles with
 * commas, so tab order is compared as one string. layout and item give the editor's lists rows to
 * find by label.
 */
package com.unicom.wotv.controller.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.PopupWindow;

import com.unicom.wotv.R;
import com.unicom.wotv.WOTVApplication;
import com.unicom.wotv.controller.main.personal.PersonInfoActivityV2;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import server.TestServer;

/** Job 6: the main screen's tabs from queryMenus, the tab editor, the tab guide, the top bar and leaving. */
@RunWith(RobolectricTestRunner.class)
@Config(application = WOTVApplication.class)
public class MainScreenTest {

    private static ActivityController<TVMainActivity> open() {
        // As LoginActivityV2 starts it after signing in.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), TVMainActivity.class).putExtra("isLogin", true);
        return Robolectric.buildActivity(TVMainActivity.class, intent).setup();
    }

    /**
     * Returns an empty string while the pager has no adapter, so polling before the menus arrive
     * yields "" rather than failing.
     */
    private static String titles(TVMainActivity main) {
        ViewPager pager = (ViewPager) main.findViewById(R.id.wotv_main_viewpager);
        StringBuilder names = new StringBuilder();
        for (int i = 0; pager.getAdapter() != null && i < pager.getAdapter().getCount(); i++) {
            names.append(i > 0 ? "," : "").append(pager.getAdapter().getPageTitle(i));
        }
        return names.toString();
    }

    /**
     * A fixed 1200 by 800 box; the popup's RecyclerViews attach rows only after this.
     */
    private static void layout(View view) {
        view.measure(View.MeasureSpec.makeMeasureSpec(1200, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 1200, 800);
    }

    /**
     * Looks only at attached rows, so the list must be laid out first. Throws when no row shows
     * the name.
     */
    private static View item(RecyclerView list, String name) {
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            if (name.equals(((android.widget.TextView) row.findViewById(R.id.menu_name)).getText().toString())) {
                return row;
            }
        }
        throw new AssertionError("no " + name);
    }

    @Test
    public void tabsFromServerEditedTabsSurviveRestart() {
        TestServer.signIn("13900160001");
        ActivityController<TVMainActivity> controller = open();
        TVMainActivity main = controller.get();
        // Only the menus the user keeps (综艺 is not kept); style 2 is always titled 热点.
        assertTrue(TestServer.idleUntil(() -> titles(main).startsWith("推荐,热点,电视,大片,追剧,体育")));
        assertFalse(titles(main).contains("综艺"));

        // The first run shows the tab guide once.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1100));
        PopupWindow guide = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(guide != null && guide.isShowing());
        assertTrue(WOTVApplication.getInstance().getAppInfo().isTabGuideShown());
        guide.dismiss();

        // Tab editor: edit, take 热点 out of my tabs, put 综艺 in, finish.
        main.findViewById(R.id.index_menu_category_strip_manage_iv).performClick();
        // After the manage tap the editor is the latest popup, the guide having been dismissed.
        PopupWindow editor = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        View content = editor.getContentView();
        layout(content);
        content.findViewById(R.id.content_popup_edit_btn).performClick();
        RecyclerView mine = (RecyclerView) content.findViewById(R.id.content_popup_my_channel_list);
        RecyclerView others = (RecyclerView) content.findViewById(R.id.content_popup_recommend_channel_list);
        // Laid out again after edit mode is entered and after each move, since the rows change and
        // item only sees attached rows.
        layout(content);
        item(mine, "热点").performClick();
        layout(content);
        item(others, "综艺").performClick();
        content.findViewById(R.id.content_popup_edit_btn).performClick();
        // Runs the posted work, so the editor closes and the pager is rebuilt before the titles
        // are read.
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(editor.isShowing());
        String edited = titles(main);
        // 热点 is gone from its place, and 综艺, moved in from the other list, is appended last.
        assertTrue(edited, edited.startsWith("推荐,电视,大片,追剧,体育") && edited.endsWith(",综艺"));

        // A restart reads the edited tabs back, also after the server has answered again.
        controller.pause().stop().destroy();
        TVMainActivity again = open().get();
        assertEquals(edited, titles(again));
        // A one-second wall-clock wait gives the server's menu reply time to arrive; its result is
        // not asserted. The second check shows that the reply did not replace the stored tabs.
        long answered = System.nanoTime() + 1_000_000_000L;
        TestServer.idleUntil(() -> System.nanoTime() > answered);
        assertEquals(edited, titles(again));
    }

    @Test
    public void topBarSearchAvatarAndBackTwice() {
        TestServer.signIn("13900160002");
        TVMainActivity main = open().get();
        ((EditText) main.findViewById(R.id.index_main_menu_search_et)).setText("琅琊");
        main.findViewById(R.id.index_top_search_btn).performClick();
        Intent search = shadowOf(main).getNextStartedActivity();
        assertEquals(SearchActivity.class.getName(), search.getComponent().getClassName());
        assertEquals("琅琊", search.getStringExtra("key"));

        main.findViewById(R.id.main_menu_user_info_iv).performClick();
        assertEquals(PersonInfoActivityV2.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());

        // The first back only shows the press-again toast and leaves the activity running; the
        // second press finishes it.
        main.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertEquals(main.getString(R.string.two_times_back_finish), ShadowToast.getTextOfLatestToast());
        assertFalse(main.isFinishing());
        main.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertTrue(main.isFinishing());
    }
}
