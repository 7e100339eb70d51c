package stub;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.Map;

/**
 * The home screen's requests: tabs and header, a tab's floors page by page (with the stores of
 * the asked city as the first floor of the first tab), the recommend feed, user info, the newcomer prompt,
 * the theme, birthday greeting, member relegation, extra and bargain floors of the state, the cities,
 * and the city and store nearest to a location.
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
    }

    private static JsonObject header(JsonObject home) {
        JsonObject o = new JsonObject();
        for (String key : new String[]{"labels", "searchAd", "dropDownFloat", "extra"}) o.add(key, home.get(key));
        return o;
    }

    private static JsonObject styles(JsonObject home, Map<String, String> params) {
        String subId = params.get("subId");
        JsonArray floors = new JsonArray();
        if (subId.equals(home.getAsJsonArray("labels").get(0).getAsJsonObject().get("id").getAsString())) {
            floors.add(storeFloor(home, Integer.parseInt(params.get("cityId"))));
        }
        if (home.getAsJsonObject("floors").has(subId)) floors.addAll(home.getAsJsonObject("floors").getAsJsonArray(subId));
        int page = Integer.parseInt(params.get("page"));
        JsonObject o = header(home);
        o.add("home_style_list", page(floors, page));
        o.addProperty("currentPage", page);
        o.addProperty("totalPage", Math.max(1, (floors.size() + PAGE_SIZE - 1) / PAGE_SIZE));
        o.add("float", new JsonObject());
        o.add("popup_adv", home.getAsJsonObject("popupAdv").has(subId) ? home.getAsJsonObject("popupAdv").get(subId) : new JsonObject());
        return o;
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
        JsonObject o = new JsonObject();
        o.addProperty("name", store.get("name").getAsString());
        o.addProperty("cityName", store.get("cityName").getAsString());
        o.addProperty("cityId", store.get("countyId").getAsInt());
        o.addProperty("distance", String.format("%.1fkm", km(la, ln, store.get("lat").getAsDouble(), store.get("lng").getAsDouble())));
        return o;
    }

    private static JsonObject nearest(JsonArray places, double lat, double lng) {
        JsonObject best = null;
        double bestKm = Double.MAX_VALUE;
        for (JsonElement e : places) {
            JsonObject p = e.getAsJsonObject();
            double d = km(lat, lng, p.get("lat").getAsDouble(), p.get("lng").getAsDouble());
            if (d < bestKm) {
                bestKm = d;
                best = p;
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
