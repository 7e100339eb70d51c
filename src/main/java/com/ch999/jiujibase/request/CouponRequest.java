package com.ch999.jiujibase.request;

import android.content.Context;

import com.ch999.jiujibase.model.CouponBean;
import com.ch999.jiujibase.util.ResultCallback;
import com.scorpio.baselib.http.HttpRequest;

import config.EnvUtils;

/** The coupons of an order being confirmed. */
public class CouponRequest {
    public void requestCoupons(Context context, String type, String id, String selectedCode, String newCode, String delivery,
                               String storeId, String addressId, boolean useMemberInterest, int selectTradeInTheOld,
                               int selectMaxPriceCoupon, ResultCallback<CouponBean> callback) {
        new HttpRequest().get().url(EnvUtils.getBaseUrl() + "/api/order/coupons").param("type", type).param("id", id)
                .param("selectedCode", selectedCode).param("newCode", newCode).param("delivery", delivery)
                .param("storeId", storeId).param("addressId", addressId).param("useMemberInterest", useMemberInterest)
                .param("selectTradeInTheOld", selectTradeInTheOld).param("selectMaxPriceCoupon", selectMaxPriceCoupon)
                .tag(context).build().execute(callback);
    }
}
