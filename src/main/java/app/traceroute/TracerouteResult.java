/*
 * Serializable holder for one traceroute measurement: the first hop that answered, the last
 * answering hop before the target (the "last second" fields), the total hop count, plus the
 * method, raw text and repeat count. reset, called by the constructor, puts every numeric field at
 * -1, every string at empty and every flag at false. A -1 therefore means not measured, matching
 * the values TracerouteParser returns when data is missing. Fields are public and also reachable
 * through getters and setters.
 */
package app.traceroute;

import java.io.Serializable;

public class TracerouteResult implements Serializable{
	/**
	 * first reachable hop info
	 */
	public boolean isFirstReachableHopRttAvailable;// has first reachable hop's rtt
	public int firstReachableHopNum;	//首跳数据
	public String firstReachableHopIp;
	/**
	 * Whole milliseconds; TracerouteRunner fills it with the trimmed average, with one largest
	 * sample dropped.
	 */
	public long firstReachableHopAvgRtt;	//首跳平均RTT
	public long firstReachableHopMinRtt;
	public long firstReachableHopMaxRtt;
	/**
	 * Rounded half-up from a double deviation; stays -1 when the parser could not compute it.
	 */
	public long firstReachableHopRttStdDev;

	/**
	 * last second reachable hop info
	 */
	public boolean isLastSecondReachableHopRttAvailable;// has last second reachable hop's rtt
	/**
	 * Last answering hop whose IP is not the target's, which is the hop before the target when the
	 * target replies.
	 */
	public int lastSecondReachableHopNum; 	//倒数第二个可达的hop数值
	/**
	 * Empty when no such hop exists.
	 */
	public String lastSecondReachableHopIp;
	public long lastSecondReachableHopAvgRtt;		//倒数第二个可达跳的平均RTT
	public long lastSecondReachableHopMinRtt;
	public long lastSecondReachableHopMaxRtt;
	public long lastSecondReachableHopRttStdDev;

	/**
	 * total hops info
	 */
	public boolean isFullTracerouteTest;	//是否全部跳都测试
	/**
	 * One more than the target's hop when the device's own IPv4 is missing from the text; -1 if
	 * the target never answered.
	 */
	public int totalNumOfHopsInTraceroute;	//总共的跳数

	/**
	 * TracerouteRunner stores "UDP" or "ICMP" here.
	 */
	public String tracerouteMethod; 	//traceroute方式
	public String tracerouteOriginalInfo; 	//原始的traceroute信息
	public int tracerouteTimes;			//traceroute次数
	/**
	 * Private and absent from toString; reset sets it to -1.
	 */
	private long resetMarker;				//重置时置为-1

	public TracerouteResult() {
		reset();
	}

	/**
	 * Brings the object back to the not-measured state so one instance can be reused; strings
	 * become empty rather than null so callers can call methods on them.
	 */
	public void reset() {
		firstReachableHopNum = -1;
		firstReachableHopIp = new String();
		firstReachableHopAvgRtt = -1;
		lastSecondReachableHopNum = -1;
		lastSecondReachableHopIp = new String();
		lastSecondReachableHopAvgRtt = -1;
		tracerouteOriginalInfo = new String();
		tracerouteMethod = new String();
		totalNumOfHopsInTraceroute = -1;
		// TracerouteRunner.traceHost overwrites this from configuration.
		tracerouteTimes = -1;
		firstReachableHopMinRtt = -1;
		firstReachableHopMaxRtt = -1;
		lastSecondReachableHopMinRtt = -1;
		lastSecondReachableHopMaxRtt = -1;
		isFirstReachableHopRttAvailable = false;
		isLastSecondReachableHopRttAvailable = false;
		isFullTracerouteTest = false;
		firstReachableHopRttStdDev=-1;
		lastSecondReachableHopRttStdDev=-1;

		setResetMarker(-1);
	}

	/**
	 * 获取第一个可到达跳的跳数
	 * @return int 跳数
	 */
	public int getFirstReachableHopNum() {
		return firstReachableHopNum;
	}
	/**
	 * Setters store values unchecked; -1 is the convention for unknown.
	 */
	public void setFirstReachableHopNum(int firstReachableHopNum) {
		this.firstReachableHopNum = firstReachableHopNum;
	}

	public String getFirstReachableHopIp() {
		return firstReachableHopIp;
	}
	public void setFirstReachableHopIp(String firstReachableHopIp) {
		this.firstReachableHopIp = firstReachableHopIp;
	}

	public long getFirstReachableHopAvgRtt() {
		return firstReachableHopAvgRtt;
	}
	public void setFirstReachableHopAvgRtt(long firstReachableHopAvgRtt) {
		this.firstReachableHopAvgRtt = firstReachableHopAvgRtt;
	}

	/**
	 * 获取倒数第二可达跳的跳数
	 * @return int 跳数
	 */
	public int getLastSecondReachableHopNum() {
		return lastSecondReachableHopNum;
	}
	public void setLastSecondReachableHopNum(int secondLastReachableHopNum) {
		this.lastSecondReachableHopNum = secondLastReachableHopNum;
	}

	public String getLastSecondReachableHopIp() {
		return lastSecondReachableHopIp;
	}
	public void setLastSecondReachableHopIp(String secondLastReachableHopIp) {
		this.lastSecondReachableHopIp = secondLastReachableHopIp;
	}

	/**
	 * Trimmed average for the last-second hop, which differs from a plain average when one sample
	 * is slow: 1, 1, 9 gives 1, not 4.
	 */
	public long getLastSecondReachableHopAvgRtt() {
		return lastSecondReachableHopAvgRtt;
	}
	public void setLastSecondReachableHopAvgRtt(long secondLastReachableHopAvgRtt) {
		this.lastSecondReachableHopAvgRtt = secondLastReachableHopAvgRtt;
	}

	/**
	 * 获取Traceroute完整信息
	 * @return String 完整信息
	 */
	public String getTracerouteOriginalInfo() {
		// Holds the exact text the parser read, including the header row.
		return tracerouteOriginalInfo;
	}
	public void setTracerouteOriginalInfo(String originalPingInfo) {
		this.tracerouteOriginalInfo = originalPingInfo;
	}

	/**
	 * 获取traceroute方式
	 * @return String 方式
	 */
	public String getTracerouteMethod() {
		return tracerouteMethod;
	}
	public void setTracerouteMethod(String tracertMethod) {
		this.tracerouteMethod = tracertMethod;
	}

	public int getTotalNumOfHopsInTraceroute() {
		return totalNumOfHopsInTraceroute;
	}
	public void setTotalNumOfHopsInTraceroute(int totalNumOfHopsInTraceroute) {
		this.totalNumOfHopsInTraceroute = totalNumOfHopsInTraceroute;
	}

	public int getTracerouteTimes() {
		return tracerouteTimes;
	}
	public void setTracerouteTimes(int tracerouteTimes) {
		this.tracerouteTimes = tracerouteTimes;
	}

	/**
	 * Whole-ms minimum of the trimmed samples, which equals the raw minimum whenever any sample
	 * exists.
	 */
	public long getFirstReachableHopMinRtt() {
		return firstReachableHopMinRtt;
	}
	public void setFirstReachableHopMinRtt(long firstReachableHopMinRtt) {
		this.firstReachableHopMinRtt = firstReachableHopMinRtt;
	}

	public long getFirstReachableHopMaxRtt() {
		return firstReachableHopMaxRtt;
	}
	public void setFirstReachableHopMaxRtt(long firstReachableHopMaxRtt) {
		this.firstReachableHopMaxRtt = firstReachableHopMaxRtt;
	}

	public long getLastSecondReachableHopMinRtt() {
		return lastSecondReachableHopMinRtt;
	}
	public void setLastSecondReachableHopMinRtt(long lastReachableHopMinRtt) {
		this.lastSecondReachableHopMinRtt = lastReachableHopMinRtt;
	}

	/**
	 * Second-largest sample of the last-second hop, since the largest is dropped before taking the
	 * maximum.
	 */
	public long getLastSecondReachableHopMaxRtt() {
		return lastSecondReachableHopMaxRtt;
	}
	public void setLastSecondReachableHopMaxRtt(long lastReachableHopMaxRtt) {
		this.lastSecondReachableHopMaxRtt = lastReachableHopMaxRtt;
	}

	/**
	 * 判断是否有首跳的RTT信息
	 * @return 是否有
	 */
	public boolean isFirstReachableHopRttAvailable(){
		// Starts false after reset; only the setter turns it on.
		return isFirstReachableHopRttAvailable;
	}
	public void setFirstReachableHopRttAvailable(boolean isFirstReachableHopRttAvailable){
		this.isFirstReachableHopRttAvailable=isFirstReachableHopRttAvailable;
	}

	/**
	 * 是否是完整Traceroute测试
	 */
	public boolean isFullTracerouteTest(){
		// When false, TracerouteRunner leaves the last-second-hop fields at their reset values.
		return isFullTracerouteTest;
	}
	public void setFullTracerouteTest(boolean isFullTracerouteTest){
		this.isFullTracerouteTest = isFullTracerouteTest;
	}

	/**
	 * 判断是否有倒数第二可达跳的RTT信息
	 * @return 是否有
	 */
	public boolean isLastSecondReachableHopRttAvailable(){
		return isLastSecondReachableHopRttAvailable;
	}
	public void setLastSecondReachableHopRttAvailable(boolean isLastSecondReachableHopRttAvailable){
		this.isLastSecondReachableHopRttAvailable=isLastSecondReachableHopRttAvailable;
	}

	/**
	 * Deviation rounded to whole milliseconds, so jitter below 0.5 ms reads as 0.
	 */
	public long getFirstReachableHopRttStdDev() {
		return firstReachableHopRttStdDev;
	}

	public void setFirstReachableHopRttStdDev(long firstReachableHopRttStdDev) {
		this.firstReachableHopRttStdDev = firstReachableHopRttStdDev;
	}

	public long getLastSecondReachableHopRttStdDev() {
		return lastSecondReachableHopRttStdDev;
	}

	public void setLastSecondReachableHopRttStdDev(long lastSecondReachableHopRttStdDev) {
		this.lastSecondReachableHopRttStdDev = lastSecondReachableHopRttStdDev;
	}

	@Override
	public String toString() {
		// Lists every field except resetMarker, with the raw traceroute text last; that text may
		// span many lines.
		String pingResultString = "TracerouteResult [firstReachableHopNum=" + firstReachableHopNum + "" +
				",firstReachableHopIp=" + firstReachableHopIp +"" +
				", firstReachableHopAvgRtt=" + firstReachableHopAvgRtt + "" +
				", firstReachableHopMinRtt=" + firstReachableHopMinRtt + "" +
				", firstReachableHopMaxRtt=" + firstReachableHopMaxRtt + "" +
				", firstReachableHopRttStandardDeviation=" + firstReachableHopRttStdDev +
				", isFirstReachableHopRttAvailable=" + isFirstReachableHopRttAvailable + "" +
				", lastSecondReachableHopNum=" + lastSecondReachableHopNum + "" +
				", lastSecondReachableHopIp=" + lastSecondReachableHopIp +"" +
				", lastSecondReachableHopAvgRtt=" + lastSecondReachableHopAvgRtt + "" +
				", lastSecondReachableHopMinRtt=" + lastSecondReachableHopMinRtt+
				", lastSecondReachableHopMaxRtt=" + lastSecondReachableHopMaxRtt +
				", lastSecondReachableHopRttStandardDeviation=" + lastSecondReachableHopRttStdDev +
				", isLastSecondReachableHopRttAvailable=" + isLastSecondReachableHopRttAvailable + "" +
				", isFullTracerouteTest=" + isFullTracerouteTest +
				", tracerouteMethod=" + tracerouteMethod + "" +
				", totalNumOfHopsInTraceroute=" + totalNumOfHopsInTraceroute + "" +
				", tracerouteTimes=" + tracerouteTimes +
				", originalTracerouteInfo=" + tracerouteOriginalInfo + "]";

		return pingResultString;
	}

	public long getResetMarker() {
		return resetMarker;
	}

	public void setResetMarker(long resetMarker) {
		this.resetMarker = resetMarker;
	}
}
