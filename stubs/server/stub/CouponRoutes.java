/*
 * The coupons' part of the backend stand-in: the coupons an order being confirmed can use, worked
 * out from the user's member coupons (the product area's "memberCoupons"),
 * the coupon rules ("couponRules": amount off and the goods total it needs) and the cart lines the
 * order is made of. A new code is exchanged for a member coupon as the product area's exchange does.
 */
package stub;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class CouponRoutes {
    public static void register(ShopServer server) {
        JsonObject state = server.state;
        server.route("/api/order/coupons", (p, b) -> coupons(state, p));
    }

    private static JsonObject coupons(JsonObject state, Map<String, String> p) {
        String newCode = p.get("newCode");
        if (newCode != null && !newCode.isEmpty()) {
            JsonElement confId = state.getAsJsonObject("couponCodes").remove(newCode);
            if (confId == null) throw new IllegalArgumentException("兑换码无效或已使用");
            ProductRoutes.memberCoupon(state, confId.getAsString());
        }
        List<String> ids = Arrays.asList(String.valueOf(p.get("id")).split(","));
        double total = 0;
        Set<String> exchangeable = new HashSet<>();
        for (JsonElement e : state.getAsJsonArray("cart")) {
            JsonObject line = e.getAsJsonObject();
            if (!line.has("basketId") || !ids.contains(line.get("basketId").getAsString())) continue;
            JsonObject product = product(state, line.get("ppid").getAsString());
            JsonElement price = line.has("price") ? line.get("price") : product == null ? null : product.get("price");
            total += (price == null ? 0 : price.getAsDouble()) * line.get("count").getAsInt();
            if (product != null && product.has("pointExchangeCoupon")) {
                for (JsonElement c : product.getAsJsonObject("pointExchangeCoupon").getAsJsonArray("couponList")) {
                    exchangeable.add(c.getAsJsonObject().get("confId").getAsString());
                }
            }
        }
        List<String> selected = Arrays.asList(String.valueOf(p.get("selectedCode")).split(","));
        JsonObject rules = state.getAsJsonObject("couponRules");
        JsonArray all = new JsonArray();
        JsonArray exchange = new JsonArray();
        for (JsonElement e : state.getAsJsonArray("memberCoupons")) {
            String confId = e.getAsJsonObject().get("confId").getAsString();
            exchangeable.remove(confId);
            if (!rules.has(confId)) continue;
            JsonObject coupon = coupon(rules, confId, total);
            String code = e.getAsJsonObject().get("couponMa").getAsString();
            coupon.addProperty("code", code);
            coupon.addProperty("status", 1);
            coupon.addProperty("use", coupon.get("enable").getAsBoolean() && selected.contains(code));
            all.add(coupon);
        }
        for (String confId : exchangeable) {
            if (!rules.has(confId)) continue;
            JsonObject coupon = coupon(rules, confId, total);
            coupon.addProperty("status", 0);
            all.add(coupon);
            exchange.add(coupon);
        }
        JsonObject data = new JsonObject();
        data.addProperty("display", all.size() > 0);
        data.addProperty("memberPointExchangeStr", exchange.size() > 0 ? "积分可兑" + exchange.size() + "张券" : "");
        data.add("memberPointExchangeList", exchange);
        data.add("allList", all);
        return data;
    }

    private static JsonObject coupon(JsonObject rules, String confId, double total) {
        JsonObject rule = rules.getAsJsonObject(confId);
        JsonObject coupon = new JsonObject();
        coupon.addProperty("confId", confId);
        coupon.add("price", rule.get("price"));
        coupon.addProperty("enable", total >= rule.get("limit").getAsDouble());
        return coupon;
    }

    private static JsonObject product(JsonObject state, String ppid) {
        for (JsonElement e : state.getAsJsonArray("products")) {
            if (e.getAsJsonObject().get("ppid").getAsString().equals(ppid)) return e.getAsJsonObject();
        }
        return null;
    }
}
