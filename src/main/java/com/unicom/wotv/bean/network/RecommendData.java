package com.unicom.wotv.bean.network;

import java.util.ArrayList;

/**
 * Holds one recommendation group: an int order, description, name and id strings, and a list of
 * TVVideo items.
 */
public class RecommendData {
    /**
     * Primitive, so an unset order reads 0.
     */
    private int order;
    private String recommend_desc;
    private String recommend_name;
    private String recommend_id;
    /**
     * Starts empty, so getRecommend_content returns a list before any setter runs. The setter then
     * stores the caller's list itself.
     */
    private ArrayList<TVVideo> recommend_content = new ArrayList<TVVideo>();

    public String getRecommend_desc() {
        return recommend_desc;
    }

    public void setRecommend_desc(String recommend_desc) {
        this.recommend_desc = recommend_desc;
    }

    public String getRecommend_name() {
        return recommend_name;
    }

    public void setRecommend_name(String recommend_name) {
        this.recommend_name = recommend_name;
    }

    public String getRecommend_id() {
        return recommend_id;
    }

    public void setRecommend_id(String recommend_id) {
        this.recommend_id = recommend_id;
    }

    public int getOrder() {
        return order;
    }

    public void setOrder(int order) {
        this.order = order;
    }

    public ArrayList<TVVideo> getRecommend_content() {
        return recommend_content;
    }

    public void setRecommend_content(ArrayList<TVVideo> recommend_content) {
        this.recommend_content = recommend_content;
    }

}
