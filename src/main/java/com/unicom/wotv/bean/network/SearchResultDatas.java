/*
 * Adds a list of search hits to whatever BaseBean holds; the list stays null until set, so callers
 * must check it before iterating.
 */
package com.unicom.wotv.bean.network;

import java.util.List;

public class SearchResultDatas extends BaseBean {

    private List<SearchResultItem> searchResultItems;

    public List<SearchResultItem> getSearchResultItems() {
        return searchResultItems;
    }

    public void setSearchResultItems(List<SearchResultItem> searchResultItems) {
        this.searchResultItems = searchResultItems;
    }
}
