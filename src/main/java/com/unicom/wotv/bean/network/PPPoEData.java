/*
 * Holds the server's reply to PPPoE authentication as five raw strings: a URL, a result code,
 * isvideo, an error message and overstep.
 */
package com.unicom.wotv.bean.network;

/**
 * PPOE认证时服务器返回的数据实体
 */
public class PPPoEData {
	private String url;
	/**
	 * Kept as a string, so callers compare it as text and must handle null when the reply omits
	 * it.
	 */
	private String resultcode;
	private String isvideo;
	private String errorinfo;
	private String overstep;


	public String getOverstep() {
		return overstep;
	}

	public void setOverstep(String overstep) {
		this.overstep = overstep;
	}

	public String getErrorinfo() {
		return errorinfo;
	}

	public void setErrorinfo(String errorinfo) {
		this.errorinfo = errorinfo;
	}
	public String getIsvideo() {
		return isvideo;
	}

	public void setIsvideo(String isvideo) {
		this.isvideo = isvideo;
	}

	public String getResultcode() {
		return resultcode;
	}

	public void setResultcode(String resultcode) {
		this.resultcode = resultcode;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}
	
	
}
