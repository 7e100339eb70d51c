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
