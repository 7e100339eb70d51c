package com.ch999.jiujibase.model

/** The member coupon a coupon configuration was exchanged for. */
class ExchangeMemberCoupon(var couponMa: String? = null)
