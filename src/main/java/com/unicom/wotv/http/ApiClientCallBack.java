package com.unicom.wotv.http;

import com.google.gson.Gson;
import com.unicom.wotv.bean.network.BaseBean;
import com.unicom.wotv.utils.LogUtils;
import com.zhy.http.okhttp.callback.Callback;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

import okhttp3.Call;
import okhttp3.Response;

/**
 * Callback for ApiClient that hands every outcome to one method. The reply is parsed with Gson
 * into the type argument (new ApiClientCallBack&lt;Bean&gt;() {...}); isSuccess is false for a
 * failed request and for a BaseBean reply whose status is not "0".
 */
public abstract class ApiClientCallBack<T> extends Callback<T> {

    public abstract void handleData(boolean isSuccess, String message, T data);

    @Override
    public T parseNetworkResponse(Response response) throws Exception {
        String json = response.body().string();
        LogUtils.log("HTTP", json);
        return new Gson().fromJson(json, getDataType());
    }

    @Override
    public void onResponse(T data) {
        if (data instanceof BaseBean) {
            BaseBean bean = (BaseBean) data;
            handleData("0".equals(bean.getStatus()), bean.getMessage(), data);
        } else {
            handleData(data != null, null, data);
        }
    }

    @Override
    public void onError(Call call, Exception e) {
        handleData(false, e.getMessage(), null);
    }

    /**
     * The type argument given by the subclass that extends ApiClientCallBack directly.
     */
    private Type getDataType() {
        Class<?> clazz = getClass();
        while (clazz.getSuperclass() != ApiClientCallBack.class) {
            clazz = clazz.getSuperclass();
        }
        Type superType = clazz.getGenericSuperclass();
        if (superType instanceof ParameterizedType) {
            return ((ParameterizedType) superType).getActualTypeArguments()[0];
        }
        return Object.class;
    }
}
