/*
 * Extends the search list adapter so that separate views can sit between product rows and
 * advertisements can be merged into the product list. Each added view is stored under its own view
 * type, derived from its adapter position. The set of those positions is used to map positions
 * back to data indices and to grow the item count. Products given to setProductList are kept
 * unmodified, so advertisements can be merged again whenever the list or the ads change.
 * insertAdvertises reads the flags from setRecommendFlags at the time it runs.
 */
package com.ch999.product.helper

import android.content.Context
import android.util.SparseArray
import android.view.View
import android.view.ViewGroup
import com.ch999.product.adapter.SearchListAdapter
import com.ch999.product.data.ProductListSearchEntity
import com.ch999.product.data.SearchAdvertiseBean
import com.chad.library.adapter.base.module.LoadMoreModule
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import java.util.ArrayList

class RecommendSearchAdapter(
    context: Context,
    searchType: String,
    callBack: SearchListAdapter.CallBack
) : SearchListAdapter(context, searchType, callBack), LoadMoreModule {
    /**
     * Maps a view type (slot position plus recommendStyle) to the view shown in that slot.
     */
    private val recommendArray = SparseArray<View>()
    /**
     * Adapter positions, headers excluded, that hold added views instead of products.
     */
    private val recommendIndex = mutableSetOf<Int>()
    /**
     * Copy of the last list given to setProductList, without advertisements; every merge in
     * insertAdvertises starts from it.
     */
    private val originalDataList = mutableListOf<ProductListSearchEntity.ProductBean.ProductListEntity>()
    private var hasMoreData = false
    private var isGuessLike = false

    /**
     * Kept even when insertion is skipped, so a later setProductList merges these ads in again.
     */
    private var advertiseList: List<SearchAdvertiseBean>? = null

    /**
     * Subtracts one for each slot strictly before the position; with slots {3, 7}, position 8
     * gives 6 and position 5 gives 4, while a slot's own position is not shifted.
     */
    private fun toOriginalPosition(position: Int): Int {
        var index = position
        for (i in recommendIndex) {
            if (position > i) {
                index -= 1
            }
        }
        return index
    }

    private val recommendStyle = 10012

    private fun getRecommendViewType(position: Int): Int = position + recommendStyle

    override fun convert(
        holder: BaseViewHolder,
        item: ProductListSearchEntity.ProductBean.ProductListEntity
    ) {
        if (holder is RecommendViewHolder) {
            // Added views get no product binding; only their spacing and background follow the
            // current show mode.
            holder.applyLevelStyle(getShowMode())
        } else {
            super.convert(holder, item)
        }
    }

    override fun setProductList(dataList: List<ProductListSearchEntity.ProductBean.ProductListEntity>) {
        this.originalDataList.clear()
        this.originalDataList.addAll(dataList)

        // When a merge succeeds, the merged list has already been set, so the plain list must not
        // overwrite it.
        if (!advertiseList.isNullOrEmpty() && insertAdvertises(advertiseList)) {
            return
        }

        super.setProductList(dataList)
    }

    override fun getDefItemCount(): Int {
        val count = super.getDefItemCount()
        // Only slots before the end of the product data are counted, so slots past the data are
        // not shown until enough items load; a slot's place in the data leaves out earlier slots.
        return count + recommendIndex.filter { toOriginalPosition(it) < count }.size
    }

    override fun getDefItemViewType(position: Int): Int {
        if (recommendArray[getRecommendViewType(position)] != null) {
            return getRecommendViewType(position)
        }

        return super.getDefItemViewType(position)
    }

    /**
     * Repeats the base adapter's row order (header, products with slots, footer, load-more) so
     * that the product range is sized by getDefItemCount, which counts slots.
     */
    override fun getItemViewType(position: Int): Int {
        if (hasEmptyView()) {
            val headerWithEmpty = headerWithEmptyEnable && hasHeaderLayout()
            return when (position) {
                0 -> if (headerWithEmpty) HEADER_VIEW else EMPTY_VIEW
                1 -> if (headerWithEmpty) EMPTY_VIEW else FOOTER_VIEW
                2 -> FOOTER_VIEW
                else -> EMPTY_VIEW
            }
        }
        val hasHeader = hasHeaderLayout()
        if (hasHeader && position == 0) {
            return HEADER_VIEW
        }

        var adjPosition = if (hasHeader) position - 1 else position
        val adapterCount = getDefItemCount()
        return if (adjPosition < adapterCount) {
            // 获取调整后的 position 对应的布局类型
            getDefItemViewType(adjPosition)
        } else {
            // Past the products, the first remaining row is the footer when one exists; anything
            // after it is the load-more row.
            adjPosition -= adapterCount
            if (adjPosition < (if (hasFooterLayout()) 1 else 0)) {
                FOOTER_VIEW
            } else {
                LOAD_MORE_VIEW
            }
        }
    }

    fun addRecommendView(view: View, position: Int) {
        // The given position leaves out views added earlier, so their count is added back; adding
        // at 3 and then at 6 gives slots 3 and 7.
        val index = position + recommendArray.size()
        recommendIndex.add(index)
        recommendArray.put(getRecommendViewType(index), view)
        notifyDataSetChanged()
    }

    override fun onCreateDefViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder {
        if (recommendArray[viewType] != null) {
            return RecommendViewHolder(recommendArray[viewType])
        }

        return super.onCreateDefViewHolder(parent, viewType)
    }

    /**
     * Nothing is redrawn here; the list shows the cleared state only after the adapter is next
     * refreshed.
     */
    fun clearRecommendViews() {
        recommendArray.clear()
        recommendIndex.clear()
    }

    override fun getItem(position: Int): ProductListSearchEntity.ProductBean.ProductListEntity {
        return super.getItem(toOriginalPosition(position))
    }

    fun setRecommendFlags(hasMore: Boolean, isGuessLike: Boolean) {
        this.hasMoreData = hasMore
        this.isGuessLike = isGuessLike
    }

    fun insertAdvertises(advertiseList: List<SearchAdvertiseBean>?): Boolean {
        // Only search type "1" takes advertisements; for other types they are neither stored nor
        // inserted.
        if ("1" != getSearchType()) return false
        this.advertiseList = advertiseList
        // 猜你喜欢不添加
        if (isGuessLike || originalDataList.isEmpty()) {
            return false
        }

        // Any exception, such as a location below 1 giving index -1, abandons the whole merge and
        // returns false, so setProductList falls back to the plain list.
        try {
            val modifiedList: MutableList<ProductListSearchEntity.ProductBean.ProductListEntity> = ArrayList()
            modifiedList.addAll(originalDataList)
            // A product ad with no image stands in for its plain copy, so entries equal to its sku
            // are removed first.
            advertiseList?.forEach { advertise ->
                if (advertise.isAdvPro && advertise.isEmptyImg) {
                    // 移除与广告商品相同的条目
                    modifiedList.removeAll { it == advertise.sku }
                }
            }

            // Ads are inserted in list order, with one-based locations counted in the growing
            // list; with 10 products, locations 3 and 5 go to indices 2 and 4.
            advertiseList?.forEach { advertise ->
                val insertIndex: Int
                // While more pages may load, an ad past the loaded items is skipped until a later
                // merge; otherwise it is clamped, so location 20 on 10 items is appended.
                if (hasMoreData) {
                    val idx = advertise.location - 1
                    if (idx > modifiedList.size) {
                        return@forEach
                    }
                    insertIndex = idx
                } else {
                    insertIndex = (advertise.location - 1).coerceAtMost(modifiedList.size)
                }

                val itemToInsert: ProductListSearchEntity.ProductBean.ProductListEntity? =
                    when {
                        // Image ads of type 1 or 2 are wrapped in an empty entity carrying the ad;
                        // other product ads are inserted as their sku entity.
                        advertise.type in 1..2 && !advertise.isEmptyImg -> ProductListSearchEntity.ProductBean.ProductListEntity().apply {
                            this.searchAdvertiseBean = advertise
                        }
                        advertise.isAdvPro -> advertise.sku
                        else -> null
                    }

                itemToInsert?.let {
                    modifiedList.add(insertIndex, it)
                }
            }

            setList(modifiedList)

            return true
        } catch (e: Exception) {
            e.printStackTrace()
        }

        return false
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder {
        val baseViewHolder = super.onCreateViewHolder(parent, viewType)

        // The load-more row is shrunk to zero size, and loading more is not triggered while the
        // page is not full.
        if (viewType == LOAD_MORE_VIEW) {
            baseViewHolder.itemView.layoutParams.height = 0
            baseViewHolder.itemView.layoutParams.width = 0
            loadMoreModule.isEnableLoadMoreIfNotFullPage = false
        }

        return baseViewHolder
    }
}
