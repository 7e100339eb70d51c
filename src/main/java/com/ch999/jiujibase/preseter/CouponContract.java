package com.ch999.jiujibase.preseter;

import com.ch999.jiujibase.model.CouponBean;

/** What the coupon page shows of CouponPresenter's answers. */
public interface CouponContract {
    interface CouponsView {
        void onCouponsLoaded(CouponBean coupons);

        /** The coupon was exchanged: it now holds its code and status 1. */
        void onCouponExchanged(CouponBean.ListBean coupon);

        void showError(String message);
    }
}
