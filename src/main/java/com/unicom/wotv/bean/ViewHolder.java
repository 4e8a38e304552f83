/*
 * Caches the views and small per-row values of one list item, so an adapter can reuse them:
 * content and footer views, title, icon, index and two tags.
 */
package com.unicom.wotv.bean;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

public class ViewHolder {
    private View contentView;
    private View footerView;
    private TextView title;
    private ImageView icon;
    private int index;
    private String state;
    private int label;

    public ImageView getIcon() {
        return icon;
    }

    public void setIcon(ImageView icon) {
        this.icon = icon;
    }

    public TextView getTitle() {
        return title;
    }

    public void setTitle(TextView title) {
        this.title = title;
    }

    public View getContentView() {
        return contentView;
    }

    public void setContentView(View contentView) {
        this.contentView = contentView;
    }

    public View getFooterView() {
        return footerView;
    }

    public void setFooterView(View footerView) {
        this.footerView = footerView;
    }


    public int getIndex() {
        return index;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    /**
     * getLabel and setLabel keep the String in the field named state, and getState and setState
     * keep the int in the field named label. Each pair reads back what it wrote.
     */
    public String getLabel() {
        return state;
    }

    public void setLabel(String label) {
        this.state = label;
    }

    public int getState() {
        return label;
    }

    public void setState(int state) {
        this.label = state;
    }
}
