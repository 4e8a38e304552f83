// Part of the replacement for the app's backend (see StubServer): reads a request the way the app
// writes it (com.unicom.wotv.http.HttpRequester): query and form fields, the "code" field
// decrypted (CodeCipher), and a multipart file.
package server;

import com.sun.net.httpserver.HttpExchange;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Map;

final class Params {

    /** The keys the app encrypts "code" with (HttpRequester and the older HttpUtils). */
    private static final String[] CODE_KEYS = {"YOUR_KEY", "DES_KEY_PLACEHOLDER"};

    final HttpExchange exchange;
    final Map<String, String> fields = new LinkedHashMap<>();
    /** A "code" field was sent but does not decrypt with the shared key. */
    boolean badCode;
    byte[] file;
    byte[] body = new byte[0];

    private Params(HttpExchange exchange) {
        this.exchange = exchange;
    }

    static Params read(HttpExchange exchange) throws IOException {
        Params params = new Params(exchange);
        params.body = readAll(exchange.getRequestBody());
        String type = exchange.getRequestHeaders().getFirst("Content-Type");
        Map<String, String> raw = new LinkedHashMap<>();
        parseForm(exchange.getRequestURI().getRawQuery(), raw);
        if (type != null && type.startsWith("multipart/form-data")) {
            params.parseMultipart(type, raw);
        } else if (type == null || type.startsWith("application/x-www-form-urlencoded")) {
            parseForm(new String(params.body, StandardCharsets.UTF_8), raw);
        }
        // With a "code" field every other field was URL-encoded once by the app before the form
        // encoding (HttpRequester.postEncryptedParams), so those are decoded once more.
        boolean signed = raw.containsKey("code");
        for (Map.Entry<String, String> field : raw.entrySet()) {
            params.fields.put(field.getKey(), signed ? decode(field.getValue()) : field.getValue());
        }
        if (signed) {
            params.fields.remove("code");
            String plain = decryptCode(decode(raw.get("code")));
            if (plain == null) {
                params.badCode = true;
            } else {
                // "k1=v1;k2=v2": values are not escaped, so a ';' only ends a value when a name and '=' follow.
                for (String pair : plain.split(";(?=[A-Za-z_][A-Za-z0-9_]*=)")) {
                    int eq = pair.indexOf('=');
                    if (eq > 0) {
                        params.fields.put(pair.substring(0, eq), pair.substring(eq + 1));
                    }
                }
            }
        }
        return params;
    }

    private static String decryptCode(String cipherText) {
        for (String key : CODE_KEYS) {
            try {
                return CodeCipher.decrypt(cipherText, key);
            } catch (RuntimeException e) {
                // try the next key
            }
        }
        return null;
    }

    String get(String name) {
        String value = fields.get(name);
        return value == null ? "" : value.trim();
    }

    int getInt(String name, int otherwise) {
        try {
            return Integer.parseInt(get(name));
        } catch (NumberFormatException e) {
            return otherwise;
        }
    }

    /** Where this server is, as the client reached it: the base of the media and page URLs it hands out. */
    String base() {
        String host = exchange.getRequestHeaders().getFirst("Host");
        return "http://" + (host != null ? host : "127.0.0.1:" + exchange.getLocalAddress().getPort());
    }

    private static void parseForm(String text, Map<String, String> into) {
        if (text == null || text.isEmpty()) {
            return;
        }
        for (String pair : text.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                into.put(decode(pair.substring(0, eq)), decode(pair.substring(eq + 1)));
            }
        }
    }

    static String decode(String text) {
        try {
            return URLDecoder.decode(text, "UTF-8");
        } catch (Exception e) {
            return text;
        }
    }

    /** multipart/form-data: text parts become fields, the one file part (mFile) is kept as bytes. */
    private void parseMultipart(String type, Map<String, String> into) {
        String boundary = "--" + type.substring(type.indexOf("boundary=") + 9).replace("\"", "");
        String text = new String(body, StandardCharsets.ISO_8859_1);
        for (String part : text.split(java.util.regex.Pattern.quote(boundary))) {
            int headerEnd = part.indexOf("\r\n\r\n");
            if (headerEnd < 0) {
                continue;
            }
            String headers = part.substring(0, headerEnd);
            String content = part.substring(headerEnd + 4);
            if (content.endsWith("\r\n")) {
                content = content.substring(0, content.length() - 2);
            }
            int nameAt = headers.indexOf("name=\"");
            if (nameAt < 0) {
                continue;
            }
            String name = headers.substring(nameAt + 6, headers.indexOf('"', nameAt + 6));
            if (headers.contains("filename=")) {
                file = content.getBytes(StandardCharsets.ISO_8859_1);
            } else {
                into.put(name, new String(content.getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8));
            }
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        int n;
        while ((n = in.read(buffer)) > 0) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }
}
