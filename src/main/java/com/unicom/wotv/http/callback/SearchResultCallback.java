package com.unicom.wotv.http.callback;

import com.google.gson.Gson;
import com.unicom.wotv.bean.network.SearchResultDatas;
import com.unicom.wotv.utils.LogUtils;
import com.zhy.http.okhttp.callback.Callback;

import okhttp3.Response;

/**
 * Yields the search hits as SearchResultDatas (searchVideoByKeyword).
 * The status is not checked here: callers cast the result and check it themselves. An empty body
 * gives null; a body that is not JSON of this shape ends in onError.
 */
public abstract class SearchResultCallback extends Callback {
    @Override
    public Object parseNetworkResponse(Response response) throws Exception {
        return parseSearchResult(response);
    }

    public SearchResultDatas parseSearchResult(Response response) throws Exception {
        String json = response.body().string();
        LogUtils.log("HTTP", json);
        return new Gson().fromJson(json, SearchResultDatas.class);
    }
}
