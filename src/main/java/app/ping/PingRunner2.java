/*
 * Measures round-trip time to one host and passes the statistics to a PingListener.
 * pingWithTimeout first runs the system ping command and parses its output into the DnsPingInfo
 * held in result. When that leaves no usable average, it times repeated TCP connects to ip and
 * port instead, and fillStatistics then adjusts the average before the listener is called. ip,
 * result, pingProcess and outputReader are instance fields that the helpers read, and one result
 * object serves every call on an instance.
 */
package app.ping;

import android.util.Log;

import net.calrovik.DnsPingInfo;
import app.traceroute.PingConfig;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.FutureTask;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class PingRunner2 {

    public static String TAG = PingRunner2.class.getName();

    /**
     * The running ping command; the waiting thread in runCommandPing reads it, and the finally
     * block there destroys it.
     */
    private Process pingProcess = null;

    private BufferedReader outputReader = null;

    /**
     * Whichever ping path ran fills this object, and the listener receives it; values from an
     * earlier call stay unless overwritten.
     */
    private DnsPingInfo result = new DnsPingInfo();

    private String ip = null;

    private int port = 80;

    /**
     * Returns true only when the command ping left an average other than -1. The listener gets
     * STATUS_DONE in both branches, so a host that refuses every connect is still reported, with
     * loss 100% and average -1.
     */
    public boolean pingWithTimeout(PingListener listener, String ip, int pingBytes) {
        boolean isPingSuccess = false;
        this.ip = ip;
        Log.d(TAG, "runPingWithTimeOut: 开始进行Ping - IP " + ip + " pingBytes:" + pingBytes);
        runCommandPing(pingBytes);

        String pingAvgRtt = result.getPingAvgRtt();
        // The choice reads the average from result; the boolean that runCommandPing returns is not
        // used.
        if (pingAvgRtt != null && !pingAvgRtt.equals("-1")) {
            result.setWebServerIps(ip);
            // 处理补偿计算
            fillStatistics(result);
            listener.onPingResult(PingListener.STATUS_DONE, result);
            isPingSuccess = true;
        } else {
            Log.d(TAG, "runPingWithTimeOut: 命令行Ping执行失败， 使用socket ping, port: " + port);
            socketPing();
            result.setWebServerIps(ip);
            // 处理补偿计算
            fillStatistics(result);
            listener.onPingResult(PingListener.STATUS_DONE, result);
        }
        return isPingSuccess;
    }

    /**
     * 处理补偿计算
     */
    private void fillStatistics(DnsPingInfo pingStatistics) {
        String avgRttStr = pingStatistics.getPingAvgRtt();
        String maxRttStr = pingStatistics.getPingMaxRtt();
        int avgRtt = parseOrMinusOne(avgRttStr);
        int maxRtt = parseOrMinusOne(maxRttStr);
        if (avgRtt >= 0 && maxRtt >= 0 && PingConfig.count > 1) {
            pingStatistics.setPingAvgRtt((((avgRtt * PingConfig.count) - maxRtt) / (PingConfig.count - 1)) + "");
        }
    }

    /**
     * Null, non-integer text and decimals such as 12.5 all map to -1 instead of throwing.
     */
    private int parseOrMinusOne(String value) {
        int result = -1;
        try {
            result = Integer.parseInt(value);
        } catch (Exception e) {
        }
        return result;
    }

    /**
     * Runs runSocketPings on one worker thread so the wait can be bounded; that thread writes its
     * statistics straight into result.
     */
    private void socketPing() {
        ExecutorService executorService = Executors.newSingleThreadExecutor();
        FutureTask<String> futureTask = new FutureTask<>(new Callable<String>() {
            @Override
            public String call() throws Exception {
                return doPing();
            }

            public String doPing() throws Exception {
                runSocketPings(PingConfig.count);
                return "采用Socket Ping主机成功返回";
            }
        });
        executorService.execute(futureTask);
        executorService.shutdown();
        try {
            // Waits count * timeout ms, then until the pings finish; each connect is bounded by
            // timeout. The pings run on their own thread and write straight into result.
            futureTask.get(PingConfig.count * PingConfig.timeout, TimeUnit.MILLISECONDS);
        } catch (InterruptedException ie) {
        } catch (ExecutionException ie) {
            futureTask.cancel(true);
        } catch (TimeoutException ie) {
            try {
                futureTask.get();
            } catch (Exception e) {
            }
        }
    }

    /**
     * 放弃ICMP，使用TCP方式ping主机
     *
     * @param count ping次数
     */
    private void runSocketPings(int count) {
        long rttTotal = 0;
        long rttCount = 0;

        // rttMin 设置成大数，方便比较
        long rttMin = 65535;
        long rttMax = -1;

        for (long i = 0, l = count; i < l; i++) {
            long rtt = socketPingOnce();
            // ping timeout is not counting
            if (0 < rtt &&
                    PingConfig.timeout >= rtt) {
                rttCount++;
                rttTotal += rtt;
                if (rtt > rttMax) {
                    rttMax = rtt;
                }
                if (rtt < rttMin) {
                    rttMin = rtt;
                }
            }
        }

        // count==0时非法输入, 掉包率100%
        float ratioLost = 1.0f;
        if (count != 0) {
            ratioLost = (count - rttCount) / (float) count;
        }
        // Math.floor rounds the loss down, so one failure in three reports 33%.
        result.setPingLostRate(Long.toString((long) Math.floor(100 * ratioLost)) + '%');

        float rttAvg = -1;
        if (0 < rttCount) {
            // Long division happens before the float conversion, so the fraction is already gone.
            rttAvg = rttTotal / rttCount;
        }
        result.setPingAvgRtt(Long.toString((long) Math.floor(rttAvg)));
        result.setPingMaxRtt(Long.toString(rttMax));

        // A min still at 65535 means no connect was counted, so it is reported as -1, like max and
        // average.
        if (65535 <= rttMin) {
            rttMin = -1;
        }
        result.setPingMinRtt(Long.toString(rttMin));
    }

    /**
     * 使用TCP方式ping主机
     *
     * @return 成功则返回ping时间，否则返回-1
     */
    private long socketPingOnce() {
        Socket socket = null;
        String startTime = "";
        String endTime = "";
        try {
            startTime = DateUtil.currentTimestamp();
            socket = new Socket();
            socket.connect(new InetSocketAddress(ip, port), PingConfig.timeout);
            endTime = DateUtil.currentTimestamp();
            // connection established succeed
            long rtt = DateUtil.diffMillis(startTime, endTime);
            socket.close();
            return rtt;
        } catch (Exception e) {
            // connection established failure
            e.printStackTrace();
        } finally {
            // Also closes the socket when connect fails; closing an already closed Socket has no
            // effect.
            if (socket != null) {
                try {
                    socket.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return -1;
    }

    /**
     * 使用命令行ping主机
     */
    private boolean runCommandPing(int pingBytes) {
        boolean ret = false;
        // The payload is pingBytes minus the 8-byte ICMP header, so pingBytes 64 gives -s56; -c
        // sets the packet count, -t255 the TTL and -w5 a 5-second deadline.
        final String cmd = "ping -t255 -c" + PingConfig.count + " -w5 -s" + (pingBytes - 8) + " ";
        int ttlCount = 0;
        int ttlAvg = 0;
        int ttl = 0;
        if (ip != null && !ip.equals("")) {
            try {
                pingProcess = Runtime.getRuntime().exec(cmd + ip);
                ExecutorService executorService = Executors.newSingleThreadExecutor();
                FutureTask<String> futureTask = new FutureTask<>(new Callable<String>() {
                    @Override
                    public String call() throws Exception {
                        return waitForExit();
                    }

                    public String waitForExit() throws Exception {
                        int exit = pingProcess.waitFor();
                        return exit + "";
                    }
                });
                executorService.execute(futureTask);
                executorService.shutdown();
                try {
                    // The exit status is not checked, so a run with no replies still goes on to
                    // have its output parsed.
                    String result = futureTask.get(PingConfig.count * PingConfig.timeout, TimeUnit.MILLISECONDS);
                } catch (Exception ie) {
                    futureTask.cancel(true);
                    if (pingProcess != null) {
                        pingProcess.destroy();
                        System.gc();
                    }
                    return false;
                }
                outputReader = new BufferedReader(new InputStreamReader(pingProcess.getInputStream()));
                try {
                    Pattern r = Pattern.compile("[0-9]+%");
                    String tempStrLine = "";
                    String currentLine = null;
                    while ((currentLine = outputReader.readLine()) != null) {
                        Log.d(TAG, currentLine);
                        tempStrLine += currentLine + "\r";
                        // The first N% in the packet-loss line, such as 0%, becomes the loss rate,
                        // or an empty string when no match is found.
                        if (currentLine.contains("packet loss")) {
                            String result = "";
                            Matcher m = r.matcher(currentLine);
                            if (m.find()) {
                                result = m.group();
                            }
                            this.result.PingLostRate = result;
                        }
                        if (currentLine.contains("min/avg/max")) {
                            int start, end;
                            start = 20;
                            // For rtt min/avg/max/mdev = 12.345/23.456/34.567/1.234 ms, the search
                            // for = starts at index 20, start + 2 skips "= ", and each value ends
                            // at its first dot, giving 12, 23 and 34; mdev is ignored.
                            start = currentLine.indexOf("=", start);
                            end = currentLine.indexOf(".", start);
                            this.result.PingMinRTT = currentLine.substring(start + 2, end);
                            start = end;
                            start = currentLine.indexOf("/", start);
                            end = currentLine.indexOf(".", start);
                            this.result.PingAvgRTT = currentLine.substring(start + 1, end);
                            start = end;
                            start = currentLine.indexOf("/", start);
                            end = currentLine.indexOf(".", start);
                            this.result.PingMaxRTT = currentLine.substring(start + 1, end);
                        }
                        // For a reply containing ttl=57 time=12.3 ms, the text between ttl= and
                        // the space before time is parsed; a line that contains ttl in any other
                        // shape throws and ends the run with false.
                        if (currentLine.contains("ttl")) {
                            ttlCount++;
                            int start = currentLine.indexOf("ttl=");
                            int end = currentLine.indexOf("time", start);
                            ttl = Integer.parseInt(currentLine.substring(start + 4, end - 1));
                            ttlAvg = ttlAvg + ttl;
                            if (this.result.PingMinTTL == -1) {
                                this.result.PingMinTTL = ttl;
                            }
                            if (this.result.PingMaxTTL < ttl) {
                                this.result.PingMaxTTL = ttl;
                            }
                            if (this.result.PingMinTTL > ttl) {
                                this.result.PingMinTTL = ttl;
                            }
                        }
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                    if (pingProcess != null) {
                        pingProcess.destroy();
                    }
                    if (outputReader != null) {
                        try {
                            outputReader.close();
                        } catch (IOException ioe) {
                            ioe.printStackTrace();
                        }
                    }
                    System.gc();
                    return false;
                }

                // Integer mean of the reply TTLs: 57, 57 and 58 give 57.
                if (ttlCount > 0) {
                    ttl = ttlAvg / ttlCount;
                    this.result.PingAvgTTL = ttl;
                }
                ret = true;

                if (pingProcess != null) {
                    pingProcess.destroy();
                }
                if (outputReader != null) {
                    try {
                        outputReader.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
                System.gc();
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                // Runs after every exit from the try, the early returns included; repeating
                // destroy and close on an already released process and reader does not fail.
                if (pingProcess != null) {
                    pingProcess.destroy();
                }
                if (outputReader != null) {
                    try {
                        outputReader.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
                System.gc();
            }
        }
        return ret;
    }

    /**
     * Used only by the socket fallback, so it must be set before pingWithTimeout; the ping command
     * ignores it.
     */
    public void setPort(int port) {
        this.port = port;
    }

}
