/*
 * Shows a bottom popup where the user picks service SKUs, one group at a time, for a single cart
 * item, then submits the picks. The caller sets the basket id and product type with
 * setProductInfo, may set a listener, then calls loadServices, which resets the picks and triggers
 * onRequest. The dialog is shown only after the load succeeds with a non-empty service list.
 * renderServices builds one row per service group and one chip per SKU; both the default picks and
 * later chip taps write into currentCh999ServiceMap, keyed by group name. Confirm joins the chosen
 * ppids, submits them, and on success hands the map's values to the listener.
 */
package com.ch999.cart.widget

import android.content.Context
import android.graphics.Color
import android.text.TextUtils
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RadioGroup
import android.widget.TextView
import com.blankj.utilcode.util.ActivityUtils
import com.blankj.utilcode.util.ColorUtils
import com.blankj.utilcode.util.ResourceUtils
import com.blankj.utilcode.util.ScreenUtils
import com.blankj.utilcode.util.SizeUtils
import com.ch999.View.LoadingDialog
import com.ch999.cart.R
import com.ch999.cart.databinding.DialogJiujiServiceSelectBinding
import com.ch999.cart.databinding.ItemProductJiujiServiceCartBinding
import com.ch999.cart.model.CartProductSpecData.JiujiServiceBean
import com.ch999.cart.model.ProductServiceEntity
import com.ch999.commonUI.CommonUiUtils
import com.ch999.commonUI.PopupDialog
import com.ch999.commonUI.UiHelper
import com.ch999.jiujibase.databinding.ItemProductChosenSpecBinding
import com.ch999.jiujibase.util.ActionCallback
import com.ch999.jiujibase.util.DialogUtils
import com.ch999.jiujibase.util.AccountUtils
import com.ch999.jiujibase.util.NavigationUtils
import com.ch999.jiujibase.util.onClick
import com.ch999.jiujibase.view.GradientBackgroundDrawable
import com.scorpio.mylib.Tools.StringUtils
import com.scorpio.mylib.utils.ImageLoader
import control.JiujiServiceInfoControl
import okhttp3.Call

class JiujiServiceSelectDialog(
    val context: Context,
) : PopupDialog(context) {
    /**
     * Guards onRequest against overlapping loads: it is set before the load call and cleared in
     * both callbacks, so a second call while a load is pending does nothing.
     */
    private var isRequesting = false
    /**
     * The ppid to preselect on the next render; 0 means none. A SKU is also preselected when its
     * bought flag is set.
     */
    private var selectedSkuPPid = 0
    private var serviceSelectListener: ServiceListCallback? = null
    private var productType = ""
    private var productBasketId = ""

    //key为服务名称 value= 选中的服务项
    private val currentCh999ServiceMap = mutableMapOf<String, JiujiServiceBean.SkuBean?>()
    /**
     * Inflated lazily, but the init block touches it first, so the view tree exists as soon as the
     * dialog is constructed.
     */
    private val serviceVB by lazy {
        DialogJiujiServiceSelectBinding.inflate(LayoutInflater.from(context))
    }
    private val serviceControl by lazy {
        JiujiServiceInfoControl()
    }
    private val progressDialog by lazy {
        LoadingDialog(context)
    }

    init {
        // Only the two top corners are rounded, by 15 dp, so the sheet meets the bottom edge with
        // square corners.
        serviceVB.root.background = GradientBackgroundDrawable().apply {
            setColor(Color.WHITE)
            val radius = SizeUtils.dp2px(15f)
            setCornerRadii(radius, radius, 0, 0)
        }
        serviceVB.tvTitle.text = context.getString(
            R.string.comp_jiuji_short_name
        ) + "服务"
        setWidth(ScreenUtils.getScreenWidth())
        // The dialog height is the screen height less 244 dp converted to pixels.
        setHeight(ScreenUtils.getScreenHeight() - SizeUtils.dp2px(244f))
        setCustomView(serviceVB.root)
        setGravity(Gravity.NO_GRAVITY)
        initBottom()
        //关闭窗口
        serviceVB.btnClose.onClick {
            DialogUtils.dismiss(getDialog())
        }
        //确定
        serviceVB.btnConfirm.onClick {
            DialogUtils.show(progressDialog)
            // The map holds one entry per service group name, so the submitted ids carry at most
            // one SKU per group, in the map's insertion order. Deselected groups (null) send no id.
            val skuIds = currentCh999ServiceMap.values.mapNotNull {
                it?.ppid
            }.joinToString(",")
            // Example: groups A→ppid 12, B→null, C→ppid 30 produce "12,30". If nothing is chosen,
            // the joined string is empty and is still submitted.
            serviceControl.submitServices(
                basketId = productBasketId,
                skuIds = skuIds,
                callback = object : ActionCallback<String>(ActivityUtils.getTopActivity()) {
                    override fun onSucc(response: String, extra: String?, extraMsg: String?, id: Int) {
                        DialogUtils.dismiss(progressDialog)
                        // The listener receives every value in the map, including nulls for groups
                        // the user cleared. Groups that never held a selection have no entry at
                        // all.
                        serviceSelectListener?.onSkuListReady(currentCh999ServiceMap.values.toList())
                        // The popup closes only on success; on error it stays open with the user's
                        // picks intact, so confirm can be pressed again.
                        DialogUtils.dismiss(getDialog())
                    }

                    override fun onError(call: Call, e: Exception, id: Int) {
                        DialogUtils.dismiss(progressDialog)
                        CommonUiUtils.showMessage(context, e.message ?: "")
                    }
                }
            )
        }
    }

    override fun onRequest() {
        // Returns without loading while a load is in flight, or until setProductInfo has supplied
        // both values; in either case the dialog is not shown.
        if (isRequesting || productBasketId.isEmpty() || productType.isEmpty()) return
        isRequesting = true
        DialogUtils.show(progressDialog)
        serviceControl.loadServices(
            basketId = productBasketId,
            productType = productType,
            callback = object : ActionCallback<ProductServiceEntity>(ActivityUtils.getTopActivity()) {
                override fun onSucc(response: ProductServiceEntity, extra: String?, extraMsg: String?, id: Int) {
                    DialogUtils.dismiss(progressDialog)
                    isRequesting = false
                    // With a missing or empty service list, the loader is dismissed, nothing is
                    // rendered, the dialog stays hidden and no callback fires.
                    if (response.service.isNullOrEmpty()) {
                        return
                    }
                    // The same layout is passed as both parent and container, so the visibility
                    // toggle at the end of renderServices applies to the list itself.
                    renderServices(serviceVB.servicesLayout, serviceVB.servicesLayout, response.service!!)
                    serviceVB.tvAccessory.visibility = if (response.accessoryText.isNullOrEmpty()) {
                        View.GONE
                    } else {
                        View.VISIBLE
                    }
                    serviceVB.tvAccessory.text = response.accessoryText
                    // The dialog becomes visible only here, after the rows are built, so it never
                    // opens empty.
                    DialogUtils.show(getDialog())
                }

                override fun onError(call: Call, e: Exception, id: Int) {
                    isRequesting = false
                    DialogUtils.dismiss(progressDialog)
                    CommonUiUtils.showMessage(context, e.message)
                }
            },
        )
    }

    fun setServiceListener(onServiceListener: ServiceListCallback) {
        serviceSelectListener = onServiceListener
    }

    /**
     * Must be called before loadServices, since onRequest refuses empty values; the values persist
     * across later loads.
     */
    fun setProductInfo(basketId: String, productType: String) {
        productBasketId = basketId
        this.productType = productType

    }

    /**
     * 加载服务数据
     * @param ppid Int 默认选中的pPid，没有传0
     */
    fun loadServices(ppid: Int) {
        // Clearing first keeps picks from an earlier load out of the next submission;
        // renderServices then refills the map with the defaults.
        currentCh999ServiceMap.clear()
        selectedSkuPPid = ppid
        onRequest()
    }


    //region views
    private fun addDivider(llayout: LinearLayout, top: Int, bottom: Int) {
        // A full-width hairline divider 0.2 dp thick, with the given top and bottom margins in
        // pixels.
        val view = View(context)
        val lp = LinearLayout.LayoutParams(
            LinearLayout.LayoutParams.MATCH_PARENT,
            UiHelper.dip2px(context, .2f)
        )
        lp.topMargin = top
        lp.bottomMargin = bottom
        view.setBackgroundColor(ColorUtils.getColor(R.color.es_gr1))
        llayout.addView(view, lp)
    }

    /**
     * 保外延保等服务
     */
    private fun renderServices(
        parentView: View,
        service_layout: LinearLayout,
        jiujiServiceBeans: List<JiujiServiceBean>
    ) {
        // Removing the old rows makes a repeated load replace the list instead of appending to it.
        service_layout.removeAllViews()
        jiujiServiceBeans.forEach { item ->
            val serviceItemVB = ItemProductJiujiServiceCartBinding.inflate(
                LayoutInflater.from(context),
                service_layout,
                false
            )
            // The icon view is switched to visible only when an icon URL exists; otherwise it
            // keeps the visibility set by the row layout.
            if (!StringUtils.isEmpty(item.icon)) {
                serviceItemVB.ivIcon.visibility = View.VISIBLE
                ImageLoader.loadImage(item.icon, serviceItemVB.ivIcon)
            }
            serviceItemVB.extraView.visibility = View.GONE
            serviceItemVB.tvName.setTextColor(ColorUtils.getColor(R.color.font_sub))
            serviceItemVB.tvName.setPadding(SizeUtils.dp2px(2f), 0, 0, 0)
            serviceItemVB.tvName.text = item.name
            serviceItemVB.tvSelected.text = ""
            //设置已选状态
            serviceItemVB.tvSelected.text = ""
            serviceItemVB.tvServiceTitle.setTextColor(ColorUtils.getColor(R.color.font_dark))
            serviceItemVB.tvServiceTitle.setDrawableLeft(
                ResourceUtils.getDrawable(R.mipmap.icon_doubt_black),
                SizeUtils.dp2px(13f)
            )
            // The help-link row appears only when both a title and a link are present; tapping it
            // opens the link.
            if (TextUtils.isEmpty(item.serviceTitle) || TextUtils.isEmpty(item.serviceLink)) {
                serviceItemVB.llServiceLink.visibility = View.GONE
            } else {
                serviceItemVB.llServiceLink.visibility = View.VISIBLE
                serviceItemVB.tvServiceTitle.text = item.serviceTitle
                serviceItemVB.llServiceLink.setOnClickListener {
                    NavigationUtils.openUrl(context, item.serviceLink)
                }
            }
            // Each SKU becomes one chip. The chip's tag holds the SKU bean so the click handler
            // can read it back.
            item.sku.forEach { serviceItem ->
                val view = ItemProductChosenSpecBinding.inflate(
                    LayoutInflater.from(context)
                )
                //规格数据加载
                view.tvChosenRemark.visibility = if (StringUtils.isEmpty(serviceItem.remark)) {
                    View.GONE
                } else {
                    View.VISIBLE
                }
                view.ivChosenRemarkLeft.visibility = if (StringUtils.isEmpty(serviceItem.remark)) {
                    View.GONE
                } else {
                    View.VISIBLE
                }
                view.ivChosenRemarkRight.visibility = if (StringUtils.isEmpty(serviceItem.remark)) {
                    View.GONE
                } else {
                    View.VISIBLE
                }
                view.tvChosenRemark.text = serviceItem.remark
                view.tvChosenService.text = serviceItem.name + "  ¥" + AccountUtils.formatPrice(
                    "" + serviceItem.price
                )
                view.tvChosenService.tag = serviceItem
                // A chip starts selected if the SKU was already bought or matches selectedSkuPPid.
                // If several in one group qualify, each chip is marked, but the map keeps the last
                // one, because every write uses the same group-name key.
                if (serviceItem.isIsBought || selectedSkuPPid == serviceItem.ppid) {
                    //默认选中
                    view.tvChosenService.isSelected = true
                    //设置已选状态
                    serviceItemVB.tvSelected.text = serviceItem.config
                    //设置选中的服务
                    currentCh999ServiceMap[item.name] = serviceItem

                }
                // Styling runs after the selection check so each chip first appears with colours
                // that match its state.
                updateSkuStyle(view.tvChosenRemark, view.ivChosenRemarkLeft, view.ivChosenRemarkRight, view.tvChosenService.isSelected)
                view.root.isClickable = true
                view.root.setOnClickListener {
                    //规格选择操作
                    //同一组规格之间状态联动
                    val count = serviceItemVB.skuLayout.childCount
                    for (index in 0 until count) {
                        val child = serviceItemVB.skuLayout.getChildAt(index)
                        val tvChosenService =
                            child.findViewById<TextView>(R.id.tv_chosen_service)
                        // The tapped chip is skipped so that its own state is flipped only once,
                        // by the toggle below.
                        if (child == it) {
                            continue
                        }
                        if (tvChosenService == null) {
                            continue
                        }
                        if (tvChosenService.isSelected) {
                            tvChosenService.isSelected = false
                            val tvChosenRemark =
                                child.findViewById<TextView>(R.id.tv_chosen_remark)
                            val ivLeftRemark =
                                child.findViewById<ImageView>(R.id.iv_chosen_remark_left)
                            val ivRightRemark =
                                child.findViewById<ImageView>(R.id.iv_chosen_remark_right)
                            // The non-null assertions rely on every child of skuLayout having been
                            // inflated from the chip layout above.
                            updateSkuStyle(tvChosenRemark!!, ivLeftRemark!!, ivRightRemark!!, false)
                            break
                        }
                    }
                    view.tvChosenService.isSelected = !view.tvChosenService.isSelected
                    updateSkuStyle(view.tvChosenRemark, view.ivChosenRemarkLeft, view.ivChosenRemarkRight, view.tvChosenService.isSelected)
                    // Deselecting stores null rather than removing the key, so the group keeps its
                    // place in the map; the nulls are dropped when ids are joined at confirm.
                    if (!view.tvChosenService.isSelected) {
                        //取消

                        currentCh999ServiceMap[item.name] = null
                        serviceItemVB.tvSelected.text = ""
                    } else {
                        //选中
                        currentCh999ServiceMap[item.name] = view.tvChosenService.tag as JiujiServiceBean.SkuBean
                        serviceItemVB.tvSelected.text = serviceItem.config
                    }
                }
                // Wrap-content width with 8 dp right and bottom margins; the top margin is zeroed
                // so rows pack tightly.
                val lp = createServiceLayoutParams(RadioGroup.LayoutParams.WRAP_CONTENT)
                lp.topMargin = 0
                // Chips at even indices (0, 2, 4…) keep the 8 dp right margin and odd ones get 0,
                // so chips 0 and 1, then 2 and 3, sit as pairs. indexOf returns the first match,
                // so equal SKU beans share one index.
                lp.rightMargin = if (item.sku.indexOf(serviceItem) % 2 == 0) lp.rightMargin else 0
                serviceItemVB.skuLayout.addView(view.root, lp)
            }
            service_layout.addView(serviceItemVB.root)
        }
        // After the last group, a divider with a 4 dp bottom margin is appended. When no groups
        // were rendered, the layout is hidden instead.
        if (service_layout.childCount > 0) {
            parentView.visibility = View.VISIBLE
            addDivider(service_layout, 0, UiHelper.dip2px(context, 4f))
        } else {
            parentView.visibility = View.GONE
        }
    }

    /**
     * RadioGroup.LayoutParams derives from LinearLayout's margin params, so these params also fit
     * linear containers.
     */
    private fun createServiceLayoutParams(width: Int): RadioGroup.LayoutParams {
        val lp = RadioGroup.LayoutParams(width, RadioGroup.LayoutParams.WRAP_CONTENT)
        lp.rightMargin = UiHelper.dip2px(context, 8f)
        lp.bottomMargin = UiHelper.dip2px(context, 8f)
        return lp
    }

    /**
     * A selected chip gets the es_w remark colour and the selected tag images; an unselected chip
     * gets es_red1 and the unselected images.
     */
    private fun updateSkuStyle(
        tvRemark: TextView,
        ivRemarkLeft: ImageView,
        ivRemarkRight: ImageView,
        isSelected: Boolean
    ) {
        tvRemark.setTextColor(
            ColorUtils.getColor(
                if (isSelected) R.color.es_w else R.color.es_red1
            )
        )
        ivRemarkLeft.setImageResource(
            if (isSelected) R.drawable.bg_product_sku_tag_left_selected else R.drawable.bg_product_sku_tag_left_unselected
        )
        ivRemarkRight.setImageResource(
            if (isSelected) R.mipmap.bg_product_sku_tag_right_selected else R.mipmap.bg_product_sku_tag_right_unselected
        )
    }
    //endregion
}
