/*
 * A TVVideo with one extra string field; all other state is inherited.
 */
package com.unicom.wotv.bean.network;

public class TagVideo extends TVVideo {

	private String appendText;// 往下追加的文字信息

	public String getAppendText() {
		return appendText;
	}

	public void setAppendText(String appendText) {
		this.appendText = appendText;
	}
}
