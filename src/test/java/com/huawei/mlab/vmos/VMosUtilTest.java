package com.huawei.mlab.vmos;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.devbrackets.android.exomedia.ui.widget.EMVideoView;
import com.huawei.mlab.vmos.param.VMosParams;
import com.unicom.wotv.WOTVApplication;

import app.traceroute.PingConfig;

import java.lang.reflect.Field;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * One measured playback: the probes aim at the host of the played URL, and the stalling window's
 * end turns the measured values into vMOS scores.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = WOTVApplication.class)
public class VMosUtilTest {

    private VMosUtil util;

    @Before
    public void fewerPings() {
        PingConfig.count = 2;
    }

    @After
    public void release() {
        PingConfig.count = 4;
        util.cancelCalculate();
    }

    /** Plays url for a 6 s window and returns the parameters once the scores are in. */
    private VMosParams measure(String url) throws Exception {
        util = new VMosUtil(RuntimeEnvironment.getApplication());
        util.calculateAfterPlayerInit(url, 2048 * 1024, 6000, "cid-1");
        util.calculateStallingDlSpeed(new EMVideoView(RuntimeEnvironment.getApplication()));
        Field field = VMosUtil.class.getDeclaredField("vMosParams");
        field.setAccessible(true);
        VMosParams params = (VMosParams) field.get(util);
        for (int i = 0; i < 100 && params.getvMOS_Score() == 0; i++) {
            Thread.sleep(100);
        }
        return params;
    }

    @Test
    public void playbackOnThisMachineIsMeasuredToAScore() throws Exception {
        VMosParams params = measure("http://127.0.0.1:8090/media/movie/720p.mp4");
        assertEquals("127.0.0.1", params.getNumBytesVideoServerIPs());
        assertEquals(0, Integer.parseInt(params.getPingNumBytesVideoServerAvgRTT()));
        assertEquals("127.0.0.1", params.getFirstReachableHopIp());
        assertEquals(0, Integer.parseInt(params.getFirstReachableHopAvgRttAfterVideo()));
        assertTrue(params.getvMOS_Score() >= 1 && params.getvMOS_Score() <= 5);
        assertTrue(params.getQualityScore() > 1);
    }

    @Test
    public void unreachableVideoHostStillGetsAScore() throws Exception {
        // The kernel refuses both ping and connect for this address, so nothing leaves the machine.
        VMosParams params = measure("http://255.255.255.255/media/movie/720p.mp4");
        assertEquals("-1", params.getPingNumBytesVideoServerAvgRTT());
        assertEquals("-1", params.getFirstReachableHopAvgRttAfterVideo());
        assertTrue(params.getvMOS_Score() >= 1 && params.getvMOS_Score() <= 5);
    }
}
