package com.unicom.wotv.http;

import android.os.Handler;
import android.os.Looper;

import com.google.gson.Gson;
import com.unicom.wotv.bean.network.BaseBean;
import com.unicom.wotv.utils.LogUtils;
import com.zhy.http.okhttp.callback.Callback;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

import okhttp3.Response;

/**
 * Callback for replies that carry a status: a status other than "0" is reported through the
 * error hooks below instead of onResponse.
 * <p>
 * Subclasses report with onFailure or onResponseError; callers override whichever hook name they
 * know. onResponseError passes on to onFailure, and onFailure passes on to every other hook, so
 * the handler a caller writes is reached whichever name the subclass calls.
 */
public abstract class BaseCallback<T> extends Callback<T> {

    /**
     * Parses the body with Gson into the type argument of the subclass. A BaseBean whose status is
     * not "0" posts onFailure(status, message) to the main thread and yields null. A body that is
     * not JSON of that type throws, which ends in onError. Subclasses with their own reply shape
     * override this.
     */
    @Override
    @SuppressWarnings("unchecked")
    public T parseNetworkResponse(Response response) throws Exception {
        String json = response.body().string();
        LogUtils.log("HTTP", json);
        Type type = getBeanType();
        if (type == null) {
            return (T) json;
        }
        final T data = new Gson().fromJson(json, type);
        if (data instanceof BaseBean && !"0".equals(((BaseBean) data).getStatus())) {
            final BaseBean bean = (BaseBean) data;
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    onFailure(bean.getStatus(), bean.getMessage());
                }
            });
            return null;
        }
        return data;
    }

    /**
     * The type argument given to BaseCallback by the nearest typed subclass, or null when used raw.
     */
    private Type getBeanType() {
        Class<?> clazz = getClass();
        while (clazz != null && clazz.getSuperclass() != BaseCallback.class) {
            clazz = clazz.getSuperclass();
        }
        if (clazz == null || !(clazz.getGenericSuperclass() instanceof ParameterizedType)) {
            return null;
        }
        return ((ParameterizedType) clazz.getGenericSuperclass()).getActualTypeArguments()[0];
    }

    public void onResponseError(String status, String message) {
        onFailure(status, message);
    }

    public void onFailure(String status, String message) {
        onFail(status, message);
        onServerError(status, message);
        onStatusError(status, message);
        onStatusFail(status, message);
        onKeyValue(status, message);
        onResultCode(status, message);
    }

    public void onFail(String status, String message) {
    }

    public void onServerError(String status, String message) {
    }

    public void onStatusError(String status, String message) {
    }

    public void onStatusFail(String status, String message) {
    }

    public void onKeyValue(String status, String message) {
    }

    public void onResultCode(String status, String message) {
    }
}
