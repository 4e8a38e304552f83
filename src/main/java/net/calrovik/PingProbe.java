/*
 * Measures a site by tracing a route to it and then pinging the first reachable hop, not the site
 * itself. It sets PingConfig through static fields before tracing and raises the timeout to 1000
 * before the ping. If either step throws, it returns an empty DnsPingInfo.
 */
package net.calrovik;

import app.ping.PingRunner;
import app.traceroute.PingConfig;
import app.traceroute.TracerouteResult;
import app.traceroute.TracerouteRunner;

public class PingProbe {
    public static DnsPingInfo probe(String siteUrl) {
        // These static assignments stay in effect after probe returns, so each call replaces
        // whatever configuration was there before.
        PingConfig.maxHops = 32;
        PingConfig.enabled = true;
        PingConfig.timeout = 200;
        PingConfig.resolveHostNames = false;
        PingConfig.useTcp = true;
        PingConfig.minTtl = 3;
        PingConfig.maxTtl = 10;
        
        TracerouteRunner tracerouteRunner = new TracerouteRunner();
        DnsPingInfo  result;
        try {
            TracerouteResult tracerouteResult = tracerouteRunner.traceHost(siteUrl);
            PingConfig.timeout = 1000;
            // runPing sees an IPv4 literal and pings it directly, and WebServerIps is then set to
            // that hop address.
            result = new PingRunner().runPing(tracerouteResult.firstReachableHopIp, 512);
            result.setWebServerIps(tracerouteResult.firstReachableHopIp);
        } catch (Exception e) {
            result = new DnsPingInfo();
        }
        return result;
    }
}
