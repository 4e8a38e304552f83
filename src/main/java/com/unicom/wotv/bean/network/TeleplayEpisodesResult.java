package com.unicom.wotv.bean.network;

import java.util.List;

/**
 * Episodes of a series (ApiClient reply); playtypeId is the series' play type.
 */
public class TeleplayEpisodesResult {

    private String playtypeId;
    private List<TeleplayEpisodesItem> seriesList;

    public String getPlaytypeId() {
        return playtypeId;
    }

    public void setPlaytypeId(String playtypeId) {
        this.playtypeId = playtypeId;
    }

    public List<TeleplayEpisodesItem> getSeriesList() {
        return seriesList;
    }

    public void setSeriesList(List<TeleplayEpisodesItem> seriesList) {
        this.seriesList = seriesList;
    }
}
