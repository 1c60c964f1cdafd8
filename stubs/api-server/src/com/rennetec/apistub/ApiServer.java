// Stands in for the app's API server, which is not in the project: HTTP on 127.0.0.1, JSON answers.
package com.rennetec.apistub;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONObject;

import java.io.IOException;
import java.io.InputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.Objects;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/** Serves the endpoints of URLConstants under /api/ and the kept pictures under /images/N. */
public final class ApiServer {

    private final HttpServer server;
    private final Store store;

    private ApiServer(int port) throws Exception {
        String categories;
        try (InputStream in = Objects.requireNonNull(ApiServer.class.getClassLoader()
                .getResourceAsStream("apistub/categories.json"), "apistub/categories.json is not on the class path")) {
            categories = new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        store = new Store("http://127.0.0.1:" + getPort() + "/images/", categories);
        server.setExecutor(Executors.newCachedThreadPool());
        server.createContext("/", this::handle);
        server.start();
    }

    /** Starts a server on the port (0 = any free one). */
    public static ApiServer start(int port) {
        try {
            return new ApiServer(port);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    public int getPort() {
        return server.getAddress().getPort();
    }

    /** The address the app's api.url setting points at. */
    public String getBaseUrl() {
        return "http://127.0.0.1:" + getPort() + "/api/";
    }

    public void stop() {
        server.stop(0);
        ((ExecutorService) server.getExecutor()).shutdownNow();
    }

    public static void main(String[] args) {
        ApiServer apiServer = start(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
        System.out.println(apiServer.getBaseUrl());
    }

    /** Answers one request: a kept picture, an endpoint's JSON, or 404. */
    private void handle(HttpExchange exchange) throws IOException {
        try {
            String path = exchange.getRequestURI().getPath();
            String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8).trim();
            byte[] picture = path.startsWith("/images/") ? store.picture(path.substring(8)) : null;
            JSONObject answer = null;
            if (path.startsWith("/api/")) {
                JSONObject request = null;
                try {
                    request = new JSONObject(body.isEmpty() ? "{}" : body);
                } catch (Exception ignored) {
                }
                answer = request == null ? Store.refuse("Invalid JSON request") : store.answer(path.substring(5), request);
            }
            if (picture != null) {
                send(exchange, 200, contentType(picture), picture);
            } else if (answer != null) {
                send(exchange, 200, "application/json; charset=utf-8", answer.toString().getBytes(StandardCharsets.UTF_8));
            } else {
                send(exchange, 404, "text/plain", "Not found".getBytes(StandardCharsets.UTF_8));
            }
        } catch (Exception e) {
            throw new IOException(e);
        } finally {
            exchange.close();
        }
    }

    private static void send(HttpExchange exchange, int code, String type, byte[] bytes) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(code, bytes.length);
        exchange.getResponseBody().write(bytes);
    }

    /** PNG or JPEG from the first bytes, else application/octet-stream. */
    private static String contentType(byte[] b) {
        String head = new String(b, 0, Math.min(b.length, 4), StandardCharsets.ISO_8859_1);
        return head.startsWith("\u0089PNG") ? "image/png" : head.startsWith("\u00ff\u00d8\u00ff") ? "image/jpeg" : "application/octet-stream";
    }
}
