/*
 * Opens the live channel page directly with the extras for channel 101 and checks, against the
 * test server, that the free channel autoplays and today's guide lists. It then checks that
 * collecting writes a TvStationCollection row, that the share dialog's wx button ends in a failure
 * toast and that the hot list loads. Last, it checks that picking the second, paid channel shows
 * the order panel and stops playback, and that the multi-screen entry starts
 * SelectChannelActivity.
 */
package com.unicom.wotv.controller.main.sopcast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.devbrackets.android.exomedia.ui.widget.EMVideoView;
import com.unicom.wotv.R;
import com.unicom.wotv.WOTVApplication;
import com.unicom.wotv.bean.network.TvStationCollection;
import com.unicom.wotv.cache.DatabaseManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import server.TestServer;

/** Job 11: a live channel page, opened as VideoDetailLauncher.launchChannelById(2, "101") opens it. */
@RunWith(RobolectricTestRunner.class)
@Config(application = WOTVApplication.class)
public class LiveChannelTest {

    @Test
    public void freeChannelPlaysAndPaidChannelStaysLocked() throws Exception {
        TestServer.signIn("13900110001");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SopcastTVListInfoActivityV2.class)
                .putExtra("name", "央视").putExtra("type", 2).putExtra("channelId", "101");
        // setup() runs the page through resume, so playback and the guide request are already
        // under way at the first poll.
        ActivityController<SopcastTVListInfoActivityV2> controller = Robolectric.buildActivity(SopcastTVListInfoActivityV2.class, intent).setup();
        SopcastTVListInfoActivityV2 page = controller.get();
        EMVideoView video = (EMVideoView) page.findViewById(R.id.local_tv_player_view);
        RecyclerView channels = (RecyclerView) page.findViewById(R.id.local_tv_channel_listview);
        ListView guide = (ListView) page.findViewById(R.id.todayShowListView);

        // The free channel plays by itself (autoplay is on) and today's guide is listed.
        assertTrue(TestServer.idleUntil(() -> video.isPlaying() && video.getVideoUri() != null && guide.getAdapter().getCount() > 0));
        // The stream URI carries the channel id as a path segment, so "/101/" shows the requested
        // channel plays and not the other one.
        assertTrue(video.getVideoUri().toString().contains("/101/"));
        // Two channels and sixteen guide rows are the counts the test server's data gives this
        // page.
        assertEquals(2, channels.getAdapter().getItemCount());
        assertEquals(16, guide.getAdapter().getCount());
        // The order panel is part of the page's layout and starts hidden; the same view is checked
        // again after the paid channel is picked.
        View order = page.findViewById(R.id.video_details_order_dialog);
        assertEquals(View.GONE, order.getVisibility());

        // Collect, share (through the share stand-in) and the hot broadcasts.
        page.findViewById(R.id.local_tv_nav_btn_3).performClick();
        // Collecting is checked in the database: the first TvStationCollection row with channelId
        // 101 must carry the channel's name.
        assertEquals("CCTV-1 综合", new DatabaseManager().getDbManager().selector(TvStationCollection.class)
                .where("channelId", "==", "101").findFirst().getChannelName());
        page.findViewById(R.id.local_tv_nav_btn_2).performClick();
        // The share choice is a dialog, reached as the latest one shown; the poll then waits for
        // the failure toast.
        ShadowDialog.getLatestDialog().findViewById(R.id.share_type_wx_btn).performClick();
        assertTrue(TestServer.idleUntil(() -> String.valueOf(ShadowToast.getTextOfLatestToast()).contains("分享失败")));
        page.findViewById(R.id.local_tv_nav_btn_1).performClick();
        ListView hot = (ListView) page.findViewById(R.id.showListView);
        assertTrue(TestServer.idleUntil(() -> hot.getAdapter().getCount() == 4));

        // The paid channel: the pay check answers unpaid, so the order panel opens and nothing plays.
        channels.findViewHolderForAdapterPosition(1).itemView.performClick();
        // The pay check goes through the server, so the panel only turns visible after idling.
        assertTrue(TestServer.idleUntil(() -> order.getVisibility() == View.VISIBLE));
        assertEquals("需订购:体育包月方可观看", ((TextView) page.findViewById(R.id.order_info_package_name_tv)).getText().toString());
        // Playback was on for channel 101 and is off now, so switching to the unpaid channel stops
        // it.
        assertFalse(video.isPlaying());

        // The multi-screen entry opens the channel picker for four channels.
        page.findViewById(R.id.threeScreenItemClick).performClick();
        Intent started = shadowOf(page).getNextStartedActivity();
        assertEquals(SelectChannelActivity.class.getName(), started.getComponent().getClassName());
        // getIntExtra falls back to 0 when the extra is absent, so 3 shows the page really set the
        // type.
        assertEquals(3, started.getIntExtra("type", 0));
        // The page is taken through pause, stop and destroy, as when the user leaves it.
        controller.pause().stop().destroy();
    }
}
