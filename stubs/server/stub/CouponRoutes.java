/*
 * The coupons' part of the backend stand-in: the coupons an order being confirmed can use, worked
 * out from the user's member coupons (ProductRoutes' "memberCoupons"),
 * the coupon rules ("couponRules": amount off and the goods total it needs) and the cart lines the
 * order is made of. A new code is exchanged for a member coupon as ProductRoutes' exchange does.
 * The user's own list ("my coupons") holds the member coupons, the promotions' coupons not yet
 * received and the rules that cost points ("point"); a points exchange can be cancelled for the
 * points back.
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
        server.route("/coupons/api/my", (p, b) -> myCoupons(state));
        server.route("/coupons/api/cancelExchange", (p, b) -> cancelExchange(state, p.get("ruleCode")));
    }

    /** The user's coupons (type 0; one bought with points stays an exchange coupon), the promotions' coupons to receive (2) and those to exchange for points (1). */
    private static JsonObject myCoupons(JsonObject state) {
        JsonObject rules = state.getAsJsonObject("couponRules");
        JsonArray list = new JsonArray();
        Set<String> owned = new HashSet<>();
        for (JsonElement e : state.getAsJsonArray("memberCoupons")) {
            JsonObject member = e.getAsJsonObject();
            owned.add(member.get("confId").getAsString());
            if (!rules.has(member.get("confId").getAsString())) continue;
            JsonObject coupon = myCoupon(rules, member.get("confId").getAsString(), 0);
            coupon.add("code", member.get("couponMa"));
            coupon.addProperty("userReceive", true);
            coupon.addProperty("limitUrl", "https://m.shop.example/coupon/use?code=" + member.get("couponMa").getAsString());
            if (member.has("point")) {
                JsonObject exchange = new JsonObject();
                exchange.add("ruleCode", member.get("couponMa"));
                exchange.add("integral", member.get("point"));
                coupon.add("integralCoupon", exchange);
                coupon.addProperty("myExchangeCoupon", true);
            }
            list.add(coupon);
        }
        for (JsonElement e : state.getAsJsonArray("productCoupons")) {
            for (JsonElement c : e.getAsJsonObject().getAsJsonArray("couponList")) {
                String confId = c.getAsJsonObject().get("confId").getAsString();
                if (!owned.add(confId) || !rules.has(confId)) continue;
                JsonObject coupon = myCoupon(rules, confId, 2);
                coupon.addProperty("myRecommend", true);
                list.add(coupon);
            }
        }
        for (String confId : rules.keySet()) {
            if (owned.contains(confId) || !rules.getAsJsonObject(confId).has("point")) continue;
            JsonObject coupon = myCoupon(rules, confId, 1);
            coupon.addProperty("myExchangeCoupon", true);
            coupon.add("point", rules.getAsJsonObject(confId).get("point"));
            JsonObject type = new JsonObject();
            type.addProperty("name", "积分券");
            coupon.add("type", type);
            list.add(coupon);
        }
        JsonObject data = new JsonObject();
        data.add("list", list);
        return data;
    }

    private static JsonObject myCoupon(JsonObject rules, String confId, int type) {
        JsonObject coupon = new JsonObject();
        coupon.addProperty("myCouponType", type);
        coupon.addProperty("confId", confId);
        coupon.add("price", rules.getAsJsonObject(confId).get("price"));
        coupon.addProperty("limitPrice", rules.getAsJsonObject(confId).get("limit").getAsString());
        JsonArray limit = new JsonArray();
        limit.add("满" + rules.getAsJsonObject(confId).get("limit").getAsString() + "元可用");
        coupon.add("limit", limit);
        return coupon;
    }

    /** Takes the rule's points from the user for a member coupon that keeps them, to give back on a cancel. */
    static JsonObject exchangeForPoints(JsonObject state, String confId, int point) {
        JsonObject user = state.getAsJsonObject("user");
        if (user.get("points").getAsDouble() < point) throw new IllegalArgumentException("积分不足");
        user.addProperty("points", user.get("points").getAsDouble() - point);
        JsonObject coupon = ProductRoutes.memberCoupon(state, confId);
        coupon.addProperty("point", point);
        return coupon;
    }

    private static String cancelExchange(JsonObject state, String ruleCode) {
        for (JsonElement e : state.getAsJsonArray("memberCoupons")) {
            JsonObject coupon = e.getAsJsonObject();
            if (!coupon.has("point") || !coupon.get("couponMa").getAsString().equals(ruleCode)) continue;
            state.getAsJsonArray("memberCoupons").remove(e);
            JsonObject user = state.getAsJsonObject("user");
            user.addProperty("points", user.get("points").getAsDouble() + coupon.get("point").getAsInt());
            return "";
        }
        throw new IllegalArgumentException("兑换记录不存在");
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
