package com.ch999.jiujibase.util;

import android.content.Context;
import android.os.Bundle;

import com.scorpio.mylib.Routers.Router;

import config.RoutePaths;

/** Opens the customer-service chat, with a staff member or the online service. */
public class ChatHelper {
    /** The extra naming whom the chat is with. */
    public static final String KEY_CHAT_TARGET = "chatTarget";

    public static void startChat(Context context, String title, Bundle bundle, long productId) {
        Bundle extras = bundle != null ? bundle : new Bundle();
        if (!title.isEmpty()) extras.putString(RoutePaths.KEY_TITLE, title);
        if (productId != 0) extras.putLong("productId", productId);
        new Router.RouterBuilder().url(RoutePaths.IM_CHAT).bundle(extras).context(context).go();
    }
}
