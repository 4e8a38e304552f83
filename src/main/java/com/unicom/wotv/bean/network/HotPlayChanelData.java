/*
 * Holds two HotPlayChanel arrays read from the JSON keys southDatas and zhujiangDatas. Each is
 * null until set, and setters store the caller's array without copying.
 */
package com.unicom.wotv.bean.network;

import com.google.gson.annotations.SerializedName;

public class HotPlayChanelData {
	@SerializedName("southDatas")
	private HotPlayChanel[] southDatas;

	@SerializedName("zhujiangDatas")
	private HotPlayChanel[] zhujiangDatas;

	public HotPlayChanel[] getSouthDatas() {
		return southDatas;
	}

	public void setSouthDatas(HotPlayChanel[] southDatas) {
		this.southDatas = southDatas;
	}

	public HotPlayChanel[] getZhujiangDatas() {
		return zhujiangDatas;
	}

	public void setZhujiangDatas(HotPlayChanel[] zhujiangDatas) {
		this.zhujiangDatas = zhujiangDatas;
	}

}
