/*
 * Stand-in for the shop's order backend: the order state page, order buttons, staff pages,
 * staff comments and evaluations, working on the orders, staffs and comments in ShopServer.state.
 */
package stub;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;

import java.util.LinkedHashMap;
import java.util.Map;

public class OrderRoutes {
    public static void register(ShopServer server) {
        JsonObject state = server.state;
        if (!state.has("orders")) state.add("orders", new JsonArray());
        state.getAsJsonArray("orders").addAll(state.getAsJsonArray("orderSeed"));
        if (!state.has("cart")) state.add("cart", new JsonArray());
        if (!state.has("products")) state.add("products", new JsonArray());
        for (JsonElement e : state.getAsJsonArray("recommendProducts")) {
            boolean known = false;
            for (JsonElement p : state.getAsJsonArray("products")) known |= p.getAsJsonObject().get("ppid").equals(e.getAsJsonObject().get("ppid"));
            if (!known) state.getAsJsonArray("products").add(e);
        }
        server.route("/web/api/order/detail/v1", (p, body) -> detail(state, order(state, p.get("orderId"))));
        server.route("/web/api/order/list/v1", (p, body) -> {
            JsonArray orders = new JsonArray();
            for (JsonElement e : state.getAsJsonArray("orders")) {
                JsonObject order = e.getAsJsonObject();
                String business = p.get("business");
                if (order.has("deleted") || business != null && !business.isEmpty() && !business.equals(order.get("business").getAsString())) continue;
                JsonObject item = detail(state, order);
                JsonArray staffs = new JsonArray();
                for (JsonElement id : list(order, "staffIds")) {
                    JsonObject staff = staff(state, id.getAsInt()), user = new JsonObject();
                    user.add("ch999_id", staff.get("staffId"));
                    user.add("ch999_name", staff.get("staffName"));
                    user.add("headImg", staff.get("staffHeadImg"));
                    user.addProperty("job", 1);
                    staffs.add(user);
                }
                item.add("subCh999UserList", staffs);
                orders.add(item);
            }
            return orders;
        });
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
        server.route("/web/api/order/evaluate/v1", (p, body) -> {
            JsonObject order = order(state, p.get("orderId")), data = new JsonObject();
            data.addProperty("orderId", Integer.parseInt(order.get("orderId").getAsString()));
            data.addProperty("keyHistory", "evaluate_" + order.get("orderId").getAsString());
            data.addProperty("isCommented", order.has("evaluated"));
            data.addProperty("maxTotalPoints", 100);
            JsonObject rule = new JsonObject();
            for (String part : new String[]{"product", "area", "service", "standby", "recommend"}) {
                JsonObject max = new JsonObject();
                max.addProperty("maxPoints", 20);
                rule.add(part, max);
            }
            data.add("evaluationPointsRule", rule);
            JsonArray comments = new JsonArray(), employees = new JsonArray();
            for (JsonElement e : list(order, "products")) {
                JsonObject comment = new JsonObject();
                comment.add("ppid", e.getAsJsonObject().get("ppid"));
                comment.add("productName", e.getAsJsonObject().get("name"));
                comment.add("tags", JsonParser.parseString("[{\"content\":\"外观\"},{\"content\":\"质量\"}]"));
                comments.add(comment);
            }
            for (JsonElement id : list(order, "staffIds")) employees.add(staff(state, id.getAsInt()));
            // An evaluated order answers the comments as they were submitted.
            data.add("productComments", order.has("evaluated") ? order.getAsJsonObject("evaluated").get("productComments") : comments);
            data.add("employees", employees);
            return data;
        });
        server.route("/web/api/order/evaluate/submit/v1", (p, body) -> {
            JsonObject evaluation = JsonParser.parseString(body).getAsJsonObject();
            JsonObject order = order(state, evaluation.get("orderId").getAsString());
            if (order.has("evaluated")) throw new IllegalStateException("订单已评价");
            order.add("evaluated", evaluation);
            JsonObject result = new JsonObject();
            result.addProperty("points", 20 * evaluation.getAsJsonArray("productComments").size());
            result.addProperty("evaluateId", order.get("orderId").getAsString());
            return result;
        });
        if (!state.has("uploads")) state.add("uploads", new JsonArray());
        server.route("/web/api/upload/token/v1", (p, body) -> {
            JsonObject token = new JsonObject();
            token.addProperty("expires", 3600);
            token.addProperty("token", "upload-" + state.getAsJsonArray("uploads").size());
            return token;
        });
        server.route("/web/api/upload/file/v1", (p, body) -> {
            JsonArray uploads = state.getAsJsonArray("uploads");
            JsonObject file = new JsonObject();
            file.addProperty("fid", "f" + (uploads.size() + 1));
            file.addProperty("filePath", "https://img.shop.example/" + p.get("collection") + "/f" + (uploads.size() + 1) + ".jpg");
            file.addProperty("size", body.length());
            uploads.add(file);
            return file;
        });
        server.route("/web/api/upload/video/v1", (p, body) -> {
            JsonArray uploads = state.getAsJsonArray("uploads");
            String fid = "v" + (uploads.size() + 1);
            JsonObject video = new JsonObject();
            video.addProperty("fid", fid);
            video.addProperty("framePath", "https://img.shop.example/video/" + fid + ".jpg");
            video.add("playPath", JsonParser.parseString("[{\"resolution\":\"720p\",\"url\":\"https://video.shop.example/" + fid + ".mp4\"}]"));
            uploads.add(video);
            return video;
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
            return new ShopServer.Msg("确认收货成功");
        });
        server.route("/web/api/order/delete/v1", (p, body) -> {
            order(state, p.get("orderId")).addProperty("deleted", true);
            return new ShopServer.Msg("删除成功");
        });
        server.route("/web/api/order/repurchase/v1", (p, body) -> {
            JsonObject rebuy = new JsonObject();
            rebuy.add("basketId", toCart(state, order(state, p.get("orderId")), null));
            return rebuy;
        });
        server.route("/web/api/order/addRemainingToCart/v1", (p, body) -> {
            toCart(state, order(state, p.get("orderId")), p.get("basketId"));
            return new ShopServer.Msg("已加入购物车");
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
            for (JsonElement id : list(order, "staffIds")) staffs.add(staff(state, id.getAsInt()));
            detail.add("staffs", staffs);
            JsonArray comments = new JsonArray();
            for (JsonElement c : state.getAsJsonArray("staffComments")) {
                if (p.get("code").equals(c.getAsJsonObject().get("code").getAsString())) comments.add(c);
            }
            detail.add("comments", comments);
            return detail;
        });
        server.route("/web/api/staff/home/v1", (p, body) -> {
            JsonObject staff = staff(state, Integer.parseInt(p.get("ch999Id")));
            int id = staff.get("staffId").getAsInt();
            JsonObject home = new JsonObject();
            home.addProperty("ch999_id", id);
            home.add("ch999_name", staff.get("staffName"));
            home.add("headImg", staff.get("staffHeadImg"));
            for (String key : new String[]{"title", "areaId", "areaName", "areaSort", "areaScorePrecent", "areaCodeSort",
                    "areaCodeScorePrecent", "allSort", "allSortPrecent"}) home.add(key, staff.get(key));
            home.addProperty("isZaiZhi", staff.get("zaiZhi").getAsBoolean());
            home.addProperty("uType", Integer.parseInt(p.get("job")));
            home.addProperty("avgPinFen", staff.get("score").getAsString());
            int served = 0, comments = 0;
            for (JsonElement o : state.getAsJsonArray("orders")) {
                if (o.getAsJsonObject().has("staffIds") && o.getAsJsonObject().getAsJsonArray("staffIds").contains(new JsonPrimitive(id))) served++;
            }
            Map<String, Integer> tagCounts = new LinkedHashMap<>();
            for (JsonElement c : state.getAsJsonArray("staffComments")) {
                if (c.getAsJsonObject().get("staffId").getAsInt() != id) continue;
                comments++;
                for (JsonElement tag : c.getAsJsonObject().getAsJsonArray("tags")) tagCounts.merge(tag.getAsString(), 1, Integer::sum);
            }
            JsonArray total = new JsonArray(), tags = new JsonArray();
            String[][] cells = {{String.valueOf(served), "单", "服务订单"}, {String.valueOf(comments), "条", "收到评价"},
                    {staff.get("points").getAsString(), "分", "获得积分"}};
            for (String[] cell : cells) {
                JsonObject t = new JsonObject();
                t.addProperty("num", cell[0]);
                t.addProperty("unit", cell[1]);
                t.addProperty("desc", cell[2]);
                total.add(t);
            }
            tagCounts.forEach((name, count) -> {
                JsonObject t = new JsonObject();
                t.addProperty("name", name);
                t.addProperty("count", count);
                tags.add(t);
            });
            home.add("total", total);
            home.add("tags", tags);
            home.add("rewardList", state.get("rewardAmounts"));
            home.addProperty("rewardDescription", "打赏金额将全部给到该员工");
            home.addProperty("minReward", 1);
            home.addProperty("maxReward", 200);
            JsonObject reward = new JsonObject();
            boolean servedOrder = !"0".equals(p.get("orderId")) && list(order(state, p.get("orderId")), "staffIds").contains(new JsonPrimitive(id));
            reward.addProperty("rewardId", servedOrder ? 9000 + id : 0);
            reward.addProperty("canReward", servedOrder && staff.get("zaiZhi").getAsBoolean() ? 1 : 0);
            reward.addProperty("msg", "该员工暂不能接受打赏");
            home.add("rewardInfo", reward);
            home.addProperty("recommend", "g" + staff.get("areaId").getAsString());
            return home;
        });
        server.route("/web/api/staff/wechat/v1", (p, body) -> {
            JsonObject staff = staff(state, Integer.parseInt(p.get("ch999Id"))), wechat = new JsonObject();
            if (staff.has("qrCodeLink")) wechat.add("qrCodeLink", staff.get("qrCodeLink"));
            if (staff.has("miniPath")) wechat.add("miniPath", staff.get("miniPath"));
            return wechat;
        });
        server.route("/web/api/staff/storeService/v1", (p, body) -> {
            JsonObject service = new JsonObject();
            service.add("data", state.getAsJsonObject("storeServices").get(p.get("areaId")));
            return service;
        });
        server.route("/web/api/orderComment/commitStaffDetail/v1", (p, body) -> {
            JsonObject comment = JsonParser.parseString(body).getAsJsonObject();
            JsonObject order = order(state, comment.get("code").getAsString());
            if (!list(order, "staffIds").contains(comment.get("staffId"))) throw new IllegalArgumentException("员工不属于该订单");
            state.getAsJsonArray("staffComments").add(comment);
            return new ShopServer.Msg("提交成功");
        });
        server.route("/web/api/orderComment/jifenReward/v1", (p, body) -> {
            if (!order(state, p.get("evaluateId")).has("evaluated")) throw new IllegalArgumentException("评价不存在");
            JsonObject staff = staff(state, Integer.parseInt(p.get("staffId")));
            staff.addProperty("points", staff.get("points").getAsInt() + Integer.parseInt(p.get("point")));
            return new ShopServer.Msg("打赏成功");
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
        boolean evaluated = order.has("evaluated");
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
        String[] texts = {"unpaid", "待付款", "paid", "待发货", "shipped", "配送中", "finished", "已完成", "cancelled", "已取消"};
        for (int i = 0; i < texts.length; i += 2) if (texts[i].equals(status)) detail.addProperty("statusText", texts[i + 1]);
        detail.add("buttons", buttons);
        return detail;
    }

    /** Puts the order's products (or the one named) back into the cart; the cart lines (1-based) they went to. */
    static JsonArray toCart(JsonObject state, JsonObject order, String ppid) {
        JsonArray cart = state.getAsJsonArray("cart");
        JsonArray ids = new JsonArray();
        for (JsonElement e : list(order, "products")) {
            JsonObject product = e.getAsJsonObject();
            String id = product.get("ppid").getAsString();
            if (ppid != null && !ppid.equals(id)) continue;
            JsonObject line = null;
            for (JsonElement l : cart) {
                if (!l.getAsJsonObject().has("recordId") && l.getAsJsonObject().get("ppid").getAsString().equals(id)) line = l.getAsJsonObject();
            }
            if (line == null) {
                line = new JsonObject();
                line.addProperty("ppid", id);
                line.addProperty("count", 0);
                line.add("name", product.get("name"));
                line.add("price", product.get("price"));
                cart.add(line);
            }
            line.addProperty("count", line.get("count").getAsInt() + product.get("count").getAsInt());
            for (int i = 0; i < cart.size(); i++) if (cart.get(i) == line) ids.add(String.valueOf(i + 1));
        }
        return ids;
    }

    public static JsonObject order(JsonObject state, String orderId) {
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
