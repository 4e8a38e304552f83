/*
 * Describes one top menu with its id, name, style, logo, the two flags and its list of columns.
 */
package com.unicom.wotv.bean.network;

import java.util.ArrayList;

/**
 * A top menu. menu_style picks the page that shows it; love marks the menus the user keeps, fixed
 * the ones that cannot be removed.
 */
public class Menu {

    private String menu_id;
    private String menu_name;
    private String menu_style;
    private String menuLogo;
    /**
     * Both flags default to false, so a menu built without them counts as neither kept nor fixed.
     */
    private boolean love;
    private boolean fixed;
    /**
     * Declared as ArrayList, and the getter hands back the stored list itself, so edits through it
     * change this menu.
     */
    private ArrayList<Column> columns;

    public String getMenu_id() {
        return menu_id;
    }

    public void setMenu_id(String menu_id) {
        this.menu_id = menu_id;
    }

    public String getMenu_name() {
        return menu_name;
    }

    public void setMenu_name(String menu_name) {
        this.menu_name = menu_name;
    }

    public String getMenu_style() {
        return menu_style;
    }

    public void setMenu_style(String menu_style) {
        this.menu_style = menu_style;
    }

    public String getMenuLogo() {
        return menuLogo;
    }

    public void setMenuLogo(String menuLogo) {
        this.menuLogo = menuLogo;
    }

    /**
     * The boolean getters use the get prefix, not is, so mappers that go by bean names see
     * properties love and fixed.
     */
    public boolean getLove() {
        return love;
    }

    public void setLove(boolean love) {
        this.love = love;
    }

    public boolean getFixed() {
        return fixed;
    }

    public void setFixed(boolean fixed) {
        this.fixed = fixed;
    }

    public ArrayList<Column> getColumns() {
        return columns;
    }

    public void setColumns(ArrayList<Column> columns) {
        this.columns = columns;
    }
}
