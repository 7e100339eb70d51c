package com.ch999.product.data

/** Coupons the product's points can be exchanged for, with the best of them. */
class PointExchangeCoupon(var maxCoupon: String? = null, var couponList: List<Coupon>? = null) {
    class Coupon(var confId: String? = null)
}
