/*
 * Drives the order confirmation screen. It reads the order type, page id and delivery hints from
 * the launching intent, asks ConfirmOrderPresenter for the order, stock state, coupons and limit
 * list, and hands each answer to the base class to render. Every request for stock, coupons or
 * submit sends the same cart id list: pageId followed by the cart ids of the selected recommended
 * parts. Submitting runs a chain of steps: delivery field checks, an optional closed-store dialog,
 * the balance and pay password step, a server dialog from the last stock answer, then the
 * black-limit agreement, before presenter.commitOrder. Bus events for city, address and store
 * changes repeat the stock preview, and onStop caches the current choices through the presenter.
 */
package com.ch999.cart;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;

import com.alibaba.fastjson.JSON;
import com.blankj.utilcode.util.CollectionUtils;
import com.blankj.utilcode.util.ColorUtils;
import com.blankj.utilcode.util.GsonUtils;
import com.ch999.cart.databinding.DialogConfirmBlackLimitBinding;
import com.ch999.cart.model.CartConfirmOrderEntity;
import com.ch999.cart.model.CommitOrderEntity;
import com.ch999.cart.model.CommitOrderRequestEntity;
import com.ch999.cart.model.GoodProductLimitReturnBean;
import com.ch999.cart.model.OrderProductBean;
import com.ch999.cart.model.SelectBean;
import com.ch999.cart.model.StockStateTimeData;
import com.ch999.cart.presenter.ConfirmOrderContract;
import com.ch999.cart.presenter.ConfirmOrderPresenter;
import com.ch999.commonUI.CommonUiUtils;
import com.ch999.commonUI.PopupDialog;
import com.ch999.commonUI.UiHelper;
import com.ch999.jiujibase.data.AddressBean;
import com.ch999.jiujibase.data.BaseInfo;
import com.ch999.jiujibase.data.StoreBean;
import com.ch999.jiujibase.model.CouponBean;
import com.ch999.jiujibase.model.DialogBean;
import com.ch999.jiujibase.page.CouponDialog;
import com.ch999.jiujibase.util.AccountUtils;
import com.ch999.jiujibase.util.TextSpanUtil;
import com.ch999.jiujibase.util.UiTools;
import com.ch999.lib.statistics.StatisticsAgent;
import com.ch999.lib.statistics.core.StatisticsPage;
import com.ch999.lib.statistics.core.StatisticsPageDefaults;
import com.ch999.statistics.Statistics;
import com.github.mzule.activityrouter.router.Routers;
import com.scorpio.baselib.http.HttpClient;
import com.scorpio.mylib.Routers.Router;
import com.scorpio.mylib.Tools.StringUtils;
import com.scorpio.mylib.ottoBusProvider.BusEvent;
import com.scorpio.mylib.ottoBusProvider.BusProvider;
import com.squareup.otto.Subscribe;

import config.EnvUtils;
import router.RouteAnnotation;
import router.RouteModule;
import config.RoutePaths;

import java.util.HashMap;
import java.util.Map;
import java.util.regex.Pattern;

import kotlin.Unit;

import org.jetbrains.annotations.NotNull;

@RouteModule("cart")
@RouteAnnotation(value = {"ConfirmOrder",
        "confirmorder",
        "https://m.shop.example/api/order/confirm/:type/:id/v1",
        "https://m.shop.example/trade/confirm/rush/:id",
        "https://m.shop.example/trade/confirm/tradeIn/:id",
        "https://m.shop.example/trade/confirm/cart/:id",
        "https://m.shop.example/trade/confirm/accessories/:id"}, booleanParams = CartConfirmOrderActivity.PARAM_SELECT_RECOVER)
public class CartConfirmOrderActivity extends BaseCartConfirmOrderActivity implements ConfirmOrderContract.ConfirmView, StatisticsPage {

    // Extra key that is also listed in booleanParams of the route annotation, so routed URLs
    // deliver it as a boolean; parseIntent reads it into selectRecover.
    public static final String PARAM_SELECT_RECOVER = "selectRecover";
    // True until the first stock answer is handled; showStockState uses it so that recommended
    // parts with a count are added to the cart only once.
    protected boolean isFirstRecommendLoad = true;


    public static final String PARAM_ID = "id";
    public static final String PARAM_TYPE = "type";
    public static final String PARAM_IS_ZH = "iszh";
    public static final String PARAM_FROM = "from";
    // Arguments of the last requestOrderPreview call. Every later requestConfirmOrder reuses them,
    // so a refresh or a part change repeats the same preview with new cart ids.
    private String ppid;
    private int previewDeliveryType;
    private String previewStoreId;
    private String previewAddressId;
    private boolean isZhTradeIn;
    // Request code matched in onActivityResult for a city pick; the result carries cityId as a
    // string that must parse as an int.
    private final int cityRequestCode = 100;
    // Dialog description from the latest showStockState, parsed as a DialogBean before commit; an
    // empty value means no dialog is shown.
    private String dialogJson = "";

    // Fills the base-class fields from the intent and starts the first loads. orderType comes from
    // the raw routed URL when it contains one of the four trade/confirm paths, otherwise from the
    // type extra.
    @Override
    public void parseIntent(Intent intent) {
        // Falls back to a fixed default city id when the stored one is 0; which default depends on
        // AccountUtils.isMainApp().
        if ((cityId = BaseInfo.getInstance(context).getInfo().getCityId()) == 0) {
            cityId = AccountUtils.isMainApp() ? 530102 : 510104;
        }
        channelId = BaseInfo.getInstance(context).getInfo().getCityName();
        deliveryTypeExtra = intent.getStringExtra("deliveryType");
        storeIdExtra = intent.getStringExtra("storeId");
        addressIdExtra = intent.getStringExtra("addressId");
        // A single deliveryId extra stands for whichever of storeId or addressId applies, chosen
        // by deliveryType, and it is read only when both specific extras are empty. Example:
        // deliveryType "shop" with deliveryId 12 gives storeIdExtra 12, while any other type gives
        // addressIdExtra 12.
        if (TextUtils.isEmpty(storeIdExtra) && TextUtils.isEmpty(addressIdExtra))
        {
            String id = intent.getStringExtra("deliveryId");
            if (!TextUtils.isEmpty(id)) {
                if ("shop".equalsIgnoreCase(deliveryTypeExtra))//去门店时，为storeId
                {
                    storeIdExtra = id;
                } else //否为addressId
                {
                    addressIdExtra = id;
                }
            }
        }
        pageId = intent.getStringExtra(PARAM_ID);
        // Example: a raw URL containing /trade/confirm/tradeIn/55 sets orderType "tradeIn", while
        // pageId still comes from the id extra.
        if (getIntent().hasExtra(Routers.KEY_RAW_URL)) {
            String urlName = getIntent().getStringExtra(Routers.KEY_RAW_URL);
            if (urlName.contains("/trade/confirm/rush")) {
                orderType = "rush";
            } else if (urlName.contains("/trade/confirm/tradeIn")) {
                orderType = "tradeIn";
            } else if (urlName.contains("/trade/confirm/cart")) {
                orderType = "cart";
            } else if (urlName.contains("/trade/confirm/accessories")) {
                orderType = "accessories";
            } else {
                orderType = intent.getStringExtra(PARAM_TYPE);
            }
        } else {
            orderType = intent.getStringExtra(PARAM_TYPE);
        }
        isZhTradeIn = intent.getBooleanExtra(PARAM_IS_ZH, false);
        Bundle extras = intent.getExtras();
        if (extras != null) {
            selectRecover = extras.getBoolean(PARAM_SELECT_RECOVER);
        }
        // The presenter must exist before the three loads. Their answers come back through the
        // ConfirmView callbacks showConfirmOrder, showPayPasswordSet and showLimitProducts.
        presenter = new ConfirmOrderPresenter(this, context);
        presenter.loadConfirmOrder(orderType, pageId, selectRecover, deliveryTypeExtra, storeIdExtra, addressIdExtra);
        presenter.checkPayPasswordSet();
        presenter.loadLimitProducts();
    }

    // Saves the preview arguments and requests stock with the current cart ids; the loading dialog
    // stays up until showStockState or showStockError hides it.
    @Override
    protected void requestOrderPreview(String ppid, int deliveryType, String storeId, String addressId) {
        showLoading();
        this.ppid = ppid;
        this.previewDeliveryType = deliveryType;
        this.previewStoreId = storeId;
        // An empty addressId is sent as "0", so the stock request never gets an empty value for
        // it.
        this.previewAddressId = TextUtils.isEmpty(addressId) ? "0" : addressId;
        requestConfirmOrder(getCartIdsParam());
    }

    // Sends the saved preview arguments and the given cart ids together with the base class's
    // current choices: arrival time, fast send, recover, trade-in count and coin use. The answer
    // arrives in showStockState, refreshStock or showStockError.
    private void requestConfirmOrder(String cartIds) {
        presenter.loadStockState(ppid, previewDeliveryType + "", previewStoreId, previewAddressId, orderType, cartIds,
                appointArriveTime, fastSendSelected, selectRecover, tradeInReduceCount, jiujiCoinApplied);
    }

    // Joins pageId and each cart id of every selected recommended part with commas. Example:
    // pageId "7" and one selected part with cart ids "11" and "12" give "7,11,12"; with nothing
    // selected the result is pageId alone. The ids follow the map's own entry order.
    private String getCartIdsParam() {
        String cartIds;
        if (!selectedRecommendProducts.isEmpty()) {
            StringBuilder stringBuilder = new StringBuilder(pageId);
            for (Map.Entry<String, StockStateTimeData.OrderRecommendPartsBean.ListBean> entry : selectedRecommendProducts.entrySet()) {
                for (String s : entry.getValue().getCartIdList()) {
                    stringBuilder.append(",").append(s);
                }
            }
            cartIds = stringBuilder.toString();
        } else {
            cartIds = pageId;
        }
        return cartIds;
    }

    // Opens the coupon picker with the same cart ids and type used for fee calculation; on
    // dismiss, onCouponDismiss recalculates fees with the current coupon codes.
    @Override
    protected void openCouponDialog(CouponBean couponBean, String coupons, String newCode, String deliveryType, String storeId, String addressId) {
        new CouponDialog(context, this)
                .setData(getCartIdsParam(),
                        getOrderTypeParam(),
                        coupons,
                        deliveryType,
                        storeId,
                        addressId,
                        couponBean,
                        "",
                        useMemberInterest,
                        tradeInReduceCount,
                        hasIntegralDeduction(), () -> onCouponDismiss())
                .show();
    }

    // On the first answer that lists recommended parts, every part with a count above zero is
    // added to the cart ids and stock is requested again before anything is shown. The flag is
    // cleared first, so the second answer renders. If no part has a count, newId equals pageId and
    // this answer renders at once.
    @Override
    public void showStockState(StockStateTimeData stockData, final String dialogJson) {
        if (isFirstRecommendLoad && stockData.getOrderRecommendParts() != null && CollectionUtils.isNotEmpty(stockData.getOrderRecommendParts().getList())) {
            isFirstRecommendLoad = false;
            StringBuilder stringBuilder = new StringBuilder();
            stringBuilder.append(pageId);
            for (StockStateTimeData.OrderRecommendPartsBean.ListBean listBean : stockData.getOrderRecommendParts().getList()) {
                if (listBean.getCount() > 0) {
                    for (String id : listBean.getCartIdList()) {
                        stringBuilder.append(",").append(id);
                    }
                }
            }
            String newId = stringBuilder.toString();
            if (!newId.equals(pageId)) {
                requestConfirmOrder(newId);
                return;
            }
        }
        hideLoading();
        isFirstRecommendLoad = false;
        renderStockState(true, stockData);
        // Saved for showDialogThenCommit. Because each answer overwrites it, a commit always uses
        // the dialog from the latest stock answer.
        this.dialogJson = dialogJson;
    }

    // Shows the message and repeats the stock request with the current cart ids.
    @Override
    public void refreshStock(String msg) {
        CommonUiUtils.showToast(context, msg);
        requestConfirmOrder(getCartIdsParam());
    }

    // Fills id, type and selectRecover on the entity and reports the commit event. It then checks
    // the delivery choice before checkBalanceThenCommit. Distribution "1" needs a pickup name, a
    // valid phone and a store, "4" needs an address, and any other value stops with a toast.
    @Override
    protected void submitOrder(final CommitOrderEntity entity) {
        if (selectedRecommendProducts.size() > 0) {
            StringBuilder stringBuilder = new StringBuilder(pageId);
            for (Map.Entry<String, StockStateTimeData.OrderRecommendPartsBean.ListBean> entry : selectedRecommendProducts.entrySet()) {
                for (String s : entry.getValue().getCartIdList()) {
                    stringBuilder.append(",").append(s);
                }
            }
            entity.id = stringBuilder.toString();
        } else {
            entity.id = pageId;
        }
        // Picks the type the same way as getOrderTypeParam, except that a good-product
        // recommendation list always keeps orderType. Otherwise, selected parts or a set
        // submitLocked switch the type to "accessories", but only when hasEconomize is true.
        if (recommendParts.isGoodProduct()) {
            entity.type = orderType;
        } else if (!selectedRecommendProducts.isEmpty() || isSupportFlag()) {
            if (!hasEconomize()) {
                entity.type = orderType;
            } else {
                entity.type = "accessories";
            }
        } else {
            entity.type = orderType;
        }
        entity.selectRecover = selectRecover;
        reportCommitEvent();
        // Orders opened with the iszh extra stop here with an alert unless distribution is "1" and
        // pay is 2.
        if (isZhTradeIn && (!entity.distribution.equals("1") || entity.pay != 2)) {
            UiHelper.showAlertDialog(context, "温馨提示",
                    "旧机换新和旧机回收仅支持到店自取、到店支付~", "确定", false, (dialogInterface, i) -> {
                        dialogInterface.dismiss();
                    });
            return;
        }
        if (entity.distribution.equals("1")) {
            if (StringUtils.isEmpty(entity.appointToShopName)) {
                CommonUiUtils.showToast(context, "请填写取件人姓名");
                return;
            }
            if (StringUtils.isEmpty(entity.appointToShopPhone)) {
                CommonUiUtils.showToast(context, "请填写取件人电话");
                return;
            }

            if (!entity.isPhoneNum()) {
                CommonUiUtils.showToast(context, "请输入正确的手机号");
                return;
            }

            if (TextUtils.isEmpty(entity.store)) {
                CommonUiUtils.showToast(context, "请先选择门店地址");
                return;
            }

            // The closed-store dialog appears only when the stock answer has a confirm-store
            // message, a store is selected and its business status is 2. Its buttons either
            // continue to checkBalanceThenCommit or reopen the store picker.
            if (!TextUtils.isEmpty(stockStateData.getComfirmStoreMessage())) {
                if (selectedStore != null) {
                    if (selectedStore.getBusinessStatus() != null && selectedStore.getBusinessStatus().getStatus() == 2) {
                        SpannableStringBuilder builder = new SpannableStringBuilder();
                        builder.append(selectedStore.getName()).append("（休息中）\n")
                                .append("营业时间：").append(selectedStore.getBusinessStatus().getOpenTime2()).append("\n\n")
                                .append(stockStateData.getComfirmStoreMessage());
                        CommonUiUtils.showConfirmDialog(context, "温馨提示", builder, "继续下单", "更换门店", 3, false, true,
                                (dialogInterface, i) -> onConfirmStoreCommit(entity, dialogInterface, i),
                                (dialogInterface, i) -> onChangeStore(dialogInterface, i));

                        return;
                    }
                }
            }
        } else if (entity.distribution.equals("4")) {
            if (TextUtils.isEmpty(entity.address)) {
                CommonUiUtils.showToast(context, "请先添加地址");
                return;
            }
        } else {
            CommonUiUtils.showToast(context, "请选择配送方式。");
            return;
        }

        // Reached only after the delivery checks pass and no closed-store dialog was shown.
        checkBalanceThenCommit(entity);

    }

    private void onConfirmStoreCommit(CommitOrderEntity entity, DialogInterface dialogInterface, int i) {
        checkBalanceThenCommit(entity);
    }

    // Reopens the store picker for the current store, order type and page.
    private void onChangeStore(DialogInterface dialogInterface, int i) {
        distributionStoreHelper.show(getSelectedStoreId(), orderType, pageId);
    }

    private void checkBalanceThenCommit(CommitOrderEntity entity) {
        // jiujiCorn and balance must be numeric strings, or parseDouble throws. Any positive
        // amount needs the pay password: the in-page dialog when payPasswordSet is set, otherwise
        // the payPassword route, and this submit attempt ends there.
        if (Double.parseDouble(entity.jiujiCorn) > 0 || Double.parseDouble(entity.balance) > 0) {
            if (payPasswordSet) {
                showPayPasswordDialog(entity);
            } else {
                Bundle bundle = new Bundle();
                bundle.putInt("flag", 0);
                new Router.RouterBuilder().url("payPassword").bundle(bundle).context(context).go();
            }
        } else {
            // Submit is disabled here. onCancelRetry, onCancelAgree, showCommitResult or
            // showCommitError enable it again.
            setSubmitClickable(false);
            showDialogThenCommit(entity);
        }
    }

    // dialogJson comes from the last stock answer. When it parses to a DialogBean, the user must
    // confirm before the limit check, and cancelling enables submit again.
    private void showDialogThenCommit(CommitOrderEntity entity) {
        DialogBean dialog = StringUtils.isEmpty(dialogJson) ? null : JSON.parseObject(dialogJson, DialogBean.class);
        if (dialog != null) {
            UiTools.showDialogBean(context, dialog,
                    (dialogInterface, i) -> onConfirmCommit(entity, dialogInterface, i),
                    (dialogInterface, i) -> onCancelRetry(dialogInterface, i));
        } else {
            checkLimitThenCommit(entity);
        }
    }

    private void onConfirmCommit(CommitOrderEntity entity, DialogInterface dialogInterface, int which) {
        checkLimitThenCommit(entity);
    }

    private void onCancelRetry(DialogInterface dialogInterface, int i) {
        setSubmitClickable(true);
        dialogInterface.dismiss();
    }

    private void checkLimitThenCommit(CommitOrderEntity entity) {
        // The black-limit agreement dialog is shown only on the main site, when an item has
        // sourceType "3" and the loaded limit is marked black. limitReturnBean stays null until
        // loadLimitProducts answers, and until then the order commits directly.
        if (AccountUtils.isMainApp() && hasSourceType3Product() && limitReturnBean != null && limitReturnBean.isBlack()) {
            showBlackLimitDialog(entity);
        } else {
            presenter.commitOrder(entity);
        }
    }

    // Hides loading, shows the error and renders the stock section in its failed state with no
    // data.
    @Override
    public void showStockError(String error) {
        hideLoading();
        CommonUiUtils.showErrorToast(context, error);
        renderStockState(false, null);

    }

    @Override
    public Object getPageExtra() {
        return StatisticsPageDefaults.getPageExtra(this);
    }

    @Override
    public boolean isStatisticsEnabled() {
        return StatisticsPageDefaults.isStatisticsEnabled(this);
    }

    // Statistics path built from the current pageId and orderType. Example: id 7 and type cart
    // give app/native/orderConfirm?id=7&type=cart.
    @Override
    @NotNull
    public String getPagePath() {
        return String.format("app/native/orderConfirm?id=%s&type=%s", pageId, orderType);
    }

    @Override
    public void showCoupon(CouponBean couponBean) {
        showCouponSection(couponBean);
    }

    // Fee and coupon calculation uses the same type and cart ids as the coupon dialog.
    // tradeInChoice is sent once and then reset to 0, so later recalculations do not send it
    // again.
    @Override
    protected void requestCalcFee(String couponCode, String deliveryType, String storeId, String addressId) {
        presenter.loadCoupons(
                getOrderTypeParam(),
                getCartIdsParam(),
                couponCode,
                "",
                deliveryType,
                storeId,
                addressId,
                useMemberInterest,
                tradeInReduceCount,
                tradeInChoice);
        tradeInChoice = 0;
    }

    // Returns "accessories" only when hasEconomize is true and either parts are selected or
    // submitLocked is set; otherwise returns orderType.
    private String getOrderTypeParam() {
        String typeParam;
        if (!selectedRecommendProducts.isEmpty() || isSupportFlag()) {
            if (!hasEconomize()) {
                typeParam = orderType;
            } else {
                typeParam = "accessories";
            }
        } else {
            typeParam = orderType;
        }
        return typeParam;
    }

    @Override
    public void showAddPartResult(boolean isSuccess, String result) {
        if (isSuccess) {
            // On success, the returned id is appended to the cart ids before stock is requested
            // again. showRemovePartResult does the reverse, removing ",id" from the list.
            requestConfirmOrder(TextUtils.isEmpty(result) ? getCartIdsParam() : getCartIdsParam() + "," + result);
        } else {
            // On failure the recommend list is refreshed so that it matches the unchanged cart,
            // and the server message is shown.
            hideLoading();
            refreshRecommendList();
            CommonUiUtils.showMessage(context, result);
        }
    }

    // Example: ids "7,11,112" with result "11" become "7,112", because the lookahead needs a comma
    // or the end after the id. pageId comes first with no leading comma, so it is never matched.
    @Override
    public void showRemovePartResult(boolean isSuccess, String result) {
        if (isSuccess) {
            // Only the whole ",<id>" item is removed, not the start of a longer id.
            requestConfirmOrder(getCartIdsParam().replaceAll("," + Pattern.quote(result) + "(?=,|$)", ""));
        } else {
            hideLoading();
            refreshRecommendList();
            CommonUiUtils.showMessage(context, result);
        }
    }

    @Override
    public void showPayPasswordSet(boolean isSet) {
        setPayPasswordSet(isSet);
    }

    // Caches the current form through the presenter, with id and type set to pageId and orderType
    // and no selected parts. The address argument carries the store for store delivery and the
    // address otherwise. The store id is sent only for store delivery with a preview store other
    // than "0".
    @Override
    public void onPriceChanged() {
        CommitOrderEntity entity = buildCommitOrderEntity();
        String id = entity.id = pageId;
        String type = entity.type = orderType;
        presenter.cacheConfirmOrder(type,
                id,
                entity.distribution,
                entity.pay,
                entity.appointToShopPhone,
                entity.appointToShopName,
                deliveryType == DELIVERY_TYPE_STORE ? entity.store : entity.address,
                deliveryType == DELIVERY_TYPE_STORE && !previewStoreId.equals("0") ? previewStoreId : "");
    }

    // Shows the error alert and switches the loading layout to layer 1.
    @Override
    public void showConfirmError(String error) {
        UiHelper.showAlertDialog(context, "温馨提示", error, "确定", false, null);
        loadingLayout.setDisplayViewLayer(1);
    }

    @Override
    public void showError(String msg) {
        hideLoading();
    }

    // Runs the dialog and limit steps again for the entity that was created.
    @Override
    public void onOrderCreated(CommitOrderEntity entity, String payment) {
        showDialogThenCommit(entity);
    }

    @Override
    public void showOrderError(String result) {
        CommonUiUtils.showToast(context, result);
    }

    // Stored for checkLimitThenCommit and showBlackLimitDialog.
    @Override
    public void showLimitProducts(GoodProductLimitReturnBean bean) {
        limitReturnBean = bean;
    }

    // The presenter's loading state is kept in submitLocked. isSupportFlag returns it, and it
    // feeds the order type choice in submitOrder and getOrderTypeParam.
    @Override
    public void setLoadingVisible(boolean isVisible) {
        submitLocked = isVisible;
    }

    // For a non-null result it posts bus event 10104 and records the submit for statistics when an
    // order exists. It then opens the order detail URL when one is given, else the online pay
    // route, else the success screen. The screen is finished in every non-null case.
    @Override
    public void showCommitResult(CommitOrderRequestEntity result) {
        hideLoading();
        setSubmitClickable(true);
        if (result == null) {
            return;
        }
        BusEvent busEvent = new BusEvent();
        busEvent.setAction(10104);
        BusProvider.getInstance().post(busEvent);
        Map<String, String> map = new HashMap<>();
        map.put("tag", "submitOrder");
        map.put("name", "订单提交成功");
        if (result.getOrder() != null) {
            Statistics.getInstance().recordOrderProcessEvent(context, "", result.getOrder().getId(), map);
        }
        if (TextUtils.isEmpty(result.getOrderDetailUrl())) {
            // With no order to open, the success is only told.
            if (result.getOrder() == null) {
                CommonUiUtils.showToast(context, "订单提交成功");
            } else if (result.isOnlinePay()) {
                Bundle bundle = new Bundle();
                bundle.putInt("type", result.getOrder().getType());
                bundle.putString("orderNo", result.getOrder().getId());
                new Router.RouterBuilder().url(RoutePaths.ORDER_PAY).bundle(bundle).context(context).go();
            } else {
                Intent intent = new Intent(context, CommitPaySuccessActivity.class);
                intent.putExtra("id", result.getOrder().getId());
                intent.putExtra("type", result.getOrder().getType());
                startActivity(intent);
            }
        } else {
            new Router.RouterBuilder().url(result.getOrderDetailUrl()).context(context).go();
        }
        finish();
    }

    // Submit is enabled again for every code. Code 2000 shows an alert whose button opens the
    // personal info page, code 1004 shows nothing, and any other code shows the message as a
    // toast.
    @Override
    public void showCommitError(String msg, int code) {
        hideLoading();
        setSubmitClickable(true);
        if (code == 2000) {
            UiHelper.showAlertDialog(context, "温馨提示", msg, "知道了", false, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                    Bundle bundle = new Bundle();
                    bundle.putString("webViewTitle", "个人信息");
                    bundle.putString("isShare", "1");
                    new Router.RouterBuilder().url(EnvUtils.PERSONAL_INFO_URL).bundle(bundle).context(context).go();
                }
            });
        } else if (code != 1004) {
            CommonUiUtils.showToast(context, msg);
        }
    }

    // True if any product in any order group has sourceType "3"; orderEntity must already be
    // loaded.
    private boolean hasSourceType3Product() {
        for (OrderProductBean orderProductBean : orderEntity.getProduct()) {
            for (OrderProductBean.ProductBean productBean : orderProductBean.getProduct()) {
                if ("3".equals(productBean.getSourceType())) {
                    return true;
                }
            }
        }
        return false;
    }

    // Builds a non-cancelable agreement dialog from limitReturnBean. The rule line colors its
    // first seven characters and opens the rule link on click. Confirm commits through
    // onAgreeAndCommit, and cancel enables submit again.
    private void showBlackLimitDialog(CommitOrderEntity entity) {
        PopupDialog popupDialog = new PopupDialog(context);
        DialogConfirmBlackLimitBinding binding = DialogConfirmBlackLimitBinding.inflate(getLayoutInflater(), null, false);
        binding.tvContent.setText(limitReturnBean.getContent());
        binding.tvRule.setText(TextSpanUtil.colorSpan("我已阅读并同意 " + limitReturnBean.getRuleTitle(), ColorUtils.getColor(R.color.es_gr), 0, 7));
        binding.tvRule.setOnClickListener(this::onRuleLinkClick);
        binding.cbAgree.setOnCheckedChangeListener((buttonView, isChecked) -> {
            updateConfirmButton(binding, buttonView, isChecked);
        });
        binding.tvConfirm.setOnClickListener(v -> onAgreeAndCommit(popupDialog, entity, v));
        binding.tvCancel.setOnClickListener(v -> onCancelAgree(popupDialog, v));
        popupDialog.setCustomView(binding.getRoot());
        // Width is the screen width less 96 dp, so the centered dialog keeps a margin on each
        // side.
        popupDialog.setWidth(getResources().getDisplayMetrics().widthPixels - UiHelper.dip2px(context, 96));
        popupDialog.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        popupDialog.setGravity(Gravity.CENTER);
                popupDialog.create();
        popupDialog.getDialog().setCancelable(false);
        popupDialog.show();
    }

    private void onRuleLinkClick(View v) {
        new Router.RouterBuilder().url(limitReturnBean.getRuleLink()).context(context).go();
    }

    private void onCancelAgree(PopupDialog popupDialog, View v) {
        popupDialog.dismiss();
        setSubmitClickable(true);
    }

    private void onAgreeAndCommit(PopupDialog popupDialog, CommitOrderEntity entity, View v) {
        popupDialog.dismiss();
        presenter.commitOrder(entity);
    }

    // Confirm is enabled and gets the active background only while the agree box is checked;
    // unchecking disables it again.
    private static void updateConfirmButton(DialogConfirmBlackLimitBinding binding, CompoundButton buttonView, boolean isChecked) {
        if (isChecked) {
            binding.tvConfirm.setEnabled(true);
            binding.tvConfirm.setBackgroundResource(R.drawable.bg_button_origin_gradient);
        } else {
            binding.tvConfirm.setEnabled(false);
            binding.tvConfirm.setBackgroundResource(R.drawable.bg_quick_login_btn_mobile_unselected);
        }
    }

    // Only the city pick result is handled. Its cityId extra must parse as an int, and the store
    // helper is updated with the new city and name.
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == cityRequestCode && resultCode == RESULT_OK) {
            cityId = Integer.parseInt(data.getStringExtra("cityId"));
            channelId = data.getStringExtra("cityName");
            distributionStoreHelper.updateCity(channelId, cityId, true);
        }
    }

    // Returns submitLocked, which setLoadingVisible sets.
    private boolean isSupportFlag() {
        if (submitLocked) {
            return true;
        } else {
            return false;
        }
    }

    // 10013 reloads the city from stored info, 10108 resets the address, 10110 sets the recommend
    // keyword and clears the adapter's pending refresh, 10094 and 11008 apply an AddressBean, and
    // 10039 applies a store given as JSON.
    @Subscribe
    public void onBusEventListener(BusEvent event) {
        int eventCode = event.getAction();
        switch (eventCode) {
            case 10013:
                cityId = BaseInfo.getInstance(context).getInfo().getCityId();
                channelId = BaseInfo.getInstance(context).getInfo().getCityName();
                distributionStoreHelper.updateCity(channelId, cityId, true);
                break;
            case 10108:
                resetAddress();
                break;
            case 10110:
                recommendAdapter.setNeedRefresh(false);
                setRecommendKeyword(event.getContent());
                break;
            case 10094:
            case 11008:
                // Both address codes record the change, show the new address, repeat the preview
                // with the current ids and delivery params, and then cache the form.
                if (event.getObject() != null && event.getObject() instanceof AddressBean) {
                    AddressBean bean = (AddressBean) event.getObject();
                    Map<String, String> param = new HashMap<>();
                    param.put("addressId", String.valueOf(bean.getId()));
                    StatisticsAgent.INSTANCE.onEvent("confirmTradeChangeAddress", getPageId(), "确认订单页新增/切换地址", false, param);
                    showAddress(bean, null);
                    requestOrderPreview(productIds != null
                                    ? productIds.toString() : "",
                            deliveryType,
                            storeIdParam,
                            addressIdParam);
                    onPriceChanged();
                }
                break;
            case 10039:
                // The object must be a String holding SelectBean JSON. Its fields are copied into
                // a StoreBean for showStore before the preview is repeated; unlike the address
                // case, the form is not cached here.
                String json = (String) event.getObject();
                if (!TextUtils.isEmpty(json)) {
                    SelectBean selectBean = GsonUtils.fromJson(json, SelectBean.class);
                    StoreBean store = new StoreBean();
                    store.setName(selectBean.getName());
                    store.setPhone(selectBean.getPhone());
                    store.setAddress(selectBean.getAddress());
                    store.setId(selectBean.getId());
                    store.setOpenTime(selectBean.getOpenTime());
                    store.setBusinessStatus(selectBean.getBusinessStatus());
                    showStore(store);
                    requestOrderPreview(productIds != null
                                    ? productIds.toString() : "",
                            deliveryType,
                            storeIdParam,
                            addressIdParam);
                }
                break;
            default:
                break;
        }

    }

    // Cancels HTTP requests tagged with this context after the base teardown.
    @Override
    protected void onDestroy() {
        super.onDestroy();
        new HttpClient().cancelTag(context);

    }

    // Repeats the initial order load with the values parsed from the intent.
    @Override
    public void setUp() {
        presenter.loadConfirmOrder(orderType, pageId, selectRecover, deliveryTypeExtra, storeIdExtra, addressIdExtra);
    }

    // An exception from showing the loading dialog is printed and ignored, so the request that
    // follows still runs.
    @Override
    public void showLoading() {
        try {
            dialog.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void hideLoading() {
        dialog.dismiss();
    }

    @Override
    public void showConfirmOrder(CartConfirmOrderEntity data) {
        hideLoading();
        renderConfirmOrder(data);
    }

    // Kotlin callback for the coupon dialog. It recalculates fees with the current coupon codes
    // and delivery params and returns null as its Unit value.
    private Unit onCouponDismiss() {
        requestCalcFee(couponCodes, deliveryType + "", storeIdParam, addressIdParam);
        return null;
    }

    // Reports the commit event with the comma-joined ppids of all products, with the trailing
    // comma removed. tradeInReduce is added only when trade-in items exist. Any exception is
    // caught, so reporting cannot stop the submit.
    private void reportCommitEvent() {
        try {
            StringBuilder ppids = new StringBuilder();
            for (OrderProductBean bean : orderEntity.getProduct()) {
                for (OrderProductBean.ProductBean productBean : bean.getProduct()) {
                    ppids.append(productBean.getPpid());
                    ppids.append(",");
                }
            }
            if (ppids.length() > 0)
                ppids.deleteCharAt(ppids.length() - 1);
            Map<String, String> params = new HashMap<>();
            if (orderEntity.getTradeInTheOldPops() != null && CollectionUtils.isNotEmpty(orderEntity.getTradeInTheOldPops().getItems())) {
                params.put("tradeInReduce", tradeInReduceCount + "");
            }
            params.put("type", orderType);
            params.put("id", pageId);
            StatisticsAgent.INSTANCE.onEvent("commitOrder", ppids.toString(), "提交订单", false, params);
        } catch (Exception e) {
            e.toString();
        }

    }

    // Caches the current form through onPriceChanged each time the screen stops.
    @Override
    protected void onStop() {
        super.onStop();
        onPriceChanged();
    }

    // When the recommend adapter asks for a refresh, it clears the flag and requests stock again.
    // The statistics record uses the ppid of the last preview.
    @Override
    protected void onResume() {
        super.onResume();
        if (recommendAdapter != null && recommendAdapter.getNeedRefresh()) {
            showLoading();
            recommendAdapter.setNeedRefresh(false);
            requestConfirmOrder(getCartIdsParam());
        }
        Map<String, String> map = new HashMap<>();
        map.put("ppid", ppid);
        Statistics.getInstance().recordOrderProcess(getClass(), map);
    }
}
