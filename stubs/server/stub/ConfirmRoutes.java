package stub;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * The confirm-order screen's routes of the server stand-in: the order preview of cart lines, their
 * stock per store, the fee, the draft, and the submit that makes an order of them (under "orders")
 * and takes them out of the cart (and the coupons it uses out of "memberCoupons"). Points count 100 to the yuan; express costs 10 under 99 yuan.
 */
public class ConfirmRoutes {
    static final double FREE_FREIGHT = 99, FREIGHT = 10;

    public static void register(ShopServer server) {
        JsonObject state = server.state;
        if (!state.has("cart")) state.add("cart", new JsonArray());
        if (!state.has("orders")) state.add("orders", new JsonArray());
        server.route("/api/order/confirm", (p, body) -> confirm(state, p));
        server.route("/api/cart/list", (p, body) -> {
            JsonArray cart = state.getAsJsonArray("cart");
            StringBuilder ids = new StringBuilder();
            for (int i = 0; i < cart.size(); i++) ids.append(",").append(lineId(cart, i));
            return cart.size() == 0 ? new JsonArray() : group(state, ids.substring(1)).get("product");
        });
        server.route("/api/order/stock", (p, body) -> stock(state, p));
        server.route("/api/user/payPasswordSet", (p, body) -> user(state).has("payPassword"));
        server.route("/api/order/limitProducts", (p, body) -> {
            JsonObject limit = new JsonObject();
            limit.addProperty("black", false);
            return limit;
        });
        server.route("/api/order/cache", (p, body) -> {
            state.add("confirmDraft", JsonParser.parseString(new Gson().toJson(p)));
            return "ok";
        });
        server.route("/api/cart/delete", (p, body) -> {
            JsonArray cart = state.getAsJsonArray("cart");
            JsonObject line = line(cart, p.get("id"));
            if (line == null) throw new IllegalArgumentException("购物车商品不存在");
            cart.remove(line);
            return p.get("id");
        });
        server.route("/api/order/submit", (p, body) -> submit(state, JsonParser.parseString(body).getAsJsonObject()));
        server.route("/api/order/stores", (p, body) -> stores(state, Integer.parseInt(p.get("cityId"))));
    }

    /** The pickup stores of a city: its own and those of its counties (same first four digits of the area code). */
    static JsonArray stores(JsonObject state, int cityId) {
        JsonArray out = new JsonArray();
        for (JsonElement e : state.getAsJsonArray("stores")) {
            JsonObject store = e.getAsJsonObject();
            if (store.get("cityId").getAsInt() / 100 == cityId / 100) out.add(storeBean(state, store));
        }
        return out;
    }

    static JsonObject user(JsonObject state) {
        return state.getAsJsonObject("user");
    }

    /** A cart line's id: its basketId, else its place in the cart (1-based). */
    static String lineId(JsonArray cart, int i) {
        JsonObject line = cart.get(i).getAsJsonObject();
        return line.has("basketId") ? line.get("basketId").getAsString() : String.valueOf(i + 1);
    }

    static JsonObject line(JsonArray cart, String id) {
        for (int i = 0; i < cart.size(); i++) if (lineId(cart, i).equals(id)) return cart.get(i).getAsJsonObject();
        return null;
    }

    /** The product of a cart line: the shop's product, a recommended part, or what the line says. */
    static JsonObject product(JsonObject state, String ppid) {
        for (String key : new String[]{"products", "payRecommend"}) {
            if (!state.has(key)) continue;
            for (JsonElement e : state.getAsJsonArray(key)) {
                JsonObject p = e.getAsJsonObject();
                String id = p.has("ppid") ? p.get("ppid").getAsString() : p.get("skuId").getAsString();
                if (id.equals(ppid)) return p;
            }
        }
        return new JsonObject();
    }

    /** The order's products as one group, from the cart lines named in ids; none fails. */
    static JsonObject group(JsonObject state, String ids) {
        JsonArray cart = state.getAsJsonArray("cart");
        JsonArray products = new JsonArray();
        double total = 0;
        List<String> wanted = Arrays.asList(ids == null ? new String[0] : ids.split(","));
        for (int i = 0; i < cart.size(); i++) {
            if (!wanted.contains(lineId(cart, i))) continue;
            JsonObject line = cart.get(i).getAsJsonObject();
            String ppid = line.get("ppid").getAsString();
            JsonObject product = product(state, ppid);
            JsonObject out = new JsonObject();
            out.addProperty("basketId", CartRoutes.num(lineId(cart, i)));
            out.addProperty("ppid", CartRoutes.num(ppid));
            out.add("name", product.has("name") ? product.get("name") : line.get("name"));
            double price = product.has("price") ? CartRoutes.dbl(product.get("price").getAsString()) : line.has("price") ? line.get("price").getAsDouble() : 0;
            out.addProperty("price", money(price));
            out.addProperty("count", line.get("count").getAsInt());
            out.addProperty("sourceType", "1");
            JsonObject services = ServiceRoutes.services(state, line);
            out.add("service", services == null ? new JsonArray() : services.getAsJsonArray("service"));
            out.add("packing", new JsonArray());
            out.add("sevenDaysReturn", new JsonObject());
            products.add(out);
            total += price * line.get("count").getAsInt();
            for (JsonElement group : out.getAsJsonArray("service")) {
                for (JsonElement sku : group.getAsJsonObject().getAsJsonArray("sku")) {
                    if (sku.getAsJsonObject().get("isBought").getAsBoolean()) total += CartRoutes.dbl(sku.getAsJsonObject().get("price").getAsString());
                }
            }
        }
        if (products.size() == 0) throw new IllegalArgumentException("购物车商品不存在");
        JsonObject group = new JsonObject();
        group.addProperty("id", 1);
        group.add("product", products);
        group.addProperty("totalPrice", money(total));
        group.addProperty("originalTotalPrice", money(total));
        return group;
    }

    static double total(JsonObject group) {
        return CartRoutes.dbl(group.get("totalPrice").getAsString());
    }

    static String money(double v) {
        return String.format(Locale.ROOT, "%.2f", v);
    }

    static int delivery(String deliveryType) {
        return "1".equals(deliveryType) || "shop".equalsIgnoreCase(deliveryType) ? 1 : 4;
    }

    static double freight(int delivery, double goods) {
        return delivery == 4 && goods < FREE_FREIGHT ? FREIGHT : 0;
    }

    static JsonObject store(JsonObject state, String id) {
        JsonArray stores = state.getAsJsonArray("stores");
        JsonObject found = stores.get(0).getAsJsonObject();
        for (JsonElement e : stores) if (storeNum(e.getAsJsonObject()).equals(id)) found = e.getAsJsonObject();
        return found;
    }

    /** Stores are named "s1", "s2", ...; the app knows them by the number. */
    static String storeNum(JsonObject store) {
        return store.get("id").getAsString().replaceAll("\\D", "");
    }

    static JsonObject storeBean(JsonObject state, JsonObject store) {
        JsonObject out = new JsonObject();
        out.addProperty("id", CartRoutes.num(storeNum(store)));
        out.add("name", store.get("name"));
        JsonObject info = state.getAsJsonObject("storeInfo").getAsJsonObject(store.get("id").getAsString());
        if (info != null) {
            out.add("address", info.get("address"));
            out.add("phone", info.get("phone"));
        }
        return out;
    }

    static JsonObject option(int id, String name, boolean selected) {
        JsonObject out = new JsonObject();
        out.addProperty("id", id);
        out.addProperty("name", name);
        out.addProperty("enable", true);
        out.addProperty("enableSelect", true);
        out.addProperty("selected", selected);
        return out;
    }

    static JsonArray pays() {
        JsonArray pays = new JsonArray();
        pays.add(option(1, "在线支付", true));
        pays.add(option(2, "到店付款", false));
        return pays;
    }

    /** Points, coins or balance: what the user has, and what this order may use (up to its total). */
    static JsonObject money(double has, double usable, double perYuan) {
        JsonObject out = new JsonObject();
        double enable = Math.floor(Math.min(has, usable * perYuan));
        out.addProperty("display", has > 0);
        out.addProperty("total", has);
        out.addProperty("enable", enable);
        out.addProperty("enableDeduction", enable / perYuan);
        out.addProperty("autoUse", false);
        out.addProperty("use", 0);
        return out;
    }

    private static JsonObject confirm(JsonObject state, Map<String, String> p) {
        JsonObject group = group(state, p.get("id"));
        int delivery = delivery(p.get("deliveryType"));
        JsonObject out = new JsonObject();
        JsonArray distribution = new JsonArray();
        distribution.add(option(1, "到店自取", delivery == 1));
        distribution.add(option(4, "快递配送", delivery == 4));
        out.add("distribution", distribution);
        out.add("store", storeBean(state, store(state, p.get("storeId"))));
        JsonArray addresses = new JsonArray();
        for (JsonElement e : state.getAsJsonArray("addresses")) {
            JsonObject a = e.getAsJsonObject().deepCopy();
            String want = p.getOrDefault("addressId", "");
            a.addProperty("selected", want.isEmpty() ? a.get("isDefault").getAsBoolean() : a.get("id").getAsString().equals(want));
            addresses.add(a);
        }
        out.add("address", addresses);
        JsonObject user = user(state);
        JsonObject person = new JsonObject();
        person.add("name", user.get("name"));
        person.add("phone", user.get("phone"));
        out.add("appointPerson", person);
        out.add("pay", pays());
        JsonArray products = new JsonArray();
        products.add(group);
        out.add("product", products);
        double goods = total(group);
        out.addProperty("freight", money(freight(delivery, goods)));
        out.add("integral", money(user.get("points").getAsDouble(), goods, 100));
        out.add("jiujiCorn", money(user.get("jiujiCoin").getAsDouble(), goods, 1));
        out.add("balance", money(user.get("balance").getAsDouble(), goods, 1));
        return out;
    }

    private static JsonObject stock(JsonObject state, Map<String, String> p) {
        JsonObject group = group(state, p.get("cartIds"));
        int delivery = delivery(p.get("deliveryType"));
        JsonObject store = store(state, p.get("storeId"));
        JsonArray stock = new JsonArray();
        for (JsonElement e : group.getAsJsonArray("product")) {
            JsonObject product = e.getAsJsonObject();
            String ppid = product.get("ppid").getAsString();
            int have = 0;
            if (delivery == 1) {
                JsonObject s = store.getAsJsonObject("stock");
                have = s != null && s.has(ppid) ? s.get(ppid).getAsInt() : 0;
            } else {
                for (JsonElement st : state.getAsJsonArray("stores")) {
                    JsonObject s = st.getAsJsonObject().getAsJsonObject("stock");
                    if (s != null && s.has(ppid)) have += s.get(ppid).getAsInt();
                }
            }
            boolean enough = have >= product.get("count").getAsInt();
            JsonObject row = new JsonObject();
            row.add("stockStateAssociatedId", product.get("ppid"));
            row.addProperty("stockStatus", enough ? "1" : "0");
            row.addProperty("stockTitle", enough ? "现货" : "无货");
            row.addProperty("stockText", delivery == 1 ? store.get("name").getAsString() + (enough ? "有货，可当天自取" : "暂无库存，需调货")
                    : enough ? "现货，24小时内发货" : "暂无库存，调货后发货");
            stock.add(row);
        }
        JsonObject out = new JsonObject();
        out.add("stock", stock);
        JsonArray products = new JsonArray();
        products.add(group);
        out.add("product", products);
        out.add("pay", pays());
        JsonObject express = new JsonObject();
        express.addProperty("sendStockName", "从" + store.get("name").getAsString() + "发货");
        express.addProperty("shipImmediately", true);
        express.addProperty("display", true);
        express.add("expressType", new JsonObject());
        out.add("express", express);
        JsonObject fee = new JsonObject();
        fee.addProperty("actualFee", money(freight(delivery, total(group))));
        out.add("expressFee", fee);
        out.add("orderRecommendParts", recommendParts(state, p.get("cartIds")));
        return out;
    }

    /** The recommended parts; a part is in the order (count, cart ids) when a line of it is among the ids. */
    private static JsonObject recommendParts(JsonObject state, String ids) {
        JsonArray cart = state.getAsJsonArray("cart");
        List<String> wanted = Arrays.asList(ids == null ? new String[0] : ids.split(","));
        JsonArray list = new JsonArray();
        for (JsonElement e : state.getAsJsonArray("payRecommend")) {
            JsonObject part = e.getAsJsonObject();
            String ppid = part.get("skuId").getAsString();
            JsonObject item = new JsonObject();
            item.addProperty("ppid", ppid);
            item.addProperty("compactBuyId", ppid);
            item.addProperty("compactSourceType", "1");
            item.add("productName", part.get("name"));
            item.add("imagePath", part.get("imagePath"));
            item.add("price", part.get("price"));
            JsonArray cartIds = new JsonArray();
            int count = 0;
            for (int i = 0; i < cart.size(); i++) {
                JsonObject line = cart.get(i).getAsJsonObject();
                if (line.get("ppid").getAsString().equals(ppid) && wanted.contains(lineId(cart, i))) {
                    cartIds.add(lineId(cart, i));
                    count += line.get("count").getAsInt();
                }
            }
            item.addProperty("count", count);
            item.add("cartIdList", cartIds);
            list.add(item);
        }
        JsonObject out = new JsonObject();
        out.addProperty("descrip", "为您推荐的配件");
        out.add("list", list);
        return out;
    }

    /** Makes the order of the cart lines named in id, takes the points, coins and balance it uses, and empties those lines. */
    private static JsonObject submit(JsonObject state, JsonObject entity) {
        String ids = entity.get("id").getAsString();
        JsonObject group = group(state, ids);
        int delivery = CartRoutes.num(entity.get("distribution").getAsString());
        JsonObject user = user(state);
        JsonObject order = new JsonObject();
        if (delivery == 1) {
            if (str(entity, "appointToShopPhone").isEmpty() || str(entity, "store").isEmpty()) throw new IllegalArgumentException("请填写取件信息");
            order.add("store", storeBean(state, store(state, str(entity, "store"))));
        } else {
            order.add("address", CartRoutes.address(state, CartRoutes.num(str(entity, "address"))).deepCopy());
        }
        double points = entity.get("integral").getAsDouble() > 0 ? entity.get("integralUse").getAsDouble() : 0;
        double coin = CartRoutes.dbl(str(entity, "jiujiCorn")), balance = CartRoutes.dbl(str(entity, "balance"));
        if (points > user.get("points").getAsDouble() || coin > user.get("jiujiCoin").getAsDouble() || balance > user.get("balance").getAsDouble()) {
            throw new IllegalArgumentException("可用余额不足");
        }
        if ((coin > 0 || balance > 0) && !str(entity, "payPwd").equals(user.get("payPassword").getAsString())) {
            throw new IllegalArgumentException("支付密码错误");
        }
        double goods = total(group), coupons = 0;
        JsonArray used = new JsonArray();
        for (String code : str(entity, "coupon").split(",")) {
            for (JsonElement c : state.has("memberCoupons") ? state.getAsJsonArray("memberCoupons") : new JsonArray()) {
                if (!c.getAsJsonObject().get("couponMa").getAsString().equals(code)) continue;
                JsonObject rule = state.getAsJsonObject("couponRules").getAsJsonObject(c.getAsJsonObject().get("confId").getAsString());
                if (rule == null || goods < rule.get("limit").getAsDouble()) throw new IllegalArgumentException("优惠券不可用");
                coupons += rule.get("price").getAsDouble();
                used.add(c);
            }
        }
        for (JsonElement c : used) state.getAsJsonArray("memberCoupons").remove(c);
        double payable = Math.max(0, goods + freight(delivery, goods) - coupons - points / 100 - coin - balance);
        user.addProperty("points", user.get("points").getAsDouble() - points);
        user.addProperty("jiujiCoin", user.get("jiujiCoin").getAsDouble() - coin);
        user.addProperty("balance", user.get("balance").getAsDouble() - balance);
        int last = 1000;
        for (JsonElement o : state.getAsJsonArray("orders")) last = Math.max(last, CartRoutes.num(o.getAsJsonObject().get("orderId").getAsString()));
        String orderId = String.valueOf(last + 1);
        boolean online = entity.get("pay").getAsInt() == 1 && payable > 0;
        order.addProperty("orderId", orderId);
        order.addProperty("business", "mine");
        order.addProperty("status", payable > 0 ? "unpaid" : "paid");
        order.addProperty("tradeDate", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ROOT).format(new Date()));
        order.addProperty("deliveryType", delivery);
        order.add("staffIds", new JsonArray());
        JsonArray products = new JsonArray();
        for (JsonElement pe : group.getAsJsonArray("product")) {
            JsonObject p = pe.getAsJsonObject();
            JsonObject line = new JsonObject();
            line.add("ppid", p.get("ppid"));
            line.add("name", p.get("name"));
            line.add("count", p.get("count"));
            line.addProperty("price", CartRoutes.dbl(p.get("price").getAsString()));
            products.add(line);
        }
        order.add("products", products);
        order.add("coupons", used);
        order.addProperty("payType", entity.get("pay").getAsInt() == 1 ? "在线支付" : "到店付款");
        order.addProperty("amount", money(goods));
        order.addProperty("payable", money(payable));
        order.addProperty("backup", str(entity, "backup"));
        state.getAsJsonArray("orders").add(order);
        JsonArray cart = state.getAsJsonArray("cart");
        for (String id : ids.split(",")) {
            JsonObject line = line(cart, id);
            if (line != null) cart.remove(line);
        }
        JsonObject out = new JsonObject();
        JsonObject ref = new JsonObject();
        ref.addProperty("id", orderId);
        ref.addProperty("type", 1);
        out.add("order", ref);
        out.addProperty("onlinePay", online);
        return out;
    }

    static String str(JsonObject o, String key) {
        return o.has(key) && !o.get(key).isJsonNull() ? o.get(key).getAsString() : "";
    }
}
