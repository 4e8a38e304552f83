/*
 * Models a menu column as the server sends it, plus a local selected flag. It is Serializable with
 * a fixed version id. Field, getter and setter names keep the server's mixed snake_case and
 * camelCase as they stand.
 */
package com.unicom.wotv.bean.network;

import java.io.Serializable;

/**
 * A column of a menu. love marks the columns the user keeps in the menu, all the "all" column;
 * selected is local state.
 */
public class Column implements Serializable {

    /**
     * A fixed id lets Java serialization accept earlier serialized forms as long as the fields
     * stay compatible.
     */
    private static final long serialVersionUID = 1L;

    private String column_id;
    private String column_name;
    private String column_style;
    private String recommendText;
    private String recommendImg;
    /**
     * The four logo strings are separate fields, each null until its own setter runs.
     */
    private String logo1;
    private String logo2;
    private String logo3;
    private String logo4;
    /**
     * All three booleans default to false, so a column arriving without them is neither all, love
     * nor selected.
     */
    private boolean all;
    private boolean love;
    /**
     * Not transient, so Java serialization writes it along with the server fields and it survives
     * a round trip.
     */
    private boolean selected;

    public String getColumn_id() {
        return column_id;
    }

    public void setColumn_id(String column_id) {
        this.column_id = column_id;
    }

    public String getColumn_name() {
        return column_name;
    }

    public void setColumn_name(String column_name) {
        this.column_name = column_name;
    }

    public String getColumn_style() {
        return column_style;
    }

    public void setColumn_style(String column_style) {
        this.column_style = column_style;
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

    public String getLogo1() {
        return logo1;
    }

    public void setLogo1(String logo1) {
        this.logo1 = logo1;
    }

    public String getLogo2() {
        return logo2;
    }

    public void setLogo2(String logo2) {
        this.logo2 = logo2;
    }

    public String getLogo3() {
        return logo3;
    }

    public void setLogo3(String logo3) {
        this.logo3 = logo3;
    }

    public String getLogo4() {
        return logo4;
    }

    public void setLogo4(String logo4) {
        this.logo4 = logo4;
    }

    public boolean isAll() {
        return all;
    }

    public void setAll(boolean all) {
        this.all = all;
    }

    public boolean isLove() {
        return love;
    }

    public void setLove(boolean love) {
        this.love = love;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
