/*
 * Checks, against a fixed four-hop trace, which lines TracerouteParser takes as the first
 * reachable hop and as the last hop, and the -1 and empty-string results it gives for null output.
 */
package app.traceroute;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class TracerouteParserTest {
    private static final String TRACE =
            "traceroute to 192.0.2.9 (192.0.2.9), 30 hops max, 60 byte packets\n"
            + " 1  * * *\n"
            + " 2  10.0.0.1  1.5 ms  2.5 ms  3.5 ms\n"
            + " 3  10.0.1.1  12.3 ms  4 ms !H\n"
            + " 4  192.0.2.9  20 ms  22 ms  24 ms\n";

    @Test
    public void firstReachableHopSkipsSilentLines() {
        // Hop 1 answers only with asterisks, so hop 2 is the first with an address.
        assertEquals(2, TracerouteParser.firstHopNum(TRACE));
        assertEquals("10.0.0.1", TracerouteParser.firstHopIp(TRACE));
        assertEquals(2, TracerouteParser.firstHopStats(TRACE)[0]);
    }

    @Test
    public void lastHopIsTheOneBeforeTheTarget() {
        assertEquals("192.0.2.9", TracerouteParser.sourceIp(TRACE));
        assertEquals(3, TracerouteParser.lastHopNum(TRACE));
        // A line marked !H with only two times is expected to give -1 rather than an average.
        assertEquals(-1, TracerouteParser.averageRtt(" 3  10.0.1.1  12.3 ms  4 ms !H"));
    }

    @Test
    public void missingOutputGivesNegativeValues() {
        assertEquals(-1, TracerouteParser.firstHopNum(null));
        assertEquals("", TracerouteParser.firstHopIp(null));
    }
}
