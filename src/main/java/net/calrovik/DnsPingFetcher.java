/*
 * Entry point that pings a site URL through PingRunner with pingBytes 512.
 */
package net.calrovik;

import app.ping.PingRunner;

public class DnsPingFetcher {

	public static DnsPingInfo fetch(String url) {
		PingRunner pingRunner = new PingRunner();
		return pingRunner.runPing(url, 512);
	}
}
