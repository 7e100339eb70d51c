/*
 * Spaces out grid items in a product search list. Only item views that contain a product, advert
 * or rank-text child get spacing.
 */
package com.ch999.product.helper

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.blankj.utilcode.util.SizeUtils
import com.ch999.product.R

class ProductSearchItemDecoration : RecyclerView.ItemDecoration(){

    override fun getItemOffsets(
        outRect: Rect,
        view: View,
        parent: RecyclerView,
        state: RecyclerView.State
    ) {
        // Items not laid out by a GridLayoutManager get no offsets, because the cast yields null.
        val lp = view.layoutParams as? GridLayoutManager.LayoutParams
        lp?.let {

            val spanIndex = it.spanIndex
            if(view.findViewById<View>(R.id.rl_product) != null || view.findViewById<View>(R.id.ivAdv) != null || view.findViewById<View>(R.id.ivRankText) != null) {
                val itemHorizontalSpace = SizeUtils.dp2px(3.5f)
                val itemVerticalSpace = SizeUtils.dp2px(8f)
                outRect.top = itemVerticalSpace
                // Outer edge of each column gets the wider spacing
                outRect.left = if (spanIndex % 2 == 0) itemVerticalSpace else itemHorizontalSpace
                // For example, with spanIndex 0 the item gets 8dp on the left and 3.5dp on the
                // right. With spanIndex 1 it is the reverse, so two columns meet with a 7dp gap.
                outRect.right = if (spanIndex % 2 == 1) itemVerticalSpace else itemHorizontalSpace
            }
        }
    }

}
