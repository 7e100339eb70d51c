/*
 * Backs a product detail screen by turning its requests into network calls and holding the
 * results. Public query methods forward their arguments to one of three lazily built request
 * objects (ProductDetailRepository, BaseRequestControl or CouponRequest) together with a
 * purpose-built callback object. Most of those callbacks are also given this view model, and the
 * public MutableLiveData fields below hold the wrapped results the screen can observe. A few
 * methods make no request and only send StatisticsAgent events, building the event id and extra
 * map from their arguments. No call order is required, since each request object is created on its
 * first use.
 */
package com.ch999.product.viewmodel

import android.content.Context
import android.view.View
import android.widget.TextView
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.ch999.jiujibase.data.BaseInfo
import com.ch999.jiujibase.data.BaseObserverData
import com.ch999.jiujibase.data.ProductNewPackageBean
import com.ch999.jiujibase.data.ProductSkusBean
import com.ch999.jiujibase.request.BaseRequestControl
import com.ch999.jiujibase.request.CouponRequest
import com.ch999.jiujibase.util.ClickHelper
import com.ch999.lib.statistics.StatisticsAgent
import com.ch999.product.data.DetailNoCacheEntity
import com.ch999.product.data.DetailStaticEntity
import com.ch999.product.data.ProCityDetailEntity
import com.ch999.product.data.ProDetailCostPrice
import com.ch999.product.data.ProDetailStaffModeBean
import com.ch999.product.data.ProDetailStockStore
import com.ch999.product.data.ProDetailWholeStock
import com.ch999.product.data.ProductDetailDetailEntity
import com.ch999.product.data.ProductLiveAddress
import com.ch999.product.data.ProductSpecEntity
import com.ch999.product.data.PromotionCouponBean
import com.ch999.product.data.ShopListData
import com.ch999.product.data.ShowConfigBean
import com.ch999.product.model.ProductDetailRepository
import com.scorpio.baselib.http.callback.HttpCallback

class ProductDetailFragmentViewModel : ViewModel() {
    /**
     * Shared by every repository-backed method below and created the first time any of them runs.
     */
    private val model by lazy {
        ProductDetailRepository()
    }
    /**
     * Serves the province list, coupon list and coupon exchange requests.
     */
    private val baseControl by lazy {
        BaseRequestControl()
    }

    /**
     * Used only by receiveCoupon.
     */
    private val couponsControl by lazy {
        CouponRequest()
    }

    val detailStaticEntity: MutableLiveData<BaseObserverData<DetailStaticEntity>> =
        MutableLiveData()

    /**
     * The page number is passed through to the repository unchanged.
     */
    fun queryStaticDetail(context: Context, ppid: String?, page: Int) {
        model.queryStaticDetail(context, ppid, page, StaticDetailCallback(context, this, HttpCallback()))
    }

    val proCityDetailEntity: MutableLiveData<BaseObserverData<ProCityDetailEntity>> =
        MutableLiveData()
    val detailNoCacheEntity: MutableLiveData<BaseObserverData<DetailNoCacheEntity>> =
        MutableLiveData()
    val specEntity: MutableLiveData<BaseObserverData<ProductSpecEntity>> = MutableLiveData()


    fun rushBuy(context: Context, qid: String?, buyNum: Int, jiujiServices: String?) {
        model.rushBuy(
            context,
            qid,
            buyNum,
            jiujiServices,
            ProductRushCallback(context, this, HttpCallback())
        )
    }

    /**
     * Unlike most fields here, this holds the bare entity rather than a BaseObserverData wrapper.
     */
    val detailDetailEntity = MutableLiveData<ProductDetailDetailEntity>()
    /**
     * The textView and type are not used here; they only travel inside the callback.
     */
    fun loadProvinceList(context: Context, textView: TextView?, type: Int) {
        baseControl.loadProvinceList(context, 1, ProvinceListCallback(context, this, textView, type, HttpCallback()))
    }
    val guessYouLike = MutableLiveData<ProCityDetailEntity.GuessYouLike?>()


    /**
     * Maps the screen type to an API version string: 13 gives "v2", and any other value, such as 7
     * or -999, gives "v1".
     */
    private fun getApiVersion(type: Int): String {
        return if (type == 13) "v2" else "v1"
    }





    fun queryShopList(
        context: Context,
        params: Map<String, String?>,
        keywords: String?
    ) {
        model.queryShopList(
            context,
            params,
            keywords,
            ShopListCallback(context, this, HttpCallback())
        )
    }

    /**
     * The ids list is forwarded whole alongside the query parameters.
     */
    fun queryShopStockList(
        context: Context,
        params: Map<String, String?>,
        ids: List<String>
    ) {
        model.queryShopStockList(
            context,
            params,
            ids,
            ShopStockListCallback(context, this, HttpCallback())
        )
    }

    val rushBuyRecordId = MutableLiveData<BaseObserverData<Any>>()
    val resultNotifyMe = MutableLiveData<BaseObserverData<String>>()
    val liveInfo = MutableLiveData<BaseObserverData<ProductLiveAddress>>()
    val resultNewShopStock = MutableLiveData<BaseObserverData<ShopListData>>()
    val resultNewShopStockExtraInfo = MutableLiveData<BaseObserverData<MutableList<DetailNoCacheEntity.ShopStockBean.ShopListBean>>>()
    val resultAddToCart = MutableLiveData<BaseObserverData<Any>>()
    val modelInfo = MutableLiveData<BaseObserverData<List<ProductSkusBean>>>()
    /**
     * Holds a Kotlin Result rather than BaseObserverData, so an observer checks for success or
     * failure instead of a status wrapper.
     */
    val showConfigInfo = MutableLiveData<Result<List<ShowConfigBean>>>()


    fun loadShowConfig(context: Context) {
        // This callback is built without an HttpCallback, unlike most of the others.
        model.loadShowConfig(context, ShowConfigCallback(context, this))
    }

    /**
     * Latitude and longitude come from the cached BaseInfo. A null ppid or missing location info
     * is sent as empty strings rather than null.
     */
    fun queryNearbyStores(context: Context, ppid: String?) {
        val baseData = BaseInfo.getInstance(context).info
        model.queryNearbyStores(context, ppid ?: "", baseData?.latStr ?: "", baseData?.lngStr ?: "", StaffModeCallback(context,this))
    }
    /**
     * Runs the caller's listener first, then works out which ppid to report. It starts from
     * skuCode, and if checkedPackage holds a value other than -1 for that key, it uses the
     * matching package's selected ppid.
     */
    private fun handleSpecsPopupClick(
        listener: View.OnClickListener,
        skuCode: String?,
        checkedPackage: MutableMap<String?, Int?>,
        mPackageList: List<ProductNewPackageBean>,
        view: TextView?,
        clickedView: View?
    ) {
        listener.onClick(clickedView)
        var ppid: String? = skuCode
        if (checkedPackage.containsKey(skuCode)) {
            val curSelected = checkedPackage[skuCode]!!
            if (curSelected != -1) {
                // Example: checkedPackage {"A" to 3} with a package whose idCompact is 3 reports
                // getSelectedPpid("A"). With no matching package, or with -1, "A" is reported.
                for (bean in mPackageList) {
                    if (curSelected == bean.idCompact) {
                        ppid = bean.getSelectedPpid(skuCode)
                        break
                    }
                }
            }
        }
        // The event label is the view's current text, or an empty string when there is no view.
        StatisticsAgent.trackEvent(
            "specsPopupConfirm",
            ppid,
            view?.text?.toString() ?: ""
        )
    }
val resultShopAreaList = MutableLiveData<Map<String,Any?>>()
    val staffModeInfo: MutableLiveData<BaseObserverData<ProDetailStaffModeBean>> =
        MutableLiveData()

    fun notifyMe(context: Context, qid: String?, phone: String?) {
        model.notifyMe(context, qid, phone, StringResultCallback(context, this, HttpCallback()))
    }

    /**
     * The ppid, diy and qid values are forwarded to the repository unchanged, with no null
     * handling here.
     */
    fun querySpec(context: Context, ppid: String?, diy: String?, qid: String?) {
        model.querySpec(context, ppid, diy, qid, ProductSpecCallback(context, this, HttpCallback()))
    }

    fun buyRecommendPackage(index: Int, groupId: String, ppid: String?, goodsBean: List<String>?) {
        // Builds a comma-joined id list. For example, ppid "100" with goods ["7","8"] gives
        // "100,7,8", while a null or empty ppid gives ",7,8".
        val sb = if (ppid?.isNotEmpty() == true) StringBuilder(ppid) else StringBuilder()
        goodsBean?.forEach { s ->
            sb.append(",").append(s)
        }
        // The extra map records the package position and its group id next to the id list.
        StatisticsAgent.trackEvent(
            "buyRecommendPackage", sb.toString(), "推荐套餐立即购买",
            extraMap = mutableMapOf<String, Any>().apply {
                put("index", index)
                put("id", groupId)
            }
        )
    }
    val staffModeStock: MutableLiveData<BaseObserverData<List<ProDetailStockStore>>> = MutableLiveData()
    val staffModeWholeStock: MutableLiveData<BaseObserverData<Pair<String, ProDetailWholeStock>>> = MutableLiveData()
    val staffModeStockIng: MutableLiveData<BaseObserverData<ProDetailStockStore>> = MutableLiveData()
    val staffModeCostPrice: MutableLiveData<BaseObserverData<ProDetailCostPrice>> = MutableLiveData()
    fun queryCostPrice(context: Context, ppid: String?, areaId: String) {
        // A null ppid is sent as an empty string.
        model.queryCostPrice(context, ppid ?: "", areaId, CostPriceCallback(context, this))
    }

    fun queryStaffStock(context: Context, ppid: String?, areaId: String, cityId: Int) {
        model.queryStaffStock(context, ppid ?: "", areaId, cityId, StaffStockCallback(context,this))
    }

    fun transferStock(context: Context, item: ProDetailStockStore, areaId: String, targetAreaId: String) {
        // The ppid is read from the store item, and the item and source areaId are handed to the
        // callback as well.
        model.transferStock(context, item.ppid ?: "", areaId, targetAreaId, TransferStockCallback(context, item, this, areaId))
    }
    fun queryWholeStock(context: Context, ppid: String, areaId: String) {
        // The callback also receives the ppid that was queried.
        model.queryWholeStock(context, ppid, areaId, WholeStockCallback(context, this, ppid))
    }

    fun queryStaffModeInfo(context: Context, ppid: String?, sid: String?) {
        // This callback gets no reference to this view model, so the result does not reach any
        // field here through it.
        model.queryStaffModeInfo(context, ppid, sid, StaffModeInfoCallback(context, HttpCallback()))
    }
    /**
     * 添加购物车
     */
    fun addToCart(context: Context, ppid: String?, type: Int) {
        // Apart from ppid and the callback, every argument is a fixed value. The type argument is
        // used only by the callback and by the tracking check below.
        model.addToCart(context, ppid, "", "", "", 1, "", "",
                0, "", "", AddCartCallback(context,this, type, HttpCallback()))
        // Only type 0 records the cart event, and it fires as soon as the request is sent, not
        // after it succeeds.
        if (type == 0) {
            StatisticsAgent.trackEvent("cartProduct", ppid, "商品加购", true, mutableMapOf<String, Any>().apply { put("tag", "productMore") })
        }
    }

    /**
     * True for exactly three types: 13, 7 and -999.
     */
    fun isSupportedType(type: Int): Boolean {
        return type == 13 || type == 7 || type == -999
    }
    fun bindPackageSelector(
        ppid: String?,
        mPackageList: List<ProductNewPackageBean>,
        checkedPackage: MutableMap<String?, Int?>,
        deal: TextView?,
        listener: View.OnClickListener
    ) {
        // The click goes through ClickHelper.setOnClick rather than a plain listener, and the
        // tracking runs inside that handler.
        ClickHelper.setOnClick(deal) { clickedView ->
            handleSpecsPopupClick(
                listener,
                ppid,
                checkedPackage,
                mPackageList,
                deal,
                clickedView
            )
        }
    }
    val resultSendCouponCode = MutableLiveData<BaseObserverData<String>>()
    val resultExchangeCouponCode = MutableLiveData<BaseObserverData<String>>()
    val promotionCouponInfo = MutableLiveData<Result<List<PromotionCouponBean>>>()
    fun queryRecommendCoupons(context: Context, type: Int, promotionId: String?) {
        // The type is reduced to an API version through getApiVersion before the call, so 13
        // requests "v2" and anything else "v1".
        model.queryRecommendCoupons(context, getApiVersion(type), promotionId, RecommendCouponsCallback(context, this))
    }

    fun trackSpecsPopup(ppid: String?, deal: TextView?) {
        // The "type" key is added only when a view is given, so a null view sends an empty extra
        // map.
        StatisticsAgent.trackEvent(
            "specsPopup", ppid, "规格弹窗曝光", false,
            mutableMapOf<String, Any>().apply {
                deal?.let {
                    put("type", deal.text.toString())
                }
            }
        )
    }
    fun receiveCoupon(context: Context, bean: PromotionCouponBean.CouponListEntity) {
        // Exchanges the coupon by its confId under the fixed source "productDetail". The coupon
        // bean also goes to the callback.
        couponsControl.exchangeMemberCoupon(context, bean.confId, "productDetail", CouponReceiveCallback(context, this, bean, HttpCallback()))
    }

    fun queryCouponList(context: Context, id: Int, promotionId: String?, type: Int) {
        // The promotionId and type are not part of the request; they only travel inside the
        // callback.
        baseControl.queryCouponList(context, id, CouponListCallback(context, this, promotionId, type, HttpCallback()))
    }

    fun exchangeCoupon(context: Context, ruleCode: String?, promotionId: String?, type: Int) {
        // A null promotionId reaches the callback as an empty string.
        baseControl.exchangeCoupon(context, ruleCode, ProductSkuStringCallback(context, this, promotionId ?: "", type, HttpCallback()))
    }

    fun queryDetailInfo(context: Context, ppid: String?, qid: String?, position: String?) {
        model.queryDetailInfo(context, ppid, qid, position, ProductDetailCallback(context,this, HttpCallback()))
    }

    fun queryCityDetail(context: Context, ppid: String?, cityId: Int,
                         addressid: String?, qid: String?, position: String?, storeId: String?) {
        // The callback also receives the ppid.
        model.queryCityDetail(context, ppid,
                cityId, addressid,  qid, position, storeId, CityDetailCallback(context,this, ppid,HttpCallback()))
    }

    fun queryNoCacheDetail(context: Context, ppid: String?, qid: String?) {
        model.queryNoCacheDetail(context, ppid, qid, NoCacheDetailCallback(context, this, HttpCallback()))
    }

    fun queryLiveAddress(context: Context, ppid: String?) {
        model.queryLiveAddress(context, ppid, LiveAddressCallback(context, this, HttpCallback()))
    }

    fun queryStoreStock(context: Context, ppid: String?, shopId: String?, cityId: Int) {
        // A cityId of 0 is sent as an empty string, so 0 becomes "" while 21 becomes "21".
        model.queryStoreStock(context, ppid, shopId, if (cityId == 0) "" else cityId.toString(), StoreStockCallback(context, this, HttpCallback()))
    }

    fun queryStaffMode(context: Context, ppid: String?, from: String?, qid: String?, cityId: Int, addressId: String?) {
        model.queryStaffMode(context, ppid, from, qid, cityId, addressId, StaffModeQueryCallback(context, this, HttpCallback()))
    }

    /**
     * Holds a Kotlin Result carrying the coupon entity rather than BaseObserverData.
     */
    val memberCouponExchangeResult = MutableLiveData<Result<PromotionCouponBean.CouponListEntity>>()

}
