/*
 * The service dialog's part of the backend stand-in: the services ("productServices", by ppid) a
 * cart line's product can be given, marked bought as the line holds them, and the ones chosen for
 * the line (kept on the cart line as "services", the ppids of the chosen SKUs).
 */
package stub;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

public class ServiceRoutes {
    public static void register(ShopServer server) {
        JsonObject state = server.state;
        server.route("/cart/api/services", (p, b) -> {
            JsonObject services = services(state, line(state, p.get("basketId")));
            return services == null ? new JsonObject() : services;
        });
        server.route("/cart/api/services/save", (p, b) -> {
            JsonArray chosen = new JsonArray();
            for (String id : p.get("skuIds").split(",")) {
                if (id.matches("\\d+")) chosen.add(new JsonPrimitive(Integer.parseInt(id)));
                else if (!id.isEmpty()) throw new IllegalArgumentException("服务不存在");
            }
            line(state, p.get("basketId")).add("services", chosen);
            return "";
        });
    }

    /** The services of a cart line's product, each sku marked isBought when the line holds it; null when none. */
    static JsonObject services(JsonObject state, JsonObject line) {
        JsonObject services = state.getAsJsonObject("productServices").getAsJsonObject(line.get("ppid").getAsString());
        if (services == null) return null;
        services = services.deepCopy();
        JsonArray bought = line.has("services") ? line.getAsJsonArray("services") : new JsonArray();
        for (JsonElement group : services.getAsJsonArray("service")) {
            for (JsonElement sku : group.getAsJsonObject().getAsJsonArray("sku")) {
                sku.getAsJsonObject().addProperty("isBought", bought.contains(sku.getAsJsonObject().get("ppid")));
            }
        }
        return services;
    }

    private static JsonObject line(JsonObject state, String basketId) {
        for (JsonElement e : state.getAsJsonArray("cart")) {
            JsonObject line = e.getAsJsonObject();
            if (line.has("basketId") && line.get("basketId").getAsString().equals(basketId)) return line;
        }
        throw new IllegalArgumentException("购物车商品不存在");
    }
}
