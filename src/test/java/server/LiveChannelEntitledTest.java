package server;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;

import com.devbrackets.android.exomedia.ui.widget.EMVideoView;
import com.unicom.wotv.R;
import com.unicom.wotv.WOTVApplication;
import com.unicom.wotv.controller.main.sopcast.SopcastTVListInfoActivityV2;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** Job 11: live channels: a paid one the user holds the package for plays through the playback dispatcher (PlayUrlLoader, EDS). */
@RunWith(RobolectricTestRunner.class)
@Config(application = WOTVApplication.class)
public class LiveChannelEntitledTest {

    /** The 央视 live page opened on the channel, once its player plays. */
    private static SopcastTVListInfoActivityV2 play(String channelId) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SopcastTVListInfoActivityV2.class)
                .putExtra("name", "央视").putExtra("type", 2).putExtra("channelId", channelId);
        SopcastTVListInfoActivityV2 page = Robolectric.buildActivity(SopcastTVListInfoActivityV2.class, intent).setup().get();
        EMVideoView video = (EMVideoView) page.findViewById(R.id.local_tv_player_view);
        assertTrue(TestServer.idleUntil(() -> video.isPlaying() && video.getVideoUri() != null));
        return page;
    }

    @Test
    public void paidChannelWithPackagePlaysThroughDispatcher() {
        TestServer.signIn("13900110002");
        synchronized (Store.get()) {
            // What a confirmed charge of the sports package grants.
            Store.get().grant(Store.get().user("13900110002", false), "sport", "*", System.currentTimeMillis() + Store.DAY);
        }
        SopcastTVListInfoActivityV2 page = play("105");
        EMVideoView video = (EMVideoView) page.findViewById(R.id.local_tv_player_view);
        // The dispatcher answered with the user's own stream of channel 105, with the access id the loader adds.
        assertTrue(video.getVideoUri().getPath().endsWith("/live/105/sd.m3u8"));
        assertTrue(video.getVideoUri().getQueryParameter("AccessID") != null);
        assertEquals(View.GONE, page.findViewById(R.id.video_details_order_dialog).getVisibility());
    }

    /** A free channel plays its standard stream; 超清 switches to the super one. */
    @Test
    public void freeChannelSwitchesToTheSuperStream() {
        TestServer.signIn("13900110003");
        EMVideoView video = (EMVideoView) play("101").findViewById(R.id.local_tv_player_view);
        assertTrue(video.getVideoUri().getPath().endsWith("/live/101/sd.m3u8"));
        FullscreenPlayerJobTest.labelled(video.getVideoControls(), "超清").performClick();
        assertTrue(TestServer.idleUntil(() -> video.getVideoUri().getPath().endsWith("/live/101/super.m3u8")));
    }
}
