package stub;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.Locale;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/** The cart's routes of the server stand-in: the user's addresses, and the orders made from the cart. */
public class CartRoutes {
    public static void register(ShopServer server) {
        JsonObject state = server.state;
        // The cart's orders join OrderRoutes' orders: after its seed, whichever registers first.
        if (!state.has("orders") && !state.has("orderSeed")) state.add("orders", new JsonArray());
        state.getAsJsonArray(state.has("orders") ? "orders" : "orderSeed").addAll(state.getAsJsonArray("cartOrderSeed"));
        if (!state.has("cart")) state.add("cart", new JsonArray());
        server.route("/api/address/list", (p, body) -> state.get("addresses"));
        server.route("/api/address/detail", (p, body) -> address(state, num(p.get("id"))));
        server.route("/api/address/delete", (p, body) -> {
            state.getAsJsonArray("addresses").remove(address(state, num(p.get("id"))));
            return true;
        });
        server.route("/api/address/setDefault", (p, body) -> {
            boolean isDefault = !Boolean.parseBoolean(p.get("isDefault"));
            JsonObject address = address(state, num(p.get("id")));
            if (isDefault) clearFlag(state, "isDefault");
            address.addProperty("isDefault", isDefault);
            return isDefault;
        });
        server.route("/api/address/save", (p, body) -> save(state, p));
        server.route("/api/address/parse", (p, body) -> parse(state, p.get("text")));
        server.route("/api/address/street", (p, body) -> street(state, dbl(p.get("lat")), dbl(p.get("lng"))));
        server.route("/api/cart/add", (p, body) -> addToCart(state, p.get("ppid"), num(p.get("count"))));
        server.route("/api/order/payState", (p, body) -> payState(state, order(state, p.get("orderId"))));
        server.route("/api/order/lotteryGift", (p, body) -> {
            JsonObject lottery = order(state, p.get("orderId")).getAsJsonObject("lottery");
            if (lottery == null) throw new IllegalArgumentException("该订单没有抽奖");
            JsonObject out = new JsonObject();
            out.add("jiangPinList", lottery.get("prizes"));
            out.add("payGiftId", lottery.get("payGiftId"));
            out.addProperty("lotteryNum", lottery.get("lotteryNum").getAsString());
            return out;
        });
        server.route("/api/order/lotteryResult", (p, body) -> draw(order(state, p.get("orderId"))));
        server.route("/api/order/address", (p, body) -> order(state, p.get("orderId")).get("address"));
        server.route("/api/order/saveAddress", (p, body) -> {
            JsonObject address = JsonParser.parseString(p.get("address")).getAsJsonObject();
            JsonObject order = order(state, p.get("orderId"));
            order.add("address", address);
            order.addProperty("addressConfirmed", true);
            return address;
        });
    }

    static JsonObject order(JsonObject state, String id) {
        for (JsonElement e : state.getAsJsonArray("orders")) {
            if (e.getAsJsonObject().get("orderId").getAsString().equals(id)) return e.getAsJsonObject();
        }
        throw new IllegalArgumentException("订单不存在");
    }

    /** Puts the product in the cart (a line of its own, or more of it); the answer is the line's id. */
    static String addToCart(JsonObject state, String ppid, int count) {
        JsonArray cart = state.getAsJsonArray("cart");
        int id = 0;
        for (JsonElement e : cart) {
            JsonObject line = e.getAsJsonObject();
            if (line.get("ppid").getAsString().equals(ppid)) {
                line.addProperty("count", line.get("count").getAsInt() + Math.max(count, 1));
                return line.get("basketId").getAsString();
            }
            id = Math.max(id, num(line.get("basketId").getAsString()));
        }
        JsonObject line = new JsonObject();
        for (JsonElement e : state.getAsJsonArray("payRecommend")) {
            JsonObject product = e.getAsJsonObject();
            if (product.get("skuId").getAsString().equals(ppid)) {
                line.add("name", product.get("name"));
                line.addProperty("price", dbl(product.get("price").getAsString()));
            }
        }
        line.addProperty("basketId", String.valueOf(id + 1));
        line.addProperty("ppid", ppid);
        line.addProperty("count", Math.max(count, 1));
        cart.add(line);
        return String.valueOf(id + 1);
    }

    private static JsonObject payState(JsonObject state, JsonObject order) {
        JsonObject out = new JsonObject();
        int payState = "unpaid".equals(order.get("status").getAsString()) ? 2 : 1;
        // The amount the order was made with (its products and services), else its products'.
        double price = 0;
        if (order.has("amount")) price = order.get("amount").getAsDouble();
        else for (JsonElement e : order.getAsJsonArray("products")) {
            price += e.getAsJsonObject().get("price").getAsDouble() * e.getAsJsonObject().get("count").getAsInt();
        }
        out.addProperty("payState", payState);
        out.addProperty("hint", payState == 1 ? "我们会尽快为您发货" : "订单未支付，请重新支付");
        JsonArray info = new JsonArray();
        info.add("订单号:" + order.get("orderId").getAsString());
        info.add("配送方式:" + (order.get("deliveryType").getAsInt() == 1 ? "到店自取" : "快递配送"));
        info.add("订单金额:￥" + String.format(Locale.ROOT, "%.2f", price));
        info.add("支付方式:" + (order.has("payType") ? order.get("payType").getAsString() : "在线支付"));
        out.add("orderInfo", info);
        JsonObject recommend = new JsonObject();
        recommend.add("list", state.get("payRecommend"));
        out.add("recommend", recommend);
        return out;
    }

    /** A draw takes one of the order's draws; the prize is the one the order id and the draw's number point at. */
    private static JsonObject draw(JsonObject order) {
        JsonObject lottery = order.getAsJsonObject("lottery");
        int left = lottery.get("lotteryNum").getAsInt();
        if (left <= 0) throw new IllegalArgumentException("抽奖次数已用完");
        lottery.addProperty("lotteryNum", left - 1);
        JsonArray prizes = lottery.getAsJsonArray("prizes");
        int seed = 0;
        for (char c : order.get("orderId").getAsString().toCharArray()) seed += Character.isDigit(c) ? c - '0' : 0;
        return prizes.get((seed + left) % prizes.size()).getAsJsonObject();
    }

    static int num(String s) {
        try {
            return Integer.parseInt(s.trim());
        } catch (RuntimeException e) {
            return 0;
        }
    }

    static double dbl(String s) {
        try {
            return Double.parseDouble(s.trim());
        } catch (RuntimeException e) {
            return 0;
        }
    }

    static JsonObject address(JsonObject state, int id) {
        for (JsonElement e : state.getAsJsonArray("addresses")) {
            if (e.getAsJsonObject().get("id").getAsInt() == id) return e.getAsJsonObject();
        }
        throw new IllegalArgumentException("地址不存在");
    }

    private static void clearFlag(JsonObject state, String flag) {
        for (JsonElement e : state.getAsJsonArray("addresses")) e.getAsJsonObject().addProperty(flag, false);
    }

    private static JsonObject city(JsonObject state, int cityId) {
        for (JsonElement e : state.getAsJsonArray("addressCities")) {
            if (e.getAsJsonObject().get("cityId").getAsInt() == cityId) return e.getAsJsonObject();
        }
        throw new IllegalArgumentException("不支持的城市");
    }

    private static String cityName(JsonObject city) {
        return city.get("province").getAsString() + city.get("city").getAsString() + city.get("district").getAsString();
    }

    /** Adds the address, or updates the one with the id; the saved one is marked isNowEdit. */
    private static JsonArray save(JsonObject state, Map<String, String> p) {
        if (p.getOrDefault("name", "").trim().isEmpty()) throw new IllegalArgumentException("请输入收货人姓名");
        JsonArray list = state.getAsJsonArray("addresses");
        int id = num(p.get("id"));
        JsonObject address;
        if (id > 0) {
            address = address(state, id);
        } else {
            for (JsonElement e : list) id = Math.max(id, e.getAsJsonObject().get("id").getAsInt());
            address = new JsonObject();
            address.addProperty("id", id + 1);
            address.addProperty("canSelect", true);
            list.add(address);
        }
        int cityId = num(p.get("cityId"));
        address.addProperty("name", p.get("name"));
        address.addProperty("phone", p.get("mobile"));
        address.addProperty("cityId", cityId);
        address.addProperty("cityName", cityName(city(state, cityId)));
        address.addProperty("streetName", "");
        address.addProperty("address", p.get("address"));
        address.addProperty("roomNum", p.getOrDefault("roomNum", ""));
        address.addProperty("latitude", dbl(p.get("lat")));
        address.addProperty("longitude", dbl(p.get("lng")));
        boolean isDefault = Boolean.parseBoolean(p.get("isDefault")) || list.size() == 1;
        if (isDefault) clearFlag(state, "isDefault");
        address.addProperty("isDefault", isDefault);
        clearFlag(state, "isNowEdit");
        address.addProperty("isNowEdit", true);
        return list;
    }

    /**
     * Reads a pasted text: the 11-digit number starting with 1 is the phone, a short part
     * without digits is the receiver, the rest is the address; the city is the one whose district
     * the address names, and the room is a trailing "N栋N" or "N室" part.
     */
    private static JsonObject parse(JsonObject state, String text) {
        JsonObject out = new JsonObject();
        String name = "", phone = "", address = "";
        for (String part : (text == null ? "" : text).split("[\\s,，;；:：]+")) {
            if (part.matches("1\\d{10}")) phone = part;
            else if (name.isEmpty() && part.matches("[^\\d]{2,4}") && !part.matches(".*[省市区县路街].*")) name = part;
            else address += part;
        }
        out.addProperty("dataEmpty", name.isEmpty() && phone.isEmpty() && address.isEmpty());
        out.addProperty("name", name);
        out.addProperty("phone", phone);
        Matcher room = Pattern.compile("(\\d+栋\\d*|\\d+室)$").matcher(address);
        String roomNum = room.find() ? room.group(1) : "";
        address = address.substring(0, address.length() - roomNum.length());
        out.addProperty("roomNum", roomNum);
        out.addProperty("address", address);
        out.addProperty("pureAddress", address);
        out.addProperty("cityId", 0);
        for (JsonElement e : state.getAsJsonArray("addressCities")) {
            JsonObject city = e.getAsJsonObject();
            int at = address.indexOf(city.get("district").getAsString());
            if (at < 0) continue;
            out.addProperty("cityId", city.get("cityId").getAsInt());
            out.addProperty("province", city.get("province").getAsString());
            out.addProperty("city", city.get("city").getAsString());
            out.addProperty("district", city.get("district").getAsString());
            out.addProperty("cityName", cityName(city));
            out.addProperty("pureAddress", address.substring(at + city.get("district").getAsString().length()));
            out.addProperty("latitude", city.get("lat").getAsString());
            out.addProperty("longitude", city.get("lng").getAsString());
        }
        return out;
    }

    /** The city nearest to the place. */
    private static JsonObject street(JsonObject state, double lat, double lng) {
        JsonObject best = null;
        double bestDistance = Double.MAX_VALUE;
        for (JsonElement e : state.getAsJsonArray("addressCities")) {
            JsonObject city = e.getAsJsonObject();
            double d = Math.hypot(city.get("lat").getAsDouble() - lat, city.get("lng").getAsDouble() - lng);
            if (d < bestDistance) {
                bestDistance = d;
                best = city;
            }
        }
        JsonObject out = new JsonObject();
        out.addProperty("provinceName", best.get("province").getAsString());
        out.addProperty("cityName", best.get("city").getAsString() + best.get("district").getAsString());
        out.addProperty("cityId", best.get("cityId").getAsInt());
        return out;
    }
}
