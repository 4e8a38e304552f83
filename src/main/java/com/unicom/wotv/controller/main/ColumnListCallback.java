package com.unicom.wotv.controller.main;

import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;
import com.unicom.wotv.bean.network.BaseBean;
import com.unicom.wotv.bean.network.LeftMenuItem;
import com.unicom.wotv.utils.LogUtils;
import com.zhy.http.okhttp.callback.Callback;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import okhttp3.Response;

/**
 * columnList reply of the fixed-category tabs (FragmentArts, FragmentTeleplay, FragmentTheatre,
 * FragmentVR2): the columns of the left menu, or null when the status is not "0" or there are
 * none.
 */
abstract class ColumnListCallback extends Callback<List<LeftMenuItem>> {

    static class ColumnListData extends BaseBean {
        @SerializedName("datas")
        LeftMenuItem[] datas;
    }

    @Override
    public List<LeftMenuItem> parseNetworkResponse(Response response) throws Exception {
        String json = response.body().string();
        LogUtils.log("HTTP", json);
        ColumnListData data = new Gson().fromJson(json, ColumnListData.class);
        if (data == null || !"0".equals(data.getStatus()) || data.datas == null || data.datas.length == 0) {
            return null;
        }
        return new ArrayList<LeftMenuItem>(Arrays.asList(data.datas));
    }
}
