/*
 * Checks the VR column fragment with external storage mounted. Opening the free video shows an
 * AppVersionDialog3 prompt; its OK caches the whole file and then starts MD360PlayerActivity on a
 * file URI of the cached copy. Opening the second, paid video shows the order dialog. The fragment
 * gets its menu arguments and loadFromCache("801") before it is added, and pageList is read
 * directly once the server has filled it.
 */
package com.unicom.wotv.controller.main.template;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.app.FragmentActivity;

import com.unicom.wotv.R;
import com.unicom.wotv.WOTVApplication;
import com.unicom.wotv.bean.network.TVVideo;
import com.unicom.wotv.controller.dialog.AppVersionDialog3;
import com.unicom.wotv.controller.dialog.OrderDialog;
import com.unicom.wotv.controller.vr.MD360PlayerActivity;
import com.unicom.wotv.utils.StorageUtils;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;

import server.TestServer;

/** Job 18: a VR video of the VR column (style 14) is cached with progress, then played in MD360PlayerActivity. */
@RunWith(RobolectricTestRunner.class)
@Config(application = WOTVApplication.class)
public class VrVideoTest {

    @Test
    public void freeVideoIsCachedThenPlayedAndPaidOneAsksForTheOrder() throws Exception {
        TestServer.signIn("13900180001");
        // Marks external storage as mounted, so the video can be cached on the device's storage.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        while (shadowOf(host).getNextStartedActivity() != null) {
            // the main screen the sign-in opened
        }
        // As HasColumnMenuFragment.getColumnFragment makes it for column 801.
        FragmentVideoVRV2 vr = new FragmentVideoVRV2();
        Bundle args = new Bundle();
        args.putString("menuName", "VR");
        args.putString("menuId", "8");
        args.putString("columnStyle", "14");
        vr.setArguments(args);
        // The column id goes through loadFromCache rather than the arguments, and before the
        // fragment is attached.
        vr.loadFromCache("801");
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, vr).commitNow();
        assertTrue(TestServer.idleUntil(() -> !vr.pageList.isEmpty()));
        TVVideo free = vr.pageList.get(0).getVideos().get(0);
        assertEquals("VR 长城全景", free.getVideoName());

        vr.openVideo(free);
        assertTrue(TestServer.idleUntil(() -> ShadowDialog.getLatestDialog() instanceof AppVersionDialog3));
        AppVersionDialog3 prompt = (AppVersionDialog3) ShadowDialog.getLatestDialog();
        // Pressing the prompt's OK starts the caching; the player starts only after it, so the
        // start is polled.
        prompt.findViewById(R.id.app_version_info_ok_tv).performClick();
        assertTrue(TestServer.idleUntil(() -> shadowOf(host).peekNextStartedActivity() != null));
        Intent play = shadowOf(host).getNextStartedActivity();
        assertEquals(MD360PlayerActivity.class.getName(), play.getComponent().getClassName());
        File cached = new File(StorageUtils.getOrCreateDir("file"), "VR 长城全景.mp4");
        // The player gets a file URI; spaces in the file name come back as %20, so they are turned
        // back before the URI is compared with the path.
        assertEquals("file://" + cached.getPath(), play.getData().toString().replace("%20", " "));
        // The cache holds the video itself, saved whole, not a playlist that names it.
        byte[] head = java.util.Arrays.copyOf(java.nio.file.Files.readAllBytes(cached.toPath()), 7);
        assertTrue(cached.length() > 1000 && !"#EXTM3U".equals(new String(head, "ISO-8859-1")));
        // The player is run through its whole life with this intent, so starting it on the cached
        // file must not throw.
        Robolectric.buildActivity(MD360PlayerActivity.class, play).setup().pause().stop().destroy();

        // The second video on the first page is the paid one; for this user it ends at the order
        // dialog.
        vr.openVideo(vr.pageList.get(0).getVideos().get(1));
        assertTrue(TestServer.idleUntil(() -> ShadowDialog.getLatestDialog() instanceof OrderDialog));
    }
}
