/*
 * One playable sport item. It holds up to three stream URLs read from superPlayUrl, sdPlayUrl and
 * hplayUrl, a separate videoUrl, a title, description and screenshot, content and column ids,
 * purchase statuses, a type, and the values pageStyle, goToWhere and isSelected. isSingalSource
 * counts how many of the three stream URLs are set. getH_url falls back to videoUrl and writes it
 * back into h_url, and clone makes a shallow copy.
 */
package com.unicom.wotv.bean.network;

import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class SportChannelData implements Serializable, Cloneable {
    private String serviceId;
    private String serviceType;
    private String columnServiceId;
    private String columnServiceType;
    private int type;
    private String videoUrl;
    /**
     * The Java names differ from the keys: the annotations tie superPlayUrl to c_url, sdPlayUrl to
     * s_url and hplayUrl, with a lowercase p, to h_url. Changing a key string breaks the mapping;
     * renaming a field does not.
     */
    @SerializedName("superPlayUrl")
    private String c_url;
    @SerializedName("sdPlayUrl")
    private String s_url;
    @SerializedName("hplayUrl")
    private String h_url;
    /**
     * 点播文件描述
     */
    @SerializedName("describe")
    private String brief;
    /**
     * 节目的简短介绍,点播为视频标题
     *
     */
    private String title;
    /**
     * 相关截图链接
     */
    @SerializedName("imgUrl")
    private String screenshotURL;
    /**
     * 其他的ID, 例如点播对应是Content的ID
     */
    private String contentId;
    /**
     *  对应栏目的ID, 例如点播和直播业务下的栏目的ID
     */
    private String column_id;

    private String needStatus;
    private String payStatus;
    /**
     * pageStyle and goToWhere are plain ints with no annotation, so a response without them leaves
     * 0.
     */
    private int pageStyle;

    public int getPageStyle() {
        return pageStyle;
    }

    public void setPageStyle(int pageStyle) {
        this.pageStyle = pageStyle;
    }

    public int getGoToWhere() {
        return goToWhere;
    }

    public void setGoToWhere(int goToWhere) {
        this.goToWhere = goToWhere;
    }

    /**
     * Declared after its accessors, which Java allows. isSelected below starts false, and
     * setSelected is the only method in the class that changes it.
     */
    private int goToWhere;
    private boolean isSelected = false;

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

    public String getPayStatus() {
        return payStatus;
    }

    public void setPayStatus(String payStatus) {
        this.payStatus = payStatus;
    }

    public boolean isSelected() {
        return isSelected;
    }

    public void setSelected(boolean selected) {
        isSelected = selected;
    }

    public String getServiceId() {
        return serviceId;
    }

    public void setServiceId(String serviceId) {
        this.serviceId = serviceId;
    }

    public String getServiceType() {
        return serviceType;
    }

    public void setServiceType(String serviceType) {
        this.serviceType = serviceType;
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

    /**
     * Counts how many of c_url, s_url and h_url are neither null nor empty, and returns true for a
     * count of zero or one. It reads h_url directly, not through getH_url, so videoUrl counts only
     * if getH_url has already copied it in. Example: c_url "x", s_url "", h_url null gives
     * sourceNum 1 and true; adding s_url "y" makes it 2 and false.
     */
    public boolean isSingalSource() {
        int sourceNum = 0;
        // TextUtils.isEmpty treats null and "" alike, so an empty string never counts as a source.
        if (!TextUtils.isEmpty(c_url)) {
            sourceNum++;
        }
        if (!TextUtils.isEmpty(s_url)) {
            sourceNum++;
        }
        if (!TextUtils.isEmpty(h_url)) {
            sourceNum++;
        }
        // 如果不存在或只存在一个源，则返回true
        return sourceNum <= 1;
    }

    public String getC_url() {
        return c_url;
    }

    public void setC_url(String c_url) {
        this.c_url = c_url;
    }

    public String getS_url() {
        return s_url;
    }

    public void setS_url(String s_url) {
        this.s_url = s_url;
    }

    public String getH_url() {
        // When h_url is null or empty, this stores videoUrl into h_url before returning it, so a
        // read changes the object. Afterwards isSingalSource may count one more source, and a
        // later clone carries the copied value. If videoUrl is also null or empty, that value is
        // what comes back.
        if (TextUtils.isEmpty(h_url)) {
            h_url = videoUrl;
        }
        return h_url;
    }

    public void setH_url(String h_url) {
        this.h_url = h_url;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getBrief() {
        return brief;
    }

    public void setBrief(String brief) {
        this.brief = brief;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getScreenshotURL() {
        return screenshotURL;
    }

    public void setScreenshotURL(String screenshotURL) {
        this.screenshotURL = screenshotURL;
    }

    public String getContentId() {
        return contentId;
    }

    public void setContentId(String contentId) {
        this.contentId = contentId;
    }

    public String getColumn_id() {
        return column_id;
    }

    public void setColumn_id(String column_id) {
        this.column_id = column_id;
    }

    /**
     * super.clone makes a shallow copy, so every field, including the String URLs, is shared by
     * reference. Since the class implements Cloneable, Object.clone does not throw here. The catch
     * block would only print the exception and return null.
     */
    @Override
    public Object clone() throws CloneNotSupportedException {
        SportChannelData data = null;
        try {
            data = (SportChannelData) super.clone();
        } catch (CloneNotSupportedException e) {
            System.out.println(e.toString());
        }
        return data;
    }
}
