/*
 * Plain holder for one recommended entry: nine string fields, an item count and a list of
 * RecommendRightItemContentData children. Each method reads or writes exactly one field and does
 * nothing more. With no annotations, any name-based mapping must use these field names as written,
 * including the all-lowercase columnid.
 */
package com.unicom.wotv.bean.network;

import java.util.List;

public class RecommendRightItemContent {

    private String cid;
    /**
     * Spelled columnid, unlike the field columnId in RecommendVideoData and column_id in
     * SportChannelData. Code that copies between these beans has to map the name by hand.
     */
    private String columnid;
    private String picture;
    private String name;
    private String videoUrl;
    /**
     * needStatus, columnServiceId, columnServiceType and serviceType use the same names and types
     * in RecommendVideoData, SopcastChannelNanGuang and SportChannelData.
     */
    private String needStatus;
    private String columnServiceId;
    private String columnServiceType;
    private String serviceType;

    /**
     * Stored on its own and not computed from items. setItems leaves it unchanged, so keeping it
     * equal to items.size() is up to whoever fills the object.
     */
    private int itemCount;
    private List<RecommendRightItemContentData> items;

    public int getItemCount() {
        return itemCount;
    }

    public void setItemCount(int itemCount) {
        this.itemCount = itemCount;
    }

    public List<RecommendRightItemContentData> getItems() {
        return items;
    }

    public void setItems(List<RecommendRightItemContentData> items) {
        this.items = items;
    }

    public String getCid() {
        return cid;
    }

    public void setCid(String cid) {
        this.cid = cid;
    }

    public String getColumnid() {
        return columnid;
    }

    public void setColumnid(String columnid) {
        this.columnid = columnid;
    }

    public String getPicture() {
        return picture;
    }

    public void setPicture(String picture) {
        this.picture = picture;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getVideoUrl() {
        return videoUrl;
    }

    public void setVideoUrl(String videoUrl) {
        this.videoUrl = videoUrl;
    }

    public String getNeedStatus() {
        return needStatus;
    }

    public void setNeedStatus(String needStatus) {
        this.needStatus = needStatus;
    }

    public String getColumnServiceId() {
        return columnServiceId;
    }

    public void setColumnServiceId(String columnServiceId) {
        this.columnServiceId = columnServiceId;
    }

    public String getColumnServiceType() {
        return columnServiceType;
    }

    public void setColumnServiceType(String columnServiceType) {
        this.columnServiceType = columnServiceType;
    }

    public String getServiceType() {
        return serviceType;
    }

    public void setServiceType(String serviceType) {
        this.serviceType = serviceType;
    }
}
