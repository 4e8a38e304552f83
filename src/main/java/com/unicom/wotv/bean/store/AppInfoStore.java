/*
 * Caches app-wide settings kept in the wo_app_info preferences file. The constructor loads every
 * key once into a field, using its default. Getters return the cached fields, and setters write
 * the preference first and then the field. Because fields are loaded only at construction, a
 * change made through one instance is not seen by an instance created earlier. The trailing alias
 * methods forward to the main accessors, so each key has one read and write path, except
 * preference_collected and is_upgraded, which go straight to the preferences.
 */
package com.unicom.wotv.bean.store;

import android.content.Context;

import com.unicom.wotv.utils.SharedPreferencesUtils;

/**
 * 存放app的相关信息
 *
 */
public class AppInfoStore {
    /**
     * Preference wrapper for the wo_app_info file; every setter writes through it.
     */
    private SharedPreferencesUtils prefs;
    private String version;
    private int versionCode;
    private boolean autoLink;

    /**
     * 是否接收通知
     */
    private boolean receiveNotice;

    private String countId;
    //安装信息是否已经更新
    private boolean isUpdateInstallInfo;
    //控制通知栏是否开启
    private boolean showNotice;
    private boolean forceUpdate;
    private String noticeTitle;
    private String noticeContent;
    private String noticeImg;
    /**
     * These initial values equal the defaults passed to prefs.get, and the constructor always
     * overwrites them.
     */
    private String movieUpdateKey = "";
    private String collectionDeleteFirst = "1";
    private String playRecordDeleteFirst = "1";
    //是否按照排序显示
    private boolean indexOrder;

    private boolean showRecommendTips;

    private boolean showColumnTips;

    private long lastUploadTime;

    private boolean guangdongFreeFlowTips;


    public AppInfoStore(Context context) {
        prefs = new SharedPreferencesUtils(context, "wo_app_info");
        // Each cast must match the type stored under its key, and each default is given in that
        // type: for example 0 for the Integer version_code and 0L for the Long last_upload_time.
        this.version = (String) prefs.get("version", "");
        this.versionCode = (Integer) prefs.get("version_code", 0);
        this.autoLink = (Boolean) prefs.get("auto_link", true);
        this.receiveNotice = (Boolean) prefs.get("receive_notice", true);
        this.countId = (String) prefs.get("count_id", "");
        this.isUpdateInstallInfo = (Boolean) prefs.get("is_update_install_info", false);
        this.showNotice = (Boolean) prefs.get("is_show_notice", false);
        this.forceUpdate = (Boolean) prefs.get("is_force_update", false);
        this.noticeTitle = (String) prefs.get("notice_title", "");
        this.noticeContent = (String) prefs.get("notice_content", "");
        this.noticeImg = (String) prefs.get("notice_img", "");
        this.indexOrder = (Boolean) prefs.get("index_order", true);
        this.showRecommendTips = (Boolean) prefs.get("show_recommend_tips", false);
        this.showColumnTips = (Boolean) prefs.get("show_column_tips", false);
        this.movieUpdateKey = (String) prefs.get("movie_update_key", "");
        this.collectionDeleteFirst = (String) prefs.get("collection_delete_first", "1");
        this.playRecordDeleteFirst = (String) prefs.get("play_record_delete_first", "1");
        this.lastUploadTime = (Long) prefs.get("last_upload_time", 0L);
        this.guangdongFreeFlowTips = (Boolean) prefs.get("guangdong_free_flow_tips", false);
    }

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        // A null version is stored and cached as an empty string, as in setCountId. The other
        // setters pass their argument on unchanged.
        if (version == null) version = "";
        prefs.put("version", version);
        this.version = version;
    }

    public int getVersionCode() {
        return versionCode;
    }

    public void setVersionCode(int versionCode) {
        prefs.put("version_code", versionCode);
        this.versionCode = versionCode;
    }

    public boolean isAutoLink() {
        return autoLink;
    }

    public void setAutoLink(boolean autoLink) {
        prefs.put("auto_link", autoLink);
        this.autoLink = autoLink;
    }

    public boolean isReceiveNotice() {
        return receiveNotice;
    }

    public void setReceiveNotice(boolean receiveNotice) {
        prefs.put("receive_notice", receiveNotice);
        this.receiveNotice = receiveNotice;
    }

    public String getCountId() {
        // The literal text "null" is turned into "" only in the cached field, not in the
        // preferences, so each new instance repeats this on its first read. For example, a stored
        // "null" returns "" and a stored "a1" returns "a1".
        if ("null".equals(this.countId)) {
            this.countId = "";
        }
        return countId;
    }

    public void setCountId(String countId) {
        // null becomes "" before storing, so a value set here never reads back as null.
        if (countId == null) countId = "";
        prefs.put("count_id", countId);
        this.countId = countId;
    }

    public boolean isUpdateInstallInfo() {
        return isUpdateInstallInfo;
    }

    public void setUpdateInstallInfo(boolean isUpdateInstallInfo) {
        prefs.put("is_update_install_info", isUpdateInstallInfo);
        this.isUpdateInstallInfo = isUpdateInstallInfo;
    }

    public boolean isShowNotice() {
        return showNotice;
    }

    public void setShowNotice(boolean showNotice) {
        prefs.put("is_show_notice", showNotice);
        this.showNotice = showNotice;
    }

    public boolean isForceUpdate() {
        return forceUpdate;
    }

    public void setForceUpdate(boolean forceUpdate) {
        prefs.put("is_force_update", forceUpdate);
        this.forceUpdate = forceUpdate;
    }

    public String getNoticeTitle() {
        return noticeTitle;
    }

    public void setNoticeTitle(String noticeTitle) {
        prefs.put("notice_title", noticeTitle);
        this.noticeTitle = noticeTitle;
    }

    public String getNoticeContent() {
        return noticeContent;
    }

    public void setNoticeContent(String noticeContent) {
        prefs.put("notice_content", noticeContent);
        this.noticeContent = noticeContent;
    }

    public String getNoticeImg() {
        return noticeImg;
    }

    public void setNoticeImg(String noticeImg) {
        prefs.put("notice_img", noticeImg);
        this.noticeImg = noticeImg;
    }

    public String getMovieUpdateKey() {
        return movieUpdateKey;
    }

    public void setMovieUpdateKey(String movieUpdateKey) {
        prefs.put("movie_update_key", movieUpdateKey);
        this.movieUpdateKey = movieUpdateKey;
    }

    public String getPlayRecordDeleteFirst() {
        return playRecordDeleteFirst;
    }

    public void setPlayRecordDeleteFirst(String playRecordDeleteFirst) {
        prefs.put("play_record_delete_first", playRecordDeleteFirst);
        this.playRecordDeleteFirst = playRecordDeleteFirst;
    }

    public String getCollectionDeleteFirst() {
        return collectionDeleteFirst;
    }

    public void setCollectionDeleteFirst(String collectionDeleteFirst) {
        prefs.put("collection_delete_first", collectionDeleteFirst);
        this.collectionDeleteFirst = collectionDeleteFirst;
    }

    public boolean getIndexOrder() {
        return indexOrder;
    }

    public void setIndexOrder(boolean indexOrder) {
        prefs.put("index_order", indexOrder);
        this.indexOrder = indexOrder;
    }

    public boolean isShowRecommendTips() {
        return showRecommendTips;
    }

    public void setShowRecommendTips(boolean showRecommendTips) {
        prefs.put("show_recommend_tips", showRecommendTips);
        this.showRecommendTips = showRecommendTips;
    }

    public boolean isShowColumnTips() {
        return showColumnTips;
    }

    public void setShowColumnTips(boolean showColumnTips) {
        prefs.put("show_column_tips", showColumnTips);
        this.showColumnTips = showColumnTips;
    }

    public long getLastUploadTime() {
        return lastUploadTime;
    }

    public void setLastUploadTime(long lastUploadTime) {
        prefs.put("last_upload_time", lastUploadTime);
        this.lastUploadTime = lastUploadTime;
    }

    public boolean isGuangdongFreeFlowTips() {
        return guangdongFreeFlowTips;
    }

    public void setGuangdongFreeFlowTips(boolean guangdongFreeFlowTips) {
        prefs.put("guangdong_free_flow_tips", guangdongFreeFlowTips);
        this.guangdongFreeFlowTips = guangdongFreeFlowTips;
    }

    /*
     * Further names the callers use. Each one reads or writes the same key as the accessor it
     * calls, so every screen shares one value per setting.
     */
    // count_id: the key the install report returns, sent with every later report
    public String getAppKey() { return getCountId(); }
    /**
     * getCountKey, like getAppKey and getKey, runs through getCountId, so a stored "null" also
     * reads as "" here.
     */
    public String getCountKey() { return getCountId(); }
    public String getKey() { return getCountId(); }
    /**
     * Goes through setCountId, so a null key is saved as an empty string.
     */
    public void setAppKey(String key) { setCountId(key); }
    // version_code / version
    public int getVersionNum() { return getVersionCode(); }
    /**
     * Writes version_code through setVersionCode, updating the preference and the cached field
     * together.
     */
    public void setVersionNum(int versionCode) { setVersionCode(versionCode); }
    public String getVersionName() { return getVersion(); }
    /**
     * A null name becomes "" through setVersion.
     */
    public void setVersionName(String version) { setVersion(version); }
    // auto_link: play automatically (the settings switch)
    public boolean isPlayEnabled() { return isAutoLink(); }
    /**
     * isAutoPlay and isWifiAutoPlay return the same auto_link value; none of these readers checks
     * the network type.
     */
    public boolean isAutoPlay() { return isAutoLink(); }
    public boolean isWifiAutoPlay() { return isAutoLink(); }
    /**
     * setPlayEnabled and setIsAutoLink both write auto_link, so either call changes what all three
     * readers return.
     */
    public void setPlayEnabled(boolean enabled) { setAutoLink(enabled); }
    public void setIsAutoLink(boolean enabled) { setAutoLink(enabled); }
    // receive_notice: receive push messages (the settings switch)
    public boolean isMessageEnabled() { return isReceiveNotice(); }
    /**
     * Reads the same cached receive_notice field as isMessageEnabled.
     */
    public boolean isPushEnabled() { return isReceiveNotice(); }
    /**
     * Both setters store receive_notice, so the two names can never hold different values.
     */
    public void setMessageEnabled(boolean enabled) { setReceiveNotice(enabled); }
    public void setIsReceiveNotice(boolean enabled) { setReceiveNotice(enabled); }
    // is_show_notice
    public boolean isNoticeEnabled() { return isShowNotice(); }
    /**
     * setNoticeEnabled and setIsShowNotice both write is_show_notice through setShowNotice.
     */
    public void setNoticeEnabled(boolean show) { setShowNotice(show); }
    public void setIsShowNotice(boolean show) { setShowNotice(show); }
    // notice_img / notice_content
    public String getNoticeImage() { return getNoticeImg(); }
    public String getNoticeImageUrl() { return getNoticeImg(); }
    /**
     * Both image setters write notice_img, so the last call wins for both image readers.
     */
    public void setNoticeImage(String url) { setNoticeImg(url); }
    public void setNoticeImageUrl(String url) { setNoticeImg(url); }
    public String getNoticeText() { return getNoticeContent(); }
    public void setNoticeText(String text) { setNoticeContent(text); }
    // movie_update_key
    public String getMovieNoticeKey() { return getMovieUpdateKey(); }
    /**
     * Stored under movie_update_key, whose constructor default is an empty string.
     */
    public void setMovieNoticeKey(String key) { setMovieUpdateKey(key); }
    // is_update_install_info: the install report needs no later update with the mobile number
    public boolean isInstallCounted() { return isUpdateInstallInfo(); }
    /**
     * setInstallCounted and setMobileNumberValid write the same is_update_install_info flag. A
     * call to either overwrites what the other set and changes what isInstallCounted returns.
     */
    public void setInstallCounted(boolean counted) { setUpdateInstallInfo(counted); }
    public void setMobileNumberValid(boolean valid) { setUpdateInstallInfo(valid); }
    // collection_delete_first / play_record_delete_first: "1" while the delete hint is to be shown
    public String getShowDeleteGesture() { return getCollectionDeleteFirst(); }
    /**
     * These flags are Strings, not booleans; the constructor defaults both delete flags to "1".
     */
    public void setShowDeleteGesture(String flag) { setCollectionDeleteFirst(flag); }
    public String getDeleteGuideFlag() { return getPlayRecordDeleteFirst(); }
    /**
     * setDeleteGuideFlag writes play_record_delete_first, which is kept apart from the collection
     * flag above.
     */
    public void setDeleteGuideFlag(String flag) { setPlayRecordDeleteFirst(flag); }
    // show_recommend_tips / show_column_tips: the guide overlays have been shown
    public boolean isTabGuideShown() { return isShowRecommendTips(); }
    /**
     * Writes show_recommend_tips. show_column_tips, which isGuideShown reads, can only be set
     * through setShowColumnTips.
     */
    public void setTabGuideShown(boolean shown) { setShowRecommendTips(shown); }
    public boolean isGuideShown() { return isShowColumnTips(); }
    // guangdong_free_flow_tips
    public boolean isFreeFlowTipsShown() { return isGuangdongFreeFlowTips(); }
    /**
     * Writes guangdong_free_flow_tips, whose constructor default is false.
     */
    public void setFreeFlowTipsShown(boolean shown) { setGuangdongFreeFlowTips(shown); }
    // preference_collected: the viewing preferences were asked once
    public boolean isPreferenceCollected() { return (Boolean) prefs.get("preference_collected", false); }
    /**
     * Writes preference_collected directly and has no cached field. isPreferenceCollected reads
     * the preferences on each call, with false as the default, so a value written through any
     * instance is seen at once.
     */
    public void setPreferenceCollected(boolean collected) { prefs.put("preference_collected", collected); }
    // is_upgraded: set when an old install (version code 9 or lower) is upgraded
    public void setUpgraded(boolean upgraded) { prefs.put("is_upgraded", upgraded); }
}
