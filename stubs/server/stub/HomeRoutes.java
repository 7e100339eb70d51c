package stub;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * The home screen's requests: tabs and header, a tab's floors page by page (with the stores of
 * the asked city as the first floor of the first tab), the recommend feed, user info, the newcomer prompt,
 * the theme, birthday greeting, member relegation, extra and bargain floors of the state, the cities,
 * the city and store nearest to a location, a floor reloaded or changed to its next batch, feedback on
 * the feed (recorded), an order floor's action on the orders, and a category chip's products page by page.
 */
public class HomeRoutes {
    static final int PAGE_SIZE = 2;

    public static void register(ShopServer server) {
        JsonObject home = server.state.getAsJsonObject("home");
        server.route("/api/home/config", (params, body) -> header(home));
        server.route("/api/home/styles", (params, body) -> styles(home, params));
        server.route("/api/home/feed", (params, body) -> page(home.getAsJsonArray("feed"), Integer.parseInt(params.get("page"))));
        server.route("/api/home/userInfo", (params, body) -> {
            JsonObject info = home.getAsJsonObject("userInfo").deepCopy();
            info.addProperty("cartCount", AppRoutes.cartCount(server.state));
            return info;
        });
        server.route("/api/home/newComer", (params, body) -> home.get("newComer"));
        server.route("/api/home/theme", (params, body) -> home.get("theme"));
        server.route("/api/home/birthday", (params, body) -> home.get("birthday"));
        server.route("/api/home/memberRelegation", (params, body) -> home.get("memberRelegation"));
        server.route("/api/home/extraFloors", (params, body) -> home.get("extraFloors"));
        server.route("/api/home/bargain", (params, body) -> home.get("bargain"));
        server.route("/api/home/cities", (params, body) -> home.get("cities"));
        server.route("/api/home/locationCity", (params, body) -> locationCity(home, params.get("lat"), params.get("lng")));
        server.route("/api/home/nearbyStore", (params, body) -> nearbyStore(home, params.get("lat"), params.get("lng")));
        server.route("/api/home/floor", (params, body) -> floor(home, params.get("subId"), Integer.parseInt(params.get("position")),
                Boolean.parseBoolean(params.get("change"))));
        server.route("/api/home/feedback", (params, body) -> {
            JsonObject feedback = new JsonObject();
            feedback.addProperty("position", Integer.parseInt(params.get("position")));
            feedback.addProperty("content", params.get("content"));
            home.getAsJsonArray("feedback").add(feedback);
            return "已减少此类推荐";
        });
        server.route("/api/home/orderAction", (params, body) -> orderAction(server.state, params.get("code"), params.get("title")));
        server.route("/api/home/tabProducts", (params, body) -> {
            JsonObject tabs = home.getAsJsonObject("tabProducts");
            JsonArray all = tabs.has(params.get("cateIds")) ? tabs.getAsJsonArray(params.get("cateIds")) : new JsonArray();
            int current = Integer.parseInt(params.get("current"));
            JsonObject out = new JsonObject();
            out.add("list", page(all, current));
            out.addProperty("hasMore", current * PAGE_SIZE < all.size());
            return out;
        });
    }

    /**
     * The floor at the position of the tab's list as the app shows it (the stores floor first on the first tab, and
     * under the first page the bargain floors and, on the first tab, the extra floors it adds), as a list of one; a
     * change shows its next batch (the batches not shown wait in "batches", the one shown goes last).
     */
    private static JsonArray floor(JsonObject home, String subId, int position, boolean change) {
        boolean firstTab = subId.equals(home.getAsJsonArray("labels").get(0).getAsJsonObject().get("id").getAsString());
        List<JsonElement> shown = new ArrayList<>(), added = new ArrayList<>();
        if (firstTab) shown.add(JsonNull.INSTANCE);
        if (home.getAsJsonObject("floors").has(subId)) home.getAsJsonObject("floors").getAsJsonArray(subId).forEach(shown::add);
        home.getAsJsonArray("bargain").forEach(added::add);
        if (firstTab) home.getAsJsonArray("extraFloors").forEach(added::add);
        shown.addAll(Math.min(PAGE_SIZE, shown.size()), added);
        JsonArray out = new JsonArray();
        if (position < 0 || position >= shown.size() || !shown.get(position).isJsonObject()) return out;
        JsonObject floor = shown.get(position).getAsJsonObject();
        if (change && floor.has("batches")) {
            floor.getAsJsonArray("batches").add(floor.get("object"));
            floor.add("object", floor.getAsJsonArray("batches").remove(0));
        }
        out.add(floor);
        return out;
    }

    /**
     * An order floor's action on the order of the code: 确认收货 (shipped) and 取消订单 (unpaid or paid) change its
     * status and answer a dialog saying so; other actions answer the order's page.
     */
    private static JsonObject orderAction(JsonObject state, String code, String title) {
        JsonObject order = OrderRoutes.order(state, code), out = new JsonObject();
        boolean confirm = "确认收货".equals(title);
        if (!confirm && !"取消订单".equals(title)) {
            out.addProperty("url", "https://m.shop.example/order/detail?orderId=" + code);
            return out;
        }
        String status = OrderRoutes.status(order);
        if (confirm ? !"shipped".equals(status) : !"unpaid".equals(status) && !"paid".equals(status)) {
            throw new IllegalStateException("订单当前不能" + title);
        }
        order.addProperty("status", confirm ? "finished" : "cancelled");
        JsonObject dialog = new JsonObject();
        dialog.addProperty("title", title);
        dialog.addProperty("content", "订单" + code + (confirm ? "已确认收货" : "已取消"));
        dialog.addProperty("confirmText", "查看订单");
        dialog.addProperty("cancelText", "关闭");
        dialog.addProperty("confirmLink", "https://m.shop.example/order/detail?orderId=" + code);
        out.add("dialog", dialog);
        return out;
    }

    private static JsonObject header(JsonObject home) {
        JsonObject out = new JsonObject();
        for (String key : new String[]{"labels", "searchAd", "dropDownFloat", "extra", "shakeAdFloat"}) out.add(key, home.get(key));
        return out;
    }

    private static JsonObject styles(JsonObject home, Map<String, String> params) {
        String subId = params.get("subId");
        JsonArray floors = new JsonArray();
        if (subId.equals(home.getAsJsonArray("labels").get(0).getAsJsonObject().get("id").getAsString())) {
            floors.add(storeFloor(home, Integer.parseInt(params.get("cityId"))));
        }
        if (home.getAsJsonObject("floors").has(subId)) floors.addAll(home.getAsJsonObject("floors").getAsJsonArray(subId));
        int page = Integer.parseInt(params.get("page"));
        JsonObject out = header(home);
        out.add("home_style_list", page(floors, page));
        out.addProperty("currentPage", page);
        out.addProperty("totalPage", Math.max(1, (floors.size() + PAGE_SIZE - 1) / PAGE_SIZE));
        out.add("float", new JsonObject());
        out.add("popup_adv", home.getAsJsonObject("popupAdv").has(subId) ? home.getAsJsonObject("popupAdv").get(subId) : new JsonObject());
        return out;
    }

    /** The stores of the city, as one floor of style 4. */
    private static JsonObject storeFloor(JsonObject home, int cityId) {
        JsonArray stores = new JsonArray();
        for (JsonElement e : home.getAsJsonArray("stores")) {
            JsonObject store = e.getAsJsonObject();
            if (store.get("countyId").getAsInt() == cityId) {
                JsonObject product = new JsonObject();
                product.addProperty("id", store.get("name").getAsString());
                product.addProperty("description", store.get("cityName").getAsString() + " " + store.get("name").getAsString());
                stores.add(product);
            }
        }
        JsonObject floor = new JsonObject();
        floor.addProperty("style", 4);
        floor.addProperty("type", 1);
        floor.add("object", stores);
        return floor;
    }

    private static JsonArray page(JsonArray all, int page) {
        JsonArray out = new JsonArray();
        for (int i = (page - 1) * PAGE_SIZE; i < Math.min(all.size(), page * PAGE_SIZE); i++) out.add(all.get(i));
        return out;
    }

    /** The city nearest to the coordinates; "0","0" (unknown) gives no coordinates and the default city. */
    private static JsonObject locationCity(JsonObject home, String lat, String lng) {
        JsonArray cities = home.getAsJsonArray("cities");
        JsonObject result = new JsonObject();
        result.add("defaultArea", cities.get(0));
        double la = Double.parseDouble(lat), ln = Double.parseDouble(lng);
        if (la == 0 && ln == 0) {
            JsonObject area = cities.get(0).getAsJsonObject().deepCopy();
            area.addProperty("lat", "");
            area.addProperty("lng", "");
            result.add("area", area);
            result.addProperty("popUp", false);
            return result;
        }
        JsonObject area = nearest(cities, la, ln).deepCopy();
        area.addProperty("lat", lat);
        area.addProperty("lng", lng);
        result.add("area", area);
        result.addProperty("popUp", true);
        JsonObject store = nearbyStore(home, lat, lng);
        result.add("storeSimInfo", store);
        return result;
    }

    private static JsonObject nearbyStore(JsonObject home, String lat, String lng) {
        double la = Double.parseDouble(lat), ln = Double.parseDouble(lng);
        JsonObject store = nearest(home.getAsJsonArray("stores"), la, ln);
        JsonObject out = new JsonObject();
        out.addProperty("name", store.get("name").getAsString());
        out.addProperty("cityName", store.get("cityName").getAsString());
        out.addProperty("cityId", store.get("countyId").getAsInt());
        out.addProperty("distance", String.format("%.1fkm", km(la, ln, store.get("lat").getAsDouble(), store.get("lng").getAsDouble())));
        return out;
    }

    private static JsonObject nearest(JsonArray places, double lat, double lng) {
        JsonObject best = null;
        double bestKm = Double.MAX_VALUE;
        for (JsonElement e : places) {
            JsonObject place = e.getAsJsonObject();
            double d = km(lat, lng, place.get("lat").getAsDouble(), place.get("lng").getAsDouble());
            if (d < bestKm) {
                bestKm = d;
                best = place;
            }
        }
        return best;
    }

    /** The great-circle distance in km. */
    private static double km(double lat1, double lng1, double lat2, double lng2) {
        double dLat = Math.toRadians(lat2 - lat1), dLng = Math.toRadians(lng2 - lng1);
        double a = Math.sin(dLat / 2) * Math.sin(dLat / 2)
                + Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2)) * Math.sin(dLng / 2) * Math.sin(dLng / 2);
        return 6371 * 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a));
    }
}
