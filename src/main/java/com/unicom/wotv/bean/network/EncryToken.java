/*
 * Holds a single encryToken string with a plain getter and setter.
 */
package com.unicom.wotv.bean.network;

/**
 * 令牌
 */
public class EncryToken {
	private String encryToken;

	public String getEncryToken() {
		return encryToken;
	}

	public void setEncryToken(String encryToken) {
		this.encryToken = encryToken;
	}

}
