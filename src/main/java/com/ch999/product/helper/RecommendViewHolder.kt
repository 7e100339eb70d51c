/*
 * Holds the separate views that the search adapter places between products, and restyles whichever
 * of its known child views are present to match the list's show mode. Each child lookup allows the
 * view to be absent, so one holder serves views that lack some of these ids.
 */
package com.ch999.product.helper

import android.graphics.Color
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.blankj.utilcode.util.SizeUtils
import com.ch999.product.R
import com.ch999.product.data.ProductListSearchEntity
import com.chad.library.adapter.base.viewholder.BaseViewHolder

class RecommendViewHolder(itemView: View) : BaseViewHolder(itemView) {
    fun getRootView(): View {
        return itemView
    }

    /**
     * Mode 4 gives a transparent background with a top gap from SizeUtils.dp2px(8f); any other mode gives
     * white with no gap.
     */
    fun applyLevelStyle(mode: Int) {
        val padding = if (mode == 4) {
            getViewOrNull<View>(R.id.level_root_fl)
                ?.setBackgroundColor(Color.TRANSPARENT)
            SizeUtils.dp2px(8f)
        } else {
            getViewOrNull<View>(R.id.level_root_fl)
                ?.setBackgroundColor(Color.WHITE)
            0
        }

        // The level root gets this top padding in both modes, so outside mode 4 it is reset to 0.
        getViewOrNull<View>(R.id.level_root_fl)?.setPadding(0, padding, 0, 0)

        getViewOrNull<View>(R.id.product_list_root_cl)?.let { view ->
            (view.layoutParams as? RecyclerView.LayoutParams)?.let {
                it.setMargins(0, padding, 0, 0)
                view.layoutParams = it
            }
        }

        getViewOrNull<View>(R.id.feature_list_root_cl)?.let { view ->
            (view.layoutParams as? RecyclerView.LayoutParams)?.let {
                it.setMargins(0, padding, 0, 0)
                view.layoutParams = it
            }
        }
    }

    /**
     * Both methods have empty defaults, so an implementer overrides only the events it needs.
     */
    interface ScreeningCallback {
        fun onSearchType(searchType: String) {}
        fun onValueSelected(bean: ProductListSearchEntity.ScreeningBean.ValueBean) {}
    }
}
