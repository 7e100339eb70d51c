/*
 * Shows a bottom-sheet list of purchase packages. Each package gets its goods, a price summary and
 * a buy button, and the sheet reports exposure and click statistics. The init block builds the
 * sheet once. bindPackages fills it on each call: it clears earlier views and the ppid map,
 * renders each package that has goods, hands the goods to addGoodsItems, and then shows the
 * dialog. buyPPidMap links each rendered package to the ppid list passed to the buy listener.
 * formatReducedPrice and formatOriginalPrice treat a positive reduced price as a discount taken
 * off the original.
 */
package com.ch999.product.helper

import android.content.Context
import android.graphics.Color
import android.view.Gravity
import android.view.LayoutInflater
import android.widget.LinearLayout
import androidx.core.view.isVisible
import android.view.View
import com.blankj.utilcode.util.ColorUtils
import com.blankj.utilcode.util.ScreenUtils
import com.blankj.utilcode.util.SizeUtils
import com.blankj.utilcode.util.SpanUtils
import com.blankj.utilcode.util.Utils
import com.ch999.commonUI.PopupDialog
import com.ch999.jiujibase.data.ProductNewPackageBean
import com.ch999.jiujibase.data.ProductPackageBean
import com.ch999.jiujibase.exposure.ExposureHelper
import com.ch999.jiujibase.util.ClickHelper
import com.ch999.jiujibase.util.DialogUtils
import com.ch999.jiujibase.util.JiujiTools
import com.ch999.jiujibase.util.ProductJumpUtils
import com.ch999.jiujibase.util.TagDrawable
import com.ch999.jiujibase.view.DrawableTextView
import com.ch999.jiujibase.view.GradientBackgroundDrawable
import com.ch999.lib.statistics.StatisticsAgent
import com.ch999.product.R
import com.ch999.product.databinding.DialogPurchasePackageBinding
import com.ch999.product.databinding.ItemPurchasePackageBinding
import com.ch999.product.databinding.ItemPurchaseProductBinding
import com.scorpio.mylib.utils.ImageLoader

class PurchasePackageDialog(val context: Context) : PopupDialog(context) {

    // ViewBinding（延迟初始化）
    private val purchasePackageVB by lazy { DialogPurchasePackageBinding.inflate(LayoutInflater.from(context)) }

    // 点击“购买”时回调
    private var onBuyClickListener: ((ppids: List<String>, packageId: String, index: Int) -> Unit)? = null

    // 保存每个套餐对应的商品ppid列表
    private val buyPPidMap: MutableMap<ProductPackageBean, List<String>> = mutableMapOf()

    // 曝光管理（绑定 ScrollView）
    private val exposureHelper = ExposureHelper(purchasePackageVB.scrollView, null, null)

    /**
     * By the time this block runs, the field initialiser of exposureHelper has already inflated
     * the lazy binding. The custom view and size are set before create(); the listeners are
     * attached afterwards.
     */
    init {

        purchasePackageVB.root.setBackground(GradientBackgroundDrawable().apply{
            setColor(Color.WHITE)
            SizeUtils.dp2px(15f).let { setCornerRadii(it, it, 0, 0) }
        })
        // A bottom sheet: the screen's width, its height less 244dp.
        setHeight(ScreenUtils.getScreenHeight() - SizeUtils.dp2px(244f))
        setWidth(ScreenUtils.getScreenWidth())
        setCustomView(purchasePackageVB.root)
        setGravity(Gravity.BOTTOM)
        create()

        // 关闭按钮
        purchasePackageVB.titleView.setOnDrawableClickListener(object : DrawableTextView.OnDrawableClickListener {
            override fun onRightClick() {
                // Tapping the title's right drawable only dismisses the dialog; the dismiss
                // listener below then flushes exposure.
                DialogUtils.dismiss(dialog)
            }
        })

        // 监听滚动，检查曝光
        purchasePackageVB.scrollView.setOnScrollChangeListener(View.OnScrollChangeListener { _, _, _, _, _ ->
            exposureHelper.checkExposure()
        })


        dialog.setOnDismissListener {
            // 关闭弹窗时上报曝光
            exposureHelper.flush()
        }
    }

    /**
     * 外部设置点击“购买”回调
     */
    fun setOnBuyClickListener(onClickListener: (ppids: List<String>, packageId: String, index: Int) -> Unit) {
        onBuyClickListener = onClickListener
    }

    /**
     * 绑定套餐数据到弹窗
     */
    fun bindPackages(packList: List<ProductPackageBean>, ppid: String?) {
        // The group is set before any item is rendered, and a null ppid is passed through as it
        // is.
        exposureHelper.groupId = ppid

        // Clearing both the views and the map lets bindPackages be called again without stacking
        // old cards or keeping stale beans.
        purchasePackageVB.packageLayout.removeAllViews()
        buyPPidMap.clear()
        // 1️⃣ 逐个套餐渲染
        for (i in packList.indices) {
            val packageBean = packList[i]
            // The index is 1-based and is shared by exposure, click statistics and the buy
            // callback. Skipped packages still use up a number, so if package 0 has no goods, the
            // first card shown carries index 2.
            val index = i + 1
            val ppidList: List<ProductNewPackageBean.GoodsBean>? = packageBean.goodsList
            // A package with a null or empty goodsList gets no view and no map entry.
            if (ppidList.isNullOrEmpty()) continue
            buyPPidMap[packageBean] = packageBean.goodsPPidList

            val itemPackVB = ItemPurchasePackageBinding.inflate(
                LayoutInflater.from(context),
                purchasePackageVB.packageLayout,
                true
            )
            // The payload joins the package id and index; an id of 57 at index 2 gives "57,2".
            ExposureHelper.expose(itemPackVB.root, "商详推荐套餐弹窗购买按钮曝光", ppid, "${packageBean.idCompact},$index")

            // 2️⃣ 设置价格
            val markId = R.color.es_red1
            // Example: with reducedPrice "20" and originalPrice "100", the total is formatted from
            // 80.0, followed by "，已省" and the formatted 20 with "元". If reducedPrice is empty or
            // parses to zero or less, the total is the original price and the savings part is an
            // empty string.
            SpanUtils.with(itemPackVB.priceView)
                .append("共 ${packageBean.goodsList.size} 件，总价")
                .append("¥${formatReducedPrice(packageBean.reducedPrice, packageBean.originalPrice)}")
                .setBold()
                .setForegroundColor(ColorUtils.getColor(markId))
                .setFontSize(18, true)
                .append(
                    if (packageBean.reducedPrice.isNullOrEmpty() || JiujiTools.parsePrice(packageBean.reducedPrice) <= 0.0) "" else "，已省${
                        JiujiTools.formatPrice(packageBean.reducedPrice)
                    }元"
                )
                .create()

            // The goods are rendered into this package's own product layout, and the package id
            // and 1-based index are passed on for click statistics.
            addGoodsItems(ppid, packageBean.idCompact, index, packageBean.goodsList, itemPackVB.purchaseProductLayout)

            // 设置购买按钮
            ClickHelper.setOnClick(itemPackVB.buyButton) { _ ->
                onBuyClickListener?.apply {

                    // If the bean has no map entry, the handler returns before the dismiss, so the
                    // dialog stays open.
                    val buyppids = buyPPidMap[packageBean] ?: return@setOnClick
                    return@apply invoke(buyppids, packageBean.idCompact.toString(), i + 1)
                }
                // This is reached when no listener is set, or after the listener has been invoked.
                DialogUtils.dismiss(dialog)
            }
            // 3️⃣ 设置套餐名称和标签
            if (!packageBean.name.isNullOrEmpty()) {
                // The name line is built only when the name is non-empty, so without a name the
                // tag is not shown either. The trailing space separates the name from the tag.
                val spanName = SpanUtils.with(itemPackVB.nameView)
                    .append(packageBean.name + " ")
                // 预设标签样式
                if (!packageBean.tag.isNullOrEmpty()) {
                    val startColor = ColorUtils.string2Int("#0FFF6404")
                    val endColor = ColorUtils.string2Int("#0ff21c1c")
                    val strokeColor = ColorUtils.getColor(markId)  //"es_red1"
                    val tagDrawable = TagDrawable(Utils.getApp(), 11f, 4f, 5.5f, 3f, Color.WHITE, 0f, 4f)
                    tagDrawable.setGradientColors(startColor, endColor)
                    tagDrawable.setStrokeColor(strokeColor)
                    spanName.append(packageBean.tag)
                        .setSpans(tagDrawable)
                }
                // The name and tag spans are applied only when create() is called.
                spanName.create()
            }
            // The last package shown (packages with no goods are skipped) has no divider.
            itemPackVB.divider.isVisible = i != packList.indexOfLast { !it.goodsList.isNullOrEmpty() }

        }


        // 4️⃣ 显示弹窗并统计曝光
        DialogUtils.show(dialog)
        // This event is tracked once per bindPackages call, after the dialog is shown, even when
        // every package was skipped.
        StatisticsAgent.trackEvent("Product_RecommendPackagePopup", ppid, "推荐套餐弹窗曝光")
    }


    /**
     * 渲染套餐中的商品列表
     */
    private fun addGoodsItems(
        ppid: String?,
        groupId: Int,
        groupIndex: Int,
        goodsList: List<ProductNewPackageBean.GoodsBean>?,
        purchaseProductLayout: LinearLayout
    ) {
        // One drawable instance is shared as the image background for every card in this package.
        val imageBackgroundDrawable = GradientBackgroundDrawable().apply {
            setColor(ColorUtils.getColor(R.color.es_gr9))
            cornerRadius = SizeUtils.dp2px(4f).toFloat()
        }
        // A null goodsList adds no cards.
        goodsList?.forEach { product ->
            // 商品卡片
            ItemPurchaseProductBinding.inflate(LayoutInflater.from(context), purchaseProductLayout, true).apply {
                ImageLoader.load(product.picUrl, picImage)
                nameText.text = product.name

                // The price has two lines: a small "¥" and the bold current price, then a grey
                // struck-through original price. Example: reduced "50" and original 299 give a
                // price formatted from 249.0 and "¥" plus the formatted 299 below it. Without a
                // discount the second part is just "\n", so the text still has two lines.
                SpanUtils.with(priceText)
                    .append("¥")
                    .setFontSize(13, true)
                    .setForegroundColor(ColorUtils.getColor(R.color.es_red1))
                    .setBold()
                    .append(formatReducedPrice(product.reducedPrice ?: "", "${product.originalPrice}"))
                    .setForegroundColor(ColorUtils.getColor(R.color.es_red1))
                    .setBold()
                    .setFontSize(16, true)
                    .append(
                        formatOriginalPrice(product.reducedPrice ?: "", "${product.originalPrice}")
                            .takeIf { it.isNotEmpty() }?.let { "\n¥$it" } ?: "\n")
                    .setFontSize(11, true)
                    .setForegroundColor(ColorUtils.getColor(R.color.es_9c))
                    .setStrikethrough()
                    .create()


                picImage.background = imageBackgroundDrawable
                root.setOnClickListener {
                    // 点击的不是当前商品时跳转并上报
                    if (ppid != "${product.ppid}") {
                        // After opening the detail page, the click is tracked with the product
                        // ppid, the 1-based package index and the package id.
                        ProductJumpUtils.openProductDetail(context, "${product.ppid}", false)

                        StatisticsAgent.trackEvent(
                            "productRecommendPackageClickGoods",
                            ppid, "推荐套餐弹窗-套餐商品点击", false,
                            linkedMapOf("ppid" to product.ppid, "index" to groupIndex, "id" to groupId)
                        )
                    }
                }
            }
        }
    }


    // 有优惠时返回原价减优惠后的价格，否则返回原价
    private fun formatReducedPrice(reducedPrice: String, originalPrice: String): CharSequence {
        // The discount is subtracted as doubles, and the result goes through toString before
        // formatting. Example: reduced "30" and original "199" give "169.0", which is then
        // formatted. A reduced price that parses to zero or less returns the formatted original
        // price.
        return if (JiujiTools.parsePrice(reducedPrice) > 0) JiujiTools.formatPrice(
            (JiujiTools.parsePrice(originalPrice) - JiujiTools.parsePrice(reducedPrice)).toString()
        ) else JiujiTools.formatPrice(originalPrice)
    }

    // 有优惠时返回原价，否则为空
    private fun formatOriginalPrice(reducedPrice: String, originalPrice: String): CharSequence {
        // A positive reduced price returns the formatted original, which addGoodsItems shows
        // struck through. Otherwise it returns an empty string, and the caller then appends only
        // the newline.
        return if (JiujiTools.parsePrice(reducedPrice) > 0) JiujiTools.formatPrice(originalPrice) else ""
    }



}
