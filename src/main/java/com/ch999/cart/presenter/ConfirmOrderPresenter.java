/*
 * Drives the order confirmation screen and the steps after an order is placed. Each method sends
 * one request through the address API, the coupon request or the cart request, and hands the
 * parsed result or the error text to a view. confirmView comes from the constructor, but
 * lotteryView is set only through setLotteryView, so that must happen before any method that
 * reports to it. commitOrder does the most work: it checks the raw response itself, opens the
 * login or verification page for certain codes, keeps the server message in errorMsg for a later
 * stock refresh, and reports orders that come back without an id to the crash reporter.
 */
package com.ch999.cart.presenter;

import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.blankj.utilcode.util.GsonUtils;
import com.ch999.cart.model.CartConfirmOrderEntity;
import com.ch999.cart.model.CommitOrderEntity;
import com.ch999.cart.model.CommitOrderRequestEntity;
import com.ch999.cart.model.GoodProductLimitReturnBean;
import com.ch999.cart.model.LotteryGiftBean;
import com.ch999.cart.model.LotteryResultBean;
import com.ch999.cart.model.OrderPayStateEntity;
import com.ch999.cart.model.StockStateTimeData;
import com.ch999.cart.model.SubStatusByNewSubId;
import com.ch999.jiujibase.data.AddressBean;
import com.ch999.jiujibase.data.BaseObserverData;
import com.ch999.jiujibase.model.CouponBean;
import com.ch999.jiujibase.request.BaseRequestControl;
import com.ch999.jiujibase.request.CouponRequest;
import com.ch999.jiujibase.util.DialogUtil;
import com.ch999.jiujibase.util.ResultCallback;
import com.ch999.jiujibase.util.ActionCallback;
import com.scorpio.baselib.http.callback.BaseResponseCallback;
import com.scorpio.baselib.http.callback.HttpCallback;
import com.scorpio.mylib.Routers.Router;
import com.scorpio.mylib.Tools.LogUtils;
import com.scorpio.mylib.ottoBusProvider.BusEvent;
import com.scorpio.mylib.ottoBusProvider.BusProvider;
import com.tencent.bugly.crashreport.CrashReport;

import java.util.HashMap;
import java.util.Map;

import annotations.NotNullParam;
import annotations.NullableParam;
import api.AddressDetailApi;
import config.RoutePaths;

import okhttp3.Call;


public class ConfirmOrderPresenter implements ConfirmOrderContract.Presenter {
    private final Context context;
    /**
     * Receives results of the confirmation-screen requests; it is set once in the constructor.
     */
    ConfirmOrderContract.ConfirmView confirmView;
    /**
     * Stays null until setLotteryView is called. The callbacks of loadLotteryResult,
     * queryPayState, loadLotteryGift, addToCart, saveAddress, loadAddress and recoverSubOrder all
     * call it.
     */
    public ConfirmOrderContract.LotteryView lotteryView;
    /**
     * Built with the presenter's context and used for every request except loadCoupons
     * (couponRequest) and addToCart (cartRequest).
     */
    private final AddressDetailApi repository;
    private CouponRequest couponRequest;
    private BaseRequestControl cartRequest;
    /**
     * Shared between commit responses: validateReponse overwrites it with each response's userMsg
     * or msg, and commitOrder's onSucc passes it to refreshStock. It starts as "" until the first
     * commit is validated.
     */
    private String errorMsg = "";

    public ConfirmOrderPresenter(ConfirmOrderContract.ConfirmView view, Context context) {
        this.context = context;
        this.confirmView = view;
        repository = new AddressDetailApi(context);
        couponRequest = new CouponRequest();
        cartRequest = new BaseRequestControl();
    }

    /**
     * Turns the submitted request into a flat string map, serialises it with fastjson and posts it
     * with the raw response text as a caught exception. The failed order is then recorded without
     * the app crashing. Numbers and booleans are turned into text with String.valueOf or + "".
     */
    private void reportOrderFailure(CommitOrderEntity request, String responseMsg) {
        Map<String, String> info = new HashMap<>();
        info.put("id", request.id);
        info.put("distribution", request.distribution);
        info.put("address", request.address);
        info.put("store", request.store);
        info.put("pay", String.valueOf(request.pay));
        info.put("splitOrder", String.valueOf(request.splitOrder));
        info.put("appointArriveTime", request.appointArriveTime);
        info.put("appointToShopTime", request.appointToShopTime);
        info.put("appointToShopPhone", request.appointToShopPhone);
        info.put("appointToShopName", request.appointToShopName);
        info.put("backup", request.backup);
        info.put("coupon", request.coupon);
        info.put("integral", request.integral + "");
        info.put("integralUse", request.integralUse + "");
        info.put("jiujiCorn", request.jiujiCorn);
        info.put("balance", request.balance);
        info.put("verify", request.verify);
        info.put("stockPosition", request.stockPosition);
        // the payment password is masked so it never reaches the crash report
        info.put("payPwd", TextUtils.isEmpty(request.payPwd) ? request.payPwd : "***");
        info.put("type", request.type);
        info.put("ch999_id", request.ch999_id);
        info.put("selectFastSend", request.selectFastSend + "");
        info.put("selectExpedited", request.selectExpedited + "");
        info.put("actualFee", request.actualFee);
        info.put("selectRecover", String.valueOf(request.selectRecover));
        CrashReport.postCatchedException(new Throwable("订单失败：" + JSON.toJSONString(info) + ", 结果：" + responseMsg));
    }

    @Override
    public void checkPayPasswordSet() {
        repository.checkPayPasswordSet(new ResultCallback<Boolean>(context, new HttpCallback()) {
            @Override
            public void onSucc(Object data, String extra, String msg, int code) {
                // data is unboxed to a primitive boolean, so the success data must be a Boolean.
                confirmView.showPayPasswordSet((boolean) data);
            }

            @Override
            public void onError(Call call, Exception e, int code) {

            }
        });
    }

    @Override
    public void commitOrder(CommitOrderEntity request) {
        // Loading is shown before the request, and nothing in this method hides it again.
        confirmView.showLoading();
        repository.commitOrder(request, new BaseResponseCallback<String>(new HttpCallback()) {

            @Override
            public void onSucc(@NotNullParam Object data, @NullableParam String extra, @NullableParam String msg, int code) {
                // The success data is parsed as JSON first, only to check refreshStockFlag; a
                // missing key counts as false.
                JSONObject jsonObject = JSON.parseObject(data.toString());
                if (jsonObject.containsKey("refreshStockFlag") && jsonObject.getBooleanValue("refreshStockFlag")) {
                    confirmView.refreshStock(errorMsg);
                } else {
                    // entity stays null when Gson throws, and showCommitResult then receives null.
                    CommitOrderRequestEntity entity = null;
                    try {
                        entity = GsonUtils.fromJson(data.toString(), CommitOrderRequestEntity.class);
                        // An entity with no order, or an order whose id is empty, counts as a
                        // failed order and is reported, but it is still handed to the view. A null
                        // entity is neither reported here nor rejected.
                        if (null != entity && (null == entity.getOrder() || com.scorpio.mylib.Tools.StringUtils.isEmpty(entity.getOrder().getId()))) {
                            reportOrderFailure(request, data.toString());
                        }
                    } catch (Exception exception) {
                        reportOrderFailure(request, data.toString());
                    }
                    confirmView.showCommitResult(entity);
                }
                // This event is posted after both branches, whether stock is refreshed or a result
                // is shown.
                BusEvent event = new BusEvent();
                event.setAction(10058);
                BusProvider.getInstance().post(event);
            }

            @Override
            public void onError(@NotNullParam Call call, @NotNullParam Exception exception, int code) {
                // The exception text is compared with the marker "1004" that validateReponse
                // returns for code 1004. Any other text maps to 2001.
                if ("1004".equals(exception.getLocalizedMessage())) {
                    confirmView.showCommitError(exception.getLocalizedMessage(), 1004);
                } else {
                    confirmView.showCommitError(exception.getLocalizedMessage(), 2001);
                }
            }

            // Decides from the raw body whether the call succeeded. Success branches store the
            // payload with setValidateData and fall through to the fixed string at the end.
            // Failure branches return the text to report.
            @Override
            public @NullableParam
            String validateReponse(@NotNullParam String response, int id) throws Exception {
                JSONObject jsonObject = JSON.parseObject(response);
                if (jsonObject == null) {
                    return "Response is not json data!!";
                }
                // The whole parsed body is stored as extra data before any branch, so it is kept
                // for failures too.
                setExtraData(jsonObject.toJSONString());
                if (jsonObject.containsKey("code")) {
                    int code = jsonObject.getIntValue("code");
                    String data = jsonObject.getString("data");
                    // userMsg is preferred over msg, also when the userMsg key is absent.
                    String msg = TextUtils.isEmpty(jsonObject.getString("userMsg")) ? jsonObject.getString("msg") : jsonObject.getString("userMsg");
                    // The message is saved even on success, so a later refreshStock call gets the
                    // text of this response.
                    errorMsg = msg;

                    // Success needs code 0 or 2000 and a non-empty data value. For example code
                    // 2000 with data "{...}" succeeds, while code 0 with data "" falls to the
                    // failure branch and returns the server message.
                    if (code == 0 && !TextUtils.isEmpty(data) || code == 2000 && !TextUtils.isEmpty(data)) {
                        setValidateData(data);
                    } else {
                        // Code 1000 opens the login page when a context exists and replaces the
                        // server text with a fixed login message.
                        if (code == 1000) {
                            if (context != null) {
                                new Router.RouterBuilder()
                                        .url(RoutePaths.LOGIN)
                                        .context(context)
                                        .go();
                            }
                            msg = "鉴权失败，需要重新登录";
                        } else if (code == 1003) {
                            if (context != null) {
                                new Router.RouterBuilder()
                                        .url("safeVerify")
                                        .context(context)
                                        .go();
                            }
                            msg = "需要账号验证";
                        } else if (code == 1004) {
                            if (context != null) {
                                if (jsonObject.containsKey("dialog")) {
                                    DialogUtil.showDialog(context,
                                            jsonObject.getString("dialog"));
                                }
                            }
                            msg = "1004";
                        }
                        // For any other failing code the server's userMsg or msg is returned
                        // unchanged.
                        return msg;
                    }
                } else if (jsonObject.containsKey("stats")) {
                    int code = jsonObject.getIntValue("stats");
                    String msg = jsonObject.getString("msg");
                    if (code == 1) {
                        setValidateData(response);
                    } else {
                        return msg;
                    }
                } else {
                    // A body with neither key is accepted whole as the data.
                    setValidateData(response);
                }
                return "error_msg_validate_onSuccess";
            }

        });
    }

    @Override
    public void loadConfirmOrder(final String type, String id, boolean selectRecover, String deliveryType, String storeId, String addressId) {
        repository.getConfirmOrder(type, id, selectRecover, deliveryType, storeId, addressId, new ResultCallback<CartConfirmOrderEntity>(context, new HttpCallback()) {
            @Override
            public void onSucc(Object data, String extra, String msg, int code) {
                confirmView.showConfirmOrder((CartConfirmOrderEntity) data);
            }

            @Override
            public void onError(Call call, Exception e, int code) {
                // The same error text goes to both the screen-specific handler and the generic
                // showError.
                confirmView.showConfirmError(e.getLocalizedMessage());
                confirmView.showError(e.getLocalizedMessage());
            }

        });
    }

    @Override
    public void loadStockState(String ppids, String deliveryType, String storeId, String addressId, String type, String cartIds, String appointArriveTime, boolean selectFastSend, boolean selectRecover, int selectTradeInTheOld, boolean selectExpedited) {
        repository.getStockState(ppids, deliveryType, storeId, addressId, type, cartIds, appointArriveTime, selectFastSend, selectRecover, selectTradeInTheOld, selectExpedited, new ResultCallback<StockStateTimeData>(context, new HttpCallback()) {
            @Override
            public void onSucc(Object data, String extra, String msg, int code) {
                // extra is parsed as JSON. A dialog value that is present and not the literal "{}"
                // is forwarded, so an empty JSON object counts as no dialog.
                JSONObject jsonObject = JSON.parseObject(extra);
                if (jsonObject.containsKey("dialog") && !"{}".equals(jsonObject.getString("dialog"))) {
                    confirmView.showStockState((StockStateTimeData) data, jsonObject.getString("dialog"));
                } else {
                    confirmView.showStockState((StockStateTimeData) data, "");
                }
            }

            @Override
            public void onError(Call call, Exception e, int code) {
                confirmView.showStockError(e.getLocalizedMessage());
            }

        });

    }

    @Override
    public void loadLotteryResult(String orderId, String payGiftId, String lotteryNum) {
        repository.getLotteryResult(context, orderId, payGiftId, lotteryNum, new ResultCallback<LotteryResultBean>(context, new HttpCallback()
        ) {
            @Override
            public void onSucc(Object data, String extra, String msg, int code) {
                // msg is passed as the dialog text on success. On failure the error message goes in
                // that slot.
                lotteryView.showLotteryResult(true, (LotteryResultBean) data, msg);
            }

            @Override
            public void onError(Call call, Exception e, int code) {
                // A failed request passes a null result, with the error text in the message slot.
                lotteryView.showLotteryResult(false, null, e.getLocalizedMessage());
            }
        });
    }

    @Override
    public void loadLimitProducts() {
        repository.getLimitProducts(new ResultCallback<GoodProductLimitReturnBean>(context, new HttpCallback()) {
            @Override
            public void onError(@NonNull Call call, @NonNull Exception e, int code) {
                // Errors are only logged, and the view is not told.
                LogUtils.log(e.getLocalizedMessage());
            }

            @Override
            public void onSucc(Object data, @Nullable String extra, @Nullable String msg, int stats) {
                confirmView.showLimitProducts((GoodProductLimitReturnBean) data);
            }
        });
    }

    @Override
    public void queryPayState(String type, String orderId, String price, String from) {
        repository.getPayState(type, orderId, price, from, new ResultCallback<OrderPayStateEntity>(context, new HttpCallback()) {
            @Override
            public void onError(Call call, Exception e, int code) {
                // Payment-state errors go to lotteryView's generic showError, so lotteryView must
                // be set first.
                lotteryView.showError(e.getLocalizedMessage());
            }

            @Override
            public void onSucc(Object data, String extra, String msg, int code) {
                lotteryView.showPayState((OrderPayStateEntity) data);
            }

        });
    }

    @Override
    public void removeRecommendPart(String cartId) {
        repository.removeRecommendPart(context, cartId, new ResultCallback<String>(context, new HttpCallback()) {
            @Override
            public void onError(@NonNull Call call, @NonNull Exception e, int code) {
                confirmView.showRemovePartResult(false, e.getLocalizedMessage());
            }

            @Override
            public void onSucc(Object data, @Nullable String extra, @Nullable String msg, int code) {
                // On success the view receives the removed cart id, not the server data.
                confirmView.showRemovePartResult(true, cartId);
            }
        });
    }

    @Override
    public void addRecommendPart(String ppid, String sourceType, int count) {
        repository.addRecommendPart(context, ppid, sourceType, count, new ResultCallback<String>(context, new HttpCallback()) {
            @Override
            public void onError(@NonNull Call call, @NonNull Exception e, int code) {
                confirmView.showAddPartResult(false, e.getLocalizedMessage());
            }

            @Override
            public void onSucc(Object data, @Nullable String extra, @Nullable String msg, int code) {
                // The success data is cast to String and forwarded as the result text.
                confirmView.showAddPartResult(true, (String) data);
            }
        });
    }

    @Override
    public void requestAction(String orderId, int action) {
        // The outcome is only logged; neither view is notified.
        repository.requestAction(orderId, action, new ResultCallback<String>(context, new HttpCallback()) {
            @Override
            public void onError(@NotNullParam Call call, @NotNullParam Exception e, int code) {
                LogUtils.log(e.getLocalizedMessage());
            }

            @Override
            public void onSucc(@NotNullParam Object data, @NullableParam String extra, @NullableParam String msg, int stats) {
                LogUtils.log(extra);
            }
        });
    }

    @Override
    public void loadLotteryGift(String orderId) {
        repository.getLotteryGift(context, orderId, new ResultCallback<LotteryGiftBean>(context, new HttpCallback()) {
            @Override
            public void onSucc(Object data, String extra, String msg, int code) {
                lotteryView.showGift(true, (LotteryGiftBean) data);
            }

            @Override
            public void onError(Call call, Exception e, int code) {
                // A failure passes a null gift with false.
                lotteryView.showGift(false, null);
            }
        });
    }

    public void addToCart(Context context, int skuId, int count) {
        // The request uses the context argument, while the callback is built with the presenter's
        // own context.
        cartRequest.addToCart(context, skuId, count, new ResultCallback<String>(this.context, new HttpCallback()) {

            @Override
            public void onError(Call call, Exception e, int code) {
                lotteryView.showError(e.getLocalizedMessage());
            }

            @Override
            public void onSucc(Object data, String extra, String msg, int code) {
                // The server msg, not the data, is passed as the result, with isShow false.
                lotteryView.showAddCartResult(msg, false);
            }
        });
    }

    public void saveAddress(String orderId, String type, int isE, AddressBean address) {
        repository.saveAddress(orderId, type, isE, address, new ResultCallback<AddressBean>(context, new HttpCallback()) {

            @Override
            public void onError(Call call, Exception e, int code) {
                lotteryView.showAddress(false, null);
            }

            @Override
            public void onSucc(Object data, String extra, String msg, int code) {
                // Only msg is forwarded, as the message to show. The parsed AddressBean in data is
                // ignored.
                lotteryView.showAddress(true, msg);
            }
        });
    }

    public void loadAddress(String orderId, String type) {
        repository.getAddress(orderId, type, new ResultCallback<AddressBean>(context, new HttpCallback()) {

            @Override
            public void onError(Call call, Exception e, int code) {
                // A failure is shown as a null address rather than as an error message.
                lotteryView.showDefaultAddress(null);
            }

            @Override
            public void onSucc(Object data, String extra, String msg, int code) {
                lotteryView.showDefaultAddress((AddressBean) data);
            }
        });
    }

    public void recoverSubOrder(String orderId, boolean autoGoPay) {
        repository.getSubStatusByNewSubId(orderId, new ActionCallback<SubStatusByNewSubId>(context) {
            @Override
            public void onSucc(SubStatusByNewSubId data, @Nullable String extra, @Nullable String msg, int recode) {
                BaseObserverData result;
                // With a recovery sub id the link is wrapped as success data; otherwise a fixed
                // failure message is used.
                if (data.getHasRecoverSubId()) {
                    result = BaseObserverData.obtainSuccData(data.getRecoverOrderInfoLink());
                } else {
                    result = BaseObserverData.obtainFailData("回收单创建失败");
                }
                lotteryView.showRecoverResult(autoGoPay, result);
            }

            @Override
            public void onError(@NonNull Call call, @NonNull Exception e, int code) {
                // Uses getMessage, not getLocalizedMessage as the other callbacks do, as the
                // failure text.
                BaseObserverData result = BaseObserverData.obtainFailData(e.getMessage());
                lotteryView.showRecoverResult(autoGoPay, result);
            }
        });
    }

    public void loadCoupons(String type, String id, String selectedCode
            , String newCode, String delivery, String storeId, String addressId, boolean useMemberInterest, int selectTradeInTheOld, int selectMaxPriceCoupon) {
        // Only a successful response reaches the view. With an empty onError, a failed request
        // leaves the coupon display unchanged.
        couponRequest.requestCoupons(context, type, id, selectedCode
                , newCode, delivery, storeId, addressId, useMemberInterest, selectTradeInTheOld, selectMaxPriceCoupon
                , new ResultCallback<CouponBean>(context, new HttpCallback()) {
                    @Override
                    public void onError(@NotNullParam Call call, @NotNullParam Exception e, int code) {

                    }

                    @Override
                    public void onSucc(@NotNullParam Object data, @NullableParam String extra, @NullableParam String msg, int stats) {
                        confirmView.showCoupon((CouponBean) data);
                    }
                });
    }

    public void cacheConfirmOrder(String type, String id, String distribution, int pay, String phone, String name
            , String storeOrAddressId, String pickupStoreId) {
        // Sends the current confirmation choices to the server to be cached; success and failure
        // are only logged.
        repository.cacheConfirmOrder(type, id, distribution, pay, phone, name
                , storeOrAddressId, pickupStoreId
                , new ResultCallback<String>(context, new HttpCallback()) {
                    @Override
                    public void onError(@NotNullParam Call call, @NotNullParam Exception e, int code) {
                        LogUtils.log("ConfirmOrderCacheError:" + e.getLocalizedMessage());
                    }

                    @Override
                    public void onSucc(@NotNullParam Object data, @NullableParam String extra, @NullableParam String msg, int stats) {
                        LogUtils.log("ConfirmOrderCacheSucc:" + extra);
                    }
                });
    }

    public void setLotteryView(ConfirmOrderContract.LotteryView view) {
        // Must be called before any method whose callbacks use lotteryView, or those callbacks
        // will find it null.
        lotteryView = view;
    }

    public void loadOrderPayment(CommitOrderEntity request, String orderId) {
        // Only orderId goes to the server. The request entity is carried through unchanged to
        // onOrderCreated along with the payment string.
        repository.getOrderPayment(orderId, new ResultCallback<String>(context, new HttpCallback()) {

            @Override
            public void onError(Call call, Exception e, int code) {
                confirmView.showOrderError(e.getLocalizedMessage());
            }

            @Override
            public void onSucc(Object data, String extra, String msg, int code) {
                confirmView.onOrderCreated(request, (String) data);
            }
        });
    }

    /** Submits the order with the pay password the user typed (coins or balance are spent). */
    public void submitOrderWithPayPwd(CommitOrderEntity request, String payPwd) {
        // The password stays on the request object after the commit. reportOrderFailure masks any
        // non-empty value before it is logged.
        request.payPwd = payPwd;
        commitOrder(request);
    }

    /** Opens the verification page a restricted purchase needs; the screen stops waiting. */
    public void handleRestrictedPurchase(String jumpUrl) {
        new Router.RouterBuilder().url(jumpUrl).context(context).go();
        confirmView.hideLoading();
    }

}
