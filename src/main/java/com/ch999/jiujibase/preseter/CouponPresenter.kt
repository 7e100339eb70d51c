/*
 * Issues coupon requests through CouponRequest and reports the results to a CouponsView. Both
 * loading methods hand a CouponBean to onCouponsLoaded and differ only in their request
 * parameters. exchangeCoupon updates the given list entry in place before passing it to
 * onCouponExchanged. Every failure goes to showError with the exception's message.
 */
package com.ch999.jiujibase.preseter

import android.content.Context
import com.ch999.jiujibase.model.CouponBean
import com.ch999.jiujibase.model.ExchangeMemberCoupon
import com.ch999.jiujibase.request.CouponRequest
import com.ch999.jiujibase.util.ResultCallback
import com.scorpio.baselib.http.callback.HttpCallback
import okhttp3.Call

class CouponPresenter(private val context: Context, private val couponsView: CouponContract.CouponsView) {
    /**
     * One request helper per presenter, shared by all three calls.
     */
    private val control = CouponRequest()

    fun loadCoupons(orderId: String?, newcode: String?, selectCode: String?, addFlag: Boolean) {
        control.requestOrderCoupons(context, orderId, newcode, selectCode, addFlag,object : ResultCallback<CouponBean>(context,HttpCallback()) {
            override fun onError(call: Call, e: Exception, id: Int) {
                // localizedMessage can be null, and it is passed on unchanged.
                couponsView.showError(e.localizedMessage)
            }

            override fun onSucc(response: Any, extra: String?, msg: String?, id: Int) {
                // The response is cast to CouponBean, matching the callback's type parameter.
                couponsView.onCouponsLoaded(response as CouponBean)
            }
        })
    }

    fun exchangeCoupon(bean: CouponBean.ListBean, from: String) {
        control.exchangeMemberCoupon(context, bean.confId, from, object : ResultCallback<ExchangeMemberCoupon>(context,HttpCallback()) {
            override fun onError(call: Call, e: Exception, id: Int) {
                // Uses message here, whereas both loading methods pass localizedMessage.
                couponsView.showError(e.message)
            }

            override fun onSucc(response: Any, extra: String?, msg: String?, id: Int) {
                // Mutates the caller's bean: the returned couponMa becomes its code and status is
                // set to 1, so onCouponExchanged receives the same object exchangeCoupon was
                // given.
                bean.code = (response as ExchangeMemberCoupon).couponMa
                bean.status = 1
                couponsView.onCouponExchanged(bean)
            }
        })
    }

    /**
     * Takes the same result path as loadCoupons, but the request also carries delivery, area,
     * address, member-interest, trade-in and max-price-coupon selections.
     */
    fun loadCouponsByDelivery(
        type: String?,
        id: String?,
        selectedCode: String?,
        newCode: String?,
        delivery: String?,
        area: String?,
        addressId: String?,
        useMemberInterest: Boolean,
        selectTradeInTheOld: Int,
        selectMaxPriceCoupon: Int
    ) {
        control.requestCoupons(context, type, id, selectedCode, newCode, delivery, area, addressId, useMemberInterest, selectTradeInTheOld, selectMaxPriceCoupon, object : ResultCallback<CouponBean>(context, HttpCallback()) {
            override fun onError(call: Call, e: Exception, id: Int) {
                couponsView.showError(e.localizedMessage)
            }

            override fun onSucc(response: Any, extra: String?, msg: String?, id: Int) {
                couponsView.onCouponsLoaded(response as CouponBean)
            }
        })
    }
}
