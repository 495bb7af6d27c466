/*
 * Stand-in for the publisher's API servers (they can't be had here): a small HTTP server on a
 * loopback port that answers the SDK's requests from the data files in stubs/server/data and keeps
 * what it is sent. Each request is printed as one line: method, path, body.
 */
package apiserver;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

public class ApiServer {
    private final HttpServer mServer;
    private final JsonObject mGames = readJson("games.json").getAsJsonObject();
    private final JsonArray mBanners = readJson("banners.json").getAsJsonArray();

    /** Every request as "METHOD /path body". */
    public final List<String> requests = new CopyOnWriteArrayList<>();
    /** Agreements by device id. */
    public final Map<String, JsonObject> agreements = new ConcurrentHashMap<>();
    /** Push settings by device id. */
    public final Map<String, JsonObject> pushes = new ConcurrentHashMap<>();
    /** Offer wall log entries in the order they came. */
    public final List<JsonObject> offerWallLogs = new CopyOnWriteArrayList<>();

    private ApiServer() throws IOException {
        mServer = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        mServer.createContext("/", this::handle);
        mServer.start();
    }

    /** Starts a server on a free loopback port. */
    public static ApiServer start() throws IOException {
        return new ApiServer();
    }

    public String url() {
        return "http://127.0.0.1:" + mServer.getAddress().getPort() + "/";
    }

    public void stop() {
        mServer.stop(0);
    }

    private void handle(HttpExchange exchange) throws IOException {
        String method = exchange.getRequestMethod();
        String path = exchange.getRequestURI().getPath();
        String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        String line = method + " " + path + " " + body;
        System.out.println("[api] " + line);
        requests.add(line);

        try {
            if (method.equals("GET") && path.startsWith("/images/")) {
                byte[] image = readBytes("images/" + path.substring("/images/".length()));
                send(exchange, image == null ? 404 : 200, "image/png", image);
            } else if (method.equals("GET") && path.equals("/Policy/Service")) {
                sendText(exchange, readBytes("policy_service.txt"));
            } else if (method.equals("GET") && path.equals("/Policy/Privacy")) {
                sendText(exchange, readBytes("policy_privacy.txt"));
            } else if (method.equals("POST")) {
                JsonObject request = JsonParser.parseString(body).getAsJsonObject();
                JsonObject deviceInfo = request.getAsJsonObject("deviceInfo");
                String deviceId = deviceInfo.has("deviceId") ? deviceInfo.get("deviceId").getAsString() : "";
                JsonElement data = post(exchange, path, request, deviceInfo, deviceId);
                if (data == null) {
                    send(exchange, 404, "text/plain", "Not Found".getBytes(StandardCharsets.UTF_8));
                } else {
                    JsonObject response = new JsonObject();
                    response.addProperty("Code", 0);
                    response.addProperty("Message", "OK");
                    response.add("Data", data);
                    send(exchange, 200, "application/json; charset=utf-8", new Gson().toJson(response).getBytes(StandardCharsets.UTF_8));
                }
            } else {
                send(exchange, 404, "text/plain", "Not Found".getBytes(StandardCharsets.UTF_8));
            }
        } catch (RuntimeException e) {
            send(exchange, 400, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        }
    }

    /** Answers a POST: the Data of the response, or null for 404. */
    private JsonElement post(HttpExchange exchange, String path, JsonObject request, JsonObject deviceInfo, String deviceId) {
        switch (path) {
            case "/Initialize": {
                JsonObject game = mGames.getAsJsonObject(deviceInfo.get("gameId").getAsString());
                if (game == null) {
                    return null;
                }
                JsonObject data = game.deepCopy();
                data.addProperty("ClientIp", exchange.getRemoteAddress().getAddress().getHostAddress());
                return data;
            }
            case "/Banner/List": {
                JsonArray list = new JsonArray();
                for (JsonElement element : mBanners) {
                    JsonObject banner = element.getAsJsonObject().deepCopy();
                    if (banner.get("BannerType").getAsInt() == request.get("bannerType").getAsInt()
                            && banner.remove("ImageType").getAsString().equals(request.get("imageType").getAsString())) {
                        banner.addProperty("ImageUrl", url() + "images/" + banner.get("ImageUrl").getAsString());
                        list.add(banner);
                    }
                }
                return list;
            }
            case "/Policy/Agreement": {
                JsonObject agreement = new JsonObject();
                agreement.add("agree", request.get("agree"));
                agreement.add("phone", request.get("phone"));
                agreements.put(deviceId, agreement);
                return new JsonObject();
            }
            case "/Push/Update": {
                JsonObject push = new JsonObject();
                push.add("PushToken", request.get("pushToken"));
                push.add("Agree", request.get("agree"));
                push.add("AdvertisingAgree", request.get("advertisingAgree"));
                push.add("OsAgree", request.get("osAgree"));
                pushes.put(deviceId, push);
                return push;
            }
            case "/Push/Info":
                return pushes.get(deviceId);
            case "/OfferWall/Log": {
                JsonObject entry = new JsonObject();
                entry.add("logTypeId", request.get("logTypeId"));
                entry.add("logValue", request.get("logValue"));
                entry.addProperty("device", deviceId);
                offerWallLogs.add(entry);
                return new JsonObject();
            }
            default:
                return null;
        }
    }

    private static void sendText(HttpExchange exchange, byte[] text) throws IOException {
        send(exchange, 200, "text/plain; charset=utf-8", text);
    }

    private static void send(HttpExchange exchange, int status, String type, byte[] body) throws IOException {
        if (body == null) {
            body = new byte[0];
        }
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    private static byte[] readBytes(String name) throws IOException {
        try (InputStream in = ApiServer.class.getResourceAsStream("/server/" + name)) {
            return in == null ? null : in.readAllBytes();
        }
    }

    private static JsonElement readJson(String name) {
        try {
            return JsonParser.parseString(new String(readBytes(name), StandardCharsets.UTF_8));
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }
}
