/*
 * Mutable record of one movie: its name, intro, play URL and poster URL, plus an int local image
 * id. The strings start empty rather than null, and the id starts at -1, so an unset value can be
 * checked without a null test. The setters store whatever they are given, including null, so these
 * defaults hold only until a setter runs.
 */
package com.unicom.wotv.bean;

/**
 * @Description: 联通电影信息
 */
public class TVMovie {

	private String movieName = "";//电影名称
	private String movieIntro = "";//电影简介
	private String movieRemoteUrl = "";//电影的播放路径
	private String movieRemotePosterUrl = "";//电影的图片地址
	
	/**
	 * Stays -1 until setMovieLocalRes is called; the setter accepts any int, -1 included.
	 */
	private int movieLocalRes = -1;//电影的本地图片资源
	

	public String getMovieName() {
		return movieName;
	}
	public String getMovieIntro() {
		return movieIntro;
	}
	public void setMovieIntro(String movieIntro) {
		this.movieIntro = movieIntro;
	}
	public void setMovieName(String movieName) {
		this.movieName = movieName;
	}
	public String getMovieRemoteUrl() {
		return movieRemoteUrl;
	}
	public void setMovieRemoteUrl(String movieRemoteUrl) {
		this.movieRemoteUrl = movieRemoteUrl;
	}
	public String getMovieRemotePosterUrl() {
		return movieRemotePosterUrl;
	}
	public void setMovieRemotePosterUrl(String movieRemotePosterUrl) {
		this.movieRemotePosterUrl = movieRemotePosterUrl;
	}
	public int getMovieLocalRes() {
		return movieLocalRes;
	}
	public void setMovieLocalRes(int movieLocalRes) {
		this.movieLocalRes = movieLocalRes;
	}
	
}
