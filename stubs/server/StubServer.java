// Replacement for the app's backend, which is not to be had here: a small HTTP server on this
// machine that answers the endpoints the app calls, routed by endpoint name (the last path segment)
// whatever the host, prefix or version of the URL. The app reaches it through its "wotv.server"
// setting (com.unicom.wotv.http.ServerAddress). Requests are read by Params, state and catalogue
// live in Store, the answers are computed in AccountApi, ContentApi, LiveApi, PayApi and MediaApi.
// The JDK server refuses a request line that is not a strict URI (the app sends JSON, '{', in some
// query strings), so a small front on the public port escapes such characters and hands each
// connection on to it.
package server;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class StubServer {
    /** One endpoint: computes the answer body from the request. */
    public interface Endpoint {
        String answer(HttpExchange exchange) throws Exception;
    }

    /** One endpoint of the handler classes: answers a bean or map (sent as JSON), a String or a Reply. */
    interface Api {
        Object answer(Params params) throws Exception;
    }

    /** An answer that is not JSON: media, pages, plain text. */
    static final class Reply {
        final int code;
        final String type;
        final byte[] body;

        Reply(int code, String type, byte[] body) {
            this.code = code;
            this.type = type;
            this.body = body;
        }

        static Reply text(String type, String text) {
            return new Reply(200, type, text.getBytes(StandardCharsets.UTF_8));
        }

        Reply withCode(int code) {
            return new Reply(code, type, body);
        }
    }

    static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();

    private static final Map<String, Api> endpoints = new HashMap<>();
    /** Path prefixes served whatever the last segment (media, pages, images, the playback dispatcher). */
    private static final Map<String, Api> prefixes = new HashMap<>();
    private static HttpServer http;
    private static ServerSocket front;

    public static synchronized void register(String name, Endpoint endpoint) {
        endpoints.put(name, params -> {
            // The endpoint reads the request itself: it gets the body Params has read.
            params.exchange.setStreams(new java.io.ByteArrayInputStream(params.body), null);
            return endpoint.answer(params.exchange);
        });
    }

    static synchronized void api(String name, Api api) {
        endpoints.put(name, api);
    }

    static synchronized void prefix(String prefix, Api api) {
        prefixes.put(prefix, api);
    }

    /** Starts the server on 127.0.0.1 (port 0 takes a free one) and returns its port. */
    public static synchronized int start(int port) {
        if (http == null) {
            AccountApi.register();
            ContentApi.register();
            LiveApi.register();
            PayApi.register();
            MediaApi.register();
            ExecutorService threads = Executors.newCachedThreadPool();
            try {
                front = new ServerSocket(port, 50, InetAddress.getByName("127.0.0.1"));
                http = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
            } catch (IOException e) {
                throw new IllegalStateException("server: cannot listen on port " + port, e);
            }
            http.createContext("/", StubServer::dispatch);
            http.setExecutor(threads);
            http.start();
            ServerSocket listening = front;
            int inner = http.getAddress().getPort();
            threads.execute(() -> {
                while (!listening.isClosed()) {
                    try {
                        Socket client = listening.accept();
                        threads.execute(() -> relay(client, inner, threads));
                    } catch (IOException e) {
                        // closed by stop()
                    }
                }
            });
            System.out.println("server: listening on http://127.0.0.1:" + front.getLocalPort());
            // An app in this process follows the server unless its setting names another one.
            if (System.getProperty("wotv.server") == null) {
                System.setProperty("wotv.server", "http://127.0.0.1:" + front.getLocalPort());
            }
        }
        return front.getLocalPort();
    }

    public static synchronized void stop() {
        if (http != null) {
            http.stop(0);
            http = null;
            try {
                front.close();
            } catch (IOException e) {
                // already closed
            }
        }
    }

    /**
     * One connection, one request: the request line with the characters a URI may not hold
     * escaped, "Connection: close", the rest (body) as it comes; the answer goes back as it is.
     */
    private static void relay(Socket client, int inner, ExecutorService threads) {
        try (Socket c = client; Socket server = new Socket("127.0.0.1", inner)) {
            InputStream in = c.getInputStream();
            ByteArrayOutputStream head = new ByteArrayOutputStream();
            // The head ends with an empty line: the last four bytes are CR LF CR LF.
            for (int b, last = 0; last != 0x0d0a0d0a && (b = in.read()) >= 0; last = last << 8 | b) {
                head.write(b);
            }
            String[] lines = head.toString("ISO-8859-1").split("\r\n");
            StringBuilder out = new StringBuilder();
            for (char ch : lines[0].toCharArray()) {
                out.append(ch > ' ' && ch < 0x7f && "{}|\\^`\"<>".indexOf(ch) < 0 || ch == ' ' ? String.valueOf(ch)
                        : String.format("%%%02X", (int) ch));
            }
            out.append("\r\n");
            for (int i = 1; i < lines.length; i++) {
                if (!lines[i].isEmpty() && !lines[i].toLowerCase().startsWith("connection:")) {
                    out.append(lines[i]).append("\r\n");
                }
            }
            out.append("Connection: close\r\n\r\n");
            OutputStream toServer = server.getOutputStream();
            toServer.write(out.toString().getBytes(StandardCharsets.ISO_8859_1));
            toServer.flush();
            threads.execute(() -> copy(in, toServer));
            copy(server.getInputStream(), c.getOutputStream());
        } catch (IOException e) {
            // the client went away
        }
    }

    private static void copy(InputStream from, OutputStream to) {
        byte[] buffer = new byte[8192];
        try {
            for (int n; (n = from.read(buffer)) > 0; ) {
                to.write(buffer, 0, n);
                to.flush();
            }
        } catch (IOException e) {
            // either side closed
        }
    }

    private static void dispatch(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        String name = path.substring(path.lastIndexOf('/') + 1);
        Api api = null;
        synchronized (StubServer.class) {
            for (Map.Entry<String, Api> prefix : prefixes.entrySet()) {
                if (path.startsWith(prefix.getKey())) {
                    api = prefix.getValue();
                }
            }
            if (api == null) {
                api = endpoints.get(name);
            }
        }
        Reply reply;
        try {
            if (api == null) {
                reply = json(404, failure("unknown endpoint " + name));
            } else {
                Params params = Params.read(exchange);
                Object answer;
                synchronized (Store.get()) {
                    answer = params.badCode ? failure("请求参数无法解析") : api.answer(params);
                }
                if (answer instanceof Reply) {
                    reply = (Reply) answer;
                } else if (answer instanceof String) {
                    String text = (String) answer;
                    reply = Reply.text(text.startsWith("{") || text.startsWith("[")
                            ? "application/json;charset=UTF-8" : "text/plain;charset=UTF-8", text);
                } else {
                    reply = json(200, answer);
                }
            }
        } catch (Exception e) {
            e.printStackTrace(System.out);
            reply = json(500, failure(String.valueOf(e)));
        }
        if (!path.startsWith("/img/")) {
            System.out.println("server: " + exchange.getRequestMethod() + " " + path + " -> " + reply.code);
        }
        exchange.getResponseHeaders().set("Content-Type", reply.type);
        if ("HEAD".equals(exchange.getRequestMethod())) {
            exchange.sendResponseHeaders(reply.code, -1);
            exchange.close();
            return;
        }
        exchange.sendResponseHeaders(reply.code, reply.body.length == 0 ? -1 : reply.body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(reply.body);
        }
    }

    private static Reply json(int code, Object answer) {
        return new Reply(code, "application/json;charset=UTF-8", GSON.toJson(answer).getBytes(StandardCharsets.UTF_8));
    }

    /** The usual failed answer: a status other than "0" and a message. */
    static Map<String, Object> failure(String message) {
        Map<String, Object> answer = new java.util.LinkedHashMap<>();
        answer.put("status", "1");
        answer.put("message", message);
        return answer;
    }
}
