/*
 * Holds one menu entry as a row of the xUtils table menus and as a Gson bean, so the same object
 * can be read from a server response, stored locally and passed between screens through Java
 * serialization. Every field marked with Column is persisted; selected is not, so it is false
 * again whenever an item is loaded from the table. Gson fills selectedUrl and unselectedUrl from
 * the JSON keys typeLogo1 and typeLogo2, while the int fields selectedLogo and unselectedLogo are
 * set only through the constructors or setters.
 */
package com.unicom.wotv.bean.db;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

import org.xutils.db.annotation.Column;
import org.xutils.db.annotation.Table;

@Table(name = "menus")
public class LeftMenuItem implements Serializable {
    /**
     * Primary key column of the menus table; none of the constructors set it, so it stays 0 until
     * assigned by setId or by loading a row.
     */
    @Column(isId = true, name = "id")
    private int id;

    @Column(name = "menuName")
    private String menuName;

    @Column(name = "columnId")
    private String columnId;

    @Column(name = "nav")
    private String nav;

    @Column(name = "selectedLogo")
    private int selectedLogo;

    @Column(name = "unselectedLogo")
    private int unselectedLogo;

    @Column(name = "model")
    private int model;

    /**
     * UI-only state with no Column annotation, so it is never written to or read from the table;
     * it still travels with Java serialization and with Gson because it is not transient.
     */
    private boolean selected = false;

    /**
     * Defaults to 0, and isAdd below defaults to true, for items built by either constructor, or
     * by Gson through the no-argument constructor when the JSON omits the key.
     */
    @Column(name = "position")
    private int position = 0;

    @Column(name = "isAdd")
    private boolean isAdd = true;

    @Column(name = "columnName")
    private String columnName;

    @Column(name = "typeId")
    private String typeId;

    @Column(name = "typeName")
    private String typeName;

    @Column(name = "videoType")
    private String videoType;

    @Column(name = "sequenceId")
    private String sequenceId;

    /**
     * Gson reads this from the JSON key typeLogo1, while the table column keeps the name
     * selectedUrl; both names are given explicitly, so renaming the field changes neither mapping.
     */
    @SerializedName(value = "typeLogo1")
    @Column(name = "selectedUrl")
    private String selectedUrl;

    /**
     * Same split as selectedUrl: JSON key typeLogo2, column unselectedUrl.
     */
    @SerializedName(value = "typeLogo2")
    @Column(name = "unselectedUrl")
    private String unselectedUrl;

    @Column(name = "isAll")
    private boolean isAll;

    @Column(name = "recommendText")
    private String recommendText;

    @Column(name = "recommendImg")
    private String recommendImg;

    public LeftMenuItem() {
    }

    /**
     * Builds an entry from two logo ints, a label and a column id; menuName is also copied into
     * typeName, so getTypeName returns the label even though no type was supplied.
     */
    public LeftMenuItem(int selectedLogo, int unselectedLogo, String menuName, String columnId) {
        this.selectedLogo = selectedLogo;
        this.unselectedLogo = unselectedLogo;
        this.menuName = menuName;
        this.typeName = menuName;
        this.columnId = columnId;
    }

    /**
     * Unlike the four-argument constructor, this one sets nav but leaves typeName null, so code
     * reading getTypeName must not assume it mirrors menuName.
     */
    public LeftMenuItem(int selectedLogo, int unselectedLogo, String menuName, String columnId, String nav) {
        this.selectedLogo = selectedLogo;
        this.unselectedLogo = unselectedLogo;
        this.menuName = menuName;
        this.columnId = columnId;
        this.nav = nav;
    }

    public boolean isAll() {
        return isAll;
    }

    public void setAll(boolean all) {
        isAll = all;
    }

    public boolean isAdd() {
        return isAdd;
    }

    public void setAdd(boolean add) {
        isAdd = add;
    }

    public String getRecommendText() {
        return recommendText;
    }

    public void setRecommendText(String recommendText) {
        this.recommendText = recommendText;
    }

    public String getRecommendImg() {
        return recommendImg;
    }

    public void setRecommendImg(String recommendImg) {
        this.recommendImg = recommendImg;
    }

    public String getColumnName() {
        return columnName;
    }

    public void setColumnName(String columnName) {
        this.columnName = columnName;
    }

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public int getModel() {
        return model;
    }

    public void setModel(int model) {
        this.model = model;
    }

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

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    /**
     * Lists every field except isAll, recommendText and recommendImg, so those three do not appear
     * in log output.
     */
    @Override
    public String toString() {
        return "LeftMenuItem{" +
                "id=" + id +
                ", menuName='" + menuName + '\'' +
                ", columnId='" + columnId + '\'' +
                ", nav='" + nav + '\'' +
                ", selectedLogo=" + selectedLogo +
                ", unselectedLogo=" + unselectedLogo +
                ", model=" + model +
                ", selected=" + selected +
                ", position=" + position +
                ", isAdd=" + isAdd +
                ", columnName='" + columnName + '\'' +
                ", typeId='" + typeId + '\'' +
                ", typeName='" + typeName + '\'' +
                ", videoType='" + videoType + '\'' +
                ", sequenceId='" + sequenceId + '\'' +
                ", selectedUrl='" + selectedUrl + '\'' +
                ", unselectedUrl='" + unselectedUrl + '\'' +
                '}';
    }
}
