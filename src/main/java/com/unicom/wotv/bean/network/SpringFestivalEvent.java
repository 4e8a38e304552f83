/*
 * Holds the redPack flag and exchangeCount, which stay false and 0 until they are set or bound.
 */
package com.unicom.wotv.bean.network;

import java.io.Serializable;

public class SpringFestivalEvent implements Serializable {

	private boolean redPack;

	private int exchangeCount;

	public boolean isRedPack() {
		return redPack;
	}

	public void setRedPack(boolean redPack) {
		this.redPack = redPack;
	}

	public int getExchangeCount() {
		return exchangeCount;
	}

	public void setExchangeCount(int exchangeCount) {
		this.exchangeCount = exchangeCount;
	}
}
