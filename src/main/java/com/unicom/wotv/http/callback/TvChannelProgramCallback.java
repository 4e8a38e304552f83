/*
 * Parses a service-list reply and flattens the program entries of the first service's first
 * serviceinfo into a list. The status is read from getRet and must be "0"; otherwise, or when the
 * body maps to null, the result is null.
 */
package com.unicom.wotv.http.callback;

import com.google.gson.Gson;
import com.unicom.wotv.bean.network.ServicelistDatas;
import com.unicom.wotv.bean.network.TVChannelProgramItem;
import com.unicom.wotv.utils.CrashHandler;
import com.unicom.wotv.utils.LogUtils;
import com.zhy.http.okhttp.callback.Callback;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Response;

public abstract class TvChannelProgramCallback extends Callback<List<TVChannelProgramItem>> {

    @Override
    public List<TVChannelProgramItem> parseNetworkResponse(Response response) throws Exception {
        return parseChannelPrograms(response);
    }

    public List<TVChannelProgramItem> parseChannelPrograms(Response response) throws Exception {
        String json = response.body().string();
        List<TVChannelProgramItem> epgs = null;
        LogUtils.log("HTTP", json);
        ServicelistDatas serDatas = new Gson().fromJson(json, ServicelistDatas.class);
        if (serDatas != null && "0".equals(serDatas.getRet())) {
            try {
                // An empty servicelist leaves epgs null. A non-empty one gives at least an empty
                // list, even when the nested levels below are missing. A null servicelist throws
                // inside the try, so the error is recorded and the result is null.
                if (serDatas.getServicelist().length > 0) {
                    epgs = new ArrayList<>();
                    if (serDatas.getServicelist()[0].getServiceinfo() != null) {
                        // Only index 0 is read at each level. For example, two services with three
                        // programs each yield just the three programs of the first. An empty
                        // serviceinfo array throws and ends in the catch.
                        if (serDatas.getServicelist()[0].getServiceinfo()[0] != null) {
                            if (serDatas.getServicelist()[0].getServiceinfo()[0].getEpginfo() != null) {
                                for (int j = 0; j < serDatas.getServicelist()[0].getServiceinfo()[0].getEpginfo().length; j++) {
                                    epgs.add(serDatas.getServicelist()[0].getServiceinfo()[0].getEpginfo()[j]);
                                }
                            }
                        }
                    }
                }
            } catch (Exception e) {
                // Any exception is recorded, and the whole result becomes null, discarding entries
                // already added.
                CrashHandler.getInstance().recordException("TVChannelProgramCallback", e);
                epgs = null;
            }
        }
        return epgs;
    }
}
