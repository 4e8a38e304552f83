/*
 * Hosts the sport and famous column fragments in a bare FragmentActivity, each given the columnId
 * argument, and drives them against the test server. The sport test covers the subject list, the
 * order dialog an unpaid play opens, a subject video's detail page, the 更多 page with paging by
 * pull-up, and checkAuth, reached by reflection, opening the product web page. The famous test
 * covers the looping gallery's programmes and the detail page one of them opens. Started
 * activities are read from the host's shadow, so intents left over from sign-in are drained first.
 */
package com.unicom.wotv.controller.main.template;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.unicom.wotv.R;
import com.unicom.wotv.WOTVApplication;
import com.unicom.wotv.controller.CommonHWebViewActivity;
import com.unicom.wotv.controller.dialog.OrderDialog;
import com.unicom.wotv.controller.main.sport.SportMoreActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import server.TestServer;

/** Job 17: the sport column (style 12|40|20) of the 体育 tab, its channels behind the sport package. */
@RunWith(RobolectricTestRunner.class)
@Config(application = WOTVApplication.class)
public class SportColumnTest {

    @Test
    public void subjectsListAndUnpaidChannelAsksForTheOrder() throws Exception {
        TestServer.signIn("13900170001");
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        // Drains every pending started intent, so later reads see only what the fragment starts.
        while (shadowOf(host).getNextStartedActivity() != null) {
            // the main screen the sign-in opened
        }
        // As HasColumnMenuFragment.getColumnFragment makes it for column 701.
        SportSubjectFragment sport = new SportSubjectFragment();
        Bundle args = new Bundle();
        args.putString("columnId", "701");
        sport.setArguments(args);
        // commitNow adds the fragment and creates its view before returning, so getView is not
        // null on the next line.
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, sport).commitNow();
        RecyclerView subjects = (RecyclerView) sport.getView().findViewById(R.id.recycler_view);
        // Three subjects is the count the server gives column 701.
        assertTrue(TestServer.idleUntil(() -> subjects.getAdapter().getItemCount() == 3));

        // The play button checks the sport package first; for this user it is unpaid, so an
        // OrderDialog appears rather than playback.
        sport.getView().findViewById(R.id.play_btn).performClick();
        assertTrue(TestServer.idleUntil(() -> ShadowDialog.getLatestDialog() instanceof OrderDialog));
        Dialog order = ShadowDialog.getLatestDialog();
        assertTrue(order.isShowing());
        assertEquals("您选择的是:体育包月", ((TextView) order.findViewById(R.id.order_info_package_name_tv)).getText().toString());
        order.dismiss();

        // The subject list is laid out so the view holder at position 0 exists for the lookups
        // below.
        subjects.measure(View.MeasureSpec.makeMeasureSpec(1200, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
        subjects.layout(0, 0, 1200, 2000);
        // A video of a subject opens its detail page (only web pages open a browser).
        android.widget.AdapterView<?> videos = (android.widget.AdapterView<?>) subjects.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.subject_gridview);
        // performItemClick with a null view and position 0 runs the grid's item listener for the
        // first video; the detail page is read at once, with no idling.
        videos.performItemClick(null, 0, 0);
        assertEquals(com.unicom.wotv.controller.main.VideoDetailsMoviePartActivity.class.getName(),
                shadowOf(host).getNextStartedActivity().getComponent().getClassName());

        // 更多 lists the subject's videos past the first page.
        subjects.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.more).performClick();
        android.content.Intent more = shadowOf(host).getNextStartedActivity();
        assertEquals(SportMoreActivity.class.getName(), more.getComponent().getClassName());
        // The 更多 page receives the same column id, 701.
        assertEquals("701", more.getStringExtra("columnId"));
        SportMoreActivity morePage = Robolectric.buildActivity(SportMoreActivity.class, more).setup().get();
        android.widget.AdapterView<?> grid = (android.widget.AdapterView<?>) morePage.findViewById(R.id.subject_gridview);
        assertTrue(TestServer.idleUntil(() -> grid.getAdapter() != null && grid.getAdapter().getCount() > 0));
        // A finger pulled up at the end of the page loads the next page.
        View window = morePage.getWindow().getDecorView();
        // The decor view gets a 960 by 540 layout, so the refresh view has a size for the pull
        // gesture to act on.
        window.measure(View.MeasureSpec.makeMeasureSpec(960, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(540, View.MeasureSpec.EXACTLY));
        window.layout(0, 0, 960, 540);
        // Walks up from the grid to the nearest ScrollView and scrolls it to its end, so the page
        // sits at the end the pull-up works from.
        View scroller = grid;
        while (!(scroller instanceof android.widget.ScrollView)) {
            scroller = (View) scroller.getParent();
        }
        scroller.scrollBy(0, 100000);
        // The count before the pull is kept, so the poll passes only once the next page has added
        // items.
        int shown = grid.getAdapter().getCount();
        TestServer.pullUp(window, morePage.findViewById(R.id.refresh_view));
        assertTrue(TestServer.idleUntil(() -> grid.getAdapter().getCount() > shown));

        // The sport licence check (checkAuth, which nothing in the program calls yet): "2" opens the product page.
        java.lang.reflect.Method checkAuth = SportSubjectFragment.class.getDeclaredMethod("checkAuth");
        checkAuth.setAccessible(true);
        checkAuth.invoke(sport);
        // The start comes after the server's answer, so it is polled with peek and then taken.
        assertTrue(TestServer.idleUntil(() -> shadowOf(host).peekNextStartedActivity() != null));
        android.content.Intent page = shadowOf(host).getNextStartedActivity();
        assertEquals(CommonHWebViewActivity.class.getName(), page.getComponent().getClassName());
        assertTrue(page.getStringExtra("url").endsWith("/h5/product-sport.html"));
    }

    /** Job 17, the famous column (style 30) of the 体育 tab: its programmes in the gallery, one opens its detail page. */
    @Test
    public void famousColumnShowsItsProgrammes() {
        TestServer.signIn("13900170002");
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        FamousColumnFragment famous = new FamousColumnFragment();
        Bundle args = new Bundle();
        args.putString("columnId", "703");
        famous.setArguments(args);
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, famous).commitNow();
        android.widget.AdapterView<?> gallery = (android.widget.AdapterView<?>) famous.getView().findViewById(R.id.column_gallery);
        // three programmes, with a copy of the last before and of the first after for the loop
        assertTrue(TestServer.idleUntil(() -> gallery.getAdapter().getCount() == 8));
        StringBuilder names = new StringBuilder();
        // Indexes 1 to 3 skip the copy at 0 and read the three programmes in order, each followed
        // by a space, which the expected string keeps at its end.
        for (int i = 1; i <= 3; i++) {
            names.append(((com.unicom.wotv.bean.network.SportSubject) gallery.getAdapter().getItem(i)).getSubjectName()).append(' ');
        }
        assertEquals("天下足球 足球之夜 篮球公园 ", names.toString());
        // Position 2 is 足球之夜; its detail page starts after a server answer, so the start is
        // polled.
        gallery.performItemClick(null, 2, 0);
        assertTrue(TestServer.idleUntil(() -> shadowOf(host).peekNextStartedActivity() != null));
        android.content.Intent detail = shadowOf(host).getNextStartedActivity();
        assertEquals(com.unicom.wotv.controller.main.VideoDetailsMoviePartActivity.class.getName(), detail.getComponent().getClassName());
    }
}
