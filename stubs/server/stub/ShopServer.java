/*
 * Stand-in for the shop's backend (the real servers can't be had here): one small HTTP server
 * answering the paths the app's request classes call, working on an in-memory state that starts
 * from the data files stubs/server/*.json. Tests and the start command run it on a free loopback port and
 * point the app's base URL setting (system property "app.baseUrl") at it.
 */
package stub;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.DirectoryStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.function.BiFunction;

import javax.imageio.ImageIO;

public class ShopServer {
    /** The state every answer is read from and written to. */
    public final JsonObject state;
    private final Map<String, BiFunction<Map<String, String>, String, Object>> routes = new HashMap<>();
    private final Gson gson = new Gson();
    private HttpServer server;

    public ShopServer() throws IOException {
        state = new JsonObject();
        try (DirectoryStream<Path> files = Files.newDirectoryStream(Paths.get("stubs/server"), "*.json")) {
            for (Path file : files) {
                JsonObject data = JsonParser.parseString(new String(Files.readAllBytes(file), StandardCharsets.UTF_8)).getAsJsonObject();
                for (String key : data.keySet()) state.add(key, data.get(key));
            }
        }
        route("/api/app/upgrade", (params, body) -> state.get("newestVersion"));
        AppRoutes.register(this);
        CartRoutes.register(this);
        HomeRoutes.register(this);
        OrderRoutes.register(this);
        ProductRoutes.register(this);
        ChatRoutes.register(this);
        ConfirmRoutes.register(this);
        CouponRoutes.register(this);
        ServiceRoutes.register(this);
    }

    /** An answer that is only the server's message (the envelope's msg), as for a done action. */
    public static class Msg {
        final String text;

        public Msg(String text) {
            this.text = text;
        }
    }

    /** Answers the path with what the handler returns, as the envelope's data. */
    public void route(String path, BiFunction<Map<String, String>, String, Object> handler) {
        routes.put(path, handler);
    }

    /** The handler that answers the path. */
    public BiFunction<Map<String, String>, String, Object> route(String path) {
        return routes.get(path);
    }

    /** Starts on a free loopback port and points the app at it. */
    public ShopServer start() throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", this::handle);
        server.start();
        System.setProperty("app.baseUrl", base());
        return this;
    }

    public String base() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    private void handle(HttpExchange exchange) throws IOException {
        if (exchange.getRequestURI().getPath().startsWith("/img/")) {
            BufferedImage image = new BufferedImage(40, 40, BufferedImage.TYPE_INT_RGB);
            ByteArrayOutputStream png = new ByteArrayOutputStream();
            ImageIO.write(image, "png", png);
            exchange.getResponseHeaders().set("Content-Type", "image/png");
            exchange.sendResponseHeaders(200, png.size());
            try (OutputStream os = exchange.getResponseBody()) {
                png.writeTo(os);
            }
            return;
        }
        String body;
        try (InputStream in = exchange.getRequestBody()) {
            body = new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
        Map<String, String> params = parse(exchange.getRequestURI().getRawQuery());
        String type = exchange.getRequestHeaders().getFirst("Content-Type");
        if (type != null && type.startsWith("application/x-www-form-urlencoded")) params.putAll(parse(body));
        JsonObject reply = new JsonObject();
        BiFunction<Map<String, String>, String, Object> route = routes.get(exchange.getRequestURI().getPath());
        int status = 200;
        if (route == null) {
            status = 404;
        } else {
            try {
                Object data = route.apply(params, body);
                String msg = data instanceof Msg ? ((Msg) data).text : "";
                if (data instanceof Msg) data = "";
                reply.addProperty("code", 0);
                String json = gson.toJson(data instanceof JsonElement ? (JsonElement) data : gson.toJsonTree(data));
                // Images in the data are paths on this server.
                reply.add("data", JsonParser.parseString(json.replace("\"/img/", "\"" + base() + "/img/")));
                reply.addProperty("msg", msg);
            } catch (RuntimeException e) {
                reply.addProperty("code", 5000);
                reply.addProperty("msg", e.getMessage());
            }
        }
        byte[] out = reply.toString().getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(status, out.length);
        try (OutputStream os = exchange.getResponseBody()) {
            os.write(out);
        }
    }

    private static Map<String, String> parse(String query) {
        Map<String, String> map = new LinkedHashMap<>();
        if (query == null || query.isEmpty()) return map;
        for (String pair : query.split("&")) {
            int i = pair.indexOf('=');
            String key = i < 0 ? pair : pair.substring(0, i);
            String value = i < 0 ? "" : pair.substring(i + 1);
            map.put(URLDecoder.decode(key, StandardCharsets.UTF_8), URLDecoder.decode(value, StandardCharsets.UTF_8));
        }
        return map;
    }
}
