/*
 * Parses a channel listing response into a HotPlayChanelDatas and flattens its two arrays into one
 * list. Entries from getSouthDatas come first, followed by those from getZhujiangDatas, each in
 * array order. A status other than "0" gives null. Status "0" gives a list, which is empty when
 * the datas section is null.
 */
package com.unicom.wotv.http.callback;

import com.google.gson.Gson;
import com.unicom.wotv.bean.network.HotPlayChanel;
import com.unicom.wotv.bean.network.HotPlayChanelDatas;
import com.unicom.wotv.utils.LogUtils;
import com.zhy.http.okhttp.callback.Callback;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Response;

public abstract class HotPlayChanelCallback extends Callback {
    @Override
    public Object parseNetworkResponse(Response response) throws Exception {
        return parseHotPlayChanel(response);
    }

    public List<HotPlayChanel> parseHotPlayChanel(Response response) throws Exception {
        List<HotPlayChanel> channelDatas = null;
        String content = response.body().string();
        LogUtils.log("HTTP", content);
        HotPlayChanelDatas datas = new Gson().fromJson(content, HotPlayChanelDatas.class);
        if ("0".equals(datas.getStatus())) {
            channelDatas = new ArrayList<HotPlayChanel>();
            // A null datas section skips both loops and leaves the list empty rather than null.
            // For example, two south entries and three zhujiang entries give five items, with the
            // south ones first.
            if (datas.getDatas() != null && datas.getDatas().getSouthDatas().length > 0) {
                for (int i = 0; i < datas.getDatas().getSouthDatas().length; i++) {
                    channelDatas.add(datas.getDatas().getSouthDatas()[i]);
                }
            }
            if (datas.getDatas() != null && datas.getDatas().getZhujiangDatas().length > 0) {
                for (int i = 0; i < datas.getDatas().getZhujiangDatas().length; i++) {
                    channelDatas.add(datas.getDatas().getZhujiangDatas()[i]);
                }
            }
        } else {
            channelDatas = null;
        }

        return channelDatas;
    }
}
