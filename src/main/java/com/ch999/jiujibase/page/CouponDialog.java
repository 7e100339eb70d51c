/*
 * Puts a CouponPage in a Dialog without a title, full width and only as tall as its content,
 * placed at the bottom of the screen. Build it, call setData, then show. The listener given to the
 * constructor is wrapped, so each pick is passed on first and the dialog then closes.
 */
package com.ch999.jiujibase.page;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.ViewGroup;
import android.view.Window;

import com.ch999.jiujibase.model.CouponBean;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

/** The coupon page as a sheet at the bottom of the screen; choosing a coupon closes it. */
public class CouponDialog {
    private final Dialog dialog;
    private final CouponPage page;

    public CouponDialog(Context context, CouponPage.OnCouponSelectListener listener) {
        page = new CouponPage(context);
        dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(page);
        // The window is available once the content is set, and the layout and gravity apply to it
        // before the dialog is first shown.
        Window window = dialog.getWindow();
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        window.setGravity(Gravity.BOTTOM);
        // The listener runs before dismiss, so the caller handles the pick before the onDismiss
        // from setData runs.
        page.setOnCouponSelectListener((amount, codes, resetIntegral) -> {
            listener.onCouponSelected(amount, codes, resetIntegral);
            dialog.dismiss();
        });
    }

    /** What CouponPage.setData takes; onDismiss runs when the dialog closes. */
    public CouponDialog setData(String ids, String type, String codes, String delivery, String storeId, String addressId,
                                CouponBean coupons, String newCode, boolean memberInterest, int tradeIn, boolean integralUsed,
                                Function0<Unit> onDismiss) {
        page.setData(ids, type, codes, delivery, storeId, addressId, coupons, newCode, memberInterest, tradeIn, integralUsed);
        // Replaces any earlier dismiss listener, so only the last setData's onDismiss runs; it
        // also runs when a pick closes the dialog.
        dialog.setOnDismissListener(d -> onDismiss.invoke());
        return this;
    }

    public void show() {
        // If setData was never called, the page starts empty and no dismiss callback is set.
        dialog.show();
    }
}
