/*
 * Tracks one subject's video list along with its paging state. Each setContent call refills the
 * existing content list and advances currentPageIndex. getNextPage turns total into a page count
 * at six per page and returns the page to request next, wrapping back to 1 after the last page.
 */
package com.unicom.wotv.bean.network;

import com.google.gson.annotations.SerializedName;
import com.unicom.wotv.utils.LogUtils;

import java.util.ArrayList;

/**
 * 热点视频
 */
public class HotSpotVideoSubjectItem {
    /**
     * Starts at 1, so before any setContent call getNextPage returns 2.
     */
    private int currentPageIndex = 1;
    @SerializedName("subject_name")
    private String subjectName;
    @SerializedName("subject_id")
    private String subjectId;
    private ArrayList<HotSpotVideo> content;
    private int total;
    private int currentTotal;

    public String getSubjectName() {
        return subjectName;
    }

    public void setSubjectName(String subjectName) {
        this.subjectName = subjectName;
    }

    public String getSubjectId() {
        return subjectId;
    }

    public void setSubjectId(String subjectId) {
        this.subjectId = subjectId;
    }

    public ArrayList<HotSpotVideo> getContent() {
        return content;
    }

    public void setContent(ArrayList<HotSpotVideo> content) {
        currentPageIndex++;
        // Items are copied into the current list instead of replacing it, so a list obtained
        // earlier from getContent shows the new items.
        this.content.clear();
        this.content.addAll(content);
    }

    public int getTotal() {
        return total;
    }

    public void setTotal(int total) {
        this.total = total;
    }

    public int getCurrentTotal() {
        return currentTotal;
    }

    public void setCurrentTotal(int currentTotal) {
        this.currentTotal = currentTotal;
    }

    public int getNextPage() {
        int pageCount = getTotalPageNum(6);
        if (currentPageIndex >= pageCount) {
            // For total 20 there are 4 pages; at index 4 the index resets to 0 and page 1 is
            // returned. The next setContent then moves the index to 1.
            currentPageIndex = 0;
            return 1;
        } else {
            return currentPageIndex + 1;
        }
    }
    
    public int getTotalPageNum(int numPerPage){
		int pageCount=1;
		try{
			// Rounds up: 13 items at 6 per page give 13/6+1 = 3 pages, and 0 items give 0. A
			// numPerPage of 0 throws, and the exception is logged, leaving 1.
			if(Integer.valueOf(total)%numPerPage==0){
				pageCount=Integer.valueOf(total)/numPerPage;
			}else{
				pageCount=Integer.valueOf(total)/numPerPage+1;
			}
		}catch(Exception e){
			LogUtils.log("SportSubjectAllItems", e.toString());
		}
		return pageCount;
	}
}
