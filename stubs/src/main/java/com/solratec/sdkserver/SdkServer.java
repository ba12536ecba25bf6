/*
 * Stand-in for the game's SDK server (its sign-in, billing and report service), which is not part
 * of this project: a small HTTP server on 127.0.0.1 that answers the paths the SDK sends to
 * (URLUtil, URLUtil2), keeps its state in memory and computes each answer from the request. The
 * game console and the tests that start the app start it on the port that urlConfig names.
 */
package com.solratec.sdkserver;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.Headers;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executors;

/**
 * The server: a path → handler map. Each area of the service is one small class of this package
 * that adds its paths in its constructor and is a field here (see {@link LogReports}); a handler
 * returns the whole answer body, usually {@link #ok}. Any method is accepted on a path. An unknown
 * path answers 404, a handler's exception 400, both as {"code":404|400,"data":"<why>"}. Each
 * request is printed as one line starting with "[server] ".
 */
public class SdkServer {
    /** One request as a handler sees it. */
    public static class Request {
        public final String method;
        public final String path;
        public final Map<String, String> query = new HashMap<>();
        public final Headers headers;
        public final String body;

        Request(HttpExchange exchange) throws IOException {
            method = exchange.getRequestMethod();
            path = exchange.getRequestURI().getPath();
            headers = exchange.getRequestHeaders();
            String rawQuery = exchange.getRequestURI().getRawQuery();
            for (String pair : rawQuery == null ? new String[0] : rawQuery.split("&")) {
                String[] kv = pair.split("=", 2);
                query.put(decode(kv[0]), kv.length > 1 ? decode(kv[1]) : "");
            }
            try (InputStream in = exchange.getRequestBody()) {
                body = new String(in.readAllBytes(), StandardCharsets.UTF_8);
            }
        }

        private static String decode(String s) {
            return URLDecoder.decode(s, StandardCharsets.UTF_8);
        }
    }

    /** A refusal by the service: answered {"code":code,"data":why}. */
    public static class Refused extends RuntimeException {
        final int code;

        public Refused(int code, String why) {
            super(why);
            this.code = code;
        }
    }

    public interface Handler {
        /** The whole answer: a String, or a File whose bytes are sent (see {@link #sendFile}). */
        Object answer(Request request) throws Exception;
    }

    private static final Gson GSON = new Gson();
    private static SdkServer running;

    private final Map<String, Handler> handlers = new ConcurrentHashMap<>();
    private final HttpServer http;

    /** The platform log report. */
    public final LogReports logs = new LogReports(this);
    /** Sign-in, accounts, login config, goods and reports. */
    public final Accounts accounts = new Accounts(this);
    /** Orders and their payment. */
    public final Payments payments = new Payments(this);
    /** The ad config. */
    public final Ads ads = new Ads(this);
    /** The SDK update check and the files it and the game download. */
    public final Updates updates = new Updates(this);
    /** The attribution report config, event reports and anti-cheat. */
    public final Reports reports = new Reports(this);

    /** Starts the server on 127.0.0.1:port (0: a free port); later calls in the same JVM return the running one. */
    public static synchronized SdkServer start(int port) throws IOException {
        if (running == null) {
            running = new SdkServer(port);
        }
        return running;
    }

    private SdkServer(int port) throws IOException {
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        http.createContext("/", this::serve);
        http.setExecutor(Executors.newCachedThreadPool());
        http.start();
        System.out.println("[server] listening on http://127.0.0.1:" + port());
    }

    /** The port it listens on. */
    public int port() {
        return http.getAddress().getPort();
    }

    /** Adds or replaces the handler of a path (without its query). */
    public void on(String path, Handler handler) {
        handlers.put(path, handler);
    }

    /** The success envelope {"code":0,"data":data}. */
    public static String ok(Object data) {
        JsonObject envelope = new JsonObject();
        envelope.addProperty("code", 0);
        envelope.add("data", GSON.toJsonTree(data));
        return envelope.toString();
    }

    /** A failure envelope {"code":code,"data":message}. */
    public static String failure(int code, String message) {
        JsonObject envelope = new JsonObject();
        envelope.addProperty("code", code);
        envelope.addProperty("data", message);
        return envelope.toString();
    }

    private void serve(HttpExchange exchange) throws IOException {
        Request request = new Request(exchange);
        Handler handler = handlers.get(request.path);
        int status = 200;
        Object answer;
        if (handler == null) {
            status = 404;
            answer = failure(404, "no such path");
        } else {
            try {
                answer = handler.answer(request);
            } catch (Refused e) {
                answer = failure(e.code, e.getMessage());
            } catch (Exception e) {
                status = 400;
                answer = failure(400, String.valueOf(e));
            }
        }
        String body = request.body.length() > 200 ? request.body.substring(0, 200) + "..." : request.body;
        String line = "[server] " + request.method + " " + exchange.getRequestURI() + " " + body + " -> ";
        if (answer instanceof File) {
            sendFile(exchange, (File) answer, line);
            return;
        }
        System.out.println(line + status + " " + answer);
        byte[] bytes = answer.toString().getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json;charset=UTF-8");
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    /**
     * Sends a file's bytes (404 when there is none); a "Range: bytes=N-" inside the file asks for
     * the rest from byte N (206), as a download that resumes does.
     */
    private static void sendFile(HttpExchange exchange, File file, String line) throws IOException {
        byte[] bytes = file.isFile() ? Files.readAllBytes(file.toPath()) : null;
        String range = exchange.getRequestHeaders().getFirst("Range");
        int from = range != null && range.matches("bytes=\\d+-") ? Integer.parseInt(range.substring(6, range.length() - 1)) : 0;
        if (bytes == null || from >= bytes.length) {
            from = 0;
        }
        int status = bytes == null ? 404 : from > 0 ? 206 : 200;
        int length = bytes == null ? -1 : bytes.length - from;
        System.out.println(line + status + " " + (bytes == null ? "no file " + file : length + " bytes of " + file.getName()));
        exchange.getResponseHeaders().set("Content-Type", "application/octet-stream");
        if (status == 206) {
            exchange.getResponseHeaders().set("Content-Range", "bytes " + from + "-" + (bytes.length - 1) + "/" + bytes.length);
        }
        exchange.sendResponseHeaders(status, length);
        try (OutputStream out = exchange.getResponseBody()) {
            if (bytes != null) {
                out.write(bytes, from, length);
            }
        }
    }
}
