/*
 * Measures how long this app's uid takes to receive a target number of bytes by polling its
 * received-byte counter every 10 ms on a Timer thread. getBufferTime resets the shared counters,
 * cancels any earlier timer and starts a new poll. The poll reports elapsed milliseconds, bytes
 * received and peak speed once the target is met, or -1 after a stretch with no new bytes. release
 * cancels the current poll.
 */
package com.huawei.mlab.vmos;

import android.content.Context;
import android.net.TrafficStats;

import com.unicom.wotv.utils.LogUtils;

import java.util.Timer;
import java.util.TimerTask;

/**
 * 用于通过流量统计判定缓冲所需的下载时长及最大网速
 */
public class BufferTimeUtils {
    //需要监控流量的应用id
    private int uid;
    //无数据的计数（达到30次即判定超时）
    private int noDataLimitTime = 0;
    //计数
    private int times = 1;
    //初始值
    private long startValue;
    //所需缓冲字节数
    private long bufferByte;
    //计时器
    private Timer timer;
    //上次的流量值
    private long lastValue = 0;
    //最大网速
    private double maxNetSpeed=0;
    //提供计算下载时长的起始时间
    private long startTime;
    //上次计算网速时的流量，用于计算最大网速
    private long last100msValue=0;

    /**
     * 构造函数
     * @param ctx 用于获取uid
     */
    public BufferTimeUtils(Context ctx) {
        // TrafficStats counts per uid, so other apps' traffic is excluded but every connection of
        // this app counts.
        uid = ctx.getApplicationInfo().uid;
    }

    /**
     * 监控网速，判定缓冲所需的下载时长及最大网速
     * @param bufferByte 用于计算所需缓冲字节数
     * @param bufferTimeListener 提供判断完成后的回调函数
     */
    public void getBufferTime(final long bufferByte, final BufferTimeListener bufferTimeListener) {
        maxNetSpeed=0;
        // Stores half the argument using long division, so 3,000,001 becomes a target of 1,500,000
        // bytes.
        this.bufferByte = 4 * bufferByte / 8;
        noDataLimitTime = 0;
        //如果之前获取过返回值，则取消上次监控的timer
        if (timer != null)
            timer.cancel();
        // The task cancels through this local rather than the field, so it stops its own timer
        // even after a later call has replaced timer.
        final Timer taskTimer = new Timer();
        timer = taskTimer;
        startValue = TrafficStats.getUidRxBytes(uid);
        lastValue = startValue;
        last100msValue = lastValue;
        times = 1;
        LogUtils.log("BufferTimeUtils", "起始流量：" + startValue);
        startTime = System.currentTimeMillis();

        TimerTask task = new TimerTask() {
            @Override
            public void run() {
                //获取当前uid的流量
                long currentValue = TrafficStats.getUidRxBytes(uid);
                //判断自上次记录以来是否有流量
                if (currentValue - lastValue == 0) {
                    noDataLimitTime++;
                    // With a 10 ms period, 30 consecutive ticks without any new traffic is about
                    // 300 ms. After that, -1 is reported and monitoring stops. The count restarts
                    // whenever new bytes arrive.
                    if (noDataLimitTime >= 30) {
                        bufferTimeListener.onBufferTime(-1, 0, 0);
                        taskTimer.cancel();
                    }
                } else {
                    noDataLimitTime = 0;
                    //时刻记录最大网速
                    // 每10毫秒执行一次，times每累计10次即经过100ms
                    if (times % 10 == 0) {
                        // Divides the bytes received over the 100 ms window by 0.1 s, so 40,000
                        // bytes gives 400,000 B/s. times advances only on ticks that saw new
                        // bytes.
                        double currentNetSpeed = (currentValue - last100msValue) / 0.1;//计算网速
                        if (currentNetSpeed > maxNetSpeed)//判断最大网速
                            maxNetSpeed = currentNetSpeed;
                        last100msValue=currentValue;
                    }
                    times++;
                    //流量增长，则记录当前值
                    lastValue = currentValue;
                    //判定是否已下载足够的缓冲数据
                    if (currentValue - startValue >= BufferTimeUtils.this.bufferByte) {
                        if (bufferTimeListener != null) {
                            // Reports elapsed ms, bytes received since the start, and peak speed
                            // times 8/1024, so 400,000 B/s is reported as 3125.
                            bufferTimeListener.onBufferTime(System.currentTimeMillis() -startTime, currentValue - startValue,maxNetSpeed*8/1024);
                            LogUtils.log("BufferTimeUtils", "结束流量：" + TrafficStats.getUidRxBytes(uid));
                        }
                        taskTimer.cancel();
                    }
                }
            }
        };
        // The first run is immediate and later runs follow every 10 ms; callbacks run on the
        // Timer's thread, not the caller's.
        timer.schedule(task, 0, 10);
    }

    /**
     * 带监听器提供下载所需的时长、流量
     */
    public interface BufferTimeListener {
        /**
         * 下载所需的时长、流量
         * @param bufferTime 下载所需的时长
         * @param needTraffic 下载所需的流量
         * @param netspeed    最大网速
         */
        void onBufferTime(long bufferTime, long needTraffic,double netspeed);
    }

    /**
     * 释放资源
     */
    public void release() {
        // Cancelling stops any further ticks, so no callback follows, not even the -1 one.
        if (timer != null)
            timer.cancel();
    }
}
