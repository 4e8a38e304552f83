package app.ping;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import app.traceroute.PingConfig;

import net.calrovik.DnsPingFetcher;
import net.calrovik.DnsPingInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The RTT probe of a video host: the machine's ping output is parsed into loss, RTT and TTL.
 */
@RunWith(RobolectricTestRunner.class)
public class PingRunnerTest {

    @Test
    public void pingOfTheVideoHostIsParsed() {
        PingConfig.count = 3;
        DnsPingInfo info = DnsPingFetcher.fetch("127.0.0.1");
        PingConfig.count = 4;
        assertEquals("127.0.0.1", info.getWebServerIps());
        assertEquals("0%", info.getPingLostRate());
        // Loopback answers within a millisecond; each value is cut at its decimal point.
        assertEquals("0", info.getPingMinRtt());
        assertTrue(Integer.parseInt(info.getPingAvgRtt()) >= 0);
        // TTL is read only from ping's reply lines, so it shows the ICMP path was taken.
        assertEquals(64, info.getPingAvgTtl());
    }
}
