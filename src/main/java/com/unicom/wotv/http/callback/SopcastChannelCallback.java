/*
 * Parses a channel response as SportAuth and converts each listed channel, in list order, into a
 * SopcastServiceListItem. The id, logo, name, screenshot URL, video URL, zhujiang channel id and
 * need status are copied from the response. The level image and program name are set to empty
 * strings, the lookback flag to "0" and the type to "2". The result is null unless the parse gives
 * an object whose status is "0" and whose data list is non-null.
 */
package com.unicom.wotv.http.callback;

import com.google.gson.Gson;
import com.unicom.wotv.bean.network.SopcastServiceListItem;
import com.unicom.wotv.bean.network.SportAuth;
import com.unicom.wotv.utils.LogUtils;
import com.zhy.http.okhttp.callback.Callback;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Response;

public abstract class SopcastChannelCallback extends Callback {
    @Override
    public Object parseNetworkResponse(Response response) throws Exception {
        return parseSopcastChannel(response);
    }

    public List<SopcastServiceListItem> parseSopcastChannel(Response response) throws IOException {
        List<SopcastServiceListItem> Sopcastdatas = null;
        String content = response.body().string();
        LogUtils.log("HTTP", content);
        SportAuth datas = new Gson().fromJson(content, SportAuth.class);
        if ((datas != null) && ("0".equals(datas.getStatus())) && (datas.getData() != null)) {
            // An empty data list still passes the outer test and yields an empty list, not null.
            Sopcastdatas = new ArrayList<SopcastServiceListItem>();
            if (datas.getData() != null) {
                for (int i = 0; i < datas.getData().size(); i++) {
                    SopcastServiceListItem sopcastdata = new SopcastServiceListItem();
                    sopcastdata.setId(datas.getData().get(i).getChannelId());
                    sopcastdata.setImageLink(datas.getData().get(i).getChannelLogo());
                    sopcastdata.setLevelImageLink("");
                    sopcastdata.setLookbackFlag("0");
                    sopcastdata.setName(datas.getData().get(i).getChannelName());
                    sopcastdata.setPosterLink(datas.getData().get(i).getScreenShotUrl());
                    sopcastdata.setType("2");
                    sopcastdata.setProgramName("");
                    sopcastdata.setPlayLink(datas.getData().get(i).getVideoUrl());
                    sopcastdata.setZhujiangChannelId(datas.getData().get(i).getZhujiangChannelId());
                    sopcastdata.setNeedStatus(datas.getData().get(i).getNeedStatus());
                    Sopcastdatas.add(sopcastdata);
                    // Each source channel's toString is also logged, one line per channel, under a
                    // tag separate from the "HTTP" one.
                    LogUtils.log("HuaWei", datas.getData().get(i).toString());
                }
            }

        } else {
            Sopcastdatas = null;
        }

        return Sopcastdatas;
    }
}
