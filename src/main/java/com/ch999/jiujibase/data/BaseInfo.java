package com.ch999.jiujibase.data;

import android.content.Context;

/** What the app knows of the user and where they are. */
public class BaseInfo {
    private static BaseInfo instance;
    private Info info;

    public static BaseInfo getInstance(Context context) {
        if (instance == null) instance = new BaseInfo();
        return instance;
    }

    public Info getInfo() {
        return info;
    }

    public static class Info {
        private String latStr;
        private String lngStr;

        public String getLatStr() {
            return latStr;
        }

        public String getLngStr() {
            return lngStr;
        }
    }
}
