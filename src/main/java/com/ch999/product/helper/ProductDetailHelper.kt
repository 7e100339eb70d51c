package com.ch999.product.helper

import android.content.Context
import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import com.blankj.utilcode.util.ColorUtils
import com.ch999.jiujibase.data.ProductSkusBean
import com.ch999.jiujibase.view.RoundButton
import com.ch999.product.R
import com.ch999.product.data.DetailNoCacheEntity
import com.ch999.product.data.ProductSpecEntity
import com.ch999.product.databinding.ItemProductDetailSpecLayoutBinding
import com.ch999.product.databinding.RadiobuttonProductSpecBinding

/**
 * Builds the product page's spec rows and its delivery-method row. A picked spec option hands its
 * product's ppid to onSpecPicked, which loads that product.
 */
class ProductDetailHelper(private val context: Context, private val onSpecPicked: (String?) -> Unit) {

    /** One row a spec: its name and value, and a button for each option, the option of the product ppid marked. */
    fun showSpecs(container: LinearLayout, specs: List<ProductSpecEntity.SpecBean>?, ppid: String?) {
        container.removeAllViews()
        specs?.forEach { spec ->
            val specBinding = ItemProductDetailSpecLayoutBinding.inflate(LayoutInflater.from(context), container, true)
            specBinding.tvSpecName.text = spec.name
            specBinding.tvSpecValue.text = spec.value
            spec.options?.forEach { option ->
                val radioBinding = RadiobuttonProductSpecBinding.inflate(LayoutInflater.from(context), specBinding.llSpecOptions, true)
                radioBinding.root.text = option.name
                radioBinding.root.tag = option
                mark(radioBinding.root, option.ppid == ppid)
                radioBinding.root.setOnClickListener(
                    ProductSpecClickListener(
                        this, specBinding, radioBinding, container, specBinding.tvSpecName,
                        specBinding.tvSpecValue, radioBinding.root, specBinding.llSpecOptions
                    )
                )
            }
        }
    }

    /** The delivery methods of entity as buttons in row, the first marked and named in the row's value; hidden when there are none. */
    fun showDistributions(row: ItemProductDetailSpecLayoutBinding, entity: DetailNoCacheEntity) {
        val items = entity.distribution.orEmpty()
        row.root.visibility = if (items.isEmpty()) View.GONE else View.VISIBLE
        row.llSpecOptions.removeAllViews()
        val buttons = items.map {
            RadiobuttonProductSpecBinding.inflate(LayoutInflater.from(context), row.llSpecOptions, true).root.apply { text = it.name }
        }
        val views = buttons.toTypedArray<View>()
        val textViews = buttons.toTypedArray<TextView>()
        items.forEachIndexed { index, item ->
            buttons[index].setOnClickListener(
                DistributionClickListener(this, item, items, views, textViews, row.tvSpecValue, row.root, entity)
            )
        }
        row.tvSpecName.text = "配送"
        buttons.firstOrNull()?.performClick()
    }

    companion object {
        private fun mark(button: RoundButton, selected: Boolean) {
            button.isSelected = selected
            val color = if (selected) ColorUtils.getColor(R.color.es_red1) else Color.parseColor("#333333")
            button.setTextColor(color)
            button.setStrokeColors(if (selected) color else Color.parseColor("#E5E5E5"))
        }

        /** Marks the picked option alone in its row, shows it as the row's value and loads its product. */
        @JvmStatic
        fun onSpecClick(
            owner: ProductDetailHelper, specLayoutBinding: ItemProductDetailSpecLayoutBinding,
            radioButtonBinding: RadiobuttonProductSpecBinding, specContainer: LinearLayout, titleView: TextView,
            valueView: TextView, selectButton: RoundButton, optionsLayout: LinearLayout, view: View
        ) {
            if (selectButton.isSelected) return
            for (i in 0 until optionsLayout.childCount) {
                mark(optionsLayout.getChildAt(i) as RoundButton, optionsLayout.getChildAt(i) === selectButton)
            }
            val option = selectButton.tag as ProductSkusBean
            valueView.text = option.name
            owner.onSpecPicked(option.ppid)
        }

        /** Marks the picked delivery method alone and shows its name in label. */
        @JvmStatic
        fun onDistributionClick(
            owner: ProductDetailHelper, distribution: DetailNoCacheEntity.DistributionBean, items: List<*>,
            views: Array<View>, textViews: Array<TextView>, label: TextView, anchorView: View,
            entity: DetailNoCacheEntity, view: View
        ) {
            val index = items.indexOf(distribution)
            views.forEachIndexed { i, it -> mark(it as RoundButton, i == index) }
            label.text = distribution.name
        }
    }
}
