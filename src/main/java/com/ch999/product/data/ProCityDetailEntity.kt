package com.ch999.product.data

/** What the product offers in a city: promotions, main image marks and guess-you-like. */
class ProCityDetailEntity(
    var mainImageMark: String? = null,
    var mainImageMarkBO: MainImageMarkBO? = null,
    var promotions: List<PromotionsBean>? = null,
    var pointExchangeCoupon: PointExchangeCoupon? = null,
    var guessYouLike: GuessYouLike? = null
) {
    /** id and promotionId name the promotion's coupons (for types 7 and 13). */
    class PromotionsBean(
        var promotionType: Int = 0, var title: String? = null, var price: String? = null,
        var id: Int = 0, var promotionId: String? = null
    ) {
        /** The local points-for-coupon entry (type -999). */
        val isIntegralExchange: Boolean
            get() = promotionType == -999
    }

    class GuessYouLike(var title: String? = null, var ppids: List<String>? = null)
}
