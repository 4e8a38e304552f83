/*
 * Groups recommended channels under one subject id; content is a list of TVRecommendChannel
 * entries, null until set, and the getter returns the same list object.
 */
package com.unicom.wotv.bean.network;

import java.util.List;

public class TVRecommendChannelSubject {

    private String subjectId;
    private List<TVRecommendChannel> content;

    public String getSubjectId() {
        return subjectId;
    }

    public void setSubjectId(String subjectId) {
        this.subjectId = subjectId;
    }

    public List<TVRecommendChannel> getContent() {
        return content;
    }

    public void setContent(List<TVRecommendChannel> content) {
        this.content = content;
    }
}
