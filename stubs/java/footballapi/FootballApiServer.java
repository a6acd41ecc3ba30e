// Stand-in for the football API server (the app's "http://v1.liga.365plus.ro/ajax/", which can't be had
// here): a small HTTP server on 127.0.0.1 that answers POST .../get-season with the stored season of the
// league and season named in the request body ({"leagueId": "...", "seasonId": "..."}), read from
// <dataDir>/seasons/<leagueId>_<seasonId>.json. An unknown season gets "{}".
package footballapi;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

public class FootballApiServer {
    private final HttpServer server;
    private final File dataDir;

    private FootballApiServer(HttpServer server, File dataDir) {
        this.server = server;
        this.dataDir = dataDir;
    }

    public static FootballApiServer start(int port, File dataDir) throws IOException {
        HttpServer httpServer = HttpServer.create(
                new InetSocketAddress(InetAddress.getByName("127.0.0.1"), port), 0);
        final FootballApiServer apiServer = new FootballApiServer(httpServer, dataDir);
        httpServer.createContext("/", apiServer::handle);
        httpServer.start();
        return apiServer;
    }

    public int getPort() {
        return server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    private void handle(HttpExchange exchange) throws IOException {
        try {
            if (!"POST".equals(exchange.getRequestMethod())
                    || !exchange.getRequestURI().getPath().endsWith("/get-season")) {
                exchange.sendResponseHeaders(404, -1);
                return;
            }
            JsonObject request = new Gson().fromJson(
                    new InputStreamReader(exchange.getRequestBody(), StandardCharsets.UTF_8), JsonObject.class);
            send(exchange, season(request));
        } finally {
            exchange.close();
        }
    }

    private byte[] season(JsonObject request) throws IOException {
        if (request == null || !request.has("leagueId") || !request.has("seasonId")) {
            return "{}".getBytes(StandardCharsets.UTF_8);
        }
        String name = request.get("leagueId").getAsString() + "_" + request.get("seasonId").getAsString();
        File seasonFile = new File(new File(dataDir, "seasons"), name + ".json");
        // The name must stay a plain file in the seasons folder.
        if (name.contains("/") || name.contains("\\") || name.contains("..") || !seasonFile.isFile()) {
            return "{}".getBytes(StandardCharsets.UTF_8);
        }
        return Files.readAllBytes(seasonFile.toPath());
    }

    private static void send(HttpExchange exchange, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=UTF-8");
        exchange.sendResponseHeaders(200, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }
}
