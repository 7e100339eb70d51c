/*
 * Sends the reads for an order's pages as GETs and posts an evaluation as JSON. Each read starts
 * from get, which returns an unbuilt request. That lets the method add its own params before build
 * and execute hand the result to the caller's callback.
 */
package com.ch999.order.model.request;

import android.content.Context;

import com.scorpio.baselib.http.HttpRequest;
import com.scorpio.baselib.http.callback.ResponseCallback;

import config.EnvUtils;

/** The order requests: list, detail, dynamics, delivery, invoice and evaluation. */
public class OrderRequest {
    /**
     * Returns the request before build() so callers can chain param calls; it is tagged with the
     * context.
     */
    private HttpRequest get(Context context, String path) {
        return new HttpRequest().get().url(EnvUtils.getBaseUrl() + path).tag(context);
    }

    public void getDeliveryDetail(Context context, String orderId, ResponseCallback<?> callback) {
        get(context, "/web/api/order/delivery/v1").param("orderId", orderId).build().execute(callback);
    }

    /**
     * orderType goes as an int, and lat and lng as strings, all as query params next to orderId.
     */
    public void getOrderDynamics(Context context, String orderId, int orderType, String lat, String lng, ResponseCallback<?> callback) {
        get(context, "/web/api/order/dynamics/v1").param("orderId", orderId).param("orderType", orderType)
                .param("lat", lat).param("lng", lng).build().execute(callback);
    }

    public void getNewOrder(Context context, String orderId, ResponseCallback<?> callback) {
        get(context, "/web/api/order/detail/v1").param("orderId", orderId).build().execute(callback);
    }

    public void getOrderList(Context context, String business, ResponseCallback<?> callback) {
        get(context, "/web/api/order/list/v1").param("business", business).build().execute(callback);
    }

    public void getInvoiceOrderInfo(Context context, String orderId, int orderType, ResponseCallback<?> callback) {
        get(context, "/web/api/order/invoice/v1").param("orderId", orderId).param("orderType", orderType).build().execute(callback);
    }

    public void getEvaluateData(Context context, String orderId, String type, ResponseCallback<?> callback) {
        get(context, "/web/api/order/evaluate/v1").param("orderId", orderId).param("type", type).build().execute(callback);
    }

    public void submitEvaluate(Context context, String json, ResponseCallback<?> callback) {
        // Unlike the reads, this posts the caller's JSON text as the body, with no form params.
        new HttpRequest().postJson().url(EnvUtils.getBaseUrl() + "/web/api/order/evaluate/submit/v1").content(json)
                .tag(context).build().execute(callback);
    }
}
