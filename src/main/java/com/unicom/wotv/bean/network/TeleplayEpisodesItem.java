/*
 * Represents one episode of a series, with its id, order, four play URLs and display fields,
 * filled from JSON and passed between Android components as a Parcelable. JSON binding fills
 * fields through the annotated keys and the plain field names. The seven-argument constructor sets
 * only the URL and order fields and leaves the rest at null or 0. Android rebuilds an instance
 * through CREATOR, which calls the Parcel constructor, and that constructor must read fields in
 * writeToParcel's order.
 */
package com.unicom.wotv.bean.network;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class TeleplayEpisodesItem implements Parcelable {

	@SerializedName("cid")
	private String cid;
	@SerializedName("epsiodesOrder")
	private String epsiodesOrder;
	@SerializedName("fluencyUrl")
	private String fluencyUrl;
	@SerializedName("sdPlayUrl")
	private String sdPlayUrl;
	@SerializedName("hplayUrl")
	private String hplayUrl;
	@SerializedName("superPlayUrl")
	private String superPlayUrl;

	/**
	 * This field has no annotation, so its JSON key is episodenum itself.
	 */
	private String episodenum;

	/**
	 * seriesId, picPath and titleRight have getters only, so they are filled by JSON binding or
	 * from a parcel.
	 */
	private String seriesId;
	private String picPath;
	private String titleRight;
	/**
	 * 0 means the episode is free to play.
	 */
	private int locked;
	/**
	 * Only setTypeId writes this field and no getter reads it here, but it still travels in the
	 * parcel.
	 */
	private String typeId;
	/**
	 * Position in the series list; set by the app, not read from JSON.
	 */
	private int itemIndex;

	public String getCid() {
		return cid;
	}

	public void setCid(String cid) {
		this.cid = cid;
	}

	public String getEpsiodesOrder() {
		return epsiodesOrder;
	}

	public void setEpsiodesOrder(String epsiodesOrder) {
		this.epsiodesOrder = epsiodesOrder;
	}

	public String getFluencyUrl() {
		return fluencyUrl;
	}

	public void setFluencyUrl(String fluencyUrl) {
		this.fluencyUrl = fluencyUrl;
	}

	public String getSdPlayUrl() {
		return sdPlayUrl;
	}

	public void setSdPlayUrl(String sdPlayUrl) {
		this.sdPlayUrl = sdPlayUrl;
	}

	public String getHplayUrl() {
		return hplayUrl;
	}

	public void setHplayUrl(String hplayUrl) {
		this.hplayUrl = hplayUrl;
	}

	public String getSuperPlayUrl() {
		return superPlayUrl;
	}

	public void setSuperPlayUrl(String superPlayUrl) {
		this.superPlayUrl = superPlayUrl;
	}

	public String getEpisodenum() {
		return episodenum;
	}

	public void setEpisodenum(String episodenum) {
		this.episodenum = episodenum;
	}

	public String getSeriesId() {
		return seriesId;
	}

	public String getPicPath() {
		return picPath;
	}

	public String getTitleRight() {
		return titleRight;
	}

	public int getLocked() {
		return locked;
	}

	public void setTypeId(String typeId) {
		this.typeId = typeId;
	}

	public int getItemIndex() {
		return itemIndex;
	}

	public void setItemIndex(int itemIndex) {
		this.itemIndex = itemIndex;
	}

	/**
	 * Used by reflective binding and by hand, it leaves every field null or 0, so locked starts at
	 * 0 unless JSON sets it.
	 */
	public TeleplayEpisodesItem() {
		super();
	}

	/**
	 * Fields after episodenum keep their defaults: locked and itemIndex are 0, and seriesId,
	 * picPath, titleRight and typeId are null.
	 */
	public TeleplayEpisodesItem(String cid, String epsiodesOrder,
			String fluencyUrl, String sdPlayUrl, String hplayUrl,
			String superPlayUrl, String episodenum) {
		super();
		this.cid = cid;
		this.epsiodesOrder = epsiodesOrder;
		this.fluencyUrl = fluencyUrl;
		this.sdPlayUrl = sdPlayUrl;
		this.hplayUrl = hplayUrl;
		this.superPlayUrl = superPlayUrl;
		this.episodenum = episodenum;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	/**
	 * The write order is the parcel format. The Parcel constructor must read the same values
	 * in the same order, or values shift into the wrong fields. Any new field goes into
	 * both at the same position.
	 */
	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(this.cid);
		dest.writeString(this.epsiodesOrder);
		dest.writeString(this.fluencyUrl);
		dest.writeString(this.sdPlayUrl);
		dest.writeString(this.hplayUrl);
		dest.writeString(this.superPlayUrl);
		dest.writeString(this.episodenum);
		dest.writeString(this.seriesId);
		dest.writeString(this.picPath);
		dest.writeString(this.titleRight);
		dest.writeInt(this.locked);
		dest.writeString(this.typeId);
		dest.writeInt(this.itemIndex);
	}

	/**
	 * Protected, so code outside the package and subclasses goes through CREATOR to build from a
	 * parcel.
	 */
	protected TeleplayEpisodesItem(Parcel in) {
		this.cid = in.readString();
		this.epsiodesOrder = in.readString();
		this.fluencyUrl = in.readString();
		this.sdPlayUrl = in.readString();
		this.hplayUrl = in.readString();
		this.superPlayUrl = in.readString();
		this.episodenum = in.readString();
		this.seriesId = in.readString();
		this.picPath = in.readString();
		this.titleRight = in.readString();
		this.locked = in.readInt();
		this.typeId = in.readString();
		this.itemIndex = in.readInt();
	}

	/**
	 * Android looks this field up by the name CREATOR to rebuild single instances and arrays, so
	 * it must stay public static final.
	 */
	public static final Parcelable.Creator<TeleplayEpisodesItem> CREATOR = new Parcelable.Creator<TeleplayEpisodesItem>() {
		@Override
		public TeleplayEpisodesItem createFromParcel(Parcel source) {
			return new TeleplayEpisodesItem(source);
		}

		@Override
		public TeleplayEpisodesItem[] newArray(int size) {
			// Returns an array of nulls of the given size for the framework to fill.
			return new TeleplayEpisodesItem[size];
		}
	};
}
