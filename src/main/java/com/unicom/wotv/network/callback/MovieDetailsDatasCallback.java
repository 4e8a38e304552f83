/*
 * Parses a response into MovieDetailsDatas and logs the raw body. The result is passed on only
 * when its status equals "0".
 */
package com.unicom.wotv.network.callback;

import com.google.gson.Gson;
import com.unicom.wotv.bean.network.MovieDetailsDatas;
import com.unicom.wotv.utils.WOLog;
import com.zhy.http.okhttp.callback.Callback;

import okhttp3.Response;

public abstract class MovieDetailsDatasCallback extends Callback<MovieDetailsDatas> {

	@Override
	public MovieDetailsDatas parseNetworkResponse(Response response)
			throws Exception {
		String mString = response.body().string();
		WOLog.e("HTTP", mString);
		Gson mGson = new Gson();
		MovieDetailsDatas mResult = mGson.fromJson(mString,
				MovieDetailsDatas.class);

		// 如果返回状态不为"0"，则mResult为null
		if ("0".equals(mResult.getStatus())) {
		} else {
			mResult = null;
		}
		// The empty branch keeps the parsed object. A missing status returns null, because equals
		// is called on the literal.
		return mResult;
	}
}
