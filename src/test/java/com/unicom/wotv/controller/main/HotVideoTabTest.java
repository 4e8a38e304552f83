package com.unicom.wotv.controller.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.AdapterView;

import com.devbrackets.android.exomedia.ui.widget.EMVideoView;
import com.unicom.wotv.R;
import com.unicom.wotv.WOTVApplication;
import com.unicom.wotv.bean.VideoDetailsParams;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.util.ReflectionHelpers;

import server.TestServer;

/** Job 8: the hot videos tab (menu style 2) of the main screen. */
@RunWith(RobolectricTestRunner.class)
@Config(application = WOTVApplication.class)
public class HotVideoTabTest {

    @Test
    public void carouselPlaysInlineSubjectsLoadMoreAndOpenDetails() {
        TestServer.signIn("13900160201");
        TVMainActivity main = Robolectric.buildActivity(TVMainActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), TVMainActivity.class).putExtra("isLogin", true)).setup().get();
        ViewPager tabs = (ViewPager) main.findViewById(R.id.wotv_main_viewpager);
        assertTrue(TestServer.idleUntil(() -> tabs.getAdapter() != null && "热点".equals(tabs.getAdapter().getPageTitle(1))));
        tabs.setCurrentItem(1);
        View hot = ((FragmentStatePagerAdapter) tabs.getAdapter()).getItem(1).getView();
        AdapterView<?> gallery = (AdapterView<?>) hot.findViewById(R.id.channel_gallery);
        // The tab opens on its carousel: the top frame sized to it holds it.
        assertEquals(hot.findViewById(R.id.top_layout), gallery.getParent());
        RecyclerView subjects = (RecyclerView) hot.findViewById(R.id.recycler_view);
        // Three top videos plus the two copies that close the ring; the first subject only.
        assertTrue(TestServer.idleUntil(() -> gallery.getAdapter().getCount() == 5 && subjects.getAdapter().getItemCount() == 1));

        // Inline play of the selected top video, then fullscreen from the player's expand button.
        hot.findViewById(R.id.play_btn).performClick();
        EMVideoView player = (EMVideoView) hot.findViewById(R.id.sport_player);
        assertTrue(TestServer.idleUntil(() -> player.getVideoUri() != null));
        assertEquals(View.VISIBLE, player.getVisibility());
        ((View) ReflectionHelpers.getField(player.getVideoControls(), "expandButton")).performClick();
        Intent full = shadowOf(main).getNextStartedActivity();
        assertEquals(VideoFullscreenPlayerActivity.class.getName(), full.getComponent().getClassName());
        assertTrue(full.getStringExtra("sResUrl").startsWith("http"));

        // Load more: a finger pulled up on the list at its end, through the page's scroll view, shows the next
        // subject; a subject's video opens its detail page.
        View refresh = hot.findViewById(R.id.hot_video_refresh_view);
        subjects.scrollBy(0, 10000);
        TestServer.pullUp(hot, refresh);
        assertEquals(2, subjects.getAdapter().getItemCount());
        subjects.measure(View.MeasureSpec.makeMeasureSpec(1200, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(3000, View.MeasureSpec.EXACTLY));
        subjects.layout(0, 0, 1200, 3000);
        AdapterView<?> grid = (AdapterView<?>) subjects.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.subject_gridview);
        grid.performItemClick(null, 0, 0);
        Intent detail = shadowOf(main).getNextStartedActivity();
        assertEquals(VideoDetailsMoviePartActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("40001", ((VideoDetailsParams) detail.getParcelableExtra("params")).getContentId());
    }
}
