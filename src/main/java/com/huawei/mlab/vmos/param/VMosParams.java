/*
 * Carries the inputs and results of one video quality measurement. These cover video properties
 * such as size, width, height, duration and codec values, and timings such as the initial buffer
 * time and total play duration. They also cover network readings such as peak download speeds and
 * the ping and first-hop results, plus the loading, stalling, quality and vMOS scores. Each setter
 * stores its argument unchanged, except setVideoDuration, which keeps only positive values. reset
 * returns most measurement values and scores to zero, so one instance can carry a new measurement
 * afterwards.
 */
package com.huawei.mlab.vmos.param;

import java.io.Serializable;

/**
 * No serialVersionUID is declared, so changing the fields changes the derived id, and instances
 * serialized earlier can no longer be read back.
 */
public class VMosParams implements Serializable {
    /**
     * VideoSize is an int while bufferByte is a long, so a value above Integer.MAX_VALUE fits only
     * in bufferByte.
     */
    private int VideoSize;
    private String quality;
    private double bitRate; // 比特率
    private long initBufferTime = 0;    // 初始化的buffer时间
    private long TotalPlayDuration = 0;  // 视频播放的总时间

    /**
     * startCalculateTime and afterTimeCalculate start at -1 as a not-yet-set marker, and reset
     * puts -1 back, so a check for -1 tells whether a time has been recorded.
     */
    private long startCalculateTime = -1;   // 开始计算的时间点
    private long afterTimeCalculate = -1;   // 计算之后的时间点
    private double stallingRadio = -1;      // 卡顿占比
    private String NumBytesVideoServerIPs;  //流媒体服务器IP

	/**
	 * InitPeekDLSpeed4Seconds is a double while InitialBufferingDownlinkRateUserperceived4Seconds
	 * is an int, so the second holds only whole values; reset sets both to zero.
	 */
	private double InitPeekDLSpeed4Seconds;    // 初始缓冲阶段的下载速度峰值
    private int InitialBufferingDownlinkRateUserperceived4Seconds;    //初始缓冲阶段用户感知的下行速率
    /**
     * The ping result is kept as text, and reset stores the string "0" in it, not null.
     */
    private String PingNumBytesVideoServerAvgRTT;    // Ping包结果
    private double PeekDlSpeed = 0;   // 下载速度峰值
    private String FirstReachableHopIp;   //首跳IP
    private String FirstReachableHopAvgRttAfterVideo;   //首跳平均RTT
    private String VideoServerISPName;  //流媒体服务器IP归属的运营商。 

    private double loadingScore;     // 初始加载 得分
    private double stallingScore;    // 卡段 得分
    private double qualityScore;     // 质量 得分
    private double vMOS_Score;       // 获取VMOS 得分

    private int Width;  //视频宽度
    private int Height; //视频高度
    /**
     * Starts at 0 and changes only through setVideoDuration, which ignores values of zero or less,
     * or through reset.
     */
    private int VideoDuration = 0; //视频的时长
    private int resolution;
    private int videoCode; // 解码
    private int videoCodeProfile;

    private long bufferByte; 
    
	public int getVideoSize() {
		return VideoSize;
	}

	public void setVideoSize(int videoSize) {
		this.VideoSize = videoSize;
	}

	public String getQuality() {
		return quality;
	}

	public void setQuality(String quality) {
		this.quality = quality;
	}

	public double getBitRate() {
		return bitRate;
	}

	public void setBitRate(double bitRate) {
		this.bitRate = bitRate;
	}

	public long getInitBufferTime() {
		return initBufferTime;
	}

	public void setInitBufferTime(long initBufferTime) {
		this.initBufferTime = initBufferTime;
	}

	public long getStartCalculateTime() {
		return startCalculateTime;
	}

	public void setStartCalculateTime(long startCalculateTime) {
		this.startCalculateTime = startCalculateTime;
	}

	public long getAfterTimeCalculate() {
		return afterTimeCalculate;
	}

	public void setAfterTimeCalculate(long afterTimeCalculate) {
		this.afterTimeCalculate = afterTimeCalculate;
	}

	public double getStallingRadio() {
		return stallingRadio;
	}

	public void setStallingRadio(double stallingRadio) {
		this.stallingRadio = stallingRadio;
	}

	public double getInitPeekDLSpeed4Seconds() {
		return InitPeekDLSpeed4Seconds;
	}

	public void setInitPeekDLSpeed4Seconds(double InitPeekDLSpeed4Seconds) {
		this.InitPeekDLSpeed4Seconds = InitPeekDLSpeed4Seconds;
	}

	public double getLoadingScore() {
		return loadingScore;
	}

	public void setLoadingScore(double loadingScore) {
		this.loadingScore = loadingScore;
	}

	public double getStallingScore() {
		return stallingScore;
	}

	public void setStallingScore(double stallingScore) {
		this.stallingScore = stallingScore;
	}

	public double getvMOS_Score() {
		return vMOS_Score;
	}

	public void setvMOS_Score(double vMOS_Score) {
		this.vMOS_Score = vMOS_Score;
	}

	public double getQualityScore() {
		return qualityScore;
	}

	public void setQualityScore(double qualityScore) {
		this.qualityScore = qualityScore;
	}

	public double getPeekDlSpeed() {
		return PeekDlSpeed;
	}

	public int getResolution() {
		return resolution;
	}

	public void setResolution(int resolution) {
		this.resolution = resolution;
	}

	public int getVideoCode() {
		return videoCode;
	}

	public void setVideoCode(int videoCode) {
		this.videoCode = videoCode;
	}

	public long getTotalPlayDuration() {
		return TotalPlayDuration;
	}

	public void setTotalPlayDuration(long totalPlayDuration) {
		TotalPlayDuration = totalPlayDuration;
	}

	public int getVideoCodeProfile() {
		return videoCodeProfile;
	}

	public void setVideoCodeProfile(int videoCodeProfile) {
		this.videoCodeProfile = videoCodeProfile;
	}

	public String getNumBytesVideoServerIPs() {
		return NumBytesVideoServerIPs;
	}

	public void setNumBytesVideoServerIPs(String NumBytesVideoServerIPs) {
		this.NumBytesVideoServerIPs = NumBytesVideoServerIPs;
	}

	public String getPingNumBytesVideoServerAvgRTT() {
		return PingNumBytesVideoServerAvgRTT;
	}

	public void setPingNumBytesVideoServerAvgRTT(String PingNumBytesVideoServerAvgRTT) {
		this.PingNumBytesVideoServerAvgRTT = PingNumBytesVideoServerAvgRTT;
	}

	public String getFirstReachableHopIp() {
		return FirstReachableHopIp;
	}

	public void setFirstReachableHopIp(String FirstReachableHopIp) {
		this.FirstReachableHopIp = FirstReachableHopIp;
	}

	public String getFirstReachableHopAvgRttAfterVideo() {
		return FirstReachableHopAvgRttAfterVideo;
	}

	public void setFirstReachableHopAvgRttAfterVideo(String secondReachableHopAvgRttAfterVideo) {
		this.FirstReachableHopAvgRttAfterVideo = secondReachableHopAvgRttAfterVideo;
	}

	public void setPeekDlSpeed(double peekDlSpeed) {
		PeekDlSpeed = peekDlSpeed;
	}

	public int getInitialBufferingDownlinkRateUserperceived4Seconds() {
		return InitialBufferingDownlinkRateUserperceived4Seconds;
	}

	public void setInitialBufferingDownlinkRateUserperceived4Seconds(int InitialBufferingDownlinkRateUserperceived4Seconds) {
		this.InitialBufferingDownlinkRateUserperceived4Seconds = InitialBufferingDownlinkRateUserperceived4Seconds;
	}

	public String getVideoServerISPName() {
		return VideoServerISPName;
	}

	public void setVideoServerISPName(String VideoServerISPName) {
		this.VideoServerISPName = VideoServerISPName;
	}

	public long getBufferByte() {
		return bufferByte;
	}

	public void setBufferByte(long bufferByte) {
		this.bufferByte = bufferByte;
	}


	// 获取视频宽度
	public int getVideoWidth() {
		return Width;
	}

	public void setVideoWidth(int Width) {
		this.Width = Width;
	}

	// 获取视频高度
	public int getVideoHeight() {
		return Height;
	}

	public void setVideoHeight(int Height) {
		this.Height = Height;
	}
	
	public int getVideoDuration() {
		return VideoDuration;
	}

	/**
	 * Only positive durations are stored. Zero or a negative value leaves the previous duration in
	 * place; reset() clears the duration directly.
	 */
	public void setVideoDuration(int videoDuration) {
		// The check is strictly positive: setVideoDuration(120) stores 120, and a later
		// setVideoDuration(0) or setVideoDuration(-5) leaves 120 in place.
		if(videoDuration>0){
			VideoDuration = videoDuration;
		}
		
	}

	/**
	 * Clears the measured values and scores. quality, resolution, videoCode, videoCodeProfile,
	 * stallingScore, NumBytesVideoServerIPs and the first-hop and ISP fields keep
	 * their previous values.
	 */
	public void reset(){
		// The first four lines write fields directly, and the setter calls below then write
		// initBufferTime and stallingRadio again, so those later calls decide the final values.
		initBufferTime = 0;   
		startCalculateTime = -1;  
		afterTimeCalculate = -1;  
		stallingRadio = -1;
        
		setBitRate(0.0);
		setVideoSize(0);
		setInitBufferTime(0);
		// Runs after the -1 assignment above, so stallingRadio ends at 0.0 after reset, while the
		// two times stay at -1.
		setStallingRadio(0.0); 
		setInitPeekDLSpeed4Seconds(0.0); 
		setLoadingScore(0.0);    
		setvMOS_Score(0.0);       
		setQualityScore(0.0);
		setPeekDlSpeed(0.0);
		setTotalPlayDuration(0);
		// Stored as the string "0", not null, so code that reads the ping result after reset gets
		// a non-null number string.
		setPingNumBytesVideoServerAvgRTT("0");
		setInitialBufferingDownlinkRateUserperceived4Seconds(0);
        setBufferByte(0);
        setVideoWidth(0);
        setVideoHeight(0);
        // Assigned to the field because setVideoDuration(0) would be ignored and keep the old
        // duration.
        VideoDuration = 0;
	}

    @Override
    public String toString() {
        // Reports only initBufferTime, InitPeekDLSpeed4Seconds, the two times and stallingRadio;
        // scores, sizes and network values do not appear in the text.
        return "VMosParams{" +
                ", initBufferTime=" + initBufferTime +
                ", InitPeekDLSpeed4Seconds=" + InitPeekDLSpeed4Seconds +
                ", startCalculateTime=" + startCalculateTime +
                ", afterTimeCalculate=" + afterTimeCalculate +
                ", stallingRadio=" + stallingRadio +
                '}';
    }
}
