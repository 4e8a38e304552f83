/*
 * Mutable holder for one game channel: a channel id and a name as strings, plus an int local logo
 * id. The fields start as null, null and 0 and stay that way until their setters run.
 */
package com.unicom.wotv.bean;

/**
 * @Description: 游戏频道信息实体类
 */
public class TVGameInfo {

	private String gameChannelId;//	游戏频道id
	private String gameName;//游戏名称
	private int localLogoRes;//游戏的本地logo
	
	public String getGameChannelId() {
		return gameChannelId;
	}
	public void setGameChannelId(String gameChannelId) {
		this.gameChannelId = gameChannelId;
	}
	public String getGameName() {
		return gameName;
	}
	public void setGameName(String gameName) {
		this.gameName = gameName;
	}
	public int getLocalLogoRes() {
		return localLogoRes;
	}
	public void setLocalLogoRes(int localLogoRes) {
		this.localLogoRes = localLogoRes;
	}
	
}
