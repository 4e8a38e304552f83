/*
 * Reads the response body, logs it under the tag "TOKEN" instead of "HTTP", and parses it with
 * Gson into SopcastTVData with no status check.
 */
package com.unicom.wotv.network.callback;

import com.google.gson.Gson;
import com.unicom.wotv.bean.network.SopcastTVData;
import com.unicom.wotv.utils.WOLog;
import com.zhy.http.okhttp.callback.Callback;

import java.io.IOException;

import okhttp3.Response;

public abstract class SopcastTVDataCallback extends Callback<SopcastTVData> {

	@Override
	public SopcastTVData parseNetworkResponse(Response response)
			throws IOException {
		String mString = response.body().string();
		WOLog.e("TOKEN", mString);
		return new Gson().fromJson(mString, SopcastTVData.class);
	}

}
