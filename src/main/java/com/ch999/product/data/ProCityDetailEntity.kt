package com.ch999.product.data

/** What the product offers in a city: promotions, main image marks and guess-you-like. */
class ProCityDetailEntity(
    var mainImageMark: String? = null,
    var mainImageMarkBO: MainImageMarkBO? = null,
    var promotions: List<PromotionsBean>? = null,
    var pointExchangeCoupon: PointExchangeCoupon? = null,
    var guessYouLike: GuessYouLike? = null
) {
    class PromotionsBean(var promotionType: Int = 0, var title: String? = null, var price: String? = null) {
        /** The local points-for-coupon entry (type -999). */
        val isIntegralExchange: Boolean
            get() = promotionType == -999
    }

    class GuessYouLike(var title: String? = null, var ppids: List<String>? = null)
}
