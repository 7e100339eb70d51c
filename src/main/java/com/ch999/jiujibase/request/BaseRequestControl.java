package com.ch999.jiujibase.request;

import android.content.Context;

import com.ch999.jiujibase.data.AddressBean;
import com.ch999.jiujibase.util.ResultCallback;
import com.scorpio.baselib.http.HttpRequest;
import com.scorpio.baselib.http.callback.ResponseCallback;

import java.util.List;

import config.EnvUtils;

/** Requests shared by many screens: feedback, recommendations, uploads, addresses. */
public class BaseRequestControl {
    public void requestFeedback(Context context, int activityType, int type, ResponseCallback<?> callback) {
        new HttpRequest().post().url(EnvUtils.getBaseUrl() + "/web/api/feedback/v1").param("activityType", activityType)
                .param("type", type).tag(context).build().execute(callback);
    }

    public void getRecommendProducts(Context context, int page, ResponseCallback<?> callback) {
        new HttpRequest().get().url(EnvUtils.getBaseUrl() + "/web/api/product/recommend/v1").param("page", page)
                .tag(context).build().execute(callback);
    }

    /** The user's receiving addresses. */
    public void load(Context context, ResultCallback<List<AddressBean>> callback) {
        new HttpRequest().get().url(EnvUtils.getBaseUrl() + "/api/address/list").tag(context).build().execute(callback);
    }

    /** The areas (provinces with their cities); level 1 asks for provinces and cities. */
    public void loadProductCoupons(Context context, int level, ResponseCallback<?> callback) {
        new HttpRequest().get().url(EnvUtils.getBaseUrl() + "/areas/api/list").param("level", level)
                .tag(context).build().execute(callback);
    }

    /** The coupons of a promotion. */
    public void queryCouponList(Context context, int id, ResponseCallback<?> callback) {
        new HttpRequest().get().url(EnvUtils.getBaseUrl() + "/coupons/api/list").param("id", id)
                .tag(context).build().execute(callback);
    }

    /** Exchanges a coupon code for the coupon it stands for. */
    public void exchangeCoupon(Context context, String ruleCode, ResponseCallback<?> callback) {
        new HttpRequest().post().url(EnvUtils.getBaseUrl() + "/coupons/api/exchange").param("ruleCode", ruleCode)
                .tag(context).build().execute(callback);
    }
}
