/*
 * Binds recommended add-on parts on the confirm-order screen, showing each item's price, a
 * struck-through original price, and a selected or unselected look based on its count. Tapping the
 * select icon asks the presenter to add or remove one part, shows the progress dialog and sets
 * canClickLocal so later taps are ignored until clearClickState resets it. Tapping the row opens
 * the product detail or link and logs a statistics event. Opening a link sets needRefresh, which
 * callers read and reset through the getter and setter.
 */
package com.ch999.cart.adapter

import android.graphics.Paint
import com.ch999.View.ProgressDialog
import com.ch999.cart.R
import com.ch999.cart.databinding.ItemCartConfirmOrderRecommendBinding
import com.ch999.cart.model.StockStateTimeData
import com.ch999.cart.presenter.ConfirmOrderPresenter
import com.ch999.jiujibase.util.AccountUtils
import com.ch999.jiujibase.util.NavigationUtils
import com.ch999.jiujibase.util.ProductJumpUtils
import com.ch999.jiujibase.util.onClick
import com.ch999.lib.statistics.StatisticsAgent
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.scorpio.mylib.utils.ImageLoader

class OrderRecommendPartsAdapter(
    data: MutableList<StockStateTimeData.OrderRecommendPartsBean.ListBean>,
    private val statisticsId: String,
    private val presenter: ConfirmOrderPresenter?,
    private val progressDialog: ProgressDialog?,
) : BaseQuickAdapter<StockStateTimeData.OrderRecommendPartsBean.ListBean, BaseViewHolder>(R.layout.item_cart_confirm_order_recommend, data) {

    // 打开商品链接后置为 true
    private var needRefresh = false

    override fun convert(
        holder: BaseViewHolder,
        item: StockStateTimeData.OrderRecommendPartsBean.ListBean
    ) {
        val binding = ItemCartConfirmOrderRecommendBinding.bind(holder.itemView)
        binding.productName.text = item.productName
        ImageLoader.load(item.imagePath, binding.productImage)
        binding.price.text = "¥${item.price}"
        // Strike-through is added to the paint's other flags.
        binding.originalPrice.paint.flags = binding.originalPrice.paint.flags or Paint.STRIKE_THRU_TEXT_FLAG
        // The original price shows only when it parses strictly higher than the price: 99 against
        // 89 shows "¥99", while equal prices leave the text blank.
        binding.originalPrice.text =
            if (AccountUtils.parseDouble(item.originalPrice) > AccountUtils.parseDouble(item.price)) {
                "¥${item.originalPrice}"
            } else {
                ""
            }
        // A count of 0 means not selected; any other count uses the selected look.
        if (item.count == 0) {
            binding.root.setBackgroundResource(R.drawable.bg_cart_confirm_pro_unselected)
            binding.selectIcon.setImageResource(R.mipmap.ic_cart_confirm_pro_unselected)
        } else {
            binding.root.setBackgroundResource(R.drawable.bg_cart_confirm_pro_selected)
            binding.selectIcon.setImageResource(R.mipmap.ic_cart_confirm_pro_selected)
        }
        binding.selectIcon.setOnClickListener { toggleSelection(item) }
        binding.root.onClick {
            if (item.productLink.isNullOrEmpty()) {
                ProductJumpUtils.openProductDetail(context, item.ppid, true)
            } else {
                // Only the link path sets needRefresh; opening the product detail by ppid leaves
                // it unchanged.
                needRefresh = true
                NavigationUtils.openUrl(context, item.productLink)
            }
            val map = mutableMapOf<String, Any>()
            // The "ppid" key is filled from compactBuyId, not from item.ppid.
            map["ppid"] = item.compactBuyId
            map["type"] = item.productType
            StatisticsAgent.onEvent(
                "confirmTradeRecommendPartsClick",
                statisticsId,
                "确认订单推荐搭配商品点击",
                params = map
            )
        }
    }

    fun setNeedRefresh(needRefresh: Boolean) {
        this.needRefresh = needRefresh
    }

    private fun toggleSelection(
        item: StockStateTimeData.OrderRecommendPartsBean.ListBean,
        canUnSelect: Boolean = true,
    ) {
        // canClickLocal works as an in-flight guard: once a request is sent it stays true, so
        // further taps do nothing until clearClickState runs.
        if (!item.canClickLocal) {
            if (item.count > 0) {
                // 已选择。取消选择
                if (canUnSelect) {
                    progressDialog?.show()
                    // 记录这个商品已经点击过了
                    item.canClickLocal = true
                    // Removal sends only the last id in cartIdList, taking off one entry at a
                    // time.
                    presenter?.removeRecommendPart(item.cartIdList.last())
                }
            } else {
                progressDialog?.show()
                // 记录这个商品已经点击过了
                item.canClickLocal = true
                // An unselected item is always added with a quantity of 1.
                presenter?.addRecommendPart(item.compactBuyId, item.compactSourceType, 1)
            }
        }
    }

    fun getNeedRefresh(): Boolean {
        return needRefresh
    }

    fun getPresenter(): ConfirmOrderPresenter? {
        return presenter
    }

    /**
     * Clears the guard on every item so each can be tapped again.
     */
    fun clearClickState() {
        data.forEach {
            it.canClickLocal = false
        }
    }

    /**
     * Only the first item with a matching ppid is toggled, and canUnSelect is false, so an
     * unselected item gets added while a selected one stays selected; no match does nothing.
     */
    fun updateByPpid(ppid: String) {
        data.firstOrNull {
            ppid == it.ppid
        }?.let { item ->
            toggleSelection(item, false)
        }
    }

}
