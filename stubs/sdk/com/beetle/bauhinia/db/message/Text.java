/* Stand-in for the IM SDK (the GoBelieve-based client and its server can't be had here). */
package com.beetle.bauhinia.db.message;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.beetle.bauhinia.db.IMessage;

/** A text message: content {"text": ..., "extra": {"type": ..., ...}}. */
public class Text {
    public final String text;
    public final JSONObject extra;
    public final String uuid;

    public Text(String text, JSONObject extra, String uuid) {
        this.text = text;
        this.extra = extra;
        this.uuid = uuid;
    }

    /** The content as stored and sent. */
    public String getRaw() {
        JSONObject json = new JSONObject();
        json.put("text", text);
        json.put("uuid", uuid);
        json.put("extra", extra);
        return json.toJSONString();
    }

    private static JSONObject extra(IMessage message) {
        try {
            JSONObject json = JSON.parseObject(message.getContent());
            return json != null && json.containsKey("text") ? json.getJSONObject("extra") : null;
        } catch (RuntimeException e) {
            return null;
        }
    }

    public static boolean checkIsTextAndExtraNotNull(IMessage message) {
        return extra(message) != null;
    }

    /** The extra as its type: "evaluate" gives an EBEvaluate, others the JSON itself. */
    public static Object parserExtras(IMessage message) {
        JSONObject extra = extra(message);
        if (extra != null && "evaluate".equals(extra.getString("type"))) {
            return extra.toJavaObject(EBEvaluate.class);
        }
        return extra;
    }
}
