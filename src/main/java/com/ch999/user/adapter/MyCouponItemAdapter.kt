/*
 * Turns a list of coupon entries into styled RecyclerView rows and routes taps on each row to
 * callbacks that the owner supplies. setCouponsAndFindIndex prepares the list (section title and a
 * target position) and hands it to the adapter. convert then colors each row from the item's color
 * values, falling back to the fixed colors below, and picks the action button text. Taps go to
 * onGetCoupon, possibly after a confirm dialog, or open a URL. Confirming the cancel-exchange
 * dialog calls onCancelExchange; if either callback is null, the matching taps do nothing.
 */
package com.ch999.user.adapter

import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.isGone
import androidx.core.view.isInvisible
import androidx.core.view.isVisible
import com.ch999.commonUI.CommonUiUtils
import com.ch999.commonUI.UiHelper
import com.ch999.jiujibase.util.DrawableUtils
import com.ch999.jiujibase.util.NavigationUtils
import com.ch999.jiujibase.util.ScreenUtils
import com.ch999.jiujibase.util.applyDividerStyle
import com.ch999.jiujibase.util.toColorOrDefault
import com.ch999.jiujibase.util.toSafeFloat
import com.ch999.jiujibase.util.withAlpha
import com.ch999.user.R
import com.ch999.user.databinding.DialogCancelExchangeCouponBinding
import com.ch999.user.databinding.ItemMyCouponBinding
import com.ch999.user.model.MyCouponListBean
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.scorpio.mylib.Tools.StringUtils
import com.scorpio.mylib.utils.ImageLoader
import kotlin.math.roundToInt

class MyCouponItemAdapter : BaseQuickAdapter<MyCouponListBean.ListBean, BaseViewHolder>(R.layout.item_my_coupon,null) {

    /**
     * Called by the action button for coupons not yet received, and by the confirm dialog's
     * positive button for exchange coupons.
     */
    var onGetCoupon: ((MyCouponListBean.ListBean) -> Unit)? = null
    /**
     * Runs only after the user confirms the cancel-exchange dialog.
     */
    var onCancelExchange: ((MyCouponListBean.ListBean.IntegralCoupon) -> Unit)? = null
    /**
     * Fallback colors passed to toColorOrDefault whenever an item's own color value is not used.
     */
    private val lightPinkColor = Color.parseColor("#FFE5E5")
    private val softRedColor = Color.parseColor("#F99999")
    private val deepRedColor = Color.parseColor("#F21C1C")
    private val orangeColor = Color.parseColor("#FF6404")

    /**
     * Returns the index of the last item whose code equals code, because later matches overwrite
     * earlier ones; for codes [A, B, A] and code A it returns 2. A null or empty code, or a null
     * list, gives -1.
     */
    fun setCouponsAndFindIndex(list: List<MyCouponListBean.ListBean>?, code: String?): Int {
        var hasSetUseTitle = false
        var targetIndex = -1

        list?.forEachIndexed { index, item ->
            when (item.myCouponType) {
                // Only the first type-0 item gets the section title; later ones are cleared so a
                // row never repeats the header. Items of other types keep whatever title they
                // already had.
                0 -> {
                    if (!hasSetUseTitle) {
                        item.setMyRecommendTitle("可用优惠券")
                        hasSetUseTitle = true
                    } else {
                        item.setMyRecommendTitle("")
                    }
                }
            }
            if (!code.isNullOrEmpty() && item.code == code) {
                targetIndex = index
            }
        }

        // Runs after the titles are written, so the first bind already sees them.
        setList(list)
        return targetIndex
    }

    override fun convert(holder: BaseViewHolder, item: MyCouponListBean.ListBean) {
        val binding = ItemMyCouponBinding.bind(holder.itemView)
        // Exchange coupons never show the large category label.
        if (!item.isMyExchangeCoupon) {
            if (item.largeCategoryName.isNullOrEmpty()) {
                binding.tvLargeCategory.visibility = View.GONE
            } else {
                binding.tvLargeCategory.visibility = View.VISIBLE
                binding.tvLargeCategory.text = item.largeCategoryName
            }
        }else {
            binding.tvLargeCategory.visibility = View.GONE
        }
        // The unit label appears only when the price parses to a value above zero.
        binding.tvCouponPriceUnit.isVisible = item.price.toSafeFloat() > 0
        binding.tvCouponPrice.text = item.price
        binding.tvCouponUseDesc.isVisible = !item.limitPrice.isNullOrEmpty()
        binding.tvCouponUseDesc.text = item.limitPrice
        binding.rbCouponTag.text=if(item.isMyExchangeCoupon) item.type.name else item.categoryName
        binding.rbCouponTag.isGone=binding.rbCouponTag.text.isNullOrEmpty()
        val isShowSuffix: Boolean
        val timeText: String?
        // Without a valid time, the last limit line takes its place
        if (item.validTime.isNullOrEmpty() && item.limit.size > 1) {
            timeText = item.limit.last()
            isShowSuffix = true
        } else {
            timeText = item.validTime
            isShowSuffix = false
        }
        binding.tvCouponTime.text = timeText
        binding.tvCouponLimit.text = if (isShowSuffix) item.limit.subList(0, item.limit.size - 1).joinToString("，") else item.limit?.joinToString("，")
        if (StringUtils.isEmpty(item.labelV1)) {
            binding.ivCouponLabel.visibility = View.GONE
        } else {
            binding.ivCouponLabel.visibility = View.VISIBLE
            ImageLoader.load(item.labelV1,binding.ivCouponLabel)
        }
        if (StringUtils.isEmpty(item.imageUrlV2)) {
            binding.ivCouponImage.visibility = View.GONE
        } else {
            binding.ivCouponImage.visibility = View.VISIBLE
            ImageLoader.load(item.imageUrlV2,binding.ivCouponImage)
        }
        // Price, unit and description share one text color; the tag uses its color at 10% alpha as
        // its background, and the same color for the button stroke.
        val textColor = item.youHuiMaColorV1.buttonTextColor.toColorOrDefault(softRedColor)
        binding.tvCouponPriceUnit.setTextColor(textColor)
        binding.tvCouponPrice.setTextColor(textColor)
        binding.tvCouponUseDesc.setTextColor(textColor)
        val labelColor = item.youHuiMaColorV1.labelColor.toColorOrDefault(deepRedColor)
        binding.tvLargeCategory.setBackgroundColor(labelColor)
        val tagTextColor = item.youHuiMaColorV1.subLabelColor.toColorOrDefault(deepRedColor)
        binding.rbCouponTag.setBackgroundColor(tagTextColor.withAlpha(0.1f))
        binding.rbCouponTag.setTextColor(tagTextColor)
        binding.btnCouponAction.setStrokeColors(tagTextColor)

        if (item.myRecommendTitle.isNullOrEmpty()) {
            binding.tvRecommendTitle.visibility = View.GONE
        } else {
            binding.tvRecommendTitle.visibility = View.VISIBLE
            binding.tvRecommendTitle.text = item.myRecommendTitle
        }
        // Gradient and text color are set on every bind so a recycled row never keeps older
        // styling.
        binding.btnCouponAction.setGradient(intArrayOf(orangeColor, deepRedColor))
        binding.btnCouponAction.setTextColor(Color.WHITE)
        // Recommend is checked before exchange, so an unreceived item that is both shows the
        // receive text. Any received coupon shows the use text.
        binding.btnCouponAction.text = when {
            !item.isUserReceive && item.isMyRecommend ->   "领取"
            !item.isUserReceive && item.isMyExchangeCoupon -> "${item.point}积分兑换"
            else -> "去使用"
        }
        // The cancel link appears only for coupons whose integralCoupon has a non-empty ruleCode.
        binding.cancelExchange.isGone=item.integralCoupon?.ruleCode.isNullOrEmpty()
        binding.dividerView.applyDividerStyle()
        binding.dividerView.setBgColor(item.youHuiMaColorV1.borderLineColor.toColorOrDefault(lightPinkColor))
        val cardDownColor = item.youHuiMaColorV1.cardDownColor.toColorOrDefault(Color.WHITE)
        binding.bgLeft.background = DrawableUtils.createGradientDrawable(
            0, GradientDrawable.Orientation.LEFT_RIGHT,intArrayOf(
                item.youHuiMaColorV1.cardUpColor.toColorOrDefault(lightPinkColor),
                cardDownColor
            ))
        // isInvisible hides the left background but keeps its space in the layout.
        binding.bgLeft.isInvisible =item.isMyExchangeCoupon
        val params = binding.couponContent.layoutParams as ConstraintLayout.LayoutParams
        // When the tag is hidden, the content drops 22dp and is released from the bottom
        // constraint; otherwise it is pinned to the parent bottom. Both branches set both values,
        // so recycled rows are reset.
        if (binding.rbCouponTag.isGone) {
            params.topMargin = UiHelper.dp2px(context, 22f)
            params.bottomToBottom = ConstraintLayout.LayoutParams.UNSET

        } else {
            params.topMargin = 0
            params.bottomToBottom = ConstraintLayout.LayoutParams.PARENT_ID
        }
        binding.cardCoupon.setCardBackgroundColor(cardDownColor)
        val itemParams = binding.root.layoutParams as ViewGroup.MarginLayoutParams
        // Only the last row gets a 20dp bottom margin; every other row is reset to 0.
        itemParams.bottomMargin = if (holder.absoluteAdapterPosition >= itemCount - 1) {
            UiHelper.dp2px(context, 20f)
        } else {
            0
        }
        binding.root.layoutParams = itemParams
        // Listeners are set again on each bind so they capture this row's current item.
        binding.cancelExchange.setOnClickListener {
            // A tap does nothing when the coupon carries no integralCoupon.
            val integralCoupon = item.integralCoupon ?: return@setOnClickListener
            showCancelExchangeDialog(integralCoupon)
        }
        binding.btnCouponAction.setOnClickListener {
            // Exchange coupons not yet received go through the confirm dialog before the receive
            // callback runs; received ones are used like any other.
            if (item.isMyExchangeCoupon && !item.isUserReceive) {
                showExchangeConfirm(item)
                return@setOnClickListener
            }
            // Received coupons open their usage page; unreceived ones go straight to the receive
            // callback.
            if (item.isUserReceive) {
                NavigationUtils.openUrl(context, item.limitUrl)
            } else {
                onGetCoupon?.invoke(item)
            }
        }
        // Tapping anywhere on the card opens the coupon detail page, separate from the action
        // button.
        binding.cardCoupon.setOnClickListener {
            NavigationUtils.openUrl(context, item.couponDetailUrl)
        }
    }

    /**
     * Uses existCardText when it is non-empty; otherwise it builds the message from the points,
     * limit price and price. Only the positive button acts, by calling onGetCoupon; the negative
     * button has no handler.
     */
    private fun showExchangeConfirm( bean: MyCouponListBean.ListBean) {
        val content=bean.existCardText.takeIf { !it.isNullOrEmpty()  }?:"确定使用${bean.point}积分兑换满${bean.limitPrice}减${bean.price}元优惠券吗？"
        CommonUiUtils.showConfirmDialog(
            context,
            "温馨提示",
            content,
            "确定", "取消", false,
            { _, _ ->onGetCoupon?.invoke(bean) },
            null
        )
    }

    /**
     * The dialog is 80% of the screen width, rounded, so 1080px gives 864px. Since
     * createCustomDialog may return null, every use is null-safe. Confirm closes the dialog before
     * calling onCancelExchange.
     */
    private fun showCancelExchangeDialog(coupon: MyCouponListBean.ListBean.IntegralCoupon) {
        val binding = DialogCancelExchangeCouponBinding.inflate(LayoutInflater.from(context))
        binding.tvIntegral.text = "${coupon.integral}积分"
        val dialog = CommonUiUtils.createCustomDialog(
            context, binding.root, 0, (ScreenUtils.getScreenWidth(context) * 0.8f).roundToInt(), ViewGroup.LayoutParams.WRAP_CONTENT
        )
        binding.btnCancel.setOnClickListener {
            dialog?.dismiss()
        }

        binding.btnConfirm.setOnClickListener {
            dialog?.dismiss()
            onCancelExchange?.invoke(coupon)
        }
        dialog?.show()
    }
}
