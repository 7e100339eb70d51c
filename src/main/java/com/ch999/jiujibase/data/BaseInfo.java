package com.ch999.jiujibase.data;

import android.content.Context;

/** What the app knows of the signed-in user and where they are. */
public class BaseInfo {
    private static final BaseInfo INSTANCE = new BaseInfo();
    private final Info info = new Info();

    public static BaseInfo getInstance(Context context) {
        return INSTANCE;
    }

    public Info getInfo() {
        return info;
    }

    public static class Info {
        private String userMobile;

        public String getUserMobile() {
            return userMobile;
        }
    }
}
