/*
 * Declares the callbacks a product detail screen implements to receive its data and its state
 * changes. Detail, price, spec, SKU, city detail, coupons, province lists, live address and
 * recommendations each arrive through their own method. Several methods take an isCache flag, so
 * the screen can tell cached results from fresh ones. Success or failure comes as a Boolean paired
 * with a message. Loading, empty, error, toast and message methods drive the screen's status
 * display.
 */
package com.ch999.product.view.baseview

import android.widget.TextView
import com.ch999.commonModel.ProvinceData
import com.ch999.jiujibase.data.ProductSkusBean
import com.ch999.product.data.DetailNoCacheEntity
import com.ch999.product.data.DetailStaticEntity
import com.ch999.product.data.ProCityDetailEntity
import com.ch999.product.data.ProductDetailDetailEntity
import com.ch999.product.data.ProductLiveAddress
import com.ch999.product.data.ProductSpecEntity
import com.ch999.product.data.PromotionCouponBean

/**
 * 商品详情父view
 */
interface ProductDetailView {

    /**
     * 商品名称
     */
    fun showDetailInfo(productDetailDetailEntity: ProductDetailDetailEntity)

    /**
     * 更新商品规格（商品规格提交成功）
     */
    fun showSkus(isSuc: Boolean, msg: String?,skusBeans: List<ProductSkusBean>?)

    /**
     * 加载商品数据
     */
    fun onStaticDetailLoaded(detailStaticEntity: DetailStaticEntity?, isCache: Boolean)

    /**
     * 加载价格数据
     */
    fun onNoCacheDetail(noCacheEntity: DetailNoCacheEntity, isCache: Boolean)

    /**
     * 判断是否清空数据
     */
    fun onDetailReset()

    /**
     * 更新商品详情规格
     */

    fun showSpec(specEntity: ProductSpecEntity)


    /**
     * 商品内容
     */
    fun showCityDetail(proCityDetailEntity: ProCityDetailEntity?, isCache: Boolean)

    /**
     * 获取优惠券
     */
    fun showCoupons(isSuc: Boolean, data: List<PromotionCouponBean>?)

    /**
     * 显示省份城市列表
     */
    fun showProvinceList(
        textView: TextView?,
        type: Int,
        provinceData: ArrayList<ProvinceData>
    )

    /**
     * 加载错误
     */
    fun showLoadError(errorMsg: String?)

    /**
     * 重试数据
     */
    fun onRetry()

    /**
     * 反馈数据加载完成
     */
    fun onDetailLoadDone()

    /**
     * 当前选择的商品是否可售或者下架商品
     */
    fun onStatusChanged(status: Boolean, msg: String)

    /**
     * 显示门店或送货地址
     */
    fun showLiveAddress(liveAddress: ProductLiveAddress)

    /**
     * 显示收藏或者取消之后的错误信息
     */
    fun showSaveError(error: String?)

    /**
     * Shows the recommendation block. The argument is nullable, so implementations must handle a
     * missing recommendation list.
     */
    fun showGuessYouLike(recommendEntity: ProCityDetailEntity.GuessYouLike?)

    /**
     * 重新加载完成
     */
    fun onReloadResult(isSuc: Boolean, msg: String)

    /**
     * 清除Detail刷新
     */
    fun onDetailCleared()

    /**
     * 数据全部重新加载(异步)
     */
    fun onResultReceived(status: Boolean, result: Any)

    //emptyLayout的错误显示
    fun showEmpty()

    /**
     * Together with showEmpty and showLoadError, this switches the screen's loading or empty
     * state.
     */
    fun showLoading()

    /**
     * Unlike showToast, this accepts a null message, so implementations must handle null here.
     */
    fun showMessage(msg: String?);

    fun showToast(msg: String);

}
