package com.ch999.jiujibase.util;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import com.scorpio.mylib.Routers.Router;

import config.RoutePaths;

/** Opens the customer service chat. */
public class ChatHelper {
    /** The username of the staff member to chat with (none: the customer's own staff or the queue). */
    public static final String KEY_CHAT_TARGET = "chatTarget";

    /**
     * Opens the chat with what the bundle names; keyword asks for the exclusive staff's welcome
     * on it and ppid shows that product, when given.
     */
    public static void startChat(Context context, String keyword, Bundle bundle, long ppid) {
        Bundle extras = bundle == null ? new Bundle() : bundle;
        if (!TextUtils.isEmpty(keyword)) extras.putString("keyword", keyword);
        if (ppid != 0) extras.putLong("ppid", ppid);
        new Router.RouterBuilder().url(RoutePaths.IM_CHAT).bundle(extras).context(context).go();
    }
}
