/*
 * Runs a bottom sheet that lists the pickup stores of one city and remembers which store is
 * checked. show records the store id and request parameters, opens the dialog and requests the
 * list. The response replaces stores, and renderStores rebuilds a row for each store. Tapping a
 * row updates checkedStoreId, notifies onStoreChecked and re-renders the list, so only that row
 * stays highlighted. The confirm button closes the dialog and passes the checked store, if it is
 * still in the list, to onStoreSelected.
 */
package com.ch999.cart.helper

import android.content.Context
import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.ch999.cart.R
import com.ch999.commonUI.CommonUiUtils
import com.ch999.commonUI.PopupDialog
import com.ch999.jiujibase.data.StoreBean
import com.ch999.jiujibase.data.fill
import com.ch999.jiujibase.util.ResultCallback
import com.scorpio.baselib.http.HttpRequest
import com.scorpio.baselib.http.callback.HttpCallback
import config.EnvUtils
import okhttp3.Call
import kotlin.math.roundToInt

/**
 * The bottom dialog listing the pickup stores of a city. A tap on a store checks it and tells
 * onStoreChecked; the confirm button hands the checked store to onStoreSelected and closes.
 * The order screen passes flag as false; nothing here reads it.
 */
class CartChoseStoreDialogHelper(
    private val context: Context,
    private var pageId: String?,
    private var orderType: String?,
    private var cityName: String?,
    private var cityId: Int,
    flag: Boolean,
    private val from: String?,
    private val listener: OnStoreSelectListener,
) {
    interface OnStoreSelectListener {
        fun onStoreChecked(store: StoreBean)
        fun onStoreSelected(store: StoreBean)
    }

    /**
     * Inflated with a null parent, so root's own layout parameters are not applied; the dialog's
     * custom-view setup sizes it instead.
     */
    private val root = LayoutInflater.from(context).inflate(R.layout.cart_dialog_chose_store, null)
    private val storeList = root.findViewById<LinearLayout>(R.id.ll_store_list)!!
    private val dialog = PopupDialog(context)
    /**
     * 0 stands for no checked store. show also falls back to 0 for a null or non-numeric id.
     */
    private var checkedStoreId = 0
    /**
     * Empty until the first response arrives, so pressing confirm before then closes the dialog
     * without calling onStoreSelected.
     */
    private var stores: List<StoreBean> = emptyList()

    init {
        root.findViewById<View>(R.id.btn_confirm)!!.setOnClickListener {
            dialog.dismiss()
            // If the checked id matches no store in the current list, for example after a city
            // change, nothing is reported.
            stores.firstOrNull { it.id == checkedStoreId }?.let { listener.onStoreSelected(it) }
        }
        dialog.setWidth(context.resources.displayMetrics.widthPixels)
        // The sheet is 60% of the screen height. On a 2000-pixel-tall screen that is 2000 × 0.6 =
        // 1200 pixels.
        dialog.setHeight((context.resources.displayMetrics.heightPixels * 0.6f).roundToInt())
        dialog.setCustomView(root)
        dialog.initBottom()
    }

    /** Opens the dialog and loads the stores of the current city, the store of storeId checked. */
    fun show(storeId: String?, orderType: String?, pageId: String?) {
        // For example, "15" gives 15, while "abc" or null gives 0, so no row is highlighted.
        checkedStoreId = storeId?.toIntOrNull() ?: 0
        this.orderType = orderType
        this.pageId = pageId
        dialog.show()
        loadStores()
    }

    /** Sets the city of the next list; reload asks again at once when the dialog is open. */
    fun updateCity(cityName: String?, cityId: Int, reload: Boolean) {
        this.cityName = cityName
        this.cityId = cityId
        // With reload false, or while the dialog is closed, the new city is only used by the next
        // show.
        if (reload && dialog.isShowing) loadStores()
    }

    private fun loadStores() {
        // The title is rebuilt on every load so it follows updateCity. A null cityName adds
        // nothing after the fixed text.
        root.findViewById<TextView>(R.id.tv_title)!!.text = "选择门店" + (cityName ?: "")
        // Sends the current cityId, orderType, pageId and from fields, so show and updateCity must
        // set them before this runs. The request is tagged with the context.
        HttpRequest().get().url(EnvUtils.getBaseUrl() + "/api/order/stores").param("cityId", cityId)
            .param("type", orderType).param("id", pageId).param("from", from).tag(context).build()
            .execute(object : ResultCallback<ArrayList<StoreBean>>(context, HttpCallback()) {
                override fun onSucc(data: Any, extra: String?, msg: String?, code: Int) {
                    @Suppress("UNCHECKED_CAST")
                    stores = data as List<StoreBean>
                    renderStores()
                }

                override fun onError(call: Call?, e: Exception, id: Int) {
                    CommonUiUtils.showToast(context, e.message)
                }
            })
    }

    private fun renderStores() {
        // Rows are rebuilt from scratch on each render, so no stale row or click listener
        // survives.
        storeList.removeAllViews()
        for (store in stores) {
            val row = LayoutInflater.from(context).inflate(R.layout.cart_item_chose_store, storeList, false)
            row.findViewById<TextView>(R.id.tv_store_name)!!.text = store.name
            row.findViewById<TextView>(R.id.tv_store_address)!!.text = store.address
            row.findViewById<TextView>(R.id.tv_store_distance)!!.text = store.distance ?: ""
            store.businessStatus.fill(row.findViewById(R.id.tv_store_state)!!, null,
                ContextCompat.getColor(context, R.color.es_red1), ContextCompat.getColor(context, R.color.es_gr))
            // Only the row whose id equals checkedStoreId gets the tinted background; all others
            // are white.
            row.setBackgroundColor(if (store.id == checkedStoreId) 0xFFFFEEEE.toInt() else Color.WHITE)
            row.setOnClickListener {
                checkedStoreId = store.id
                listener.onStoreChecked(store)
                // Re-rendering after a tap moves the highlight: the old row is redrawn white and
                // the tapped one tinted.
                renderStores()
            }
            storeList.addView(row)
        }
    }
}
