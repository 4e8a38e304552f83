/*
 * Serializable, cloneable record of one DNS-and-ping measurement. It holds the resolution time,
 * the resolved address count and list, loss and round-trip figures as strings, TTL figures as
 * ints, and a redirect URL. The public fields and their getters and setters share the same
 * storage, and -1 or "-1" marks a figure still at its default.
 */
package net.calrovik;

import java.io.Serializable;

/**
 * 
 *@description ping结果
 *
 */
public class DnsPingInfo implements Serializable, Cloneable{
	

	/**
	 * Milliseconds, as lookupHost stores the DateUtil.diffMillis value here.
	 */
	public long DNSLatency = -1;//解析延时
	/**
	 * Set by lookupHost to the number of resolved addresses.
	 */
	public int ServerHostIPNum = -1;//解析IP数量
	public String PingLostRate = "-1";//丢包率
	public String PingAvgRTT = "-1";//平均延迟
	public String PingMaxRTT = "-1";//最大延迟
	public String PingMinRTT = "-1";//最小延迟
	public int PingAvgTTL = -1;//平均ttl
	public int PingMaxTTL = -1;//最大ttl
	public int PingMinTTL = -1;//最小ttl
	public String WebServerIPs = new String();//ip地址
	/**
	 * The only field without a default; it stays null until set.
	 */
	public String RedirectedUrl;//重定向的地址

	@Override
	public Object clone() throws CloneNotSupportedException	
	{
		// Delegates to copy, which catches the checked exception itself.
		return copy();
	}
	
	
	public void setDnsLatency(long dnsLatency){
		this.DNSLatency = dnsLatency;
	}
	
	public long getDnsLatency(){
		return this.DNSLatency;
	}
	
	public void setServerHostIpNum(int serverIpNum){
		this.ServerHostIPNum = serverIpNum;
	}
	
	public int getServerHostIpNum(){
		return this.ServerHostIPNum;
	}
	
	public void setPingLostRate(String pingLostRate){
		this.PingLostRate = pingLostRate;
	}
	
	public String getPingLostRate(){
		return this.PingLostRate;
	}
	
	public void setPingAvgRtt(String pingAvgRtt){
		this.PingAvgRTT = pingAvgRtt;
	}
	
	public String getPingAvgRtt(){
		return this.PingAvgRTT;
	}
	
	public void setPingMaxRtt(String pingMaxRtt){
		this.PingMaxRTT = pingMaxRtt;
	}
	
	public String getPingMaxRtt(){
		return this.PingMaxRTT;
	}
	
	public void setPingMinRtt(String pingMinRtt){
		this.PingMinRTT = pingMinRtt;
	}
	
	public String getPingMinRtt(){
		return this.PingMinRTT;
	}
	
	public void setPingAvgTtl(int pingAvgTTL){
		this.PingAvgTTL = pingAvgTTL;
	}
	
	public int getPingAvgTtl(){
		return this.PingAvgTTL;
	}
	
	public void setPingMaxTtl(int pingMaxTtl){
		this.PingMaxTTL = pingMaxTtl;
	}
	
	public int getPingMaxTtl(){
		return this.PingMaxTTL;
	}
	
	public void setPingMinTtl(int pingMinTtl){
		this.PingMinTTL = pingMinTtl;
	}
	
	public int getPingMinTtl(){
		return this.PingMinTTL;
	}
	
	public void setWebServerIps(String webServerIps){
		this.WebServerIPs = webServerIps;
	}
	
	public String getWebServerIps(){
		return this.WebServerIPs;
	}
	
	@Override
	public String toString(){
		StringBuffer sb = new StringBuffer();
		// Fields print in declaration order, so an untouched object prints DNSLatency=-1 through
		// RedirectedUrl=null.
		sb.append("DnsAndPingInfo [DNSLatency="+DNSLatency);
		sb.append(", ServerHostIPNum="+ServerHostIPNum);
		sb.append(", PingLostRate="+PingLostRate);
		sb.append(", PingAvgRTT="+PingAvgRTT);
		sb.append(", PingMaxRTT="+PingMaxRTT);
		sb.append(", PingMinRTT="+PingMinRTT);
		sb.append(", PingAvgTTL="+PingAvgTTL);
		sb.append(", PingMaxTTL="+PingMaxTTL);
		sb.append(", PingMinTTL="+PingMinTTL);
		sb.append(", WebServerIPs="+WebServerIPs);
		sb.append(", RedirectedUrl="+RedirectedUrl+"]");
		
		return sb.toString();
	}


	public void setRedirectedUrl(String redirectedUrl) {
		RedirectedUrl = redirectedUrl;
	}


	public String getRedirectedUrl() {
		return RedirectedUrl;
	}
	
	
	/**
	 * Makes a shallow copy with Object.clone, which succeeds because the class is Cloneable. Every
	 * field is a primitive or a String, so the copy shares no mutable state with the original.
	 */
	public DnsPingInfo copy()
	{
		DnsPingInfo o = null;  
        try  
        {  
            o = (DnsPingInfo) super.clone();  
        }  
        catch (CloneNotSupportedException e)  
        {  
            e.printStackTrace();  
        }  
        return o;   
	}
}
