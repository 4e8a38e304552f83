/*
 * Parses a response into HotPartVideoDatas and logs the raw body. The result is passed on only
 * when its status equals "0".
 */
package com.unicom.wotv.network.callback;

import com.google.gson.Gson;
import com.unicom.wotv.bean.network.HotPartVideoDatas;
import com.unicom.wotv.utils.WOLog;
import com.zhy.http.okhttp.callback.Callback;

import java.io.IOException;

import okhttp3.Response;

public abstract class HotPartVideoDatasCallback extends Callback<HotPartVideoDatas> {

	@Override
	public HotPartVideoDatas parseNetworkResponse(Response response)
			throws IOException {
		String mString = response.body().string();
		WOLog.e("HTTP", mString);
		Gson mGson = new Gson();
		HotPartVideoDatas mResult = mGson.fromJson(mString,
				HotPartVideoDatas.class);

		// 如果返回状态不为"0"，则mResult为null
		if ("0".equals(mResult.getStatus())) {
		} else {
			mResult = null;
		}
		// The empty branch keeps the parsed object. Example: status "2" or a missing status both
		// return null, because equals is called on the literal.
		return mResult;
	}
}
