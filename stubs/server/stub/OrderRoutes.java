/*
 * Stand-in for the shop's order backend: the order state page, order buttons, staff pages,
 * staff comments and evaluations, working on the orders, staffs and comments in ShopServer.state.
 */
package stub;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

public class OrderRoutes {
    public static void register(ShopServer server) {
        JsonObject state = server.state;
        if (!state.has("orders")) state.add("orders", new JsonArray());
        state.getAsJsonArray("orders").addAll(state.getAsJsonArray("orderSeed"));
        if (!state.has("cart")) state.add("cart", new JsonArray());
        server.route("/web/api/order/detail/v1", (p, body) -> detail(state, order(state, p.get("orderId"))));
        server.route("/web/api/order/dynamics/v1", (p, body) -> {
            JsonObject order = order(state, p.get("orderId"));
            String[][] steps = {{"unpaid", "订单已提交", "等待付款"}, {"paid", "支付成功", "商家正在备货"},
                    {"shipped", "配送中", "骑手正在送货"}, {"finished", "已签收", "感谢您的购买"}};
            JsonArray nodes = new JsonArray();
            for (String[] step : steps) {
                JsonObject node = new JsonObject();
                node.addProperty("title", step[1]);
                node.addProperty("content", step[2]);
                nodes.add(node);
                if (step[0].equals(status(order))) break;
            }
            if ("cancelled".equals(status(order))) {
                nodes = new JsonArray();
                JsonObject node = new JsonObject();
                node.addProperty("title", "订单已取消");
                nodes.add(node);
            }
            JsonArray reversed = new JsonArray();
            for (int i = nodes.size() - 1; i >= 0; i--) reversed.add(nodes.get(i));
            JsonObject dynamics = new JsonObject();
            dynamics.add("dynamicsNodes", reversed);
            JsonArray points = new JsonArray();
            if ("shipped".equals(status(order))) {
                points.add(state.get("storePoint"));
                if (p.get("lat") != null && !p.get("lat").isEmpty()) {
                    JsonObject me = new JsonObject();
                    me.addProperty("latitude", Double.parseDouble(p.get("lat")));
                    me.addProperty("longitude", Double.parseDouble(p.get("lng")));
                    me.addProperty("name", "我的位置");
                    points.add(me);
                }
            }
            dynamics.add("appPoints", points);
            dynamics.add("planWay", points);
            return dynamics;
        });
        server.route("/web/api/product/recommend/v1", (p, body) -> {
            JsonArray all = state.getAsJsonArray("recommendProducts"), page = new JsonArray();
            int from = (Integer.parseInt(p.get("page")) - 1) * 4;
            for (int i = from; i < Math.min(from + 4, all.size()); i++) page.add(all.get(i));
            JsonObject result = new JsonObject();
            result.add("list", page);
            return result;
        });
        server.route("/web/api/order/checkCancel/v1", (p, body) -> {
            JsonObject check = new JsonObject();
            boolean paid = "paid".equals(status(order(state, p.get("orderId"))));
            check.addProperty("type", paid ? 1 : 0);
            check.addProperty("title", "温馨提示");
            check.addProperty("message", "订单已付款，取消后款项将原路退回");
            check.addProperty("confirmText", "继续取消");
            check.addProperty("cancelText", "再想想");
            return check;
        });
        server.route("/web/api/order/cancel/v1", (p, body) -> {
            JsonObject order = order(state, p.get("orderId"));
            if (!"unpaid".equals(status(order)) && !"paid".equals(status(order))) return "false";
            if (p.get("reason") == null || p.get("reason").isEmpty()) throw new IllegalArgumentException("请选择取消原因");
            order.addProperty("status", "cancelled");
            order.addProperty("cancelReason", p.get("reason"));
            if ("true".equals(p.get("joinCart"))) toCart(state, order, null);
            return "true";
        });
        server.route("/web/api/order/confirmReceipt/v1", (p, body) -> {
            JsonObject order = order(state, p.get("orderId"));
            if (!"shipped".equals(status(order))) throw new IllegalStateException("订单未发货");
            order.addProperty("status", "finished");
            return "确认收货成功";
        });
        server.route("/web/api/order/delete/v1", (p, body) -> {
            order(state, p.get("orderId")).addProperty("deleted", true);
            return "删除成功";
        });
        server.route("/web/api/order/repurchase/v1", (p, body) -> {
            JsonObject rebuy = new JsonObject();
            rebuy.add("basketId", toCart(state, order(state, p.get("orderId")), null));
            return rebuy;
        });
        server.route("/web/api/order/addRemainingToCart/v1", (p, body) -> {
            toCart(state, order(state, p.get("orderId")), p.get("basketId"));
            return "已加入购物车";
        });
        server.route("/web/api/order/coupons/v1", (p, body) -> list(order(state, p.get("orderId")), "coupons"));
        server.route("/web/api/order/useCoupon/v1", (p, body) -> {
            JsonObject order = order(state, p.get("orderId"));
            for (JsonElement c : list(order, "coupons")) {
                if (c.getAsJsonObject().get("code").getAsString().equals(p.get("code"))) {
                    order.addProperty("couponCode", p.get("code"));
                    return "true";
                }
            }
            throw new IllegalArgumentException("优惠券不可用");
        });
        server.route("/web/api/order/applyAfterService/v1", (p, body) -> {
            JsonObject result = new JsonObject();
            result.addProperty("link", "https://m.shop.example/afterService/apply?orderId=" + p.get("orderId") + "&imei=" + p.get("imei"));
            return result;
        });
        server.route("/web/api/order/invoice/v1", (p, body) -> {
            JsonObject result = new JsonObject();
            result.addProperty("url", "https://m.shop.example/invoice/apply?orderId=" + order(state, p.get("orderId")).get("orderId").getAsString());
            return result;
        });
        server.route("/web/api/orderComment/getStaffDetail/v1", (p, body) -> {
            JsonObject order = order(state, p.get("code"));
            JsonObject detail = new JsonObject();
            detail.addProperty("code", p.get("code"));
            detail.addProperty("type", p.get("type"));
            JsonArray staffs = new JsonArray();
            for (JsonElement id : order.getAsJsonArray("staffIds")) staffs.add(staff(state, id.getAsInt()));
            detail.add("staffs", staffs);
            JsonArray comments = new JsonArray();
            for (JsonElement c : state.getAsJsonArray("staffComments")) {
                if (p.get("code").equals(c.getAsJsonObject().get("code").getAsString())) comments.add(c);
            }
            detail.add("comments", comments);
            return detail;
        });
        server.route("/web/api/orderComment/commitStaffDetail/v1", (p, body) -> {
            JsonObject comment = JsonParser.parseString(body).getAsJsonObject();
            JsonObject order = order(state, comment.get("code").getAsString());
            if (!order.getAsJsonArray("staffIds").contains(comment.get("staffId"))) throw new IllegalArgumentException("员工不属于该订单");
            state.getAsJsonArray("staffComments").add(comment);
            return "提交成功";
        });
        server.route("/web/api/orderComment/jifenReward/v1", (p, body) -> {
            JsonObject staff = staff(state, Integer.parseInt(p.get("staffId")));
            staff.addProperty("points", staff.get("points").getAsInt() + Integer.parseInt(p.get("point")));
            return "打赏成功";
        });
    }

    static String status(JsonObject order) {
        return order.has("status") ? order.get("status").getAsString() : "unpaid";
    }

    static JsonArray list(JsonObject order, String key) {
        if (!order.has(key)) order.add(key, new JsonArray());
        return order.getAsJsonArray(key);
    }

    /** The order with the buttons its state allows and what the buttons need to know. */
    static JsonObject detail(JsonObject state, JsonObject order) {
        JsonObject extra = new JsonObject();
        for (String key : new String[]{"orderId", "business", "tradeDate", "deliveryType"}) extra.add(key, order.get(key));
        extra.add("orderCancerReasons", state.get("orderCancelReasons"));
        JsonArray buttons = new JsonArray();
        String status = status(order);
        boolean evaluated = order.has("evaluated") && order.get("evaluated").getAsBoolean();
        String[][] byState = {
                {"unpaid", "pay:去付款", "use_coupon:使用优惠券", "cancel:取消订单"},
                {"paid", "cancel:取消订单"},
                {"shipped", "confirm:确认收货"},
                {"finished", evaluated ? "view_evaluate:查看评价" : "go_evaluate:去评价", "repurchase:再次购买", "delete:删除订单"},
                {"cancelled", "repurchase:再次购买", "delete:删除订单"}};
        for (String[] row : byState) {
            if (!row[0].equals(status)) continue;
            for (int i = 1; i < row.length; i++) {
                JsonObject button = new JsonObject();
                button.addProperty("action", row[i].split(":")[0]);
                button.addProperty("text", row[i].split(":")[1]);
                JsonObject params = new JsonObject();
                params.addProperty("type", "1");
                params.addProperty("code", order.get("orderId").getAsString());
                button.add("actionParams", params);
                buttons.add(button);
            }
        }
        JsonObject detail = new JsonObject();
        detail.add("orderExtraData", extra);
        detail.addProperty("status", status);
        detail.add("buttons", buttons);
        return detail;
    }

    /** Puts the order's products (or the one line named) back into the cart; the new cart line ids. */
    static JsonArray toCart(JsonObject state, JsonObject order, String ppid) {
        JsonArray cart = state.getAsJsonArray("cart");
        JsonArray ids = new JsonArray();
        for (JsonElement e : list(order, "products")) {
            JsonObject product = e.getAsJsonObject();
            if (ppid != null && !ppid.equals(product.get("ppid").getAsString())) continue;
            JsonObject line = product.deepCopy();
            line.addProperty("basketId", String.valueOf(cart.size() + 1));
            cart.add(line);
            ids.add(line.get("basketId"));
        }
        return ids;
    }

    static JsonObject order(JsonObject state, String orderId) {
        for (JsonElement o : state.getAsJsonArray("orders")) {
            if (o.getAsJsonObject().get("orderId").getAsString().equals(orderId)) return o.getAsJsonObject();
        }
        throw new IllegalArgumentException("订单不存在");
    }

    static JsonObject staff(JsonObject state, int staffId) {
        for (JsonElement s : state.getAsJsonArray("staffs")) {
            if (s.getAsJsonObject().get("staffId").getAsInt() == staffId) return s.getAsJsonObject();
        }
        throw new IllegalArgumentException("员工不存在");
    }
}
