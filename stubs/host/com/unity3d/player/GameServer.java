package com.unity3d.player;

import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Stand-in for the game's two API servers, with no game logic: on a free loopback port it answers
 * every GET and POST, on any path, with status 200 and an echo of the request:
 * {"code":0,"method":...,"path":...,"model":{the query or form parameters}}.
 */
public class GameServer {

    /** Starts a server and returns its base address. */
    public static String start() throws IOException {
        HttpServer server = HttpServer.create(new InetSocketAddress("localhost", 0), 0);
        server.createContext("/", exchange -> {
            String method = exchange.getRequestMethod();
            String query = method.equals("GET") ? exchange.getRequestURI().getRawQuery()
                    : new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
            byte[] body;
            try {
                JSONObject model = new JSONObject();
                for (String pair : query == null || query.isEmpty() ? new String[0] : query.split("&")) {
                    String[] keyValue = pair.split("=", 2);
                    model.put(URLDecoder.decode(keyValue[0], StandardCharsets.UTF_8),
                            URLDecoder.decode(keyValue.length > 1 ? keyValue[1] : "", StandardCharsets.UTF_8));
                }
                body = new JSONObject().put("code", 0).put("method", method)
                        .put("path", exchange.getRequestURI().getPath()).put("model", model)
                        .toString().getBytes(StandardCharsets.UTF_8);
            } catch (JSONException e) {
                throw new IOException(e);
            }
            exchange.sendResponseHeaders(200, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        server.start();
        return "http://localhost:" + server.getAddress().getPort();
    }
}
