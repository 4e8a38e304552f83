/*
 * Exercises the live TV tab of the main screen through its views against TestServer. It covers the
 * module list, where each module opens its own page, and the recommended-channel grid. It also
 * covers the full channel list, where a free channel starts fullscreen playback and an unpaid one
 * opens the order dialog. The helpers lay views out in a fixed box so rows exist, find a module by
 * its label and tap it, and search a view tree for a text. A system property set during sign-in
 * decides whether the local-channel module is listed.
 */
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
import android.widget.TextView;

import com.unicom.wotv.R;
import com.unicom.wotv.WOTVApplication;
import com.unicom.wotv.controller.dialog.OrderDialog;
import com.unicom.wotv.controller.main.sopcast.SopcastTVListInfoActivityV2;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import server.Finger;
import server.TestServer;

/** Job 9: the live TV tab (menu style 3): its modules, the channel list with its pay check, the recommended channels. */
@RunWith(RobolectricTestRunner.class)
@Config(application = WOTVApplication.class)
public class LiveTvTabTest {

    /**
     * A RecyclerView attaches no rows until it is measured and laid out. This gives it a fixed
     * 1200 by 2000 box so getChildCount and findViewHolderForAdapterPosition have rows to return.
     */
    private static void layout(View view) {
        view.measure(View.MeasureSpec.makeMeasureSpec(1200, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 1200, 2000);
    }

    /**
     * Lays the list out first so rows exist, then matches the label text exactly and taps it
     * through Finger. It fails with the module name when no attached row carries that label.
     */
    private static void tapModule(RecyclerView modules, String name) {
        layout(modules);
        for (int i = 0; i < modules.getChildCount(); i++) {
            if (name.equals(((TextView) modules.getChildAt(i).findViewById(R.id.tv_module_name)).getText().toString())) {
                Finger.tap(modules, modules.getChildAt(i).findViewById(R.id.tv_module_name));
                return;
            }
        }
        throw new AssertionError("no module " + name);
    }

    /** The main screen's live TV tab (the third), made current. */
    private static View tvTab(TVMainActivity main) {
        ViewPager tabs = (ViewPager) main.findViewById(R.id.wotv_main_viewpager);
        // The third page exists only after the menus arrive, so it waits for more than two pages
        // before selecting index 2.
        assertTrue(TestServer.idleUntil(() -> tabs.getAdapter() != null && tabs.getAdapter().getCount() > 2));
        tabs.setCurrentItem(2);
        return ((FragmentStatePagerAdapter) tabs.getAdapter()).getItem(2).getView();
    }

    /**
     * Searches the view tree depth first for a TextView whose text equals text exactly.
     * contentEquals compares against any CharSequence, spanned text included.
     */
    private static boolean shows(View v, String text) {
        if (v instanceof TextView && text.contentEquals(((TextView) v).getText())) {
            return true;
        }
        if (v instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) v).getChildCount(); i++) {
                if (shows(((android.view.ViewGroup) v).getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }

    /** 地方台 shows for a province whose local channels the server holds, and lists them. */
    @Test
    public void localChannelsOfTheUsersProvince() {
        // The property is set only around signIn and is cleared in finally. Sign-in is the only
        // call that runs while it is set, and it cannot leak into later tests even if sign-in
        // throws.
        System.setProperty("wotv.province", "广东");
        try {
            TestServer.signIn("13900160302");
        } finally {
            System.clearProperty("wotv.province");
        }
        TVMainActivity main = Robolectric.buildActivity(TVMainActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), TVMainActivity.class).putExtra("isLogin", true)).setup().get();
        View tv = tvTab(main);
        RecyclerView modules = (RecyclerView) tv.findViewById(R.id.tv_model_list);
        // Five modules here against four in the other test: the extra one is the local-channel
        // module for this province.
        assertTrue(TestServer.idleUntil(() -> modules.getAdapter().getItemCount() == 5));
        tapModule(modules, "地方台");
        Intent local = shadowOf(main).getNextStartedActivity();
        // The default of 0 makes a missing extra fail rather than match.
        assertEquals(4, local.getIntExtra("type", 0));
        SopcastTVListInfoActivityV2 page = Robolectric.buildActivity(SopcastTVListInfoActivityV2.class, local).setup().get();
        View root = page.getWindow().getDecorView();
        // Both channel names must appear somewhere in the page's window, wherever its list places
        // them.
        assertTrue(TestServer.idleUntil(() -> shows(root, "广东珠江") && shows(root, "广州新闻")));
    }

    @Test
    public void modulesChannelListAndRecommendedChannels() {
        TestServer.signIn("13900160301");
        // Granted before the activity is built, so checks made during setup find both permissions
        // held.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions("android.permission.ACCESS_FINE_LOCATION", "android.permission.WRITE_EXTERNAL_STORAGE");
        TVMainActivity main = Robolectric.buildActivity(TVMainActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), TVMainActivity.class).putExtra("isLogin", true)).setup().get();
        View tv = tvTab(main);
        RecyclerView modules = (RecyclerView) tv.findViewById(R.id.tv_model_list);
        // 全部, 今日看啥, 央视, 卫视: the local channels are not shown in this user's province.
        assertTrue(TestServer.idleUntil(() -> modules.getAdapter().getItemCount() == 4));

        // The recommended channels (shown first) open their live channel page.
        AdapterView<?> liked = (AdapterView<?>) tv.findViewById(R.id.recommend_channel_like_gridview);
        // The grid's adapter is set only when the reply arrives, so it waits for a non-null
        // adapter with at least one item.
        assertTrue(TestServer.idleUntil(() -> liked.getAdapter() != null && liked.getAdapter().getCount() > 0));
        // performItemClick with a null view at position 0 fires the grid's item listener for the
        // first recommended channel without laid-out rows.
        liked.performItemClick(null, 0, 0);
        assertEquals(SopcastTVListInfoActivityV2.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());

        tapModule(modules, "央视");
        Intent cctv = shadowOf(main).getNextStartedActivity();
        assertEquals(SopcastTVListInfoActivityV2.class.getName(), cctv.getComponent().getClassName());
        // The default of 0 means a missing type extra fails the check.
        assertEquals(2, cctv.getIntExtra("type", 0));
        tapModule(modules, "今日看啥");
        assertEquals(VideoDetailsTodayShowPartActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());

        // 全部: every channel; a free one plays fullscreen, an unpaid one asks for the order.
        tapModule(modules, "全部");
        // The channel list view exists only after the module is tapped, so it waits for it before
        // casting.
        assertTrue(TestServer.idleUntil(() -> tv.findViewById(R.id.all_channel) != null));
        RecyclerView all = (RecyclerView) tv.findViewById(R.id.all_channel);
        // Six channels are expected; row 0 is taken as free and row 1 as unpaid below.
        assertTrue(TestServer.idleUntil(() -> all.getAdapter().getItemCount() == 6));
        layout(all);
        // Clears the starts queued by earlier taps, so the peek below can only see the start
        // caused by this click.
        shadowOf(main).clearNextStartedActivities();
        all.findViewHolderForAdapterPosition(0).itemView.performClick();
        // The start comes after the server answers, so it polls until something is queued.
        assertTrue(TestServer.idleUntil(() -> shadowOf(main).peekNextStartedActivity() != null));
        Intent live = shadowOf(main).getNextStartedActivity();
        assertEquals(VideoFullscreenPlayerActivity.class.getName(), live.getComponent().getClassName());
        assertTrue(live.getBooleanExtra("isSopcast", false));
        all.findViewHolderForAdapterPosition(1).itemView.performClick();
        // The unpaid row starts nothing. Instead the latest dialog must be an OrderDialog, and it
        // must still be showing.
        assertTrue(TestServer.idleUntil(() -> ShadowDialog.getLatestDialog() instanceof OrderDialog));
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }
}
