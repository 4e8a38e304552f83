/*
 * Callback through which a ping run reports a status and its DnsPingInfo.
 */
package app.ping;

import net.calrovik.DnsPingInfo;

public interface PingListener {

    public static final int STATUS_RUNNING = 1;
    public static final int STATUS_DONE = STATUS_RUNNING + 1;

    abstract void onPingResult(int status, DnsPingInfo msg);

}
