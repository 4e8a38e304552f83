/*
 * Receives computed VMosParams, returning params, or an error message.
 */
package com.huawei.mlab.vmos.interfaces;

import com.huawei.mlab.vmos.param.VMosParams;

public interface CalculateVMosParamsCallback {
    VMosParams onParams(VMosParams params);

    void onError(String error);
}
