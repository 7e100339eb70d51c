/*
 * Builds the coupon rows itself as TextViews in ll_coupon_list. It keeps the order's query fields
 * from setData, so each load, whether from setData or from the exchange button, asks
 * CouponPresenter with the same order and the current codes. Answers come back through the
 * CouponsView methods: onCouponsLoaded rebuilds the rows and showError shows a toast. A tap on one
 * of the user's coupons goes to select, which recomputes the total and the codes. setData should
 * run before the exchange button is used, or the request carries null order fields.
 */
package com.ch999.jiujibase.page;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ch999.commonUI.CommonUiUtils;
import com.ch999.jiujibase.R;
import com.ch999.jiujibase.model.CouponBean;
import com.ch999.jiujibase.preseter.CouponContract;
import com.ch999.jiujibase.preseter.CouponPresenter;
import com.ch999.jiujibase.util.AccountUtils;

/**
 * The coupons an order being confirmed can use, from the server: tapping one of the user's coupons
 * uses it or stops using it and hands the amount and codes of the coupons in use to the listener;
 * tapping one still to be exchanged for points exchanges it; a code typed in adds its coupon.
 */
public class CouponPage extends LinearLayout implements CouponContract.CouponsView {
    public interface OnCouponSelectListener {
        void onCouponSelected(double couponAmount, String codes, boolean resetIntegral);
    }

    private final CouponPresenter presenter;
    private final LinearLayout couponList;
    private OnCouponSelectListener listener;
    private CouponBean coupons;
    private String ids, type, codes, delivery, storeId, addressId;
    private boolean memberInterest, integralUsed;
    private int tradeIn;

    public CouponPage(Context context) {
        super(context);
        setOrientation(VERTICAL);
        setBackgroundColor(Color.WHITE);
        // Inflates into this view, so the findViewById calls below find the layout's children.
        LayoutInflater.from(context).inflate(R.layout.coupon_page, this);
        couponList = findViewById(R.id.ll_coupon_list);
        EditText etCode = findViewById(R.id.et_coupon_code);
        // Sends the trimmed text as newCode; an empty field sends an empty string.
        findViewById(R.id.tv_coupon_exchange).setOnClickListener(v -> load(etCode.getText().toString().trim()));
        presenter = new CouponPresenter(context, this);
    }

    public void setOnCouponSelectListener(OnCouponSelectListener listener) {
        this.listener = listener;
    }

    /** Shows the coupons given, then the server's for the order: ids are its cart lines, codes the coupons in use. */
    public void setData(String ids, String type, String codes, String delivery, String storeId, String addressId,
                        CouponBean coupons, String newCode, boolean memberInterest, int tradeIn, boolean integralUsed) {
        this.ids = ids;
        this.type = type;
        this.codes = codes;
        this.delivery = delivery;
        this.storeId = storeId;
        this.addressId = addressId;
        this.memberInterest = memberInterest;
        this.tradeIn = tradeIn;
        this.integralUsed = integralUsed;
        // Coupons passed in appear at once, and the server's answer from load then replaces them.
        if (coupons != null) onCouponsLoaded(coupons);
        load(newCode);
    }

    private void load(String newCode) {
        // Sends codes as last updated by select, so the server sees the coupons currently in use.
        presenter.loadCouponsByDelivery(type, ids, codes, newCode, delivery, storeId, addressId, memberInterest, tradeIn, 0);
    }

    @Override
    public void onCouponsLoaded(CouponBean coupons) {
        this.coupons = coupons;
        // Clears the rows first, so each answer replaces the list; a null allList leaves it empty.
        couponList.removeAllViews();
        if (coupons.getAllList() == null) return;
        for (CouponBean.ListBean coupon : coupons.getAllList()) {
            // A coupon counts as the user's when its status is 1 or it has no config id (empty,
            // null or "0"). For example, status 0 with confId "12" is not the user's, so its row
            // shows the points label and a tap exchanges it.
            boolean owned = coupon.getStatus() == 1 || TextUtils.isEmpty(coupon.getConfId()) || "0".equals(coupon.getConfId());
            TextView row = new TextView(getContext());
            row.setPadding(40, 30, 40, 30);
            row.setText("¥" + AccountUtils.formatPrice(coupon.getPrice()) + "  " + (owned ? coupon.getCode() : "积分兑换"));
            // Grey for disabled, red for in use, black otherwise; a disabled coupon of the user
            // gets no click at all.
            row.setTextColor(!coupon.isEnable() ? Color.GRAY : coupon.isUse() ? Color.RED : Color.BLACK);
            if (!owned) {
                row.setOnClickListener(v -> presenter.exchangeCoupon(coupon, "orderConfirm"));
            } else if (coupon.isEnable()) {
                row.setOnClickListener(v -> select(coupon));
            }
            couponList.addView(row);
        }
    }

    private void select(CouponBean.ListBean coupon) {
        // Toggles the tapped coupon, then sums every coupon in use across the whole list. For
        // example, two in use priced "10" and "5.5" with codes A and B give 15.5 and "A,B".
        coupon.setUse(!coupon.isUse());
        double amount = 0;
        StringBuilder used = new StringBuilder();
        for (CouponBean.ListBean c : coupons.getAllList()) {
            if (!c.isUse()) continue;
            amount += AccountUtils.parseDouble(c.getPrice());
            used.append(used.length() > 0 ? "," : "").append(c.getCode());
        }
        // Kept so that the next load sends the new selection.
        codes = used.toString();
        // A listener must be set before any tap; integralUsed from setData is passed on as
        // resetIntegral.
        listener.onCouponSelected(amount, codes, integralUsed);
    }

    @Override
    public void onCouponExchanged(CouponBean.ListBean coupon) {
        // Redraws from the list held here and does not fetch again.
        onCouponsLoaded(coupons);
    }

    @Override
    public void showError(String message) {
        CommonUiUtils.showToast(getContext(), message);
    }
}
