/*
 * Relays XML from the long-connection service to the screen. Both the initial configuration and
 * later pushed messages go out as a broadcast with one action, and the XML travels in an extra
 * keyed by that same action string.
 */
package com.lantavel;

import android.content.Intent;

import com.solsato.sdk.LongConnService;

public class MyLongConnService extends LongConnService {

    public final static String ACTION_UPDATE_MODE = "com.lantavel.demo.MyLongConnService.updateMode";

    // 将服务返回的 xml 通过广播转发给界面
    @Override
    public void onConfigLoaded(String result_xml)
    {
        Intent intent = new Intent(ACTION_UPDATE_MODE);
        intent.putExtra(ACTION_UPDATE_MODE, result_xml);
        sendBroadcast(intent);
    }

    // 将服务推送的 xml 通过广播转发给界面
    @Override
    public void onMessageReceived(String broadcast_xml)
    {
        Intent intent = new Intent(ACTION_UPDATE_MODE);
        intent.putExtra(ACTION_UPDATE_MODE, broadcast_xml);
        sendBroadcast(intent);
    }
}
