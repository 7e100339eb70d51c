/*
 * Drives the delivery-time card on the cart confirmation screen, which holds an immediate-shipping
 * item and an appointment item whose time comes from a TimeSelectDialog. setupViews should run
 * first: it stores the selection callback and wires both clicks. showAppointmentTimes creates the
 * dialog on first use and gives it the slot list, and the dialog reports a chosen slot through the
 * stored callback with false as its first argument. bindExpressOptions fills text, tags and
 * visibility from an ExpressBean, and applyAppointTime writes a chosen slot back. isDeliverNow
 * holds the selection that click handling and the appointment text read, and updateDeliveryMode
 * sets it together with both items' styling.
 */
package com.ch999.cart.helper

import android.annotation.SuppressLint
import android.content.Context
import android.view.View
import androidx.core.content.ContextCompat
import com.ch999.cart.R
import com.ch999.cart.databinding.ItemCartConfirmDistributionExpressTimeBinding
import com.ch999.cart.databinding.LayoutCartConfirmDistributionBinding
import com.ch999.cart.databinding.LayoutCartConfirmDistributionExpressTimeBinding
import com.ch999.cart.model.StockStateTimeData
import com.ch999.cart.view.dialog.TimeSelectDialog
import com.ch999.commonUI.UiHelper

import com.scorpio.mylib.utils.ImageLoader
import kotlin.math.roundToInt

@SuppressLint("SetTextI18n")
class ExpressTimeViewHelper(val context: Context) {
    /**
     * Set by setupViews; until then a dialog selection is dropped by the safe call. The arguments
     * are the deliver-now flag, the chosen slot group and the chosen item within it.
     */
    private var onExpressTimeSelect: ((Boolean, StockStateTimeData.AppointToShopTimeBean?, StockStateTimeData.AppointToShopTimeBean.ItemBeanX?) -> Unit)? =
        null
    /**
     * Stays null until showAppointmentTimes gets a non-empty list, so tapping the appointment item
     * does nothing before that.
     */
    private var selectExpressTimeDialog: TimeSelectDialog? = null
    /**
     * Starts true, so the deliver-now item counts as selected before any binding.
     */
    var isDeliverNow = true

    // Dialog height as a share of the screen height
    val commonDialogHeight: Int
        get() = (context.resources.displayMetrics.heightPixels * 0.473f).roundToInt()

    private fun onDeliverNowClicked(
        binding: LayoutCartConfirmDistributionExpressTimeBinding,
        onExpressSelect: (Boolean, StockStateTimeData.AppointToShopTimeBean?, StockStateTimeData.AppointToShopTimeBean.ItemBeanX?) -> Unit,
        view: View,
    ) {
        // Returns early when deliver-now is already selected, so repeated taps do not fire the
        // callback again. It also returns when the appointment item is hidden (the single-option
        // layout), where there is no mode to switch.
        if (isDeliverNow || binding.llDeliverAppointment.root.visibility == View.GONE) {
            return
        }
        updateDeliveryMode(binding, true)
        // Slot and item are null because immediate shipping has no chosen time.
        onExpressSelect(true, null, null)
    }

    private fun onAppointmentClicked(view: View) {
        // Only opens the dialog; the mode switches later, in applyAppointTime.
        selectExpressTimeDialog?.show()
    }

    private fun updateDeliveryMode(binding: LayoutCartConfirmDistributionExpressTimeBinding, deliverNow: Boolean) {
        isDeliverNow = deliverNow
        // The two items are always styled as opposites; only the appointment item gets the arrow.
        applyItemStyle(binding.llDeliverNow, deliverNow, false)
        applyItemStyle(binding.llDeliverAppointment, !deliverNow, true)
    }

    private fun applyItemStyle(
        binding: ItemCartConfirmDistributionExpressTimeBinding,
        isSelected: Boolean,
        isAppointment: Boolean,
    ) {
        val arrowRes: Int
        val textColor: Int
        if (isSelected) {
            arrowRes = R.mipmap.ic_arrow_right_red
            binding.root.setBackgroundResource(R.drawable.bg_cart_confirm_appointment_selected)
            binding.ivSelected.visibility = View.VISIBLE
            textColor = ContextCompat.getColor(binding.root.context, R.color.es_red1)
        } else {
            arrowRes = R.mipmap.ic_order_arrow_right_black
            binding.root.setBackgroundResource(R.drawable.bg_cart_confirm_appointment_unselected)
            binding.ivSelected.visibility = View.GONE
            textColor = ContextCompat.getColor(binding.root.context, R.color.font_dark)
        }
        binding.tvTitle.setTextColor(textColor)
        binding.tvTime.setTextColor(textColor)
        // Arrow is 7x14 dp, red when selected and black when not.
        if (isAppointment) {
            binding.tvTime.setDrawableRight(arrowRes, UiHelper.dpToPx(context, 7f), UiHelper.dpToPx(context, 14f))
        }
    }

    fun showAppointmentTimes(list: ArrayList<StockStateTimeData.AppointToShopTimeBean>?) {
        // A null or empty list leaves any existing dialog and its slots unchanged.
        if (list.isNullOrEmpty()) {
            return
        }
        if (selectExpressTimeDialog == null) {
            // The lambda reads the field at selection time rather than capturing a callback, so a
            // callback set by a later setupViews call is the one invoked.
            selectExpressTimeDialog = TimeSelectDialog(context, "可选到货时间") { selectedTime, selectedCategory ->
                onExpressTimeSelect?.invoke(false, selectedTime, selectedCategory)
            }
        }
        // Runs on every call, so one dialog is reused with fresh slots.
        selectExpressTimeDialog?.setAppointmentTimes(list)
    }

    fun setupViews(
        binding: LayoutCartConfirmDistributionExpressTimeBinding,
        onExpressSelect: (Boolean, StockStateTimeData.AppointToShopTimeBean?, StockStateTimeData.AppointToShopTimeBean.ItemBeanX?) -> Unit,
    ) {
        onExpressTimeSelect = onExpressSelect
        binding.llDeliverNow.tvTitle.text = "立即发货"
        binding.llDeliverAppointment.tvTitle.text = "预约配送"
        binding.llDeliverAppointment.tvTime.text = "选择时间"
        // The appointment item never shows a tag; bindExpressOptions only fills the deliver-now
        // tag.
        binding.llDeliverAppointment.llExpressTag.visibility = View.GONE
        binding.llDeliverNow.root.setOnClickListener { v ->
            onDeliverNowClicked(binding, onExpressSelect, v)
        }
        binding.llDeliverAppointment.root.setOnClickListener { v ->
            onAppointmentClicked(v)
        }
    }

    fun LayoutCartConfirmDistributionExpressTimeBinding.applyAppointTime(
        timeBean: StockStateTimeData.AppointToShopTimeBean,
        itemBeanX: StockStateTimeData.AppointToShopTimeBean.ItemBeanX,
    ) {
        // Slot group label "A" and item label "B" display as "A B".
        llDeliverAppointment.tvTime.text = timeBean.label + " " + itemBeanX.label
        updateDeliveryMode(this, false)
    }

    fun setShippingStoreVisible(binding: LayoutCartConfirmDistributionBinding, visible: Boolean) {
        // The store row and its top background always share the same visibility.
        binding.llShippingStore.visibility = if (visible) View.VISIBLE else View.GONE
        binding.bgShippingStoreTop.visibility = if (visible) View.VISIBLE else View.GONE
    }

    fun LayoutCartConfirmDistributionExpressTimeBinding.bindExpressOptions(
        express: StockStateTimeData.ExpressBean,
        showDeliveryWithAppointment: Boolean,
    ) {
        var estimateText: String? = express.estimateArriveTime
        var tagText: String? = express.expectTimeTag
        var tagIcon: String? = null

        // With appointment shown, the immediate tag is used, falling back to the immediate icon
        // for type 1. Without it, expectTimeTag is used, falling back to icon2 for type 1; type -1
        // shows the send time instead of the arrival time.
        if (showDeliveryWithAppointment) {
            tagText = express.immediateExpectTimeTag
            if (tagText.isNullOrEmpty() && express.expressType.type == 1) {
                tagIcon = express.immediateExpectTimeTagIcon
            }
        } else if (tagText.isNullOrEmpty() && express.expressType.type == 1) {
            tagIcon = express.expressType.icon2
        } else if (express.expressType.type == -1) {
            estimateText = express.estimateSendTime
        }

        // A text tag wins over an icon: it gets the fixed icon and a green background, while an
        // icon-only tag clears the background and loads the remote image.
        if (tagText.isNullOrEmpty() && tagIcon.isNullOrEmpty()) {
            llDeliverNow.llExpressTag.visibility = View.GONE
        } else {
            llDeliverNow.tvExpressTag.text = tagText.orEmpty()
            if (!tagText.isNullOrEmpty()) {
                llDeliverNow.ivExpressTag.setImageResource(R.mipmap.icon_expect_time_tag)
                llDeliverNow.llExpressTag.setBackgroundResource(R.drawable.bg_solid_0ac261_corner3)
            } else {
                llDeliverNow.llExpressTag.background = null
                ImageLoader.load(tagIcon, llDeliverNow.ivExpressTag)
            }
            llDeliverNow.llExpressTag.visibility = View.VISIBLE
        }

        if (showDeliveryWithAppointment) {
            llDeliverNow.tvTitle.text = "立即发货"
            llDeliverNow.root.visibility = View.VISIBLE
            llDeliverNow.tvTime.text = express.immediateEstimateArriveTime.orEmpty()
            llDeliverAppointment.root.visibility = View.VISIBLE
            // Must come before the next line, which reads the isDeliverNow value set here.
            updateDeliveryMode(this, express.isShipImmediately)
            llDeliverAppointment.tvTime.text = if (isDeliverNow) "选择时间" else estimateText.orEmpty()
            val padding = UiHelper.dip2px(context, 10f)
            root.setPadding(padding, padding, padding, 0)
        } else {
            llDeliverNow.tvTitle.text = express.expressType?.label ?: "预计送达"
            llDeliverNow.tvTime.text = estimateText.orEmpty()
            // Hidden only when there is neither an arrival time nor a tag to show
            llDeliverNow.root.visibility =
                if (estimateText.isNullOrEmpty() && llDeliverNow.llExpressTag.visibility == View.GONE) View.GONE else View.VISIBLE
            // Styled as unselected and then stripped of its background, so it reads as a plain
            // info row rather than a choice.
            applyItemStyle(llDeliverNow, false, false)
            llDeliverNow.root.background = null
            llDeliverAppointment.root.visibility = View.GONE
            // Removes the 10 dp top and side padding used in the two-option layout.
            root.setPadding(0, 0, 0, 0)
        }
    }
}
