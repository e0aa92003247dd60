// Stand-in for the app's server, which can't be had here: a small HTTP server on 127.0.0.1 that
// answers the app's paths from server-data.json and the request's parameters, and keeps the records
// it is sent (GET /records lists them). start() points the app's setting app.baseUrl at it.
package com.prisavan.host;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

public class StubServer {
    private static StubServer running;
    private final JsonObject data;
    public final JsonArray records = new JsonArray();
    public final String url;

    private StubServer() throws IOException {
        data = JsonParser.parseReader(new InputStreamReader(StubServer.class.getResourceAsStream("/server-data.json"), StandardCharsets.UTF_8)).getAsJsonObject();
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", this::handle);
        server.start();
        url = "http://127.0.0.1:" + server.getAddress().getPort();
    }

    /** Starts the server once and points app.baseUrl at it; App reads that setting in onCreate. */
    public static synchronized StubServer start() throws IOException {
        if (running == null) {
            running = new StubServer();
        }
        System.setProperty("app.baseUrl", running.url);
        return running;
    }

    private void handle(HttpExchange exchange) throws IOException {
        Map<String, String> params = new HashMap<>();
        parse(exchange.getRequestURI().getRawQuery(), params);
        parse(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8), params);
        String path = exchange.getRequestURI().getPath();
        byte[] body = new Gson().toJson(answer(path, params)).getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(200, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    private static void parse(String form, Map<String, String> params) {
        if (form == null || form.isEmpty()) {
            return;
        }
        for (String pair : form.split("&")) {
            String[] kv = pair.split("=", 2);
            params.put(URLDecoder.decode(kv[0], StandardCharsets.UTF_8), kv.length > 1 ? URLDecoder.decode(kv[1], StandardCharsets.UTF_8) : "");
        }
    }

    synchronized JsonObject answer(String path, Map<String, String> params) {
        JsonObject reply = new JsonObject();
        JsonObject categories = data.getAsJsonObject("categories");
        String categoryId = params.containsKey("categoryId") ? params.get("categoryId") : params.get("categoryid");
        JsonObject category = categoryId == null ? null : categories.getAsJsonObject(categoryId);
        switch (path) {
            case "/exam/findCourseList":
                if (category == null) {
                    return error("unknown category");
                }
                reply.add("data", category);
                break;
            case "/exam/findUserInterestCourse":
                category = categories.getAsJsonObject(data.get("interestCategory").getAsString());
                reply.add("courseList", category.get("courseList"));
                reply.add("interestExam", category);
                reply.add("appTabbarList", category.get("appTabbarList"));
                reply.add("isShowUnit", category.get("isShowUnit"));
                break;
            case "/exam/findClassTabbar":
                if (category == null) {
                    return error("unknown category");
                }
                if (params.containsKey("type")) {
                    reply.addProperty("redDot", category.get("redDot").getAsBoolean() ? "1" : "0");
                } else {
                    reply.addProperty("isShow", category.get("hasClass").getAsBoolean() ? "1" : "0");
                }
                break;
            case "/userInfo/getAdList":
                if (!params.containsKey("pageType") || (categoryId != null && !categoryId.isEmpty() && category == null)) {
                    return error("unknown page or category");
                }
                JsonElement ads = data.getAsJsonObject("ads").get(params.get("pageType"));
                reply.add("list", ads == null ? new JsonArray() : ads);
                break;
            case "/userInfo/addAdRecord":
            case "/index/addGIOMsg":
                JsonObject record = new Gson().toJsonTree(params).getAsJsonObject();
                record.addProperty("path", path);
                records.add(record);
                break;
            case "/records":
                reply.add("records", records);
                break;
            default:
                return error("unknown path");
        }
        reply.addProperty("errcode", 0);
        return reply;
    }

    private static JsonObject error(String message) {
        JsonObject reply = new JsonObject();
        reply.addProperty("errcode", 1);
        reply.addProperty("errmsg", message);
        return reply;
    }
}
