/*
 * Global, mutable traceroute settings shared by every reader in the process.
 */
package app.traceroute;

/**
 * Traceroute测试的静态设置
 */
public class TracerouteConfig {
    public static int tracerouteTimes = 1;
    public static boolean useIcmpOnly = true;
    public static boolean useMultiThreadIcmp = false;
    public static int maxConcurrentThreads = 5;
    public static int packetSize = 64;
    public static boolean fullTracerouteTest = false;
    // 每跳探测次数，单次超时与等待(ms)
    public static int probesPerHop = 3;
    /**
     * In milliseconds; UdpProbe passes it to the command as whole seconds with a floor of 1, so
     * 2500 gives 2 and 400 gives 1.
     */
    public static int probeTimeout = 1000;
    public static int probeWaitTime = 500;
}
