/*
 * Bottom popup with two linked wheels for choosing an appointment time. The left wheel lists
 * AppointToShopTimeBean entries, and the right wheel lists the item entries of whichever left
 * entry is selected. setAppointmentTimes fills both wheels and keeps their earlier positions where
 * those still fit. Turning the left wheel rebuilds the right one at position 0. Confirm dismisses
 * the popup and hands the chosen pair to onItemSelect.
 */
package com.ch999.cart.view.dialog

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import androidx.core.content.ContextCompat
import com.ch999.cart.R
import com.ch999.cart.adapter.AppointItemAdapter
import com.ch999.cart.adapter.AppointTimeAdapter
import com.ch999.cart.databinding.CartSelectTimeLayoutBinding
import com.ch999.cart.model.StockStateTimeData.AppointToShopTimeBean
import com.ch999.commonUI.PopupDialog
import com.ch999.jiujibase.util.ColorUtil
import com.contrarywind.view.WheelView
import kotlin.math.roundToInt

class TimeSelectDialog(
    private val context: Context,
    title: String,
    private val onItemSelect: ((AppointToShopTimeBean, AppointToShopTimeBean.ItemBeanX) -> Unit)?
) : PopupDialog(context) {

    /**
     * Null until setAppointmentTimes is called; until then the left-wheel listener and confirm
     * find no entries and change nothing beyond dismissing.
     */
    private var appointmentTimes: ArrayList<AppointToShopTimeBean>? = null
    private val binding = CartSelectTimeLayoutBinding.inflate(LayoutInflater.from(context))

    companion object {
        // Rebuilds the right wheel from the entry at index and resets it to the first item; an
        // out-of-range index or a null item list leaves the right wheel unchanged.
        private fun updateMinuteWheel(dialog: TimeSelectDialog, index: Int) {
            val minuteItems = dialog.appointmentTimes?.getOrNull(index)?.item ?: return
            dialog.binding.wheelviewRight.setAdapter(AppointItemAdapter(minuteItems))
            dialog.binding.wheelviewRight.currentItem = 0
        }

        private fun onCancelClick(dialog: TimeSelectDialog, view: View) {
            dialog.dismiss()
        }

        private fun onConfirmClick(dialog: TimeSelectDialog, view: View) {
            // Dismisses first, so the popup closes even without a complete selection; the callback
            // fires only if both wheel positions resolve to existing entries.
            dialog.dismiss()
            val selectedHour = dialog.appointmentTimes?.getOrNull(dialog.binding.wheelviewLeft.currentItem) ?: return
            val items = selectedHour.item ?: return
            val selectedMinute = items.getOrNull(dialog.binding.wheelviewRight.currentItem) ?: return
            dialog.onItemSelect?.invoke(selectedHour, selectedMinute)
        }
    }

    init {
        binding.wheelviewLeft.styleWheel()
        binding.wheelviewRight.styleWheel()
        binding.titleView.text = title

        // Each settled left-wheel position repopulates the right wheel from that entry.
        binding.wheelviewLeft.setOnItemSelectedListener { index ->
            updateMinuteWheel(this, index)
        }

        binding.cancelView.setOnClickListener { view -> onCancelClick(this, view) }
        binding.confirmView.setOnClickListener { view -> onConfirmClick(this, view) }

        val displayMetrics = context.resources.displayMetrics
        setWidth(displayMetrics.widthPixels)
        // Height is 47.3% of the screen, so a 2000 px tall screen gives 946 px, while the width
        // spans the full screen.
        setHeight((displayMetrics.heightPixels * 0.473F).roundToInt())
        setCustomView(binding.root)
        // Runs last, once width, height and the custom view are set.
        create()
    }

    private fun WheelView.styleWheel() {
        setTextSize(14F)
        setTextColorCenter(ColorUtil.getHighlightColor(this@TimeSelectDialog.context))
        setTextColorOut(ContextCompat.getColor(this@TimeSelectDialog.context, R.color.es_gr4))
        setDividerColor(ColorUtil.getDividerColor(this@TimeSelectDialog.context))
        setLineSpacingMultiplier(2f)
        setCyclic(false)
    }

    fun setAppointmentTimes(appointmentTimes: ArrayList<AppointToShopTimeBean>) {
        this.appointmentTimes = appointmentTimes

        // Keeps the left wheel's previous position, clamped to the new last index: position 5 with
        // 3 entries becomes 2, and an empty list gives 0.
        var previousHour = binding.wheelviewLeft.currentItem
        binding.wheelviewLeft.adapter = AppointTimeAdapter(appointmentTimes)
        if (previousHour >= appointmentTimes.size) {
            previousHour = (appointmentTimes.size - 1).coerceAtLeast(0)
        }
        binding.wheelviewLeft.currentItem = previousHour

        try {
            val maxValue = appointmentTimes.size
            // Only lists longer than 11 entries touch N; any reflection failure is printed and the
            // rest of the method still runs.
            if (maxValue > 11) {
                // Sets WheelView's private field N to an odd value not below the item count
                val field = WheelView::class.java.getDeclaredField("N")
                field.isAccessible = true
                // Rounds an even count up to the next odd number: 12 entries give 13, and 13 stay
                // 13.
                val targetValue = if (maxValue % 2 == 0) maxValue + 1 else maxValue
                field.set(binding.wheelviewLeft, targetValue)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }

        // With an empty list there is no entry, so the right wheel keeps its old adapter and
        // position.
        val selectedHour = appointmentTimes.getOrNull(previousHour) ?: return
        val previousMinute = binding.wheelviewRight.currentItem
        binding.wheelviewRight.adapter = AppointItemAdapter(selectedHour.item)
        // Restores the right wheel's previous position with the same clamping as the left wheel; a
        // null item list skips this step.
        appointmentTimes.getOrNull(previousHour)?.item?.let { items ->
            binding.wheelviewRight.currentItem =
                if (previousMinute >= items.size) (items.size - 1).coerceAtLeast(0) else previousMinute
        }
    }
}
