/*
 * Holds one TV module entry: an int position, an int logo id and a name. Both ints read 0 until
 * set.
 */
package com.unicom.wotv.bean.network;

public class LeftTvModuleItem {
	
	private int position;
	/**
	 * An int id, unlike the URL strings that other beans use for images.
	 */
	private int tvModuleLogoId;
	private String tvModuleName;

	public int getPosition() {
		return position;
	}
	public void setPosition(int position) {
		this.position = position;
	}
	public int getTvModuleLogoId() {
		return tvModuleLogoId;
	}
	public void setTvModuleLogoId(int tvModuleLogoId) {
		this.tvModuleLogoId = tvModuleLogoId;
	}

	public String getTvModuleName() {
		return tvModuleName;
	}
	public void setTvModuleName(String tvModuleName) {
		this.tvModuleName = tvModuleName;
	}

	
}
