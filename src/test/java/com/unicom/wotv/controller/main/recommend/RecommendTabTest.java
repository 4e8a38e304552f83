/*
 * Drives the main screen's recommendations tab under Robolectric against the test server. It waits
 * for the left hot-channel list and the right card pager to fill, then checks the activity a
 * channel tap starts and the one a news tap starts. It also pages the news by dragging the list
 * and edits the card set through its popup, then reopens the screen to see the edit kept. The
 * helpers open the signed-in activity, force a fixed-width layout so lists create child views,
 * join the pager's titles into one comparable string and feed a finger drag. The JsonCache table
 * is wiped before and after the test, so cached cards from another run cannot decide what appears.
 */
package com.unicom.wotv.controller.main.recommend;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.unicom.wotv.R;
import com.unicom.wotv.WOTVApplication;
import com.unicom.wotv.bean.db.JsonCache;
import com.unicom.wotv.cache.DatabaseManager;
import com.unicom.wotv.controller.CommonHWebViewActivity;
import com.unicom.wotv.controller.main.TVMainActivity;
import com.unicom.wotv.controller.main.sopcast.SopcastTVListInfoActivityV2;
import com.unicom.wotv.view.refreash.PullToRefreshListView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import server.Finger;
import server.TestServer;

/** Job 7: the recommendations tab (menu style 1) of the main screen. */
@RunWith(RobolectricTestRunner.class)
@Config(application = WOTVApplication.class)
public class RecommendTabTest {

    /** The card and news caches are kept per device, not per user, in a database that outlives a test. */
    @Before
    @After
    public void clearCache() throws Exception {
        // Removes every JsonCache row, so the card choice saved at the end of the test cannot
        // reach the next run's first screen.
        new DatabaseManager().getDbManager().delete(JsonCache.class);
    }

    /**
     * Builds TVMainActivity with isLogin set and takes it through resume with setup(); callers
     * still idle for the server's menus before any tab exists.
     */
    private static ActivityController<TVMainActivity> open() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), TVMainActivity.class).putExtra("isLogin", true);
        return Robolectric.buildActivity(TVMainActivity.class, intent).setup();
    }

    /**
     * Robolectric lays out nothing by itself, and a RecyclerView or ListView makes no child views
     * until it is measured and laid out. This gives the view a fixed 1200 pixel width and the
     * height asked for, large enough for every row the test reads.
     */
    private static void layout(View view, int height) {
        view.measure(View.MeasureSpec.makeMeasureSpec(1200, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 1200, height);
    }

    /**
     * Joins the card pager's page titles with commas, so two cards give "推荐,娱乐". Before the pager
     * has an adapter the loop never runs and the result is empty, so idleUntil can poll it early.
     */
    private static String cards(TVMainActivity main) {
        ViewPager pager = (ViewPager) main.findViewById(R.id.recommend_right_pager);
        StringBuilder names = new StringBuilder();
        for (int i = 0; pager.getAdapter() != null && i < pager.getAdapter().getCount(); i++) {
            names.append(i > 0 ? "," : "").append(pager.getAdapter().getPageTitle(i));
        }
        return names.toString();
    }

    /**
     * Sends down, a first 40 pixel move in the drag's direction, a move to the target and up, all
     * with one timestamp, straight to onTouchEvent. For 15000 to 14000 the moves land at 14960 and
     * then 14000.
     */
    private static void drag(View view, float fromY, float toY) {
        long t = SystemClock.uptimeMillis();
        view.onTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, fromY, 0));
        view.onTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, 100, fromY + Math.signum(toY - fromY) * 40, 0));
        view.onTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, 100, toY, 0));
        view.onTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 100, toY, 0));
    }

    /**
     * One test walks the whole tab because each step uses what the step before loaded, and the
     * card edit is checked across a restart of the same signed-in user.
     */
    @Test
    public void hotChannelsNewsPagesAndCardEditor() {
        TestServer.signIn("13900160101");
        ActivityController<TVMainActivity> controller = open();
        TVMainActivity main = controller.get();
        // The tabs come from the menus the server answers, so the left list is there only after they arrive.
        assertTrue(TestServer.idleUntil(() -> main.findViewById(R.id.recommend_recycler_view) != null));
        RecyclerView left = (RecyclerView) main.findViewById(R.id.recommend_recycler_view);
        // Four hot channels and the two cards are what the server sends this user; both lists fill
        // asynchronously, hence the polling.
        assertTrue(TestServer.idleUntil(() -> left.getAdapter() != null && left.getAdapter().getItemCount() == 4));
        assertTrue(TestServer.idleUntil(() -> cards(main).equals("推荐,娱乐")));

        // A hot channel opens its live channel page.
        layout(left, 800);
        // Position 0 only has a view holder once the list is laid out. The started activity is
        // read right after the click, with no idling between.
        left.findViewHolderForAdapterPosition(0).itemView.performClick();
        Intent channel = shadowOf(main).getNextStartedActivity();
        assertEquals(SopcastTVListInfoActivityV2.class.getName(), channel.getComponent().getClassName());
        assertEquals("101", channel.getStringExtra("channelId"));

        // The first card's news: a page, then one more page by pulling up; a news item opens its page.
        ViewPager pager = (ViewPager) main.findViewById(R.id.recommend_right_pager);
        // instantiateItem hands back the pager's fragment for card 0, whose view holds the
        // pull-to-refresh news list.
        Fragment news = (Fragment) pager.getAdapter().instantiateItem(pager, 0);
        PullToRefreshListView pull = (PullToRefreshListView) news.getView().findViewById(R.id.page_tab_listview);
        ListView list = pull.getRefreshableView();
        // The list counts one row beside the news items, so 1 + 5 is one page of five and 1 + 7 is
        // two more after the pull. Child 0 is that extra row, which is why the newest news item is
        // child 1.
        assertTrue(TestServer.idleUntil(() -> list.getAdapter().getCount() == 1 + 5));
        // A 20000 pixel layout keeps every row on screen, so the list sits at its end and the
        // upward drag from 15000 to 14000 asks for the next page.
        layout(pull, 20000);
        drag(pull, 15000, 14000);
        assertTrue(TestServer.idleUntil(() -> list.getAdapter().getCount() == 1 + 7));
        // Laid out again so the two new rows get child views before they are read.
        layout(pull, 20000);
        // the newest item is an hour old
        assertEquals("1小时前", ((TextView) list.getChildAt(1).findViewById(R.id.list_item_recommend_type_time_tv)).getText().toString());
        Finger.tap(list, list.getChildAt(1).findViewById(R.id.list_item_recommend_content_tv));
        Intent page = shadowOf(main).getNextStartedActivity();
        assertEquals(CommonHWebViewActivity.class.getName(), page.getComponent().getClassName());
        // Only the end of the URL is checked, so the host the test server answers on does not
        // matter.
        assertTrue(page.getStringExtra("url").endsWith("/h5/news-n1000.html"));
        // The tap is reported with its JSON in the query text, and the news counts one more read.
        assertTrue(TestServer.idleUntil(() -> TestServer.newsReads("n1000") == 1));

        // The card editor: add 体育 to my cards; the choice is shown and kept after a restart.
        main.findViewById(R.id.recommend_right_menu_edit_iv).performClick();
        // The editor is a PopupWindow rather than a view of the activity, so it is reached as the
        // latest popup on the application's shadow.
        PopupWindow editor = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        View content = editor.getContentView();
        // The first press of the edit button starts editing; the second press, after the pick,
        // ends it, and the pager then shows the new card.
        content.findViewById(R.id.content_popup_edit_btn).performClick();
        RecyclerView others = (RecyclerView) content.findViewById(R.id.content_popup_recommend_channel_list);
        layout(content, 800);
        // Scans the laid-out rows for the card named 体育 and clicks only that one; if no row has
        // that name, nothing is clicked and the next assert fails.
        for (int i = 0; i < others.getChildCount(); i++) {
            if ("体育".equals(((TextView) others.getChildAt(i).findViewById(R.id.menu_name)).getText().toString())) {
                others.getChildAt(i).performClick();
                break;
            }
        }
        content.findViewById(R.id.content_popup_edit_btn).performClick();
        assertEquals("推荐,娱乐,体育", cards(main));
        // The first activity is destroyed before a new one opens, so the second read of the cards
        // comes from what the edit stored, not from the old pager.
        controller.pause().stop().destroy();
        TVMainActivity again = open().get();
        assertTrue(TestServer.idleUntil(() -> cards(again).equals("推荐,娱乐,体育")));
    }
}
