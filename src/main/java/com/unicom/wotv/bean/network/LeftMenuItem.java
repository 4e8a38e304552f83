/*
 * Describes one left-menu entry, which can be filled in two ways. Constructors take local drawable
 * ids, a display name, a column id and optionally a nav value. Gson can instead fill the server
 * fields typeId, typeName, videoType, sequenceId and the two logo URLs. Each caller reads the
 * getters that match the way its entries were filled.
 */
package com.unicom.wotv.bean.network;

import com.google.gson.annotations.SerializedName;

/// 左侧菜单选项类, 一级栏目的数据
public class LeftMenuItem {

    public int getSelectedLogo() {
        return selectedLogo;
    }

    public void setSelectedLogo(int selectedLogo) {
        this.selectedLogo = selectedLogo;
    }

    public int getUnselectedLogo() {
        return unselectedLogo;
    }

    public void setUnselectedLogo(int unselectedLogo) {
        this.unselectedLogo = unselectedLogo;
    }

    /**
     * Drawable resource ids for the logo in the highlighted state and in the normal state.
     */
    private int selectedLogo;
    private int unselectedLogo;

    private String menuName;
    private String columnId;
    private String nav;

    public LeftMenuItem() {}

    /**
     * Leaves nav null; use the five-argument form when a nav value is needed.
     */
    public LeftMenuItem(int selectedLogo, int unselectedLogo, String menuName, String columnId) {
        this.selectedLogo = selectedLogo;
        this.unselectedLogo = unselectedLogo;
        this.menuName = menuName;
        this.columnId = columnId;
    }

    public LeftMenuItem(int selectedLogo, int unselectedLogo, String menuName, String columnId, String nav) {
        this.selectedLogo = selectedLogo;
        this.unselectedLogo = unselectedLogo;
        this.menuName = menuName;
        this.columnId = columnId;
        this.nav = nav;
    }

    public String getMenuName() {
        return menuName;
    }

    public void setMenuName(String menuName) {
        this.menuName = menuName;
    }

    public String getColumnId() {
        return columnId;
    }

    public void setColumnId(String columnId) {
        this.columnId = columnId;
    }

    public String getNav() {
        return nav;
    }

    public void setNav(String nav) {
        this.nav = nav;
    }

    // 栏目标识
    private String typeId;
    // 栏目名
    private String typeName;
    private String videoType;
    // 序列id
    private String sequenceId;

    /**
     * Gson reads the JSON key typeLogo1 into this field; it holds the logo URL shown while the
     * entry is highlighted.
     */
    @SerializedName(value = "typeLogo1")
    private String selectedUrl;

    /**
     * Mapped from typeLogo2; it holds the logo URL for the normal, unhighlighted state.
     */
    @SerializedName(value = "typeLogo2")
    private String unselectedUrl;

    public String getTypeId() {
        return typeId;
    }

    public void setTypeId(String typeId) {
        this.typeId = typeId;
    }

    public String getTypeName() {
        return typeName;
    }

    public void setTypeName(String typeName) {
        this.typeName = typeName;
    }

    public String getVideoType() {
        return videoType;
    }

    public void setVideoType(String videoType) {
        this.videoType = videoType;
    }

    public String getSequenceId() {
        return sequenceId;
    }

    public void setSequenceId(String sequenceId) {
        this.sequenceId = sequenceId;
    }

    public String getSelectedUrl() {
        return selectedUrl;
    }

    public void setSelectedUrl(String selectedUrl) {
        this.selectedUrl = selectedUrl;
    }

    public String getUnselectedUrl() {
        return unselectedUrl;
    }

    public void setUnselectedUrl(String unselectedUrl) {
        this.unselectedUrl = unselectedUrl;
    }

}
