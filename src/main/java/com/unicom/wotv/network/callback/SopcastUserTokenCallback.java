/*
 * Parses the body straight into SopcastUserToken with Gson. The body is not logged and no status
 * is checked.
 */
package com.unicom.wotv.network.callback;

import com.google.gson.Gson;
import com.unicom.wotv.bean.network.SopcastUserToken;
import com.zhy.http.okhttp.callback.Callback;

import java.io.IOException;

import okhttp3.Response;

public abstract class SopcastUserTokenCallback extends Callback<SopcastUserToken> {

	@Override
	public SopcastUserToken parseNetworkResponse(Response response)
			throws IOException {
		String mString = response.body().string();
		return new Gson().fromJson(mString, SopcastUserToken.class);
	}

}
