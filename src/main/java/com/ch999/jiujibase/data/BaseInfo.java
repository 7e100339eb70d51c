package com.ch999.jiujibase.data;

import android.content.Context;

import com.google.gson.Gson;

import config.PrefsUtils;

/** The signed-in user's info, kept in the settings; null when nobody is signed in. */
public class BaseInfo {
    private static final BaseInfo INSTANCE = new BaseInfo();

    public static BaseInfo getInstance(Context context) {
        return INSTANCE;
    }

    public Info getInfo() {
        String json = PrefsUtils.getString("userInfo", "");
        return json.isEmpty() ? null : new Gson().fromJson(json, Info.class);
    }

    public void setInfo(Info info) {
        PrefsUtils.putString("userInfo", info == null ? "" : new Gson().toJson(info));
    }

    public static class Info {
        private String userId;
        private String authorization;
        private String cityName;
        private String userMobile;

        public String getUserId() {
            return userId;
        }

        public String getAuthorization() {
            return authorization;
        }

        public String getCityName() {
            return cityName;
        }

        public String getUserMobile() {
            return userMobile;
        }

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
