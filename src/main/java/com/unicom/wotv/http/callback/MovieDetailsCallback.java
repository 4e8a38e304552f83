/*
 * Logs the response text and maps it with Gson onto a MovieDetailsDatas. The object is kept as the
 * result only when its status string equals "0", and any other status becomes a null result.
 */
package com.unicom.wotv.http.callback;

import com.google.gson.Gson;
import com.unicom.wotv.bean.network.MovieDetailsDatas;
import com.unicom.wotv.utils.LogUtils;
import com.zhy.http.okhttp.callback.Callback;

import okhttp3.Response;

public abstract class MovieDetailsCallback extends Callback {
    @Override
    public Object parseNetworkResponse(Response response) throws Exception {
        return parseMovieDetails(response);
    }

    public MovieDetailsDatas parseMovieDetails(Response response) throws Exception {
        MovieDetailsDatas datas = null;
        String content = response.body().string();
        LogUtils.log("HTTP", content);
        datas = new Gson().fromJson(content, MovieDetailsDatas.class);
        if ("0".equals(datas.getStatus())) {

        } else {
            datas = null;
        }

        return datas;
    }
}
