/*
 * Global probe settings held in mutable static fields; any code may change them, and each change
 * is seen by every later reader in the process, so they should be set before a run starts.
 */
package app.traceroute;

/**
 * Ping和Traceroute探测的静态设置，调用方可在运行前修改
 */
public class PingConfig {
    // ping次数与单次超时(ms)
    public static int count = 4;
    public static int timeout = 1000;

    public static boolean enabled = true;
    public static boolean useTcp = false;
    public static boolean resolveHostNames = false;
    public static int maxHops = 30;
    public static int minTtl = 1;
    public static int maxTtl = 30;

    // 逐跳探测(TraceRoute)的默认值
    public static int defaultPingCount = 1;
    public static int defaultMaxHops = 30;
    public static int defaultPacketSize = 64;
    public static int defaultTimeoutMs = 1000;
    public static int pingIntervalMs = 200;
    public static boolean continueOnSilence = true;
    public static boolean icmpEnabled = true;

    // 可直接使用系统traceroute的机型
    public static String[] supportedModels = {};
}
