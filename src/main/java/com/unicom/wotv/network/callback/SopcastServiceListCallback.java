/*
 * Parses a response into SopcastDatas and flattens its service array into a list for the subclass.
 * A null parse result or a ret value other than "0" gives null instead of a list.
 */
package com.unicom.wotv.network.callback;

import com.google.gson.Gson;
import com.unicom.wotv.bean.network.SopcastDatas;
import com.unicom.wotv.bean.network.SopcastServiceListItem;
import com.unicom.wotv.utils.WOLog;
import com.zhy.http.okhttp.callback.Callback;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Response;

public abstract class SopcastServiceListCallback extends
		Callback<List<SopcastServiceListItem>> {
	@Override
	public List<SopcastServiceListItem> parseNetworkResponse(Response response)
			throws IOException {
		String mString = response.body().string();
		WOLog.e("HTTP", mString);
		Gson mGson = new Gson();
		SopcastDatas mResult = mGson.fromJson(mString, SopcastDatas.class);

		// 如果返回数据不正常，则mList为null
		List<SopcastServiceListItem> mList = null;
		// The null check comes before getRet, so a body that Gson parses to null returns null
		// rather than throwing.
		if (mResult != null && "0".equals(mResult.getRet())) {
			mList = new ArrayList<SopcastServiceListItem>();
			// Copies every array element in order. Example: three entries give a list of size 3,
			// and an empty array gives an empty list, which is not null.
			for (int i = 0; i < mResult.getServiceList().length; i++) {
				mList.add(mResult.getServiceList()[i]);
			}
		}
		return mList;
	}
}
