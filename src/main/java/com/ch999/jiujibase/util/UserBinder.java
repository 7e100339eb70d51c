/*
 * A process-wide singleton that posts the given user id, and the device id stored under "UUID", to
 * the server's bind endpoint. The request uses the application context and both callbacks are
 * empty, so neither success nor failure reaches the caller or changes any state.
 */
package com.ch999.jiujibase.util;

import com.blankj.utilcode.util.Utils;
import com.ch999.jiujibase.util.ResultCallback;
import com.scorpio.baselib.http.HttpRequest;
import com.scorpio.baselib.http.callback.HttpCallback;

import config.EnvUtils;
import config.PrefsUtils;
import okhttp3.Call;

/** Binds this device to the signed-in user on the server, so messages reach them here. */
public class UserBinder {
    private static final UserBinder INSTANCE = new UserBinder();

    public static UserBinder getInstance() {
        return INSTANCE;
    }

    public void bind(String userId) {
        // Each call sends a new request; repeated calls for the same user are not merged.
        new HttpRequest().post().url(EnvUtils.getBaseUrl() + "/api/user/bindDevice").param("userId", userId)
                .param("deviceId", PrefsUtils.getString("UUID", "")).build()
                .execute(new ResultCallback<String>(Utils.getApp(), new HttpCallback()) {
                    @Override
                    public void onSucc(Object data, String extra, String msg, int code) {
                    }

                    @Override
                    public void onError(Call call, Exception e, int id) {
                    }
                });
    }
}
