// Stand-in for the smart-home gateway and its platform that com.solsato.sdk talks to (the demo screen
// com.lantavel.TestSolsaToActivity). The platform part answers on the server replacement (StubServer,
// the "wotv.server" setting, through ServerConfig.BASE_URL and ServerAddress): login with the digest
// check, the gateway list of the account, and the floors/rooms/devices XML of a gateway. The gateway
// part is a TCP device on 127.0.0.1 whose host:port is the setting "wotv.gateway" (set by start() when
// missing) and is what the gateway list hands out; it speaks the framing of com.solsato.protocol
// (RequestPacket/ResponsePacket), checks the digest of every packet, switches its devices, runs
// scenes and pushes the changed device states on the long connections of that gateway.
// It holds only its own accounts (ACCOUNTS); any other name or password is refused.
package gateway;

import com.solsato.protocol.DigestUtil;
import com.solsato.protocol.IoUtil;
import com.solsato.protocol.RequestPacket;
import com.solsato.protocol.ResponsePacket;
import com.sun.net.httpserver.HttpExchange;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.StringReader;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.xml.sax.InputSource;

import server.StubServer;

public class Gateway {

    public static final String PROPERTY = "wotv.gateway";
    /** A digest is taken only within this time of its timestamp. */
    static final long FRESH_MS = 5 * 60 * 1000;

    /** The accounts the platform holds: name, password. */
    static final Map<String, String> ACCOUNTS = new HashMap<>();
    /** The gateway bound to each account. */
    static final Map<String, String> GATEWAY_OF = new HashMap<>();
    static final String GATEWAY_ID = "GW86000001";
    static final String GATEWAY_NAME = "我的家";

    static {
        // the account TestSolsaToActivity signs in with
        ACCOUNTS.put("13000000000", "YOUR_PASSWORD");
        GATEWAY_OF.put("13000000000", GATEWAY_ID);
    }

    /** One device: id, name, type (t), room (r) and its switch state (st, cid 3). */
    public static final class Device {
        public final String id, name, type, room;
        public volatile String state;

        Device(String id, String name, String type, String room, String state) {
            this.id = id;
            this.name = name;
            this.type = type;
            this.room = room;
            this.state = state;
        }

        String xml() {
            return "<D id=\"" + id + "\" n=\"" + name + "\" st=\"" + state + "\" t=\"" + type + "\" r=\"" + room
                    + "\"><A cid=\"3\" v=\"" + state + "\"/></D>";
        }
    }

    public static final Map<String, Device> DEVICES = new LinkedHashMap<>();
    /** Scenes: id to the states they set. */
    static final Map<String, Map<String, String>> SCENES = new HashMap<>();
    private static final String ROOMS = "<F id=\"1\" fn=\"一楼\"/>"
            + "<R id=\"r1\" n=\"厨房\" fl=\"1\" isP=\"0\"/><R id=\"r2\" n=\"卧室\" fl=\"1\" isP=\"0\"/>"
            + "<R id=\"r3\" n=\"客厅\" fl=\"1\" isP=\"1\"/><R id=\"r4\" n=\"餐厅\" fl=\"1\" isP=\"1\"/>";

    static {
        reset();
    }

    /** The home as it ships: all lights off, the socket on. */
    public static synchronized void reset() {
        DEVICES.clear();
        add(new Device("d1", "油烟机插座", "-8", "r1", "1"));
        add(new Device("d2", "床头灯", "8", "r2", "0"));
        add(new Device("d3", "卧室插座", "-8", "r2", "1"));
        add(new Device("d4", "客厅灯", "8", "r3", "0"));
        add(new Device("d5", "阳台门窗磁", "37", "r3", "0"));
        Map<String, String> allOff = new HashMap<>();
        allOff.put("d2", "0");
        allOff.put("d4", "0");
        SCENES.put("s1", allOff);
        Map<String, String> home = new HashMap<>();
        home.put("d4", "1");
        SCENES.put("s2", home);
    }

    private static void add(Device device) {
        DEVICES.put(device.id, device);
    }

    private static final Map<String, String> sessions = new HashMap<>();
    private static final List<OutputStream> listeners = new ArrayList<>();
    private static ServerSocket socket;
    /** What the gateway was told, in order ("d2 3=1", "scene s1", ...). */
    public static final List<String> told = java.util.Collections.synchronizedList(new ArrayList<String>());

    /** Registers the platform on the server replacement and opens the gateway (once). */
    public static synchronized void start() {
        if (socket != null) {
            return;
        }
        StubServer.register("login.action", Gateway::login);
        StubServer.register("configeDataInfo!userPropertyList.action", Gateway::gatewayList);
        StubServer.register("configeDataInfo!userConfigeData.action", Gateway::homeData);
        try {
            socket = new ServerSocket(0, 50, InetAddress.getByName("127.0.0.1"));
        } catch (IOException e) {
            throw new IllegalStateException("gateway: cannot listen", e);
        }
        if (System.getProperty(PROPERTY) == null) {
            System.setProperty(PROPERTY, "127.0.0.1:" + socket.getLocalPort());
        }
        final ServerSocket listening = socket;
        Thread accept = new Thread(() -> {
            while (!listening.isClosed()) {
                try {
                    final Socket client = listening.accept();
                    new Thread(() -> serve(client), "gateway-client").start();
                } catch (IOException closed) {
                    return;
                }
            }
        }, "gateway");
        accept.setDaemon(true);
        accept.start();
        System.out.println("gateway: listening on 127.0.0.1:" + socket.getLocalPort());
    }

    // ---- platform (HTTP) ----

    /** Form u, sy, pwd: {"resultCode":"0000","userSessionId":...}, "0001" for a wrong name or password. */
    static String login(HttpExchange exchange) throws IOException {
        Map<String, String> form = new HashMap<>();
        for (String pair : read(exchange.getRequestBody()).split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                form.put(pair.substring(0, eq), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
            }
        }
        if (!signed(form.get("u"), form.get("sy"), form.get("pwd"))) {
            System.out.println("gateway: login of " + form.get("u") + " refused");
            return "{\"resultCode\":\"0001\"}";
        }
        String session = UUID.randomUUID().toString();
        synchronized (sessions) {
            sessions.put(session, form.get("u"));
        }
        return "{\"resultCode\":\"0000\",\"userSessionId\":\"" + session + "\"}";
    }

    /** &lt;C u sy pwd userSessionId/&gt;: "0000&lt;PS&gt;&lt;P .../&gt;&lt;/PS&gt;" URL-encoded, "0001" otherwise. */
    static String gatewayList(HttpExchange exchange) throws Exception {
        Map<String, String> c = attributes(read(exchange.getRequestBody()));
        if (!inSession(c)) {
            return "0001";
        }
        String[] address = System.getProperty(PROPERTY).split(":");
        return URLEncoder.encode("0000<PS><P cd=\"" + GATEWAY_OF.get(c.get("u")) + "\" ip=\"" + address[0]
                + "\" port=\"" + address[1] + "\" n=\"" + GATEWAY_NAME + "\" localIp=\"" + address[0] + "\"/></PS>", "UTF-8");
    }

    /** &lt;C u sy pwd pid userSessionId/&gt;: "0000" and the floors, rooms and devices XML, URL-encoded. */
    static String homeData(HttpExchange exchange) throws Exception {
        Map<String, String> c = attributes(read(exchange.getRequestBody()));
        if (!inSession(c) || !GATEWAY_ID.equals(c.get("pid")) || !GATEWAY_ID.equals(GATEWAY_OF.get(c.get("u")))) {
            return "0001";
        }
        StringBuilder xml = new StringBuilder("0000<H>").append(ROOMS);
        synchronized (Gateway.class) {
            for (Device device : DEVICES.values()) {
                xml.append(device.xml());
            }
        }
        return URLEncoder.encode(xml.append("</H>").toString(), "UTF-8");
    }

    private static boolean inSession(Map<String, String> c) {
        synchronized (sessions) {
            return signed(c.get("u"), c.get("sy"), c.get("pwd")) && c.get("u").equals(sessions.get(c.get("userSessionId")));
        }
    }

    /** The account exists and pwd is the digest of sy + its password, taken recently. */
    static boolean signed(String user, String sy, String pwd) {
        String password = user == null ? null : ACCOUNTS.get(user);
        if (password == null || sy == null || pwd == null) {
            return false;
        }
        try {
            if (Math.abs(System.currentTimeMillis() - Long.parseLong(sy)) > FRESH_MS) {
                return false;
            }
        } catch (NumberFormatException e) {
            return false;
        }
        return DigestUtil.digest(sy + password).equals(pwd);
    }

    // ---- gateway (TCP) ----

    private static void serve(Socket client) {
        OutputStream out = null;
        try {
            InputStream in = client.getInputStream();
            out = client.getOutputStream();
            ResponsePacket request = ResponsePacket.readFrom(in);
            Map<String, String> c = attributes(request.getBody());
            String code;
            boolean keep = false;
            if (!signed(c.get("u"), c.get("sy"), c.get("pwd")) || !c.get("sy").equals(String.valueOf(request.getSession()))) {
                code = "0011";
            } else if (!GATEWAY_ID.equals(c.get("pid")) || !GATEWAY_ID.equals(GATEWAY_OF.get(c.get("u")))) {
                code = "0002";
            } else if (request.getSubType() == 21) {
                code = "0000";
                keep = true;
            } else if (request.getSubType() == 4) {
                code = command(c.get("id"), c.get("cid"), c.get("v"));
            } else if (request.getSubType() == 22) {
                code = scene(c.get("id"));
            } else {
                code = "0002";
            }
            synchronized (out) {
                new RequestPacket(code, request.getType(), request.getSubType(), request.getSession()).writeTo(out);
            }
            if (keep) {
                synchronized (listeners) {
                    listeners.add(out);
                }
                // the long connection stays until the app closes it
                while (in.read() != -1) {
                    continue;
                }
            }
        } catch (Exception e) {
            System.out.println("gateway: " + e);
        } finally {
            synchronized (listeners) {
                listeners.remove(out);
            }
            IoUtil.closeQuietly(client);
        }
    }

    private static String command(String id, String cid, String v) {
        Device device;
        synchronized (Gateway.class) {
            device = DEVICES.get(id);
            if (device == null || !"3".equals(cid) || !("0".equals(v) || "1".equals(v))) {
                told.add(id + " " + cid + "=" + v + " refused");
                return "0002";
            }
            device.state = v;
        }
        told.add(id + " " + cid + "=" + v);
        System.out.println("gateway: " + device.name + " switched " + ("1".equals(v) ? "on" : "off"));
        push(device);
        return "0000";
    }

    private static String scene(String id) {
        Map<String, String> scene = SCENES.get(id);
        if (scene == null) {
            told.add("scene " + id + " refused");
            return "0002";
        }
        told.add("scene " + id);
        System.out.println("gateway: scene " + id);
        for (Map.Entry<String, String> step : scene.entrySet()) {
            Device device;
            synchronized (Gateway.class) {
                device = DEVICES.get(step.getKey());
                device.state = step.getValue();
            }
            push(device);
        }
        return "0000";
    }

    /** The new state of a device to every long connection. */
    private static void push(Device device) {
        List<OutputStream> to;
        synchronized (listeners) {
            to = new ArrayList<>(listeners);
        }
        for (OutputStream out : to) {
            try {
                synchronized (out) {
                    new RequestPacket("<H>" + device.xml() + "</H>", 4, 21, 0L).writeTo(out);
                }
            } catch (IOException e) {
                synchronized (listeners) {
                    listeners.remove(out);
                }
            }
        }
    }

    private static Map<String, String> attributes(String xml) throws Exception {
        Element root = DocumentBuilderFactory.newInstance().newDocumentBuilder()
                .parse(new InputSource(new StringReader(xml))).getDocumentElement();
        Map<String, String> map = new HashMap<>();
        NamedNodeMap attributes = root.getAttributes();
        for (int i = 0; i < attributes.getLength(); i++) {
            map.put(attributes.item(i).getNodeName(), attributes.item(i).getNodeValue());
        }
        return map;
    }

    private static String read(InputStream in) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        int n;
        while ((n = in.read(buffer)) > 0) {
            bytes.write(buffer, 0, n);
        }
        return new String(bytes.toByteArray(), StandardCharsets.UTF_8);
    }
}
