/*
 * Parses the body straight into EncryToken with Gson. The body is not logged and no status is
 * checked, so the subclass inspects every field.
 */
package com.unicom.wotv.network.callback;

import com.google.gson.Gson;
import com.unicom.wotv.bean.network.EncryToken;
import com.zhy.http.okhttp.callback.Callback;

import java.io.IOException;

import okhttp3.Response;

public abstract class EncryTokenCallback extends Callback<EncryToken> {

	@Override
	public EncryToken parseNetworkResponse(Response response)
			throws IOException {
		String mString = response.body().string();
		return new Gson().fromJson(mString, EncryToken.class);
	}
}
