/*
 * Builds the product detail screen's HTTP requests and sends them. Most methods start from get or
 * post, which join the environment's base URL, the products API prefix and a path, and tag the
 * request with the context. Each public method then adds its params under fixed names, builds the
 * request and hands the answer to the caller's callback. The result is whatever execute returns.
 * No method keeps state between calls, so they can be called in any order. addToCart alone builds
 * its own request under the cart API instead of the products prefix.
 */
package com.ch999.product.model

import android.content.Context
import com.scorpio.baselib.http.HttpRequest
import com.scorpio.baselib.http.callback.ResponseCallback
import config.EnvUtils

/** The product detail screen's requests. */
class ProductDetailRepository {
    /**
     * Returns an unbuilt GET request, so the caller can add params before build. For example, path
     * "staff/cost" becomes the base URL followed by "/products/api/staff/cost".
     */
    private fun get(context: Context, path: String) =
        HttpRequest().get().url(EnvUtils.getBaseUrl() + "/products/api/" + path).tag(context)

    /**
     * The POST counterpart of get: the same URL rule and context tag, also left unbuilt for the
     * caller's params.
     */
    private fun post(context: Context, path: String) =
        HttpRequest().post().url(EnvUtils.getBaseUrl() + "/products/api/" + path).tag(context)

    /**
     * The page number is sent unchanged as the "page" param, next to the ppid.
     */
    fun queryStaticDetail(context: Context, ppid: String?, page: Int, callback: ResponseCallback<*>) =
        get(context, "static").param("ppid", ppid).param("page", page).build().execute(callback)

    /** Places a rush-buy order of buyNum of qid. */
    fun rushBuy(context: Context, qid: String?, buyNum: Int, jiujiServices: String?, callback: ResponseCallback<*>) =
        post(context, "rush").param("ppid", qid).param("count", buyNum).param("services", jiujiServices).build().execute(callback)

    /** The stores matching params (cityId, ppid) and keywords. */
    fun queryShopList(context: Context, params: Map<String, String?>, keywords: String?, callback: ResponseCallback<*>) =
        get(context, "stores").params(params).param("keywords", keywords).build().execute(callback)

    /** The stock of the stores ids. */
    fun queryShopStockList(context: Context, params: Map<String, String?>, ids: List<String>, callback: ResponseCallback<*>) =
        get(context, "stores/stock").params(params).param("ids", ids.joinToString(",")).build().execute(callback)

    /**
     * Takes no params and fetches only the path "config".
     */
    fun loadShowConfig(context: Context, callback: ResponseCallback<*>) =
        get(context, "config").build().execute(callback)

    /**
     * Latitude and longitude travel as the strings they are given, with no parsing or range check
     * here.
     */
    fun queryNearbyStores(context: Context, ppid: String, lat: String, lng: String, callback: ResponseCallback<*>) =
        get(context, "staff/nearby").param("ppid", ppid).param("lat", lat).param("lng", lng).build().execute(callback)

    /** Asks to be told on phone when qid is back in stock. */
    fun notifyMe(context: Context, qid: String?, phone: String?, callback: ResponseCallback<*>) =
        post(context, "notify").param("ppid", qid).param("phone", phone).build().execute(callback)

    /** The specification of ppid. */
    fun querySpec(context: Context, ppid: String?, diy: String?, qid: String?, callback: ResponseCallback<*>) =
        get(context, "spec").param("ppid", ppid).param("diy", diy).param("qid", qid).build().execute(callback)

    /**
     * Asks the staff cost path for ppid in the store areaId.
     */
    fun queryCostPrice(context: Context, ppid: String, areaId: String, callback: ResponseCallback<*>) =
        get(context, "staff/cost").param("ppid", ppid).param("areaId", areaId).build().execute(callback)

    /**
     * Unlike the string ids, cityId is sent as an Int.
     */
    fun queryStaffStock(context: Context, ppid: String, areaId: String, cityId: Int, callback: ResponseCallback<*>) =
        get(context, "staff/stock").param("ppid", ppid).param("areaId", areaId).param("cityId", cityId).build().execute(callback)

    /**
     * Posts the ppid with a source areaId and a targetAreaId to the staff transfer path.
     */
    fun transferStock(context: Context, ppid: String, areaId: String, targetAreaId: String, callback: ResponseCallback<*>) =
        post(context, "staff/transfer").param("ppid", ppid).param("areaId", areaId).param("targetAreaId", targetAreaId).build().execute(callback)

    /**
     * Asks for the whole stock of ppid as seen from areaId.
     */
    fun queryWholeStock(context: Context, ppid: String, areaId: String, callback: ResponseCallback<*>) =
        get(context, "staff/whole").param("ppid", ppid).param("areaId", areaId).build().execute(callback)

    /**
     * Sends the ppid and sid to the staff info path; either may be null.
     */
    fun queryStaffModeInfo(context: Context, ppid: String?, sid: String?, callback: ResponseCallback<*>) =
        get(context, "staff/info").param("ppid", ppid).param("sid", sid).build().execute(callback)

    /**
     * Builds its URL from the base URL plus "/cart/api/add" rather than through post. Eleven
     * values each go under their own param name; only ppid may be null.
     */
    fun addToCart(
        context: Context, ppid: String?, services: String, gifts: String, packageId: String, count: Int,
        from: String, remark: String, type: Int, storeId: String, activityId: String, callback: ResponseCallback<*>
    ) = HttpRequest().post().url(EnvUtils.getBaseUrl() + "/cart/api/add").param("ppid", ppid).param("services", services)
        .param("gifts", gifts).param("packageId", packageId).param("count", count).param("from", from).param("remark", remark)
        .param("type", type).param("storeId", storeId).param("activityId", activityId).tag(context).build().execute(callback)

    /**
     * apiVersion becomes part of the path rather than a param. For example, "2" gives "coupons/2",
     * and promotionId rides as a param.
     */
    fun queryRecommendCoupons(context: Context, apiVersion: String, promotionId: String?, callback: ResponseCallback<*>) =
        get(context, "coupons/$apiVersion").param("promotionId", promotionId).build().execute(callback)

    /** The picture-and-text detail. */
    fun queryDetailInfo(context: Context, ppid: String?, qid: String?, position: String?, callback: ResponseCallback<*>) =
        get(context, "detail").param("ppid", ppid).param("qid", qid).param("position", position).build().execute(callback)

    /** The product's offers in the city. */
    fun queryCityDetail(
        context: Context, ppid: String?, cityId: Int, addressId: String?, qid: String?, position: String?, storeId: String?,
        callback: ResponseCallback<*>
    ) = get(context, "city").param("ppid", ppid).param("cityId", cityId).param("addressId", addressId).param("qid", qid)
        .param("position", position).param("storeId", storeId).build().execute(callback)

    /**
     * Sends ppid and qid to the uncached detail path.
     */
    fun queryNoCacheDetail(context: Context, ppid: String?, qid: String?, callback: ResponseCallback<*>) =
        get(context, "nocache").param("ppid", ppid).param("qid", qid).build().execute(callback)

    /**
     * Asks the live path with the ppid alone.
     */
    fun queryLiveAddress(context: Context, ppid: String?, callback: ResponseCallback<*>) =
        get(context, "live").param("ppid", ppid).build().execute(callback)

    /**
     * cityId here is a String, while queryCityDetail and queryStaffMode take it as an Int.
     */
    fun queryStoreStock(context: Context, ppid: String?, shopId: String?, cityId: String, callback: ResponseCallback<*>) =
        get(context, "store/models").param("ppid", ppid).param("shopId", shopId).param("cityId", cityId).build().execute(callback)

    /**
     * Sends ppid, from, qid, cityId and addressId to the staff mode path.
     */
    fun queryStaffMode(context: Context, ppid: String?, from: String?, qid: String?, cityId: Int, addressId: String?, callback: ResponseCallback<*>) =
        get(context, "staff/mode").param("ppid", ppid).param("from", from).param("qid", qid).param("cityId", cityId)
            .param("addressId", addressId).build().execute(callback)
}
