/* Part of the backend stand-in (see ShopServer): the app-wide requests of the main screen, and the
 * settings rows of the user tab's settings screen. */
package stub;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.Map;

class AppRoutes {
    static void register(ShopServer server) {
        JsonObject state = server.state;
        server.route("/api/app/config", (p, body) -> state.get("appConfig"));
        server.route("/api/app/startup", (p, body) -> state.get("startup"));
        server.route("/api/app/floatingWindow", (p, body) -> state.get("floatingWindow"));
        server.route("/api/home/data", (p, body) -> state.get("homeData"));
        server.route("/api/user/info", (p, body) -> user(state, p));
        server.route("/api/user/settings", (p, body) -> state.get("settings"));
        server.route("/api/im/userInfo", (p, body) -> state.getAsJsonObject("imUsers").get(p.get("uid")));
        server.route("/api/cart/count", (p, body) -> cartCount(state));
        server.route("/api/user/bindDevice", (p, body) -> {
            user(state, p).addProperty("deviceId", p.get("deviceId"));
            return "";
        });
        server.route("/api/demo/ppid", (p, body) -> {
            state.getAsJsonObject("demoDevices").addProperty(p.get("deviceCode"), p.get("ppid"));
            return "";
        });
        server.route("/api/im/error", (p, body) -> append(state, "imErrors", p.get("msg")));
        server.route("/api/demo/record", (p, body) -> append(state, "demoRecords", p.get("ppid")));
    }

    /** The pieces in the cart: the counts of its lines added up. */
    static int cartCount(JsonObject state) {
        int count = 0;
        JsonElement cart = state.get("cart");
        if (cart != null && cart.isJsonArray()) {
            for (JsonElement line : cart.getAsJsonArray()) {
                JsonElement n = line.getAsJsonObject().get("count");
                count += n == null ? 1 : n.getAsInt();
            }
        }
        return count;
    }

    private static JsonObject user(JsonObject state, Map<String, String> params) {
        JsonObject user = state.getAsJsonObject("users").getAsJsonObject(params.get("userId"));
        if (user == null) throw new IllegalArgumentException("no such user");
        return user;
    }

    private static String append(JsonObject state, String key, String value) {
        if (!state.has(key)) state.add(key, new JsonArray());
        state.getAsJsonArray(key).add(value);
        return "";
    }
}
