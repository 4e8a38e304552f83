package com.unicom.wotv.bean.network;

/**
 * A recommended or watched series of TeleplayDetailsDatas, or an episode shown as such an entry.
 * The content fields come from BaseVideoDetailsRecommendItem.
 */
public class TeleplayRecommendItem extends BaseVideoDetailsRecommendItem {

    private String screenShotUrl;
    /**
     * Corner label of an episode entry; not sent by the server.
     */
    private String titleRight;

    public TeleplayRecommendItem() {
    }

    public TeleplayRecommendItem(String imgUrl, String contentName, String titleRight, String contentId) {
        this.imgUrl = imgUrl;
        this.contentName = contentName;
        this.titleRight = titleRight;
        this.contentId = contentId;
    }

    public String getScreenShotUrl() {
        return screenShotUrl;
    }

    public void setScreenShotUrl(String screenShotUrl) {
        this.screenShotUrl = screenShotUrl;
    }

    public String getTitleRight() {
        return titleRight;
    }
}
