/*
 * Builds a traceroute-style text report by probing one hop at a time. For each hop, traceHop first
 * finds the address answering at that TTL, either by running traceroute in a root shell (when
 * isSupportedDevice holds) or by ping with a set TTL. It then pings that address to collect
 * round-trip times and returns a seven-slot array, which traceRoute, traceRouteFrom,
 * probeFirstResponder and formatResult read. traceRouteConcurrent runs one PingWorker thread per
 * hop, collects their arrays in a shared static list, sorts them by hop number and formats them.
 * Each external command is waited on through a single-thread executor with a time limit.
 */
package app.traceroute;

import android.os.Build;
import android.util.Log;

import java.io.BufferedReader;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.FutureTask;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class TraceRoute {

    // 最近启动的ping/traceroute探测进程
    public static Process pingProcess = null;

    /**
     * Set in probeHopByTraceroute to the su process. Like pingProcess and hopProcess it is static,
     * so concurrent workers overwrite one another and it holds whichever process was started last.
     */
    public static Process tracerouteProcess = null;

    public static Process hopProcess = null;

    private String TAG = TraceRoute.class.getName();


    public int pingCount = PingConfig.defaultPingCount;
    public int maxHops = PingConfig.defaultMaxHops;
    /**
     * Stored as the ICMP payload size passed to ping -s, and the report header adds the 8 back: if
     * defaultPacketSize were 64, ping would get -s56 and the header would say 64 byte packets.
     */
    public int packetSize = PingConfig.defaultPacketSize - 8;
    /**
     * Base wait in milliseconds: the hop-address probes wait three times this, and the RTT ping
     * waits its own -w deadline plus this.
     */
    public int timeoutMs = PingConfig.defaultTimeoutMs;
    public TraceRoute() {

    }

    public void traceDefault() {
        // A fixed default host; the report string returned by traceRoute is discarded.
        String host = "www.baidu.com";
        traceRoute(host);
        return;
    }

    /**
     * Returns {address answering at this TTL, resolved target address, reached flag as "true" or
     * "false"}; slot 2 starts as "false", and slots 0 and 1 stay null when the output holds no
     * dotted IPv4 address.
     */
    public String[] probeHopByPing(int hop, String host) {
        String[] patternSource = new String[3];
        BufferedReader successReader = null;
        // Matches the first dotted IPv4-like quad in a line; IPv6 addresses never match.
        Pattern pDomain = Pattern.compile("[0-9]+\\.[0-9]+\\.[0-9]+\\.[0-9]+");
        Pattern ttlPattern = Pattern.compile("ttl=[0-9]+");

        // Sends two echo requests with TTL set to hop, 0.2 s apart, under a 2 s deadline; a router
        // that drops the packet at that TTL answers with a "From" line that the loop below picks
        // out.
        String command = "ping -c2 -w2 -t " + hop + " -i0.2 " + host;
        patternSource[2] = "false";
        Process pingProcess = null;

        try {
            pingProcess = Runtime.getRuntime().exec(command);
            // The local variable is the one waited on and destroyed; this assignment only
            // publishes it through the static field.
            this.pingProcess = pingProcess;
            boolean timeout = false;
            if (pingProcess != null) {
                ExecutorService executor = Executors.newSingleThreadExecutor();
                Process finalPingProcess = pingProcess;
                FutureTask<String> future = new FutureTask<>(new Callable<String>() {
                    @Override
                    public String call() throws Exception {
                        return waitResult();
                    }

                    public String waitResult() throws Exception {
                        finalPingProcess.waitFor();
                        return "ICMP方式获取单个节点IP成功";
                    }
                });
                executor.execute(future);
                executor.shutdown();
                try {
                    // If ping has not exited within 3 * timeoutMs, the hop counts as timed out and
                    // its output is not parsed; cancel(true) interrupts the waiting thread but
                    // does not stop the process, which destroy below does.
                    String result = future.get(timeoutMs * 3, TimeUnit.MILLISECONDS);
                    timeout = false;
                } catch (InterruptedException e) {
                    future.cancel(true);
                    timeout = true;
                } catch (ExecutionException e) {
                    future.cancel(true);
                    timeout = true;
                } catch (TimeoutException e) {
                    future.cancel(true);
                    timeout = true;
                }
            }
            // 读取输出内容
            successReader = new BufferedReader(new InputStreamReader(pingProcess.getInputStream()));
            if (!timeout && successReader != null && pingProcess != null) {
                String line = null;
                int targetHop = -1;
                while ((line = successReader.readLine()) != null) {
                    // The header line of ping names the resolved target, which goes into slot 1.
                    if (line.contains("bytes of data")) {
                        Matcher pMatchDomain = pDomain.matcher(line);
                        if (pMatchDomain.find()) {
                            patternSource[1] = pMatchDomain.group();
                        }
                    } else if (line.contains("From") || line.contains("from")) {
                        Matcher pMatchDomain = pDomain.matcher(line);
                        if (pMatchDomain.find()) {
                            patternSource[0] = pMatchDomain.group();
                        }
                        if (line.contains("ttl")) {
                            Matcher matchTtl = ttlPattern.matcher(line);
                            if (matchTtl.find()) {
                                String ttlTemp = matchTtl.group().replace("ttl=", "");
                                // Echo replies carry ttl=, from which the target's hop distance is
                                // estimated, e.g. ttl=60 rounds up to 64 for a distance of 4.
                                targetHop = toTtlDistance(ttlTemp);
                            }
                        }
                        if (line.contains("Destination Host Unreachable")) {
                            patternSource[2] = "true";
                        }
                    }
                }

                // When the replying address equals the target, the flag is set only if hop is one
                // more than the TTL-derived distance, e.g. ttl=60 at hop 5. If no header line was
                // seen, slot 1 is null, the equals call throws, and the catch below returns the
                // array as filled so far.
                if (patternSource[1].equals(patternSource[0])) {
                    if (-1 != targetHop && hop == targetHop + 1) {
                        patternSource[2] = "true";
                    } else if (patternSource[1].equals(patternSource[0])) {
                    }
                }
            }
            if (successReader != null) {
                successReader.close();
            }
            if (pingProcess != null) {
                // The finally block repeats these steps, so they also run when parsing throws.
                pingProcess.destroy();
            }
            return patternSource;
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (pingProcess != null) {
                pingProcess.destroy();
            }
            if (successReader != null) {
                try {
                    successReader.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return patternSource;
    }


    /**
     * Same three-slot result as probeHopByPing, but found by traceroute limited to exactly this
     * hop (-f and -m both equal to hop), with numeric output and two queries, run inside a root
     * shell.
     */
    public String[] probeHopByTraceroute(int hop, String host) {
        String[] patternSource = new String[3];
        BufferedReader successReader = null;
        Pattern pDomain = Pattern.compile("[0-9]+\\.[0-9]+\\.[0-9]+\\.[0-9]+");

        String command = "traceroute -n -f" + hop + " -m" + hop + " -q2 " + host;
        patternSource[2] = "false";
        Process pingProcess = null;

        // 命令写入root shell，主机名只允许常规字符，防止注入
        if (host != null && !host.matches("[A-Za-z0-9._:\\-]*")) {
            return patternSource;
        }

        try {
            // su reads its commands from stdin: 2>&1 merges errors so "Network is unreachable"
            // appears on the stream read below, and the trailing exit ends the shell so waitFor
            // can return.
            pingProcess = Runtime.getRuntime().exec("su");
            tracerouteProcess = pingProcess;
            DataOutputStream pingProcessStream = new DataOutputStream(pingProcess.getOutputStream());
            pingProcessStream.writeBytes(command + " 2>&1\n");
            pingProcessStream.writeBytes("exit\n");
            pingProcessStream.flush();
            boolean timeout = false;
            if (pingProcess != null) {
                ExecutorService executor = Executors.newSingleThreadExecutor();
                Process finalPingProcess = pingProcess;
                FutureTask<String> future = new FutureTask<>(new Callable<String>() {
                    @Override
                    public String call() throws Exception {
                        return waitResult();
                    }

                    public String waitResult() throws Exception {
                        finalPingProcess.waitFor();
                        return "在root过的手机通过Traceroute方式获取单个节点IP成功";
                    }
                });
                executor.execute(future);
                executor.shutdown();
                try {
                    String result = future.get(timeoutMs * 3, TimeUnit.MILLISECONDS);
                    timeout = false;
                } catch (InterruptedException e) {
                    future.cancel(true);
                    timeout = true;
                } catch (ExecutionException e) {
                    future.cancel(true);
                    timeout = true;
                } catch (TimeoutException e) {
                    future.cancel(true);
                    timeout = true;
                }
            }
            // 读取输出内容
            successReader = new BufferedReader(new InputStreamReader(pingProcess.getInputStream()));
            if (!timeout && successReader != null && pingProcess != null) {
                String line = null;
                while ((line = successReader.readLine()) != null) {
                    // The "traceroute to" header carries the resolved target; every other line
                    // holding a dotted quad overwrites slot 0, so the last reply line wins.
                    if (line.contains("traceroute to")) {
                        Matcher pMatchDomain = pDomain.matcher(line);
                        if (pMatchDomain.find()) {
                            patternSource[1] = pMatchDomain.group();
                        }
                    } else {
                        Matcher pMatchDomain = pDomain.matcher(line);
                        if (pMatchDomain.find()) {
                            patternSource[0] = pMatchDomain.group();
                        }
                        if (line.contains("Network is unreachable")) {
                            patternSource[2] = "true";
                        }
                    }
                }
                // Here reaching the target needs only the hop address to equal the target address;
                // unlike the ping path, there is no TTL check.
                if (patternSource[1].equals(patternSource[0])) {
                    patternSource[2] = "true";
                }
            }
            if (successReader != null) {
                successReader.close();
            }
            if (pingProcessStream != null) {
                pingProcessStream.close();
            }
            if (pingProcess != null) {
                pingProcess.destroy();
            }
            return patternSource;
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (pingProcess != null) {
                pingProcess.destroy();
            }
            if (successReader != null) {
                try {
                    successReader.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return patternSource;
    }

    /**
     * Probes one hop and returns seven slots: 0 the printable line, 1 the target address (only
     * when the hop address equals it), 2 the resolved target, 3 "true" when the line holds any
     * RTT, 4 the hop address, 5 the probe's flag, 6 the hop number as text. A non-null
     * presetResultIp skips the address probe and uses the three preset values instead.
     */
    public String[] traceHop(int hop, String host, boolean justTest, String presetResultIp, String presetIp, String presetUnreachable) {

        String[] traceInfo = new String[7];
        String hopInfo = new String();
        String[] patternSource = new String[3];
        // 节点号 + IP + 探测rtt
        hopInfo = hop + " ";
        // Slot 6 is what hopOrderComparator parses to sort the concurrent results.
        traceInfo[6] = hop + "";
        if (presetResultIp == null) {
            // The root traceroute path runs only on a listed model with su, traceroute and
            // PingConfig.icmpEnabled; every other device uses the TTL-limited ping.
            if (isSupportedDevice() == true) {
                //针对支持的手机采用Traceroute，其余采用ping指令获取
                patternSource = probeHopByTraceroute(hop, host);
            } else {
                patternSource = probeHopByPing(hop, host);
            }
        } else {
            patternSource[0] = presetResultIp;
            patternSource[1] = presetIp;
            patternSource[2] = presetUnreachable;
        }
        traceInfo[2] = patternSource[1];
        traceInfo[3] = "false";
        traceInfo[4] = patternSource[0];
        traceInfo[5] = patternSource[2];
        if (patternSource[0] != null) {
            hopInfo += " " + patternSource[0];
            BufferedReader successReader = null;
            // Takes the first "<n> ms" or "<n.n> ms" in a reply line, e.g. "time=12.3 ms" yields
            // "12.3 ms".
            Pattern pDomain = Pattern.compile("[0-9]+\\.[0-9]+ ms|[0-9]+ ms");

            Process pingProcess = null;
            try {
                String pingInfo = new String();
                String command;

                if (!justTest) {//默认探测
                    // The -w deadline is (timeoutMs + pingIntervalMs) * pingCount rounded up to
                    // whole seconds, e.g. (1000 + 200) * 3 / 1000 = 3.6, which gives 4; -i takes
                    // the interval in seconds from toSeconds.
                    command = "ping -c" + pingCount + " -s" + packetSize + " -w" + (long) Math.ceil((timeoutMs + PingConfig.pingIntervalMs) * pingCount / 1000f) +
                            "  -i" + toSeconds(PingConfig.pingIntervalMs) + " " + patternSource[0];
                } else {//简单探测
                    // The light probe used by probeFirstResponder sends three small pings under a
                    // 3 s deadline; its output is parsed the same way.
                    command = "ping -c3 -s24 -w3 -i0.2 " + patternSource[0];
                    Log.d(TAG, "ICMP traceroute get one hop RTT justForTest cmd:" + command);
                }

                // 正式开始发包取Ping值
                pingProcess = Runtime.getRuntime().exec(command);
                this.hopProcess = pingProcess;
                boolean timeout = false;
                if (pingProcess != null) {
                    ExecutorService executor = Executors.newSingleThreadExecutor();
                    Process finalPingProcess = pingProcess;
                    FutureTask<String> future = new FutureTask<>(new Callable<String>() {
                        @Override
                        public String call() throws Exception {
                            return waitResult();
                        }

                        public String waitResult() throws Exception {
                            finalPingProcess.waitFor();
                            return "ICMP方式Traceroute Ping单个节点成功";
                        }
                    });
                    executor.execute(future);
                    executor.shutdown();
                    try {
                        // This wait is the -w value of the command run (4000 ms in the example,
                        // 3000 ms for the light probe's -w3) plus timeoutMs, so ping's own deadline
                        // ends first. A wait that still runs out counts as a timeout and prints
                        // pingCount stars.
                        String result = future.get((justTest ? 3L : (long) Math.ceil((timeoutMs + PingConfig.pingIntervalMs) * pingCount / 1000f)) * 1000 + timeoutMs, TimeUnit.MILLISECONDS);
                        timeout = false;
                    } catch (InterruptedException e) {
                        future.cancel(true);
                        timeout = true;
                    } catch (ExecutionException e) {
                        future.cancel(true);
                        timeout = true;
                    } catch (TimeoutException e) {
                        timeout = true;
                        future.cancel(true);
                    }
                }

                // 读取输出内容
                successReader = new BufferedReader(new InputStreamReader(pingProcess.getInputStream()));
                // On a timeout no output is parsed and the line gets pingCount stars, even for the
                // light probe, which sends three pings.
                if (timeout || successReader == null || pingProcess == null) {
                    for (int i = 0; i < pingCount; i++) {
                        hopInfo += " *";
                    }
                } else {
                    String line = null;
                    while ((line = successReader.readLine()) != null) {
                        // Each reply line that holds icmp_seq adds one RTT, or one star when it
                        // shows no time.
                        if (line.contains("icmp_seq")) {
                            Matcher pMatchDomain = pDomain.matcher(line);
                            if (pMatchDomain.find()) {
                                hopInfo += "  " + pMatchDomain.group();
                            } else {//Ping不通情况下
                                hopInfo += " *";
                            }
                        } else if (line.contains("100% packet loss")) {
                            for (int i = 0; i < pingCount; i++) {
                                hopInfo += " *";
                            }
                        }
                    }
                }
                if (successReader != null) {
                    successReader.close();
                }
                if (pingProcess != null) {
                    pingProcess.destroy();
                }
            } catch (Exception e) {
                // Any failure while starting or reading ping still yields a line of pingCount
                // stars.
                for (int i = 0; i < pingCount; i++) {
                    hopInfo += " *";
                }
            } finally {
                // 回收资源，关闭进程和Buffer
                if (pingProcess != null) {
                    pingProcess.destroy();
                }

                if (successReader != null) {
                    try {
                        successReader.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }


            // Slot 1 is filled only when the hop address equals the target; callers treat a
            // non-null slot 1 as the end of the route.
            if (patternSource[0].equals(patternSource[1])) {
                traceInfo[1] = patternSource[1];
            }
        } else {
            // 与Android原生traceroute命令相似的输出结果
            for (int i = 0; i < pingCount; i++) {
                // With no hop address, the line is the hop number followed by pingCount stars.
                hopInfo += " *";
            }
        }
        // Any "ms" in the line marks the hop as having answered, which probeFirstResponder reads
        // through slot 3.
        if (hopInfo.contains("ms")) {
            traceInfo[3] = "true";
        }
        traceInfo[0] = hopInfo;
        return traceInfo;
    }

    /**
     * 逐跳探测，模拟原生traceroute的输出
     */
    public String traceRoute(String host) {
        // Walks hops 1 to maxHops in order. A hop whose address is the target ends the walk: its
        // line is kept when flagged, otherwise star lines run from this hop through maxHops in its
        // place. All other hops just append their lines.
        String traceInfo = "";
        String[] patternSource = new String[7];
        boolean targetReached = false;
        for (int hop = 1; hop <= maxHops; hop++) {
            patternSource = traceHop(hop, host, false, null, null, null);

            if (patternSource[1] != null) {
                if ("true".equals(patternSource[5])) {//到达目标
                    traceInfo = traceInfo + patternSource[0] + "\n";
                    targetReached = true;
                    break;
                } else {
                    for (int i = hop; i <= maxHops; i++) {
                        traceInfo = traceInfo + i + " ";
                        for (int j = 0; j < pingCount; j++) {
                            traceInfo += " *";
                        }
                        traceInfo += "\n";
                    }
                    targetReached = true;
                    break;
                }
            } else {
                traceInfo = traceInfo + patternSource[0] + "\n";
            }
        }
        // The header shows slot 1 of the last hop when the route ended at the target, else slot 2,
        // the resolved target of the last probed hop; both branches give a line such as
        // "traceroute to host (a.b.c.d), 30 hops max, 64 byte packets".
        if (targetReached) {// 第一行traceroute命令的输出内容，更符合本软件逻辑。
            traceInfo = "traceroute to " + host + " (" + patternSource[1] + "), " + maxHops + " hops max, " + (packetSize + 8) + " byte packets\n"
                    + traceInfo;
        } else {
            traceInfo = "traceroute to " + host + " (" + patternSource[2] + "), " + maxHops + " hops max, " + (packetSize + 8) + " byte packets\n"
                    + traceInfo;
        }
        return traceInfo;
    }


    // 每跳一个线程并发探测，同时运行的线程数达到maxConcurrentThreads时等待
    public String traceRouteConcurrent(String host, int maxConcurrentThreads) {
        // maxConcurrentThreads must be at least 1. This loop only moves on once the running count drops
        // below it.
        for (int hop = 1; hop <= maxHops; hop++) {
            // Each hop gets its own worker and its own TraceRoute instance, so hops are probed in
            // parallel and finish in any order.
            PingWorker task = new PingWorker(hop, host);
            // Called from this thread before start(); run() calls register again, and the contains
            // check keeps the thread from being listed twice.
            task.register(task);
            task.start();
            // Spins without sleeping until enough workers unregister.
            while (maxConcurrentThreads <= PingWorker.runningCount()) {
                // Wait.
            }
        }
        try {
            // A worker is registered before it is started, so it counts as running at once. This
            // pause is kept before hasRunning() is checked.
            Thread.sleep(200);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        // Spins until every worker has unregistered; a worker that never returns from traceHop
        // keeps this loop running.
        while (PingWorker.hasRunning()) {
            // Wait.
        }
        String traceInfo = new String();
        if (PingWorker.results.size() != 0) {
            // Workers append results in finish order, and sorting by slot 6 restores hop order
            // before formatting.
            Collections.sort(PingWorker.results, hopOrderComparator());
            traceInfo = formatResult(host, PingWorker.results);
        }
        // The result list is static and shared by all TraceRoute instances, so it is emptied here
        // for the next run.
        PingWorker.clearResults();
        return traceInfo;
    }

    public String[] probeFirstResponder(String host) {
        // Returns {lines of the hops before the first responder, that hop's number, its hop
        // address, the resolved target, its flag}; if no hop answers, slot 2 stays null and slots
        // 1, 3 and 4 describe the last hop tried.
        String[] values = new String[5];
        String[] patternSourceFirstResponder = new String[1];
        values[0] = "";
        for (int hop = 1; hop <= maxHops; hop++) {
            // The light three-ping probe is used, since only whether the hop answers matters here.
            patternSourceFirstResponder = traceHop(hop, host, true, null, null, null);
            values[1] = "" + hop;
            values[3] = patternSourceFirstResponder[2];
            values[4] = patternSourceFirstResponder[5];
            //当前这个节点找到路了，需要再进一步探测
            if (!patternSourceFirstResponder[3].equals("false")) {
                values[2] = patternSourceFirstResponder[4];
                break;
            } else {
                values[0] = values[0] + patternSourceFirstResponder[0] + "\n";
            }
        }
        return values;
    }

    public String[] traceRouteFrom(String host, int first, String presetResultIp, String presetIp, String presetUnreachable) {
        // Continues a trace from hop first, e.g. the hop where probeFirstResponder stopped; the
        // preset values apply only to that first hop, so its address probe is not repeated.
        boolean targetReached = false;
        // values[0]为探测结果，values[1]为目标IP
        String[] values = new String[2];
        String[] patternSource = new String[7];
        values[0] = "";
        String target = null;
        // If first is above maxHops, the loop body never runs, values[0] stays empty and values[1]
        // becomes host.
        for (int hop = first; hop <= maxHops; hop++) {
            if (hop != first) {
                patternSource = traceHop(hop, host, false, null, null, null);
            } else {
                patternSource = traceHop(hop, host, false, presetResultIp, presetIp, presetUnreachable);
            }

            // target keeps the most recent non-null resolved address, which replaces host in the
            // result when the target is not reached.
            if (patternSource[2] != null) {//针对探测xIp不一样时记录。
                target = patternSource[2];
            }
            if (patternSource[1] != null) {//到达目标
                //网络可达
                values[1] = patternSource[1];
                if ("true".equals(patternSource[5])) {
                    values[0] = values[0] + patternSource[0] + "\n";
                    targetReached = true;
                    break;
                } else {
                    for (int i = hop; i <= maxHops; i++) {
                        values[0] = values[0] + i + " ";
                        for (int j = 0; j < pingCount; j++) {
                            values[0] += " *";
                        }
                        values[0] += "\n";
                    }
                    targetReached = true;
                    break;
                }
            } else {//未到达目标
                values[0] = values[0] + patternSource[0] + "\n";
                // A hop flagged "true" that is not the target ends the trace as unreachable.
                if ("true".equals(patternSource[5])) {//不可达标志位
                    targetReached = false;
                    break;
                }

                // With continueOnSilence off, the first hop that is not the target ends the trace
                // after its line is added.
                if (!PingConfig.continueOnSilence) {//不继续探测时跳出
                    targetReached = false;
                    break;
                }
            }
        }
        if (target != null) {
            host = target;
        }
        // When the route ended at the target, values[1] holds slot 1 of that hop; otherwise it
        // holds the resolved target or, if none was seen, the host argument.
        if (targetReached == true) {
            return values;
        } else {
            values[1] = host;
            return values;
        }
    }

    /**
     * Orders result arrays by the hop number in slot 6 as integers, so "3" comes before "12",
     * which plain string order would reverse.
     */
    public Comparator<String[]> hopOrderComparator() {
        return new Comparator<String[]>() {
            public int compare(String[] lhs, String[] rhs) {
                try {
                    return Integer.parseInt(lhs[6]) - Integer.parseInt(rhs[6]);
                } catch (Exception e) {
                    // 跳数无法解析时视为相等
                }
                // Null or unparsable hop numbers compare as equal, and the stable sort of
                // Collections.sort keeps such entries in their relative order.
                return 0;
            }
        };
    }

    /**
     * 将并发探测的结果整理为原生traceroute形式的输出
     */
    public String formatResult(String host, List<String[]> resultList) {
        // Follows traceRoute's loop over results that are already sorted; hop counts list
        // positions from 1, so the star lines after a target without the flag start at that
        // position, not at the number in slot 6.
        String traceInfo = new String();
        String[] patternSource = new String[7];
        boolean targetReached = false;
        String target = null;
        try {
            Iterator<String[]> resultListIterator = resultList.iterator();
            int hop = 1;
            while (resultListIterator.hasNext()) {
                patternSource = resultListIterator.next();
                if (patternSource[2] != null) {//针对探测xIp不一样时记录。
                    target = patternSource[2];
                }
                if (patternSource[1] != null) {
                    if ("true".equals(patternSource[5])) {//到达目标
                        traceInfo = traceInfo + patternSource[0] + "\n";
                        targetReached = true;
                        break;
                    } else {
                        for (int i = hop; i <= maxHops; i++) {
                            traceInfo = traceInfo + i + " ";
                            for (int j = 0; j < pingCount; j++) {
                                traceInfo += " *";
                            }
                            traceInfo += "\n";
                        }
                        targetReached = true;
                        break;
                    }
                } else {
                    traceInfo = traceInfo + patternSource[0] + "\n";
                    if ("true".equals(patternSource[5])) {//溯源不到只能存一组数据
                        //同时把第一个节点改为linkIP，比如1  192.168.*
                        if (patternSource[0] != null) {
                            // On a flagged hop that is not the target, the text so far is replaced
                            // by this line alone, with its first number rewritten to 1, e.g. "5
                            // a.b.c.d * *" becomes "1  a.b.c.d * *".
                            traceInfo = patternSource[0].replaceFirst("[0-9]+", "1") + "\n";
                        }
                        targetReached = false;
                        break;
                    }
                }
                hop++;
            }
            if (target == null) {
                target = host;
            }
            // Both branches build the same header; target falls back to host when no result
            // carried a resolved address.
            if (targetReached == true) {// 第一行traceroute命令的输出内容，更符合本软件逻辑。
                traceInfo = "traceroute to " + host + " (" + target + "), " + maxHops + " hops max, "
                        + (packetSize + 8) + " byte packets\n" + traceInfo;
            } else {
                traceInfo = "traceroute to " + host + " (" + target + "), " + maxHops + " hops max, "
                        + (packetSize + 8) + " byte packets\n" + traceInfo;
            }
            return traceInfo;
        } catch (Exception e) {
            // An exception while formatting returns the text built so far, without the header if
            // it had not yet been added.
            e.printStackTrace();
        }
        return traceInfo;
    }


    //默认支持条件
    public static boolean isSupportedDevice() {
        // Needs all four: PingConfig.icmpEnabled, an su binary, a traceroute binary, and a model
        // listed in PingConfig.supportedModels; the binary checks use the cached results in
        // DeviceUtils.
        boolean supported = false;
        if (true == PingConfig.icmpEnabled && true == DeviceUtils.hasSu() && true == DeviceUtils.hasTraceroute()) {
            if (Build.MODEL != null) {
                for (int i = 0; i < PingConfig.supportedModels.length; i++) {
                    if (Build.MODEL.contains(PingConfig.supportedModels[i])) {
                        supported = true;
                        break;
                    }
                }
            }
        }

        return supported;
    }

    /**
     * Rounds a received TTL up to the nearest usual initial TTL of 32, 64, 128 or 255, e.g. 57
     * gives 64 and 200 gives 255; values below 0 or above 255 give -1.
     */
    public static int roundUpTtl(int touchTtl) {
        if (touchTtl < 0) {
            return -1;
        }
        if (0 <= touchTtl && 32 >= touchTtl) {
            return 32;
        } else if (32 < touchTtl && 64 >= touchTtl) {
            return 64;
        } else if (64 < touchTtl && 128 >= touchTtl) {
            return 128;
        } else if (128 < touchTtl && 255 >= touchTtl) {
            return 255;
        }

        return -1;
    }

    //根据收到的TTL与推测的初始TTL计算跳数距离
    public static int ttlDistance(int receivedTtl) {
        if (receivedTtl < 0) {
            return -1;
        }

        // The distance is initial minus received, e.g. 117 gives 128 - 117 = 11; a received 300
        // rounds to -1 and gives -1 - 300 = -301.
        int baseTtl = roundUpTtl(receivedTtl);
        return (baseTtl - receivedTtl);
    }

    public static int toTtlDistance(String ttl) {
        int targetTtl = -1;
        try {
            // Text that is not a number gives -1.
            targetTtl = Integer.parseInt(ttl);
            targetTtl = ttlDistance(targetTtl);
        } catch (Exception e) {
            return -1;
        }
        return targetTtl;
    }

    /**
     * 线程类
     *
     */
    private static class PingWorker extends Thread {

        /**
         * The threads counted as in flight; every access synchronizes on the list itself, and
         * runningCount and hasRunning read it from the caller's thread.
         */
        private static List<Thread> runningThreads = new ArrayList<Thread>();

        /**
         * traceHop arrays in finish order, shared by all workers and callers until clearResults
         * empties the list.
         */
        private static List<String[]> results = new ArrayList<String[]>();

        private int hop;

        private String host;

        public PingWorker(int hop, String host) {
            this.hop = hop;
            this.host = host;
        }

        public void run() {
            register(this);
            try {
                // A fresh TraceRoute per hop uses the default field values, not the caller's
                // pingCount, maxHops, packetSize or timeoutMs.
                String[] r = new TraceRoute().traceHop(hop, host, false, null, null, null);
                // An Exception from traceHop is printed and the hop adds no result; unregister
                // still follows.
                addResult(r);
            } catch (Exception e) {
                e.printStackTrace();
            }
            unregister(this);
        }

        public void register(Thread t) {
            synchronized (runningThreads) {
                if (!runningThreads.contains(t)) {
                    runningThreads.add(t);
                }
            }
        }

        public void unregister(Thread t) {
            synchronized (runningThreads) {
                runningThreads.remove(t);
            }
        }

        public void addResult(String[] r) {
            synchronized (results) {
                results.add(r);
            }
        }

        public static void clearResults() {
            synchronized (results) {
                results.clear();
            }
        }

        public static boolean hasRunning() {
            synchronized (runningThreads) {
                return runningThreads.size() > 0;
            }
        }

        public static int runningCount() {
            synchronized (runningThreads) {
                return runningThreads.size();
            }
        }
    }

    /**
     * Converts milliseconds to seconds as a float, e.g. 200 gives 0.2, the form that ping's -i
     * option takes.
     */
    public static float toSeconds(int time) {
        return time / 1000f;
    }
}
