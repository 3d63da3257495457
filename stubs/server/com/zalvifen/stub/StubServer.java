/*
 * Stand-in for the app's backend server (not the real service): a plain HTTP server on 127.0.0.1
 * that answers the endpoints the app's jobs call, in the JSON shapes their parsers read, from the
 * seed files in stubs/server/seed plus what the app posts to it. Each part registers its
 * endpoints in its own class under com.zalvifen.stub.endpoints.
 */
package com.zalvifen.stub;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class StubServer {
    /** Answers one request: a String is sent as it is, anything else as JSON. */
    public interface Handler {
        Object handle(Request request) throws Exception;
    }

    public static class Request {
        public final String method;
        public final String path;
        public final Map<String, String> params = new LinkedHashMap<>();
        public String body = "";

        Request(String method, String path) {
            this.method = method;
            this.path = path;
        }

        public String param(String name) {
            String value = params.get(name);
            return value == null ? "" : value;
        }
    }

    private static final String[] PARTS = {"Core", "Account", "Community", "Home", "Shop", "Services", "Devices"};
    public static final Gson GSON = new GsonBuilder().serializeNulls().create();

    public final Store store;
    public final List<String> log = new ArrayList<>();
    private final Map<String, Handler> routes = new LinkedHashMap<>();
    private final List<HttpServer> servers = new ArrayList<>();

    public StubServer(Store store) {
        this.store = store;
        for (String part : PARTS) {
            try {
                Class.forName("com.zalvifen.stub.endpoints." + part + "Endpoints")
                        .getMethod("register", StubServer.class).invoke(null, this);
            } catch (ClassNotFoundException notYet) {
                // that part has no endpoints yet
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException(e);
            }
        }
    }

    /** Starts a server with the seed data on each given port of 127.0.0.1. */
    public static StubServer start(int... ports) throws IOException {
        StubServer server = new StubServer(Store.seeded());
        for (int port : ports) {
            server.listen(port);
        }
        return server;
    }

    public void listen(int port) throws IOException {
        HttpServer http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 50);
        http.createContext("/", this::serve);
        http.start();
        servers.add(http);
    }

    public int port() {
        return servers.get(0).getAddress().getPort();
    }

    public void stop() {
        for (HttpServer http : servers) {
            http.stop(0);
        }
    }

    /** Registers a handler for every path that ends with the given suffix (the longest suffix wins). */
    public void route(String pathSuffix, Handler handler) {
        routes.put(trim(pathSuffix), handler);
    }

    public static Map<String, Object> ok(Object data) {
        return envelope("0", "成功", data);
    }

    public static Map<String, Object> envelope(String status, String msg, Object data) {
        Map<String, Object> map = new LinkedHashMap<>();
        map.put("status", status);
        map.put("msg", msg);
        if (data != null) {
            map.put("data", data);
        }
        return map;
    }

    private static String trim(String path) {
        String p = path;
        while (p.endsWith("/")) {
            p = p.substring(0, p.length() - 1);
        }
        return p.startsWith("/") ? p : "/" + p;
    }

    private Handler find(String path) {
        String p = trim(path);
        Handler best = null;
        int bestLength = -1;
        for (Map.Entry<String, Handler> e : routes.entrySet()) {
            if (p.endsWith(e.getKey()) && e.getKey().length() > bestLength) {
                best = e.getValue();
                bestLength = e.getKey().length();
            }
        }
        return best;
    }

    private void serve(HttpExchange exchange) throws IOException {
        Request request = new Request(exchange.getRequestMethod(), exchange.getRequestURI().getPath());
        parseForm(exchange.getRequestURI().getRawQuery(), request.params);
        byte[] body = readAll(exchange.getRequestBody());
        request.body = new String(body, StandardCharsets.UTF_8);
        String type = exchange.getRequestHeaders().getFirst("Content-Type");
        if (type != null && type.startsWith("multipart/form-data")) {
            parseMultipart(request.body, type, request.params);
        } else if (type == null || type.startsWith("application/x-www-form-urlencoded")) {
            parseForm(request.body, request.params);
        }
        int code = 200;
        String answer;
        Handler handler = find(request.path);
        if (handler == null && request.path.matches(".*\\.(png|jpe?g|gif)$")) {
            sendPicture(exchange, request.path);
            return;
        }
        try {
            if (handler == null) {
                code = 404;
                answer = GSON.toJson(envelope("404", "没有这个接口", null));
            } else {
                Object result = handler.handle(request);
                answer = result instanceof String ? (String) result : GSON.toJson(result);
            }
        } catch (Exception e) {
            code = 500;
            answer = GSON.toJson(envelope("500", String.valueOf(e), null));
        }
        String line = request.method + " " + request.path + " " + request.params + " -> " + code + " "
                + (answer.length() > 300 ? answer.substring(0, 300) + "…" : answer);
        synchronized (log) {
            log.add(line);
        }
        System.out.println("[stub] " + line);
        byte[] bytes = answer.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type",
                answer.startsWith("<") ? "text/html; charset=utf-8" : "application/json; charset=utf-8");
        exchange.sendResponseHeaders(code, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    /** Uploaded pictures: a plain square in a colour of its own for each path. */
    private void sendPicture(HttpExchange exchange, String path) throws IOException {
        java.awt.image.BufferedImage image = new java.awt.image.BufferedImage(64, 64, java.awt.image.BufferedImage.TYPE_INT_RGB);
        java.awt.Graphics2D g = image.createGraphics();
        g.setColor(new java.awt.Color(0x404040 | (path.hashCode() & 0xBFBFBF)));
        g.fillRect(0, 0, 64, 64);
        g.dispose();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        javax.imageio.ImageIO.write(image, "png", out);
        synchronized (log) {
            log.add(exchange.getRequestMethod() + " " + path + " -> 200 image/png");
        }
        exchange.getResponseHeaders().set("Content-Type", "image/png");
        exchange.sendResponseHeaders(200, out.size());
        try (OutputStream body = exchange.getResponseBody()) {
            out.writeTo(body);
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        for (int n; (n = in.read(buffer)) > 0; ) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }

    private static void parseForm(String form, Map<String, String> into) {
        if (form == null || form.isEmpty()) {
            return;
        }
        for (String pair : form.split("&")) {
            int eq = pair.indexOf('=');
            String key = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            into.put(URLDecoder.decode(key, StandardCharsets.UTF_8), URLDecoder.decode(value, StandardCharsets.UTF_8));
        }
    }

    /** Reads the text fields of a multipart body; a file field keeps its file name as its value. */
    private static void parseMultipart(String body, String type, Map<String, String> into) {
        String boundary = "--" + type.substring(type.indexOf("boundary=") + 9).replace("\"", "");
        for (String part : body.split(java.util.regex.Pattern.quote(boundary))) {
            int headerEnd = part.indexOf("\r\n\r\n");
            if (headerEnd < 0) {
                continue;
            }
            String headers = part.substring(0, headerEnd);
            java.util.regex.Matcher name = java.util.regex.Pattern.compile("name=\"([^\"]*)\"").matcher(headers);
            if (!name.find()) {
                continue;
            }
            java.util.regex.Matcher file = java.util.regex.Pattern.compile("filename=\"([^\"]*)\"").matcher(headers);
            String value = file.find() ? file.group(1) : part.substring(headerEnd + 4).replaceAll("\r\n$", "");
            into.put(name.group(1), value);
        }
    }
}
