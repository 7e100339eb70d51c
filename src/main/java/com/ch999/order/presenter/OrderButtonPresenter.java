/*
 * Turns a tapped order button into navigation, a dialog or a server request. handleButtonClick
 * reads the button's action string and hands it to one private step. Steps that reach the server
 * wrap the call between setLoading(true) and setLoading(false), then report through OrderView with
 * showMessage, refreshOrder or onCancelSuccess. Cancelling runs in a fixed order: an optional
 * server dialog, a cancel-check request, the reason dialog and finally the cancel request, with
 * the picked reason kept in two fields between those steps. tryOpenPayOrExpress and
 * handleInvoiceApply are separate entry points that return true when they have taken over the tap.
 */
package com.ch999.order.presenter;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.ch999.commonUI.CommonUiUtils;
import com.ch999.commonUI.UiHelper;
import com.ch999.jiujibase.data.OrderRebuyData;
import com.ch999.jiujibase.data.ShareData;
import com.ch999.jiujibase.model.DialogBean;
import com.ch999.jiujibase.page.CouponSelectDialog;
import com.ch999.jiujibase.util.AccountUtils;
import com.ch999.jiujibase.util.ChatHelper;
import com.ch999.jiujibase.util.DialogUtils;
import com.ch999.jiujibase.util.NavigationUtils;
import com.ch999.jiujibase.util.ResultCallback;
import com.ch999.jiujibase.view.MyShareActivity;
import com.ch999.lib.statistics.StatisticsAgent;
import com.ch999.order.model.bean.ButtonsBean;
import com.ch999.order.model.bean.CancelOrderCheckBean;
import com.ch999.order.model.bean.InvoiceOrderInfoEntity;
import com.ch999.order.model.bean.NewOrderData;
import com.ch999.order.model.request.OrderOperationRequest;
import com.ch999.order.model.request.OrderRequest;
import com.ch999.order.view.CancelReasonDialog;
import com.ch999.statistics.Statistics;
import com.scorpio.baselib.http.callback.HttpCallback;
import com.scorpio.mylib.Routers.Router;
import com.scorpio.mylib.Tools.StringUtils;
import com.scorpio.mylib.ottoBusProvider.BusEvent;
import com.scorpio.mylib.ottoBusProvider.BusProvider;

import config.EnvUtils;
import config.RoutePaths;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

/**
 * 订单按钮动作处理类（MVP - Presenter 层）
 * 主要职责：
 *  1. 根据 ButtonsBean 中的 action 字段，调用对应的接口请求；
 *  2. 处理按钮的点击事件分发（付款、取消、评价、确认收货等）；
 *  3. 更新 View 层状态（loading / message / 刷新数据等）。
 */
public class OrderButtonPresenter {

    /**
     * Host screen, used as the context for every request, dialog, toast and route this presenter
     * starts.
     */
    private Activity activity;
    private OrderView view;
    /**
     * Shared by every order operation here; only the invoice lookup goes through invoiceRequest
     * instead.
     */
    private OrderOperationRequest orderRequest;
    /**
     * Label and server value of the reason picked in the open cancel dialog. The label drives the
     * checks in onConfirm, while only the value is sent by cancelOrder.
     */
    private String cancelReason, cancelReasonValue;
    private OrderRequest invoiceRequest;
    /**
     * Source tag copied into every statistics map. handleButtonClick's own from parameter is a
     * different value and is used only for the pay route.
     */
    private String from;

    /**
     * Presenter 构造函数
     * @param activity 上下文
     * @param view 绑定的视图
     * @param from 来源页面（统计用）
     */
    public OrderButtonPresenter(Activity activity, OrderView view, String from) {
        this.activity = activity;
        this.view = view;
        // Both request helpers are created once here, so each operation from this presenter reuses
        // the same two instances.
        this.orderRequest = new OrderOperationRequest();
        this.invoiceRequest = new OrderRequest();
        this.from = from;
    }

    /**
     * View 层接口，用于更新界面
     */
    public interface OrderView {
        void showMessage(String message);   // 显示提示信息
        void setLoading(boolean loading);   // 控制 loading 状态
        void onCancelSuccess();             // 取消订单成功
        void refreshOrder();                // 刷新订单数据
    }

    /** ================== 工具方法 ================== */

    /**
     * 构造统计参数（用于埋点）
     */
    private Map<String, String> statisticsParams() {
        // A fresh map is built for each event and holds only the source tag, which is null if the
        // constructor got null.
        Map<String, String> map = new HashMap<>();
        map.put("from", from);
        return map;
    }

    /**
     * 跳转支付页面
     * @param orderId 订单号
     * @param type 支付类型
     * @param unionInfoBean 合并支付信息
     * @param comeFrom 来源
     */
    private void navigateToUnionPay(String orderId, int type, NewOrderData.UnionInfoBean unionInfoBean, String comeFrom) {
        Bundle bundle = new Bundle();
        // Merged-payment info takes priority. When present, its union pay id and its parsed union
        // pay type replace the order id and type passed in.
        if (unionInfoBean != null) {
            bundle.putString("orderNo", unionInfoBean.getUnionPayId());
            bundle.putInt("type", AccountUtils.parseInt(unionInfoBean.getUnionPayType()));
        } else {
            bundle.putString("orderNo", orderId);
            bundle.putInt("type", type);
        }
        // comeFrom is added in both branches.
        bundle.putString("comeFrom", comeFrom);
        new Router.RouterBuilder().bundle(bundle)
                .url(RoutePaths.PAY)
                .context(activity)
                .go();
    }

    /**
     * 打开评价页面
     */
    private void openCommentPage(ButtonsBean.ActionParamsBean actionParams, String orderId) {
        String type = actionParams.getCommentType();
        // An empty comment type falls back to "V", so the URL always carries a type.
        if (StringUtils.isEmpty(type)) {
            type = "V";
        }
        // Values are concatenated into the query as they are. For example, type V, code 12 and
        // order 34 give the base URL plus "/member/comment?type=V&code=12&orderId=34".
        new Router.RouterBuilder()
                .url(EnvUtils.getBaseUrl() + "/member/comment?type=" + type + "&code=" + actionParams.getCode() + "&orderId=" + orderId)
                .context(activity)
                .go();
    }

    /**
     * 处理取消订单弹窗确认
     */
    private void onCancelDialogConfirmed(ButtonsBean.OrderExtraData orderExtraData, DialogInterface dialog, int which) {
        // The dialog and button arguments are ignored; confirming only starts the cancel check.
        checkCancelOrder(orderExtraData);
    }

    /**
     * 处理通用订单弹窗确认（确认收货 / 删除订单）
     */
    private void onOrderDialogConfirmed(int operationType, String orderId, String business,
                                        String repairType, DialogInterface dialog, int which) {
        // 0 confirms receipt and 1 deletes; any other type does nothing. The type comes from the
        // showConfirmDialog calls in handleButtonClick.
        if (operationType == 0) {
            confirmReceipt(orderId, business);
        } else if (operationType == 1) {
            deleteOrder(orderId, business, repairType);
        }
    }

    /** ================== 业务逻辑方法 ================== */
    /**
     * 跳转到对应页面
     */
    private void openOrderPage(String orderNo, String link) {
        // A button without a link does nothing here.
        if (StringUtils.isEmpty(link)) {
            return;
        }
        Bundle bundle = new Bundle();
        bundle.putString("orderId", orderNo);
        new Router.RouterBuilder()
                .bundle(bundle)
                .url(link)
                .context(activity)
                .go();
    }

    /**
     * 再次购买
     * @param orderId 订单id
     */
    private void repurchase(String orderId) {
        // The click is logged before the request starts, so it is counted even when the request
        // fails.
        StatisticsAgent.INSTANCE.onEvent("rePayOrderClick", orderId, "再次购买", false, statisticsParams());
        view.setLoading(true);
        orderRequest.repurchase(activity, orderId, new ResultCallback<OrderRebuyData>(activity, new HttpCallback()) {
            @Override
            public void onError(Call call, Exception e, int i) {
                view.setLoading(false);
                view.showMessage(e.getMessage());
            }

            @Override
            public void onSucc(Object o, String code, String msg, int i) {
                view.setLoading(false);
                OrderRebuyData result = (OrderRebuyData) o;
                StringBuilder ids = new StringBuilder();
                // Joins the basket ids with commas and no trailing separator. For example, [11,
                // 12, 13] becomes "11,12,13".
                for (int index = 0; index < result.getBasketId().size(); index++) {
                    ids.append(result.getBasketId().get(index));
                    if (index < result.getBasketId().size() - 1) {
                        ids.append(",");
                    }
                }
                String basketIds = ids.toString();
                // Without the dialog flag the cart opens at once. With it, only the dialog's
                // confirm button opens the cart, and the other button is given no handler.
                if (!result.isDialogFlag()) {
                    openCart(basketIds);
                } else {
                    DialogBean dialog = result.getDialog();
                    // 弹窗提示
                    DialogUtils.showDialog(activity, dialog, (dialogInterface, which) -> {
                        openCart(basketIds);
                    }, null);
                }
            }
        });
    }

    /**
     * 取消订单实际执行
     */
    private void cancelOrder(ButtonsBean.OrderExtraData orderExtraData, String refund, boolean isNotShowCancelJoinCart) {
        view.setLoading(true);
        // cancelReasonValue is a field set by the reason dialog. It holds the value of the reason
        // picked in the current dialog; opening a dialog and onCancel clear it.
        orderRequest.cancelOrder(activity, orderExtraData.getOrderId(), cancelReasonValue, "1", refund, isNotShowCancelJoinCart, new ResultCallback<String>(activity, new HttpCallback()) {
            @Override
            public void onError(Call call, Exception e, int i) {
                view.setLoading(false);
                view.showMessage(e.getMessage());
                // A failed request still reloads the order, so the screen shows whatever state the
                // server ended in.
                view.refreshOrder();
            }

            @Override
            public void onSucc(Object o, String state, String msg, int i) {
                view.setLoading(false);
                // Success is judged only by the response text containing "true". Any other payload
                // shows the server message and reloads instead of calling onCancelSuccess.
                if (String.valueOf(o).contains("true")) {
                    CommonUiUtils.showToast(activity, "取消成功");
                    view.onCancelSuccess();
                } else {
                    view.showMessage(msg);
                    view.refreshOrder();
                }
            }
        });
    }

    /**
     * 分享订单
     */
    private void shareOrder(ButtonsBean buttonsBean) {
        // A missing button or missing params ends quietly, without opening the share screen.
        if (null == buttonsBean) return;

        ButtonsBean.ActionParamsBean actionParams = buttonsBean.getActionParams();
        if (null == actionParams) return;

        ShareData shareData = new ShareData(actionParams.getDesc(), 3);
        shareData.setTitle(actionParams.getTitle());
        shareData.setPath(actionParams.getPath());
        shareData.setUrl(actionParams.getLink());
        shareData.setImagerUrl(actionParams.getImgUrl());
        shareData.setDialogType(1);
        // The SMS text is the title, description and link joined by single spaces.
        shareData.setSmscontent(actionParams.getTitle() + " " + actionParams.getDesc() + " " + actionParams.getLink());
        shareData.setSubLabel(actionParams.getSubLabel());
        shareData.setLabel(actionParams.getLabel());
        shareData.setSetupParams(actionParams.getSetupParams());
        openShare(shareData);
    }

    /**
     * 打开分享弹窗
     */
    private void openShare(ShareData shareData) {
        if (shareData == null) return;
        Map<String, String> shareMap = new HashMap<>();
        shareMap.put("tag", "shareActionOpen");
        shareMap.put("name", "分享弹窗弹出次数");
        shareMap.put("value", "listBtn");
        // The share-open statistic is recorded with the share URL before the share screen starts.
        Statistics.getInstance().recordClickView(activity, shareData.getUrl(), shareMap);
        Intent intent = new Intent(activity, MyShareActivity.class);
        Bundle bundle = new Bundle();
        // ShareData reaches MyShareActivity as a Serializable extra under the key "data".
        bundle.putSerializable("data", shareData);
        intent.putExtras(bundle);
        activity.startActivity(intent);
    }

    /**
     * 显示取消订单原因
     */
    private void showCancelReasons(ButtonsBean.OrderExtraData orderExtraData) {
        // With no reasons, nothing is shown and the cancel flow stops here without any message.
        if (orderExtraData.getOrderCancerReasons() == null || orderExtraData.getOrderCancerReasons().size() <= 0) {
            return;
        }
        List<String> reasons = new ArrayList<>();
        // Labels are copied in list order, so one dialog position indexes both reasons and
        // getOrderCancerReasons.
        for (int i = 0; i < orderExtraData.getOrderCancerReasons().size(); i++) {
            reasons.add(orderExtraData.getOrderCancerReasons().get(i).getLabel());
        }
        cancelReason = "";
        cancelReasonValue = "";

        CancelReasonDialog listDialog = new CancelReasonDialog(activity, reasons, orderExtraData.isNotShowCancelJoinCart(), orderExtraData.isHasUnionOrder());

        listDialog.setListener(new CancelReasonDialog.OnCancelReasonListener() {
            @Override
            public void onItemSelected(int position) {
                cancelReason = reasons.get(position);
                // The value is read from the same position as the label, which keeps the two
                // fields paired.
                cancelReasonValue = orderExtraData.getOrderCancerReasons().get(position).getValue();
            }

            @Override
            public void onConfirm(String refund, boolean isNotShowCancelJoinCart) {
                // An empty cancelReason means nothing has been picked in this dialog.
                if (StringUtils.isEmpty(cancelReason)) {
                    CommonUiUtils.showToast(activity, "请选择取消原因");
                } else if (cancelReason.contains("其他原因") && StringUtils.isEmpty(refund)) {
                    CommonUiUtils.showToast(activity, "请填写原因");
                } else {
                    // The dialog closes before the request starts. The statistics event fires once
                    // the request is issued, not when it succeeds.
                    com.monkeylu.fastandroid.safe.dialog.SafeDialogUtils.dismiss(listDialog);
                    cancelOrder(orderExtraData, refund, isNotShowCancelJoinCart);
                    StatisticsAgent.INSTANCE.onEvent("cancelOrder", orderExtraData.getOrderId(), "取消订单", false, statisticsParams());
                }
            }

            @Override
            public void onCancel() {
                cancelReason = "";
                cancelReasonValue = "";
                com.monkeylu.fastandroid.safe.dialog.SafeDialogUtils.dismiss(listDialog);
            }
        });
        com.monkeylu.fastandroid.safe.dialog.SafeDialogUtils.show(listDialog);
    }

    /**
     * 校验是否能取消订单
     */
    private void checkCancelOrder(ButtonsBean.OrderExtraData orderExtraData) {
        view.setLoading(true);
        // The check only decides whether a warning comes first. An error, a null result or any
        // type other than 1 goes straight to the reason dialog.
        orderRequest.checkCancelOrder(activity, orderExtraData.getOrderId(),"1", new ResultCallback<CancelOrderCheckBean>(activity, new HttpCallback()) {
            @Override
            public void onError(@NonNull Call call, @NonNull Exception e, int i) {
                view.setLoading(false);
                showCancelReasons(orderExtraData);
            }

            @Override
            public void onSucc(Object o, @Nullable String state, @Nullable String msg, int i) {
                view.setLoading(false);
                CancelOrderCheckBean bean = (CancelOrderCheckBean) o;
                if (bean == null || bean.getType() != 1) {
                    showCancelReasons(orderExtraData);
                } else {
                    // Type 1 shows the server's title, message and button texts. Confirm continues
                    // to the reason dialog; cancel just closes it and ends the flow.
                    CommonUiUtils.showConfirmDialog(activity, bean.getTitle(), bean.getMessage(), bean.getConfirmText(), bean.getCancelText(),
                            false, (dialogInterface, which) -> {
                                showCancelReasons(orderExtraData);
                            }, (dialogInterface, which) -> {
                                dialogInterface.dismiss();
                            });
                }

            }
        });
    }

    /**
     * 申请售后
     */
    private void applyAfterService(ButtonsBean.ActionParamsBean actionParams) {
        view.setLoading(true);
        orderRequest.applyAfterService(activity, actionParams.getOrderId(), actionParams.getImei(), new ResultCallback<ButtonsBean.ActionParamsBean>(activity, new HttpCallback()) {
            @Override
            public void onError(@NonNull Call call, @NonNull Exception e, int i) {
                view.setLoading(false);
                view.showMessage(e.getMessage());

            }

            @Override
            public void onSucc(@NonNull Object o, @Nullable String state, @Nullable String msg, int i) {
                view.setLoading(false);
                ButtonsBean.ActionParamsBean result = (ButtonsBean.ActionParamsBean) o;
                DialogBean dialog = result.getDialog();
                // Both a dialog and its flag are needed to show the dialog. Otherwise the screen
                // routes straight to the link the server returned.
                if (dialog != null && result.isDialogFlag()) {
                    DialogUtils.showDialog(activity, dialog, (dialogInterface, which) -> {
                        openConfirmLink(dialog, dialogInterface, which);
                    }, null);
                } else {
                    new Router.RouterBuilder().url(result.getLink()).context(activity).go();
                }
            }

            // The dialog's confirm button routes to the dialog's confirmLink, not to the result's
            // own link.
            private void openConfirmLink(DialogBean dialog, DialogInterface dialogInterface, int which) {
                new Router.RouterBuilder().url(dialog.getConfirmLink()).context(activity).go();
            }
        });
    }

    /**
     * 打开购物车
     */
    private void openCart(String ids) {
        Bundle bundle = new Bundle();
        // The cart route receives the comma-joined ids under "id" and the fixed type "cart".
        bundle.putString("id", ids);
        bundle.putString("type", "cart");
        new Router.RouterBuilder()
                .bundle(bundle)
                .url(RoutePaths.CART)
                .context(activity)
                .go();
    }

    /**
     * 确认收货
     */
    private void confirmReceipt(String orderId, String business) {
        view.setLoading(true);
        // business is sent along with the order id. On success the server message is shown and the
        // order reloaded.
        orderRequest.confirmReceipt(activity, orderId, business, new ResultCallback<String>(activity, new HttpCallback()) {
            @Override
            public void onError(Call call, Exception e, int i) {
                view.setLoading(false);
                view.showMessage(e.getMessage());
            }

            @Override
            public void onSucc(Object o, String state, String msg, int i) {
                view.setLoading(false);
                view.showMessage(msg);
                view.refreshOrder();
            }
        });
    }

    /**
     * 删除订单
     */
    private void deleteOrder(String orderId, String business, String repairType) {
        // Logged before the request starts. repairType is empty for every button except
        // repair_del.
        StatisticsAgent.INSTANCE.onEvent("deleteOrderClick", orderId, "删除订单", false, statisticsParams());
        view.setLoading(true);
        orderRequest.deleteOrder(activity, orderId, business, repairType, new ResultCallback<String>(activity, new HttpCallback()) {
            @Override
        public void onError(@NonNull Call call, @NonNull Exception e, int i) {
            view.setLoading(false);
            view.showMessage(e.getMessage());

        }

            @Override
            public void onSucc(@NonNull Object o, @Nullable String state, @Nullable String msg, int i) {
                view.setLoading(false);
                view.showMessage(msg);
                view.refreshOrder();
            }
        });


    }

    /** ================== 弹窗步骤 ================== */
    private void cancelWithDialog(ButtonsBean.OrderExtraData data, ButtonsBean.ActionParamsBean params) {
        // A server dialog runs first only when it exists and its flag is set, and its confirm
        // button leads to the cancel check. Otherwise the check runs directly.
        DialogBean dialog = params.getDialog();
        if (dialog != null && params.isDialogFlag()) {
            DialogUtils.showDialog(activity, dialog, (dialogInterface, which) -> onCancelDialogConfirmed(data, dialogInterface, which), null);
        } else {
            checkCancelOrder(data);
        }
    }

    private void showConfirmDialog(String orderId, String business, String repairType,
                                   String msg, String title, String confirm, String cancel, int type) {
        // Only the confirm button gets a handler; it passes type on to onOrderDialogConfirmed,
        // which decides between receipt and delete.
        CommonUiUtils.showConfirmDialog(activity, title, msg, confirm, cancel, false,
                (dialog, which) -> onOrderDialogConfirmed(type, orderId, business, repairType, dialog, which),
                null);
    }

    private void addBasketWithDialog(String orderId, ButtonsBean.ActionParamsBean params) {
        DialogBean dialog = params.getDialog();
        // Unlike the cancel and pay steps, this step tests the dialog's own isDataNotEmpty rather
        // than an isDialogFlag flag.
        if (dialog != null && dialog.isDataNotEmpty()) {
            DialogUtils.showDialog(activity, dialog,
                    (dialogInterface, which) -> onBasketDialogConfirmed(orderId, params, dialogInterface, which),
                    null);
        } else {
            addBasketToCart(orderId, params.getBasketId());
        }
    }

    private void onBasketDialogConfirmed(String orderId, ButtonsBean.ActionParamsBean params, DialogInterface dialogInterface, int which) {
        addBasketToCart(orderId, params.getBasketId());
    }

    private void payWithDialog(String orderId, ButtonsBean.ActionParamsBean params,
                               NewOrderData.UnionInfoBean unionInfo, String from) {
        DialogBean dialog = params.getDialog();
        // With a flagged dialog, confirm opens the dialog's confirmLink instead of the pay page.
        // Without it, params' type must be a numeric string for Integer.parseInt, and
        // navigateToUnionPay may still replace that type with the union info.
        if (dialog != null && params.isDialogFlag()) {
            DialogUtils.showDialog(activity, dialog,
                    (dialogInterface, which) -> openDialogLink(dialog, dialogInterface, which),
                    null);
        } else {
            navigateToUnionPay(orderId, Integer.parseInt(params.getType()), unionInfo, from);
        }
    }

    private void openDialogLink(DialogBean dialog, DialogInterface dialogInterface, int which) {
        new Router.RouterBuilder().url(dialog.getConfirmLink()).context(activity).go();
    }


    /** ================== 基础方法 ================== */

    /**
     * 添加仍可购买的商品到购物车
     */
    private void addBasketToCart(String orderId, String basketId) {
        // Sends the order id with the basket id. On success the server message is shown and the
        // order reloaded.
        view.setLoading(true);
        orderRequest.addRemainingGoodsToCart(activity, orderId, basketId, new ResultCallback<String>(activity, new HttpCallback()) {
            @Override
            public void onError(@NonNull Call call, @NonNull Exception e, int i) {
                view.setLoading(false);
                view.showMessage(e.getMessage());
            }

            @Override
            public void onSucc(@NonNull Object o, @Nullable String state, @Nullable String msg, int i) {
                view.setLoading(false);
                view.showMessage(msg);
                view.refreshOrder();
            }
        });
    }

    /** ================== 核心方法 ================== */

    /**
     * 对外暴露的核心方法：根据不同 action（按钮类型）进行分发逻辑
     * @param orderExtraData 订单数据
     * @param buttonsBean 按钮点击对象
     * @param unionInfoBean 合并支付信息
     * @param from 来源
     */
    public void handleButtonClick(ButtonsBean.OrderExtraData orderExtraData, ButtonsBean buttonsBean,
                                  NewOrderData.UnionInfoBean unionInfoBean, String from) {
        // A null button returns before the bus event at the end, so this is the only path that
        // posts nothing.
        if (buttonsBean == null){
            return;
        }
        String action = buttonsBean.getAction();
        // An empty action falls back to opening the button's URL, the same as an unknown action at
        // the end of the chain.
        if (StringUtils.isEmpty(action)) {
            openOrderPage(orderExtraData.getOrderId(), buttonsBean.getUrl());
        } else if (action.equals("pay")) {
            payWithDialog(orderExtraData.getOrderId(), buttonsBean.getActionParams(), unionInfoBean, from);

        } else if (action.equals("go_evaluate") || action.equals("go_evaluate_no_label")) {
            // 判断是否支持评论
            DateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            // fromMin holds the absolute number of minutes between now and the trade date. If the
            // date cannot be parsed, it stays 0.
            int fromMin = 0;
            try {
                Date date = new Date(System.currentTimeMillis());
                fromMin = (int) ((date.getTime() - format.parse(orderExtraData.getTradeDate()).getTime()) / (60 * 1000));
                fromMin = Math.abs(fromMin);
            } catch (ParseException e) {
                e.printStackTrace();
            }
            // Splits the minutes into days, hours and leftover minutes. For example, 1500 gives 1
            // day with 60 left, so h is 1 and min is 0, while 10 gives 0, 0 and 10.
            int fromH = fromMin / 60 / 24;
            int restMin = fromMin % (60 * 24), h = restMin / 60, min = restMin % 60;
            // Only delivery type 1 is limited, and only within the first 15 minutes inclusive. For
            // example, 10 minutes shows the message, while 75 gives h 1 and opens the page. An
            // unparsable date counts as 0 minutes and also shows the message.
            if (orderExtraData.getDeliveryType() == 1 && fromH == 0 && h == 0 && min <= 15) {
                UiHelper.showMessageDialog(activity, "订单完成15分钟后可评价");
            } else {
                StatisticsAgent.INSTANCE.onEvent("goEvaluateOrderClick", orderExtraData.getOrderId(), "去评价", false, statisticsParams());
                openCommentPage(buttonsBean.getActionParams(), orderExtraData.getOrderId());
            }


        } else if (action.equals("view_evaluate")) {
            openCommentPage(buttonsBean.getActionParams(), orderExtraData.getOrderId());

        } else if (action.equals("confirm")) {
            // Type 0 sends confirmation to confirmReceipt, with an empty repair type.
            showConfirmDialog(orderExtraData.getOrderId(), orderExtraData.getBusiness(), "", "是否确认收货？", "温馨提示", "确定", "取消", 0);

        } else if (buttonsBean.getText().contains("客服")) {
            // 打开客服聊天页面
            ChatHelper.startChat(activity, "", null, 0L);

        } else if (action.equals("delete") || action.equals("repair_del")){

            // Only repair_del carries a repair type from the action params.
            String repairType = action.equals("repair_del") ? buttonsBean.getActionParams().getRepairType() : "";
            // Logged-in users with one of these four business types see the recycle-bin wording.
            // Everyone else gets the plain prompt, and both prompts confirm through type 1.
            if (AccountUtils.isLogin() && ("mine".equalsIgnoreCase(orderExtraData.getBusiness())
                    || "secondhand".equalsIgnoreCase(orderExtraData.getBusiness())
                    || "repairReservation".equalsIgnoreCase(orderExtraData.getBusiness())
                    || "recover".equalsIgnoreCase(orderExtraData.getBusiness()))) {
                showConfirmDialog(orderExtraData.getOrderId(), orderExtraData.getBusiness(), repairType,
                        "删除后可从[我的订单-右上角快捷入口-订单回收站]恢复该订单", "确认删除该订单？", "确定", "取消", 1);
            } else {
                showConfirmDialog(orderExtraData.getOrderId(), orderExtraData.getBusiness(), repairType,
                        "确定需要删除此订单吗", "温馨提示", "确定", "取消", 1);
            }
        } else if (action.equals("cancel")){

            // 统计埋点在showCancelReasons里
            cancelWithDialog(orderExtraData, buttonsBean.getActionParams());

        } else if (action.equals("repurchase")) {
            // The order id is all the rebuy request needs.
            repurchase(orderExtraData.getOrderId());
        } else if (action.equals("use_coupon")) {
            // 跳转到优惠券选择页面
            openCouponPage(orderExtraData.getOrderId());
        } else if (action.equals("shareActionOpen")) {
            // 分享订单
            shareOrder(buttonsBean);
        } else if (action.equals("notLimitationArrive") || "expeditedNotLimitationArrive".equals(action)) {
            // Both action names share the add-remaining-goods flow.
            addBasketWithDialog(orderExtraData.getOrderId(), buttonsBean.getActionParams());
        } else if (action.equals("apply_after_service")) {
            applyAfterService(buttonsBean.getActionParams());
        } else {
            // Any action not matched above opens the button's URL.
            openOrderPage(orderExtraData.getOrderId(), buttonsBean.getUrl());
        }
        // 通过总线发送按钮点击事件
        BusEvent event = new BusEvent();
        // Every handled tap posts this event right after its step has started, so an asynchronous
        // request may still be running when it arrives.
        event.setAction(10058);
        BusProvider.getInstance().post(event);
    }

    /**
     * 支付按钮或添加快递按钮直接打开传入的链接
     * @param dataBean 按钮数据
     * @param notifyData 为 true 时支付按钮才打开链接
     * @param data 要打开的链接
     * @return true 表示已处理，不需要继续执行按钮逻辑
     */
    public boolean tryOpenPayOrExpress(ButtonsBean dataBean, boolean notifyData, String data) {
        // Pay is taken over only when notifyData is true and data is non-empty. add_express opens
        // data with "&openExpress=1" appended whatever data holds, so "x?id=1" becomes
        // "x?id=1&openExpress=1".
        if ("pay".equals(dataBean.getAction()) && notifyData && !TextUtils.isEmpty(data)) {
            NavigationUtils.openUrl(activity, data);
            return true;
        } else if ("add_express".equals(dataBean.getAction())) {
            NavigationUtils.openUrl(activity, data + "&openExpress=1");
            return true;
        }
        // false tells the caller to continue with its own button handling.
        return false;
    }

    /**
     * ================== 优惠券相关 ================== */
    /**
     * 跳转到优惠券选择页面，并在选择后调用提交接口
     */
    public void openCouponPage(String orderId) {
        // Every setData argument except the order id is empty or null. Choosing a coupon leads
        // through onCouponSelected to submitCoupon.
        new CouponSelectDialog(activity, (couponFee, couponCode, isSelect) -> {
            onCouponSelected(orderId, couponFee, couponCode, isSelect);
        }).setData("", "", "", "", "", "", null, orderId, false).show();
    }

    /**
     * 优惠券选择后的回调：提交订单使用优惠券接口
     */
    private void onCouponSelected(String orderId, double couponFee, String couponCode, boolean isSelect) {
        // couponFee and isSelect are not used.
        submitCoupon(orderId, couponCode);
    }

    /**
     * 提交订单使用优惠券接口
     */
    public void submitCoupon(String orderId, String couponId) {
        // Unlike the other requests, success shows no message and only reloads the order.
        view.setLoading(true);
        orderRequest.useCoupon(activity, orderId, couponId, new ResultCallback<String>(activity, new HttpCallback()) {
            @Override
            public void onError(Call call, Exception e, int i) {
                view.setLoading(false);
                view.showMessage(e.getMessage());
            }

            @Override
            public void onSucc(Object o, String state, String msg, int i) {
                view.setLoading(false);
                view.refreshOrder();
            }
        });
    }

    /** ================== 发票申请相关 ================== */
    public boolean handleInvoiceApply(String orderId, ButtonsBean buttonsBean, String business) {
        // This instance is used only to map business to the order type number for the request.
        NewOrderData newOrderData = new NewOrderData();
        if (buttonsBean.isInvoiceApply()) {
            invoiceRequest.getInvoiceOrderInfo(activity, orderId, newOrderData.getNumberOrderType(business), new ResultCallback<InvoiceOrderInfoEntity>(activity, new HttpCallback()) {
                @Override
                public void onError(@NonNull Call call, @NonNull Exception e, int i) {
                    view.showMessage(e.getMessage());
                }

                @Override
                public void onSucc(@NonNull Object o, @Nullable String state, @Nullable String msg, int i) {

                    InvoiceOrderInfoEntity data = (InvoiceOrderInfoEntity) o;
                    // The server's URL is preferred, and an empty one falls back to the button's
                    // own URL.
                    String url = TextUtils.isEmpty(data.getUrl()) ? buttonsBean.getUrl(): data.getUrl();
                    new Router.RouterBuilder().url(url).context(activity).go();

                }
            });
            // true is returned as soon as the request starts, before any invoice info arrives, and
            // no loading state is shown for this request.
            return true;
        }
        return false;
    }

}
