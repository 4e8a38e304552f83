/*
 * Reads the response body, logs it under the tag "HTTP" and parses it with Gson into InviteData.
 * No status check is made; the subclass inspects the fields.
 */
package com.unicom.wotv.network.callback;

import com.google.gson.Gson;
import com.unicom.wotv.bean.network.InviteData;
import com.unicom.wotv.utils.WOLog;
import com.zhy.http.okhttp.callback.Callback;

import java.io.IOException;

import okhttp3.Response;

public abstract class InviteDataCallback extends Callback<InviteData> {

	@Override
	public InviteData parseNetworkResponse(Response response)
			throws IOException {
		String mString = response.body().string();
		WOLog.e("HTTP", mString);
		return new Gson().fromJson(mString, InviteData.class);
	}
}
