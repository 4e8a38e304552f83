/*
 * Reads the response body, logs it under the tag "HTTP" and parses it with Gson into LoginData. No
 * status check is made; the subclass inspects the fields.
 */
package com.unicom.wotv.network.callback;

import com.google.gson.Gson;
import com.unicom.wotv.bean.network.LoginData;
import com.unicom.wotv.utils.WOLog;
import com.zhy.http.okhttp.callback.Callback;

import java.io.IOException;

import okhttp3.Response;

public abstract class LoginDataCallback extends Callback<LoginData> {

	@Override
	public LoginData parseNetworkResponse(Response response)
			throws IOException {
		String mString = response.body().string();
		WOLog.e("HTTP", mString);
		return new Gson().fromJson(mString, LoginData.class);
	}
}
