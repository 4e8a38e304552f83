/*
 * Measures the quality of one video playback and turns the measurements into a vMOS score that is
 * posted as JSON. A session begins with calculateAfterPlayerInit, which resets state, starts
 * buffer-time and device sampling, and starts an RTT probe on its own thread.
 * calculateStallingDlSpeed is called when playback first starts; it schedules a stalling timer and
 * a speed measurement over the rest of the measurement window. Both write into the shared
 * vMosParams and allParams, and dealParams marks the session calculated only after both have
 * reported. postParams, which clear also calls, serializes allParams and sends it when a
 * calculation is pending.
 */
package com.huawei.mlab.vmos;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;

import app.traceroute.TracerouteInstaller;

import com.devbrackets.android.exomedia.ui.widget.EMVideoView;
import com.huawei.mlab.VideoFullInfo;
import com.huawei.mlab.vMOS;
import com.huawei.mlab.vmos.param.DeviceNetParams;
import com.huawei.mlab.vmos.param.VMosParams;
import com.unicom.wotv.WOTVApplication;
import com.unicom.wotv.bean.network.BaseBean;
import com.unicom.wotv.bean.network.VideoBitRateData;
import com.unicom.wotv.http.HttpRequester;
import com.unicom.wotv.http.callback.BaseBeanCallback;
import com.unicom.wotv.http.callback.VideoBitRateCallback;
import com.unicom.wotv.utils.CrashHandler;
import com.unicom.wotv.utils.DeviceInfoUtils;
import com.unicom.wotv.utils.LogUtils;

import net.calrovik.DnsPingFetcher;
import net.calrovik.DnsPingInfo;
import net.calrovik.PingProbe;
import net.calrovik.VideoServerResolver;

import net.qoe.probe.core.upload.UploadCallback;
import net.qoe.probe.core.upload.VideoRecordsUploader;

import java.util.Timer;
import java.util.TimerTask;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import okhttp3.Call;

/**
 * Its fields are written from the caller's thread, the stalling Timer thread, the RTT probe thread
 * and helper callbacks, so the order of those writes is not fixed.
 */
public class VMosUtil {
    private String TAG = "VMosUtil";
    /**
     * Milliseconds from startBufferTime until calculateStallingDlSpeed runs, meaning the time
     * spent on initial buffering.
     */
    private long initBufferTime = 0;
    /**
     * Wall-clock milliseconds taken when a session starts, and the reference point for
     * initBufferTime.
     */
    private long startBufferTime = 0;
    /**
     * Length of the whole measurement window in milliseconds; the part left after initial
     * buffering is dlTotalTime minus initBufferTime.
     */
    private long dlTotalTime = 0;
    private Timer stallingTimer;
    private TimerTask stallingTimerTask;
    private BufferTimeUtils bufferTimeUtils;
    private NetWorkSpeedUtils netWorkSpeedUtils;
    private VMosParams vMosParams;
    private AllParams allParams;
    private Context mContext;
    private HttpRequester mHttpUtils;
    private String appVersion;
    private EMVideoView emVideoView;
    /**
     * Set by the speed callback and cleared by calculateVideoDownloadSpeed and dealParams;
     * dealParams checks it before finishing.
     */
    private boolean calculatedDownloadVideoSpeed = false;
    /**
     * Set by the stalling timer task; it is the second condition that dealParams checks.
     */
    private boolean calculatedStalling = false;
    /**
     * Set by dealParams when a result is complete, and cleared by postParams so the same result is
     * not posted twice by later calls.
     */
    private boolean isCalculated = false;
    private String sourceId;
    private DeviceUtils deviceUtils;

    /**
     * All helpers are built once here and reused across sessions, so each session depends on their
     * reset and release methods rather than on new instances.
     */
    public VMosUtil(Context context) {
        this.mContext = context;
        this.mHttpUtils = new HttpRequester<>(TAG);
        bufferTimeUtils = new BufferTimeUtils(this.mContext);
        netWorkSpeedUtils = new NetWorkSpeedUtils();
        vMosParams = new VMosParams();
        allParams = new AllParams();
        deviceUtils = new DeviceUtils();
        appVersion = DeviceInfoUtils.getVersionName(this.mContext);
    }

    //播放器初始化之后开始计算
    public void calculateAfterPlayerInit(String url, long bitrate, long dlTotalTime, String sourceId) {
        // Stops the helpers and any stalling timer from an earlier session before its state is
        // reset, so an old timer cannot write into the new session.
        cancelCalculate();
        //保存播放器最开始缓冲的时间
        this.startBufferTime = System.currentTimeMillis();
        allParams.setTmpStartCreateTime(String.valueOf(startBufferTime));
        this.dlTotalTime = dlTotalTime;
        vMosParams.reset();
        netWorkSpeedUtils.recordMaxNetSpeed(dlTotalTime);
        netWorkSpeedUtils.setDlTotalTimeAndInitTraffic((int) dlTotalTime);
        // Integer division of the long bitrate; for example, 2,048,000 becomes 2,000.
        vMosParams.setBitRate(bitrate / 1024);
        // Returns at once; the RTT fields are filled later on a background thread, so they may
        // still be unset when the stalling timer fires.
        getRtt(url);
        bufferTimeUtils.getBufferTime(bitrate, new BufferTimeUtils.BufferTimeListener() {
            @Override
            public void onBufferTime(long time, long b, double speed) {
                // A time of -1 or a byte count of zero or less leaves the values set by reset in
                // place.
                if (time != -1) {
                    if (b > 0) {
                        vMosParams.setInitBufferTime(time);
                        vMosParams.setInitPeekDLSpeed4Seconds(speed);
                        vMosParams.setBufferByte(b);
                    }
                }
            }
        });

        deviceUtils.getAllDeviceParams(new DeviceUtils.DeviceParamsListener() {
            @Override
            public void onDeviceParams(DeviceNetParams params) {
                allParams.setDeviceNetParams(params);
                LogUtils.log(TAG, params.toString());
            }
        });
        this.sourceId = sourceId;
    }

    /**
     * Looks up the bitrate for cid and definition, then calls the other overload with afterTime as
     * the window and cid as the sourceId. It does this only when the status is "0", both keys
     * match and the bitrate is positive; otherwise it only logs. That overload sets
     * startBufferTime again when the response arrives.
     */
    public void calculateAfterPlayerInit(final String url, final long afterTime, final String cid, final String definition) {
        startBufferTime = System.currentTimeMillis();
        String[] keys = new String[]{"cid", "definition"};
        String[] values = new String[]{cid, definition};
        try {
            mHttpUtils.postSignedParams("http://media.example:8090/video/getVideoBitRate", keys, values, true, new VideoBitRateCallback() {
                @Override
                public void onError(Call call, Exception e) {
                    LogUtils.log(TAG, "请求码率信息出错：" + e.toString());
                }

                @Override
                public void onResponse(VideoBitRateData response) {
                    try {
                        if (response != null) {
                            if ("0".equals(response.getStatus())) {
                                if (cid.equals(response.getData().getCid()) && definition.equals(response.getData().getDefinition())) {
                                    if (response.getData().getBitRate() > 0) {
                                        calculateAfterPlayerInit(url, response.getData().getBitRate(), afterTime, cid);
                                        return;
                                    }
                                }
                            }
                        }
                    } catch (Exception e) {
                        LogUtils.log(TAG, e.toString());
                    }
                }
            });
        } catch (Exception e) {
            LogUtils.log(TAG, e.toString());
        }
    }

    //播放器卡顿开始计算
    public void calculateStallingDlSpeed(EMVideoView emVideoView) {
        // Position and time are taken together so that the stalling timer can later compare media
        // progress against real time.
        long step1PlayerCurrentPosition = emVideoView.getCurrentPosition();
        long step1PlayerCurrentTime = System.currentTimeMillis();
        // For example, a start at 10,000 and a first frame at 12,500 give an initial buffering
        // time of 2,500 ms.
        this.initBufferTime = step1PlayerCurrentTime - startBufferTime;
        allParams.setTmpStartPlayTime(String.valueOf(step1PlayerCurrentTime));
        allParams.setInitBufSize((int) netWorkSpeedUtils.getDlSize());
        allParams.setInitBufSucc(true);
        // The access delay is recorded only when setBeginTime was called first; it is measured
        // from that time to now.
        if (!TextUtils.isEmpty(allParams.getBeginTime())) {
            allParams.setVideoAccessDelay((int) (step1PlayerCurrentTime - Long.valueOf(allParams.getBeginTime())));
        }

        allParams.setRealInitBufferTime((int) initBufferTime);
        this.emVideoView = emVideoView;
        LogUtils.log("calculateStallingDlSpeed", "播放器开始缓冲时间" + this.startBufferTime + "\n播放器结束缓冲时间：" + step1PlayerCurrentTime + "\n计算卡顿的持续时间：" + (dlTotalTime - initBufferTime));
        try {
            // For example, a 30,000 ms window minus 2,500 ms of buffering leaves 27,500 ms. If
            // buffering used up the whole window, neither measurement starts and dealParams never
            // marks the session calculated.
            if (dlTotalTime - initBufferTime > 0) {
                startCalculateStalling(step1PlayerCurrentPosition, dlTotalTime - initBufferTime);
                calculateVideoDownloadSpeed(dlTotalTime - initBufferTime);
            }
        } catch (Exception e) {
            LogUtils.log(TAG, e.toString());
        }
    }

    //开始计算卡顿
    public void startCalculateStalling(final long playerStartPosition, final long duration) {
        // Cleared so that dealParams waits for this timer again in the new window.
        calculatedStalling = false;
        // A cancelled java.util.Timer cannot be scheduled again, so a new Timer is created every
        // time.
        if (stallingTimer != null) {
            stallingTimer.cancel();
        }
        stallingTimer = new Timer();
        stallingTimerTask = new TimerTask() {
            @Override
            public void run() {
                // Played time is how far the media position moved during the window; a start at
                // 5,000 and a position of 30,000 after it give 25,000.
                if (emVideoView != null) {
                    vMosParams.setTotalPlayDuration(emVideoView.getCurrentPosition() - playerStartPosition);
                }
                vMosParams.setStartCalculateTime(playerStartPosition);
                vMosParams.setAfterTimeCalculate(duration);
                // Set before the scoring runs, while the speed callback may call dealParams on
                // another thread at any point.
                calculatedStalling = true;
                calculateVMosParams();

                dealParams();


            }
        };
        stallingTimer.schedule(stallingTimerTask, duration);
    }

    //计算实时的网速
    public void calculateVideoDownloadSpeed(long timeRange) {
        // Cleared so that dealParams does not finish on a speed result left over from an earlier
        // window.
        calculatedDownloadVideoSpeed = false;
        netWorkSpeedUtils.calculateVideoDownloadSpeed(timeRange, new NetWorkSpeedUtils.NetWorkSpeedCallback() {
            @Override
            public void onNetWorkSpeed(double dlSpeedForPlay, double dlSpeedForPlayUserPercept, double dlSpeedForTotalProcessFromCreate, double dlSpeedForTotalProcessFromCreateUserPercept) {
                allParams.setDlSpeedForPlay((int) dlSpeedForPlay);//播放期间本地网络下载速率
                allParams.setDlSpeedForPlayUserPercept((int) dlSpeedForPlayUserPercept);//播放期间用户感知网络下载速率
                allParams.setDLSpeedForTotalProcessFromCreate((int) dlSpeedForTotalProcessFromCreate);//缓冲到播放动作结束（或I帧）的本地网络下载速度
                allParams.setDLSpeedForTotalProcessFromCreateUserPercept((int) dlSpeedForTotalProcessFromCreateUserPercept);//缓冲到播放动作结束（或I帧）的用户感知网络下载速度
                calculatedDownloadVideoSpeed = true;

                dealParams();
            }
        });
    }

    /**
     * Synchronized because both the timer task and the speed callback call it. Whichever of the
     * two reports last does the finishing step. Clearing the speed flag afterwards keeps a later
     * timer call from finishing again without a new speed result.
     */
    private synchronized void dealParams() {
        try {
            if (calculatedStalling && calculatedDownloadVideoSpeed) {
                // Bytes become kilobits and milliseconds become seconds; 512,000 bytes over 2,000
                // ms gives 4,000 kbit / 2.0 s = 2,000. A zero buffer time makes a double division
                // by zero, which casts to Integer.MAX_VALUE.
                vMosParams.setInitialBufferingDownlinkRateUserperceived4Seconds((int) (vMosParams.getBufferByte() * 8 / 1024 / (vMosParams.getInitBufferTime() * 1.0 / 1000)));
                allParams.setVMosParams(vMosParams);
                allParams.setCurrentTime(DeviceInfoUtils.getCurrentDateTime());
                isCalculated = true;
                calculatedDownloadVideoSpeed = false;
            }
        } catch (Exception e) {
            LogUtils.log(TAG, e.toString());
        }
    }

    //计算最终的VMOS参数
    private void calculateVMosParams() {
        try {

            // Window time not covered by playback counts as stalling; for example, 27,500 - 25,000
            // = 2,500 ms.
            long stallingDuration = (vMosParams.getAfterTimeCalculate() - vMosParams.getTotalPlayDuration());
            //初始缓冲时间加上rtt时间
            vMosParams.setInitBufferTime(vMosParams.getInitBufferTime() + Integer.valueOf(vMosParams.getPingNumBytesVideoServerAvgRTT()) * 8);
            LogUtils.log(TAG, "播放时长：" + vMosParams.getTotalPlayDuration() + "\nafterTime:" + vMosParams.getAfterTimeCalculate() + "\n卡顿时长：" + stallingDuration);
            // Stalling of 300 ms or less counts as none. Above that, 200 ms is taken off before
            // dividing by the played time, or by the window when nothing played: 2,300 / 25,000 =
            // 0.092.
            if (stallingDuration > 300) {
                double ratio = (stallingDuration - 200) * 1.0 / (vMosParams.getTotalPlayDuration() != 0 ? vMosParams.getTotalPlayDuration() : vMosParams.getAfterTimeCalculate());
                vMosParams.setStallingRadio(ratio);
            } else {
                vMosParams.setStallingRadio(0);
            }
            vMosParams.setPeekDlSpeed(getMaxNetSpeed());

            if (emVideoView != null) {
                vMosParams.setVideoWidth(emVideoView.getVideoWidth());
                vMosParams.setVideoHeight(emVideoView.getVideoHeight());
            }

            // Runs even without a view, using whatever height vMosParams already holds.
            setResolutionAndCodeProfile(vMosParams.getVideoHeight());
            if (emVideoView != null) {
                vMosParams.setVideoDuration(emVideoView.getDuration());
            }


            // Kilobits per second times whole seconds, divided by 8 and multiplied by 1024, gives
            // roughly bytes; 2,000 kbps for 600 s gives 153,600,000.
            vMosParams.setVideoSize((int) vMosParams.getBitRate() * (vMosParams.getVideoDuration() / 1000) / 8 * 1024);


            try {
                // A one-element info array is scored with a count of 1. The four results are read
                // as the overall, quality, stalling and loading scores, and the codec is fixed at
                // 0.
                vMOS vmos = new vMOS();
                VideoFullInfo[] videoInfos = new VideoFullInfo[1];
                videoInfos[0] = new VideoFullInfo();

                // The scorer takes the initial buffering time in seconds, so the milliseconds are
                // divided by 1000.0.
                double value = vMosParams.getInitBufferTime() / 1000.0;

                videoInfos[0].setInitialBufferTime(value);
                videoInfos[0].setStallingRatio(vMosParams.getStallingRadio());
                videoInfos[0].setVideoPlayDuration(vMosParams.getTotalPlayDuration() / 1000);
                videoInfos[0].setVideoBitrate(vMosParams.getBitRate());
                videoInfos[0].setVideoResolution(vMosParams.getResolution());
                videoInfos[0].setVideoCode(0);
                videoInfos[0].setVideoCodeProfile(vMosParams.getVideoCodeProfile());

                double[] result = vmos.mCalcVMOSValue_Full(videoInfos, 1);
                vMosParams.setVideoCode(0);
                vMosParams.setvMOS_Score(result[0]);
                vMosParams.setQualityScore(result[1]);
                vMosParams.setStallingScore(result[2]);
                vMosParams.setLoadingScore(result[3]);
            } catch (Exception e) {
                LogUtils.log(TAG, e.toString());
                CrashHandler.getInstance().recordException(TAG, e);
            }
        } catch (Exception e) {
            CrashHandler.getInstance().recordException(TAG, e);
        }
    }

    /**
     * Sends the JSON together with the app version, the current user's mobile number and the
     * sourceId as signed parameters. The reply is only logged, and a missing current user throws
     * into the outer catch.
     */
    private void postToClientServer(String params) {

        try {
            //上传客户端特有的标识
            String[] keys = new String[]{"strInfo", "version", "mobile", "sourceId"};
            String[] values = new String[]{params, appVersion, WOTVApplication.getInstance().getCurrentUser().getMobile(), sourceId};
            LogUtils.log("postToClientServer", sourceId);
            mHttpUtils.postSignedParams("http://media.example:8090/video/sendStrInfo", keys, values, true, new BaseBeanCallback() {
                @Override
                public void onError(Call call, Exception e) {
                    LogUtils.log("postToClientServer", "上传客户端服务器失败" + e.toString());
                }

                @Override
                public void onResponse(BaseBean response) {
                    LogUtils.log("postToClientServer", "上传客户端服务器结果：" + response.toString());
                }
            });
        } catch (Exception e) {
            LogUtils.log("postToClientServer", e.toString());
        }
    }

    //上传参数
    public void postParams() {
        // The thread reads this local copy, so clear can set the field to null right after it
        // without affecting the upload.
        final EMVideoView view = emVideoView;
        new Thread() {
            @Override
            public void run() {
                // Nothing is sent unless dealParams has finished a calculation since the last
                // post.
                if (isCalculated) {
                    isCalculated = false;
                    String json = null;
                    try {
                        // Stage totals are taken at posting time, so they cover the session up to
                        // this call and not just the measurement window.
                        allParams.setDownloadGoodDurationWholeStage(netWorkSpeedUtils.getSpeedMore1kbpsTime());
                        allParams.setPlayDataSizeWholeStage((int) netWorkSpeedUtils.getDlSize());
                        allParams.setTmpStopPlayTimeWholeStage(System.currentTimeMillis() + "");
                        if (view != null) {
                            // The view reports milliseconds, which are turned into whole seconds
                            // here.
                            allParams.setPauseDurationWholeStage((int) view.getPauseDuration() / 1000);
                            allParams.setVideoPlayDurationWholeStage((int) view.getPlayDuration() / 1000);
                        }
                        json = allParams.toJSON();
                        // An empty serialization ends the thread without posting, and isCalculated
                        // has already been cleared.
                        if (TextUtils.isEmpty(json)) {
                            return;
                        }
                    } catch (Exception e) {
                        LogUtils.log("VMosUtil", e.toString());
                        return;
                    }
                    LogUtils.log("VMosUtil", json);
                    postToClientServer(json);
                }
            }
        }.start();
    }

    /**
     * Uploads the JSON with VideoRecordsUploader; result code 1 is logged as success, any other
     * code as failure, and progress messages are ignored.
     */
    private void postTestServer(String json) {

        try {
            VideoRecordsUploader uploader = new VideoRecordsUploader(json, "https://203.0.113.10/remoteqoe/global_center_new/WebApiVideoRecordsUpload/upload");
            uploader.upload(new UploadCallback() {

                @Override
                public void onClientResult(int i, Throwable throwable, Object o) {
                    if (i == 1) {
                        Log.d(TAG, "Upload Success");
                    } else {
                        Log.d(TAG, "VideoRecordsUploader - onClientResult uploaded data fail");
                    }
                }

                @Override
                public void onClientProgressLog(String s) {

                }
            });
        } catch (
                Exception e) {
            LogUtils.log(TAG, e.toString());
        }

    }

    /**
     * Height bands give the resolution index, codec profile and label used by the scorer. For
     * example, 720 is under 800, so it takes case 2, 720p with profile 2. Heights of 2200 or more
     * map to case 1, the same as 480p.
     */
    private void setResolutionAndCodeProfile(int videoHeight) {
        try {
            switch (videoHeight < 400 ? 0 : videoHeight < 500 ? 1 : videoHeight < 800 ? 2 : videoHeight < 1100 ? 3 : videoHeight < 1500 ? 4 : videoHeight < 2200 ? 5 : 1) {
                case 0:   //360P
                    vMosParams.setResolution(0);
                    vMosParams.setVideoCodeProfile(1);
                    vMosParams.setQuality("360p");
                    break;
                case 1:
                    vMosParams.setResolution(1);
                    vMosParams.setVideoCodeProfile(1);
                    vMosParams.setQuality("480p");
                    break;
                case 2:
                    vMosParams.setResolution(2);
                    vMosParams.setVideoCodeProfile(2);
                    vMosParams.setQuality("720p");
                    break;
                case 3:
                    vMosParams.setResolution(3);
                    vMosParams.setVideoCodeProfile(2);
                    vMosParams.setQuality("1080p");
                    break;
                case 4:
                    vMosParams.setResolution(4);
                    vMosParams.setVideoCodeProfile(2);
                    vMosParams.setQuality("1440p");
                    break;
                case 5:
                    vMosParams.setResolution(5);
                    vMosParams.setVideoCodeProfile(2);
                    vMosParams.setQuality("2160p");
                    break;
                default:
                    vMosParams.setResolution(1);
                    vMosParams.setVideoCodeProfile(1);
                    vMosParams.setQuality("480p");
            }
        } catch (Exception e) {
            LogUtils.log(TAG, e.toString());
        }

    }


    /**
     * Returns the first dotted four-number group found anywhere in the URL, or null if there is
     * none.
     */
    public String getIpFromUrl(String url) {
        String IPADDRESS_PATTERN =
                "(2[5][0-5]|2[0-4]\\d|1\\d{2}|\\d{1,2})\\." +
                "(25[0-5]|2[0-4]\\d|1\\d{2}|\\d{1,2})\\." +
                "(25[0-5]|2[0-4]\\d|1\\d{2}|\\d{1,2})\\." +
                "(25[0-5]|2[0-4]\\d|1\\d{2}|\\d{1,2})";
        String result = null;
        Pattern pattern;
        Matcher matcher;
        pattern = Pattern.compile(IPADDRESS_PATTERN);
        matcher = pattern.matcher(url);
        while (matcher.find()) {
            try {
                url.substring(matcher.start(), matcher.end());
                result = matcher.group();
                break;
            } catch (Exception e) {
                Log.e("PingUtils", e.toString());
            }
        }
        return result;
    }


    /**
     * Prefers a numeric address from the URL and falls back to the URI host, then probes on a new
     * thread. A URL with no host returns before any thread starts.
     */
    public void getRtt(String url) {


        String foundIp = getIpFromUrl(url);
        final String ip = foundIp != null ? foundIp : Uri.parse(url).getHost();
        if (ip == null) {
            return;
        }
        // PingRunner takes a dotted address or a full URL; a bare host name fails to parse there.
        final String site = foundIp != null ? foundIp : "http://" + ip;

        new Thread() {
            @Override
            public void run() {
                try {
                    DnsPingInfo dnsPingInfo = DnsPingFetcher.fetch(site);//域名解析

                    String numBytesVideoServerIPs = dnsPingInfo.getWebServerIps();
                    String pingNumBytesVideoServerAvgRTT = dnsPingInfo.getPingAvgRtt();
                    //Ping RTT to Video Server IP


                    if (!TracerouteInstaller.isBinaryInstalled()) {
                        Log.i(TAG, "检测到未安装traceroute命令行，现在开始安装……");
                        TracerouteInstaller.installBinary(mContext);
                    }

                    // The hop probe targets the server addresses found by the DNS step, not the
                    // original URL.
                    DnsPingInfo traceInfo = PingProbe.probe(dnsPingInfo.getWebServerIps());
                    String firstReachableHopIp = traceInfo.getWebServerIps();
                    //视频报文结束后到达第一跳的Ping RTT时延均值
                    String firstReachableHopAvgRttAfterVideo = traceInfo.getPingAvgRtt();

                    //获取视频服务器的运营商信息
                    VideoServerResolver videoServerResolver = new VideoServerResolver();
                    // The resolver is given the host or address as an http URL.
                    String videoServerISPName = videoServerResolver.resolve("http://" + ip);
                    LogUtils.log(TAG, "ip:" + ip + "视频服务器的地址：" + videoServerISPName);

                    // All five fields are written together at the end, so a failure in any step
                    // leaves every one of them as it was.
                    vMosParams.setFirstReachableHopAvgRttAfterVideo(firstReachableHopAvgRttAfterVideo);
                    vMosParams.setFirstReachableHopIp(firstReachableHopIp);
                    vMosParams.setNumBytesVideoServerIPs(numBytesVideoServerIPs);
                    vMosParams.setPingNumBytesVideoServerAvgRTT(pingNumBytesVideoServerAvgRTT);
                    vMosParams.setVideoServerISPName(videoServerISPName);

                } catch (Exception e) {
                    LogUtils.log(TAG, e.toString());
                }
            }
        }.start();

    }


    /**
     * Reads the peak speed kept by the speed helper; recordMaxNetSpeed in calculateAfterPlayerInit
     * starts its tracking.
     */
    public double getMaxNetSpeed() {
        return netWorkSpeedUtils.getMaxNetSpeed();
    }

    public String getAccessId() {
        return deviceUtils.getAccessID();
    }

    public void setBeginTime(long time) {
        allParams.setBeginTime(String.valueOf(time));
    }

    /**
     * Stops sampling and the stalling timer but leaves the flags and results alone, so a
     * calculation that already finished can still be posted.
     */
    public void cancelCalculate() {
        bufferTimeUtils.release();
        netWorkSpeedUtils.release();
        if (stallingTimer != null) {
            stallingTimer.cancel();
        }
    }

    public void clear() {
        // Posting starts on its own thread, with the view it reads, before the view and context are
        // released here.
        postParams();
        cancelCalculate();
        // Helper clear follows release, so sampling has stopped before their state is dropped.
        netWorkSpeedUtils.clear();
        deviceUtils.clear();
        mContext = null;
        emVideoView = null;
    }

}
