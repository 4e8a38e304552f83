/*
 * Parses a program-guide response into ServicelistDatas and returns the epginfo items of the first
 * serviceinfo of the first servicelist entry. A bad ret value or an empty servicelist returns
 * null. Failures inside the extraction are saved through CrashHandler and also return null.
 */
package com.unicom.wotv.network.callback;

import com.google.gson.Gson;
import com.unicom.wotv.bean.network.ServicelistDatas;
import com.unicom.wotv.bean.network.TVChannelProgramItem;
import com.unicom.wotv.utils.CrashHandler;
import com.unicom.wotv.utils.WOLog;
import com.zhy.http.okhttp.callback.Callback;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Response;

public abstract class TVChannelProgramCallback extends
		Callback<List<TVChannelProgramItem>> {

	@Override
	public List<TVChannelProgramItem> parseNetworkResponse(Response response)
			throws Exception {
		String mString = response.body().string();
		WOLog.e("HTTP", mString);
		Gson mGson = new Gson();
		// Parsing happens outside the try, so malformed JSON escapes as an exception instead of
		// being saved through CrashHandler.
		ServicelistDatas mResult = mGson.fromJson(mString,
				ServicelistDatas.class);

		try {
			// 如果返回数据不正常，则返回null
			if (mResult != null && "0".equals(mResult.getRet())) {
				if (mResult.getServicelist().length > 0) {
					List<TVChannelProgramItem> mList = new ArrayList<TVChannelProgramItem>();
					// If any link in the serviceinfo-to-epginfo chain is null, the loop is skipped
					// and an empty list is returned, so the caller sees an empty list rather than
					// null.
					if (mResult.getServicelist()[0].getServiceinfo() != null
							&& mResult.getServicelist()[0].getServiceinfo()[0] != null
							&& mResult.getServicelist()[0].getServiceinfo()[0]
									.getEpginfo() != null) {
						// Copies the whole epginfo array in order. Example: an epginfo array of 5
						// entries returns a list of 5.
						for (int i = 0; i < mResult.getServicelist()[0]
								.getServiceinfo()[0].getEpginfo().length; i++) {
							mList.add(mResult.getServicelist()[0]
									.getServiceinfo()[0].getEpginfo()[i]);
						}
					}
					return mList;
				}
			}
		} catch (Exception e) {
			// Catches, among others, the out-of-range error raised when serviceinfo is an empty
			// array and index 0 is read. The log is saved and null is returned.
			CrashHandler.getInstance().saveCatchLog(
					"TVChannelProgramCallback", e);
			return null;
		}
		// Reached when ret is not "0", when parsing gave null, or when servicelist is empty.
		return null;
	}

}
