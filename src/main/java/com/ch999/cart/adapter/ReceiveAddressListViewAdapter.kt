/*
 * Shows saved delivery addresses as cards, either in a selection mode or in a management mode, and
 * passes user actions to an AddressActionListener set by the caller. convert rebinds each card
 * from the selected id, the default flag and whether the address can be selected, then wires click
 * handlers that route to the private handlers. The only data the adapter changes itself is the
 * default flag; it never selects, edits or removes rows, so actionCallBack must handle those and
 * refresh the list.
 */
package com.ch999.cart.adapter

import android.content.DialogInterface
import android.text.Html
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import com.ch999.cart.R
import com.ch999.cart.databinding.ItemAddressInfoEditBinding
import com.ch999.commonUI.CommonUiUtils
import com.ch999.commonUI.UiHelper
import com.ch999.jiujibase.data.AddressBean
import com.ch999.jiujibase.util.ClipboardUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.scorpio.mylib.Tools.StringUtils

/**
 * isSelectMode is fixed at construction: in selection mode the selected card is highlighted and
 * tapping a card selects it; in management mode every card looks the same and card taps do
 * nothing.
 */
class ReceiveAddressListViewAdapter(private val isSelectMode: Boolean) :
    BaseQuickAdapter<AddressBean, BaseViewHolder>(R.layout.item_address_info_edit) {
    
    /**
     * Computed on first use because the pixel value needs the adapter's context; it sets the size
     * of the default button's left icon.
     */
    private val dp14 by lazy { UiHelper.dip2px(context, 14f) }

    interface AddressActionListener {
        fun onEdit(addressId: Int)
        fun onDelete(position: Int, isDefault: Boolean)
        fun onSetDefault(bean: AddressBean)
        fun onSelect(bean: AddressBean)
    }

    /**
     * Setting a different id redraws every row so the old highlight and the new one both update;
     * assigning the same id does nothing.
     */
    var selectedAddressId = 0
        set(value) {
            val changed = field != value
            field = value
            if (changed) {
                notifyDataSetChanged()
            }
        }

    var actionCallBack: AddressActionListener? = null

    /**
     * Keeps at most one default: the matching row gets isDef and any other default row is cleared.
     * Example: rows 5 (default) and 8, call (8, true) → 5 cleared, 8 set, both redrawn; with isDef
     * false no row stays default.
     */
    fun setDefaultAddress(addressId: Int, isDef: Boolean) {
        data.forEachIndexed { i, it ->
            if (addressId == it.id) {
                it.isIsDefault = isDef
                notifyItemChanged(i)
            } else if (it.isIsDefault) {
                it.isIsDefault = false
                notifyItemChanged(i)
            }
        }
    }

    override fun convert(holder: BaseViewHolder, item: AddressBean) {
        // Captured at bind time and later passed unchanged to onDelete by the delete button.
        val position = holder.absoluteAdapterPosition
        val binding = ItemAddressInfoEditBinding.bind(holder.itemView)
        // Null parts become empty before joining, and the text is parsed as HTML, so markup inside
        // the fields is rendered rather than shown.
        val address = Html.fromHtml("${item.cityName ?: ""}${item.streetName ?: ""}${item.address ?: ""}")
        
        // 设置margin 根据index
        val layoutParams = binding.root.layoutParams as ViewGroup.MarginLayoutParams

        // Only the last row gets a 20dp bottom margin; other rows are set back to 0 because views
        // are recycled.
        layoutParams.bottomMargin = if (position == itemCount - 1) {
            UiHelper.dip2px(context, 20f)
        } else {
            0
        }

        if (isSelectMode) {
            // 选择模式
            if (selectedAddressId == item.id) {
                // 红框
                binding.root.setBackgroundResource(R.drawable.bg_white_red_stroke_radius8)
                binding.cartCheckBox.visibility = View.VISIBLE
            } else {
                // 白背景
                binding.root.setBackgroundResource(R.drawable.corner_bg_white8)
                binding.cartCheckBox.visibility = View.GONE
            }
        } else {
            // 管理模式
            // 白背景
            binding.root.setBackgroundResource(R.drawable.corner_bg_white8)
            binding.cartCheckBox.visibility = View.GONE
        }

        // Addresses that cannot be selected stay visible but are drawn at half opacity.
        val alpha = if (item.isCanSelect()) 1F else 0.5F

        // 选择业务将详细地址内容区域进行透明度处理
        binding.itemAddressTextAddress.alpha = alpha
        binding.itemAddressLlTitle.alpha = alpha

        binding.itemAddressTextNickContact.text = item.name
        binding.itemAddressTextMobile.text = item.phone
        binding.itemAddressTextTab.visibility = if (item.isIsDefault) View.VISIBLE else View.GONE
        binding.itemAddressTextAddress.text = address
        if (StringUtils.isEmpty(item.errorTip2)) {
            binding.itemAddressTextHint.visibility = View.GONE
        } else {
            binding.itemAddressTextHint.visibility = View.VISIBLE
            binding.itemAddressTextHint.text = item.errorTip2
        }

        // In selection mode the last remaining address cannot be deleted, because its delete
        // button is hidden when itemCount is 1 or less.
        binding.tvDelate.visibility = if (isSelectMode && itemCount <= 1) {
            View.GONE
        } else {
            View.VISIBLE
        }

        if (item.isIsDefault) {
            binding.btnSetDefault
                .setDrawableLeft(ContextCompat.getDrawable(context, R.mipmap.ic_red_border_checked), dp14)
            binding.btnSetDefault.setTextColor(ContextCompat.getColor(context, R.color.es_red1))
            binding.btnSetDefault.text = "已默认"
        } else {
            binding.btnSetDefault
                .setDrawableLeft(ContextCompat.getDrawable(context, R.mipmap.icon_check_false_cart), dp14)
            binding.btnSetDefault.setTextColor(ContextCompat.getColor(context, R.color.font_dark))
            binding.btnSetDefault.text = "设为默认"
        }
        binding.btnSetDefault.setOnClickListener {
            onDefaultClick(item)
        }
        binding.tvDelate.setOnClickListener {
            onDeleteClick(position, item.isIsDefault)
        }

        // 设置复制按钮点击事件
        binding.btnCopy.setOnClickListener {
            // 在adapter中处理复制事件
            // 拼接&复制地址
            val text = "收件人：${item.name}\n手机号：${item.phone}\n" +
                    "详细地址：$address"
            // Example text: "收件人：name", "手机号：phone" and "详细地址：address" on three lines.
            copyText(text)
        }

        binding.itemAddressIconEdit.setOnClickListener {
            // 编辑
            actionCallBack?.onEdit(item.id)
        }

        binding.root.setOnClickListener {
            onItemClick(item)
        }
    }

    /**
     * The adapter does not change selectedAddressId here; the listener decides what happens after
     * onSelect.
     */
    private fun onItemClick(item: AddressBean) {
        if (isSelectMode) {
            if (item.isCanSelect()) {
                actionCallBack?.onSelect(item)
            } else {
                CommonUiUtils.showWarningToast(context, "地址定位已失效，请更新定位")
            }
        }
    }

    /**
     * Uses the same selectability check as onItemClick, but runs in both modes.
     */
    private fun onDefaultClick(item: AddressBean) {
        if (item.isCanSelect()) {
            actionCallBack?.onSetDefault(item)
        } else {
            CommonUiUtils.showWarningToast(context, "地址定位已失效，请更新定位")
        }
    }

    /**
     * onDelete is called only after the user confirms; the cancel button has no listener, so
     * cancelling just closes the dialog.
     */
    private fun onDeleteClick(position: Int, isDefault: Boolean) {
        CommonUiUtils.showConfirmDialog(
            context,
            "温馨提示",
            "确定要删除吗？",
            "确认",
            "取消",
            false,
            DialogInterface.OnClickListener { _, _ ->
                actionCallBack?.onDelete(position, isDefault)
            },
            null
        )
    }

    private fun copyText(text: String) {
        ClipboardUtils.copyToClipboard(
            text,
            context
        )
        CommonUiUtils.showSuccessToast(context, "复制成功")
    }
}
