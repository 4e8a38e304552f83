/*
 * Holds one preference entry with an id, a display name and two icon addresses, plus a selection
 * flag that only its own setter changes.
 */
package com.unicom.wotv.bean.network;

/**
 * A preference the user can pick; selected is local state.
 */
public class EnjoyTypeItem {

    private String id;
    private String name;
    private String lightIcon;
    private String darkIcon;
    /**
     * Defaults to false for every new instance, so an item counts as unselected until
     * setSelected(true) is called.
     */
    private boolean selected;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getLightIcon() {
        return lightIcon;
    }

    public void setLightIcon(String lightIcon) {
        this.lightIcon = lightIcon;
    }

    public String getDarkIcon() {
        return darkIcon;
    }

    public void setDarkIcon(String darkIcon) {
        this.darkIcon = darkIcon;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
