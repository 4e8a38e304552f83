/*
 * Builds an authenticated command and sends it over a one-shot socket: prepareParams fills the
 * credentials, putAllParams adds request fields, toXml renders them as attributes of one C
 * element, and connectWith sends the packet and returns the single reply. The parameter map
 * belongs to the instance, so later puts overwrite earlier keys. printXml only formats XML for the
 * log.
 */
package com.solsato.service;

import android.util.Log;

import com.solsato.protocol.DigestUtil;
import com.solsato.protocol.IoUtil;
import com.solsato.protocol.RequestPacket;
import com.solsato.protocol.ResponsePacket;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

import java.io.IOException;
import java.io.StringReader;
import java.io.StringWriter;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.util.LinkedHashMap;
import java.util.Map;

import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;
import javax.xml.transform.OutputKeys;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerException;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;
import javax.xml.transform.stream.StreamSource;

/**
 * 与网关的短连接：组装带鉴权信息的 XML 命令，发送一个数据包并读取一个应答。
 */
public class BaseSocketService {

    private static final String TAG = "BaseSocketService";
    /**
     * Milliseconds; the first bounds the connect, the second each read of the reply.
     */
    static final int CONNECT_TIMEOUT = 10 * 1000;
    static final int READ_TIMEOUT = 15 * 1000;

    private final Map<String, String> params = new LinkedHashMap<String, String>();

    /**
     * 写入用户名、时间戳和 时间戳+密码 的摘要
     *
     * @return 时间戳，同时作为数据包的会话号
     */
    public Long prepareParams(String username, String password) {
        // The same timestamp goes into sy, into the digest input and into the returned session, so
        // they all agree; with sy 1000 and password p the digest is taken of "1000p".
        long sy = System.currentTimeMillis();
        params.put("u", username);
        params.put("sy", String.valueOf(sy));
        params.put("pwd", DigestUtil.digest(sy + password));
        return sy;
    }

    public void putAllParams(Map<String, String> map) {
        // Keys already present, including u, sy and pwd, are replaced by the new values.
        params.putAll(map);
    }

    /**
     * 生成 &lt;C .../&gt;，参数作为属性
     */
    public String toXml(String pid) throws ParserConfigurationException, TransformerException {
        Document doc = DocumentBuilderFactory.newInstance().newDocumentBuilder().newDocument();
        Element root = doc.createElement("C");
        for (Map.Entry<String, String> entry : params.entrySet()) {
            // Null values become empty attributes instead of reaching the DOM call.
            root.setAttribute(entry.getKey(), entry.getValue() == null ? "" : entry.getValue());
        }
        // Set after the map entries, so it overrides any pid key among the parameters.
        root.setAttribute("pid", pid == null ? "" : pid);
        doc.appendChild(root);
        Transformer transformer = TransformerFactory.newInstance().newTransformer();
        transformer.setOutputProperty(OutputKeys.OMIT_XML_DECLARATION, "yes");
        StringWriter writer = new StringWriter();
        transformer.transform(new DOMSource(doc), new StreamResult(writer));
        return writer.toString();
    }

    /**
     * 发送一个请求并等待一个应答，网络出错时返回 null
     */
    public ResponsePacket connectWith(RequestPacket request, String ip, int port) {
        Socket socket = new Socket();
        try {
            socket.connect(new InetSocketAddress(ip, port), CONNECT_TIMEOUT);
            // Set after connecting, so a reply slower than 15 s ends the read with a timeout,
            // which is caught below as an IOException.
            socket.setSoTimeout(READ_TIMEOUT);
            request.writeTo(socket.getOutputStream());
            return ResponsePacket.readFrom(socket.getInputStream());
        } catch (IOException e) {
            Log.e(TAG, "connectWith " + ip + ":" + port + " failed: " + e);
            return null;
        } finally {
            // Runs after the reply has been read fully into memory, so the returned packet does
            // not depend on the socket.
            IoUtil.closeQuietly(socket);
        }
    }

    /**
     * 登录后取得的配置数据，写入日志
     */
    public static void onMessageReceived(String message) {
        printXml(message);
    }

    /**
     * 缩进后写入日志；不是 XML 时原样写入
     */
    public static void printXml(String xml) {
        if (xml == null) {
            return;
        }
        try {
            Transformer transformer = TransformerFactory.newInstance().newTransformer();
            transformer.setOutputProperty(OutputKeys.INDENT, "yes");
            transformer.setOutputProperty(OutputKeys.OMIT_XML_DECLARATION, "yes");
            StringWriter writer = new StringWriter();
            transformer.transform(new StreamSource(new StringReader(xml)), new StreamResult(writer));
            Log.e(TAG, writer.toString());
        } catch (TransformerException e) {
            // Input the transformer cannot parse is logged unchanged.
            Log.e(TAG, xml);
        }
    }
}
