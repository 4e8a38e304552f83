/*
 * Keeps one socket to the gateway for pushed status: connect logs in and returns the reply, then
 * the caller calls handleIncoming repeatedly, each call reading one packet and passing its body to
 * the service, until it returns false. close ends the connection and makes later handleIncoming
 * calls return false.
 */
package com.solsato.service;

import android.util.Log;

import com.solsato.protocol.IoUtil;
import com.solsato.protocol.RequestPacket;
import com.solsato.protocol.ResponsePacket;
import com.solsato.sdk.LongConnService;
import com.solsato.sdk.ServerConfig;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.util.HashMap;
import java.util.Map;

/**
 * 与网关的长连接：登录后一直读取网关推送的设备状态，交给 LongConnService.onMessageReceived。
 */
public class ReceiveDeviceStatusService {

    private static final String TAG = "ReceiveDeviceStatus";

    private final LongConnService service;
    private final String username;
    private final String password;
    private final String pid;
    /**
     * Null before connect and after close; handleIncoming treats null as a lost connection.
     */
    private Socket socket;

    public ReceiveDeviceStatusService(LongConnService service, String username, String password, String pid) {
        this.service = service;
        this.username = username;
        this.password = password;
        this.pid = pid;
    }

    /**
     * 建立长连接并发送登录包，返回登录应答（正文为返回码），失败时返回 null
     */
    public ResponsePacket connect(String ip, int port) throws Exception {
        BaseSocketService params = new BaseSocketService();
        // The login timestamp doubles as the packet session number.
        Long sssn = params.prepareParams(username, password);
        Map<String, String> map = new HashMap<String, String>();
        map.put("gw", pid);
        params.putAllParams(map);
        RequestPacket login = new RequestPacket(params.toXml(pid), ServerConfig.TYPE_B, ServerConfig.TYPE_F, sssn);
        socket = new Socket();
        try {
            // No read timeout is set, so reads on this socket wait until data arrives or the
            // connection ends.
            socket.connect(new InetSocketAddress(ip, port), BaseSocketService.CONNECT_TIMEOUT);
            login.writeTo(socket.getOutputStream());
            return ResponsePacket.readFrom(socket.getInputStream());
        } catch (IOException e) {
            Log.e(TAG, "connect " + ip + ":" + port + " failed: " + e);
            close();
            return null;
        }
    }

    /**
     * 读取一个推送包并交给服务；连接断开时返回 false
     */
    public boolean handleIncoming() {
        // Reads the field once, so a close() that nulls it meanwhile cannot switch sockets
        // mid-call.
        Socket s = socket;
        if (s == null) {
            return false;
        }
        try {
            ResponsePacket packet = ResponsePacket.readFrom(s.getInputStream());
            service.onMessageReceived(packet.getBody());
            return true;
        } catch (IOException e) {
            Log.e(TAG, "connection lost: " + e);
            // The error is reported before closing, and a bad length or an end of stream counts as
            // a lost connection too.
            service.onErrorReceived(e.toString());
            close();
            return false;
        }
    }

    public void close() {
        IoUtil.closeQuietly(socket);
        socket = null;
    }
}
