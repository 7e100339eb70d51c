/*
 * Extension functions that fill product-detail view bindings: a step bar for the
 * deposit/appointment flow, a row of promotion chips, a product name led by an image tag, and an
 * ad image. The step-bar and promotion functions clear their container and inflate one child per
 * item. An empty input hides the section. setProductNameTag loads a remote drawable and only
 * writes the name text once that load succeeds or fails, so the text changes after the call
 * returns.
 */
package com.ch999.product.helper

import android.graphics.Color
import android.graphics.drawable.Drawable
import android.graphics.drawable.GradientDrawable
import android.text.SpannableString
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import com.blankj.utilcode.util.ColorUtils
import com.blankj.utilcode.util.ImageUtils
import com.blankj.utilcode.util.SizeUtils
import com.bumptech.glide.request.transition.Transition
import com.ch999.jiujibase.exposure.ExposureHelper
import com.ch999.jiujibase.util.AccountUtils
import com.ch999.jiujibase.util.ColorUtil
import com.ch999.jiujibase.view.GradientBackgroundDrawable
import com.ch999.jiujibase.view.RoundButton
import com.ch999.product.R
import com.ch999.product.data.DetailNoCacheEntity
import com.ch999.product.data.PointExchangeCoupon
import com.ch999.product.data.ProCityDetailEntity
import com.ch999.product.databinding.ItemProductDetailAppointmentBinding
import com.ch999.product.databinding.ItemProductDetailProductNameBinding
import com.ch999.product.databinding.ItemProductDetailPromotionBinding
import com.ch999.product.databinding.LayoutReservationInfoBinding
import com.ch999.product.databinding.LayoutSubsidyStyleBinding
import com.ch999.util.CenterAlignImageSpan
import com.scorpio.mylib.utils.ImageLoader

/**
 * 预约方式
 */
fun ItemProductDetailAppointmentBinding.setDepositBars(barItems: List<DetailNoCacheEntity.CityStockBean.DepositBar.BarItem>?) {
    // The section starts hidden so null or empty input returns with nothing shown. That return
    // comes before removeAllViews, so rows from an earlier call stay in place but are not visible.
    llDeposit.visibility = View.GONE
    if (barItems.isNullOrEmpty()) return
    llDeposit.visibility = View.VISIBLE
    // Clearing first keeps repeated calls from stacking rows.
    llBars.removeAllViews()
    val background = GradientBackgroundDrawable(
        GradientDrawable.Orientation.LEFT_RIGHT,
        intArrayOf(
            Color.parseColor("#0AFF6404"),
            Color.parseColor("#0AF21C1C")
        )
    )
    val corner = SizeUtils.dp2px(4f)
    background.setCornerRadii(corner, corner, corner, corner)
    llDeposit.background = background
    //比较当前选中项
    var selectedIndex = 0
    var text: CharSequence? = null
    // If several items are selected, the last one's index wins.
    barItems.forEachIndexed { index, item ->
        if (item.isSelected) {
            selectedIndex = index
        }
    }
    // Each row's connector colour is keyed to the selected index, so rows before the selection
    // draw lineEnd fully coloured and only the selected row draws lineStart fully coloured; with no item
    // selected, index 0 is used.
    barItems.forEachIndexed { index, item ->
        val ib = LayoutReservationInfoBinding.inflate(
            LayoutInflater.from(llBars.context),
            llBars, true
        )
        ib.tvStep.text = item.text
        if (item.isSelected) {
            // The same rule applies here: the last selected item's info becomes the caption.
            text = item.info
        }
        val barColor =
            if (item.isSelected) ColorUtils.getColor(R.color.color_fe6316) else ColorUtils.getColor(
                R.color.color_80FE6316
            )
        ib.dot.setStrokeColors(barColor)
        ib.tvStep.setTextColor(barColor)
        ib.lineStart.visibility = if (index == 0) View.GONE else View.VISIBLE
        // Rows are inflated fresh on every call, so only the final row needs its trailing
        // connector hidden.
        if (index == barItems.lastIndex) {
            ib.lineEnd.visibility = View.GONE
        }
        // Example with three items and item 1 selected: row 0 gets a full-colour lineEnd and a
        // hidden lineStart; row 1 gets a full-colour lineStart and a faded lineEnd; row 2 gets a
        // faded lineStart and a hidden lineEnd.
        ib.lineEnd.setBackgroundColor(if (selectedIndex > index) ColorUtils.getColor(R.color.color_fe6316) else ColorUtils.getColor(R.color.color_80FE6316))
        ib.lineStart.setBackgroundColor(if (selectedIndex == index) ColorUtils.getColor(R.color.color_fe6316) else ColorUtils.getColor(R.color.color_80FE6316))
    }
    // The caption is hidden when no selected item carries info.
    tvInfo.visibility = if (text.isNullOrEmpty()) View.GONE else View.VISIBLE
    if (!text.isNullOrEmpty()) tvInfo.text = text
}

/**
 * 促销信息
 */
fun ItemProductDetailPromotionBinding.setPromotions(
    promotions: List<ProCityDetailEntity.PromotionsBean>?,
    pointExchangeCoupon: PointExchangeCoupon?,
    ppid: String? = null
) {
    // Old chips are always removed; root is hidden below if nothing remains to show.
    llPromotions.removeAllViews()
    val appPromotions: MutableList<ProCityDetailEntity.PromotionsBean> = mutableListOf()
    promotions?.let {
        appPromotions.addAll(it)
    }

    // A synthetic entry of type -999 carries the max-coupon title and is inserted at index 2, or
    // at the end of a shorter list. Size 1 gives index 1; size 5 gives index 2.
    if (!pointExchangeCoupon?.maxCoupon.isNullOrEmpty()) {
        val maxCoupon = ProCityDetailEntity.PromotionsBean().apply {
            promotionType = -999
            title = pointExchangeCoupon?.maxCoupon
        }
        appPromotions.add(2.coerceAtMost(appPromotions.size), maxCoupon)
    }
    root.visibility = if (appPromotions.isEmpty()) View.GONE else View.VISIBLE
    val bgColor = ColorUtils.string2Int(
        if (ColorUtil.isDarkMode(root.context))
            "#402D2D" else "#1AF21C1C"
    )
    val padding = SizeUtils.dp2px(4f)
    //寻找活动中最有优势的优惠
    var hotPromotion: ProCityDetailEntity.PromotionsBean? = null
    // Integral-exchange entries use the subsidy layout only when integral is enabled for the
    // account; otherwise they fall through to a plain chip.
    appPromotions.forEach {
        //金额 + 文案
        if (it.isIntegralExchange && AccountUtils.isIntegralEnabled(root.context)) {
            val ib = LayoutSubsidyStyleBinding.inflate(
                LayoutInflater.from(llPromotions.context),
                llPromotions, true
            )
            ib.tvTitle.text = it.title
            if (!ppid.isNullOrEmpty() && !pointExchangeCoupon?.couponList.isNullOrEmpty()) {
                // The exposure payload is every coupon's confId joined by commas, and it is sent
                // only when both ppid and the coupon list are non-empty.
                ExposureHelper.expose(
                    ib.root,
                    "商详积分兑券标签曝光",
                    ppid,
                    (pointExchangeCoupon?.couponList?.joinToString(",") {
                        // Here `it` is the coupon, not the promotion from the outer loop.
                        it.confId
                    })
                )
            }
        } else {
            // Types 3 and 10 get the formatted price as a prefix when it parses above zero. For
            // example, a price parsing to 5.0 yields the formatted price followed directly by the
            // title; zero or other types show the title alone.
            val text = if (it.promotionType == 3 || it.promotionType == 10) {
                if (AccountUtils.priceToDouble(it.price) > 0.0)
                    (AccountUtils.formatPrice(it.price)) else ""
            } else ""
            val button = RoundButton(llPromotions.context)
            button.text = "${text}${it.title}"
            button.setBackgroundColor(bgColor)
            button.setRadius(SizeUtils.dp2px(3f))
            button.setPadding(padding, 0, padding, 0)
            button.setTextColor(ColorUtils.getColor(R.color.es_red1))
            button.setTextSize(12f)
            button.gravity = Gravity.CENTER
            llPromotions.addView(button)
            // addView gives the button default params from the LinearLayout, and these are then
            // adjusted into a full-height chip with a 10dp left margin.
            button.layoutParams?.let { lp ->
                if (lp is LinearLayout.LayoutParams) {
                    lp.width = LinearLayout.LayoutParams.WRAP_CONTENT
                    lp.height = LinearLayout.LayoutParams.MATCH_PARENT
                    lp.setMargins(SizeUtils.dp2px(10f), 0, 0, 0)
                }
            }
            // Among types 7 and 13, the entry with the highest parsed price is kept; on ties, the
            // earlier one stays.
            if (it.promotionType == 7 || it.promotionType == 13) {
                if (hotPromotion == null) {
                    hotPromotion = it
                } else {
                    if (AccountUtils.priceToDouble(it.price) > AccountUtils.priceToDouble(hotPromotion?.price)) {
                        hotPromotion = it
                    }
                }
            }
            // An integral-exchange entry that reaches this branch because integral is disabled is
            // not exposed.
            if (!ppid.isNullOrEmpty() && !it.isIntegralExchange) {
                ExposureHelper.expose(button, "商详优惠标签曝光", ppid, it.promotionType.toString())
            }
        }
    }
}

/**
 * The TextView keeps its previous text until the async image callback runs.
 */
fun ItemProductDetailProductNameBinding.setProductNameTag(
    productName: String?,
    tagImgLink: String?
) {
    ImageLoader.loadDrawable(tagImgLink, object : ImageLoader.Callback<Drawable>() {
        override fun onResourceReady(resource: Drawable, transition: Transition<in Drawable>?) {
            // The first five characters, "image", are the placeholder that the span at 0..5
            // replaces; the space keeps the tag apart from the name.
            val tipString = SpannableString("image ${productName ?: ""}")
            // The tag is as tall as the text size in pixels so it lines up with the glyphs; its
            // width is fixed at 32dp.
            val tagHeight = root.textSize.toInt()
            resource.setBounds(0, 0, SizeUtils.dp2px(32f), tagHeight)
            val drawable = ImageUtils.bitmap2Drawable(
                ImageUtils.toRoundCorner(
                    ImageUtils.drawable2Bitmap(resource),
                    SizeUtils.dp2px(2f).toFloat()
                )
            )
            // The bitmap round-trip produces a new drawable, so its bounds must be set again for
            // the span to size it.
            drawable.setBounds(0, 0, SizeUtils.dp2px(32f), tagHeight)
            tipString.setSpan(
                CenterAlignImageSpan(drawable),
                0,
                5,
                1
            )
            root.text = tipString
        }

        override fun onLoadFailed(errorDrawable: Drawable?) {
            // On failure, the plain name is shown with no tag.
            root.text = productName
        }
    })
}

fun ImageView.loadAdImage(adLink: String?) {
    // A null or empty link leaves whatever image is already shown.
    if (!adLink.isNullOrEmpty()) {
        ImageLoader.load(adLink, this)
    }
}
