/*
 * Two Timer-driven samplers read the app's received-byte counter from TrafficStats.
 * recordMaxNetSpeed samples every 100 ms and keeps the largest sum over any ten consecutive
 * samples as the peak rate. calculateVideoDownloadSpeed samples every 2 s, counts how many seconds
 * fell at or below 1 kbit/s, and after afterTime reports four average rates through
 * NetWorkSpeedCallback. setDlTotalTimeAndInitTraffic should run first, because it supplies the
 * baseline and total duration that the final tick uses for the two total-process rates. Both timer
 * tasks write shared fields on their Timer threads, and the getters read those fields.
 */
package com.huawei.mlab.vmos;

import android.net.TrafficStats;

import com.unicom.wotv.WOTVApplication;
import com.unicom.wotv.utils.LogUtils;

import java.util.Timer;
import java.util.TimerTask;

public class NetWorkSpeedUtils{
    private String TAG = "NetWorkSpeedUtils";
    private Timer timer;
    private TimerTask timerTask;
    /**
     * Tick interval in ms for the peak sampler, so a ten-sample window spans about one second.
     */
    private int period = 100;

    private int speedLess1kbpsTimes = 1;//检查网速是否小于1kbps的次数，一次为2秒
    private long lastValueSpeedLess1kbps = 0;//记录每次定时器任务获取到的流量值
    /**
     * Counted in seconds and raised by 2 on each slow tick.
     */
    private int speedLess1kbpsTime = 0;//网速小于1kbps的总时长
    private int speedMore1kbpsTime = 0;//网速大于1kbps的总时间
    /**
     * Total duration in ms, set by setDlTotalTimeAndInitTraffic; while it is 0 the two
     * total-process rates come out as 0.
     */
    private int dlTotalTime = 0;
    private Timer speedLess1kbpsTimer;
    private TimerTask speedLess1kbpsTimerTask;

    private long lastValue = 0;
    private double maxNetSpeed = 0;
    private double lastSpeed = 0;

    /**
     * One-based tick counter of the peak sampler, reset by each recordMaxNetSpeed call.
     */
    int times = 1;
    /**
     * Ring buffer of the last ten per-tick byte deltas; currentPos fills it only during the first
     * ten ticks.
     */
    private long tempTraffics[] = new long[10];
    private int currentPos = 0;

    private double dlSpeedForPlay;//播放视频的实时网速 Kbit/s，不包含网速小于1Kbit/s的时间
    private double dlSpeedForPlayUserPercept;//播放视频的实时网速 Kbit/s, 包含网速小于1Kbit/s的时间
    private double dLSpeedForTotalProcessFromCreate;//缓冲加播放加二次缓冲的平均速率，不包含网速小于1Kbit/s的时间
    private double dLSpeedForTotalProcessFromCreateUserPercept;//缓冲加播放加二次缓冲的平均速率, 包含网速小于1Kbit/s的时间
    private long beforePlayTraffic = 0;//缓冲前的流量值
    private long appStartTraffic = 0;//开始记录最大网速时的流量值
    /**
     * The uid is read once at construction, so the counts cover all traffic received by the app,
     * not one stream.
     */
    private int uid = WOTVApplication.getInstance().getApplicationInfo().uid;

    /**
     * 记录最大瞬时网速
     */
    public void recordMaxNetSpeed(final long afterTime) {
        // A cancelled Timer cannot be rescheduled, so each call cancels the old one and builds a
        // new Timer below.
        if(timer != null){
            timer.cancel();
        }
        maxNetSpeed = 0;
        lastSpeed = 0;
        times = 1;
        currentPos = 0;
        // Baseline for the first delta, and also the start point for getDlSize.
        lastValue = TrafficStats.getUidRxBytes(uid);
        appStartTraffic = lastValue;
        // The task cancels this local reference, not the field, so an expired task cannot stop a
        // Timer that a later call has created.
        final Timer taskTimer = new Timer();
        timer = taskTimer;
        timerTask = new TimerTask() {//每隔100毫秒记录一次流量，以最近10次的流量之和作为瞬时网速
            @Override
            public void run() {
                long nowValue = TrafficStats.getUidRxBytes(uid);
                // Sampling stops after afterTime ms; for example, afterTime 3000 allows ticks 1 to
                // 30, and tick 31 cancels.
                if(times *100 <= afterTime){
                    long speed = nowValue - lastValue;
                    if(times > 10){
                        int pos = (times - 1) % 10;
                        // The window sum drops the delta from ten ticks ago and adds the new one;
                        // at tick 11, pos is 0, which replaces the delta stored at tick 1.
                        double currentSpeed = lastSpeed + speed -tempTraffics[pos];
                        if(currentSpeed > maxNetSpeed){
                            maxNetSpeed = currentSpeed;
                        }
                        lastSpeed = currentSpeed;
                        tempTraffics[pos] = speed;
                    }else{
                        tempTraffics[currentPos++] = speed;
                        lastSpeed = lastSpeed + speed;
                        // The first full window sets the initial peak; earlier partial sums are
                        // never compared against it.
                        if(times == 10){
                            maxNetSpeed = lastSpeed;
                        }
                    }
                    lastValue = nowValue;
                }else{
                    taskTimer.cancel();
                }
                times++;
            }
        };
        timer.schedule(timerTask, 0, period);
    }

    public double getMaxNetSpeed(){
        // The window holds bytes per about one second, so *8/1024 gives Kbit/s; 128000 bytes gives
        // 1000.
        return maxNetSpeed * 8 / 1024;
    }

    public void calculateVideoDownloadSpeed(final long afterTime,final NetWorkSpeedCallback callback){
        try{
            if(speedLess1kbpsTimer != null){
                speedLess1kbpsTimer.cancel();
            }
            speedLess1kbpsTimes = 1;
            speedMore1kbpsTime = 0;
            speedLess1kbpsTime = 0;
            // One check runs every 2 s, so afterTime 10000 gives 5 ticks; any afterTime under 2000
            // gives 0, and the callback never fires.
            final int limitTimes =(int) afterTime /2000;

            lastValueSpeedLess1kbps = TrafficStats.getUidRxBytes(uid);
            final long startTraffic = lastValueSpeedLess1kbps;
            speedLess1kbpsTimer = new Timer();
            speedLess1kbpsTimerTask = new TimerTask() {
                @Override
                public void run() {
                    long currentCountTraffic = TrafficStats.getUidRxBytes(uid);
                    long currentSpeedLess1kbps =  currentCountTraffic - lastValueSpeedLess1kbps;
                    // 256 bytes in 2 s is 2048 bits, or 1024 bit/s, which is the 1 kbit/s
                    // threshold.
                    if(currentSpeedLess1kbps <= 256){//定时器每隔2秒运行一次，判断缓冲这2秒中网速是否小于1kbps
                        if(speedLess1kbpsTimes <= limitTimes){
                            speedLess1kbpsTime = speedLess1kbpsTime + 2;//记录网速小于1kbps的时间
                            LogUtils.log(TAG,"网速小于1kpbs的总时长：" + (speedLess1kbpsTime));
                        }
                    }else{
                        // Unlike the slow count, this count is not capped at limitTimes.
                        speedMore1kbpsTime = speedMore1kbpsTime + 2;
                    }
                    lastValueSpeedLess1kbps = currentCountTraffic;
                    // The results are computed only on the tick equal to limitTimes, and the
                    // callback runs on the Timer's background thread.
                    if(speedLess1kbpsTimes == limitTimes){
                        dlSpeedForPlay = calculateDlSpeedForPlay(afterTime,startTraffic,currentCountTraffic);
                        dlSpeedForPlayUserPercept = calculateDlSpeedForPlayUserPercept(afterTime,startTraffic,currentCountTraffic);
                        dLSpeedForTotalProcessFromCreate = calculateDLSpeedForTotalProcessFromCreate(beforePlayTraffic,currentCountTraffic);
                        dLSpeedForTotalProcessFromCreateUserPercept = calculateDLSpeedForTotalProcessFromCreateUserPercept(beforePlayTraffic,currentCountTraffic);
                        if(callback != null){
                            callback.onNetWorkSpeed(dlSpeedForPlay,dlSpeedForPlayUserPercept,dLSpeedForTotalProcessFromCreate,dLSpeedForTotalProcessFromCreateUserPercept);
                        }
                    }
                    speedLess1kbpsTimes++;
                }
            };

            // The first check runs 2 s after the call, so every delta covers a full 2 s interval.
            speedLess1kbpsTimer.schedule(speedLess1kbpsTimerTask,2000,2000);

        }catch (Exception e){
            LogUtils.log(TAG,e.toString());
        }

    }

    public int getSpeedLess1kbpsTime(){
        return speedLess1kbpsTime;
    }

    /**
     * 计算播放视频的平均网速 ：单位 Kbit/s,不包含网速小于1kbit/秒的时长
     * @param time 播放视频的总时长 ms
     * @param beforeTraffic 开始播放前的流量值 byte
     * @param afterTraffic 结束播放时的流量值 byte
     * @return
     */
    public double calculateDlSpeedForPlay(long time,long beforeTraffic,long afterTraffic){
        // Example: 2,560,000 bytes is 20000 Kbit; with time 10000 and 2 slow seconds, 20000/(10-2)
        // gives 2500 Kbit/s. time/1000 uses integer division.
        return (afterTraffic - beforeTraffic) * 8 / 1024.0/(time/1000 - speedLess1kbpsTime);
    }

    /**
     * 计算播放视频的平均网速 ：单位 Kbit/s
     * @param time 播放视频的总时长 ms
     * @param beforeTraffic 开始播放前的流量值 byte
     * @param afterTraffic 结束播放时的流量值 byte
     * @return
     */
    public double calculateDlSpeedForPlayUserPercept(long time,long beforeTraffic,long afterTraffic){
        // With the same numbers, the full 10 s is used, so the result is 2000 Kbit/s.
        return (afterTraffic - beforeTraffic) * 8 / 1024.0/(time/1000.0);
    }

    /**
     * 缓冲前直接调用该方法，设置总时长并获取初始流量
     * @param dlTotalTime ms
     */
    public void setDlTotalTimeAndInitTraffic(int dlTotalTime){
        this.dlTotalTime = dlTotalTime;
        // If this is never called, beforePlayTraffic stays 0 and the total-process rates use the
        // app's whole received-byte count.
        beforePlayTraffic = TrafficStats.getUidRxBytes(uid);
    }

    /**
     * 缓冲加播放加二次缓冲的平均速率，不包含网速小于1Kbit/s的时间
     * @param beforeTraffic
     * @param afterTraffic
     * @return
     */
    public double calculateDLSpeedForTotalProcessFromCreate(long beforeTraffic,long afterTraffic){
        if(dlTotalTime > 0){
            // dlTotalTime/1000 uses integer division, so a total of 9500 ms counts as 9 seconds
            // before slow time is subtracted.
            return (afterTraffic - beforeTraffic) * 8 / 1024.0 /(dlTotalTime/1000 - speedLess1kbpsTime);
        }
        return 0;
    }

    /**
     * 缓冲加播放加二次缓冲的平均速率，包含网速小于1Kbit/s的时间
     * @param beforeTraffic
     * @param afterTraffic
     * @return
     */
    public double calculateDLSpeedForTotalProcessFromCreateUserPercept(long beforeTraffic,long afterTraffic){
        if(dlTotalTime > 0){
            return (afterTraffic - beforeTraffic) * 8 / 1024.0 /(dlTotalTime/1000.0);
        }
        return 0;
    }

    /**
     * 本次下载的数据大小
     * @return
     */
    public long getDlSize(){
        long currentTraffic = TrafficStats.getUidRxBytes(uid);
        // Measured from the baseline set by the latest recordMaxNetSpeed call, or from 0 if it was
        // never called.
        return currentTraffic - appStartTraffic;
    }

    public int getSpeedMore1kbpsTime(){
        return speedMore1kbpsTime;
    }

    public interface NetWorkSpeedCallback{
        void onNetWorkSpeed(double dlSpeedForPlay, double dlSpeedForPlayUserPercept,
                            double  dLSpeedForTotalProcessFromCreate,double dLSpeedForTotalProcessFromCreateUserPercept);
    }

    /**
     * Stops only the peak sampler; the 2 s sampler keeps running.
     */
    public void release(){
        if(timer != null){
            timer.cancel();
        }
    }
    /**
     * Stops both samplers, but only the peak Timer reference is cleared.
     */
    public void clear(){
        if(timer != null){
            timer.cancel();
            timer = null;
        }
        if(speedLess1kbpsTimer != null){
            speedLess1kbpsTimer.cancel();
        }
        timerTask = null;
    }

    public double getDlSpeedForPlay() {
        return dlSpeedForPlay;
    }

    public double getDlSpeedForPlayUserPercept() {
        return dlSpeedForPlayUserPercept;
    }

    public double getdLSpeedForTotalProcessFromCreate() {
        return dLSpeedForTotalProcessFromCreate;
    }

    public double getdLSpeedForTotalProcessFromCreateUserPercept() {
        return dLSpeedForTotalProcessFromCreateUserPercept;
    }
}
