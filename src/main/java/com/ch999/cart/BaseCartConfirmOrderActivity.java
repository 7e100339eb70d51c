/*
 * Runs an order-confirmation screen. It draws the order data passed to renderConfirmOrder and the
 * stock and delivery data passed to renderStockState, tracks the deductions and delivery choices
 * the user makes, and turns them into a CommitOrderEntity for submitOrder. Subclasses supply the
 * requests (requestOrderPreview, requestCalcFee, submitOrder, openCouponDialog) and parseIntent.
 * Money is kept in two places that must stay in step: private totals rebuilt by recalculateTotals,
 * and Double tags on the deduction text views that refreshPayableTotal and calcPayableTotal read
 * back. Most user changes (tab, store, address, trade-in, fast send, appointment time) request a
 * fresh preview, and each successful stock answer ends with requestCalcFee.
 */
package com.ch999.cart;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;
import androidx.core.view.ViewCompat;
import androidx.core.view.ViewKt;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.SpanUtils;
import com.blankj.utilcode.util.CollectionUtils;
import com.blankj.utilcode.util.ColorUtils;
import com.blankj.utilcode.util.MapUtils;
import com.ch999.View.MDToolbar;
import com.ch999.cart.adapter.OrderRecommendPartsAdapter;
import com.ch999.cart.databinding.ActivityCartConfirmOrder2Binding;
import com.ch999.cart.databinding.DialogExpeditedDeliveryExplainBinding;
import com.ch999.cart.helper.CartChoseStoreDialogHelper;
import com.ch999.cart.helper.ExpressTimeViewHelper;
import com.ch999.cart.model.CartConfirmOrderEntity;
import com.ch999.cart.model.CartProductSpecData;
import com.ch999.cart.model.CommitOrderEntity;
import com.ch999.cart.model.GoodProductLimitReturnBean;
import com.ch999.cart.model.OrderProductBean;
import com.ch999.cart.model.StockStateTimeData;
import com.ch999.cart.presenter.ConfirmOrderContract;
import com.ch999.cart.presenter.ConfirmOrderPresenter;
import com.ch999.cart.view.dialog.BackupNoteDialog;
import com.ch999.cart.view.dialog.RestrictedPurchaseDialog;
import com.ch999.cart.widget.CommodityServiceWidget;
import com.ch999.cart.widget.TradeInPopsDialog;
import com.ch999.commonUI.CommonUiUtils;
import com.ch999.commonUI.PopupDialog;
import com.ch999.commonUI.UiHelper;
import com.ch999.jiujibase.data.AddressBean;
import com.ch999.jiujibase.data.BaseInfo;
import com.ch999.jiujibase.data.IntegralBean;
import com.ch999.jiujibase.data.StoreBean;
import com.ch999.jiujibase.data.StoreOpenState;
import com.ch999.jiujibase.data.StoreOpenStateKt;
import com.ch999.jiujibase.model.CouponBean;
import com.ch999.jiujibase.page.CouponPage;
import com.ch999.jiujibase.util.AccountUtils;
import com.ch999.jiujibase.util.ColorUtil;
import com.ch999.jiujibase.util.GradientTagSpan;
import com.ch999.jiujibase.util.NavigationUtils;
import com.ch999.jiujibase.util.TextSpanUtil;
import com.ch999.jiujibase.view.JiujiBaseActivity;
import com.ch999.jiujibase.view.PayPasswordDialog;
import com.ch999.jiujibase.view.dialog.CartConfirmMoneyUseFragment;
import com.ch999.lib.statistics.StatisticsAgent;
import com.ch999.util.FullScreenUtils;
import com.ch999.util.StatusBarUtil;
import com.example.ricky.loadinglayout.LoadingLayout;
import com.jakewharton.rxbinding.widget.RxTextView;
import com.kyleduo.switchbutton.SwitchButton;
import com.scorpio.mylib.Routers.Router;
import com.scorpio.mylib.Tools.StringUtils;
import com.scorpio.mylib.ottoBusProvider.BusProvider;
import com.scorpio.mylib.utils.ImageLoader;

import config.EnvUtils;

import io.reactivex.Observable;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import kotlin.Unit;

/**
 * Implements the callbacks of its own dialogs: onMoneyUse comes from CartConfirmMoneyUseFragment
 * for points, coin and balance, onCouponSelected comes from the coupon page, and the
 * View.OnClickListener side receives the rows registered in initViews and initDistributionForm.
 */
@SuppressLint("SetTextI18n")
public abstract class BaseCartConfirmOrderActivity extends JiujiBaseActivity implements View.OnClickListener, CartConfirmMoneyUseFragment.OnMoneyUseListener, CouponPage.OnCouponSelectListener, ConfirmOrderContract.ConfirmView {
    /**
     * Delivery ids are compared with DistributionBean.getId() and sent as
     * CommitOrderEntity.distribution. In buildCommitOrderEntity any deliveryType other than
     * DELIVERY_TYPE_STORE takes the express branch.
     */
    public static int DELIVERY_TYPE_STORE = 1;
    public static int DELIVERY_TYPE_EXPRESS = 4;

    private final double baseAmount = 0.0;
    /**
     * Set by renderConfirmOrder. The coupon, member-discount and points click handlers read it
     * without a null check, so they rely on a render having happened first.
     */
    protected CartConfirmOrderEntity orderEntity;
    public ConfirmOrderPresenter presenter;
    /**
     * The address last shown by showAddress. A null address passed to showAddress keeps the
     * previous value, so tab switches can bring it back.
     */
    private AddressBean selectedAddress;
    protected GoodProductLimitReturnBean limitReturnBean;
    protected CartChoseStoreDialogHelper distributionStoreHelper;

    protected String deliveryTypeExtra;
    protected String storeIdExtra;
    protected String addressIdExtra;

    /**
     * Replaced only by a successful renderStockState. While it is null, submit returns early, the
     * pay dialog does not open and updateCouponDiscountLabel shows only the trade-in subsidy.
     */
    protected StockStateTimeData stockStateData;
    protected StoreBean selectedStore;
    /**
     * Chosen by selectDefaultPay or by a tap in the pay dialog. createPayDialogView uses it to
     * place the check mark.
     */
    StockStateTimeData.PayBean selectedPay;

    protected StockStateTimeData.OrderRecommendPartsBean recommendParts;

    /**
     * Copied into selectStreetPickUp on submit. showStreetPickup resets it to false whenever a
     * stock answer does not offer street pickup.
     */
    private boolean streetPickup;
    /**
     * Only one of these two flags follows the fast-send checkbox. onFastSendCheckedChanged picks
     * jiujiCoinApplied when the current expressFee allows expedited delivery, and fastSendSelected
     * otherwise. updateExpressFee clears both when neither option is offered.
     */
    public boolean fastSendSelected;
    protected boolean jiujiCoinApplied;


    /**
     * Holds DELIVERY_TYPE_STORE or DELIVERY_TYPE_EXPRESS. It is taken from the selected
     * distribution (or the lock distribution in trade-in mode) and sent with every preview and fee
     * request.
     */
    public int deliveryType;
    public int cityId = 530102;
    public String channelId = "";
    public String orderType = "";
    public String pageId = "";
    /**
     * String ids passed to every request. collectDeliveryParams sets storeIdParam to "0" when the
     * order has no store. showAddress and showStore overwrite these ids when the user picks again.
     */
    public String addressIdParam;
    public String storeIdParam;
    public String className = getClass().getSimpleName();

    public String couponCodes;
    /**
     * Comma-joined ppids of all non-old-machine products, rebuilt by collectDeliveryParams. It
     * stays null until the first render with products, so callers pass "" in that case.
     */
    public StringBuilder productIds;
    /**
     * An empty string means no delivery slot is chosen. It is cleared by toggling fast send, by a
     * ship-immediately express answer and by the "unlimited" choice in onAppointTimeSelected.
     */
    public String appointArriveTime = "";

    protected int screenWidth = 0;
    protected int screenHeight = 0;
    protected float screenDensity = 0;
    /**
     * Trade-in mode. While it is true, the only delivery offered is stockStateData's lock
     * distribution, and the tab list and the delivery parsing both use that single entry.
     */
    protected boolean selectRecover = false;
    /**
     * Number of usable coupons counted by showCouponSection. It drives the "N available" text and
     * whether setCouponAmount clears the coupons' use flags.
     */
    private int couponCount = 0;
    /**
     * productTotal goes negative when old-machine trade-ins outweigh the other products.
     * oldMachineTotal holds the positive value of those trade-ins, so adding the two gives the
     * total before trade-in.
     */
    private double productTotal;
    private double oldMachineTotal;
    private double originalTotal;
    private double economizeTotal;
    /**
     * Sum of each group's deposit price. For deposit orders (isDepositOrder) this replaces
     * productTotal as the base of the payable sum.
     */
    private double depositAmount;
    protected boolean useMemberInterest;
    /**
     * Subtracted in refreshPayableTotal. showTradeInPops and onTradeInPopsResult set it, and every
     * successful stock answer resets it to 0.
     */
    private double tradeInSubsidy;
    /**
     * The value of the trade-in popup item last chosen with isSelect, sent as selectTradeInTheOld.
     */
    protected int tradeInReduceCount;

    boolean returnedFromAuth = false;
    public boolean payPasswordSet = false;
    private boolean iphoneDepositShown;
    /**
     * stockTextViews holds the stock-state label of each product view. Labels are matched to stock
     * entries through an Integer tag equal to getStockStateAssociatedId. stockViewMap maps that
     * same id to the product's stock row, and rushCountdownViews maps group ids to flash-sale
     * countdown rows whose tag holds the remaining milliseconds.
     */
    public List<TextView> stockTextViews = new ArrayList<>();
    public HashMap<Integer, LinearLayout> stockViewMap = new HashMap<>();
    public HashMap<Integer, ViewGroup> rushCountdownViews = new HashMap<>();
    /**
     * The 500 ms ticker of the flash-sale countdown. startRushCountdown replaces it, and
     * cancelRushCountdown and onDestroy dispose it.
     */
    private io.reactivex.observers.DisposableObserver intervalSubscription;
    /**
     * The only write is the false initial value.
     */
    protected boolean submitLocked = false;
    private RestrictedPurchaseDialog restrictedDialog;

    public LoadingLayout loadingLayout;
    private BackupNoteDialog backupNoteDialog;
    private String backupNote = "";

    /**
     * Set by onTradeInPopsResult to 0 when the chosen item's value is 1, and to 1 otherwise.
     */
    protected int tradeInChoice = 0;
    private PopupDialog expressExplainDialog;
    private TradeInPopsDialog tradeInDialog;
    private CartConfirmOrderEntity.TradeInTheOldPops tradeInPops;
    private PopupDialog bottomDialog;

    /**
     * Builds the express appointment-time block and the shipping-store row inside the distribution
     * layout. It is given this activity at construction, so its fields exist before onCreate.
     */
    private final ExpressTimeViewHelper distributionHelper = new ExpressTimeViewHelper(this);
    /**
     * Stays true until the appointment block has been shown once. Until then
     * updateExpressVisibility keeps the block hidden, and only renderStockState can first reveal
     * it.
     */
    private boolean firstLoad = true;
    public Context activityContext;
    private PayPasswordDialog payPasswordDialog;
    private ActivityCartConfirmOrder2Binding binding;
    private LinearLayout productListLayout;


    private LinearLayout freightLayout;
    private TextView freightView;
    private TextView activityDiscountView;
    private LinearLayout activityDiscountLayout;
    protected String pendingSelectionId;
    /**
     * Receives the store the user ticks in the store dialog before confirming (onStoreChecked).
     */
    private StoreBean pendingStore;

    private ViewGroup tradeInContainer;
    private TextView tradeInDescView;
    private TextView tradeInBottomDesc;
    private TextView tradeInPriceView;
    private TextView activityDiscountTitle;
    private SwitchButton tradeInSwitch;
    private ImageView expressTipImage;
    protected OrderRecommendPartsAdapter recommendAdapter;
    private TextView productPriceTitle;
    private TextView productPriceView;
    private TextView itemCountView;
    private TextView submitButton;
    private TextView bottomPriceView;
    private TextView payableLabel;
    private TextView payDeliverySelect;
    private CartConfirmOrderEntity.DistributionBean selectedDistribution;

    private RecyclerView recommendList;
    private TextView recommendDescView;
    private ConstraintLayout recommendLayout;

    /**
     * Becomes true after the first store confirmed in the store dialog. From then on
     * getSelectedStoreId stops falling back to the order's default store.
     */
    private boolean storeChangedByUser = false;
    /**
     * Set by resetAddress so that the next renderConfirmOrder skips the trade-in popup once, and
     * with it the skipped preview request that the popup would cause.
     */
    private boolean resetTradeIn;

    /**
     * Check-mark icons of the pay dialog, in the order of the enabled pay rows. Their index equals
     * the row tag set in createPayDialogView. createMemberDialogView also clears this list.
     */
    ArrayList<ImageView> payCheckIcons = new ArrayList<>();
    /**
     * Recommended add-ons with a count above zero, keyed by ppid. showOrderRecommend rebuilds it
     * and recalculateTotals adds its prices to the totals.
     */
    public Map<String, StockStateTimeData.OrderRecommendPartsBean.ListBean> selectedRecommendProducts = new HashMap<>();

    /**
     * Reads the id that showStore or showAddress last wrote into the address view's tag (initViews
     * seeds ""). When the tag is empty and the user has not yet confirmed a store, the order's
     * default store id is returned instead. Otherwise the result is "". Example: a fresh page
     * whose order store has id 12 returns "12" before any pick.
     */
    public String getSelectedStoreId() {
        String id = binding.distributionLayout.tvAddress.getTag().toString();
        if (TextUtils.isEmpty(id)) {
            if (orderEntity != null && !storeChangedByUser) {
                StoreBean store = orderEntity.getStore();
                if (store != null) {
                    return "" + store.getId();
                }
            }
            id = "";
        }
        return id;
    }


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The view binding must exist before initViews, which resolves every view through it or
        // through findViewById on the content view set just below.
        binding = ActivityCartConfirmOrder2Binding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        FullScreenUtils.setFullScreenDefault(this, null, !ColorUtil.isDarkMode(context));
        BusProvider.getInstance().register(this);
        // Screen size is read once. screenWidth sizes the bottom dialogs, and both values drive
        // the aspect ratio of the express explanation image.
        DisplayMetrics screenSize = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(screenSize);
        screenDensity = screenSize.density;
        screenHeight = screenSize.heightPixels;
        screenWidth = screenSize.widthPixels;


        this.activityContext = this;
        // The order matters: views and tags are prepared first, then parseIntent may fill
        // orderType, pageId, channelId and cityId. initStoreDialogHelper copies those values into
        // the store dialog, and initToolbar reads orderType through isDepositOrder.
        initViews();
        parseIntent(getIntent());
        initStoreDialogHelper();
        initToolbar();
    }

    void initToolbar() {
        binding.toolbar.setMainTitle("确认订单");
        binding.toolbar.setRightTitle("");
        binding.toolbar.setBackTitle("");
        binding.toolbar.setMainTitleSize(16);
        binding.toolbar.setToolbarBackgroud(0);
        binding.toolbar.setOnMenuClickListener(new MDToolbar.OnMenuClickListener() {
            @Override
            public void onBackClick() {
                finish();
            }

            @Override
            public void onRightClick() {

            }
        });
        // Deposit orders label the product-amount row as a deposit amount, matching
        // updateProductTotalPrice, which shows depositAmount for them.
        productPriceTitle.setText(isDepositOrder() ? "订金金额" : "商品总额");
    }

    /**
     * Receives the entity from buildCommitOrderEntity once the submit button passes the stock and
     * purchase-limit checks.
     */
    protected abstract void submitOrder(CommitOrderEntity entity);

    protected abstract void requestCalcFee(String couponCodes, String type, String store, String selectedAddress);
    protected abstract void requestOrderPreview(String productIds, int deliveryType, String storeIdParam, String addressIdParam);


    /**
     * Also creates a first bottomDialog. showBottomDialog later replaces it each time a pay,
     * member or explanation sheet is built.
     */
    protected void initStoreDialogHelper() {
        bottomDialog = new PopupDialog(activityContext);
        // pageId, orderType, channelId and cityId are copied now, so values changed after onCreate
        // do not reach the helper's constructor. show() receives orderType and pageId again when
        // the dialog opens.
        distributionStoreHelper = new CartChoseStoreDialogHelper(activityContext, pageId, orderType, channelId, cityId, false, "orderConfirm", new CartChoseStoreDialogHelper.OnStoreSelectListener() {
            @Override
            public void onStoreChecked(@NonNull StoreBean store) {
                setPendingStore(store);
            }

            @Override
            public void onStoreSelected(@NonNull StoreBean store) {
                Map<String, Object> bury = new HashMap<>();
                bury.put("shopId", store.getId());
                StatisticsAgent.INSTANCE.trackEvent("confirmTradeChangeStore", getPageId(), "确认订单页选择门店", false, bury);

                // showStore must run before the two requests, because it is what writes the new
                // storeIdParam that they send. A store without an address leaves the old id in
                // place.
                showStore(store);

                requestCalcFee(couponCodes, deliveryType + "", storeIdParam, addressIdParam);
                requestOrderPreview(productIds == null ? "" : productIds.toString(), deliveryType, storeIdParam, addressIdParam);
                onPriceChanged();
                // Flipped once. After that getSelectedStoreId reports only the id held in the tag,
                // with no fallback to the order's store.
                if (!storeChangedByUser) {
                    storeChangedByUser = true;
                }
            }
        });
    }

    /**
     * Called after a store, pay method or delivery tab changes, so a subclass can react to a
     * price-affecting choice.
     */
    protected abstract void onPriceChanged();

    /** A cart line's services changed (CommodityServiceWidget): the preview, with the payable total, comes again. */
    public void onServiceChanged() {
        requestOrderPreview(productIds == null ? "" : productIds.toString(), deliveryType, storeIdParam, addressIdParam);
    }

    @Override
    public void findViewById() {
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 4098 reloads the page through setUp. Codes 10000 and 10001 only set
        // returnedFromAuth, and only when the result is RESULT_OK.
        if (requestCode == 4098) {
            setUp();
        } else if ((requestCode == 10000 || requestCode == 10001) && resultCode == Activity.RESULT_OK) {
            returnedFromAuth = true;
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.confirm_pay_delivery) {
            // The pay sheet needs the pay list from the stock answer, so taps before it arrives
            // are ignored.
            if (stockStateData == null || stockStateData.getPay() == null) return;
            //显示支付方式选择弹窗
            View payDialogView = createPayDialogView(stockStateData.getPay());
            // createPayDialogView has just rebuilt bottomDialog around this view through
            // showBottomDialog, so the show() below opens the new sheet and not the one made in
            // initStoreDialogHelper.
            payDialogView.findViewById(R.id.iv_close).setOnClickListener(this::onPayDialogClose);
            bottomDialog.show();
        } else if (v.getId() == R.id.clDistributionInfo) {
            if (deliveryType != DELIVERY_TYPE_STORE) {
                // For express delivery the address list opens with the current address id
                // appended. Integer.valueOf throws on an id that is not numeric, so addressIdParam
                // is expected to hold digits or be empty.
                new Router.RouterBuilder().url(EnvUtils.getBaseUrl() + "/user/myaddresslist.aspx?cart=1" + (StringUtils.isEmpty(addressIdParam) ? "" : ("&mAddressId=" + Integer.valueOf(addressIdParam))) + "&title=" + "选择收货地址").context(context).go();
            } else {
                distributionStoreHelper.show(getSelectedStoreId(), orderType, pageId);
            }
        } else if (v.getId() == R.id.confirm_order_bottom_buy) {//提交订单按钮
            // Submit waits for the stock answer, which the order and its limits rest on.
            if (stockStateData == null || checkRestrictedPurchase(stockStateData.getProduct())){
                return;
            }
            submitOrder(buildCommitOrderEntity());
        } else if (v.getId() == R.id.ll_yhm_pric || v.getId() == R.id.tvIntegralExchange) {//优惠卷和优惠卷标签
            if(v.getId() == R.id.tvIntegralExchange){
                Map<String, Object> bury = new HashMap<>();
                StringBuilder ids = new StringBuilder();
                // Collects the conf ids of the point-exchange coupons for the tracking event and
                // drops the trailing comma. Example: ids 11 and 12 become "11,12". An empty list
                // sends no "ids" key.
                List<CouponBean.ListBean> memberPointExchangeList = orderEntity.getCoupon().getMemberPointExchangeList();
                for (CouponBean.ListBean listBean : memberPointExchangeList) {
                    ids.append(listBean.getConfId()).append(",");
                }
                if (ids.length() > 0){
                    bury.put("ids", ids.substring(0, ids.length() - 1));
                }
                StatisticsAgent.INSTANCE.trackEvent("confirmTradePointCouponClick", getPageId(), "确认订单会员积分兑券标签点击", false, bury);
            } else {
                StatisticsAgent.INSTANCE.trackEvent("confirmTradeCouponListShow", getPageId(), "确认订单页点击使用优惠券");
            }
            // The coupon tag holds the codes currently applied, and the dialog receives them so it
            // can show that selection.
            openCouponDialog(orderEntity.getCoupon(), binding.couponTagView.getTag().toString(), "", deliveryType + "", storeIdParam, addressIdParam);
        } else if (v.getId() == R.id.tvDistributionEmpty) {//收货地址为空时 请选择送货上门地址
            if (deliveryType == DELIVERY_TYPE_STORE) {
                distributionStoreHelper.show(getSelectedStoreId(), orderType, pageId);
            } else if (deliveryType == DELIVERY_TYPE_EXPRESS) {
                // With no saved address at all, the user is sent to add one. Otherwise the address
                // list opens with the current id, or with id 0 and an "empty" flag when none is
                // chosen yet.
                if (orderEntity.getAddress() == null || orderEntity.getAddress().isEmpty()) {//没有收货地址时 添加收获地址
                    Bundle bundle = new Bundle();
                    bundle.putBoolean("isAddNewAddress", true);
                    NavigationUtils.INSTANCE.navigate(context, "ReceiveAddress", bundle);
                    return;
                }
                //跳转到收货地址列表
                Bundle b = new Bundle();
                if (addressIdParam == null) {
                    b.putString("empty", "empty");
                }
                new Router.RouterBuilder().url(EnvUtils.getBaseUrl() + "/user/myaddresslist.aspx?cart=1&title=选择收货地址&mAddressId=" + Integer.valueOf(addressIdParam == null ? "0" : addressIdParam)).bundle(b).context(context).go();
            }
        } else if (v.getId() == R.id.confirm_order_bottom_option) {
            return;
        } else if (v.getId() == R.id.ll_member_discount_pric) {//会员选择弹窗
            // The member sheet needs at least one item. The sheet title is the member discount tag
            // text, which the rendered data is expected to carry.
            if (orderEntity.getMemberInterest() == null || orderEntity.getMemberInterest().getItems().isEmpty()) {
                return;
            }
            View memberDialogView = createMemberDialogView(orderEntity.getMemberInterest().getMemberDiscountTag().getText(), orderEntity.getMemberInterest().getItems());
            memberDialogView.findViewById(R.id.iv_close).setOnClickListener(this::onMemberDialogClose);
            bottomDialog.show();
        } else if (v.getId() == R.id.ll_jfdy_pric) {//积分
            StatisticsAgent.INSTANCE.trackEvent("confirmTradeShowIntegralModal", getPageId(), "确认订单页点击使用积分");
            // When points and coupons cannot be combined, getCouponDiscount is added back, so the
            // dialog's maximum is the payable amount without the coupon. The last flag tells the
            // dialog that choosing points will drop that coupon, which onMoneyUse then does when
            // it is asked to hide.
            double deduction = getCouponDiscount();
            // calcPayableTotal(current) adds the points already applied back onto the payable sum,
            // so the dialog offers the full amount again. Example: 100 payable with 10 in points
            // gives 110 as the base before the coupon.
            double currentIntegralAmount = binding.tvJfdyPric.getTag() != null ? (double) binding.tvJfdyPric.getTag() : 0;
            // The llJfdyPric tag is the chosen step index (-1 when none), and the ivIntegralArrow
            // tag is the value the dialog last reported as original. onMoneyUse writes both back.
            CartConfirmMoneyUseFragment.newIntegralInstance(CartConfirmMoneyUseFragment.MoneyType.TYPE_INTEGRAL, orderEntity.getIntegral()
                    , binding.llJfdyPric.getTag() != null ? (int) binding.llJfdyPric.getTag() : -1
                    , binding.ivIntegralArrow.getTag() != null ? (int) binding.ivIntegralArrow.getTag() : 0
                    , calcPayableTotal(currentIntegralAmount) + deduction, 0.0
                    , deduction > 0
            ).setPageId(getPageId()).show(getSupportFragmentManager(), CartConfirmMoneyUseFragment.class.getName());
        } else if (v.getId() == R.id.ll_jjbdy_pric) {//九机币
            // Coin and balance work the same way: the amount in use is added back through
            // calcPayableTotal and passed as the current value, and the arrow's tag carries the
            // dialog's last original value.
            double amount = binding.tvJjbdyPric.getTag() != null ? (double) binding.tvJjbdyPric.getTag() : 0.0;
            CartConfirmMoneyUseFragment.newInstance(CartConfirmMoneyUseFragment.MoneyType.TYPE_JIUJI_COIN, orderEntity.getJiujiCorn(), -1, binding.ivJjbdyArrow.getTag() != null ? (int) binding.ivJjbdyArrow.getTag() : -1, calcPayableTotal(amount), amount).show(getSupportFragmentManager(), CartConfirmMoneyUseFragment.class.getName());
        } else if (v.getId() == R.id.ll_yejk_pric) {//余额
            double amount = binding.tvYejkPric.getTag() != null ? (double) binding.tvYejkPric.getTag() : 0.0;
            CartConfirmMoneyUseFragment.newInstance(CartConfirmMoneyUseFragment.MoneyType.TYPE_BALANCE, orderEntity.getBalance(), -1, binding.ivYejkArrow.getTag() != null ? (int) binding.ivYejkArrow.getTag() : -1, calcPayableTotal(amount), amount).show(getSupportFragmentManager(), CartConfirmMoneyUseFragment.class.getName());
        }
    }

    @SuppressLint("NewApi")
    public void showPayPasswordDialog(CommitOrderEntity entity) {
        if (payPasswordDialog == null) {
            payPasswordDialog = new PayPasswordDialog(activityContext);
            payPasswordDialog.create();
            payPasswordDialog.setOnPayPasswordListener(new PayPasswordDialog.OnPayPasswordListener() {
                @Override
                public void onForgetPassword() {
                    Bundle bundle = new Bundle();
                    bundle.putInt("flag", 2);
                    new Router.RouterBuilder().url("payPassword").bundle(bundle).context(context).go();
                }

                @Override
                public void onPasswordInput(String str) {
                    entity.payPwd = str;
                    presenter.submitOrderWithPayPwd(entity, str);
                }
            });
        }
        payPasswordDialog.show();
    }


    /**
     * Reads everything from the current views and fields instead of asking the server again. Pay,
     * coupons, coin and balance come from view tags, so those tags must hold the values that
     * initViews and the setters maintain.
     */
    public CommitOrderEntity buildCommitOrderEntity() {
        CommitOrderEntity entity = new CommitOrderEntity();
        if (deliveryType == DELIVERY_TYPE_STORE) {//到店自取
            entity.distribution = DELIVERY_TYPE_STORE + "";
            if (selectedStore != null) {
                // A store id of 0 is sent as null, not as "0".
                entity.store = selectedStore.getId() == 0 ? null : selectedStore.getId() + "";
            }
            entity.appointToShopPhone = binding.distributionLayout.etPhone.getText().toString();
            entity.appointToShopName = binding.distributionLayout.etPickupName.getText().toString();
        } else {
            entity.distribution = DELIVERY_TYPE_EXPRESS + "";
            if (selectedAddress != null)
                entity.address = selectedAddress.getId() + "";
            entity.appointArriveTime = appointArriveTime;
        }
        // The pay tag is an Integer: 0 from initViews or selectDefaultPay, otherwise a pay id.
        entity.pay = (int) payDeliverySelect.getTag();
        entity.backup = backupNote;
        // A "from" extra starting with "live-" adds the live name to the note. Example: note "gift
        // wrap" with from "live-abc" becomes "gift wrap abc-直播". An empty note becomes just
        // "abc-直播".
        String from = getIntent().getStringExtra("from");
        if (!StringUtils.isEmpty(from)) {
            if (from.contains("live-")) {
                String liveName = from.replace("live-", "");
                if (!StringUtils.isEmpty(liveName)) {
                    entity.backup = (!StringUtils.isEmpty(entity.backup) ? (entity.backup + " ") : "") + liveName + "-直播";
                }
            }
        }
        entity.ch999_id = binding.etCh999Id.getText().toString();
        entity.splitOrder = 0;
        // Points count as used when the arrow tag (the dialog's original value) is above 0.
        // Without a tag no points are sent.
        entity.integral = binding.ivIntegralArrow.getTag() != null ? (int) binding.ivIntegralArrow.getTag() > 0 ? 1 : 0 : 0;
        if (entity.integral > 0) {
            IntegralBean integral = orderEntity.getIntegral();
            // The amount of points is taken from three sources. Auto-use orders send the server's
            // use value. Manual orders with fewer than two steps send the enable value. Otherwise
            // the step at the llJfdyPric index is sent, in points.
            if (integral.getAutoUse()) {
                entity.integralUse = (int) integral.getUse();
            } else {
                List<Integer> enableItems = integral.getEnableItems();
                if (enableItems == null || enableItems.size() < 2) {
                    entity.integralUse = (int) integral.getEnable();
                } else {
                    entity.integralUse = enableItems.get((int) binding.llJfdyPric.getTag());
                }
            }
        } else {
            entity.integralUse = 0;
        }
        // These tags are Doubles, so the strings look like "0.0" or "12.5". verify carries the
        // same text as balance.
        entity.jiujiCorn = binding.tvJjbdyPric.getTag().toString();
        entity.balance = binding.tvYejkPric.getTag().toString();
        entity.verify = binding.tvYejkPric.getTag().toString();
        if (stockStateData != null) {
            entity.stockPosition = stockStateData.getStockPosition();
        }
        entity.coupon = binding.couponTagView.getTag().toString();
        entity.selectFastSend = fastSendSelected;
        entity.selectExpedited = jiujiCoinApplied;

        // actualFee is copied only when the stock answer has a non-empty express fee. Otherwise
        // the entity keeps its default.
        if (stockStateData != null && stockStateData.getExpressFee() != null && !StringUtils.isEmpty(stockStateData.getExpressFee().getActualFee())) {
            entity.actualFee = stockStateData.getExpressFee().getActualFee();
        }
        entity.useMemberInterest = useMemberInterest;
        entity.selectStreetPickUp = streetPickup;
        entity.selectTradeInTheOld = tradeInReduceCount;
        return entity;
    }

    /**
     * Switches the distribution card between the placeholder (isAddAddress true) and the filled
     * info block. The appointment block is only allowed while real info is shown.
     */
    public void showDistributionEmpty(String empty, boolean isAddAddress) {
        binding.distributionLayout.tvDistributionEmpty.setVisibility(isAddAddress ? View.VISIBLE : View.GONE);
        updateExpressVisibility(!isAddAddress);
        binding.distributionLayout.tvDistributionEmpty.setText(empty);
        binding.distributionLayout.clDistributionInfo.setVisibility(isAddAddress ? View.GONE : View.VISIBLE);
    }


    /**
     * A null address shows the placeholder and returns before touching selectedAddress or
     * addressIdParam, so the previous pick survives. A real address becomes the selected one, and
     * its id goes into the tag that getSelectedStoreId reads.
     */
    public void showAddress(AddressBean addressBean, String sendStockName) {
        if (addressBean == null) {///显示没收货地址
            binding.distributionLayout.tvAddress.setText("请添加收货地址");
            showDistributionEmpty(getAddressHint(), true);
            return;
        }
        showDistributionEmpty(getAddressHint(), false);
        selectedAddress = addressBean;
        addressIdParam = addressBean.getId() + "";
        binding.distributionLayout.tvBusinessTime.setVisibility(View.GONE);
        binding.distributionLayout.tvBusinessStatus.setVisibility(View.GONE);
        binding.distributionLayout.tvDefaultTag.setVisibility(addressBean.isIsDefault() ? View.VISIBLE : View.GONE);
        binding.distributionLayout.tvContact.setText(addressBean.getName() + "  " + addressBean.getPhone());
        binding.distributionLayout.tvDistance.setText("");
        binding.distributionLayout.tvAddress.setText(AccountUtils.formatAddress(addressBean.getCityName() + addressBean.getStreetName() + addressBean.getAddress()));
        binding.distributionLayout.tvAddress.setTag(addressBean.getId());

        // The shipping-store row appears only when the stock answer named a sending warehouse. Tab
        // switches pass null, which hides it.
        if (!TextUtils.isEmpty(sendStockName)) {
            distributionHelper.setShippingStoreVisible(binding.distributionLayout, true);
            binding.distributionLayout.tvSendStock.setText("发货仓库：" + sendStockName);
        } else {
            distributionHelper.setShippingStoreVisible(binding.distributionLayout, false);
        }
        // Refreshes the toolbar title, which may be showing the address text after a scroll.
        updateTitleBar();
    }


    /**
     * Picks one of three placeholder texts: a selectable address exists; addresses exist but none
     * can be selected; or there are no addresses at all. The loop stops at the first selectable
     * address, and only whether one was found matters.
     */
    private String getAddressHint() {
        if (orderEntity.getAddress() != null  && !orderEntity.getAddress().isEmpty()){
            List<AddressBean> addresses = orderEntity.getAddress();
            int enableSize = -1;
            for (int i = 0; i < addresses.size(); i++) {
                if (addresses.get(i).isCanSelect()) {
                    enableSize = i;
                    break;
                }
            }
            return enableSize != -1 ?"请选择送货上门地址": "暂无有效地址，点击查看" ;
        }
        return  "暂无收货地址，点击立即添加";
    }

    /**
     * The main render of order data. It stores the entity, handles the trade-in popup, works out
     * delivery parameters (which may request a preview), rebuilds totals, then fills the delivery
     * card, tabs, pickup person, pay method, products and each deduction row. The returns for an
     * empty distribution list or an empty pay list leave every later section as it was.
     */
    protected void renderConfirmOrder(CartConfirmOrderEntity orderEntity) {
        // Switches the loading layout to layer 4. onLoadingRetry ignores taps while this layer is
        // shown.
        loadingLayout.setDisplayViewLayer(4);
        this.orderEntity = orderEntity;
        selectRecover = orderEntity.isSelectRecover();
        submitButton.setText(TextUtils.isEmpty(orderEntity.getSubmitOrderText()) ? "提交订单" : orderEntity.getSubmitOrderText());
        // After resetAddress the popup is skipped once. Otherwise a visible trade-in popup makes
        // collectDeliveryParams hold back the preview request until the user answers it.
        boolean needSkipPreview = false;
        if (resetTradeIn){
            resetTradeIn = false;
        } else {
            needSkipPreview = showTradeInPops(orderEntity.getTradeInTheOldPops());
        }
        collectDeliveryParams(orderEntity, needSkipPreview);

        // Runs after the delivery parameters are known. It also zeroes the coin and balance
        // amounts, so any coin or balance choice is dropped by each render.
        recalculateTotals();

        // In trade-in mode only the lock distribution from the last stock answer is used. A mode
        // without stock data yet falls back to the order's list.
        List<CartConfirmOrderEntity.DistributionBean> distributionList = new ArrayList<>();
        if (selectRecover && stockStateData != null){
            CartConfirmOrderEntity.DistributionBean distributionBean = stockStateData.getLockDistribution();
            if (distributionBean != null)
                distributionList.add(distributionBean);
        } else {
            distributionList = this.orderEntity.getDistribution();
        }
        if (distributionList == null || distributionList.isEmpty()) {
            return;
        }
        refreshDeliveryViews();
        // If several distributions are both enabled and selected, the last one wins, because each
        // one overwrites selectedDistribution and redraws the card.
        for (CartConfirmOrderEntity.DistributionBean distribution : distributionList) {
            if (distribution.isEnable() && distribution.isSelected()) {
                selectedDistribution = distribution;
                if (distribution.getId() == DELIVERY_TYPE_STORE) {
                    distributionHelper.setShippingStoreVisible(binding.distributionLayout, false);
                    StoreBean deliveryStoreBean = orderEntity.getStore();
                    if (deliveryStoreBean != null && !TextUtils.isEmpty(deliveryStoreBean.getAddress())) {
                        showStore(deliveryStoreBean);
                    } else {
                        showDistributionEmpty("请选择门店", true);
                    }
                } else if (distribution.getId() == DELIVERY_TYPE_EXPRESS) {
                    List<AddressBean> addressBeans = orderEntity.getAddress();
                    // The hint shows for an empty list too; a selected address below replaces it.
                    showDistributionEmpty(getAddressHint(), true);
                    if (addressBeans != null) {
                        for (AddressBean addressBean : addressBeans) {
                            if (addressBean.isSelected()) {
                                this.showAddress(addressBean, null);
                            }
                        }
                    }
                }
            }
        }
        // Null keeps the selection flags the server sent.
        showDistributionTabs(getEnabledDistributions(null));
        //显示到店自取信息
        binding.distributionLayout.etPickupName.setText(orderEntity.getAppointPerson().getName());
        binding.distributionLayout.etPhone.setText(orderEntity.getAppointPerson().getPhone());
        //支付方式
        List<CartConfirmOrderEntity.PayBean> payBeans = orderEntity.getPay();
        if (payBeans == null || payBeans.isEmpty()) {
            return;
        }
        for (CartConfirmOrderEntity.PayBean pay : payBeans) {
            if (pay.isSelected() && pay.isEnable()) {
                payDeliverySelect.setText(pay.getName());
                payDeliverySelect.setTag(pay.getId());
            }
        }

        renderProductList(orderEntity);
        //---------------优惠券
        showCouponSection(orderEntity.getCoupon());
        //---------------会员折扣
        showMemberInterest(orderEntity.getMemberInterest());
        //---------------积分
        showIntegralSection(orderEntity.getIntegral());
        //---------------九机币
        IntegralBean jiujiCorn = orderEntity.getJiujiCorn();
        // The coin row hides when nothing can be deducted. Otherwise it shows the total held and
        // starts with no coin applied.
        if (jiujiCorn.getEnable() <= 0) {//九机币不可以抵扣
            binding.llJjbdyPric.setVisibility(View.GONE);
        } else {
            binding.llJjbdyPric.setVisibility(View.VISIBLE);
            String totalStr = AccountUtils.formatPrice(String.valueOf(jiujiCorn.getTotal()));
            binding.tvJjbdyTitle.setText(String.format("%s币", com.blankj.utilcode.util.StringUtils.getString(R.string.comp_jiuji_short_name)) + "(共 " + totalStr + " 个)");
            //默认不使用九机币进行抵扣
            setJiujiCoinAmount(0.0);
        }
        IntegralBean jiujiMoney = orderEntity.getBalance();
        if (jiujiMoney.getEnable() <= 0) {
            binding.llYejkPric.setVisibility(View.GONE);
        } else {
            binding.llYejkPric.setVisibility(View.VISIBLE);
            String totalStr = AccountUtils.formatPrice(String.valueOf(jiujiMoney.getTotal()));
            binding.tvYejkTitle.setText("余额" + "(共 ¥" + totalStr + ")");
        }

        if (orderEntity.isShowGuide()) {
            binding.llCh999Guide.setVisibility(View.VISIBLE);
        } else {
            binding.llCh999Guide.setVisibility(View.GONE);
        }
        if (!StringUtils.isEmpty(orderEntity.getCh999Id())) {
            binding.etCh999Id.setText(orderEntity.getCh999Id());
        }

        // Recomputes the payable sum from the tags the sections above have just written.
        // hideOrderActions then hides the pay row for daJiang orders.
        refreshPayableTotal();
        hideOrderActions();
    }




    /**
     * Order kinds are recognised only by these exact orderType strings from parseIntent.
     */
    public boolean isDepositOrder(){
        return "depositNew".equals(orderType);
    }

    protected boolean isDaJiangOrder() {
        return "daJiang".equals(orderType);
    }

    private void hideOrderActions() {
        if (isDaJiangOrder()){
            binding.confirmPayDelivery.setVisibility(View.GONE);
            binding.payDeliveryDivider.setVisibility(View.GONE);
            binding.remarkDivider.setVisibility(View.GONE);
        }
    }

    protected abstract void openCouponDialog(CouponBean data, String couponCodes, String newCode, String deliveryType, String storeId, String addressId);



    /**
     * Applies a stock, delivery and fee answer. Both the submit button and the fast-send checkbox
     * are re-enabled first, even on failure, because onFastSendCheckedChanged disables the
     * checkbox until an answer arrives. A failed answer only resets the recommend list's click
     * state and keeps the previous stockStateData.
     */
    public void renderStockState(boolean success, StockStateTimeData stockStateTimeData) {
        if (!binding.cbFastSend.isEnabled()) {
            binding.cbFastSend.setEnabled(true);
        }
        setSubmitClickable(true);
        if (!success) {
            refreshRecommendList();
            return;
        }
        stockStateData = stockStateTimeData;
        // Any subsidy from the trade-in popup is dropped with each new answer. The discount label
        // and payable total pick this up at their next refresh.
        tradeInSubsidy = 0.0;

        if (stockStateTimeData == null) return;
        showIphoneDepositMessage(stockStateTimeData.getIphoneDepositMessage());
        // Product lines from the stock answer replace the order's lines, so totals and the product
        // list are rebuilt from them.
        if (orderEntity != null && stockStateData.getProduct() != null && !stockStateData.getProduct().isEmpty()) {
            orderEntity.setProduct(stockStateData.getProduct());
            recalculateTotals();
            renderProductList(orderEntity);
        }

        // In trade-in mode the lock distribution forces the delivery type and becomes the only
        // tab. Otherwise the card is redrawn for the selected distribution and the tabs list every
        // enabled one. With neither, the card is left alone.
        if (selectRecover) {
            CartConfirmOrderEntity.DistributionBean lockDistribution = stockStateData.getLockDistribution();
            if (lockDistribution != null){
                deliveryType = lockDistribution.getId();
                if (lockDistribution.getId() == DELIVERY_TYPE_EXPRESS){
                    deliveryType = DELIVERY_TYPE_EXPRESS;
                    // The express branch shows the last selected address together with the sending
                    // warehouse name, which the answer's express part is expected to carry.
                    showAddress(selectedAddress,stockStateTimeData.getExpress().getSendStockName());
                } else if (lockDistribution.getId() == DELIVERY_TYPE_STORE){
                    deliveryType = DELIVERY_TYPE_STORE;
                    showStore(selectedStore);
                }
                refreshDeliveryViews();
                showDistributionTabs(Arrays.asList(lockDistribution));
            }
        } else {
            if (selectedDistribution != null){
                if (selectedDistribution.getId() == DELIVERY_TYPE_EXPRESS){
                    deliveryType = DELIVERY_TYPE_EXPRESS;
                    showAddress(selectedAddress,stockStateTimeData.getExpress().getSendStockName());
                } else if (selectedDistribution.getId() == DELIVERY_TYPE_STORE){
                    deliveryType = DELIVERY_TYPE_STORE;
                    showStore(selectedStore);
                }
                refreshDeliveryViews();
                showDistributionTabs(getEnabledDistributions(selectedDistribution));
            }
        }
        // The default pay method is picked again from the new pay list, and the fast-send row and
        // freight follow the new express fee.
        selectDefaultPay();
        updateExpressFee();

        showStreetPickup(stockStateData.getStreetPickUpInfo());

        //以旧换新--------------------------
        StockStateTimeData.AccessBean accessBean = stockStateData.getAccess();
        // The trade-in row shows only when the answer carries an icon. If either right-hand text
        // is present, the description moves right in small grey text and the bottom text gets its
        // own line; otherwise the bottom text takes the description's place in larger dark text.
        if (accessBean != null && !StringUtils.isEmpty(accessBean.getIcon2())) {
            tradeInContainer.setVisibility(View.VISIBLE);
            ImageLoader.load(accessBean.getIcon2(), binding.ivTradeInIcon);
            tradeInDescView.setText(accessBean.getRightText());
            tradeInPriceView.setText(buildRightPriceSpan(accessBean.getRightPrice()));

            if (tradeInDescView.getText().length() > 0 || tradeInPriceView.getText().length() > 0) {
                tradeInDescView.setTextSize(12f);
                tradeInDescView.setGravity(Gravity.END);
                tradeInDescView.setTextColor(ContextCompat.getColor(context, R.color.color_999));
                tradeInBottomDesc.setVisibility(View.VISIBLE);
                tradeInBottomDesc.setText(accessBean.getBottomText());
            } else {
                tradeInBottomDesc.setVisibility(View.GONE);
                tradeInDescView.setTextSize(14f);
                tradeInDescView.setGravity(Gravity.START);
                tradeInDescView.setTextColor(ContextCompat.getColor(context, R.color.font_dark));
                tradeInDescView.setText(accessBean.getBottomText());
            }

            // The switch shows the current trade-in mode. onTradeInSwitchChanged then flips the
            // mode and requests a new preview.
            if (tradeInSwitch != null) {
                tradeInSwitch.setChecked(selectRecover);
                tradeInSwitch.setOnCheckedChangeListener(this::onTradeInSwitchChanged);
            }

        } else {
            tradeInContainer.setVisibility(View.GONE);
        }

        binding.distributionLayout.llWeatherWarning.setVisibility(View.GONE);

        // Reminder messages are joined with no separator into one dialog. A message with a link is
        // clickable along its whole length and opens the link only after checkLogin reports a
        // logged-in user.
        if (stockStateTimeData.isHour3RemindFlag() && stockStateTimeData.getHour3RemindMsgs() != null && !stockStateTimeData.getHour3RemindMsgs().isEmpty()) {
            SpannableStringBuilder msgs = new SpannableStringBuilder();
            for (StockStateTimeData.Hour3RemindMsgsBean hour3RemindMsgsBean : stockStateTimeData.getHour3RemindMsgs()) {
                SpannableString ss = new SpannableString(hour3RemindMsgsBean.getMsg());
                if (!StringUtils.isEmpty(hour3RemindMsgsBean.getLink())) {
                    ClickableSpan clickableSpan = new ClickableSpan() {
                        @Override
                        public void onClick(@NonNull View widget) {
                            BaseInfo.getInstance(context).checkLogin().subscribe(islogin -> {
                                if (islogin) {
                                    new Router.RouterBuilder().url(hour3RemindMsgsBean.getLink()).context(context).go();
                                }
                            });
                        }

                        @Override
                        public void updateDrawState(@NonNull TextPaint ds) {
                            super.updateDrawState(ds);
                            ds.setColor(getResources().getColor(R.color.es_r));
                            ds.setUnderlineText(false);
                        }
                    };
                    // The span covers the whole message, so the entire text takes the link colour
                    // and responds to taps.
                    ss.setSpan(clickableSpan, 0, ss.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                }
                msgs.append(ss);
            }

            if (msgs.length() > 0) {
                CommonUiUtils.showMessageDialog(context,
                        "温馨提示",
                        msgs,
                        "知道了",
                        Gravity.START, false, null);
            }
        }
        // For express delivery this fills the delivery-time row, the appointment slots (when
        // express delivery from the store is supported and slots exist), and the weather warning.
        // A ship-immediately answer clears any chosen slot.
        if (deliveryType == DELIVERY_TYPE_EXPRESS) {
            //快递费
            StockStateTimeData.ExpressBean expressBean = stockStateTimeData.getExpress();
            StockStateTimeData.ExpressBean.ExpressDeliveryTimeBean expressDeliveryTimeBean = expressBean.getExpressDeliveryTime();
            boolean isShowExpressDeliverTime = expressDeliveryTimeBean != null && expressDeliveryTimeBean.isHaveExpressDeliveryTime();
            binding.distributionLayout.llExpressDeliveryTime.setVisibility(isShowExpressDeliverTime ? View.VISIBLE : View.GONE);
            if (isShowExpressDeliverTime) {
                binding.distributionLayout.tvDeliveryTimeLabel.setText(expressDeliveryTimeBean.getExpressDeliveryTimeLabel());
                binding.distributionLayout.tvDeliveryTime.setText(expressDeliveryTimeBean.getExpressDeliveryTime());
                binding.distributionLayout.tvDeliveryTimeTip.setVisibility(TextUtils.isEmpty(expressDeliveryTimeBean.getExpressDeliveryTimeTip()) ? View.GONE : View.VISIBLE);
                binding.distributionLayout.tvDeliveryTimeTip.setText(expressDeliveryTimeBean.getExpressDeliveryTimeTip());
            }

            boolean isShowTime = false;
            if (expressBean.getJiujiExpress() != null && expressBean.getJiujiExpress().isSupport() && CollectionUtils.isNotEmpty(expressBean.getJiujiExpress().getAppointTime2())) {
                distributionHelper.showAppointmentTimes(stockStateData.getExpress().getJiujiExpress().getAppointTime2());
                isShowTime = true;
            }
            if (expressBean.isShipImmediately()) {
                appointArriveTime = "";
            }
            distributionHelper.bindExpressOptions(binding.distributionLayout.appointTimeLayout, expressBean, isShowTime);
            //显示天气预警模块
            StockStateTimeData.WeatherWarningBean weatherWarningBean = stockStateTimeData.getWeatherWarning();
            if (weatherWarningBean != null && weatherWarningBean.isIsBad() && !StringUtils.isEmpty(weatherWarningBean.getText())) {
                binding.distributionLayout.llWeatherWarning.setVisibility(View.VISIBLE);
                binding.distributionLayout.tvWeatherWarning.setText(weatherWarningBean.getText());
                ImageLoader.load(weatherWarningBean.getIcon(), binding.distributionLayout.ivWeatherWarning);
            }
            // The appointment block is shown only while the distribution card holds real info and
            // the answer allows the block.
            ViewKt.setVisible(binding.distributionLayout.appointTimeLayout.getRoot(), ViewKt.isGone(binding.distributionLayout.tvDistributionEmpty) && expressBean.isDisplay());
        } else if (deliveryType == DELIVERY_TYPE_STORE) {
            //到店自取
            binding.distributionLayout.appointTimeLayout.getRoot().setVisibility(View.GONE);
            binding.distributionLayout.llExpressDeliveryTime.setVisibility(View.GONE);
        }
        // Once the block has been visible, updateExpressVisibility may show it again on later tab
        // switches.
        if (binding.distributionLayout.appointTimeLayout.getRoot().getVisibility() == View.VISIBLE) {
            firstLoad = false;
        }

        // All stock rows are hidden first. Only products that still get stock text in this answer
        // show their row again.
        for (Map.Entry<Integer, LinearLayout> entry : stockViewMap.entrySet()) {
            entry.getValue().setVisibility(View.GONE);
        }

        //stock 数据
        if (stockStateData.getStock() != null && (stockTextViews != null && !stockTextViews.isEmpty())) {
            //更新库存
            for (StockStateTimeData.StockBean stock : stockStateData.getStock()) {
                // Each stock entry updates every label whose Integer tag equals its associated id.
                // The row registered in stockViewMap appears only when there is stock text.
                // Products that show a purchase-limit tip were left out of stockViewMap, so their
                // tip is not overwritten.
                int targetId = stock.getStockStateAssociatedId();
                //更新内容
                for (TextView view : stockTextViews) {
                    if (view.getTag() instanceof Integer) {
                        int viewId = (int) view.getTag();
                        if (viewId == targetId) {
                            view.setText(stock.getStockStatus());
                            view.setVisibility(View.VISIBLE);
                        }
                    }
                }

                LinearLayout linearLayout = stockViewMap.get(targetId);
                if (linearLayout != null && !StringUtils.isEmpty(stock.getStockText())) {
                    linearLayout.setVisibility(View.VISIBLE);
                    TextView tvProductStockLabel = linearLayout.findViewById(R.id.tv_product_stock_label);
                    TextView tvProductStockContent = linearLayout.findViewById(R.id.tv_product_stock_content);
                    tvProductStockLabel.setVisibility(View.VISIBLE);
                    tvProductStockLabel.setText(stock.getStockTitle());
                    tvProductStockContent.setText(stock.getStockText());
                }
            }
        }

        // Forces a new layout pass so product rows whose height changed with the stock texts are
        // measured again.
        productListLayout.requestLayout();//强制更新当前的view

        //显示区域性错误信息
        binding.distributionLayout.tvAreaPriceTips.setVisibility(TextUtils.isEmpty(stockStateData.getAreaPriceTips()) ? View.GONE : View.VISIBLE);
        binding.distributionLayout.tvAreaPriceTips.setText(stockStateData.getAreaPriceTips());
        //显示备注信息
        binding.distributionLayout.tvWarmTips.setVisibility(TextUtils.isEmpty(stockStateData.getWarmTips()) ? View.GONE : View.VISIBLE);
        binding.distributionLayout.tvWarmTips.setText(stockStateData.getWarmTips());
        // The recommend section is rebuilt only when the answer carries recommended parts.
        // Otherwise the previous section stays.
        recommendParts = stockStateData.getOrderRecommendParts();
        if (recommendParts != null) {
            showOrderRecommend();
        }
        // Each successful stock answer ends by asking for the fee calculation with the current
        // coupon, delivery type, store and address.
        requestCalcFee(couponCodes, deliveryType + "", storeIdParam, addressIdParam);
    }

    /**
     * Reads recommendParts directly, so callers need a stock answer that carried recommended
     * parts.
     */
    protected boolean hasEconomize(){
        return recommendParts.getEconomize() > 0;
    }

    protected void refreshRecommendList(){
        if (recommendAdapter != null) recommendAdapter.clearClickState();
    }

    protected void setRecommendKeyword(String routeKeyword){
        if (recommendAdapter != null) recommendAdapter.updateByPpid(routeKeyword);
    }

    /**
     * Rebuilds the selected add-ons from the counts the server returned, and re-adds their prices
     * through recalculateTotals, before deciding whether the section shows at all. The adapter is
     * created on the first call and afterwards only receives the new list.
     */
    private void showOrderRecommend() {
        selectedRecommendProducts.clear();
        recommendLayout.setVisibility(View.GONE);
        List<StockStateTimeData.OrderRecommendPartsBean.ListBean> list = recommendParts.getList();
        if (list != null) {
            for (StockStateTimeData.OrderRecommendPartsBean.ListBean bean : list) {
                // Every item starts with local clicks off after a refresh.
                bean.setCanClickLocal(false);
                if (bean.getCount() > 0) {
                    selectedRecommendProducts.put(bean.getPpid(), bean);
                }
            }
        }
        recalculateTotals();
        if (list == null || list.isEmpty()) {
            recommendLayout.setVisibility(View.GONE);
            return;
        }
        recommendLayout.setVisibility(View.VISIBLE);
        recommendDescView.setText(recommendParts.getDescrip());
        if (recommendAdapter == null) {
            recommendAdapter = new OrderRecommendPartsAdapter(list, getPageId(), presenter, dialog);
            recommendList.setAdapter(recommendAdapter);
        } else {
            recommendAdapter.setList(list);
        }
    }

    /**
     * With no stock answer the pay row is disabled and emptied. With an empty pay list nothing
     * changes. Otherwise the first enabled and selected method wins, falling back to the first
     * entry even if that one is disabled.
     */
    public void selectDefaultPay() {
        if (stockStateData == null) {
            binding.confirmPayDelivery.setClickable(false);
            payDeliverySelect.setTag(0);
            payDeliverySelect.setText("");
            return;
        }
        List<StockStateTimeData.PayBean> payBeans = stockStateData.getPay();
        if (payBeans == null || payBeans.isEmpty()) {
            return;
        }
        selectedPay = payBeans.get(0);
        for (StockStateTimeData.PayBean pay : payBeans) {
            if (pay.isEnable() && pay.isSelected()) {
                selectedPay = pay;
                break;
            }
        }
        showSelectedPay();
    }

    public void setSubmitClickable(boolean isEnable) {
        submitButton.setClickable(isEnable);
    }

    private boolean showTradeInPops(CartConfirmOrderEntity.TradeInTheOldPops pops) {
        // The dialog is made once; its callback reads the popup data of the latest render.
        tradeInPops = pops;
        if (tradeInDialog == null){
            tradeInDialog = new TradeInPopsDialog(context, (bean, isSelect) -> onTradeInPopsResult(tradeInPops, bean, isSelect));
        }
        // The subsidy starts as the popup's total and is 0 when no popup data came.
        // onTradeInPopsResult may change it again.
        tradeInSubsidy = pops == null ? 0.0 : AccountUtils.parseDouble(pops.getTotalSubsidyAmount());
        // True when the dialog actually appeared. collectDeliveryParams then holds back the
        // preview, which a choice with isSelect later sends.
        return tradeInDialog.showIfNeeded(pops);
    }

    /**
     * Callback of the trade-in popup, returning null in place of Unit. Without isSelect only the
     * local subsidy changes: the full total when the item's value is 1, otherwise 0. The labels
     * update without a request. With isSelect the chosen value becomes tradeInReduceCount and a
     * new preview is requested.
     */
    private Unit  onTradeInPopsResult(CartConfirmOrderEntity.TradeInTheOldPops pops, CartConfirmOrderEntity.TradeInTheOldPops.ItemBean bean, Boolean isSelect) {
        if (!isSelect){
            tradeInSubsidy = bean.getValue() == 1 ? AccountUtils.parseDouble(pops.getTotalSubsidyAmount()) : 0.0;
            updateCouponDiscountLabel();
            refreshPayableTotal();
        } else {
            tradeInReduceCount = bean.getValue();
            tradeInChoice = bean.getValue() == 1 ? 0 : 1;
            requestOrderPreview(productIds == null ? "" : productIds.toString(), deliveryType, storeIdParam, addressIdParam);
            StatisticsAgent.INSTANCE.trackEvent("tradeInReduceCount", "" + tradeInReduceCount, "换新立减点击次数");
        }
        return null;
    }

    private void onTradeInSwitchChanged(CompoundButton buttonView, boolean isChecked) {
        // Points are dropped on every toggle, because the preview that follows can change what
        // points may cover.
        applyIntegralDeduction(false);
        if (isChecked){
            tradeInSwitch.setChecked(true);
            selectRecover = true;

        } else {
            tradeInSwitch.setChecked(false);
            selectRecover = false;
            // Leaving trade-in mode restores the delivery type, store and address from the order
            // entity, the same way collectDeliveryParams does. The last selected distribution sets
            // deliveryType.
            List<CartConfirmOrderEntity.DistributionBean> distributions = orderEntity.getDistribution();
            if (distributions != null && !distributions.isEmpty()){
                for (CartConfirmOrderEntity.DistributionBean distribution : distributions) {
                    if (distribution.isSelected()){
                        deliveryType = distribution.getId();
                    }
                    if (distribution.getId() == DELIVERY_TYPE_STORE){
                        selectedStore = orderEntity.getStore();
                        storeIdParam = (selectedStore == null ? 0 : selectedStore.getId())+"";
                    } else if (distribution.getId() == DELIVERY_TYPE_EXPRESS){
                        List<AddressBean> addressBeans = orderEntity.getAddress();
                        if (addressBeans != null && addressBeans.size() > 0){
                            for (AddressBean addressBean : addressBeans) {
                                if (addressBean.isSelected()) {
                                    addressIdParam = addressBean.getId()+"";
                                    selectedAddress = addressBean;
                                }
                            }
                        }
                    }
                }
            }
        }
        requestOrderPreview(productIds == null ? "" : productIds.toString(), deliveryType, storeIdParam, addressIdParam);
    }

    @Override
    public void refreshView() {

    }

    /**
     * Null or an address-less store shows the "choose a store" placeholder and leaves
     * selectedStore and storeIdParam untouched. A real store becomes the selected one, and its id
     * is written both to storeIdParam and to the tag that getSelectedStoreId reads.
     */
    public void showStore(StoreBean storeInfoBean) {
        //页面门店信息显示
        distributionHelper.setShippingStoreVisible(binding.distributionLayout, false);
        if (storeInfoBean == null || TextUtils.isEmpty(storeInfoBean.getAddress())) {
            showDistributionEmpty("请选择门店", true);
            return;
        }
        showDistributionEmpty(getAddressHint(), false);
        selectedStore = storeInfoBean;
        storeIdParam = storeInfoBean.getId() + "";
        binding.distributionLayout.tvDefaultTag.setVisibility(View.GONE);
        binding.distributionLayout.tvContact.setText(storeInfoBean.getName());
        if (selectedStore != null && !TextUtils.isEmpty(selectedStore.getDistance())) {
            binding.distributionLayout.tvDistance.setText("距您" + selectedStore.getDistance());//距离
        } else {
            binding.distributionLayout.tvDistance.setText("");//距离
        }
        binding.distributionLayout.tvAddress.setText(AccountUtils.formatAddress(storeInfoBean.getAddress()));
        binding.distributionLayout.tvAddress.setTag(storeInfoBean.getId());

        StoreOpenState businessStatus = storeInfoBean.getBusinessStatus();
        // StoreOpenStateKt.fill writes the opening state and hours. The status line is hidden when
        // fill left it empty.
        StoreOpenStateKt.fill(businessStatus, binding.distributionLayout.tvBusinessStatus, binding.distributionLayout.tvBusinessTime, null, null);
        binding.distributionLayout.tvBusinessStatus.setVisibility(binding.distributionLayout.tvBusinessStatus.getText().length() <= 0 ? View.GONE : View.VISIBLE);

        updateTitleBar();


    }

    /**
     * A missing or false canShow hides the row, clears streetPickup and detaches the listener.
     * When the row is shown, its checked state is set from streetPickup before the listener is
     * attached.
     */
    private void showStreetPickup(StockStateTimeData.StreetPickUpInfo streetPickUpInfo) {
        if (streetPickUpInfo == null || streetPickUpInfo.getCanShow() == null || !streetPickUpInfo.getCanShow()) {
            this.streetPickup = false;
            binding.switchStreetPickup.setOnCheckedChangeListener(null);
            binding.llStreetPickup.setVisibility(View.GONE);
            return;
        }
        binding.switchStreetPickup.setChecked(streetPickup);
        binding.switchStreetPickup.setOnCheckedChangeListener(this::onStreetPickupChanged);
        binding.llStreetPickup.setVisibility(View.VISIBLE);
        ImageLoader.load(streetPickUpInfo.getIcon(), binding.ivStreetPickupIcon);
        binding.tvStreetPickupTitle.setText(streetPickUpInfo.getTitle());
        binding.tvStreetPickupText.setText(streetPickUpInfo.getText());
    }

    /**
     * Only works while the page is scrolled. Once the whole distribution card is above the screen
     * and it is not in placeholder state, the toolbar title becomes the address with a location
     * icon, and tapping it opens the same picker as the card. The views are rewritten only when
     * the title text changes, so repeated scroll events do not re-add drawables and listeners.
     */
    private void updateTitleBar() {
        if (binding.scrollView.getScrollY() <= 0) {
            return;
        }

        Rect rect = new Rect();
        binding.distributionLayout.getRoot().getGlobalVisibleRect(rect);
        boolean showAddress = rect.bottom <= 0 && binding.distributionLayout.tvDistributionEmpty.getVisibility() == View.GONE;

        TextView titleView = binding.toolbar.findViewById(R.id.title);
        ViewGroup.MarginLayoutParams titleParams = (ViewGroup.MarginLayoutParams) titleView.getLayoutParams();
        // 60dp margins on both sides keep the longer address title between the toolbar buttons.
        int margin = UiHelper.dip2px(context, 60.0F);
        titleParams.setMarginStart(margin);
        titleParams.setMarginEnd(margin);

        String title = showAddress ? binding.distributionLayout.tvAddress.getText().toString() : "确认订单";
        titleView.setCompoundDrawablePadding(UiHelper.dip2px(context, 4.0F));
        if (!title.equals(titleView.getText().toString())) {
            titleView.setOnClickListener(null);
            if (showAddress) {
                titleView.setCompoundDrawables(null, null, TextSpanUtil.getBoundsDrawable(context, R.mipmap.ic_order_confirm_location, 14), null);
                titleView.setOnClickListener(this::onAddressEditClick);
            } else {
                titleView.setCompoundDrawables(null, null, null, null);
            }
            titleView.setText(title);
        }
    }

    /**
     * Positive amounts show the deduction in bold. Zero shows the coin total held instead, which
     * reads orderEntity. The amount is stored as a Double tag, which refreshPayableTotal and
     * buildCommitOrderEntity read.
     */
    public void setJiujiCoinAmount(double value) {
        if (value > 0) {
            binding.tvJjbdyTitle.setText(String.format("%s币", com.blankj.utilcode.util.StringUtils.getString(R.string.comp_jiuji_short_name)));
            binding.tvJjbdyPric.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
            binding.tvJjbdyPric.setText(String.format(getString(R.string.count_product_jjbdy), AccountUtils.formatPrice(value + "")));
        } else {
            binding.tvJjbdyTitle.setText(String.format("%s币", com.blankj.utilcode.util.StringUtils.getString(R.string.comp_jiuji_short_name)) + "(共 " + AccountUtils.formatPrice(String.valueOf(orderEntity.getJiujiCorn().getTotal())) + " 个)");
            binding.tvJjbdyPric.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
            binding.tvJjbdyPric.setText("");
        }
        binding.tvJjbdyPric.setTag(value);
        refreshPayableTotal();
    }

    /**
     * The saved money is stored as the tag that is subtracted from the payable sum and counted in
     * the "saved" total.
     */
    public void setMemberDiscountAmount(double value) {
        binding.tvMemberDiscountPric.setText(String.format(getString(R.string.count_product_hyzk), AccountUtils.formatPrice(value + "")));
        binding.tvMemberDiscountPric.setTag(value);
        refreshPayableTotal();
    }

    public void setIntegralAmount(double value) {
        // The current coupon amount is read before the points tag changes, so the points hint
        // colour and the combined discount label reflect both values.
        double couponValue = binding.tvYhmPric.getTag() != null ? (double) binding.tvYhmPric.getTag() : 0;
        if (value > 0) {
            binding.tvJfdyPric.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
            binding.tvJfdyPric.setText(String.format(getString(R.string.count_product_jfdy), AccountUtils.formatPrice(value + "")));
        } else {
            binding.tvJfdyPric.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
            binding.tvJfdyPric.setText("");
        }
        binding.tvJfdyPric.setTag(value);
        updateIntegralLabel(couponValue, value);
        refreshPayableTotal();
    }


    /**
     * Zero shows the available balance, which reads orderEntity. A positive amount shows the
     * deduction in bold and hides the total.
     */
    public void setBalanceAmount(double balance) {
        if (balance > 0) {
            binding.tvYejkTitle.setText("余额");
            binding.tvYejkPric.setText(String.format(getString(R.string.count_product_yekj), AccountUtils.formatPrice(balance + "")));
            binding.tvYejkPric.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
        } else {
            IntegralBean jiujiMoney = orderEntity.getBalance();
            String totalStr = AccountUtils.formatPrice(String.valueOf(jiujiMoney.getTotal()));
            binding.tvYejkTitle.setText("余额" + "(共 ¥" + totalStr + ")");
            binding.tvYejkPric.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
            binding.tvYejkPric.setText("");
        }
        binding.tvYejkPric.setTag(balance);
        refreshPayableTotal();
    }

    /**
     * The freight row hides at 0, but its Double tag is always written, because
     * refreshPayableTotal casts it without a check.
     */
    public void setFreightAmount(double freight) {
        if (freight > 0) {
            freightLayout.setVisibility(View.VISIBLE);
        } else {
            freightLayout.setVisibility(View.GONE);
        }
        freightView.setText(String.format(getString(R.string.count_product_yf), AccountUtils.formatPrice(freight + "")));
        freightView.setTag(freight);
        refreshPayableTotal();
    }

    /**
     * Returns the coupon amount only when coupons and points cannot be combined. Otherwise it
     * returns 0, so the points dialog adds nothing back.
     */
    protected double getCouponDiscount() {
        double couponDiscount = binding.tvYhmPric.getTag() != null ? (double) binding.tvYhmPric.getTag() : 0;
        return !orderEntity.isPointCouponSuperposition() && couponDiscount > 0 ? couponDiscount : 0;
    }

    /**
     * True only when points are in use and cannot be combined with coupons.
     */
    protected boolean hasIntegralDeduction() {
        double integralDiscount = binding.tvJfdyPric.getTag() != null ? (double) binding.tvJfdyPric.getTag() : 0;
        return !orderEntity.isPointCouponSuperposition() && integralDiscount > 0;
    }

    @Override
    public void onMoneyUse(int position, double integralAmount, int original, int type, boolean hide) {
        if (type == CartConfirmMoneyUseFragment.MoneyType.TYPE_INTEGRAL.getValue()) {
            // The step index and the dialog's original value are kept as tags so the next dialog
            // opens on the same choice. A later showIntegralSection or buildCommitOrderEntity
            // reads them again.
            binding.llJfdyPric.setTag(position);
            binding.ivIntegralArrow.setTag(original);
            // The dialog reports points, and 100 points are worth 1 yuan. Example: 2500 points
            // give 25.0. enableItems holds point counts too, which is why showIntegralSection and
            // applyIntegralDeduction divide by 100.
            double amount = integralAmount / 100;
            setIntegralAmount(amount);
            // When the dialog asks for it and points are really used, the coupon is cleared:
            // codes, tag and amount. When no coupon is applied, the coupon text is refreshed for
            // the new points amount.
            if (hide && integralAmount > 0) {
                couponCodes = "";
                binding.couponTagView.setTag("");
                setCouponAmount(0);
            } else {
                double couponDiscount = binding.tvYhmPric.getTag() != null ? (double) binding.tvYhmPric.getTag() : 0;
                if (couponDiscount <= 0) {
                    updateCouponText(couponDiscount, amount);
                }
            }

        } else if (type == CartConfirmMoneyUseFragment.MoneyType.TYPE_JIUJI_COIN.getValue()) {
            binding.ivJjbdyArrow.setTag(original);
            setJiujiCoinAmount(integralAmount);
        } else if (type == CartConfirmMoneyUseFragment.MoneyType.TYPE_BALANCE.getValue()) {
            binding.ivYejkArrow.setTag(original);
            setBalanceAmount(integralAmount);
        }
    }

    /**
     * Applies a coupon choice. The codes are stored and the fee request is sent at once, then the
     * amount is capped, each coupon's use flag is made to match the codes, and the capped amount
     * is shown.
     */
    @Override
    public void onCouponSelected(double couponAmount, @Nullable String codes, boolean resetIntegral) {
        couponCodes = codes;
        binding.couponTagView.setTag(codes);
        requestCalcFee(couponCodes, "" + deliveryType, storeIdParam, addressIdParam);
        if (couponAmount > 0) {
            // The coupon cannot exceed the products. For a negative total the old-machine value is
            // added back first. Example: products 100 with an old machine of 300 give -200, plus
            // 300 is 100, so a 150 coupon is shown as 100.
            double total = productTotal;
            if (total < 0) {
                total += oldMachineTotal;
                if (total - couponAmount < 0) {
                    couponAmount = total;
                }
            } else if (total - couponAmount < 0) {
                couponAmount = total;
            }
            // resetIntegral clears the points choice through the same path the dialog uses. It
            // only happens when a positive coupon amount was chosen.
            if (resetIntegral) {
                onMoneyUse(0, 0.0, 0, CartConfirmMoneyUseFragment.MoneyType.TYPE_INTEGRAL.getValue(), false);
            }
        }
        String[] selectedCodes;
        if (!StringUtils.isEmpty(codes)) {
            selectedCodes = codes.split(",");
        } else {
            selectedCodes = new String[0];
        }
        // Example: codes "A,B" mark coupons A and B as used and clear the flag on all others. Null
        // or empty codes clear every flag.
        for (CouponBean.ListBean listBean : orderEntity.getCoupon().getAllList()) {
            if (listBean.isUse()) {
                listBean.setUse(false);
            }
            for (String code : selectedCodes) {
                if (code.equals(listBean.getCode())) {
                    listBean.setUse(true);
                    break;
                }
            }
        }
        setCouponAmount(couponAmount);
    }

    /**
     * The payable sum with every applied deduction taken off, plus deductionAmount added back.
     * Callers pass the amount already used by the deduction they are about to edit. Example:
     * products 100, freight 0 and a balance of 30 in use give calcPayableTotal(30) = 100. Every
     * tag it casts must hold a Double.
     */
    private Double calcPayableTotal(double deductionAmount) {
        double baseTotal = isDepositOrder() ? depositAmount : productTotal;
        return baseTotal + (double) freightView.getTag() + deductionAmount - (double) binding.tvYhmPric.getTag() - (double) binding.tvJfdyPric.getTag() - (double) binding.tvJjbdyPric.getTag()
                - (double) binding.tvYejkPric.getTag() - (double) binding.tvMemberDiscountPric.getTag();
    }

    /**
     * A positive amount is shown in bold. Zero (or less) clears the coupons' use flags when any
     * coupon is usable and falls back to the "available or not" text. The amount is stored as a
     * Double tag either way, and the points label and payable sum follow it.
     */
    public void setCouponAmount(double couponAmount) {
        double integralAmount = binding.tvJfdyPric.getTag() != null ? (double) binding.tvJfdyPric.getTag() : 0;
        if (couponAmount > 0) {
            binding.tvYhmPric.setTypeface(Typeface.DEFAULT_BOLD);
            binding.tvYhmPric.setTextColor(ContextCompat.getColor(context, R.color.font_dark));
            binding.tvYhmPric.setText(String.format(getString(R.string.count_product_yhm), AccountUtils.formatPrice(couponAmount + "")));
        } else {
            if (couponCount > 0) {
                for (CouponBean.ListBean listBean : orderEntity.getCoupon().getAllList()) {
                    if (listBean.isUse()) {
                        listBean.setUse(false);
                    }
                }
            }
            updateCouponText(couponAmount, integralAmount);
        }
        binding.tvYhmPric.setTag(couponAmount);
        updateIntegralLabel(couponAmount, integralAmount);
        refreshPayableTotal();
    }

    /**
     * The freight plus the products, minus coupon, points, coin, member discount, balance and
     * trade-in subsidy. Example: products 200, freight 10, coupon 30, points 5 give 10 - 30 - 5 =
     * -25, so 175 is payable. The result is mirrored into tvBottomFinalPrice.
     */
    public void refreshPayableTotal() {
        double freight = (double) freightView.getTag();
        double coupon = (double) binding.tvYhmPric.getTag();
        double integral = (double) binding.tvJfdyPric.getTag();
        double jiujiCorn = (double) binding.tvJjbdyPric.getTag();
        double jiujiMoney = (double) binding.tvYejkPric.getTag();
        double memberDiscount = (double) binding.tvMemberDiscountPric.getTag();
        double deduction = freight - coupon - integral - jiujiCorn - memberDiscount - jiujiMoney - tradeInSubsidy;
        double bottomPrice = 0;
        // Deposit orders start from depositAmount instead of productTotal, and their "saved" line
        // is hidden.
        if (isDepositOrder()) {
            double depositPrice = depositAmount + deduction;
            bottomPriceView.setText(buildPriceSpan("¥" + AccountUtils.formatPrice(depositPrice + "")));
            updateSavedTotal(0.0);
        } else {
            double payable = deduction + productTotal;
            // A negative product total (old machines worth more than the rest) switches the label
            // to a refund and shows the absolute value: -100 shows ¥100. With a positive product
            // total a negative payable is floored: products 20 with a coupon of 30 shows ¥0.
            if (productTotal < 0) {
                payableLabel.setText("预返款 ");
                bottomPrice = payable;
            } else {
                payableLabel.setText("应付款 ");
                if (!(payable < 0)) {
                    bottomPrice = payable;
                }
            }
            // The saved total is the coupon plus the merged discount and the member discount.
            // Points, coin and balance are not counted.
            updateSavedTotal(coupon + (double) binding.tvMergeDiscountPric.getTag() + (double) binding.tvMemberDiscountPric.getTag());
            bottomPriceView.setText(buildPriceSpan("¥" + AccountUtils.formatPrice(Math.abs(bottomPrice) + "")));
        }
        binding.tvBottomFinalPrice.setText(bottomPriceView.getText());
    }

    /**
     * Hidden at zero or below. Otherwise it reads "共省¥" followed by the formatted amount.
     */
    private void updateSavedTotal(double selectEconomize){
        binding.tvTotalSaved.setVisibility(selectEconomize <= 0 ? View.GONE : View.VISIBLE);
        String priceEconomize = "共省¥" + AccountUtils.formatPrice("" + selectEconomize);
        binding.tvTotalSaved.setText(priceEconomize);
    }

    /**
     * A hidden or missing coupon section clears the codes and the amount. Otherwise it counts
     * usable coupons and adds up the ones marked used, each capped at the product total. Example:
     * with products 50, a used coupon worth 80 counts as 50. The codes are joined by commas into
     * the tag sent on submit.
     */
    protected void showCouponSection(CouponBean couponBean) {
        String codes = "";
        double discount = 0;
        if (couponBean == null || !couponBean.isDisplay()) {
            binding.llYhmPric.setVisibility(View.GONE);
            binding.couponTagView.setTag(codes);
            this.couponCodes = codes;
            setCouponAmount(discount);
            updateOtherDiscountLabel();
            return;
        }
        binding.llYhmPric.setVisibility(View.VISIBLE);
        updateOtherDiscountLabel();
        if (orderEntity != null)
            orderEntity.setCoupon(couponBean);
        if (!TextUtils.isEmpty(couponBean.getMemberPointExchangeStr())) {
            binding.tvIntegralExchange.setText(couponBean.getMemberPointExchangeStr());
            binding.tvIntegralExchange.setVisibility(View.VISIBLE);
        } else {
            binding.tvIntegralExchange.setVisibility(View.GONE);
        }
        int enableCount = 0;
        double couponPrice;
        List<CouponBean.ListBean> allCoupon = couponBean.getAllList();
        for (CouponBean.ListBean listBean : allCoupon) {
            // A coupon counts as usable when it is enabled and either has no conf id ("" or "0")
            // or has status 1.
            if (listBean.isEnable() && (TextUtils.isEmpty(listBean.getConfId()) || "0".equals(listBean.getConfId()) || listBean.getStatus() == 1)) {
                enableCount++;
            }
            if (listBean.isUse()) {
                //是否使用
                if (productTotal < 0) {
                    couponPrice = productTotal + oldMachineTotal - AccountUtils.parseDouble(listBean.getPrice()) >= 0 ? AccountUtils.parseDouble(listBean.getPrice()) : productTotal + oldMachineTotal;
                } else {
                    couponPrice = productTotal - AccountUtils.parseDouble(listBean.getPrice()) >= 0 ? AccountUtils.parseDouble(listBean.getPrice()) : productTotal;
                }

                discount += couponPrice;
                codes = StringUtils.isEmpty(codes) ? listBean.getCode() : codes + "," + listBean.getCode();
            }
        }
        couponCount = enableCount;
        binding.couponTagView.setTag(codes);
        this.couponCodes = codes;
        setCouponAmount(discount);
    }

    /**
     * Runs only for a zero coupon. Coupons show as "N available" when some are usable and points
     * do not block them (no points in use, or points and coupons combine). Otherwise the text is
     * "none available" or "not used", and the coupon tag is emptied, so a submission carries no
     * coupon code.
     */
    private void updateCouponText(double couponAmount, double integralAmount) {
        if (couponAmount > 0) {
            return;
        }
        int valueEnableColor = ContextCompat.getColor(context, R.color.font_dark);
        int labelDisableColor = ContextCompat.getColor(context, R.color.color_999);
        boolean labelDisabled = !(couponCount > 0 && !(integralAmount > 0 & !orderEntity.isPointCouponSuperposition()));
        binding.tvYhmPric.setTypeface(Typeface.DEFAULT);
        if (couponCount > 0 && (integralAmount <= 0 || orderEntity.isPointCouponSuperposition())) {
            binding.tvYhmPric.setTextColor(ContextCompat.getColor(context, R.color.es_red1));
            binding.tvYhmPric.setTypeface(Typeface.DEFAULT_BOLD);
            binding.tvYhmPric.setText(couponCount + "张可用");
        } else {
            binding.tvYhmPric.setTextColor(labelDisabled ? labelDisableColor : valueEnableColor);
            binding.couponTagView.setTag("");
            binding.tvYhmPric.setText(couponCount <= 0 ? "暂无可用" : "不使用");
        }
    }

    /**
     * The points hint is dimmed when the points row cannot be tapped, or when a coupon is applied
     * and the two cannot be combined. The "other discounts" value shows points plus coupon, e.g. 5
     * + 20 shows -¥25, and "not used" at zero.
     */
    private void updateIntegralLabel(double couponAmount, double integralAmount) {
        double discount = integralAmount + couponAmount;
        int valueEnableColor = ContextCompat.getColor(context, R.color.font_dark);
        int labelDisableColor = ContextCompat.getColor(context, R.color.color_999);
        boolean integralEnable = binding.llJfdyPric.isClickable() && (!(couponAmount > 0) || orderEntity.isPointCouponSuperposition());
        binding.tvJfdyPric.setHintTextColor(integralEnable ? valueEnableColor : labelDisableColor);
        if (discount > 0) {
            binding.tvOtherDiscountPric.setTextColor(ContextCompat.getColor(context, R.color.es_red1));
            binding.tvOtherDiscountPric.setText("-¥" + AccountUtils.formatPrice(String.valueOf(discount)));
        } else {
            binding.tvOtherDiscountPric.setTextColor(valueEnableColor);
            binding.tvOtherDiscountPric.setText("不使用");
        }
    }

    /**
     * Example: orderType "depositNew" with pageId "p1" gives "depositNew-p1", the page id used by
     * every tracking event here.
     */
    protected String getPageId() {
        return orderType + "-" + pageId;
    }

    /**
     * Needs selectedPay set. The pay id goes into the tag that buildCommitOrderEntity casts to
     * int.
     */
    private void showSelectedPay() {
        binding.confirmPayDelivery.setClickable(true);
        payDeliverySelect.setTag(selectedPay.getId());
        payDeliverySelect.setText(selectedPay.getName());
    }

    /**
     * Rebuilds every total from the product lines and the selected add-ons, then refreshes the
     * product row, freight and deductions. It also zeroes coin and balance and re-applies points
     * only if the user had chosen them, so callers lose any coin or balance choice.
     */
    public void recalculateTotals() {
        productTotal = 0;
        oldMachineTotal = 0;
        originalTotal = 0;
        economizeTotal = 0;
        depositAmount = 0;
        if (orderEntity == null) {
            return;
        }
        int count = 0;
        for (OrderProductBean orderProductBean : orderEntity.getProduct()) {
            List<OrderProductBean.ProductBean> products = orderProductBean.getProduct();
            // Three kinds of group are summed differently. Old-machine groups subtract price ×
            // count and add it to oldMachineTotal (one at 300 × 1 gives -300 and 300). Combo
            // groups, or groups flagged to use their total, add that total price. Other groups add
            // each line's price × count plus its bought service SKUs and packings.
            if (orderProductBean.isHasOldMachine()) {
                for (OrderProductBean.ProductBean productBean : products) {
                    double oldMachinePrice = AccountUtils.parseDouble(productBean.getPrice());
                    double amount = oldMachinePrice * productBean.getCount();
                    productTotal -= amount;
                    oldMachineTotal += amount;
                }
            } else if (orderProductBean.isIsGroup() || orderProductBean.isTotalPriceUse()) {
                //套餐组品
                productTotal += AccountUtils.parseDouble(orderProductBean.getTotalPrice());
            } else {
                // Example: a phone at 1000 × 1 with a bought service of 99 and packing of 10 adds
                // 1109. Service and packing prices are added once, not times the count. Prices
                // here go through Double.parseDouble, so they must be numeric strings.
                for (OrderProductBean.ProductBean productBean : products) {
                    productTotal += Double.parseDouble(productBean.getPrice()) * productBean.getCount();
                    for (CartProductSpecData.JiujiServiceBean serviceBean : productBean.getService()) {
                        for (CartProductSpecData.JiujiServiceBean.SkuBean skuBean : serviceBean.getSku()) {
                            if (skuBean.isIsBought()) {
                                productTotal += Double.parseDouble(skuBean.getPrice());
                            }
                        }
                    }
                    for (OrderProductBean.ProductBean.PackingBean packingBean : productBean.getPacking()) {
                        if (packingBean.isIsBought()) {
                            productTotal += Double.parseDouble(packingBean.getPrice());
                        }
                    }
                }
            }

            // The item count includes old-machine lines and, below, the counts of selected
            // add-ons.
            for (OrderProductBean.ProductBean productBean : products) {
                count += productBean.getCount();
            }
            originalTotal += AccountUtils.parseDouble(orderProductBean.getOriginalTotalPrice());
            economizeTotal += AccountUtils.parseDouble(orderProductBean.getEconomize());
            this.depositAmount += AccountUtils.parseDouble(orderProductBean.getDepositReservationPrice());
        }
        // The stock answer's overall saving replaces the summed group savings. The add-on
        // reductions are then added on top.
        if (stockStateData != null) {
            economizeTotal = stockStateData.getTotalEconomize();
        }
        // Example: an add-on with total price 50 and reduce price 10 adds 60 to the original
        // total, 50 to the product total and 10 to the saving.
        if (MapUtils.isNotEmpty(selectedRecommendProducts)) {
            for (Map.Entry<String, StockStateTimeData.OrderRecommendPartsBean.ListBean> entry : selectedRecommendProducts.entrySet()) {
                double reducePrice = AccountUtils.parseDouble(entry.getValue().getReducePrice());
                originalTotal += AccountUtils.parseDouble(entry.getValue().getTotalPrice()) + reducePrice;
                productTotal += AccountUtils.parseDouble(entry.getValue().getTotalPrice());
                economizeTotal += reducePrice;
                count += entry.getValue().getCount();
            }
        }

        updateProductTotalPrice(count);
        // Freight is the order's freight plus the express fee's actual fee from the stock answer,
        // when there is one.
        double freight = AccountUtils.parseDouble(orderEntity.getFreight());
        if (stockStateData != null && stockStateData.getExpressFee() != null) {
            freight = freight + AccountUtils.parseDouble(stockStateData.getExpressFee().getActualFee());
        }
        setFreightAmount(freight);
        setJiujiCoinAmount(0.0);
        refreshIntegralDeduction();
        setBalanceAmount(0.0);
    }

    /**
     * Deposit orders show the absolute deposit. Others show the original total, using the
     * refund-style format when it is negative. The tag keeps the signed value.
     */
    public void updateProductTotalPrice(int count) {
        if (isDepositOrder()) {
            productPriceView.setText(String.format(getString(R.string.count_product_pric_return), AccountUtils.formatPrice(Math.abs(depositAmount) + "")));
            productPriceView.setTag(depositAmount);
        } else {
            if (originalTotal < 0) {
                productPriceView.setText(String.format(getString(R.string.count_product_pric_return), AccountUtils.formatPrice(Math.abs(originalTotal) + "")));
            } else {
                productPriceView.setText(String.format(getString(R.string.count_product_pric), AccountUtils.formatPrice(Math.abs(originalTotal) + "")));
            }
            productPriceView.setTag(originalTotal);
        }
        itemCountView.setText("共" + count + "件，");
        updateCouponDiscountLabel();
        refreshPayableTotal();
    }

    /**
     * Before any stock answer only the trade-in subsidy is written, and the row's visibility stays
     * as it was. Afterwards the row shows the stock answer's saving, is hidden at zero, and its
     * title adds the server's label in brackets when one is given.
     */
    private void updateCouponDiscountLabel(){
        if (stockStateData == null){
            double tradeInDiscount = Math.abs(tradeInSubsidy);
            activityDiscountView.setText("-" + String.format(getString(R.string.count_product_pric), AccountUtils.formatPrice(tradeInDiscount + "")));
            activityDiscountView.setTag(tradeInSubsidy);
            return;
        }
        double totalDiscount = economizeTotal;
        activityDiscountLayout.setVisibility(totalDiscount > 0 ? View.VISIBLE : View.GONE);

        String activityTitle = StringUtils.isEmpty(stockStateData.getTotalEconomizeLabel()) ? "活动优惠" :
                "活动优惠(" + stockStateData.getTotalEconomizeLabel() + ")";
        activityDiscountTitle.setText(activityTitle);

        activityDiscountView.setTag(totalDiscount);
        activityDiscountView.setText("-" + String.format(getString(R.string.count_product_pric), AccountUtils.formatPrice(Math.abs(totalDiscount) + "")));
    }


    /**
     * Builds the pay sheet. Disabled methods are skipped, and only shown rows get an index, so a
     * row's tag is the position of its icon in payCheckIcons. The sheet is created through
     * showBottomDialog before the rows are added to the same parent view.
     */
    public View createPayDialogView(List<StockStateTimeData.PayBean> payBeans) {
        payCheckIcons.clear();
        ViewGroup parent = (LinearLayout) getLayoutInflater().inflate(R.layout.cart_select_pay_layout, bottomDialog.getContainer(),false);
        showBottomDialog(distributionHelper.getCommonDialogHeight(), screenWidth, parent);
        int vid = 0;
        for (int position = 0; position < payBeans.size(); position++) {
            StockStateTimeData.PayBean bean = payBeans.get(position);
            if (!bean.isEnable()) {
                continue;
            }
            ViewGroup view = (ViewGroup) getLayoutInflater().inflate(R.layout.cart_item_select_layout, null);
            view.setTag(vid);
            vid++;
            ImageView img_select = view.findViewById(R.id.img_select);
            TextView tv_name = view.findViewById(R.id.tv_name);
            TextView tv_detail = view.findViewById(R.id.tv_detail);

            // The check mark goes on the server-selected method until the user has picked one,
            // then on the method with the chosen id.
            if (bean.isSelected() && selectedPay == null) {
                img_select.setImageResource(R.mipmap.nike);
            } else if (selectedPay != null && bean.getId() == selectedPay.getId()) {
                img_select.setImageResource(R.mipmap.nike);
            }

            tv_name.setText(bean.getName());
            tv_detail.setText(bean.getHelp());
            payCheckIcons.add(img_select);

            // Tapping closes the sheet, moves the check mark, stores the method and updates the
            // pay row. The subclass is then told through onPriceChanged.
            view.setOnClickListener(v -> {

                int index = (int) v.getTag();
                com.monkeylu.fastandroid.safe.dialog.SafeDialogUtils.INSTANCE.dismiss(bottomDialog.getDialog());
                updatePayCheckIcons(payCheckIcons, index);
                selectedPay = bean;
                showSelectedPay();
                onPriceChanged();
            });

            // setOnClickListener makes a view clickable, so the method is greyed and made
            // unclickable after the listener is set, which leaves it inert.
            if (!bean.isEnableSelect()) {
                tv_name.setTextColor(getResources().getColor(R.color.es_gr));
                view.setClickable(false);
            }

            parent.addView(view);
        }
        return parent;
    }

   /**
    * Builds the member-discount sheet in the same way as the pay sheet. Tapping an item selects
    * only that item, shows its saving and asks for a new fee calculation.
    */
   public View createMemberDialogView(String title,List<CartConfirmOrderEntity.MemberInterestBean.ItemBean> items){
       payCheckIcons.clear();
       LinearLayout parent = (LinearLayout) getLayoutInflater().inflate(R.layout.cart_select_member_discount_layout, bottomDialog.getContainer(), false);
       TextView tv_dialog_title = parent.findViewById(R.id.tv_dialog_title);
       tv_dialog_title.setText(title);
       showBottomDialog(distributionHelper.getCommonDialogHeight(), screenWidth, parent);
       int vid = 0;
       for (int position = 0; position < items.size(); position++) {
           CartConfirmOrderEntity.MemberInterestBean.ItemBean item = items.get(position);
           LinearLayout view = (LinearLayout) getLayoutInflater().inflate(R.layout.cart_item_select_member_discount_layout, null);
           view.setTag(vid);
           vid++;
           ImageView img_select = view.findViewById(R.id.img_select);
           TextView tv_name = view.findViewById(R.id.tv_name);

           if (item.isSelected()) {
               img_select.setImageResource(R.mipmap.check_true);
           }
           String priceStr = item.getSavedMoneyText();
           // The saving text is coloured only when it appears after the first character of the
           // title. A title starting with it, or one without it, stays plain.
           int startIndex = item.getTitle().indexOf(priceStr);
           if (startIndex > 0) {
               tv_name.setText(TextSpanUtil.colorSpan(item.getTitle(), ColorUtils.getColor(R.color.es_r), startIndex, startIndex + priceStr.length()));
           } else {
               tv_name.setText(item.getTitle());
           }

           view.setOnClickListener(v -> {
               com.monkeylu.fastandroid.safe.dialog.SafeDialogUtils.INSTANCE.dismiss(bottomDialog.getDialog());
               for (CartConfirmOrderEntity.MemberInterestBean.ItemBean interestBean : items) {
                   interestBean.setSelected(false);
               }
               item.setSelected(true);
               showSelectedMemberInterest(item);
               requestCalcFee(couponCodes, "" + deliveryType, storeIdParam, addressIdParam);
           });
           parent.addView(view);
       }
       return parent;
    }

    /**
     * checkedPos must be a valid index, as given by the row tags of createPayDialogView.
     */
    public void updatePayCheckIcons(ArrayList<ImageView> mPayIcons, int checkedPos) {
        for (ImageView imageView : mPayIcons) {
            imageView.setImageResource(R.mipmap.check_false);
        }
        mPayIcons.get(checkedPos).setImageResource(R.mipmap.check_true);
    }

    /**
     * Each call builds a new bottom-aligned transparent dialog around contentView and stores it in
     * bottomDialog, replacing the previous one. The express explanation dialog keeps its own
     * reference to the returned dialog.
     */
    private PopupDialog showBottomDialog(int height,int width,View contentView){
        bottomDialog = new PopupDialog(context);
        bottomDialog.setBackgroundColor(Color.TRANSPARENT);
        bottomDialog.setCustomView(contentView);
        bottomDialog.setAnimations(R.style.ProductDetailDialogAnimation);
        bottomDialog.setHeight(height);
        bottomDialog.setWidth(width);
        bottomDialog.setGravity(Gravity.BOTTOM);
        bottomDialog.create();
        return bottomDialog;
    }

    /**
     * The row hides when there is no data, when display is off, or when nothing can be deducted
     * and no tip explains why. A tip disables the row and sets points to 0. Auto-use applies
     * points at once and locks the row. Manual use only prepares the step index; the amount comes
     * from refreshIntegralDeduction.
     */
    private void showIntegralSection(IntegralBean integralBean) {
        if (integralBean == null || !integralBean.getDisplay() ||
                (integralBean.getEnable() <= 0 && TextUtils.isEmpty(integralBean.getOrderIntegralTip()))) {
            binding.llJfdyPric.setVisibility(View.GONE);
            updateOtherDiscountLabel();
            return;
        }

        binding.llJfdyPric.setVisibility(View.VISIBLE);
        updateOtherDiscountLabel();
        binding.tvJfdyTitle.setText("积分(共 " + Math.round(integralBean.getTotal()) + " 分)");
        if (!TextUtils.isEmpty(integralBean.getOrderIntegralTip())) {
            binding.llJfdyPric.setClickable(false);
            binding.ivIntegralArrow.setVisibility(View.GONE);
            binding.tvJfdyPric.setHint(integralBean.getOrderIntegralTip());
            setIntegralAmount(0);
            return;
        }

        binding.tvJfdyPric.setHint("不使用");
        // Auto-use with several steps starts on the last step if none was chosen. Example: steps
        // of 1000, 2000 and 3000 points pick index 2, giving 3000 / 100 = 30.0.
        if (integralBean.getAutoUse()) {
            if (integralBean.getEnableItems() == null || integralBean.getEnableItems().size() <= 1) {
                double integralUse = integralBean.getEnableDeduction();
                setIntegralAmount(integralUse);
            } else {
                if (binding.llJfdyPric.getTag() == null) {
                    binding.llJfdyPric.setTag(integralBean.getEnableItems().size() - 1);
                }
                double integralUse = integralBean.getEnableItems().get((int) binding.llJfdyPric.getTag()) / 100.0F;
                setIntegralAmount(integralUse);
            }
            binding.llJfdyPric.setClickable(false);
            binding.ivIntegralArrow.setVisibility(View.GONE);
        } else {
            binding.llJfdyPric.setClickable(true);
            binding.ivIntegralArrow.setVisibility(View.VISIBLE);
            if (integralBean.getEnableItems() != null && integralBean.getEnableItems().size() > 1) {
                // If points were in use from an earlier dialog choice whose step this render no
                // longer offers, the index is moved back to the last step.
                int selected = (int) (binding.ivIntegralArrow.getTag() != null ? binding.ivIntegralArrow.getTag() : 0);
                if (selected > 0 && binding.llJfdyPric.getTag() != null && (int) binding.llJfdyPric.getTag() >= integralBean.getEnableItems().size()) {
                    binding.llJfdyPric.setTag(integralBean.getEnableItems().size() - 1);
                }
                if (binding.llJfdyPric.getTag() == null) {
                    binding.llJfdyPric.setTag(integralBean.getEnableItems().size() - 1);
                }
            }
        }
    }

    /**
     * The "other discounts" block hides when both the coupon and points rows are hidden. Its title
     * adds the combine rule text only when both rows are visible. It reads orderEntity, so it runs
     * after a render.
     */
    private void updateOtherDiscountLabel() {
        boolean isIntegralGone = binding.llJfdyPric.getVisibility() == View.GONE;
        boolean isCouponGone = binding.llYhmPric.getVisibility() == View.GONE;
        if (isIntegralGone && isCouponGone) {
            binding.llOtherDiscount.setVisibility(View.GONE);
            return;
        } else {
            if (!TextUtils.isEmpty(orderEntity.getPointCouponSuperpositionStr()) && !isIntegralGone && !isCouponGone) {
                binding.tvOtherDiscountTitle.setText("其他优惠(" + orderEntity.getPointCouponSuperpositionStr() + ")");
            } else {
                binding.tvOtherDiscountTitle.setText("其他优惠");
            }
        }
        binding.llOtherDiscount.setVisibility(View.VISIBLE);

    }

    /**
     * Shows the row with its title, the first selected item's saving (none when no item is
     * selected), and an optional gradient tag. The tag colours go through Color.parseColor, which
     * throws on text that is not a colour, so the server must send valid colour strings.
     */
    private void showMemberInterest(CartConfirmOrderEntity.MemberInterestBean memberInterest) {
        if (memberInterest == null || !memberInterest.isDisplay()) {
            binding.llMemberDiscountPric.setVisibility(View.GONE);
            return;
        }
        binding.llMemberDiscountPric.setVisibility(View.VISIBLE);
        binding.tvMemberDiscountTitle.setText(memberInterest.getTitle());
        CartConfirmOrderEntity.MemberInterestBean.ItemBean selectedItem = null;
        for (CartConfirmOrderEntity.MemberInterestBean.ItemBean item : memberInterest.getItems()) {
            if (item.isSelected()) {
                selectedItem = item;
                break;
            }
        }
        showSelectedMemberInterest(selectedItem);
        CartConfirmOrderEntity.MemberInterestBean.MemberDiscountTagBean memberDiscountTag = memberInterest.getMemberDiscountTag();
        if (memberDiscountTag != null && memberDiscountTag.isDisplay()) {
            binding.tvMemberDiscountTag.setVisibility(View.VISIBLE);
            binding.tvMemberDiscountTag.setText(memberDiscountTag.getText());
            binding.tvMemberDiscountTag.setTextColor(Color.parseColor(memberDiscountTag.getTextColor()));
            int[] colors = new int[]{Color.parseColor(memberDiscountTag.getStartColor()), Color.parseColor(memberDiscountTag.getEndColor())};
            GradientDrawable drawable = new GradientDrawable(GradientDrawable.Orientation.LEFT_RIGHT, colors);
            drawable.setCornerRadius(UiHelper.dip2px(activityContext, 10.0F));
            binding.tvMemberDiscountTag.setBackground(drawable);
        } else {
            binding.tvMemberDiscountTag.setVisibility(View.GONE);
        }
    }

    /**
     * A null item changes nothing. A saving above 0 turns on useMemberInterest for submission.
     * Example: saved text "¥20" is shown as "省¥20" with "¥20" red and bold. A zero saving shows
     * the item title instead.
     */
    private void showSelectedMemberInterest(CartConfirmOrderEntity.MemberInterestBean.ItemBean item) {
        if (item == null) {
            return;
        }
        useMemberInterest = AccountUtils.parseDouble(item.getSavedMoney()) > 0;
        if (AccountUtils.parseDouble(item.getSavedMoney()) == 0.0) {
            binding.tvMemberDiscountPric.setText(item.getTitle());
        } else {
            String priceEconomize = "省" + item.getSavedMoneyText();
            SpannableString ss = TextSpanUtil.colorSpan(priceEconomize, ColorUtils.getColor(R.color.es_r), 1, priceEconomize.length());
            ss.setSpan(new StyleSpan(Typeface.BOLD), 1, priceEconomize.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            binding.tvMemberDiscountPric.setText(ss);
        }
        setMemberDiscountAmount(AccountUtils.parseDouble(item.getSavedMoney()));
    }

    private void showTradeInHelp(CartConfirmOrderEntity orderEntity, View view) {
        UiHelper.showAlertDialog(context, "换新补贴说明", orderEntity.getTradeIn().getContent(), "我知道了", false, (dialog, which) -> {
            dialog.dismiss();
        });
    }

    /**
     * Returns true only when the purchase-limit dialog decided to show, which blocks submission.
     * The dialog is told whether every product is limited, or only some of them. No limited
     * products, or no products, lets submission go on.
     */
    private boolean checkRestrictedPurchase(List<OrderProductBean> productBeans) {
        if (CollectionUtils.isEmpty(productBeans)) {
            return false;
        }

        boolean isAllRestrictedPurchase = true;
        List<OrderProductBean.ProductBean> products = new ArrayList<>();
        for (OrderProductBean productBean : productBeans) {
            for (OrderProductBean.ProductBean product : productBean.getProduct()) {
                if (product.isRestrictedPurchase()) {
                    products.add(product);
                } else {
                    isAllRestrictedPurchase = false;
                }
            }
        }

        if (CollectionUtils.isEmpty(products)) {
            return false;
        }

        if (restrictedDialog == null) {
            restrictedDialog = new RestrictedPurchaseDialog(context, this::onVerifyResult);
        }
        return restrictedDialog.showIfNeeded(isAllRestrictedPurchase, products);
    }

    /**
     * Dialog result, returning null in place of Unit. An empty jump URL closes the page; otherwise
     * loading is shown and the presenter handles the URL.
     */
    private Unit onVerifyResult(String jumpUrl) {
        if (TextUtils.isEmpty(jumpUrl)) {
            finish();
        } else {
            showLoading();
            presenter.handleRestrictedPurchase(jumpUrl);
        }
        return null;
    }

    private void onPayDialogClose(View v) {
        bottomDialog.dismiss();
    }

    private void onMemberDialogClose(View v) {
        bottomDialog.dismiss();
    }

    /**
     * Only the first character, the currency sign, is made smaller (12dp) and normal weight.
     */
    private Spannable buildPriceSpan(String text) {
        SpannableString ss = new SpannableString(text);
        ss.setSpan(new StyleSpan(Typeface.NORMAL), 0, 1, Spanned.SPAN_INCLUSIVE_INCLUSIVE);
        ss.setSpan(new AbsoluteSizeSpan(12, true), 0, 1, Spanned.SPAN_INCLUSIVE_INCLUSIVE);
        return ss;
    }

    /**
     * Example: "¥99" keeps "¥" at the view's size and sets "99" to 14dp. A one-character string
     * stays plain.
     */
    private Spannable buildRightPriceSpan(String text) {
        SpannableString ss = new SpannableString(text);
        if (text.length() > 1) {
            ss.setSpan(new AbsoluteSizeSpan(14, true), 1, text.length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);
        }
        return ss;
    }

    /**
     * An arrow tag above 0 means the user chose points in the dialog, so the chosen step is
     * re-applied. Otherwise points go to 0.
     */
    private void refreshIntegralDeduction() {
        int selected = (int) (binding.ivIntegralArrow.getTag() != null ? binding.ivIntegralArrow.getTag() : 0);
        if (selected > 0) {
            applyIntegralDeduction(true);
        } else {
            setIntegralAmount(0.0);
        }
    }

    public void setPendingStore(StoreBean storeInfoBean) {
        this.pendingStore = storeInfoBean;
    }

    /**
     * The appointment block shows only after its first appearance, for express delivery, with real
     * info on the card, and when the stock answer allows it.
     */
    private void updateExpressVisibility(boolean visible){
        View content = binding.distributionLayout.appointTimeLayout.getRoot();
        boolean needShowContent = !firstLoad && deliveryType == DELIVERY_TYPE_EXPRESS && visible && stockStateData != null && stockStateData.getExpress() != null && stockStateData.getExpress().isDisplay();
        content.setVisibility(needShowContent ? View.VISIBLE : View.GONE);
        if (binding.distributionLayout.appointTimeLayout.getRoot().getVisibility() == View.VISIBLE){//显示过一次后不再自动显示
            firstLoad = false;
        }
    }

    /**
     * The store info block hides for express delivery. The appointment block follows the card's
     * placeholder state.
     */
    public void refreshDeliveryViews(){
        ViewKt.setGone(binding.distributionLayout.llStoreInfo, deliveryType == DELIVERY_TYPE_EXPRESS);
        updateExpressVisibility(ViewKt.isGone(binding.distributionLayout.tvDistributionEmpty));
    }

    /**
     * Clears the address and reloads without the trade-in popup. The next render therefore sends
     * its preview at once.
     */
    public void resetAddress() {
        resetTradeIn = true;
        selectedAddress = null;
        setUp();
    }

    public void setPayPasswordSet(boolean isSet) {
        payPasswordSet = isSet;
    }

    /**
     * Taps count as retries only when the layout shows neither layer 4 (set after a render) nor
     * layer 0. The layout is then set to layer 0 before setUp runs.
     */
    private void onLoadingRetry(View view) {
        if (loadingLayout.getDisplayViewLayer() == 4 ||
                loadingLayout.getDisplayViewLayer() == 0) return;
        loadingLayout.setDisplayViewLayer(0);
        setUp();
    }

   public abstract void parseIntent(Intent intent);

    /**
     * Row views of one extra line under a product (sale, gift or packing), filled by
     * createProductView.
     */
    public static class ServiceItemHolder {
        public View root;
        public TextView tagView;
        public TextView nameView;
        public TextView priceView;
        public TextView countView;
    }

    /**
     * The deposit message is shown at most once per screen, however many stock answers carry it.
     */
    private void showIphoneDepositMessage(String message) {
        if (iphoneDepositShown || StringUtils.isEmpty(message)){
            return;
        }
        CommonUiUtils.showMessage(activityContext, message, false);
        iphoneDepositShown = true;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops the countdown ticker and unregisters from the bus that onCreate registered with.
        cancelRushCountdown();
        BusProvider.getInstance().unregister(this);
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    /**
     * Inflates one product row. Name tags, prices and counts are filled from the bean, and the
     * stock views are registered for renderStockState. Sale, gift and bought-packing lines are
     * added under the row, and only the first line of each kind carries the kind label.
     */
    private View createProductView(OrderProductBean.ProductBean product,boolean isHasOldMachine) {
        View root = View.inflate(activityContext, R.layout.cart_porduct_info_layout, null);
        ViewGroup productContainer = root.findViewById(R.id.ll_root);
        ImageView imgProduct = productContainer.findViewById(R.id.img_prodcut);
        TextView tvStockState = productContainer.findViewById(R.id.tv_stock_state);
        TextView tvProductName = productContainer.findViewById(R.id.tv_name);
        TextView tvProductPrice = productContainer.findViewById(R.id.tv_price);
        TextView tvProductPriceOriginal = productContainer.findViewById(R.id.tv_economize);
        TextView tvProductCount = productContainer.findViewById(R.id.tv_product_count);
        TextView tvOldMachineHint = productContainer.findViewById(R.id.tv_oldMachine_hint);
        TextView tvSevenDay = productContainer.findViewById(R.id.tv_sevenday);
        LinearLayout llSaveMoney = productContainer.findViewById(R.id.llSaveMoney);
        TextView tvSaveMoneyLeft = productContainer.findViewById(R.id.tvSaveMoneyLeft);
        TextView tvSaveMoneyRight = productContainer.findViewById(R.id.tvSaveMoneyRight);



        ImageLoader.loadImageWithDefault(product.getImagePath(), imgProduct, R.mipmap.default_log);


        // The save-money tag needs both a prefix and a text, or it is hidden.
        OrderProductBean.ProductBean.SaveMoneyTagBean saveMoneyTag = product.getSaveMoneyTag();
        if (saveMoneyTag == null || StringUtils.isEmpty(saveMoneyTag.getPrefix()) || StringUtils.isEmpty(saveMoneyTag.getText())){
            llSaveMoney.setVisibility(View.GONE);
        } else {
            llSaveMoney.setVisibility(View.VISIBLE);
            tvSaveMoneyLeft.setText(saveMoneyTag.getPrefix());
            tvSaveMoneyRight.setText(saveMoneyTag.getText());
        }
        OrderProductBean.ProductBean.SevenDaysReturnBean sevenDaysReturnBean = product.getSevenDaysReturn();
        ColorUtil.setForceDarkAllowedCompat(tvProductName);
        tvProductName.setTextColor(ContextCompat.getColor(context,R.color.c_333333_day_night));
        //旧机抵扣标签
        if (product.isIsOldMachine()){
            // The old-machine label is the first four characters, drawn as a small green gradient
            // tag before the name. On an order containing an old machine, mobile products get a
            // two-character red "new" tag instead.
            SpannableString productNameSpan = new SpannableString("旧机抵扣" + product.getName());
            productNameSpan.setSpan(new AbsoluteSizeSpan(11, true), 0, 4, Spanned.SPAN_INCLUSIVE_INCLUSIVE);
            GradientTagSpan span = new GradientTagSpan(context, Color.parseColor("#47E0AD"),Color.parseColor("#2AC57F"), Color.WHITE);
            productNameSpan.setSpan(span, 0, 4, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            tvProductName.setText(productNameSpan);
        } else if(isHasOldMachine && product.isMobile()){//新机标签
            SpannableString productNameSpan = new SpannableString("新机" + product.getName());
            productNameSpan.setSpan(new AbsoluteSizeSpan(11, true), 0, 2, Spanned.SPAN_INCLUSIVE_INCLUSIVE);
            GradientTagSpan span = new GradientTagSpan(context, Color.parseColor("#FF6404"),Color.parseColor("#F21C1C"), Color.WHITE);
            productNameSpan.setSpan(span, 0, 2, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            tvProductName.setText(productNameSpan);
        } else {
            // Otherwise a server tag may lead the name. Its gradient and text colours fall back to
            // the built-in orange-red and white when the server colours do not parse.
            OrderProductBean.ProductBean.SourceTypeTagBean sourceTypeTag =  product.getSourceTypeTag();
            if (sourceTypeTag == null || StringUtils.isEmpty(sourceTypeTag.getText())){
                tvProductName.setText(product.getName());
            } else {
                SpannableString productNameSpan = new SpannableString(sourceTypeTag.getText() + product.getName());
                int length = sourceTypeTag.getText().length();
                int start = AccountUtils.parseColor(sourceTypeTag.getBgStartColor(),Color.parseColor("#FF6404"));
                int end = AccountUtils.parseColor(sourceTypeTag.getBgEndColor(),Color.parseColor("#F21C1C"));
                int color = AccountUtils.parseColor(sourceTypeTag.getTextColor(),Color.WHITE);
                GradientTagSpan span = new GradientTagSpan(context, start, end, color);
                productNameSpan.setSpan(span,0,  length, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                tvProductName.setText(productNameSpan);
            }
        }
        // A range price is formatted as a range. Old machines show a minus sign, a different
        // colour and their hint. Other products show the price with a smaller currency sign.
        if (AccountUtils.isRangePrice(product.getPrice())){
            tvProductPrice.setText(TextSpanUtil.smallSymbolPrice("¥" + AccountUtils.formatRangePrice(product.getPrice()),12));
        } else {
            String priceValue = AccountUtils.formatPrice(product.getPrice());
            if (product.isIsOldMachine()) {
                //旧机显示为减号
                tvProductPrice.setTextColor(getResources().getColor(R.color.es_b));
                tvProductPrice.setText("-" + "¥" + priceValue);
                tvOldMachineHint.setVisibility(View.VISIBLE);

            } else {
                tvProductPrice.setTextColor(getResources().getColor(R.color.es_red1));
                tvProductPrice.setText(TextSpanUtil.smallSymbolPrice("¥" + priceValue,12));
                tvOldMachineHint.setVisibility(View.GONE);
            }
        }

        // The struck-through original price appears only when it is higher than the price.
        // INVISIBLE keeps the row height the same either way.
        if (AccountUtils.parseDouble(product.getOriginalPrice()) > AccountUtils.parseDouble(product.getPrice())){
            tvProductPriceOriginal.setVisibility(View.VISIBLE);
            tvProductPriceOriginal.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
            tvProductPriceOriginal.setText(TextUtils.isEmpty(product.getOriginalPriceText()) ? "¥" + AccountUtils.formatPrice(product.getOriginalPrice()) : product.getOriginalPriceText());
        } else {
            tvProductPriceOriginal.setVisibility(View.INVISIBLE);
        }
        tvProductCount.setText("x" + product.getCount());
        if (product.isIsOldMachine()) {
            tvStockState.setVisibility(View.GONE);
        }
        //库存专用组件
        stockTextViews.add(tvStockState);
        LinearLayout llProductStock = productContainer.findViewById(R.id.ll_product_stock);

        // A product with a purchase-limit tip shows that tip in its stock row and is removed from
        // stockViewMap, so stock answers cannot overwrite it. Otherwise a positive associated id
        // links the label and the row to later stock entries.
        int productStockStateAssociatedId = product.getStockStateAssociatedId();
        if (!TextUtils.isEmpty(product.getRestrictedPurchaseTip())){
            if (productStockStateAssociatedId > 0){
                stockViewMap.remove(productStockStateAssociatedId);
            }
            llProductStock.setVisibility(View.VISIBLE);
            TextView tvProductStockLabel = llProductStock.findViewById(R.id.tv_product_stock_label);
            TextView tvProductStockContent = llProductStock.findViewById(R.id.tv_product_stock_content);
            tvProductStockLabel.setVisibility(View.GONE);
            tvProductStockContent.setText(product.getRestrictedPurchaseTip());
        } else {
            if (productStockStateAssociatedId > 0){
                tvStockState.setTag(productStockStateAssociatedId);
                stockViewMap.put(productStockStateAssociatedId,llProductStock);
            }
        }
        //7天退货
        if (StringUtils.isEmpty(sevenDaysReturnBean.getText())){
            tvSevenDay.setVisibility(View.GONE);
        } else {
            tvSevenDay.setText(sevenDaysReturnBean.getText());
            tvSevenDay.setVisibility(View.VISIBLE);
        }
        // A sale text adds one "[特价]" line with no price or count.
        if (!StringUtils.isEmpty(product.getSaleText())){
            ServiceItemHolder extraService1 =  createServiceItem();
            extraService1.tagView.setVisibility(View.VISIBLE);
            extraService1.tagView.setText("[特价]");
            extraService1.nameView.setText(product.getSaleText());
            extraService1.priceView.setVisibility(View.GONE);
            extraService1.countView.setVisibility(View.GONE);
            productContainer.addView(extraService1.root);
        }

        if (product.getGift() != null && !product.getGift().isEmpty()){
            boolean isFirst = true;
            for (OrderProductBean.ProductBean.GiftBean giftBean : product.getGift()) {
                ServiceItemHolder extraService =  createServiceItem();
                if (isFirst) {
                    extraService.tagView.setVisibility(View.VISIBLE);
                    extraService.tagView.setText("[赠品]");
                    isFirst = false;
                }
                extraService.nameView.setText(giftBean.getName());
                extraService.countView.setText("x" + giftBean.getCount());
                extraService.priceView.setVisibility(View.GONE);
                productContainer.addView(extraService.root);
            }
        }
        // Only bought packings are listed, each as x1 with its price. The "[包装]" label goes on the
        // first bought one.
        if (product.getPacking() != null && !product.getPacking().isEmpty()){
            boolean isFirst = true;
            for (OrderProductBean.ProductBean.PackingBean packingBean : product.getPacking()) {
                if (packingBean.isIsBought()){
                    ServiceItemHolder extraService =  createServiceItem();
                    if (isFirst) {
                        extraService.tagView.setVisibility(View.VISIBLE);
                        extraService.tagView.setText("[包装]");
                        isFirst = false;
                    }
                    extraService.nameView.setText(packingBean.getName());
                    extraService.countView.setText("x1");
                    extraService.priceView.setVisibility(View.VISIBLE);
                    extraService.priceView.setText("¥" + packingBean.getPrice());
                    productContainer.addView(extraService.root);
                }

            }
        }
        return root;
    }

    /**
     * Inflates a fresh extra-line row and looks up its four views.
     */
    private ServiceItemHolder createServiceItem(){
        ServiceItemHolder holder = new ServiceItemHolder();
        View root = View.inflate(activityContext, R.layout.cart_service_item_layout, null);
        holder.root = root;
        holder.tagView = root.findViewById(R.id.tv_service);
        holder.nameView = root.findViewById(R.id.tv_service_name);
        holder.priceView = root.findViewById(R.id.tv_service_pric);
        holder.countView = root.findViewById(R.id.tv_service_count);
        return holder;
    }

    /**
     * Rebuilds productIds, then reads the delivery choice. The last selected distribution sets
     * deliveryType, and the store and address ids are set from the order whichever distribution is
     * selected. Example: ppids 101, an old machine 900 and 102 give "101,102". The preview is
     * requested unless the trade-in popup is waiting.
     */
    private void collectDeliveryParams(CartConfirmOrderEntity orderEntity, boolean needSkipPreview) {
        List<OrderProductBean> products = orderEntity.getProduct();
        if (products != null && !products.isEmpty()) {
            productIds = new StringBuilder();
            for (OrderProductBean product : products) {
                for (OrderProductBean.ProductBean productBean : product.getProduct()) {
                    if (productBean.isIsOldMachine()) {
                        continue;
                    }
                    if (productIds.length() == 0) {
                        productIds.append(productBean.getPpid());
                    } else {
                        productIds.append(",").append(productBean.getPpid());
                    }
                }
            }
        }
        List<CartConfirmOrderEntity.DistributionBean> distributions = new ArrayList<>();
        // In trade-in mode only the lock distribution from the previous stock answer is parsed,
        // the same rule renderConfirmOrder and getEnabledDistributions use.
        if (selectRecover && stockStateData != null){
            CartConfirmOrderEntity.DistributionBean distributionBean = stockStateData.getLockDistribution();
            if (distributionBean != null)
                distributions.add(distributionBean);
        } else {
            distributions = orderEntity.getDistribution();
        }
        if (distributions != null && !distributions.isEmpty()) {
            for (CartConfirmOrderEntity.DistributionBean d : distributions) {
                if (d.isSelected()) {
                    deliveryType = d.getId();//配送还是自取
                }
                if (d.getId() == DELIVERY_TYPE_STORE) {
                    selectedStore = orderEntity.getStore();
                    storeIdParam = (selectedStore == null ? 0 : selectedStore.getId()) + "";
                } else if (d.getId() == DELIVERY_TYPE_EXPRESS) {
                    List<AddressBean> addressBeans = orderEntity.getAddress();
                    if (addressBeans == null || addressBeans.isEmpty()) {
                        continue;
                    }
                    for (AddressBean addressBean : addressBeans) {
                        if (addressBean.isSelected()) {
                            addressIdParam = addressBean.getId() + "";
                            selectedAddress = addressBean;
                        }
                    }
                }
            }
        }

        if (!needSkipPreview) {
            requestOrderPreview(productIds != null ? productIds.toString() : "", deliveryType, storeIdParam, addressIdParam);
        }
    }

    private static void ignoreError(Throwable e) {
    }

    /**
     * Before applying, it picks the last step as the default index when there are several steps
     * and none was chosen. Selected with one step or none uses the enabled deduction; with several
     * it uses the step in points divided by 100. Not selected, or no points data, sets 0.
     */
    private void applyIntegralDeduction(Boolean selected) {
        IntegralBean integralBean = orderEntity.getIntegral();
        if (integralBean != null && integralBean.getEnableItems() != null && integralBean.getEnableItems().size() > 1 && binding.llJfdyPric.getTag() == null) {
            binding.llJfdyPric.setTag(integralBean.getEnableItems().size() - 1);
        }
        if (selected && integralBean != null) {
            if (integralBean.getEnableItems() == null || integralBean.getEnableItems().size() <= 1) {
                double integralUse = integralBean.getEnableDeduction();
                setIntegralAmount(integralUse);
            } else {
                double integralUse = integralBean.getEnableItems().get((int) binding.llJfdyPric.getTag()) / 100.0F;
                setIntegralAmount(integralUse);
            }
        } else {
            setIntegralAmount(0.0);
        }
    }

    /**
     * Rebuilds the product list from scratch. Combo groups get a header, every product line gets
     * its services and a divider, and the trade-in subsidy row follows the last line of each group
     * when the order has a subsidy. The countdown restarts for any flash-sale groups.
     */
    private void renderProductList(CartConfirmOrderEntity orderEntity) {
        productListLayout.removeAllViews();
        List<OrderProductBean> products = orderEntity.getProduct();
        if (products == null || products.isEmpty()) {
            return;
        }
        // Whether any group holds an old machine decides if mobile products elsewhere get the
        // "new" tag.
        boolean hasOldMachine = false;
        for (OrderProductBean bean : products) {
            if (bean.isHasOldMachine()) {
                hasOldMachine = true;
            }
        }
        // The countdown map is cleared before rebuilding, so only flash-sale rows of this render
        // keep ticking.
        rushCountdownViews.clear();
        for (OrderProductBean pItem : products) {
            View content = LayoutInflater.from(activityContext).inflate(R.layout.item_cart_confirm_product, productListLayout, false);
            LinearLayout showContainer = content.findViewById(R.id.ll_product_list);
            if (pItem.isIsGroup()) {
                View topLayout = View.inflate(activityContext, R.layout.cart_laytou_group_top, null);
                OrderProductBean.GroupTypeBean groupTypeBean = pItem.getGroupType();
                TextView tvGroupTopTitle = topLayout.findViewById(R.id.tv_group_title);
                LinearLayout llRushCountDown = topLayout.findViewById(R.id.llRushCountDown);
                TextView tvGroupContent = topLayout.findViewById(R.id.tv_group_conent);
                //秒杀
                if (groupTypeBean.getRushResidueSeconds() > 0) {
                    // A group with flash-sale seconds left shows the countdown and stores the
                    // remaining time in milliseconds as the row tag. Example: 90 seconds become
                    // 90000L. Other groups show their description instead.
                    tvGroupTopTitle.setVisibility(View.VISIBLE);
                    tvGroupContent.setText("距结束还剩");
                    llRushCountDown.setVisibility(View.VISIBLE);
                    llRushCountDown.setTag(groupTypeBean.getRushResidueSeconds() * 1000L);
                    rushCountdownViews.put(pItem.getId(), llRushCountDown);
                } else {
                    llRushCountDown.setVisibility(View.INVISIBLE);
                    tvGroupContent.setText(groupTypeBean.getDescription());
                }
                if (!StringUtils.isEmpty(groupTypeBean.getTitle())) {
                    tvGroupTopTitle.setVisibility(View.VISIBLE);
                    tvGroupTopTitle.setText(groupTypeBean.getTitle());
                } else {
                    tvGroupTopTitle.setVisibility(View.GONE);
                }
                TextView tvGroupRightPrice = topLayout.findViewById(R.id.tvGroupPrice);

                // The deposit price is parsed with Double.parseDouble, so it must be numeric. Zero
                // or less hides the header price.
                if (isDepositOrder()) {//订金商品
                    double depositReservationPrice = Double.parseDouble(pItem.getDepositReservationPrice());
                    if (depositReservationPrice > 0) {
                        tvGroupRightPrice.setVisibility(View.VISIBLE);
                        String price = "¥" + AccountUtils.formatPrice(pItem.getDepositReservationPrice());
                        SpannableString groupPriceSpannable = new SpannableString(price);
                        groupPriceSpannable.setSpan(new AbsoluteSizeSpan(18, true), 1, price.length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);
                        groupPriceSpannable.setSpan(new StyleSpan(Typeface.BOLD), 0, price.length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);
                        groupPriceSpannable.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.es_red1)), 0, price.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                        tvGroupRightPrice.setText(groupPriceSpannable);
                    } else {
                        tvGroupRightPrice.setVisibility(View.GONE);
                    }
                } else {
                    // The header price is hidden for trade-in groups, flash sales and totals of
                    // zero or less. Example: total 1999 with saving 200 reads "¥1999 省¥200";
                    // "1999" is large, "¥1999" is bold red, and the saving keeps the plain style.
                    if ("TRADE_IN_THE_OLD".equals(groupTypeBean.getCartGroupType()) || groupTypeBean.getRushResidueSeconds() > 0 || Double.parseDouble(pItem.getTotalPrice()) <= 0) {
                        tvGroupRightPrice.setVisibility(View.GONE);
                    } else {
                        tvGroupRightPrice.setVisibility(View.VISIBLE);
                        String priceEconomize = AccountUtils.parseDouble(pItem.getEconomize()) > 0 ? (" 省¥" + AccountUtils.formatPrice(pItem.getEconomize())) : "";
                        String title = "¥" + AccountUtils.formatPrice(pItem.getTotalPrice()) + priceEconomize;
                        SpannableString grouptopSp = new SpannableString(title);
                        grouptopSp.setSpan(new AbsoluteSizeSpan(18, true), 1, title.length() - priceEconomize.length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);
                        grouptopSp.setSpan(new StyleSpan(Typeface.BOLD), 0, title.length() - priceEconomize.length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);
                        grouptopSp.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.es_red1)), 0, title.length() - priceEconomize.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                        tvGroupRightPrice.setText(grouptopSp);
                    }
                }

                showContainer.addView(topLayout);
                showContainer.addView(createTopLine());
            }

            List<OrderProductBean.ProductBean> pList = pItem.getProduct();
            // A 1-based counter, so it equals the list size on the last line, where the subsidy
            // row may follow.
            int index = 1;
            for (OrderProductBean.ProductBean bodyItem : pList) {
                showContainer.addView(createProductView(bodyItem,hasOldMachine));
                //添加服务方案
                CommodityServiceWidget.Companion.addServiceView(showContainer, bodyItem.getServiceSelected(), String.valueOf(bodyItem.getBasketId()), bodyItem.getSourceType(), bodyItem.getService(), bodyItem.getSourceType(), this);
                if (index == pList.size()) {
                    showContainer.addView(createTopLine());
                    if (orderEntity.getTradeIn() != null && !StringUtils.isEmpty(orderEntity.getTradeIn().getTitle()) && orderEntity.getTradeIn().getSubsidyMoney() > 0) {
                        View oldMachineSubsidyView = LayoutInflater.from(context).inflate(R.layout.view_oldmachine_subsidy, null);
                        ((TextView) oldMachineSubsidyView.findViewById(R.id.vos_title)).setText(orderEntity.getTradeIn().getTitle());
                        ((TextView) oldMachineSubsidyView.findViewById(R.id.vos_price)).setText("¥" + AccountUtils.formatPrice(String.valueOf(orderEntity.getTradeIn().getSubsidyMoney())));
                        oldMachineSubsidyView.findViewById(R.id.vos_help).setOnClickListener(v -> showTradeInHelp(orderEntity,v));
                        showContainer.addView(oldMachineSubsidyView);
                    }
                } else {
                    showContainer.addView(createTopLine());
                }
                index++;
            }

            productListLayout.addView(content);

        }
        startRushCountdown();
    }

    private View createTopLine() {

        return View.inflate(activityContext, R.layout.top_line, null);
    }

    /**
     * Any running ticker is stopped first, so repeated renders never stack tickers. Nothing starts
     * without flash-sale rows. One tick runs at once so the time shows without waiting, then ticks
     * repeat every 500 ms on the main thread.
     */
    private void startRushCountdown() {
        cancelRushCountdown();  //防止多次调用
        if (rushCountdownViews.isEmpty()) {
            return;
        }
        tickRushCountdown();

        io.reactivex.observers.DisposableObserver countdownObserver = new io.reactivex.observers.DisposableObserver<Long>() {
            @Override
            public void onNext(@NonNull Long aLong) {
                tickRushCountdown();
            }

            @Override
            public void onError(@NonNull Throwable e) {

            }

            @Override
            public void onComplete() {

            }
        };

        intervalSubscription = Observable.interval(500L, TimeUnit.MILLISECONDS)
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribeWith(countdownObserver);
    }

    //获取倒计秒杀时间
    private void tickRushCountdown() {
        // Each tick takes 500 ms off every row's tag and redraws hours, minutes, seconds and, when
        // present, days. A row at 0 or with no Long tag is skipped, so it keeps its last text
        // (00:00:00 after the final tick).
        for (Map.Entry<Integer, ViewGroup> entry : rushCountdownViews.entrySet()) {
            ViewGroup rushCountdownView = entry.getValue();
            long millisUntilFinished = rushCountdownView.getTag() instanceof Long ? (long) rushCountdownView.getTag() : 0;
            if (millisUntilFinished <= 0) continue;
            millisUntilFinished -= 500;
            rushCountdownView.setTag(millisUntilFinished);
            TextView tvRushCountD = rushCountdownView.findViewById(R.id.tvRushCountDay);
            View tvRushCountDLabel = rushCountdownView.findViewById(R.id.tvRushCountDayLabel);
            TextView tvRushCountH = rushCountdownView.findViewById(R.id.tvRushCountHour);
            TextView tvRushCountM = rushCountdownView.findViewById(R.id.tvRushCountMin);
            TextView tvRushCountS = rushCountdownView.findViewById(R.id.tvRushCountSec);
            List<String> cd = formatCountdown(Math.max(0, millisUntilFinished));
            tvRushCountH.setText(cd.get(0));
            tvRushCountM.setText(cd.get(1));
            tvRushCountS.setText(cd.get(2));
            if (cd.size() >= 4) {//有天
                tvRushCountD.setVisibility(View.VISIBLE);
                tvRushCountDLabel.setVisibility(View.VISIBLE);
                tvRushCountD.setText(cd.get(3));
            } else {
                tvRushCountD.setVisibility(View.GONE);
                tvRushCountDLabel.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Splits milliseconds into zero-padded hours, minutes and seconds, adding a day count only
     * when it is above 0. Example: 90,061,000 ms is one day plus 3,661,000 ms, giving
     * ["01","01","01","1"]. 3,725,000 ms gives ["01","02","05"].
     */
    private List<String> formatCountdown(Long millisUntilFinished) {
        Long days = millisUntilFinished / (24 * 60 * 60 * 1000);
        long hours = (millisUntilFinished - (days * (24 * 60 * 60 * 1000))) / (60 * 60 * 1000);
        long minute = (millisUntilFinished - (days * (24 * 60 * 60 * 1000)) - (hours * (60 * 60 * 1000))) / (60 * 1000);
        Long second = (millisUntilFinished - (days * (24 * 60 * 60 * 1000)) - (hours * (60 * 60 * 1000)) - (minute * (60 * 1000))) / 1000;
        List<String> cd = new ArrayList<>();
        cd.add(String.format("%02d", hours));
        cd.add(String.format("%02d", minute));
        cd.add(String.format("%02d", second));
        if (days > 0) {
            cd.add(days.toString());
        }
        return cd;
    }

    private void cancelRushCountdown() {
        if (intervalSubscription != null && !intervalSubscription.isDisposed()) {
            intervalSubscription.dispose();
        }
    }

    /**
     * Binds the views and listeners once. Every amount view gets a Double 0 tag, because
     * refreshPayableTotal and calcPayableTotal cast these tags without checks. The address, coupon
     * and form tags start as "", and the pay tag starts as 0.
     */
    private void initViews() {
        initDistributionForm();
        initCh999IdInput();
        binding.scrollView.getViewTreeObserver().addOnScrollChangedListener(this::onScrollChanged);

        binding.ivFastSendTip.setOnClickListener(this::onExpressTipClick);
        binding.confirmPayDelivery.setOnClickListener(this);
        payDeliverySelect = findViewById(R.id.confirm_pay_delivery_select);
        productListLayout = findViewById(R.id.ll_produc_info);
        binding.llRemark.setOnClickListener(this::onRemarkClick);
        findViewById(R.id.confirm_order_bottom_option).setOnClickListener(this);
        payableLabel = findViewById(R.id.final_price_declare);
        bottomPriceView = findViewById(R.id.confirm_order_bottom_price);
        submitButton = findViewById(R.id.confirm_order_bottom_buy);
        // The submit button goes through AccountUtils' single-click wrapper before reaching
        // onClick.
        AccountUtils.setSingleClickListener(submitButton, this);
        productPriceTitle = findViewById(R.id.tv_prodcut_pric_title);
        productPriceView = findViewById(R.id.tv_prodcut_pric);
        productPriceView.setTag((double) 0);
        itemCountView = findViewById(R.id.tv_count);

        freightView = findViewById(R.id.tv_yunfei_pric);
        freightView.setTag((double) 0);
        binding.tvYhmPric.setTag((double) 0);
        binding.tvJfdyPric.setTag((double) 0);
        binding.tvJjbdyPric.setTag((double) 0);
        binding.tvYejkPric.setTag((double) 0);
        binding.tvMemberDiscountPric.setTag((double) 0);
        binding.tvMergeDiscountPric.setTag((double) 0);
        activityDiscountView = findViewById(R.id.tv_hdyh_pric);
        freightLayout = findViewById(R.id.ll_yunfei_pric);
        binding.tvIntegralExchange.setOnClickListener(this);
        // The exposure event is sent once the point-exchange label is first laid out.
        ViewKt.doOnLayout(binding.tvIntegralExchange, this::trackPointCouponExpose);
        binding.llYhmPric.setOnClickListener(this);
        binding.llMemberDiscountPric.setOnClickListener(this);
        binding.llJfdyPric.setOnClickListener(this);
        binding.llJjbdyPric.setOnClickListener(this);
        binding.llYejkPric.setOnClickListener(this);
        activityDiscountLayout = findViewById(R.id.ll_hdyh_pric);
        activityDiscountTitle = findViewById(R.id.tv_hdyh_title);

        tradeInContainer = findViewById(R.id.sl_tradeIn);
        tradeInDescView = findViewById(R.id.tradeIn_right_tv_des);
        tradeInPriceView = findViewById(R.id.tradeIn_right_tv_price);
        tradeInBottomDesc = findViewById(R.id.tradeIn_bottom_tv_des);
        tradeInSwitch = findViewById(R.id.tradeIn_arrow_switch_btn);
        loadingLayout = findViewById(R.id.loading_layout);
        // Loading shows until renderConfirmOrder switches layers. Taps on the loading view go to
        // onLoadingRetry.
        loadingLayout.showLoading();
        loadingLayout.setOnClickListener(this::onLoadingRetry);
        binding.distributionLayout.tvAddress.setTag("");
        binding.distributionLayout.etPhone.setTag("");
        binding.distributionLayout.etPickupName.setTag("");
        binding.distributionLayout.clDistributionInfo.setTag("");
        binding.couponTagView.setTag("");
        couponCodes = "";
        payDeliverySelect.setTag(0);
        //推荐配件
        recommendLayout = findViewById(R.id.confirm_order_recommend);
        recommendDescView = findViewById(R.id.confirm_order_recommend_describe);
        recommendList = findViewById(R.id.confirm_order_recommend_list);
        ColorUtil.setForceDarkAllowedCompat(binding.headerLayout);
        ColorUtil.setDarkModeAlpha(binding.headerLayout);
    }

    /**
     * In trade-in mode with stock data the list is just the lock distribution, even if it is
     * disabled. Otherwise it holds the enabled distributions, and passing a selection rewrites
     * each bean's selected flag by id, changing the order entity's beans.
     */
    private List<CartConfirmOrderEntity.DistributionBean> getEnabledDistributions(CartConfirmOrderEntity.DistributionBean selected) {
        List<CartConfirmOrderEntity.DistributionBean> distributions = new ArrayList<>();
        if (selectRecover && stockStateData != null) {
            CartConfirmOrderEntity.DistributionBean lockDistribution = stockStateData.getLockDistribution();
            if (lockDistribution != null) {
                distributions.add(lockDistribution);
            }
            return distributions;
        }
        for (CartConfirmOrderEntity.DistributionBean distribution : orderEntity.getDistribution()) {
            if (distribution.isEnable()) {
                if (selected != null) {
                    distribution.setSelected(distribution.getId() == selected.getId());
                }
                distributions.add(distribution);
            }
        }
        return distributions;
    }

    /**
     * The tabs are rebuilt only when their number changes. With the same number the existing
     * TextViews are rebound. A single tab is aligned left and never gets an indicator, because the
     * selected index stays -1 when there is one tab.
     */
    private void showDistributionTabs(List<CartConfirmOrderEntity.DistributionBean> distributions) {
        LinearLayout tabContainer = binding.distributionLayout.llDistributionTabs;
        if (distributions == null || distributions.isEmpty()) {
            tabContainer.setVisibility(View.GONE);
            return;
        }
        tabContainer.setVisibility(View.VISIBLE);
        int gravity = distributions.size() > 1 ? Gravity.CENTER : Gravity.START | Gravity.CENTER_VERTICAL;
        if (distributions.size() != tabContainer.getChildCount()) {
            tabContainer.removeAllViews();
            int padding = UiHelper.dip2px(context, 10.0F);
            int selectedIndex = -1;
            for (int i = 0; i < distributions.size(); i++) {
                if (distributions.size() > 1 && distributions.get(i).isSelected()) {
                    selectedIndex = i;
                }
                TextView tab = new TextView(context);
                tab.setGravity(gravity);
                tab.setPadding(padding, 0, padding, 0);
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT);
                params.weight = 1.0F;
                // The tab is added with LinearLayout params before bindDistributionTab runs,
                // because that method edits those params.
                tabContainer.addView(tab, params);
                bindDistributionTab(tab, distributions.get(i));
            }
            updateTabIndicator(selectedIndex);
        } else {
            refreshDistributionTabs(distributions);
        }
    }

    private void refreshDistributionTabs(List<CartConfirmOrderEntity.DistributionBean> distributions) {
        int selectedIndex = -1;
        for (int i = 0; i < distributions.size(); i++) {
            bindDistributionTab((TextView) binding.distributionLayout.llDistributionTabs.getChildAt(i), distributions.get(i));
            if (distributions.size() > 1 && distributions.get(i).isSelected()) {
                selectedIndex = i;
            }
        }
        updateTabIndicator(selectedIndex);
    }

    /**
     * The selected tab is larger, bold, and tinted with the theme colour, and sits flush at the
     * top. Unselected tabs are smaller, transparent and pushed down 8dp. The tag holds the
     * distribution id that onDistributionTabClick reads.
     */
    private void bindDistributionTab(TextView tab, CartConfirmOrderEntity.DistributionBean distribution) {
        tab.setOnClickListener(this::onDistributionTabClick);
        tab.setText(distribution.getName());
        tab.setTag(distribution.getId());
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) tab.getLayoutParams();
        if (distribution.isSelected()) {
            tab.setTextColor(ContextCompat.getColor(context, R.color.font_dark2));
            tab.setTextSize(16.0F);
            tab.setTypeface(Typeface.DEFAULT_BOLD);
            tab.setBackgroundResource(R.drawable.bg_white_top_corner8);
            ViewCompat.setBackgroundTintList(tab, ColorStateList.valueOf(ColorUtil.getThemeColor(this)));
            layoutParams.topMargin = 0;
        } else {
            tab.setTextColor(ContextCompat.getColor(context, R.color.font_dark));
            tab.setTextSize(14.0F);
            tab.setTypeface(Typeface.DEFAULT);
            tab.setBackgroundColor(Color.TRANSPARENT);
            layoutParams.topMargin = UiHelper.dip2px(context, 8.0F);
        }
        tab.setLayoutParams(layoutParams);
    }

    /**
     * The indicator points one way for the first tab and turns 270° for any other tab, which also
     * hides the express delivery-time row. It is moved in a post so the tabs have widths by then.
     */
    private void updateTabIndicator(int selectedIndex) {
        ImageView indicator = binding.distributionLayout.ivTabIndicator;
        if (selectedIndex >= 0) {
            if (selectedIndex == 0) {
                indicator.setRotation(0.0F);
            } else {
                binding.distributionLayout.llExpressDeliveryTime.setVisibility(View.GONE);
                indicator.setRotation(270.0F);
            }
            indicator.setVisibility(View.VISIBLE);
            indicator.post(() -> moveTabIndicator(selectedIndex));
        } else {
            indicator.setVisibility(View.GONE);
        }
    }

    /**
     * Example: a first tab 180px wide gives a translation of 180. A second tab at x = 180 with a
     * 24px indicator gives 156.
     */
    private void moveTabIndicator(int selectedIndex) {
        View tab = binding.distributionLayout.llDistributionTabs.getChildAt(selectedIndex);
        int translation = selectedIndex == 0 ? tab.getWidth()
                : (int) (tab.getX() - binding.distributionLayout.ivTabIndicator.getLayoutParams().width);
        binding.distributionLayout.ivTabIndicator.setTranslationX(translation);
    }

    //自取 配送方式切换
    private void onDistributionTabClick(View v) {
        // The tab tag is the distribution id. A non-Integer tag counts as 0, which matches no
        // distribution. Tapping the current delivery type does nothing.
        int selId = !(v.getTag() instanceof Integer) ? 0 : (int) v.getTag();
        List<CartConfirmOrderEntity.DistributionBean> distributions = new ArrayList<>();
        if (selectRecover){
            CartConfirmOrderEntity.DistributionBean lockDistribution = stockStateData.getLockDistribution();
            if (lockDistribution != null){
                distributions.add(lockDistribution);
            }
        } else {
            distributions = orderEntity.getDistribution();
        }
        CartConfirmOrderEntity.DistributionBean selDistribution = null;
        for (CartConfirmOrderEntity.DistributionBean distribution : distributions) {
            if (distribution.getId() == selId) {
                selDistribution = distribution;
            }
        }
        if (selDistribution == null || selDistribution.getId() == deliveryType) {
            //选择了重复的配送方式
            return;
        }
        // Emptying the coupon tag means a submission before coupons are set again carries no
        // coupon code.
        binding.couponTagView.setTag("");
        selectedDistribution = selDistribution;
        binding.distributionLayout.tvAreaPriceTips.setVisibility(View.GONE);
        Map<String,Object> map = new HashMap<>();
        String deliverType = "";
        if(selectedDistribution.getId() == DELIVERY_TYPE_EXPRESS){
            map.put("type", 0);
            deliveryType = DELIVERY_TYPE_EXPRESS;
            showAddress(selectedAddress, null);
            selectDefaultPay();
            deliverType = "送货上门";
        } else if(selectedDistribution.getId() == DELIVERY_TYPE_STORE){
            map.put("type", 1);
            deliveryType = DELIVERY_TYPE_STORE;
            showStore(selectedStore);
            selectDefaultPay();
            deliverType = "到店自取";
        }
        map.put("delivery", deliverType);
        StatisticsAgent.INSTANCE.trackEvent("confirmTradeDelivery", getPageId(), "确认订单页切换配送方式为" + deliverType, false, map);
        // The card, the tabs and the preview all follow the new type. Then the subclass is told
        // through onPriceChanged.
        refreshDeliveryViews();
        refreshDistributionTabs(getEnabledDistributions(selectedDistribution));
        requestOrderPreview(productIds == null ? "" : productIds.toString(), deliveryType, storeIdParam, addressIdParam);
        onPriceChanged();
    }

    /**
     * The toolbar address title opens the same picker as the distribution card by clicking it.
     */
    private void onAddressEditClick(View view) {
        binding.distributionLayout.clDistributionInfo.performClick();
    }

    /**
     * Only records the choice and tracks it. The flag is sent on submit, and no preview is
     * requested.
     */
    private void onStreetPickupChanged(CompoundButton buttonView, boolean isChecked) {
        streetPickup = isChecked;
        Map<String, Object> bury = new HashMap<>();
        bury.put("streetPickup", isChecked);
        StatisticsAgent.INSTANCE.trackEvent("confirmTradeStreetPickup", getPageId(), "确认订单页选择街边取", false, bury);
    }

    /**
     * Points are dropped on every toggle. Unchecking also clears coin and balance through the
     * dialog path. The matching flag is set, the slot is cleared, and the checkbox stays disabled
     * until renderStockState re-enables it after the new preview.
     */
    private void onFastSendCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        applyIntegralDeduction(false);
        if (!isChecked) {
            onMoneyUse(0, 0.0, 0, CartConfirmMoneyUseFragment.MoneyType.TYPE_JIUJI_COIN.getValue(), false);
            onMoneyUse(0, 0.0, 0, CartConfirmMoneyUseFragment.MoneyType.TYPE_BALANCE.getValue(), false);
            setJiujiCoinAmount(0.0);
            setBalanceAmount(0.0);
        }
        setIntegralAmount(0.0);
        if (stockStateData != null && stockStateData.getExpressFee() != null && stockStateData.getExpressFee().isCanExpeditedDelivery()) {
            jiujiCoinApplied = isChecked;
        } else {
            fastSendSelected = isChecked;
        }
        appointArriveTime = "";
        binding.cbFastSend.setEnabled(false);
        requestOrderPreview(productIds != null ? productIds.toString() : "", deliveryType, storeIdParam, addressIdParam);
    }

    /**
     * The listener is detached while the code itself changes the checkbox, so a state set from the
     * stock answer does not count as a user toggle.
     */
    private void setFastSendListenerEnabled(boolean enabled) {
        if (!enabled) {
            binding.cbFastSend.setOnCheckedChangeListener(null);
        } else {
            binding.cbFastSend.setOnCheckedChangeListener(this::onFastSendCheckedChanged);
        }
    }

    /**
     * With fast send or expedited delivery offered, the row shows the server's icon, texts and
     * fee. Freight becomes the actual fee plus the order's freight. Otherwise the row is hidden,
     * both flags are cleared, and freight falls back to the order's freight plus any actual fee.
     */
    private void updateExpressFee() {
        StockStateTimeData.ExpressFeeBean expressFee = stockStateData.getExpressFee();
        if (expressFee != null && (expressFee.isCanFastSend() || expressFee.isCanExpeditedDelivery())) {
            binding.llFastSend.setVisibility(View.VISIBLE);
            setFastSendListenerEnabled(true);
            ImageLoader.load(expressFee.getIcon(), binding.ivFastSendIcon);
            if (TextUtils.isEmpty(expressFee.getTipIcon())) {
                binding.ivFastSendTipIcon.setVisibility(View.GONE);
            } else {
                binding.ivFastSendTipIcon.setVisibility(View.VISIBLE);
                ImageLoader.load(expressFee.getTipIcon(), binding.ivFastSendTipIcon);
            }
            binding.tvFastSendTitle.setText(expressFee.getTitle());
            binding.tvFastSendFee.setText("¥" + expressFee.getFastFee());
            binding.cbFastSend.setChecked(expressFee.isSelectFastSend());
            setFreightAmount(AccountUtils.parseDouble(expressFee.getActualFee()) + AccountUtils.parseDouble(orderEntity.getFreight()));
            // The expedited text, when present, goes on its own bold coloured line above the
            // fast-send text. Its colour falls back to the red resource when it does not parse.
            SpanUtils spanUtils = SpanUtils.with(binding.tvFastSendText);
            if (!TextUtils.isEmpty(expressFee.getExpeditedText())) {
                spanUtils.append(expressFee.getExpeditedText()).setBold()
                        .setForegroundColor(AccountUtils.parseColor(expressFee.getExpeditedTextColor(), ContextCompat.getColor(context, R.color.es_red1)))
                        .append("\n");
            }
            spanUtils.append(expressFee.getFastText()).create();
        } else {
            // The listener is removed before the checkbox is unchecked, so clearing it does not
            // send a preview.
            setFreightAmount(0.0);
            binding.llFastSend.setVisibility(View.GONE);
            setFastSendListenerEnabled(false);
            fastSendSelected = false;
            jiujiCoinApplied = false;
            binding.cbFastSend.setChecked(false);
            double freight = AccountUtils.parseDouble(orderEntity.getFreight());
            setFreightAmount(stockStateData != null && stockStateData.getExpressFee() != null ? freight + AccountUtils.parseDouble(stockStateData.getExpressFee().getActualFee()) : freight);
        }
        if (expressFee != null && !StringUtils.isEmpty(expressFee.getNormalText())) {
            binding.tvNormalExpressText.setVisibility(View.VISIBLE);
            binding.tvNormalExpressText.setText(expressFee.getNormalText());
        } else {
            binding.tvNormalExpressText.setVisibility(View.GONE);
        }
    }

    /**
     * Needs a tip picture in the stock answer. The dialog is built once and the picture reloads on
     * each show.
     */
    private void showExpressTip() {
        if (stockStateData == null || stockStateData.getExpressFee() == null || TextUtils.isEmpty(stockStateData.getExpressFee().getTipPic())) {
            return;
        }
        if (expressExplainDialog == null) {
            DialogExpeditedDeliveryExplainBinding binding = DialogExpeditedDeliveryExplainBinding.inflate(getLayoutInflater());
            expressTipImage = binding.ivExplain;
            ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) binding.explainContent.getLayoutParams();
            // 0.625 is 375:600. A screen wider than that keeps its own ratio. Example: 1080 wide
            // against 2106 usable height is 0.51, so "375:600" is used.
            int height = screenHeight - UiHelper.dip2px(context, 108.0F) + StatusBarUtil.getStatusBarHeight(context);
            float ratio = (float) screenWidth / height;
            if (ratio > 0.625f) {
                layoutParams.dimensionRatio = screenWidth + ":" + height;
            } else {
                layoutParams.dimensionRatio = "375:600";
            }
            expressExplainDialog = showBottomDialog(ViewGroup.LayoutParams.WRAP_CONTENT, screenWidth, binding.getRoot());
            binding.ivClose.setOnClickListener(this::closeExpressExplain);
            binding.tvKnow.setOnClickListener(this::dismissExpressExplain);
        }

        ImageLoader.load(stockStateData.getExpressFee().getTipPic(), expressTipImage);
        expressExplainDialog.show();
    }

    private void closeExpressExplain(View view) {
        expressExplainDialog.dismiss();
    }

    private void dismissExpressExplain(View view) {
        expressExplainDialog.dismiss();
    }

    /**
     * The clear button follows the text with a 300 ms debounce and follows focus at once. It shows
     * only for non-empty text in a focused field. Errors from the text stream are ignored.
     */
    private void initCh999IdInput() {
        binding.etCh999Id.setOnFocusChangeListener(this::onCh999IdFocusChanged);
        RxTextView.textChanges(binding.etCh999Id)
                .debounce(300L, TimeUnit.MILLISECONDS)
                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(this::updateCh999IdClearButton, BaseCartConfirmOrderActivity::ignoreError);
        binding.ivCh999IdClear.setOnClickListener(this::clearCh999Id);
    }

    private void clearCh999Id(View v) {
        binding.etCh999Id.setText("");
    }

    /**
     * Uses the debounced text but checks focus at call time.
     */
    private void updateCh999IdClearButton(CharSequence text) {
        binding.ivCh999IdClear.setVisibility(text.length() > 0 && binding.etCh999Id.hasFocus() ? View.VISIBLE : View.GONE);
    }

    private void onCh999IdFocusChanged(View view, boolean hasFocus) {
        binding.ivCh999IdClear.setVisibility(binding.etCh999Id.getText().length() > 0 && binding.etCh999Id.hasFocus() ? View.VISIBLE : View.GONE);
    }

    /**
     * Sets the edit icons and normal-weight hints on the pickup fields, tints the tab visuals with
     * the theme colour, and routes the card taps and appointment choices here.
     */
    private void initDistributionForm() {
        Drawable drawable =  TextSpanUtil.getBoundsDrawable(context, R.mipmap.ic_cart_confirm_distribution_edit, 14);
        binding.distributionLayout.etPickupName.setCompoundDrawables(null, null, drawable, null);
        binding.distributionLayout.etPhone.setCompoundDrawables(null, null, drawable, null);

        SpannableString hint = new SpannableString("请输入取件人");
        hint.setSpan(new StyleSpan(Typeface.NORMAL), 0, hint.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        binding.distributionLayout.etPickupName.setHint(hint);

        SpannableString phoneHint = new SpannableString("请输入预留电话");
        phoneHint.setSpan(new StyleSpan(Typeface.NORMAL), 0, phoneHint.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        binding.distributionLayout.etPhone.setHint(phoneHint);

        ColorUtil.tintImage(binding.distributionLayout.ivTabIndicator, ColorUtil.getDefaultThemeColor());
        binding.distributionLayout.etPickupName.setOnFocusChangeListener(this::onPersonNameFocusChanged);
        binding.distributionLayout.etPhone.setOnFocusChangeListener(this::onPhoneFocusChanged);
        binding.distributionLayout.tvDistributionEmpty.setOnClickListener(this);
        binding.distributionLayout.clDistributionInfo.setOnClickListener(this);

        ViewCompat.setBackgroundTintList(binding.distributionLayout.viewTabBackground, ColorStateList.valueOf(AccountUtils.alphaColor(ColorUtil.getThemeColor(this), 0.7f)));
        ColorUtil.setBackgroundAlpha(binding.distributionLayout.viewInfoBackground, 0.08f);
        distributionHelper.setupViews(binding.distributionLayout.appointTimeLayout, this::onAppointTimeSelected);
    }

    private void onPersonNameFocusChanged(View v, boolean hasFocus) {
        if (!hasFocus) {
            binding.distributionLayout.etPickupName.setSelection(0);
        }
    }

    /**
     * On leaving the phone field the cursor goes back to the start, and a number StringUtils does
     * not accept as mobile raises a toast. The text itself is kept.
     */
    private void onPhoneFocusChanged(View v, boolean hasFocus) {
        if (!hasFocus) {
            binding.distributionLayout.etPhone.setSelection(0);
            if (!StringUtils.isMobileNumber(binding.distributionLayout.etPhone.getText().toString())) {
                CommonUiUtils.showToast(context, "请输入正确的手机号");
            }
        }
    }

    /**
     * Unlimited clears the slot. Otherwise the slot value is stored and marked in the block.
     * Either way a new preview is requested. Returns null in place of Unit.
     */
    private Unit onAppointTimeSelected(Boolean unlimited, StockStateTimeData.AppointToShopTimeBean parentBean, StockStateTimeData.AppointToShopTimeBean.ItemBeanX item) {
        if (unlimited) {
            appointArriveTime = "";
        } else {
            appointArriveTime = item.getValue();
            distributionHelper.applyAppointTime(binding.distributionLayout.appointTimeLayout, parentBean, item);
        }
        requestOrderPreview(productIds != null ? productIds.toString() : "", deliveryType, storeIdParam, addressIdParam);
        return null;
    }

    /**
     * Fades the toolbar background with the scroll, up to the header's height. Example: a 150px
     * header at scrollY 30 gives 0.2, which falls under 0.3 and becomes 0. At scrollY 90 it is
     * 0.6. At 400 the scroll clamps to 150, giving alpha 1 and moving the header up by 150px.
     */
    private void onScrollChanged() {
        int scrollY = binding.scrollView.getScrollY();

        int toolbarHeight = binding.headerLayout.getHeight();
        scrollY = scrollY <= 0 ? 0 : Math.min(scrollY, toolbarHeight);
        float alpha = (float) scrollY / toolbarHeight;
        alpha =  alpha > 0.3 ? alpha : 0;
        binding.toolbarBackground.setAlpha(alpha);
        binding.headerLayout.setTranslationY(-scrollY);

        updateTitleBar();
    }

    private void onExpressTipClick(View v) {
        showExpressTip();
    }

    private void onRemarkClick(View v) {
        showBackupNoteDialog();
    }

    /**
     * The dialog is built once and opens on the note currently saved.
     */
    private void showBackupNoteDialog() {
        if (backupNoteDialog == null) {
            backupNoteDialog = new BackupNoteDialog(context, this::onBackupNoteConfirm);
        }
        backupNoteDialog.showWithNote(backupNote);
    }

    private Unit trackPointCouponExpose(View v) {
        StatisticsAgent.INSTANCE.trackEvent("confirmTradePointCouponExpose", getPageId(), "确认订单会员积分兑券标签曝光");
        return null;
    }

    /**
     * Null becomes "". The saved note keeps its line breaks for submission, and the row shows them
     * as spaces.
     */
    private Unit onBackupNoteConfirm(String note){
        if (TextUtils.isEmpty(note)) {
            note = "";
        }
        backupNote = note;
        binding.tvRemark.setText(note.replace("\n", " "));
        return null;
    }
}
