package com.ch999.cart.widget

import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.ch999.cart.BaseCartConfirmOrderActivity
import com.ch999.cart.R
import com.ch999.cart.model.CartProductSpecData
import com.ch999.cart.model.OrderProductBean

/**
 * The services row under a cart line of the order: "服务" and the chosen services (or the hint);
 * a tap opens [JiujiServiceSelectDialog] for the line; the row shows what comes back and the screen
 * asks its preview again, whose total holds the chosen services.
 */
class CommodityServiceWidget {
    companion object {
        /** Adds the row when the line has services; [productType] is the type the dialog loads. */
        fun addServiceView(
            parent: ViewGroup,
            selected: OrderProductBean.ProductBean.ServiceSelectedBean?,
            basketId: String,
            sourceType: String?,
            services: List<CartProductSpecData.JiujiServiceBean>?,
            productType: String?,
            activity: BaseCartConfirmOrderActivity
        ) {
            if (services.isNullOrEmpty()) return
            val hint = selected?.serviceRecommend.takeUnless { it.isNullOrEmpty() } ?: "选择服务"
            val row = View.inflate(activity, R.layout.cart_service_item_layout, null)
            row.findViewById<TextView>(R.id.tv_service)!!.text = "服务"
            val nameView = row.findViewById<TextView>(R.id.tv_service_name)!!
            val show = { skus: List<CartProductSpecData.JiujiServiceBean.SkuBean> ->
                nameView.text = if (skus.isEmpty()) hint else skus.joinToString("、") { it.name }
            }
            // The line's chosen services: those bought, then those the dialog hands back.
            var chosen = services.flatMap { it.sku ?: emptyList() }.filter { it.isIsBought }
            show(chosen)
            row.setOnClickListener {
                val dialog = JiujiServiceSelectDialog(activity)
                dialog.setProductInfo(basketId, productType ?: "")
                dialog.setServiceListener(object : ServiceListCallback {
                    override fun onSkuListReady(serviceList: List<CartProductSpecData.JiujiServiceBean.SkuBean?>) {
                        chosen = serviceList.filterNotNull()
                        show(chosen)
                        activity.onServiceChanged()
                    }
                })
                dialog.loadServices(chosen.firstOrNull()?.ppid ?: 0)
            }
            parent.addView(row)
        }
    }
}
