// Stand-in for the set-top box that the remote (com.mivavan.RemoteControl) drives: a UDP device on
// 127.0.0.1:8888. It takes the packets the remote builds (magic 7E 23, 4 sync bytes, 32-byte
// terminal serial, command type, 4-byte big-endian payload length, payload, checksum byte = sum of
// all bytes before it), drops any that do not check, applies the key it was sent to its own state,
// answers with a framed packet of the same layout and prints what it was told. It plays an asset that
// the server replacement's catalogue holds as a video (read from its file, as the server reads it).
package stb;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.SocketException;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SetTopBox {

    public static final int PORT = 8888;

    /** The key codes of the remote and what the box does with each. */
    private static final Map<Integer, String> KEYS = new HashMap<>();

    static {
        KEYS.put(0x1B, "power");
        KEYS.put(0x66, "home");
        KEYS.put(0x08, "back");
        KEYS.put(0x48, "menu");
        KEYS.put(0x0D, "ok");
        KEYS.put(0x57, "up");
        KEYS.put(0x53, "down");
        KEYS.put(0x41, "left");
        KEYS.put(0x44, "right");
        KEYS.put(0x2D, "volume-");
        KEYS.put(0x3D, "volume+");
    }

    private static DatagramSocket socket;

    /** What the box was told, in order: "discover", key names, "play ASSET NAME" / "cannot play ASSET". */
    public static final List<String> told = Collections.synchronizedList(new ArrayList<String>());
    public static volatile boolean on = true;
    public static volatile int volume = 10;
    public static volatile String playing;

    /** Listens on 127.0.0.1:8888 (once); false when the port is taken by something else. */
    public static synchronized boolean start() {
        if (socket != null) {
            return true;
        }
        try {
            socket = new DatagramSocket(PORT, InetAddress.getByName("127.0.0.1"));
        } catch (Exception e) {
            System.out.println("stb: cannot listen on udp " + PORT + ": " + e);
            return false;
        }
        final DatagramSocket listening = socket;
        Thread thread = new Thread(() -> serve(listening), "stb");
        thread.setDaemon(true);
        thread.start();
        System.out.println("stb: listening on udp 127.0.0.1:" + PORT);
        return true;
    }

    public static synchronized void stop() {
        if (socket != null) {
            socket.close();
            socket = null;
        }
    }

    private static void serve(DatagramSocket listening) {
        byte[] buffer = new byte[2048];
        while (!listening.isClosed()) {
            DatagramPacket in = new DatagramPacket(buffer, buffer.length);
            try {
                listening.receive(in);
                byte[] answer = handle(Arrays.copyOf(in.getData(), in.getLength()));
                if (answer != null) {
                    listening.send(new DatagramPacket(answer, answer.length, in.getAddress(), in.getPort()));
                }
            } catch (SocketException closed) {
                return;
            } catch (Exception e) {
                System.out.println("stb: " + e);
            }
        }
    }

    /** The answer to one packet, or null for one that is not a well-formed remote packet. */
    static byte[] handle(byte[] packet) {
        if (packet.length < 44 || packet[0] != 0x7e || packet[1] != 0x23) {
            System.out.println("stb: not a remote packet, dropped");
            return null;
        }
        int length = ByteBuffer.wrap(packet, 39, 4).getInt();
        if (length < 0 || 43 + length + 1 != packet.length || sum(packet, packet.length - 1) != packet[packet.length - 1]) {
            System.out.println("stb: bad length or checksum, dropped");
            return null;
        }
        byte type = packet[38];
        byte[] payload = Arrays.copyOfRange(packet, 43, 43 + length);
        String reply;
        if (type == 1) {
            told.add("discover");
            reply = "";
        } else if (length == 4 && KEYS.containsKey(payload[3] & 0xff)) {
            String key = KEYS.get(payload[3] & 0xff);
            apply(key);
            told.add(key);
            reply = "";
        } else {
            reply = cast(new String(payload, StandardCharsets.UTF_8));
        }
        System.out.println("stb: told " + told.get(told.size() - 1) + " (on=" + on + ", volume=" + volume
                + ", playing=" + playing + ")");
        return frame(type, reply.getBytes(StandardCharsets.UTF_8));
    }

    private static void apply(String key) {
        if ("power".equals(key)) {
            on = !on;
        } else if ("volume+".equals(key)) {
            volume = Math.min(100, volume + 1);
        } else if ("volume-".equals(key)) {
            volume = Math.max(0, volume - 1);
        }
    }

    /** A cast request {"type":2,"assetID":...}: played only if the catalogue holds the asset. */
    private static String cast(String json) {
        com.google.gson.JsonObject request;
        try {
            request = new com.google.gson.JsonParser().parse(json).getAsJsonObject();
        } catch (RuntimeException e) {
            told.add("unreadable request");
            return result(0, "无法识别的请求");
        }
        String asset = request.has("assetID") ? request.get("assetID").getAsString() : "";
        if (!on) {
            told.add("cannot play " + asset);
            return result(0, "机顶盒已关机");
        }
        String name = catalogueName(asset);
        if (name == null) {
            told.add("cannot play " + asset);
            return result(0, "机顶盒中没有该影片");
        }
        playing = asset;
        told.add("play " + asset + " " + name);
        return result(1, "ok");
    }

    /** The name of the catalogue's video with this id (cid), or null when it holds none. */
    private static String catalogueName(String asset) {
        File file = new File(System.getProperty("wotv.catalogue", "stubs/server/catalogue.json"));
        try (Reader in = new InputStreamReader(new FileInputStream(file), StandardCharsets.UTF_8)) {
            com.google.gson.JsonObject catalogue = new com.google.gson.JsonParser().parse(in).getAsJsonObject();
            for (com.google.gson.JsonElement video : catalogue.getAsJsonArray("videos")) {
                if (asset.equals(video.getAsJsonObject().get("cid").getAsString())) {
                    return video.getAsJsonObject().get("name").getAsString();
                }
            }
        } catch (IOException | RuntimeException e) {
            System.out.println("stb: cannot read the catalogue " + file.getAbsolutePath() + ": " + e);
        }
        return null;
    }

    private static String result(int result, String message) {
        com.google.gson.JsonObject parameters = new com.google.gson.JsonObject();
        parameters.addProperty("result", result);
        parameters.addProperty("message", message);
        com.google.gson.JsonObject answer = new com.google.gson.JsonObject();
        answer.addProperty("command", "play");
        answer.add("parameters", parameters);
        return answer.toString();
    }

    private static byte[] frame(byte type, byte[] payload) {
        ByteBuffer out = ByteBuffer.allocate(44 + payload.length);
        out.put((byte) 0x7e).put((byte) 0x23).putInt(0);
        byte[] serial = Arrays.copyOf("STB-STANDIN".getBytes(StandardCharsets.US_ASCII), 32);
        out.put(serial).put(type).putInt(payload.length).put(payload);
        byte[] packet = out.array();
        packet[packet.length - 1] = sum(packet, packet.length - 1);
        return packet;
    }

    private static byte sum(byte[] bytes, int count) {
        byte sum = 0;
        for (int i = 0; i < count; i++) {
            sum += bytes[i];
        }
        return sum;
    }
}
