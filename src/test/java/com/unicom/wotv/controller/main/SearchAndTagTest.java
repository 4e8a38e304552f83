/*
 * Starts the search and tag pages directly with the intent extras their callers pass, then waits
 * for the server's results. A tapped result must open the movie detail page with that result's
 * content id. The empty-keyword case checks that search only shows a hint and starts nothing, and
 * that cancel finishes the page.
 */
package com.unicom.wotv.controller.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.GridView;

import com.unicom.wotv.R;
import com.unicom.wotv.WOTVApplication;
import com.unicom.wotv.bean.VideoDetailsParams;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import server.TestServer;

/** Job 15 (search from the main screen's top bar) and job 16 (a detail page's tag). */
@RunWith(RobolectricTestRunner.class)
@Config(application = WOTVApplication.class)
public class SearchAndTagTest {

    @Test
    public void keywordListsMatchesAndOpensTheDetailPage() {
        TestServer.signIn("13900150001");
        // As TVMainActivity.openSearch starts it: the top bar's text as "key".
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SearchActivity.class).putExtra("key", "长江");
        SearchActivity search = Robolectric.buildActivity(SearchActivity.class, intent).setup().get();
        GridView grid = (GridView) search.findViewById(R.id.search_result_list);
        // Waiting for any result before requiring exactly one means the count is checked after the
        // reply, not before it.
        assertTrue(TestServer.idleUntil(() -> grid.getAdapter().getCount() > 0));
        assertEquals(1, grid.getAdapter().getCount());
        // The shadow's performItemClick fires the item listener for position 0 without a laid-out
        // grid.
        shadowOf(grid).performItemClick(0);
        Intent started = shadowOf(search).getNextStartedActivity();
        assertEquals(VideoDetailsMoviePartActivity.class.getName(), started.getComponent().getClassName());
        // The content id passed in params identifies the one match.
        assertEquals("10001", ((VideoDetailsParams) started.getParcelableExtra("params")).getContentId());
    }

    @Test
    public void emptyKeywordOnlyHintsAndCancelCloses() {
        SearchActivity search = Robolectric.buildActivity(SearchActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), SearchActivity.class).putExtra("key", "")).setup().get();
        // Called before each tap so the two taps are not too close together.
        TestServer.pauseBetweenTaps();
        search.findViewById(R.id.search_start_btn).performClick();
        assertEquals(search.getString(R.string.search_input_tips), ShadowToast.getTextOfLatestToast());
        // An empty key must start nothing; getNextStartedActivity returns null when nothing is
        // queued.
        assertNull(shadowOf(search).getNextStartedActivity());
        TestServer.pauseBetweenTaps();
        search.findViewById(R.id.search_cancel_btn).performClick();
        assertTrue(search.isFinishing());
    }

    @Test
    public void tagListsItsVideosAndOpensOne() {
        TestServer.signIn("13900150002");
        // As VideoDetailsMoviePartActivity.openSpecialTag starts it for the tag of 湄公河行动 (column 402).
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SpecialTagActivity.class)
                .putExtra("tag", "动作").putExtra("columnName", (String) null).putExtra("columnId", "402");
        // columnName is passed as an explicit null String, with the tag and column id as the
        // detail page gives them.
        SpecialTagActivity tag = Robolectric.buildActivity(SpecialTagActivity.class, intent).setup().get();
        RecyclerView list = (RecyclerView) tag.findViewById(R.id.video_list);
        assertTrue(TestServer.idleUntil(() -> list.getAdapter().getItemCount() > 0));
        // Two videos for this tag; the second, at position 1, is the one opened.
        assertEquals(2, list.getAdapter().getItemCount());
        // The list needs a measured and laid-out size before findViewHolderForAdapterPosition
        // returns a holder.
        list.measure(View.MeasureSpec.makeMeasureSpec(1200, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1200, 800);
        list.findViewHolderForAdapterPosition(1).itemView.performClick();
        Intent started = shadowOf(tag).getNextStartedActivity();
        assertEquals(VideoDetailsMoviePartActivity.class.getName(), started.getComponent().getClassName());
        // The second video's id, not the first's, shows that the tapped position was used.
        assertEquals("10004", ((VideoDetailsParams) started.getParcelableExtra("params")).getContentId());
    }
}
