package com.ch999.jiujibase.data;

import android.content.Context;

import com.ch999.util.BaseData;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.scorpio.mylib.Routers.Router;

import config.RoutePaths;
import rx.Observable;

import config.PrefsUtils;

/**
 * The signed-in user's info and the chosen city, kept in the settings; empty (no user id, city 0)
 * when nothing is stored, as the screens that read it expect.
 */
public class BaseInfo {
    private static final BaseInfo INSTANCE = new BaseInfo();

    public static BaseInfo getInstance(Context context) {
        return INSTANCE;
    }

    public Info getInfo() {
        String json = PrefsUtils.getString("userInfo", "");
        return json.isEmpty() ? new Info() : new Gson().fromJson(json, Info.class);
    }

    public void setInfo(Info info) {
        PrefsUtils.putString("userInfo", info == null ? "" : new Gson().toJson(info));
    }

    public static class Info extends BaseData {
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

    /** Sets one value of the stored info (the keys of BaseData; "cityname" is the city's name). */
    public void update(String key, String value) {
        String json = PrefsUtils.getString("userInfo", "");
        JsonObject data = json.isEmpty() ? new JsonObject() : JsonParser.parseString(json).getAsJsonObject();
        data.addProperty("cityname".equals(key) ? "cityName" : key, value);
        PrefsUtils.putString("userInfo", data.toString());
    }

    /** Emits whether someone is signed in; when nobody is, the sign-in screen opens. */
    public Observable<Boolean> checkLogin() {
        Info info = getInfo();
        boolean login = info.getUserId() != null && !info.getUserId().isEmpty();
        if (!login) {
            new Router.RouterBuilder().url(RoutePaths.LOGIN).context(com.blankj.utilcode.util.Utils.getApp()).go();
        }
        return Observable.just(login);
    }
}
