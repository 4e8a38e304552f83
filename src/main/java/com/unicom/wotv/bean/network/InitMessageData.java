/*
 * Top-level init message payload, extending BaseBean. Gson fills each part from its own JSON key:
 * adsInfo becomes the ad page, versionInfo the app version, textOrImageNotice the alert notice,
 * newVideoNotice the episode updates and scrollBar the scroll bar list. None of these fields has
 * an initializer, so any part absent from the JSON stays null and readers must check before use.
 */
package com.unicom.wotv.bean.network;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class InitMessageData extends BaseBean implements Serializable {

    /**
     * Explicit, so the serialized form does not shift on recompiling. Java serialization also
     * needs every non-null nested part to be serializable.
     */
    private static final long serialVersionUID = 1L;

    @SerializedName("adsInfo")
    private InitMessageADPage initMessageADPage;

    @SerializedName("versionInfo")
    private InitMessageAppVersionInfo initMessageAppVersionInfo;

    @SerializedName("textOrImageNotice")
    private InitMessageNoticeInfo initMessageNoticeInfo;
    /**
     * 更新剧集信息
     */
    @SerializedName("newVideoNotice")
    private InitMessageAllUpdateMovie initMessageAllUpdateMovie;

    @SerializedName("scrollBar")
    private List<InitMessageScrollBarItem> initMessageScrollBarItems;

    /**
     * Has no annotation, so under Gson's default naming it is read from a key named event.
     */
    private SpringFestivalEvent event;

    public InitMessageADPage getInitMessageADPage() {
        return initMessageADPage;
    }

    public void setInitMessageADPage(InitMessageADPage initMessageADPage) {
        this.initMessageADPage = initMessageADPage;
    }

    public InitMessageAppVersionInfo getInitMessageAppVersionInfo() {
        return initMessageAppVersionInfo;
    }

    public void setInitMessageAppVersionInfo(
            InitMessageAppVersionInfo initMessageAppVersionInfo) {
        this.initMessageAppVersionInfo = initMessageAppVersionInfo;
    }

    public InitMessageNoticeInfo getInitMessageNoticeInfo() {
        return initMessageNoticeInfo;
    }

    public void setInitMessageNoticeInfo(
            InitMessageNoticeInfo initMessageNoticeInfo) {
        this.initMessageNoticeInfo = initMessageNoticeInfo;
    }

    public InitMessageAllUpdateMovie getInitMessageAllUpdateMovie() {
        return initMessageAllUpdateMovie;
    }

    public void setInitMessageAllUpdateMovie(
            InitMessageAllUpdateMovie initMessageAllUpdateMovie) {
        this.initMessageAllUpdateMovie = initMessageAllUpdateMovie;
    }

    public List<InitMessageScrollBarItem> getInitMessageScrollBarItems() {
        return initMessageScrollBarItems;
    }

    /**
     * Stores the given list itself, so later changes to that list show through the getter.
     */
    public void setInitMessageScrollBarItems(List<InitMessageScrollBarItem> scrollBarItems) {
        this.initMessageScrollBarItems = scrollBarItems;
    }

    public SpringFestivalEvent getEvent() {
        return event;
    }

    public void setEvent(SpringFestivalEvent event) {
        this.event = event;
    }
}
