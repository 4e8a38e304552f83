package com.huawei.mlab.vmos.interfaces;

import java.util.ArrayList;

/**
 * vMOS 测量的监听器
 */
public interface vMosListener {

   /**
    * 出现异常时回调
    */
   void onError(String error);

   /**
     * 初始化的buffer时间
     * @param initBufferTime 初始化的buffer时间
     */
    void onInitBufferTime(long initBufferTime);

    /**
     * 获取Ping包的RTT结果
     * @param fps Ping包的RTT结果列表
     */
    void onPingRttResult(ArrayList<Float> fps);
}
