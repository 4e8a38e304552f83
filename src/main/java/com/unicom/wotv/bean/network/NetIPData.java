/*
 * Pairs a string code with a NetIPInfo data object; both are null until set.
 */
package com.unicom.wotv.bean.network;

public class NetIPData {
	
	private String code;
	
	private NetIPInfo data;

	public String getCode() {
		return code;
	}

	public void setCode(String code) {
		this.code = code;
	}

	public NetIPInfo getData() {
		return data;
	}

	public void setData(NetIPInfo data) {
		this.data = data;
	}
	
	

}
