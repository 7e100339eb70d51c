/*
 * Shows a dialog listing the coupons the backend returns for an order id, and reports the tapped
 * coupon to the listener. The constructor builds a dialog whose content is a vertical
 * LinearLayout. setData records the order id that show() later sends. show() opens the dialog at
 * once, then adds one text row per entry of the returned JSON array. Tapping a row dismisses the
 * dialog and passes that coupon's price and code on; a failed request just dismisses it. setData
 * must run before show(), or the request goes out with orderId still null.
 */
package com.ch999.jiujibase.page;

import android.app.Activity;
import android.app.Dialog;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ch999.jiujibase.util.ResultCallback;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.scorpio.baselib.http.HttpRequest;
import com.scorpio.baselib.http.callback.HttpCallback;

import java.util.List;

import config.EnvUtils;
import okhttp3.Call;

/** Lists the coupons an order can use; picking one hands its value and code to the listener. */
public class CouponSelectDialog {
    /**
     * This dialog always passes true for isSelect.
     */
    public interface OnCouponSelectListener {
        void onSelect(double couponFee, String couponCode, boolean isSelect);
    }

    private final Activity activity;
    private final OnCouponSelectListener listener;
    private final Dialog dialog;
    private final LinearLayout list;
    private String orderId;

    public CouponSelectDialog(Activity activity, OnCouponSelectListener listener) {
        this.activity = activity;
        this.listener = listener;
        // Rows are appended to this layout as the coupon reply arrives, after the dialog is
        // already visible.
        list = new LinearLayout(activity);
        list.setOrientation(LinearLayout.VERTICAL);
        dialog = new Dialog(activity);
        dialog.setContentView(list);
    }

    /** What the coupons are for: the cart lines and products of a new order, or an order id. */
    public CouponSelectDialog setData(String basketIds, String ppids, String areaId, String cityId, String price,
                                      String selectedCode, List<String> selectedCodes, String orderId, boolean isConfirmOrder) {
        // show() sends this value as the request's orderId parameter.
        this.orderId = orderId;
        return this;
    }

    public Dialog getDialog() {
        return dialog;
    }

    public void show() {
        dialog.show();
        new HttpRequest().get().url(EnvUtils.getBaseUrl() + "/web/api/order/coupons/v1").param("orderId", orderId)
                .tag(activity).build().execute(new ResultCallback<String>(activity, new HttpCallback()) {
                    @Override
                    public void onSucc(Object data, String extra, String msg, int code) {
                        // The reply must be a JSON array of objects, each carrying "name", "price"
                        // and "code"; a missing key fails at its get call.
                        JsonArray coupons = JsonParser.parseString((String) data).getAsJsonArray();
                        for (JsonElement e : coupons) {
                            JsonObject coupon = e.getAsJsonObject();
                            TextView row = new TextView(activity);
                            row.setText(coupon.get("name").getAsString());
                            row.setPadding(40, 30, 40, 30);
                            row.setOnClickListener(v -> {
                                dialog.dismiss();
                                // The dialog is dismissed before the listener runs, so the
                                // listener may open another dialog.
                                listener.onSelect(coupon.get("price").getAsDouble(), coupon.get("code").getAsString(), true);
                            });
                            list.addView(row);
                        }
                    }

                    @Override
                    public void onError(Call call, Exception e, int id) {
                        dialog.dismiss();
                    }
                });
    }
}
