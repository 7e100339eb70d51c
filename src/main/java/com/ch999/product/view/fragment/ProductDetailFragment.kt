package com.ch999.product.view.fragment

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import android.widget.Toast
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import com.ch999.commonModel.ProvinceData
import com.ch999.jiujibase.data.ProductSkusBean
import com.ch999.product.adapter.ProductImagePagerAdapter
import com.ch999.product.data.DetailNoCacheEntity
import com.ch999.product.data.DetailStaticEntity
import com.ch999.product.data.ProCityDetailEntity
import com.ch999.product.data.ProductDetailDetailEntity
import com.ch999.product.data.ProductLiveAddress
import com.ch999.product.data.ProductSpecEntity
import com.ch999.product.data.PromotionCouponBean
import com.ch999.product.databinding.ItemProductDetailAppointmentBinding
import com.ch999.product.databinding.ItemProductDetailProductNameBinding
import com.ch999.product.databinding.ItemProductDetailPromotionBinding
import com.ch999.product.databinding.ItemProductDetailSpecLayoutBinding
import com.ch999.product.databinding.ProductDetailFragmentBinding
import com.ch999.product.helper.ProductDetailHelper
import com.ch999.product.helper.PurchasePackageDialog
import com.ch999.product.helper.setDepositBars
import com.ch999.product.helper.setProductNameTag
import com.ch999.product.helper.setPromotions
import com.ch999.product.view.baseview.ProductDetailView
import com.ch999.product.viewmodel.ProductDetailFragmentViewModel
import com.ch999.product.widget.video.SmallVideoHelper

/** A product's detail: its images and video, name, price, promotions, specs and comments, and buying it. */
class ProductDetailFragment : Fragment(), ProductDetailView {
    /** What the screen holding the fragment does for it. */
    interface ProductDetailCallback {
        fun selectTab(index: Int)
        fun slideContent(`val`: Int, isTitle: Boolean, isDragging: Boolean)
    }

    lateinit var hostContext: Context
    var productId: String? = null
    var callback: ProductDetailCallback? = null

    /** The package chosen to buy: its goods' ppids, its id and its 1-based index. */
    var goodsGroup: Triple<List<String>, String, Int>? = null
        private set
    private lateinit var binding: ProductDetailFragmentBinding
    private lateinit var viewModel: ProductDetailFragmentViewModel
    private lateinit var imageAdapter: ProductImagePagerAdapter
    private lateinit var detailHelper: ProductDetailHelper

    override fun onAttach(context: Context) {
        super.onAttach(context)
        hostContext = context
        callback = context as? ProductDetailCallback
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = ProductDetailFragmentBinding.inflate(inflater, container, false)
        productId = arguments?.getString("ppid")
        viewModel = ViewModelProvider(this).get(ProductDetailFragmentViewModel::class.java)
        val videoBuilder = SmallVideoHelper.Builder()
        imageAdapter = ProductImagePagerAdapter(hostContext, {}, {})
        imageAdapter.setVideoHelper(SmallVideoHelper(hostContext, videoBuilder), videoBuilder)
        binding.vpImages.adapter = imageAdapter
        detailHelper = ProductDetailHelper(hostContext) { load(it) }
        observe()
        binding.btnAddCart.setOnClickListener { viewModel.addToCart(hostContext, productId, 1) }
        binding.btnRushBuy.setOnClickListener { viewModel.queryShopStock(hostContext, productId, 1, "") }
        load(productId)
        return binding.root
    }

    /** Loads the product ppid onto the page; a picked spec option loads its own product. */
    private fun load(ppid: String?) {
        productId = ppid
        viewModel.queryStaticDetail(hostContext, productId, 1)
        viewModel.queryNoCacheDetail(hostContext, productId, "")
        viewModel.queryCouponInfo(hostContext, productId, "", "")
        viewModel.queryStockStore(hostContext, productId, 0, "", "", "", "")
        viewModel.queryDetailByShop(hostContext, productId)
    }

    private fun observe() {
        viewModel.detailStaticEntity.observe(viewLifecycleOwner) {
            if (it.isSucc) onStaticDetailLoaded(it.data, false) else showLoadError(it.msg)
        }
        viewModel.detailNoCacheEntity.observe(viewLifecycleOwner) {
            if (it.isSucc) onNoCacheDetail(it.data, false) else showLoadError(it.msg)
        }
        viewModel.specEntity.observe(viewLifecycleOwner) { if (it.isSucc) showSpec(it.data) }
        viewModel.proCityDetailEntity.observe(viewLifecycleOwner) { if (it.isSucc) showCityDetail(it.data, false) }
        viewModel.liveInfo.observe(viewLifecycleOwner) { if (it.isSucc && !it.data.productAddress.isNullOrEmpty()) showLiveAddress(it.data) }
        viewModel.resultAddToCart.observe(viewLifecycleOwner) { showMessage(it.msg) }
        viewModel.rushBuyRecordId.observe(viewLifecycleOwner) { onStatusChanged(it.isSucc, it.msg ?: "") }
    }

    /** Takes the package chosen in the package dialog. */
    fun setGoodsGroup(ppids: List<String>, packageId: String, index: Int) {
        goodsGroup = Triple(ppids, packageId, index)
        viewModel.buyRecommendPackage(index, packageId, productId, ppids)
    }

    override fun onStaticDetailLoaded(detailStaticEntity: DetailStaticEntity?, isCache: Boolean) {
        val name = detailStaticEntity?.name
        binding.tvName.text = name
        if (!detailStaticEntity?.nameTag.isNullOrEmpty()) {
            ItemProductDetailProductNameBinding.bind(binding.tvName).setProductNameTag(name, detailStaticEntity?.nameTag)
        }
        binding.llComments.removeAllViews()
        detailStaticEntity?.comments?.forEach { comment ->
            binding.llComments.addView(TextView(hostContext).apply {
                text = comment.content
                setOnClickListener { CommentLoginAction(this@ProductDetailFragment, comment)() }
            })
        }
        ResetAction(this)()
        imageAdapter.setData(detailStaticEntity?.images, detailStaticEntity?.video)
        imageAdapter.setPromotionImage2(detailStaticEntity?.promotionImage2)
        imageAdapter.notifyDataSetChanged()
    }

    override fun onNoCacheDetail(noCacheEntity: DetailNoCacheEntity, isCache: Boolean) {
        binding.tvPrice.text = "¥${noCacheEntity.price}"
        ItemProductDetailAppointmentBinding.bind(binding.appointment).setDepositBars(noCacheEntity.cityStock?.depositBar?.barItems)
        val packages = noCacheEntity.packages
        detailHelper.showDistributions(ItemProductDetailSpecLayoutBinding.bind(binding.distribution), noCacheEntity)
        binding.tvPackage.visibility = if (packages.isNullOrEmpty()) View.GONE else View.VISIBLE
        binding.tvPackage.setOnClickListener {
            PurchasePackageDialog(hostContext).apply {
                setOnBuyClickListener(GoodsGroupReference(this@ProductDetailFragment))
                bindPackages(packages!!, productId)
            }
        }
    }

    override fun showSpec(specEntity: ProductSpecEntity) {
        detailHelper.showSpecs(binding.llSpecs, specEntity.specs, productId)
    }

    override fun onStatusChanged(status: Boolean, msg: String) {
        showToast(if (status) "抢购成功" else msg)
    }

    override fun showLoadError(errorMsg: String?) = showMessage(errorMsg)

    override fun showMessage(msg: String?) = showToast(msg ?: "")

    override fun showToast(msg: String) = Toast.makeText(hostContext, msg, Toast.LENGTH_SHORT).show()

    override fun showDetailInfo(productDetailDetailEntity: ProductDetailDetailEntity) {}

    override fun showSkus(isSuc: Boolean, msg: String?, skusBeans: List<ProductSkusBean>?) {}

    override fun onDetailReset() {}

    override fun showCityDetail(proCityDetailEntity: ProCityDetailEntity?, isCache: Boolean) {
        ItemProductDetailPromotionBinding.bind(binding.promotion)
            .setPromotions(proCityDetailEntity?.promotions, proCityDetailEntity?.pointExchangeCoupon, productId)
    }

    override fun showCoupons(isSuc: Boolean, data: List<PromotionCouponBean>?) {}

    override fun showProvinceList(textView: TextView?, type: Int, provinceData: ArrayList<ProvinceData>) {}

    override fun onRetry() {}

    override fun onDetailLoadDone() {}

    override fun showLiveAddress(liveAddress: ProductLiveAddress) {
        binding.tvLive.visibility = View.VISIBLE
        binding.tvLive.setOnClickListener { LiveAddressRouter(liveAddress, this)() }
    }

    override fun showSaveError(error: String?) {}

    override fun showGuessYouLike(recommendEntity: ProCityDetailEntity.GuessYouLike?) {}

    override fun onReloadResult(isSuc: Boolean, msg: String) {}

    override fun onDetailCleared() {}

    override fun onResultReceived(status: Boolean, result: Any) {}

    override fun showEmpty() {}

    override fun showLoading() {}
}
