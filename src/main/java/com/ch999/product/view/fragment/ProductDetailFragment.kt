/*
 * Shows one product and lets the user buy it: the fragment sends the view model's queries and
 * draws what its live data delivers. load sets productId and asks for the static detail, the
 * uncached detail, the specs, the city offers and the live address. observe, registered in
 * onCreateView, routes each answer to a show method, and some answers start further queries. A
 * picked spec option calls load again with its ppid. A picked city sets cityId, which the store
 * queries and the staff queries use. In staff mode, the first store of a staffModeInfo answer
 * becomes staffAreaId and drives the cost, whole-stock and per-store stock queries; a successful
 * transfer re-queries both kinds of stock.
 */
package com.ch999.product.view.fragment

import android.content.Context
import android.graphics.Color
import android.os.Bundle
import android.text.Html
import android.text.InputType
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import androidx.viewpager.widget.ViewPager
import com.ch999.commonModel.ProvinceData
import com.ch999.commonUI.PopupDialog
import com.ch999.jiujibase.data.BaseInfo
import com.ch999.jiujibase.data.ProductSkusBean
import com.ch999.product.R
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
        /**
         * Called by the host to learn which tab the fragment shows.
         */
        fun selectTab(index: Int)
        fun slideContent(offset: Int, isTitle: Boolean, isDragging: Boolean)
    }

    /**
     * Set in onAttach, before onCreateView, and used as the context for every request, dialog and
     * view the fragment makes.
     */
    lateinit var hostContext: Context
    /**
     * Starts as the "ppid" argument and is replaced on each load, so cart, notice and store
     * requests use the product on screen.
     */
    var productId: String? = null
    /**
     * Null when the host does not implement ProductDetailCallback, because of the as? cast.
     */
    var callback: ProductDetailCallback? = null

    /** The package chosen to buy: its goods' ppids, its id and its 1-based index. */
    var goodsGroup: Triple<List<String>, String, Int>? = null
        /**
         * Only setGoodsGroup changes it.
         */
        private set
    private lateinit var binding: ProductDetailFragmentBinding
    private lateinit var viewModel: ProductDetailFragmentViewModel
    private lateinit var imageAdapter: ProductImagePagerAdapter
    /** The city chosen for the stores, 0 before one is. */
    private var cityId = 0
    /**
     * Set true by the staff entry, and nothing in the fragment sets it back; while true, a picked
     * city also queries staff mode.
     */
    private var staffMode = false
    /** The staff member's store: the nearest one the staff view lists. */
    private var staffAreaId = ""
    /** The promotion whose coupons the page offers, and the coupons last loaded. */
    private var couponPromotion: ProCityDetailEntity.PromotionsBean? = null
    /**
     * Kept so that a successful member coupon exchange can redraw from the last list without
     * loading it again.
     */
    private var coupons: List<PromotionCouponBean> = emptyList()
    /**
     * Null until the coupon dialog first opens; showCoupons fills its list only while it is set.
     */
    private var couponDialog: PopupDialog? = null
    private lateinit var detailHelper: ProductDetailHelper

    override fun onAttach(context: Context) {
        super.onAttach(context)
        hostContext = context
        callback = context as? ProductDetailCallback
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = ProductDetailFragmentBinding.inflate(inflater, container, false)
        // Arguments come from the host; ProductDetailActivity passes its intent extras.
        productId = arguments?.getString("ppid")
        // Scoped to this fragment, so the view model lives as long as the fragment, not the
        // activity.
        viewModel = ViewModelProvider(this).get(ProductDetailFragmentViewModel::class.java)
        val videoBuilder = SmallVideoHelper.Builder()
        imageAdapter = ProductImagePagerAdapter(hostContext, {}, {})
        // The video helper and the adapter share the one builder made just above.
        imageAdapter.setVideoHelper(SmallVideoHelper(hostContext, videoBuilder), videoBuilder)
        binding.vpImages.adapter = imageAdapter
        // A picked spec option's ppid goes to load, which replaces the product on the whole page.
        detailHelper = ProductDetailHelper(hostContext) { load(it) }
        observe()
        // Adds one piece of the current product; rush buy below also uses a count of 1 and no
        // services.
        binding.btnAddCart.setOnClickListener { viewModel.addToCart(hostContext, productId, 1) }
        binding.btnRushBuy.setOnClickListener { viewModel.rushBuy(hostContext, productId, 1, "") }
        binding.tvCoupons.setOnClickListener { openCoupons() }
        // showProvinceList later writes the picked city's name into the TextView passed here.
        binding.tvCity.setOnClickListener { viewModel.loadProvinceList(hostContext, binding.tvCity, 0) }
        binding.tvNotify.setOnClickListener { askArrivalNotice() }
        binding.tvStaff.setOnClickListener {
            staffMode = true
            // Turns staff mode on before asking for nearby stores, so later city picks also query
            // staff mode.
            viewModel.queryNearbyStores(hostContext, productId)
        }
        binding.vpImages.addOnPageChangeListener(object : ViewPager.SimpleOnPageChangeListener() {
            override fun onPageSelected(position: Int) {
                // The last page is the slide to the picture-and-text detail.
                if (position == imageAdapter.count - 1) viewModel.queryDetailInfo(hostContext, productId, "", "")
            }
        })
        viewModel.loadShowConfig(hostContext)
        // The first load, using the ppid from the arguments.
        load(productId)
        return binding.root
    }

    /** Loads the product ppid onto the page; a picked spec option loads its own product. */
    private fun load(ppid: String?) {
        // productId changes first, so each query below and every later handler use the new ppid.
        productId = ppid
        viewModel.queryStaticDetail(hostContext, productId, 1)
        viewModel.queryNoCacheDetail(hostContext, productId, "")
        viewModel.querySpec(hostContext, productId, "", "")
        // Asks with city 0 rather than the field cityId, whatever city was picked before.
        viewModel.queryCityDetail(hostContext, productId, 0, "", "", "", "")
        viewModel.queryLiveAddress(hostContext, productId)
    }

    private fun observe() {
        viewModel.detailStaticEntity.observe(viewLifecycleOwner) {
            // Only the static and uncached detail report their failure; failures of the spec, city
            // and live queries leave the page as it was.
            if (it.isSucc) onStaticDetailLoaded(it.data, false) else showLoadError(it.msg)
        }
        viewModel.detailNoCacheEntity.observe(viewLifecycleOwner) {
            if (it.isSucc) onNoCacheDetail(it.data, false) else showLoadError(it.msg)
        }
        viewModel.specEntity.observe(viewLifecycleOwner) { if (it.isSucc) showSpec(it.data) }
        viewModel.proCityDetailEntity.observe(viewLifecycleOwner) { if (it.isSucc) showCityDetail(it.data, false) }
        // The live entry appears only when the answer has a non-empty productAddress.
        viewModel.liveInfo.observe(viewLifecycleOwner) { if (it.isSucc && !it.data.productAddress.isNullOrEmpty()) showLiveAddress(it.data) }
        viewModel.resultAddToCart.observe(viewLifecycleOwner) { showMessage(it.msg) }
        // A null message becomes an empty string for the status callback.
        viewModel.rushBuyRecordId.observe(viewLifecycleOwner) { onStatusChanged(it.isSucc, it.msg ?: "") }
        viewModel.detailDetailEntity.observe(viewLifecycleOwner) { showDetailInfo(it) }
        viewModel.showConfigInfo.observe(viewLifecycleOwner) { result ->
            // The server's switches for parts of the page; "staffMode" shows the staff entry.
            result.getOrNull()?.filter { it.key == "staffMode" }?.forEach { binding.tvStaff.visibility = if (it.show) View.VISIBLE else View.GONE }
        }
        // A failed Result reaches showCoupons with false and changes nothing.
        viewModel.promotionCouponInfo.observe(viewLifecycleOwner) { showCoupons(it.isSuccess, it.getOrNull()) }
        viewModel.memberCouponExchangeResult.observe(viewLifecycleOwner) {
            // Success redraws from the coupons kept from the last load, not from a new answer.
            if (it.isSuccess) showCoupons(true, coupons) else showMessage(it.exceptionOrNull()?.message)
        }
        viewModel.resultExchangeCouponCode.observe(viewLifecycleOwner) {
            // The answer carries the promotion and its type back: its coupons load again, the new one among them.
            if (it.isSucc) viewModel.queryRecommendCoupons(hostContext, it.code, it.data) else showMessage(it.msg)
        }
        viewModel.resultShopAreaList.observe(viewLifecycleOwner) {
            @Suppress("UNCHECKED_CAST")
            showProvinceList(it["textView"] as TextView?, it["type"] as Int, ArrayList(it["data"] as List<ProvinceData>))
        }
        viewModel.resultNewShopStock.observe(viewLifecycleOwner) {
            // showMessage returns Unit, so the failure is shown and the rest of the handler is
            // skipped.
            if (!it.isSucc) return@observe showMessage(it.msg)
            // Store names are drawn at once; a second query for the stores' stock follows, and its
            // answer redraws the list with stock.
            showStores(it.data.list, false)
            // Stores without an id are left out of the stock query.
            viewModel.queryShopStockList(hostContext, mapOf("ppid" to productId), it.data.list.orEmpty().mapNotNull { shop -> shop.id })
        }
        viewModel.resultNewShopStockExtraInfo.observe(viewLifecycleOwner) { if (it.isSucc) showStores(it.data, true) }
        viewModel.modelInfo.observe(viewLifecycleOwner) { showSkus(it.isSucc, it.msg, it.data) }
        viewModel.resultNotifyMe.observe(viewLifecycleOwner) { showMessage(if (it.isSucc) it.data else it.msg) }
        viewModel.staffModeInfo.observe(viewLifecycleOwner) {
            if (!it.isSucc) return@observe showMessage(it.msg)
            // With no stores, the handler returns, staffAreaId keeps its earlier value and no
            // staff query runs.
            staffAreaId = it.data.stores?.firstOrNull()?.areaId ?: return@observe
            viewModel.queryStaffModeInfo(hostContext, productId, staffAreaId)
            viewModel.queryCostPrice(hostContext, productId, staffAreaId)
            viewModel.queryWholeStock(hostContext, productId ?: "", staffAreaId)
            // cityId is 0 here until a city is picked.
            viewModel.queryStaffStock(hostContext, productId, staffAreaId, cityId)
        }
        viewModel.staffModeCostPrice.observe(viewLifecycleOwner) {
            if (it.isSucc) binding.tvStaffPrice.text = "员工价 ¥${it.data.costPrice}" else showMessage(it.msg)
        }
        // The whole-stock answer is a pair, and its second part carries the total.
        viewModel.staffModeWholeStock.observe(viewLifecycleOwner) { if (it.isSucc) binding.tvStaff.text = "员工模式  总库存${it.data.second.total}" }
        viewModel.staffModeStock.observe(viewLifecycleOwner) {
            // The list is rebuilt from each answer, so stores missing from it disappear.
            binding.llStaffStores.removeAllViews()
            it.data?.forEach { store ->
                binding.llStaffStores.addView(TextView(hostContext).apply {
                    text = "${store.areaId}  库存${store.stock}  调货"
                    // Passes the tapped store, its areaId (empty when null) and then staffAreaId.
                    setOnClickListener { viewModel.transferStock(hostContext, store, store.areaId ?: "", staffAreaId) }
                })
            }
        }
        viewModel.staffModeStockIng.observe(viewLifecycleOwner) {
            if (!it.isSucc) return@observe showMessage(it.msg)
            // After a successful transfer, both the per-store and the whole stock are asked for
            // again.
            viewModel.queryStaffStock(hostContext, productId, staffAreaId, cityId)
            viewModel.queryWholeStock(hostContext, productId ?: "", staffAreaId)
        }
    }

    /** Takes the package chosen in the package dialog. */
    fun setGoodsGroup(ppids: List<String>, packageId: String, index: Int) {
        // The chosen package is kept before the buy request is made with the same values.
        goodsGroup = Triple(ppids, packageId, index)
        viewModel.buyRecommendPackage(index, packageId, productId, ppids)
    }

    override fun onStaticDetailLoaded(detailStaticEntity: DetailStaticEntity?, isCache: Boolean) {
        val name = detailStaticEntity?.name
        binding.tvName.text = name
        // The name tag is drawn only when there is one; otherwise the plain name set above stays.
        if (!detailStaticEntity?.nameTag.isNullOrEmpty()) {
            ItemProductDetailProductNameBinding.bind(binding.tvName).setProductNameTag(name, detailStaticEntity?.nameTag)
        }
        binding.llComments.removeAllViews()
        // Comment rows are rebuilt each time, so a reload does not stack old comments.
        detailStaticEntity?.comments?.forEach { comment ->
            binding.llComments.addView(TextView(hostContext).apply {
                text = comment.content
                setOnClickListener { CommentLoginAction(this@ProductDetailFragment, comment)() }
            })
        }
        ResetAction(this)()
        // Images, video and the promotion image are all set before one notifyDataSetChanged
        // redraws the pager.
        imageAdapter.setData(detailStaticEntity?.images, detailStaticEntity?.video)
        imageAdapter.setPromotionImage2(detailStaticEntity?.promotionImage2)
        imageAdapter.notifyDataSetChanged()
    }

    override fun onNoCacheDetail(noCacheEntity: DetailNoCacheEntity, isCache: Boolean) {
        binding.tvPrice.text = "¥${noCacheEntity.price}"
        ItemProductDetailAppointmentBinding.bind(binding.appointment).setDepositBars(noCacheEntity.cityStock?.depositBar?.barItems)
        val packages = noCacheEntity.packages
        // showDistributions clicks the first delivery method, so the row opens with it marked.
        detailHelper.showDistributions(ItemProductDetailSpecLayoutBinding.bind(binding.distribution), noCacheEntity)
        binding.tvPackage.visibility = if (packages.isNullOrEmpty()) View.GONE else View.VISIBLE
        // The row is visible, and so clickable, only when packages is non-empty, which the !!
        // below relies on.
        binding.tvPackage.setOnClickListener {
            PurchasePackageDialog(hostContext).apply {
                setOnBuyClickListener(GoodsGroupReference(this@ProductDetailFragment))
                bindPackages(packages!!, productId)
            }
        }
    }

    override fun showSpec(specEntity: ProductSpecEntity) {
        // productId marks the option of the product now shown.
        detailHelper.showSpecs(binding.llSpecs, specEntity.specs, productId)
    }

    override fun onStatusChanged(status: Boolean, msg: String) {
        showToast(if (status) "抢购成功" else msg)
    }

    /**
     * Errors and messages both end in showToast, and a null message shows an empty toast.
     */
    override fun showLoadError(errorMsg: String?) = showMessage(errorMsg)

    override fun showMessage(msg: String?) = showToast(msg ?: "")

    override fun showToast(msg: String) = Toast.makeText(hostContext, msg, Toast.LENGTH_SHORT).show()

    override fun showDetailInfo(productDetailDetailEntity: ProductDetailDetailEntity) {
        // Null content shows as empty text; the HTML is read in legacy mode.
        binding.tvDetail.text = Html.fromHtml(productDetailDetailEntity.content ?: "", Html.FROM_HTML_MODE_LEGACY)
    }

    /** The models the chosen store holds, with their stock. */
    override fun showSkus(isSuc: Boolean, msg: String?, skusBeans: List<ProductSkusBean>?) {
        // On failure the message is shown and the earlier models stay listed.
        if (!isSuc) return showMessage(msg)
        binding.llSkus.removeAllViews()
        skusBeans?.forEach { binding.llSkus.addView(TextView(hostContext).apply { text = "${it.name}  库存${it.stock}" }) }
    }

    private fun showStores(stores: List<DetailNoCacheEntity.ShopStockBean.ShopListBean>?, withStock: Boolean) {
        binding.llStores.removeAllViews()
        // Models belong to one tapped store, so they are cleared whenever the store list is
        // redrawn.
        binding.llSkus.removeAllViews()
        stores?.forEach { store ->
            binding.llStores.addView(TextView(hostContext).apply {
                text = if (withStock) "${store.name}  库存${store.stock}" else store.name
                // A tapped store asks for its models in the city picked last.
                setOnClickListener { viewModel.queryStoreStock(hostContext, productId, store.id, cityId) }
            })
        }
    }

    override fun onDetailReset() {}

    override fun showCityDetail(proCityDetailEntity: ProCityDetailEntity?, isCache: Boolean) {
        ItemProductDetailPromotionBinding.bind(binding.promotion)
            .setPromotions(proCityDetailEntity?.promotions, proCityDetailEntity?.pointExchangeCoupon, productId)
        // The first promotion whose type the view model supports. When there is none,
        // couponPromotion becomes null and the coupon row cannot open the dialog.
        couponPromotion = proCityDetailEntity?.promotions?.firstOrNull { viewModel.isSupportedType(it.promotionType) }
        couponPromotion?.let { viewModel.queryRecommendCoupons(hostContext, it.promotionType, it.promotionId) }
    }

    /** The promotion's coupons: named in the coupons row, and listed to receive in the coupon dialog when it is open. */
    override fun showCoupons(isSuc: Boolean, data: List<PromotionCouponBean>?) {
        // A failed answer keeps the coupons and row as they were.
        if (!isSuc) return
        coupons = data.orEmpty()
        // Each promotion's coupons are flattened into one list; for example, two promotions with 2
        // and 1 coupons give 3 entries.
        val list = coupons.flatMap { it.couponList.orEmpty() }
        binding.tvCoupons.visibility = if (list.isEmpty()) View.GONE else View.VISIBLE
        binding.tvCoupons.text = "领券  " + list.joinToString("  ") { it.title }
        // Returns here when the dialog was never opened, so the row text above updates either way.
        val rows = couponDialog?.dialog?.findViewById<LinearLayout>(R.id.ll_coupon_list) ?: return
        rows.removeAllViews()
        list.forEach { coupon ->
            rows.addView(TextView(hostContext).apply {
                setPadding(40, 30, 40, 30)
                text = coupon.title + if (coupon.isUserReceive) "  已领取" else "  领取"
                // Coupons already received show as such and get no click handler.
                if (!coupon.isUserReceive) setOnClickListener { viewModel.receiveCoupon(hostContext, coupon) }
            })
        }
    }

    /** The coupon dialog: the promotion's coupons to receive, and a code to exchange. */
    private fun openCoupons() {
        // Without a supported promotion no dialog opens.
        val promotion = couponPromotion ?: return
        val content = LinearLayout(hostContext).apply {
            orientation = LinearLayout.VERTICAL
            setBackgroundColor(Color.WHITE)
        }
        LayoutInflater.from(hostContext).inflate(R.layout.coupon_page, content)
        content.findViewById<View>(R.id.tv_coupon_exchange)!!.setOnClickListener {
            // The code is trimmed, and an empty code is still sent.
            val code = content.findViewById<EditText>(R.id.et_coupon_code)!!.text.toString().trim()
            viewModel.exchangeCoupon(hostContext, code, promotion.promotionId, promotion.promotionType)
        }
        couponDialog = PopupDialog(hostContext).apply {
            setCustomView(content)
            initBottom()
            show()
        }
        // The dialog shows first, and its coupon list is asked for afterwards.
        viewModel.queryCouponList(hostContext, promotion.id, promotion.promotionId, promotion.promotionType)
    }

    /** Picking a city lists its stores with their stock (and, in staff mode, the staff view of the city). */
    override fun showProvinceList(textView: TextView?, type: Int, provinceData: ArrayList<ProvinceData>) {
        // Provinces with null cities count as cities themselves. For example, province A with
        // cities B and C, plus province D without cities, gives B, C, D.
        val cities = provinceData.flatMap { it.cities ?: listOf(it) }
        AlertDialog.Builder(hostContext).setItems(cities.map { it.name }.toTypedArray()) { _, which ->
            textView?.text = cities[which].name
            cityId = cities[which].id
            // The map carries the city as a string and may carry a null ppid.
            viewModel.queryShopList(hostContext, mapOf("cityId" to cityId.toString(), "ppid" to productId), "")
            // Only in staff mode does a city pick also query staff mode for the product in that
            // city.
            if (staffMode) viewModel.queryStaffMode(hostContext, productId, "productDetail", productId, cityId, "")
        }.show()
    }

    /** Asks the phone to tell when the product is back in stock. */
    private fun askArrivalNotice() {
        val phone = EditText(hostContext).apply {
            inputType = InputType.TYPE_CLASS_PHONE
            // The field starts with the user's mobile, which can be edited before sending.
            setText(BaseInfo.getInstance(hostContext).info.userMobile)
        }
        AlertDialog.Builder(hostContext).setTitle("到货通知").setView(phone)
            .setPositiveButton("确定") { _, _ -> viewModel.notifyMe(hostContext, productId, phone.text.toString()) }
            .show()
    }

    /**
     * These view callbacks do nothing on this screen.
     */
    override fun onRetry() {}

    override fun onDetailLoadDone() {}

    override fun showLiveAddress(liveAddress: ProductLiveAddress) {
        // The entry becomes visible with the first address that has a non-empty productAddress and
        // stays so.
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
