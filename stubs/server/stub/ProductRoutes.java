/*
 * The product detail's part of the backend stand-in: product details, stores and their stock
 * (with the staff view and transfers between stores), coupons, arrival notices, the cart that
 * add-to-cart and rush buy change, and the search with its recommended rows for a keyword.
 */
package stub;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.Arrays;
import java.util.Map;

public class ProductRoutes {
    public static void register(ShopServer server) {
        JsonObject state = server.state;
        String api = "/products/api/";
        server.route(api + "static", (p, b) -> pick(product(state, p), "ppid", "name", "images", "video", "promotionImage2", "nameTag", "comments"));
        server.route(api + "nocache", (p, b) -> pick(product(state, p), "price", "cityStock", "packages", "distribution"));
        server.route(api + "spec", (p, b) -> pick(product(state, p), "specs"));
        server.route(api + "detail", (p, b) -> pick(product(state, p), "content"));
        server.route(api + "city", (p, b) -> pick(product(state, p), "promotions", "pointExchangeCoupon"));
        server.route(api + "live", (p, b) -> {
            JsonObject live = new JsonObject();
            live.add("productAddress", product(state, p).get("liveAddress"));
            return live;
        });
        server.route(api + "stores", (p, b) -> {
            JsonArray list = new JsonArray();
            for (JsonElement e : state.getAsJsonArray("stores")) {
                if (e.getAsJsonObject().get("cityId").getAsString().equals(p.get("cityId"))) list.add(pick(e.getAsJsonObject(), "id", "name"));
            }
            JsonObject data = new JsonObject();
            data.add("list", list);
            return data;
        });
        server.route(api + "stores/stock", (p, b) -> {
            JsonArray list = new JsonArray();
            for (JsonElement e : state.getAsJsonArray("stores")) {
                JsonObject shop = pick(e.getAsJsonObject(), "id", "name");
                shop.addProperty("stock", stock(e.getAsJsonObject(), p.get("ppid")));
                if (Arrays.asList(p.get("ids").split(",")).contains(shop.get("id").getAsString())) list.add(shop);
            }
            return list;
        });
        server.route(api + "store/models", (p, b) -> {
            JsonArray models = new JsonArray();
            for (Map.Entry<String, JsonElement> e : store(state, p.get("shopId")).getAsJsonObject("stock").entrySet()) {
                JsonObject model = pick(product(state, Map.of("ppid", e.getKey())), "ppid", "name");
                model.add("stock", e.getValue());
                models.add(model);
            }
            return models;
        });
        server.route(api + "config", (p, b) -> state.get("productShowConfig"));
        server.route(api + "staff/nearby", (p, b) -> staffMode(state, p.get("ppid"), null));
        server.route(api + "staff/mode", (p, b) -> staffMode(state, p.get("ppid"), p.get("cityId")));
        server.route(api + "staff/info", (p, b) -> "");
        server.route(api + "staff/cost", (p, b) -> pick(product(state, p), "costPrice"));
        server.route(api + "staff/stock", (p, b) -> {
            JsonArray found = new JsonArray();
            for (JsonElement e : staffMode(state, p.get("ppid"), p.get("cityId")).getAsJsonArray("stores")) {
                JsonObject store = e.getAsJsonObject();
                if (store.get("stock").getAsInt() > 0 && !store.get("areaId").getAsString().equals(p.get("areaId"))) found.add(store);
            }
            return found;
        });
        server.route(api + "staff/transfer", (p, b) -> {
            JsonObject from = store(state, p.get("areaId")).getAsJsonObject("stock"), to = store(state, p.get("targetAreaId")).getAsJsonObject("stock");
            int count = from.has(p.get("ppid")) ? from.get(p.get("ppid")).getAsInt() : 0;
            if (count < 1) throw new IllegalArgumentException("库存不足");
            from.addProperty(p.get("ppid"), count - 1);
            to.addProperty(p.get("ppid"), (to.has(p.get("ppid")) ? to.get(p.get("ppid")).getAsInt() : 0) + 1);
            return "";
        });
        server.route(api + "staff/whole", (p, b) -> {
            int total = 0;
            for (JsonElement e : state.getAsJsonArray("stores")) total += stock(e.getAsJsonObject(), p.get("ppid"));
            JsonObject data = new JsonObject();
            data.addProperty("total", total);
            return data;
        });
        server.route(api + "notify", (p, b) -> {
            if (p.get("phone") == null || !p.get("phone").matches("1\\d{10}")) throw new IllegalArgumentException("请输入正确的手机号");
            JsonObject notice = new JsonObject();
            notice.addProperty("ppid", product(state, p).get("ppid").getAsString());
            notice.addProperty("phone", p.get("phone"));
            state.getAsJsonArray("arrivalNotices").add(notice);
            return new ShopServer.Msg("到货后将短信通知您");
        });
        server.route("/cart/api/add", (p, b) -> {
            addToCart(state, product(state, p).get("ppid").getAsString(), Integer.parseInt(p.get("count")), null);
            return "";
        });
        server.route(api + "rush", (p, b) -> {
            String recordId = "R" + (state.getAsJsonArray("cart").size() + 1);
            addToCart(state, product(state, p).get("ppid").getAsString(), Integer.parseInt(p.get("count")), recordId);
            JsonObject data = new JsonObject();
            data.addProperty("recordId", recordId);
            return data;
        });
        server.route(api + "search", (p, b) -> {
            JsonArray found = new JsonArray();
            for (JsonElement e : state.getAsJsonArray("products")) {
                if (e.getAsJsonObject().get("name").getAsString().contains(p.get("keyword"))) found.add(searchRow(e.getAsJsonObject()));
            }
            int page = Integer.parseInt(p.get("page")), size = 10;
            JsonArray list = new JsonArray();
            for (int i = (page - 1) * size; i < Math.min(found.size(), page * size); i++) list.add(found.get(i));
            JsonArray advertises = new JsonArray();
            for (JsonElement e : state.getAsJsonArray("searchAdvertises")) {
                JsonObject ad = e.getAsJsonObject().deepCopy();
                if (ad.has("skuPpid")) ad.add("sku", searchRow(product(state, Map.of("ppid", ad.remove("skuPpid").getAsString()))));
                advertises.add(ad);
            }
            JsonObject product = new JsonObject();
            product.add("list", list);
            product.addProperty("hasMore", page * size < found.size());
            JsonArray recommends = new JsonArray();
            for (JsonElement e : state.getAsJsonArray("searchRecommends")) {
                if (page == 1 && e.getAsJsonObject().get("keyword").getAsString().equals(p.get("keyword"))) recommends.add(e);
            }
            JsonObject data = new JsonObject();
            data.add("product", product);
            data.add("advertises", advertises);
            data.add("recommends", recommends);
            return data;
        });
        server.route("/areas/api/list", (p, b) -> state.get("areas"));
        server.route("/coupons/api/list", (p, b) -> coupons(state, "id", p.get("id")));
        server.route(api + "coupons/v1", (p, b) -> coupons(state, "promotionId", p.get("promotionId")));
        server.route(api + "coupons/v2", (p, b) -> coupons(state, "promotionId", p.get("promotionId")));
        server.route("/coupons/api/receive", (p, b) -> {
            if (coupons(state, "confId", p.get("confId")).size() == 0) throw new IllegalArgumentException("优惠券不存在");
            return memberCoupon(state, p.get("confId"));
        });
        server.route("/coupons/api/exchange", (p, b) -> {
            JsonElement confId = state.getAsJsonObject("couponCodes").remove(String.valueOf(p.get("ruleCode")));
            if (confId == null) throw new IllegalArgumentException("兑换码无效或已使用");
            return memberCoupon(state, confId.getAsString()).get("couponMa").getAsString();
        });
    }

    private static JsonObject product(JsonObject state, Map<String, String> params) {
        for (JsonElement e : state.getAsJsonArray("products")) {
            if (e.getAsJsonObject().get("ppid").getAsString().equals(params.get("ppid"))) return e.getAsJsonObject();
        }
        throw new IllegalArgumentException("商品不存在");
    }

    private static JsonObject store(JsonObject state, String id) {
        for (JsonElement e : state.getAsJsonArray("stores")) {
            if (e.getAsJsonObject().get("id").getAsString().equals(id)) return e.getAsJsonObject();
        }
        throw new IllegalArgumentException("门店不存在");
    }

    private static int stock(JsonObject store, String ppid) {
        JsonElement stock = store.getAsJsonObject("stock").get(ppid);
        return stock == null ? 0 : stock.getAsInt();
    }

    /** The staff view of the stores (of cityId, or all when it is null or 0): each store's stock of ppid. */
    private static JsonObject staffMode(JsonObject state, String ppid, String cityId) {
        JsonArray stores = new JsonArray();
        for (JsonElement e : state.getAsJsonArray("stores")) {
            JsonObject store = e.getAsJsonObject();
            if (cityId != null && !cityId.equals("0") && !store.get("cityId").getAsString().equals(cityId)) continue;
            JsonObject row = new JsonObject();
            row.addProperty("ppid", ppid);
            row.addProperty("areaId", store.get("id").getAsString());
            row.addProperty("stock", stock(store, ppid));
            stores.add(row);
        }
        JsonObject data = new JsonObject();
        data.add("stores", stores);
        return data;
    }

    private static JsonObject searchRow(JsonObject product) {
        JsonObject row = pick(product, "ppid", "name", "price", "imagePath");
        if (product.has("images")) row.add("imagePath", product.getAsJsonArray("images").get(0));
        return row;
    }

    private static JsonObject pick(JsonObject from, String... keys) {
        JsonObject to = new JsonObject();
        for (String key : keys) if (from.has(key)) to.add(key, from.get(key));
        return to;
    }

    private static void addToCart(JsonObject state, String ppid, int count, String recordId) {
        JsonArray cart = state.getAsJsonArray("cart");
        for (JsonElement e : cart) {
            JsonObject line = e.getAsJsonObject();
            if (recordId == null && !line.has("recordId") && line.get("ppid").getAsString().equals(ppid)) {
                line.addProperty("count", line.get("count").getAsInt() + count);
                return;
            }
        }
        JsonObject line = new JsonObject();
        line.addProperty("ppid", ppid);
        line.addProperty("count", count);
        if (recordId != null) line.addProperty("recordId", recordId);
        cart.add(line);
    }

    /**
     * The promotion coupons whose key (id or promotionId of the promotion, or confId of a coupon) is value,
     * the ones the user holds marked received with their code.
     */
    private static JsonArray coupons(JsonObject state, String key, String value) {
        JsonArray found = new JsonArray();
        for (JsonElement e : state.getAsJsonArray("productCoupons")) {
            JsonObject promotion = e.getAsJsonObject().deepCopy();
            for (JsonElement c : promotion.getAsJsonArray("couponList")) {
                for (JsonElement m : state.getAsJsonArray("memberCoupons")) {
                    if (!m.getAsJsonObject().get("confId").equals(c.getAsJsonObject().get("confId"))) continue;
                    c.getAsJsonObject().addProperty("isUserReceive", true);
                    c.getAsJsonObject().add("code", m.getAsJsonObject().get("couponMa"));
                }
            }
            if (promotion.has(key) && promotion.get(key).getAsString().equals(value)) found.add(promotion);
            for (JsonElement c : promotion.getAsJsonArray("couponList")) {
                if (c.getAsJsonObject().get(key) != null && c.getAsJsonObject().get(key).getAsString().equals(value)) found.add(c);
            }
        }
        return found;
    }

    static JsonObject memberCoupon(JsonObject state, String confId) {
        JsonArray owned = state.getAsJsonArray("memberCoupons");
        JsonObject coupon = new JsonObject();
        coupon.addProperty("confId", confId);
        coupon.addProperty("couponMa", "M" + (owned.size() + 1));
        owned.add(coupon);
        return coupon;
    }
}
