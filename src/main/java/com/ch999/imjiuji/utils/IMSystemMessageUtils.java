/*
 * Parses a system message's JSON text. When it holds msgCount, the count is stored in the settings
 * and bus event 10031 is posted.
 */
package com.ch999.imjiuji.utils;

import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.scorpio.mylib.ottoBusProvider.BusEvent;
import com.scorpio.mylib.ottoBusProvider.BusProvider;

import config.PrefsUtils;

/** System messages from IM: {"msgCount": n} sets the count of unread notices for the badge. */
public class IMSystemMessageUtils {
    public static void handle(Context context, String content) {
        JSONObject json;
        // Content that is not JSON is dropped without a trace.
        try {
            json = JSON.parseObject(content);
        } catch (RuntimeException e) {
            return;
        }
        // The null check covers a parse that yields no object.
        if (json != null && json.containsKey("msgCount")) {
            PrefsUtils.putInt("msgCount", json.getIntValue("msgCount"));
            BusProvider.getInstance().post(new BusEvent(10031));
        }
    }
}
