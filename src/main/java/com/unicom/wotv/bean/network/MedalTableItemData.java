/*
 * Maps one medal table row from the positional JSON keys item0 to item7 onto named string fields.
 * Every value, including the ranking and the medal counts, stays a string, so callers must parse
 * it before doing any arithmetic.
 */
package com.unicom.wotv.bean.network;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class MedalTableItemData implements Serializable{
	@SerializedName("item0")
	private String ranking;
	/**
	 * The keys are not in field order: country comes from item2 and its logo from item1, so
	 * swapping these two annotations swaps the columns.
	 */
	@SerializedName("item2")
	private String country;
	@SerializedName("item1")
	private String countryLogo;
	/**
	 * Counts arrive as strings such as "12"; an empty or non-numeric value reaches the caller
	 * unchanged.
	 */
	@SerializedName("item3")
	private String goldNum;
	@SerializedName("item4")
	private String sliverNum;
	@SerializedName("item5")
	private String bronzeNum;
	@SerializedName("item6")
	private String totalScore;
	@SerializedName("item7")
	private String writeTime;
	public String getRanking() {
		return ranking;
	}
	public void setRanking(String ranking) {
		this.ranking = ranking;
	}
	public String getCountry() {
		return country;
	}
	public void setCountry(String country) {
		this.country = country;
	}
	public String getCountryLogo() {
		return countryLogo;
	}
	public void setCountryLogo(String countryLogo) {
		this.countryLogo = countryLogo;
	}
	public String getGoldNum() {
		return goldNum;
	}
	public void setGoldNum(String goldNum) {
		this.goldNum = goldNum;
	}
	public String getSliverNum() {
		return sliverNum;
	}
	public void setSliverNum(String sliverNum) {
		this.sliverNum = sliverNum;
	}
	public String getBronzeNum() {
		return bronzeNum;
	}
	public void setBronzeNum(String bronzeNum) {
		this.bronzeNum = bronzeNum;
	}
	public String getTotalScore() {
		return totalScore;
	}
	public void setTotalScore(String totalScore) {
		this.totalScore = totalScore;
	}
	
	
}
