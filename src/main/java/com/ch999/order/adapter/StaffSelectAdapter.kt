/*
 * Shows StaffInfo rows and highlights the one at selectedIndex. A tap on a row or on its select
 * button reports that position to onSelect. The caller then sets selectedIndex, which redraws
 * every row.
 */
package com.ch999.order.adapter

import androidx.core.content.ContextCompat
import com.ch999.commonUI.UiHelper
import com.ch999.jiujibase.util.AccountUtils
import com.ch999.jiujibase.util.DrawableUtils
import com.ch999.order.R
import com.ch999.order.databinding.ItemStaffInfoBinding
import com.ch999.order.model.bean.StaffInfo
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder

class StaffSelectAdapter(selectedIndex: Int, data: MutableList<StaffInfo>, private val onSelect: (position: Int) -> Unit): BaseQuickAdapter<StaffInfo, BaseViewHolder>(R.layout.item_staff_info, data) {
    var selectedIndex: Int = selectedIndex
    set(value) {
        field = value
        // Refreshes all rows because both the previously selected row and the newly selected row
        // must change background.
        notifyDataSetChanged()
    }

    init {
        setOnItemClickListener { _, _, position ->
            onSelect(position)
        }
    }

    override fun convert(holder: BaseViewHolder, item: StaffInfo) {
        val binding = ItemStaffInfoBinding.bind(holder.itemView)
        // The match is by adapter position, so a selectedIndex of -1 or past the end highlights no
        // row.
        if (selectedIndex == holder.getAdapterPosition()) {
            binding.root.background = DrawableUtils.createRoundedDrawable(UiHelper.dpToPx(context, 8f),
                AccountUtils.adjustAlpha(ContextCompat.getColor(context, R.color.es_red1), 0.1f))
        } else {
            binding.root.setBackgroundResource(R.drawable.bg_f7f8fa_corner8)
        }
        binding.btnSelect.setOnClickListener {
            onSelect(holder.adapterPosition)
        }
        binding.bind(item)
    }
}
