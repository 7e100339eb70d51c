/*
 * A BaseQuickAdapter over product rows. A row whose searchAdvertiseBean is set uses the advert
 * layout and shows only that picture. The other rows are bound through
 * ItemProductSearchListGridBinding with name, price and image, and their taps go to callBack.
 * setProductList replaces the whole list.
 */
package com.ch999.product.adapter

import android.content.Context
import android.view.ViewGroup
import android.widget.ImageView
import com.ch999.product.R
import com.ch999.product.data.ProductListSearchEntity
import com.ch999.product.databinding.ItemProductSearchListGridBinding
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.scorpio.mylib.utils.ImageLoader

/** The search list's two-column grid of products, with advert pictures among them. */
open class SearchListAdapter(
    context: Context,
    private val searchType: String,
    private val callBack: CallBack
) : BaseQuickAdapter<ProductListSearchEntity.ProductBean.ProductListEntity, BaseViewHolder>(R.layout.item_product_search_list_grid) {
    /**
     * View type 1 marks advert rows; every other row uses the base class's default type.
     */
    private val advertStyle = 1

    /**
     * The type is decided from the item itself, so a product row becomes an advert row just by
     * having searchAdvertiseBean set.
     */
    override fun getDefItemViewType(position: Int): Int =
        if (getItem(position).searchAdvertiseBean != null) advertStyle else super.getDefItemViewType(position)

    /**
     * Advert rows inflate item_product_search_adv, and the rest use the layout given to the
     * constructor.
     */
    override fun onCreateDefViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder =
        if (viewType == advertStyle) createBaseViewHolder(parent, R.layout.item_product_search_adv)
        else super.onCreateDefViewHolder(parent, viewType)

    override fun convert(holder: BaseViewHolder, item: ProductListSearchEntity.ProductBean.ProductListEntity) {
        val advertise = item.searchAdvertiseBean
        // Advert rows return early, so they get no product text and no click listener here.
        if (advertise != null) {
            ImageLoader.load(advertise.imagePath, holder.getView<ImageView>(R.id.ivAdv))
            return
        }
        // The binding is taken again from the existing row view on each bind instead of being
        // stored in the holder.
        val binding = ItemProductSearchListGridBinding.bind(holder.itemView)
        binding.productNameView.text = item.name
        binding.productPriceView.text = "¥" + item.price
        ImageLoader.load(item.imagePath, binding.productImage)
        // The listener is set on every bind, so a recycled row calls back with its current item.
        binding.root.setOnClickListener { callBack.onProductClick(item) }
    }

    open fun setProductList(dataList: List<ProductListSearchEntity.ProductBean.ProductListEntity>) {
        setList(dataList)
    }

    /** The row style; this list always shows the plain grid (0). */
    fun getShowMode(): Int = 0

    /**
     * Returns the type given to the constructor; the nullable return type allows for null, though
     * this class always has a value.
     */
    fun getSearchType(): String? = searchType

    /**
     * Implemented by the host to receive taps on plain product rows.
     */
    interface CallBack {
        fun onProductClick(product: ProductListSearchEntity.ProductBean.ProductListEntity)
    }
}
