package com.huawei.mlab.vmos;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.devbrackets.android.exomedia.ui.widget.EMVideoView;
import com.huawei.mlab.vmos.param.VMosParams;

import app.traceroute.PingConfig;

import java.lang.reflect.Field;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import server.StubServer;

/**
 * One measured playback: the probes aim at the host of the played URL, and the stalling window's
 * end turns the measured values into vMOS scores.
 */
@RunWith(RobolectricTestRunner.class)
public class VMosUtilTest {

    private static String server;
    private VMosUtil util;

    @BeforeClass
    public static void startServer() {
        server = "http://127.0.0.1:" + StubServer.start(0);
        System.setProperty("wotv.server", server);
    }

    @Before
    public void fewerPings() {
        PingConfig.count = 3;
    }

    @After
    public void release() {
        PingConfig.count = 4;
        util.cancelCalculate();
    }

    /** Measures a playback of url over a window of windowMs; returns the parameters once scored. */
    private VMosParams measure(String url, long windowMs) throws Exception {
        util = new VMosUtil(RuntimeEnvironment.getApplication());
        util.calculateAfterPlayerInit(url, 2048 * 1024, windowMs, "cid-1");
        util.calculateStallingDlSpeed(new EMVideoView(RuntimeEnvironment.getApplication()));
        Field field = VMosUtil.class.getDeclaredField("vMosParams");
        field.setAccessible(true);
        VMosParams params = (VMosParams) field.get(util);
        for (int i = 0; i < windowMs / 50 && params.getvMOS_Score() == 0; i++) {
            Thread.sleep(100);
        }
        return params;
    }

    @Test
    public void playbackOnThisMachineIsMeasuredToAScore() throws Exception {
        // Two pings and a trace take about 5 s; the window ends after them.
        VMosParams params = measure(server + "/media/live/1/sd.m3u8", 15000);
        assertEquals("127.0.0.1", params.getNumBytesVideoServerIPs());
        assertTrue(Integer.parseInt(params.getPingNumBytesVideoServerAvgRTT()) >= 0);
        assertEquals("127.0.0.1", params.getFirstReachableHopIp());
        assertTrue(Integer.parseInt(params.getFirstReachableHopAvgRttAfterVideo()) >= 0);
        // The geo-IP look-up goes through the server setting.
        assertNotNull(params.getVideoServerISPName());
        assertTrue(params.getvMOS_Score() >= 1 && params.getvMOS_Score() <= 5);
        assertTrue(params.getQualityScore() > 1);
    }

    @Test
    public void unreachableVideoHostStillGetsAScore() throws Exception {
        // The loopback broadcast address: this machine refuses both ping and connect to it.
        VMosParams params = measure("http://127.255.255.255/media/movie/720p.mp4", 10000);
        assertEquals("-1", params.getPingNumBytesVideoServerAvgRTT());
        assertEquals("-1", params.getFirstReachableHopAvgRttAfterVideo());
        assertTrue(params.getvMOS_Score() >= 1 && params.getvMOS_Score() <= 5);
    }
}
