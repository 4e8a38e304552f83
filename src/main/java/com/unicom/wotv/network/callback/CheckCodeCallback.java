/*
 * Reads the whole response body, logs it under the tag "HTTP" and parses it with Gson into
 * CheckCodeData. Subclasses supply the success and error handlers.
 */
package com.unicom.wotv.network.callback;

import com.google.gson.Gson;
import com.unicom.wotv.bean.network.CheckCodeData;
import com.unicom.wotv.utils.WOLog;
import com.zhy.http.okhttp.callback.Callback;

import java.io.IOException;

import okhttp3.Response;

public abstract class CheckCodeCallback extends Callback<CheckCodeData> {

	@Override
	public CheckCodeData parseNetworkResponse(Response response)
			throws IOException {
		// string() buffers the entire body and can be consumed only once, so the same text is used
		// for both the log and the parse.
		String mString = response.body().string();
		WOLog.e("HTTP", mString);
		return new Gson().fromJson(mString, CheckCodeData.class);
	}
}
