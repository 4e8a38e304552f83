/*
 * Models one sport column read from JSON, holding its name from the columnName key, its id and its
 * paged item list. clone makes a shallow copy, so the copy and the source share one
 * SportSubjectAllItems.
 */
package com.unicom.wotv.bean.network;

import com.google.gson.annotations.SerializedName;

public class SportSubject implements Cloneable {

	@SerializedName("columnName")
	private String subjectName;

	private String columnid;

	private SportSubjectAllItems videos;

	public String getSubjectName() {
		return subjectName;
	}

	public void setSubjectName(String subjectName) {
		this.subjectName = subjectName;
	}

	public String getColumnid() {
		return columnid;
	}

	public void setColumnid(String columnid) {
		this.columnid = columnid;
	}

	public SportSubjectAllItems getVideos() {
		return videos;
	}

	public void setVideos(SportSubjectAllItems videos) {
		this.videos = videos;
	}

	@Override
	public Object clone() throws CloneNotSupportedException {
		SportSubject subItem = null;
		try {
			subItem = (SportSubject) super.clone();
		} catch (CloneNotSupportedException e) {
			System.out.println(e.toString());
		}
		return subItem;
	}

	/**
	 * Empties the item list in place, and because clones share that list, this also empties it for
	 * the source.
	 */
	public void clear() {
		if (null != videos) {
			videos.clear();
		}
	}
}
