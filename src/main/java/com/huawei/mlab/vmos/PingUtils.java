/*
 * Runs the system ping command against an address on a background timer and reports one round-trip
 * figure through a listener. getRtts cancels any pending run, then schedules a single task that
 * executes five pings, keeps the last output line, extracts its decimal numbers and, on exit
 * status 0, passes a trimmed average to onSuccess; other exit codes and IO or interrupt failures
 * go to onError. release cancels the shared timer so a pending run never starts. Callbacks arrive
 * on the timer's thread, not the caller's.
 */
package com.huawei.mlab.vmos;

import android.content.Context;
import android.text.TextUtils;

import com.unicom.wotv.utils.Logger;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class PingUtils {

    public interface GetPingRttListener {
        void onSuccess(float Rtt);

        void onError(String error);
    }

    private Context mContext;
    public PingUtils(Context mContext) {
        this.mContext = mContext;
    }

    private Timer timer;
    private TimerTask timerTask;

    /**
     * A null or empty ip does nothing and leaves any earlier scheduled run in place; a non-empty
     * ip replaces the timer, so only the latest request can report.
     */
    public void getRtts(String ip, GetPingRttListener listener) {
        if (!TextUtils.isEmpty(ip)) {
            if (timer != null) {
                timer.cancel();
            }
            timer = new Timer();
            timerTask = new TimerTask(){
                @Override
                public void run() {
                    String result = null;
                    Process process = null;
                    BufferedReader in = null;
                    try {
                        int count = 5;
                        String line;
                        // With the usual Linux ping, -c 5 sends five echo requests and -w 100 caps
                        // the whole run at 100 seconds.
                        String strCommand = "ping -c " + count + " -w 100 " + ip;
                        process = Runtime.getRuntime().exec(strCommand);
                        InputStream is = process.getInputStream();
                        in = new BufferedReader(new InputStreamReader(is));
                        line = "";
                        String tmpLine;
                        // keep only the last line of the output (the rtt summary)
                        while ((tmpLine = in.readLine()) != null) {
                            line = tmpLine;
                        }
                        List<Float> RTTList = new ArrayList<Float>();
                        if (line.length() > 0) {
                            // Picks out each decimal number in order, e.g. "rtt min/avg/max/mdev =
                            // 10.1/20.0/40.0/5.2 ms" yields 10.1, 20.0, 40.0, 5.2.
                            Pattern RTTPattern = Pattern.compile("[0-9]*\\.[0-9]*");
                            Matcher matcherRTT = RTTPattern.matcher(line);
                            while (matcherRTT.find()) {
                                RTTList.add(Float.valueOf(matcherRTT.group()));
                            }
                        }

                        // Called only after the output has been read to the end.
                        int status = process.waitFor();
                        if (status == 0) {  //0 successful ping ; 1 fail ; 2 wrong network condition
                            result = "successful~";
                            //0 min  1 avg  2 max  3 mdev
                            float avg = RTTList.get(1);
                            float max = RTTList.get(2);
                            // Drops the largest sample from the five-sample total and averages the
                            // other four: avg 20 and max 40 give (100 - 40) / 4 = 15.
                            float trimmedAvg = (5 * avg - max) / 4;
                            // Inserting at index 1 shifts the raw average to index 2, so get(1)
                            // below returns the trimmed value.
                            RTTList.add(1, trimmedAvg);
                            listener.onSuccess(RTTList.get(1));
                        } else {
                            result = "failed~ cannot reach the IP address" + ip + ",status code is "+ status ;
                            listener.onError(result);
                        }
                    } catch (IOException e) {
                        // IO and interrupt failures are logged and reported through onError.
                        result = "failed~ IOException";
                        listener.onError(result);
                    } catch (InterruptedException e) {
                        result = "failed~ InterruptedException";
                        listener.onError(result);
                    } finally {
                        Logger.log("PING", "result = " + result);
                        if (in != null) {
                            try {
                                in.close();
                            } catch (IOException e) {
                            }
                        }
                        if (process != null) {
                            // Destroying the process also stops a ping that is still running when
                            // reading ended early.
                            process.destroy();
                        }
                    }
                }
            };
            // The task starts once, 10000 ms after scheduling.
            timer.schedule(timerTask, 10000);
        }
    }

    /**
     * Cancels the current timer and any run not yet started; a later getRtts call still works
     * because it creates a fresh timer.
     */
    public void release() {
        if (timer != null) {
            timer.cancel();
        }
    }
}
