/*
 * Parses channel info into SopcastTVServiceChannelInfoData and returns only the serviceinfo items
 * of the first servicelist entry. A bad ret value, an empty servicelist or a null first entry
 * gives null.
 */
package com.unicom.wotv.network.callback;

import com.google.gson.Gson;
import com.unicom.wotv.bean.network.SopcastServiceListItem;
import com.unicom.wotv.bean.network.SopcastTVServiceChannelInfoData;
import com.unicom.wotv.utils.WOLog;
import com.zhy.http.okhttp.callback.Callback;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Response;

public abstract class SopcastTVServiceChannelInfoDataCallback extends
		Callback<List<SopcastServiceListItem>> {

	@Override
	public List<SopcastServiceListItem> parseNetworkResponse(Response response)
			throws IOException {
		String mString = response.body().string();
		WOLog.e("HTTP", mString);
		Gson mGson = new Gson();
		SopcastTVServiceChannelInfoData mResult = mGson.fromJson(mString,
				SopcastTVServiceChannelInfoData.class);

		// 如果返回数据不正常，则mList为null
		List<SopcastServiceListItem> mList = null;
		// The null check comes before getRet, so a body that Gson parses to null returns null.
		if (mResult != null && "0".equals(mResult.getRet())) {
			if (mResult.getServicelist().length > 0) {
				if (mResult.getServicelist()[0] != null) {
					mList = new ArrayList<SopcastServiceListItem>();
					// Only index 0 of servicelist is read. Example: two entries holding 4 and 6
					// items yield a list of the first entry's 4 items.
					for (int i = 0; i < mResult.getServicelist()[0]
							.getServiceinfo().length; i++) {
						mList.add(mResult.getServicelist()[0].getServiceinfo()[i]);
					}
				}
			}
		}
		return mList;
	}

}
