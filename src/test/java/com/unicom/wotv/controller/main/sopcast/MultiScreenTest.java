package com.unicom.wotv.controller.main.sopcast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.GridView;

import com.devbrackets.android.exomedia.ui.widget.EMVideoView;
import com.unicom.wotv.R;
import com.unicom.wotv.WOTVApplication;
import com.unicom.wotv.controller.main.sopcast.multiscreen.VideoDoubleDifferScreenActivity;
import com.unicom.wotv.controller.main.sopcast.multiscreen.VideoMultiScreenActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import server.Finger;
import server.TestServer;

/** Job 12: picking channels in SelectChannelActivity (as the live page opens it) and playing them side by side. */
@RunWith(RobolectricTestRunner.class)
@Config(application = WOTVApplication.class)
public class MultiScreenTest {

    /** Opens the picker of this type and taps the grid items in this order; the list is 101, 105 (paid), 201, 202 (paid), 301, 302. */
    private static SelectChannelActivity pick(int type, int... items) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SelectChannelActivity.class).putExtra("type", type);
        SelectChannelActivity select = Robolectric.buildActivity(SelectChannelActivity.class, intent).setup().get();
        GridView grid = (GridView) select.findViewById(R.id.channel_list_gridview);
        assertTrue(TestServer.idleUntil(() -> grid.getAdapter().getCount() == 6));
        for (int item : items) {
            grid.measure(View.MeasureSpec.makeMeasureSpec(1200, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(3000, View.MeasureSpec.EXACTLY));
            grid.layout(0, 0, 1200, 3000);
            Finger.tap(grid, grid.getChildAt(item).findViewById(R.id.select_channel_name_tv));
        }
        return select;
    }

    /** The tap on submit comes 350 ms after the picks, as a person's would: xUtils drops quicker taps. */
    private static void submit(SelectChannelActivity select) {
        try {
            Thread.sleep(350);
        } catch (InterruptedException e) {
            throw new AssertionError(e);
        }
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(350));
        select.findViewById(R.id.grid_select_submit).performClick();
    }

    private static void assertPlays(Activity screen, int[] views, String... channelIds) {
        for (int i = 0; i < views.length; i++) {
            EMVideoView video = (EMVideoView) screen.findViewById(views[i]);
            assertTrue(TestServer.idleUntil(() -> video.isPlaying() && video.getVideoUri() != null));
            assertTrue(video.getVideoUri().toString().contains("/" + channelIds[i] + "/"));
        }
    }

    @Test
    public void twoAndFourChannelsPlaySideBySide() {
        TestServer.signIn("13900120001");
        // A channel given as one master playlist (201) is read from a copy on the device's storage.
        org.robolectric.shadows.ShadowEnvironment.setExternalStorageState(android.os.Environment.MEDIA_MOUNTED);
        while (shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity() != null) {
            // the main screen the sign-in opened
        }

        // Two screens: a third pick is ignored, so the two first ones play.
        SelectChannelActivity select = pick(SelectChannelActivity.TYPE_DOUBLE_DIFFER, 0, 2, 4);
        assertEquals(2, select.mSelectDatas.size());
        submit(select);
        Intent started = shadowOf(select).getNextStartedActivity();
        assertEquals(VideoDoubleDifferScreenActivity.class.getName(), started.getComponent().getClassName());
        Activity two = Robolectric.buildActivity(VideoDoubleDifferScreenActivity.class, started).setup().get();
        assertPlays(two, new int[]{R.id.em_video_view_1, R.id.em_video_view_2}, "101", "201");

        // Four screens: an unpaid paid channel is refused with the order prompt; too few is refused.
        select = pick(SelectChannelActivity.TYPE_MULTI, 0, 1, 2);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        assertEquals(2, select.mSelectDatas.size());
        submit(select);
        assertEquals("请选择4路频道", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(select).getNextStartedActivity());
        select = pick(SelectChannelActivity.TYPE_MULTI, 0, 2, 4, 5);
        while (shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity() != null) {
            // screens the earlier steps started late
        }
        submit(select);
        started = shadowOf(select).getNextStartedActivity();
        Activity four = Robolectric.buildActivity(VideoMultiScreenActivity.class, started).setup().get();
        assertPlays(four, new int[]{R.id.em_video_view_1, R.id.em_video_view_2, R.id.em_video_view_3, R.id.em_video_view_4},
                "101", "201", "301", "302");
    }
}
