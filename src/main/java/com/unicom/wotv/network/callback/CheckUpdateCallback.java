/*
 * Parses an update-check response into AppVersionInfoDatas and logs the raw body. The result is
 * passed on only when its status field equals "0".
 */
package com.unicom.wotv.network.callback;

import com.google.gson.Gson;
import com.unicom.wotv.bean.network.AppVersionInfoDatas;
import com.unicom.wotv.utils.WOLog;
import com.zhy.http.okhttp.callback.Callback;

import java.io.IOException;

import okhttp3.Response;

// 检查软件更新
public abstract class CheckUpdateCallback extends Callback<AppVersionInfoDatas> {

	@Override
	public AppVersionInfoDatas parseNetworkResponse(Response response)
			throws IOException {
		String mString = response.body().string();
		WOLog.e("HTTP", mString);
		Gson mGson = new Gson();
		AppVersionInfoDatas mResult = mGson.fromJson(mString,
				AppVersionInfoDatas.class);
		// 如果返回状态不为"0"，则mResult为null
		if ("0".equals(mResult.getStatus())) {
		} else {
			mResult = null;
		}
		// Example: a status of "1" yields null. Because equals is called on the literal, a missing
		// status also yields null instead of throwing.
		return mResult;
	}
}
