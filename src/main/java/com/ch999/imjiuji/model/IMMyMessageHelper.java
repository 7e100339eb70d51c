/*
 * Loads IM user profiles and builds outgoing chat messages. requestImUserInfo fetches one uid,
 * saves the result in IMUserCache keyed by that uid as a long, and only then passes it to the
 * caller's OnUserInfo. createTextMessage packs a message's typed fields into a JSON extra that
 * travels beside its text, with the sender and receiver given by their usernames.
 */
package com.ch999.imjiuji.model;

import android.content.Context;

import com.alibaba.fastjson.JSONObject;
import com.beetle.bauhinia.db.message.Text;
import com.ch999.imjiuji.realm.object.IMUserInfo;
import com.ch999.jiujibase.util.ActionCallback;
import com.scorpio.baselib.http.HttpRequest;

import cache.IMUserCache;
import config.EnvUtils;
import okhttp3.Call;

import java.util.UUID;

public class IMMyMessageHelper {
    public interface OnUserInfo {
        void onUserInfo(IMUserInfo userInfo);
    }

    /** Fetches an IM user, keeps them in the cache and hands them on. */
    public static void requestImUserInfo(Context context, String uid, OnUserInfo callback) {
        // The callback runs only on success; a failed request never reaches it.
        new HttpRequest().get().url(EnvUtils.getBaseUrl() + "/api/im/userInfo").param("uid", uid).tag(context)
                .build().execute(new ActionCallback<IMUserInfo>(context) {
                    @Override
                    public void onSucc(IMUserInfo info, String extra, String msg, int code) {
                        // uid must be a decimal number because the cache key is parsed from it; a
                        // non-numeric uid throws here before the callback runs.
                        IMUserCache.getInstance().save(Long.parseLong(uid), info);
                        callback.onUserInfo(info);
                    }

                    @Override
                    public void onError(Call call, Exception e, int id) {
                    }
                });
    }

    /**
     * A chat message: type 0 text, 1 image, 2 voice, 6 video (url the uploaded file, thumb its
     * cover), order and product cards and evaluations by their fields. Empty and zero fields are
     * left out of the extra.
     */
    public static Text createTextMessage(Context context, int type, String text, String url, String thumb, long fsize,
                                         int width, int height, long duration, int orderType, String orderId,
                                         int ppid, String productName, String title, int star, String label,
                                         IMUserInfo from, IMUserInfo to, long time) {
        JSONObject extra = new JSONObject();
        extra.put("type", type);
        // Keys and values alternate and the loop below reads them in pairs. from and to shrink to
        // usernames, or null when the user is absent.
        Object[] fields = {"url", url, "thumb", thumb, "fsize", fsize, "width", width, "height", height,
                "duration", duration, "orderType", orderType, "orderId", orderId, "ppid", ppid,
                "productName", productName, "title", title, "star", star, "label", label,
                "from", from == null ? null : from.getUsername(), "to", to == null ? null : to.getUsername(), "time", time};
        for (int i = 0; i < fields.length; i += 2) {
            Object value = fields[i + 1];
            // Both zero checks are needed because ints box to Integer and longs box to Long, and
            // the two never equal each other: width 300, height 0 and fsize 0L put only width.
            // type skips this filter, so a text message's 0 stays in the extra.
            if (value != null && !"".equals(value) && !Integer.valueOf(0).equals(value) && !Long.valueOf(0).equals(value)) {
                extra.put((String) fields[i], value);
            }
        }
        return new Text(text, extra, UUID.randomUUID().toString());
    }
}
