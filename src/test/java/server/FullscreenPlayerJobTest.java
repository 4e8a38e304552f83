/*
 * Drives VideoFullscreenPlayerActivity for a signed-in user with a master playlist address and
 * waits until its EMVideoView is given a URI. It checks that the standard-definition variant
 * plays, then taps a definition label in the player controls. The labelled helper walks the view
 * tree to find that label, and LiveChannelEntitledTest reuses it for its own player.
 */
package server;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.devbrackets.android.exomedia.ui.widget.EMVideoView;
import com.unicom.wotv.R;
import com.unicom.wotv.WOTVApplication;
import com.unicom.wotv.controller.main.VideoFullscreenPlayerActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

/**
 * The fullscreen player with a stream address as the personal live page hands it over: it reads
 * the stream's definitions, plays the standard one through the dispatcher and switches definition
 * on the controls.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = WOTVApplication.class)
public class FullscreenPlayerJobTest {

    /**
     * Depth-first search that returns the first TextView, in child order, whose text equals the
     * label exactly. contentEquals accepts any CharSequence, so styled text still matches. It
     * returns null when nothing matches, so a caller that clicks the result fails with a
     * NullPointerException if the label is missing.
     */
    static View labelled(View v, String text) {
        if (v instanceof TextView && text.contentEquals(((TextView) v).getText())) {
            return v;
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View found = labelled(((ViewGroup) v).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    @Test
    public void playsTheStreamAndSwitchesDefinition() {
        TestServer.signIn("13900001401");
        // The player keeps the stream's playlist on the external storage of the device.
        org.robolectric.shadows.ShadowEnvironment.setExternalStorageState(android.os.Environment.MEDIA_MOUNTED);
        String master = System.getProperty("wotv.server") + "/media/video/10001/1/index.m3u8";
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), VideoFullscreenPlayerActivity.class);
        intent.putExtra("isSopcast", true);
        intent.putExtra("resUrl", master);
        intent.putExtra("mProgramName", "个人直播");
        ActivityController<VideoFullscreenPlayerActivity> controller =
                Robolectric.buildActivity(VideoFullscreenPlayerActivity.class, intent).setup();
        EMVideoView video = (EMVideoView) controller.get().findViewById(R.id.video_horizon_player_view);
        // The URI is set only after the player has read the stream's definitions, so the test
        // polls here instead of checking right after setup.
        assertTrue(TestServer.idleUntil(() -> video.getVideoUri() != null));
        // The AccessID query is stripped, and the result must equal the master address with
        // "index" replaced by "sd": for example, .../10001/1/index.m3u8 is expected as
        // .../10001/1/sd.m3u8.
        assertEquals(master.replace("index", "sd"), video.getVideoUri().toString().replaceFirst("\\?AccessID=.*", ""));
        assertTrue(video.isPlaying());

        labelled(video.getVideoControls(), "高清").performClick();
        // The switch counts as done once the URI names the hd playlist; contains ignores any query
        // that follows it.
        assertTrue(TestServer.idleUntil(() -> video.getVideoUri().toString().contains("/hd.m3u8")));
        controller.pause().stop().destroy();
    }
}
