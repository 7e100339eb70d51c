package com.ch999.imjiuji.model;

import android.content.Context;

import com.ch999.imjiuji.realm.object.IMUserInfo;
import com.ch999.jiujibase.util.ActionCallback;
import com.scorpio.baselib.http.HttpRequest;

import cache.IMUserCache;
import config.EnvUtils;
import okhttp3.Call;

public class IMMyMessageHelper {
    public interface OnUserInfo {
        void onUserInfo(IMUserInfo userInfo);
    }

    /** Fetches an IM user, keeps them in the cache and hands them on. */
    public static void requestImUserInfo(Context context, String uid, OnUserInfo callback) {
        new HttpRequest().get().url(EnvUtils.getBaseUrl() + "/api/im/userInfo").param("uid", uid).tag(context)
                .build().execute(new ActionCallback<IMUserInfo>(context) {
                    @Override
                    public void onSucc(IMUserInfo info, String extra, String msg, int code) {
                        IMUserCache.getInstance().save(Long.parseLong(uid), info);
                        callback.onUserInfo(info);
                    }

                    @Override
                    public void onError(Call call, Exception e, int id) {
                    }
                });
    }
}
