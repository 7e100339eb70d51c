package com.ch999.jiujibase.util;

import android.content.Context;

import com.ch999.jiujibase.data.BaseUserInfoData;
import com.google.gson.Gson;

import config.PrefsUtils;

/** The last profile of the signed-in user the server sent, kept in the settings. */
public class UserInfoUtils {
    public static BaseUserInfoData getUserInfo(Context context) {
        String json = PrefsUtils.getString("baseUserInfo", "");
        return json.isEmpty() ? null : new Gson().fromJson(json, BaseUserInfoData.class);
    }

    public static void setUserInfo(BaseUserInfoData data) {
        PrefsUtils.putString("baseUserInfo", new Gson().toJson(data));
    }
}
