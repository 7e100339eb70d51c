/* Part of the backend stand-in (see ShopServer): the IM chat's requests (imjiuji ChatHelper). */
package stub;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.Arrays;
import java.util.Base64;
import java.util.List;
import java.util.Map;

class ChatRoutes {
    private static final int PAGE = 20;

    static void register(ShopServer server) {
        JsonObject state = server.state;
        server.route("/api/im/user", (p, body) -> {
            JsonElement user = state.getAsJsonObject("chatUsers").get(p.get("username"));
            if (user == null) throw new IllegalArgumentException("用户不存在");
            return user;
        });
        server.route("/api/im/history", (p, body) -> {
            // The page of messages older than the one given by uuid, oldest first: the group's, or
            // those between the user and the peer (given by uid).
            boolean group = Boolean.parseBoolean(p.get("isGroup"));
            long groupId = Long.parseLong(p.getOrDefault("groupId", "0"));
            String user = p.get("userId");
            String peer = username(state, p.get("peerId"));
            JsonArray all = new JsonArray();
            for (JsonElement e : state.getAsJsonArray("chatHistory")) {
                JsonObject m = e.getAsJsonObject();
                if (m.get("status").getAsInt() == 1) continue;
                String sender = m.get("sender").getAsString(), receiver = m.get("receiver").getAsString();
                if (group ? m.get("groupId").getAsLong() == groupId : m.get("groupId").getAsLong() == 0
                        && (sender.equals(user) && receiver.equals(peer) || sender.equals(peer) && receiver.equals(user))) all.add(m);
            }
            int end = all.size();
            for (int i = 0; i < all.size(); i++) {
                if (all.get(i).getAsJsonObject().get("uuid").getAsString().equals(p.get("uuid"))) end = i;
            }
            JsonArray page = new JsonArray();
            for (int i = Math.max(0, end - PAGE); i < end; i++) page.add(all.get(i));
            return page;
        });
        server.route("/api/im/products", (p, body) -> {
            List<String> ids = Arrays.asList(p.getOrDefault("uqIds", "").split(","));
            JsonArray found = new JsonArray();
            for (JsonElement e : state.getAsJsonArray("chatProducts")) {
                if (ids.contains(e.getAsJsonObject().get("uqId").getAsString())) found.add(e);
            }
            return found;
        });
        server.route("/api/im/upload", (p, body) -> {
            byte[] file = Base64.getDecoder().decode(p.getOrDefault("file", ""));
            if (file.length == 0) throw new IllegalArgumentException("文件为空");
            JsonArray files = array(state, "chatFiles");
            String fid = "f" + (files.size() + 1);
            JsonObject saved = new JsonObject();
            saved.addProperty("fid", fid);
            saved.addProperty("filePath", "/files/" + fid + "/" + p.get("name"));
            saved.addProperty("size", file.length);
            files.add(saved);
            return saved;
        });
        server.route("/api/im/staffs", (p, body) -> state.get("chatStaffs"));
        server.route("/api/im/userComments", (p, body) -> {
            JsonElement comments = state.getAsJsonObject("chatComments").get(p.get("userId"));
            return comments == null ? new JsonArray() : comments;
        });
        server.route("/api/im/departStaff", (p, body) -> {
            // With no staff assigned, the customer's own placeholder name comes back.
            JsonElement staff = state.getAsJsonObject("chatDepartStaff").get(p.get("customerId"));
            JsonObject user = new JsonObject();
            user.addProperty("username", staff == null ? "n_staff_" + p.get("customerId") : staff.getAsString());
            return staff == null ? user : state.getAsJsonObject("chatUsers").get(staff.getAsString());
        });
        server.route("/api/im/waiting", (p, body) -> {
            JsonArray queue = state.getAsJsonArray("chatQueue");
            JsonObject rank = new JsonObject();
            rank.addProperty("rank", indexOf(queue, p.get("userId")) + 1);
            rank.addProperty("total", queue.size());
            return rank;
        });
        server.route("/api/im/waiting/giveUp", (p, body) -> {
            JsonArray queue = state.getAsJsonArray("chatQueue");
            int i = indexOf(queue, p.get("userId"));
            if (i < 0) throw new IllegalArgumentException("不在排队中");
            queue.remove(i);
            return "";
        });
        server.route("/api/im/history/read", (p, body) -> {
            for (JsonElement e : state.getAsJsonArray("chatHistory")) {
                JsonObject m = e.getAsJsonObject();
                if (m.get("sender").getAsString().equals(p.get("username"))) m.addProperty("read", true);
            }
            return "";
        });
        server.route("/api/im/exclusiveWelcome", (p, body) -> {
            for (JsonElement e : state.getAsJsonArray("chatWelcomes")) {
                if (p.getOrDefault("keyword", "").contains(e.getAsJsonObject().get("keyword").getAsString())) return e;
            }
            return new JsonObject();
        });
        server.route("/api/im/entrance", (p, body) -> {
            JsonObject entrance = new JsonObject();
            entrance.addProperty("sessionId", p.get("sessionId"));
            entrance.addProperty("subType", p.get("subType"));
            array(state, "chatEntrances").add(entrance);
            return "";
        });
        server.route("/api/im/orders", (p, body) -> {
            int page = Integer.parseInt(p.getOrDefault("page", "1"));
            String keyword = p.getOrDefault("keyword", "");
            JsonArray matching = new JsonArray();
            for (JsonElement e : state.getAsJsonArray("chatOrders")) {
                JsonObject o = e.getAsJsonObject();
                if (o.get("userId").getAsString().equals(p.get("userId")) && o.get("group").getAsString().equals(p.get("group"))
                        && (o.get("title").getAsString().contains(keyword) || o.get("id").getAsString().equals(keyword))) {
                    matching.add(o);
                }
            }
            JsonArray list = new JsonArray();
            for (int i = (page - 1) * PAGE; i < Math.min(matching.size(), page * PAGE); i++) list.add(matching.get(i));
            JsonObject result = new JsonObject();
            result.add("list", list);
            result.addProperty("hasMore", matching.size() > page * PAGE);
            return result;
        });
        server.route("/api/im/session/order", (p, body) -> {
            JsonObject order = null;
            for (JsonElement e : state.getAsJsonArray("chatOrders")) {
                if (e.getAsJsonObject().get("id").getAsString().equals(p.get("id"))) order = e.getAsJsonObject();
            }
            if (order == null) throw new IllegalArgumentException("订单不存在");
            array(session(state, p.get("sessionId")), "orders").add(order);
            return "";
        });
        server.route("/api/im/ordersByIds", (p, body) -> {
            List<String> ids = Arrays.asList(p.getOrDefault("ids", "").split(","));
            JsonArray list = new JsonArray();
            for (JsonElement e : state.getAsJsonArray("chatOrders")) {
                if (ids.contains(e.getAsJsonObject().get("id").getAsString())) list.add(e);
            }
            JsonObject result = new JsonObject();
            result.add("list", list);
            return result;
        });
        server.route("/api/im/commonWords", (p, body) -> {
            JsonArray words = new JsonArray();
            for (JsonElement e : state.getAsJsonArray("chatCommonWords")) {
                if (e.getAsJsonObject().get("followUp").getAsString().equals(p.get("followUp"))) words.add(e);
            }
            return words;
        });
        server.route("/api/im/browsingHistory", (p, body) -> {
            JsonElement records = state.getAsJsonObject("chatBrowsing").get(p.get("phone"));
            JsonArray all = records == null ? new JsonArray() : records.getAsJsonArray();
            int page = Integer.parseInt(p.getOrDefault("page", "1"));
            JsonArray list = new JsonArray();
            for (int i = (page - 1) * PAGE; i < Math.min(all.size(), page * PAGE); i++) list.add(all.get(i));
            JsonObject result = new JsonObject();
            result.add("list", list);
            result.addProperty("hasMore", all.size() > page * PAGE);
            return result;
        });
        server.route("/api/im/close", (p, body) -> {
            array(state, "chatClosed").add(p.get("userId"));
            return "";
        });
        server.route("/api/im/kefuHistory/delete", (p, body) -> {
            JsonArray history = state.getAsJsonArray("chatKefuHistory");
            for (int i = 0; i < history.size(); i++) {
                if (history.get(i).getAsJsonObject().get("id").getAsString().equals(p.get("id"))) {
                    history.remove(i);
                    return "";
                }
            }
            throw new IllegalArgumentException("记录不存在");
        });
        server.route("/api/im/workStatus", (p, body) -> {
            // The work status of the customer's own staff member.
            JsonElement staff = state.getAsJsonObject("chatDepartStaff").get(p.get("customerId"));
            if (staff == null) throw new IllegalArgumentException("没有专属客服");
            return state.getAsJsonObject("chatWorkStatus").get(staff.getAsString());
        });
        server.route("/api/im/message/delete", (p, body) -> {
            message(state, p.get("uuid")).addProperty("status", 1);
            return "删除成功";
        });
        server.route("/api/im/message/recall", (p, body) -> {
            JsonObject m = message(state, p.get("uuid"));
            if (!m.get("sender").getAsString().equals(p.get("userId"))) throw new IllegalArgumentException("只能撤回自己的消息");
            m.addProperty("status", 2);
            return "撤回成功";
        });
        server.route("/api/im/evaluateTags", (p, body) -> {
            JsonElement tags = state.getAsJsonObject("chatEvaluateTags").get(p.get("level"));
            return tags == null ? new JsonArray() : tags;
        });
        server.route("/api/im/evaluate", (p, body) -> {
            JsonObject evaluation = new JsonObject();
            for (Map.Entry<String, String> e : p.entrySet()) evaluation.addProperty(e.getKey(), e.getValue());
            session(state, p.get("sessionId")).add("evaluation", evaluation);
            return "";
        });
        server.route("/api/im/exclusive/report", (p, body) -> {
            array(state, "chatExclusiveReports").add(p.get("userId"));
            return "";
        });
    }

    private static JsonArray array(JsonObject parent, String key) {
        if (!parent.has(key)) parent.add(key, new JsonArray());
        return parent.getAsJsonArray(key);
    }

    private static String username(JsonObject state, String uid) {
        for (Map.Entry<String, JsonElement> e : state.getAsJsonObject("chatUsers").entrySet()) {
            if (e.getValue().getAsJsonObject().get("uid").getAsString().equals(uid)) return e.getKey();
        }
        return uid;
    }

    private static JsonObject session(JsonObject state, String sessionId) {
        JsonObject sessions = state.getAsJsonObject("chatSessions");
        if (!sessions.has(sessionId)) sessions.add(sessionId, new JsonObject());
        return sessions.getAsJsonObject(sessionId);
    }

    private static int indexOf(JsonArray array, String value) {
        for (int i = 0; i < array.size(); i++) if (array.get(i).getAsString().equals(value)) return i;
        return -1;
    }

    private static JsonObject message(JsonObject state, String uuid) {
        for (JsonElement e : state.getAsJsonArray("chatHistory")) {
            if (e.getAsJsonObject().get("uuid").getAsString().equals(uuid)) return e.getAsJsonObject();
        }
        throw new IllegalArgumentException("消息不存在");
    }
}
