/*
 * Sends the form posts behind an order's buttons. Every public method goes through post with its
 * own path and parameter names and passes the caller's callback on unchanged. The result type is
 * left to that callback.
 */
package com.ch999.order.model.request;

import android.app.Activity;

import com.scorpio.baselib.http.HttpRequest;
import com.scorpio.baselib.http.callback.ResponseCallback;

import config.EnvUtils;

/** The requests behind an order's buttons: cancel, confirm, delete, buy again, coupons, after-sales. */
public class OrderOperationRequest {
    /**
     * Builds a POST to the base URL plus path, tagged with the activity. It adds the params as
     * form fields and runs it with the callback.
     */
    private void post(Activity activity, String path, ResponseCallback<?> callback, String... params) {
        HttpRequest request = new HttpRequest().post().url(EnvUtils.getBaseUrl() + path).tag(activity);
        // params must alternate name and value: ("orderId", "12", "type", "1") adds orderId=12 and
        // type=1, stepping i by 2 each time.
        for (int i = 0; i < params.length; i += 2) request.param(params[i], params[i + 1]);
        request.build().execute(callback);
    }

    public void repurchase(Activity activity, String orderId, ResponseCallback<?> callback) {
        post(activity, "/web/api/order/repurchase/v1", callback, "orderId", orderId);
    }

    public void checkCancelOrder(Activity activity, String orderId, String type, ResponseCallback<?> callback) {
        post(activity, "/web/api/order/checkCancel/v1", callback, "orderId", orderId, "type", type);
    }

    public void cancelOrder(Activity activity, String orderId, String reason, String type, String reasonText,
                            boolean joinCart, ResponseCallback<?> callback) {
        // joinCart goes as the text "true" or "false" because every form value here is a String.
        post(activity, "/web/api/order/cancel/v1", callback, "orderId", orderId, "reason", reason, "type", type,
                "reasonText", reasonText, "joinCart", String.valueOf(joinCart));
    }

    public void confirmReceipt(Activity activity, String orderId, String business, ResponseCallback<?> callback) {
        post(activity, "/web/api/order/confirmReceipt/v1", callback, "orderId", orderId, "business", business);
    }

    public void deleteOrder(Activity activity, String orderId, String business, String repairType, ResponseCallback<?> callback) {
        post(activity, "/web/api/order/delete/v1", callback, "orderId", orderId, "business", business, "repairType", repairType);
    }

    public void addRemainingGoodsToCart(Activity activity, String orderId, String basketId, ResponseCallback<?> callback) {
        post(activity, "/web/api/order/addRemainingToCart/v1", callback, "orderId", orderId, "basketId", basketId);
    }

    public void useCoupon(Activity activity, String orderId, String couponCode, ResponseCallback<?> callback) {
        // The coupon is sent under the name "code", not under couponCode.
        post(activity, "/web/api/order/useCoupon/v1", callback, "orderId", orderId, "code", couponCode);
    }

    public void applyAfterService(Activity activity, String orderId, String imei, ResponseCallback<?> callback) {
        post(activity, "/web/api/order/applyAfterService/v1", callback, "orderId", orderId, "imei", imei);
    }
}
