// Replacement for the app's backend, which is not to be had here: a small HTTP server on this
// machine that answers the endpoints the app calls, routed by endpoint name (the last path segment)
// whatever the host, prefix or version of the URL.
package server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Executors;

public class StubServer {
    /** One endpoint: computes the answer body from the request. */
    public interface Endpoint {
        String answer(HttpExchange exchange) throws Exception;
    }

    private static final Map<String, Endpoint> endpoints = new HashMap<>();
    private static HttpServer http;

    public static synchronized void register(String name, Endpoint endpoint) {
        endpoints.put(name, endpoint);
    }

    /** Starts the server on 127.0.0.1 (port 0 takes a free one) and returns its port. */
    public static synchronized int start(int port) {
        if (http == null) {
            try {
                http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
            } catch (IOException e) {
                throw new IllegalStateException("server: cannot listen on port " + port, e);
            }
            http.createContext("/", StubServer::dispatch);
            http.setExecutor(Executors.newCachedThreadPool());
            http.start();
            System.out.println("server: listening on http://127.0.0.1:" + http.getAddress().getPort());
        }
        return http.getAddress().getPort();
    }

    public static synchronized void stop() {
        if (http != null) {
            http.stop(0);
            http = null;
        }
    }

    private static void dispatch(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        String name = path.substring(path.lastIndexOf('/') + 1);
        Endpoint endpoint;
        synchronized (StubServer.class) {
            endpoint = endpoints.get(name);
        }
        int code = 200;
        String body;
        try {
            if (endpoint == null) {
                code = 404;
                body = "{\"status\":\"1\",\"message\":\"unknown endpoint " + name + "\"}";
            } else {
                body = endpoint.answer(exchange);
            }
        } catch (Exception e) {
            code = 500;
            body = "{\"status\":\"1\",\"message\":\"" + e + "\"}";
        }
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json;charset=UTF-8");
        exchange.sendResponseHeaders(code, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }
}
