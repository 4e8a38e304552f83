/*
 * Parses the menu response into a list of LeftMenuItem entries, copied from the datas array in
 * server order. The result is null unless the status is "0" and the array holds at least one
 * entry, so this parser never hands back an empty list.
 */
package com.unicom.wotv.http.callback;

import com.google.gson.Gson;
import com.unicom.wotv.bean.db.LeftMenuItem;
import com.unicom.wotv.bean.network.LeftMenuResponse;
import com.unicom.wotv.utils.LogUtils;
import com.zhy.http.okhttp.callback.Callback;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Response;

public abstract class LeftMenuCallback extends Callback {
    @Override
    public Object parseNetworkResponse(Response response) throws Exception {
        return parseLeftMenu(response);
    }

    public List<LeftMenuItem> parseLeftMenu(Response response) throws Exception {
        List<LeftMenuItem> leftMenuData = null;
        String content = response.body().string();
        LogUtils.log("HTTP", content);
        LeftMenuResponse reponseData = new Gson().fromJson(content, LeftMenuResponse.class);
        if ("0".equals(reponseData.getStatus())) {
            if(reponseData.getDatas()==null){
                leftMenuData = null;
            }else if (reponseData.getDatas().length>0) {
                leftMenuData = new ArrayList<LeftMenuItem>();
                for(int i=0; i<reponseData.getDatas().length;i++){
                    leftMenuData.add(reponseData.getDatas()[i]);
                }
            }else{
                leftMenuData = null;
            }

        } else {
            leftMenuData = null;
        }

        return leftMenuData;
    }
}
