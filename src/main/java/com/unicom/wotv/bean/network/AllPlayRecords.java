/*
 * Groups PlayRecordItem lists into three buckets named today, yestoday and earlier. The class is
 * Java-serializable, so every item placed in these lists must also be serializable.
 */
package com.unicom.wotv.bean.network;

import java.io.Serializable;
import java.util.ArrayList;

public class AllPlayRecords implements Serializable {
	/**
	 * Each list starts empty, so its getter returns a usable list rather than null until a setter
	 * replaces it. A setter stores the given list itself and does not copy into this one.
	 */
	private ArrayList<PlayRecordItem> today = new ArrayList<PlayRecordItem>();
	private ArrayList<PlayRecordItem> yestoday = new ArrayList<PlayRecordItem>();
	private ArrayList<PlayRecordItem> earlier = new ArrayList<PlayRecordItem>();

	public ArrayList<PlayRecordItem> getEarlier() {
		return earlier;
	}

	public void setEarlier(ArrayList<PlayRecordItem> earlier) {
		this.earlier = earlier;
	}

	public ArrayList<PlayRecordItem> getToday() {
		return today;
	}

	public void setToday(ArrayList<PlayRecordItem> today) {
		this.today = today;
	}

	public ArrayList<PlayRecordItem> getYestoday() {
		return yestoday;
	}

	public void setYestoday(ArrayList<PlayRecordItem> yestoday) {
		this.yestoday = yestoday;
	}
}
