/*
 * Shows the result page after an order payment. setUp reads the order id, type, price and source
 * from the launching intent, draws a provisional success or failure state, and asks
 * ConfirmOrderPresenter for the real pay state, which arrives in showPayState. The presenter
 * answers through the LotteryView callbacks: order info lines, a recommendation or regimental
 * list, a prize wheel (showGift, then showLotteryResult) and an address confirmation dialog. For
 * recovery rights card orders the page also waits for a recycle order, first by a direct request,
 * then over MQTT with a 15-second timer that falls back to one more request. payStateEntity and
 * payState, set by showPayState, drive the button handlers and back navigation.
 */
package com.ch999.cart;

import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.ch999.View.FullyGridLayoutManager;
import com.ch999.baseres.BaseActivity;
import com.ch999.baseres.permission.PermissionUtils;
import com.ch999.cart.adapter.OrderPayStateAdapter;
import com.ch999.cart.adapter.PintuanOrderPayStateAdapter;
import com.ch999.cart.databinding.ActivityCartOrderPaySuccessBinding;
import com.ch999.cart.model.LotteryGiftBean;
import com.ch999.cart.model.LotteryResultBean;
import com.ch999.cart.model.OrderPayStateEntity;
import com.ch999.cart.presenter.ConfirmOrderContract;
import com.ch999.cart.presenter.ConfirmOrderPresenter;
import com.ch999.cart.view.dialog.LotteryResultDialog;
import com.ch999.cart.widget.NineLuckPan;
import com.ch999.commonUI.CommonUiUtils;
import com.ch999.jiujibase.data.AddressBean;
import com.ch999.jiujibase.data.BaseObserverData;
import com.ch999.jiujibase.data.ShareData;
import com.ch999.jiujibase.util.AccountUtils;
import com.ch999.jiujibase.util.ColorUtil;
import com.ch999.jiujibase.util.NavigationUtils;
import com.ch999.jiujibase.util.ScreenUtils;
import com.ch999.jiujibase.view.JiujiBaseActivity;
import com.ch999.jiujibase.view.MyShareActivity;
import com.ch999.jiujibase.view.dialog.AddrConfirmDialog;
import com.ch999.lib.mqtt.util.MqttClient;
import com.ch999.lib.statistics.StatisticsAgent;
import com.ch999.util.FullScreenUtils;
import com.example.ricky.loadinglayout.LoadingListeners;
import com.example.ricky.loadinglayout.LoadingLayout;
import com.scorpio.mylib.Routers.Router;
import com.scorpio.mylib.Tools.LogUtils;
import com.scorpio.mylib.Tools.StringUtils;
import com.scorpio.mylib.ottoBusProvider.BusEvent;
import com.scorpio.mylib.ottoBusProvider.BusProvider;
import com.scorpio.mylib.utils.ImageLoader;

import config.PrefsUtils;

import router.RouteAnnotation;

import config.EnvUtils;
import config.RoutePaths;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import kotlin.Unit;

/**
 * Registered under a short route name and under a web path pattern whose type segment is parsed as
 * an int, so both routes arrive with "type" and "id" extras that setUp reads.
 */
@RouteAnnotation(value = {"paysuccess", "https://m.shop.example/trade/result/:type/:id"},
        intParams = "type")
public class CommitPaySuccessActivity extends JiujiBaseActivity implements
        ConfirmOrderContract.LotteryView, LoadingListeners.OnLoadingRepeatListener, View.OnClickListener {
    // View binding inflated in onCreate; used directly only for the recycle-loading row and its
    // spinner icon, while the other views are looked up in findViewById.
    private ActivityCartOrderPaySuccessBinding binding;
    private ImageView ivBack;
    private TextView titleText;
    private TextView tvRight;
    private TextView hintText;
    private TextView payStateText;
    private TextView billNo;
    private TextView tvPayDeliver;
    private TextView tvOrderPrice;
    private TextView tvPayType;
    private ImageView ivOrderState;
    // Order category from the intent (default 1); chooses the detail page in onClick, the
    // order-center tab, and whether back simply finishes (type 5).
    private int orderType;
    private String orderId;
    private String price;
    private RecyclerView recyclerView;
    private LoadingLayout loadingLayout;
    private OrderPayStateAdapter recommendAdapter;
    private PintuanOrderPayStateAdapter pintuanAdapter;
    private TextView leftbtn;
    private TextView rightbtn;
    private NineLuckPan luckPan;
    private View rlReBack;
    // Value of the "from" extra; isRecoverMode checks it, and it is also passed to every pay-state
    // query.
    private String source;
    // Live MQTT connection while waiting for the recycle order; null when not listening.
    // startMqttListening replaces it, and stopMqtt clears it.
    private MqttClient mqttClient;
    // Pending 15-second fallback; null when none is scheduled. The task itself nulls it when it
    // fires, so a later cancelTimer does nothing.
    private Timer timeoutTimer;
    // Null until the first non-null showPayState; every reader other than showPayState (which
    // returns early on null) either checks for null or runs only after it is set.
    private OrderPayStateEntity payStateEntity;
    // 0 until known. setUp may seed it from a "payState" extra, and showPayState overwrites it;
    // onClick treats 1 as paid.
    private int payState = 0;
    private ConfirmOrderPresenter confirmOrderPresenter;
    // Prize list from showGift, kept so showLotteryResult can map the drawn prize id back to a
    // wheel position.
    private LotteryGiftBean lotteryGift;
    // Latest draw result; onEnd opens the result dialog only once it is set.
    private LotteryResultBean lotteryResult;
    private AddrConfirmDialog addrDialog;

    // ── Timer helper ───────────────────────────────────────────────────────

    /** Cancel and release the 15s recovery timeout timer. */
    private void cancelTimer() {
        // Timer.cancel also drops the scheduled task, so nulling afterwards lets scheduleTimeout
        // start a fresh Timer.
        if (timeoutTimer != null) {
            timeoutTimer.cancel();
            timeoutTimer = null;
        }
    }

    // Pads a prize list to targetSize by cycling through src and giving each copy its new position
    // i. Example: 3 prizes padded to 8 give items 0,1,2,0,1,2,0,1. src must be non-empty, because
    // i % srcSize divides by its size; showGift only calls it with a non-empty list.
    private static ArrayList<LotteryGiftBean.JiangPin> buildLotteryList(
            ArrayList<LotteryGiftBean.JiangPin> src, int targetSize) {
        ArrayList<LotteryGiftBean.JiangPin> result = new ArrayList<>();
        int srcSize = src.size();
        for (int i = 0; i < targetSize; i++) {
            LotteryGiftBean.JiangPin src_i = src.get(i % srcSize);
            result.add(new LotteryGiftBean.JiangPin(src_i.getId(), src_i.getImage(), src_i.getName(), i));
        }
        return result;
    }

    // ── Order info formatting ──────────────────────────────────────────────

    /** Format an order info string with bold/coloured values after ":". */
    private SpannableString formatOrderInfo(String content) {
        // The amount colour is red and every other value is dark, so the money lines stand out.
        int colorRed  = context.getResources().getColor(R.color.es_red1);
        int colorDark = context.getResources().getColor(R.color.font_dark);
        SpannableString span = new SpannableString(content);
        // Only the first ASCII colon counts. For "No:12" it finds index 2, so valueStart is 3 and
        // the styles cover "12". A string with no ASCII colon is returned unstyled.
        int valueStart = content.indexOf(":") + 1;
        int end = content.length();
        if (content.contains(":")) {
            span.setSpan(new StyleSpan(Typeface.BOLD), valueStart, end, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            int valueColor = containsAmount(content) ? colorRed : colorDark;
            span.setSpan(new ForegroundColorSpan(valueColor), valueStart, end, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        }
        return span;
    }

    /** True when the page was opened from the recovery flow. */
    private boolean isRecoverMode() {
        // Requires both the "recover" source and the main app; in any other app the recover labels
        // and short-cuts are off.
        return "recover".equals(source) && AccountUtils.isMainApp();
    }

    /** True if the string contains any recognised monetary amount marker. */
    private boolean containsAmount(String text) {
        // Three order-money labels plus the half-width yen sign; showPayState rewrites the
        // full-width sign to this one first, so both forms match.
        return text.contains("订单金额") || text.contains("应付金额") ||
               text.contains("已付金额") || text.contains("¥");
    }

    /** Update toolbar alpha and ivTop translation based on NestedScrollView scroll position. */
    private static void updateTitleAlpha(NestedScrollView scrollView, ImageView ivTop,
                                         TextView tvTitle, View bgToolBar) {
        // Clamps the scroll to 0..ivTop height and uses that fraction as the alpha. With height
        // 200, a scroll of 50 gives 0.25, which is at or below 0.3, so the title stays hidden; 100
        // gives 0.5. The header image moves up by the same clamped amount.
        int scrollY = scrollView.getScrollY();
        int height = ivTop.getHeight();
        if (scrollY < 0) scrollY = 0;
        if (scrollY > height) scrollY = height;
        float alpha = (float) scrollY / height;
        tvTitle.setAlpha(alpha > 0.3 ? alpha : 0f);
        bgToolBar.setAlpha(alpha > 0.3 ? alpha : 0f);
        ivTop.setTranslationY(-scrollY);
    }

    // Callback from the address dialog. isE is 0 when the chosen address has the same coordinates
    // as the default one and 1 otherwise; it is sent with the save request. The reply arrives in
    // showAddress. It returns null because the Kotlin lambda type expects Unit.
    private Unit onAddressSelected(AddressBean defaultAddr, AddressBean selected) {
        int isE = (selected.getLatitude() == defaultAddr.getLatitude()
                   && selected.getLongitude() == defaultAddr.getLongitude()) ? 0 : 1;
        dialog.show();
        confirmOrderPresenter.saveAddress(orderId, orderType + "", isE, selected);
        return null;
    }

    private void onLoadingClick(View view) {
        // Puts the loading layer back before the retry; showPayState or showError will change it
        // again.
        loadingLayout.setDisplayViewLayer(0);
        confirmOrderPresenter.queryPayState(orderType + "", orderId, price, source);
    }

    private void addToCart(int skuId, int count) {
        // The progress dialog stays up until showAddCartResult dismisses it.
        dialog.show();
        confirmOrderPresenter.addToCart(context, skuId, count);
        StatisticsAgent.INSTANCE.trackEvent("cartProduct", String.valueOf(skuId), "商品加购");
    }

    // true starts an endless linear 2-second spin and hides the left button while the recycle
    // order is pending. false stops it and shows the button again, labelled by whether the entity
    // reports a recycle order. Once one exists, the timer and the MQTT connection are released as
    // well.
    private void showRecycleState(boolean show) {
        if (show) {
            binding.llRecycleLoading.setVisibility(View.VISIBLE);
            leftbtn.setVisibility(View.GONE);
            RotateAnimation rotateAnimation = new RotateAnimation(0, 359,
                    Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
            rotateAnimation.setDuration(2000);
            rotateAnimation.setInterpolator(new LinearInterpolator());
            rotateAnimation.setRepeatCount(-1);
            binding.ivRecycleLoading.startAnimation(rotateAnimation);
        } else {
            binding.ivRecycleLoading.clearAnimation();
            binding.llRecycleLoading.setVisibility(View.GONE);
            leftbtn.setVisibility(View.VISIBLE);
            if (payStateEntity.isRecycleOrderCreated()) {
                leftbtn.setText("查看回收单");
                cancelTimer();
                stopMqtt();
            } else {
                // With no recycle order the button only leaves the page; see the recover branch in
                // onClick.
                leftbtn.setText(isRecoverMode() ? "返回估价页" : "返回上一页");
            }
        }
    }

    // ── MQTT / recycle helpers ────────────────────────────────────────────

    /** Handles an incoming MQTT message about the recycle order. */
    private Unit onMqttMessage(String msgInfo) {
        // Only messages whose "type" is 2 are handled; other types and malformed JSON (the
        // exception is caught) leave the spinner running until the 15s timer fires.
        LogUtils.debug("mqtt接受消息：" + msgInfo);
        try {
            JSONObject jsonObject = JSON.parseObject(msgInfo);
            if (jsonObject.containsKey("type")) {
                int type = jsonObject.getInteger("type");
                if (type == 2) {
                    String url = jsonObject.getString("recoverOrderInfoLink");
                    if (!TextUtils.isEmpty(url)) {
                        payStateEntity.setMyRecycleOrderUrl(url);
                    } else {
                        // The message arrived but carried no link, so the order is treated as
                        // failed; showRecycleState(false) below then shows the plain back label.
                        CommonUiUtils.showErrorToast(CommitPaySuccessActivity.this.context, "回收单创建失败");
                    }
                    showRecycleState(false);
                    // The fallback request is no longer needed once MQTT has answered.
                    cancelTimer();
                }
            }
        } catch (Throwable t) {
            t.printStackTrace();
        }
        return null;
    }

    /** Opens the share sheet using share config from the pay-state response. */
    private void openShare(OrderPayStateEntity payStateEntity) {
        // Does nothing when the response has no share setup or sharing is switched off.
        if (payStateEntity == null) {
            return;
        }
        //是否开启了分享功能
        if (!payStateEntity.isShareActionOpen()) {
            return;
        }
        OrderPayStateEntity.ShareActionParams shareAction = payStateEntity.getShareActionParams();
        ShareData data = new ShareData(shareAction.getDesc(), 3);
        data.setTitle(shareAction.getTitle());
        data.setPath(shareAction.getPath());
        data.setUrl(shareAction.getLink());
        data.setImagerUrl(shareAction.getImgUrl());
        data.setDialogType(1);
        // The SMS text joins title, description and link with single spaces.
        data.setSmscontent(shareAction.getTitle() + " " + shareAction.getDesc() + " " + shareAction.getLink());
        data.setSubLabel(shareAction.getSubLabel());
        data.setLabel(shareAction.getLabel());
        data.setSetupParams(shareAction.getSetupParams());
        // The share data goes through the intent as a Serializable under "data", and the sheet
        // slides in from the bottom.
        Intent intent = new Intent(context, MyShareActivity.class);
        Bundle b = new Bundle();
        b.putSerializable("data", data);
        intent.putExtras(b);
        startActivity(intent);
        overridePendingTransition(R.anim.in_bottom2top, 0);

    }

    /** Subscribe to the user's recovery MQTT topic and start the 15s fallback timer. */
    private void startMqttListening() {
        // The client id is the stored UUID with its dashes removed. The topic adds a "dev/"
        // segment in dev builds, a numeric app code (10000 main app, 10001 otherwise) and the
        // order id.
        String clientId = PrefsUtils.getString("UUID", "").replace("-", "");
        String topic = "recycle/" + (EnvUtils.isDev() ? "dev/" : "") + "order/"
                + (AccountUtils.isMainApp() ? 10000 : 10001) + "/recover-order-success/" + orderId;

        LogUtils.debug("mqtt：clientId->" + clientId + ", topic->" + topic);
        // Drops any earlier connection and timer first, so repeated calls never leave two clients
        // or two timers running.
        stopMqtt();
        cancelTimer();
        mqttClient = new MqttClient(CommitPaySuccessActivity.this, topic, clientId);
        mqttClient.setOnMessageListener(this::onMqttMessage);
        mqttClient.connect();

        // Started after connect, so the 15s window also covers a connection that never delivers.
        scheduleTimeout();
    }

    /** Schedule a 15s fallback that calls the API if MQTT doesn't fire in time. */
    private void scheduleTimeout() {
        timeoutTimer = new Timer();
        timeoutTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                // Clears the field before the fallback call, since this Timer is already spent.
                timeoutTimer = null;
                stopMqtt();
                // isFallback is true, so a failure in showRecoverResult ends the wait with a toast
                // instead of subscribing again.
                confirmOrderPresenter.recoverSubOrder(orderId, true);
            }
        }, 15000L);
    }

    private void stopMqtt() {
        if (mqttClient != null) {
            mqttClient.disconnect();
            mqttClient = null;
        }
    }

    // ── View callbacks ──────────────────────────────────────────────────

    @Override
    public void showError(String error) {
        dialog.dismiss();
        titleText.setText("");
        // Layer 2 of the loading layout; tapping it goes to onLoadingClick, which re-queries.
        loadingLayout.setDisplayViewLayer(2);
    }

    @Override
    public void showAddress(boolean isSuccess, String message) {
        dialog.dismiss();
        CommonUiUtils.showToast(context, message);
        // The address dialog only closes after a successful save; on failure the toast shows the
        // message and the dialog stays open for another try.
        if (!isSuccess || addrDialog == null) {
            return;
        }
        addrDialog.dismissDialog();
    }

    @Override
    public void onEmpty() {

    }

    @Override
    public void showRecoverResult(boolean isFallback, BaseObserverData<String> baseObserverData) {
        // On success the returned data is stored as the recycle order link and the spinner stops.
        // On failure a first attempt (isFallback false) falls back to MQTT plus timer, and the
        // timer's attempt gives up with the error toast.
        if (baseObserverData.isSucc()) {
            payStateEntity.setMyRecycleOrderUrl(baseObserverData.getData());
            showRecycleState(false);
        } else {
            if (!isFallback) {
                startMqttListening();
            } else {
                CommonUiUtils.showErrorToast(context, baseObserverData.getMsg());
                showRecycleState(false);
            }
        }
    }

    @Override
    public void showPayState(OrderPayStateEntity payStateEntity) {
        // The loading layer is switched and the bus event posted before the null check, so they
        // happen even when there is no data.
        loadingLayout.setDisplayViewLayer(4);
        BusProvider.getInstance().post(new BusEvent(10113));
        if (payStateEntity == null) {
            titleText.setText("");
            return;
        }
        this.payStateEntity = payStateEntity;
        this.payState = payStateEntity.getPayState();
        OrderPayStateEntity state = this.payStateEntity;
        // The prize wheel is requested except in recover mode or for recovery rights card orders.
        if (!isRecoverMode() && !state.isRecoveryRightsCard()) {
            confirmOrderPresenter.loadLotteryGift(orderId);
        }
        this.leftbtn.setVisibility(View.VISIBLE);
        // Pay state 1 is paid, 2 is failed. Any other value leaves the status text, icon and
        // buttons from setUp while the info lines below are still filled in.
        if (payStateEntity.getPayState() == 1) {
            confirmOrderPresenter.loadAddress(orderId, orderType + "");
            this.rightbtn.setVisibility(View.GONE);
            this.payStateText.setText("支付成功");
            if (state.isRecoveryRightsCard()) {
                showRecycleState(true);
                // isFallback false: if this request fails, showRecoverResult switches to MQTT.
                confirmOrderPresenter.recoverSubOrder(orderId, false);
            } else {
                this.leftbtn.setText(isRecoverMode() ? "返回估价页" : "查看订单");
            }
            ImageLoader.loadRes(R.mipmap.ic_new_check_true_order, this.ivOrderState);
            // Both runtime permissions and the share sheet are triggered only on the paid branch.
            PermissionUtils.requestPermissions(this);
            openShare(payStateEntity);
        } else if (payStateEntity.getPayState() == 2) {
            this.rightbtn.setVisibility(View.VISIBLE);
            this.payStateText.setText("支付失败");
            this.leftbtn.setText("重新支付");
            this.rightbtn.setText("我已支付");
            ImageLoader.loadRes(R.mipmap.ic_new_check_false_order, this.ivOrderState);
            this.leftbtn.setId(R.id.tv_right_button);
            this.rightbtn.setId(R.id.tv_left_button);
        }

        this.hintText.setText(payStateEntity.getHint());
        List<String> infoList = new ArrayList<>();

        // Blank entries are dropped before indexing, so a blank line in the response moves every
        // later line up one view.
        if (payStateEntity.getOrderInfo() != null && payStateEntity.getOrderInfo().size() > 0) {
            for (String temp : payStateEntity.getOrderInfo()) {
                if (!StringUtils.isEmpty(temp)) {
                    temp = temp.replace("￥", "¥");
                    infoList.add(temp);
                }
            }
        }
        //订单号
        if (infoList.size() > 0 && !StringUtils.isEmpty(infoList.get(0))) {
            this.billNo.setText(formatOrderInfo(infoList.get(0)));
        }
        //配送方式
        if (infoList.size() > 1 && !StringUtils.isEmpty(infoList.get(1))) {
            this.tvPayDeliver.setText(formatOrderInfo(infoList.get(1)));
        }
        //订单支付
        if (infoList.size() > 2 && !StringUtils.isEmpty(infoList.get(2))) {
            String text = infoList.get(2);
            // The yen sign was already rewritten in the loop above; this repeat does not change
            // the text.
            text = text.replace("￥", "¥");
            SpannableString span = formatOrderInfo(text);
            this.tvOrderPrice.setVisibility(View.VISIBLE);
            this.tvOrderPrice.setText(span);
        } else {
            this.tvOrderPrice.setVisibility(View.GONE);
        }
        //支付方式
        if (infoList.size() > 3 && !StringUtils.isEmpty(infoList.get(3))) {
            this.tvPayType.setVisibility(View.VISIBLE);
            this.tvPayType.setText(formatOrderInfo(infoList.get(3)));
        } else {
            this.tvPayType.setVisibility(View.GONE);
        }

        // With regimental info the order-center link is hidden, the left button uses the server's
        // label (only when paid), and the list shows the hot list via pintuanAdapter. Otherwise
        // the recommendation list uses recommendAdapter. In both cases the section is hidden when
        // its list is empty.
        if (payStateEntity.getRegimentalInfo() != null && payStateEntity.getRegimentalInfo().isIsRegimental()) {
            this.tvRight.setVisibility(View.GONE);
            if (payStateEntity.getPayState() == 1) {
                this.leftbtn.setVisibility(View.VISIBLE);
                this.leftbtn.setText(payStateEntity.getRegimentalInfo().getButton().getText());
            } else {
                this.leftbtn.setVisibility(View.GONE);
            }
            if (payStateEntity.getRegimentalInfo().getHotList() != null && payStateEntity.getRegimentalInfo().getHotList().size() > 0) {
                rlReBack.setVisibility(View.VISIBLE);
                this.recyclerView.setAdapter(pintuanAdapter);
                pintuanAdapter.setData(payStateEntity.getRegimentalInfo().getHotList());
            } else {
                rlReBack.setVisibility(View.GONE);
            }
        } else {
            this.tvRight.setVisibility(View.VISIBLE);
            if (payStateEntity.getRecommend() != null && payStateEntity.getRecommend().getList() != null && payStateEntity.getRecommend().getList().size() > 0) {
                rlReBack.setVisibility(View.VISIBLE);
                OrderPayStateEntity.RecommendBean recommend = payStateEntity.getRecommend();
                this.recyclerView.setAdapter(recommendAdapter);
                recommendAdapter.setList(recommend.getList());
            } else {
                rlReBack.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void showGift(boolean isSuccess, LotteryGiftBean gift) {
        // Any failure or empty prize list hides the wheel.
        if (isSuccess && gift != null && gift.getJiangPinList() != null && gift.getJiangPinList().size() > 0) {
            lotteryGift = gift;
            luckPan.setVisibility(View.VISIBLE);
            ViewGroup.LayoutParams lp = luckPan.getLayoutParams();
            // Height set to the screen width so the grid is square.
            lp.height = ScreenUtils.getScreenWidth(context);
            ArrayList<LotteryGiftBean.JiangPin> list = gift.getJiangPinList();
            // Lists shorter than 8 are padded by cycling; longer lists are passed through
            // unchanged.
            if (list.size() < 8) {
                list = buildLotteryList(list, 8);
            }
            luckPan.setPrizes(list);
            luckPan.setOnLuckPanListener(new NineLuckPan.LuckPanListener() {
                @Override
                public void onStart() {
                    // Each spin asks the server for the draw; the reply goes to showLotteryResult,
                    // which tells the wheel where to stop.
                    confirmOrderPresenter.loadLotteryResult(orderId, gift.getPayGiftId(), gift.getLotteryNum());
                }

                @Override
                public void onEnd(int position, @Nullable String title) {
                    if (lotteryResult != null) {
                        // The dialog callback ignores the value it receives and returns null for
                        // Kotlin's Unit.
                        LotteryResultDialog dialog = new LotteryResultDialog(context, s -> null);
                        dialog.showResult(lotteryResult);
                    }
                }
            });
        } else {
            luckPan.setVisibility(View.GONE);
        }
    }

    @Override
    public void showLotteryResult(boolean isSuccess, LotteryResultBean result, String msg) {
        if (isSuccess) {
            lotteryResult = result;
            int index = -1;
            // Searches the server's list, not the padded one. Because padding copies the source
            // items from the start in order, the first-match index points to the same prize on the
            // wheel.
            for (int i = 0; i < lotteryGift.getJiangPinList().size(); i++) {
                if (lotteryResult.getId() == lotteryGift.getJiangPinList().get(i).getId()) {
                    index = i;
                    break;
                }
            }
            luckPan.stopAt(index);
        } else {
            CommonUiUtils.showMessage(context, msg, false);
        }
    }

    @Override
    public void onRetry() {

    }

    @Override
    public void findViewById() {
        // Hand-bound views. The layout must define every id used here, and rightbtn's visibility
        // and text are set in setUp before any response arrives.
        this.ivBack = findViewById(R.id.back);
        this.titleText = findViewById(R.id.tv_top_title);
        this.tvRight = findViewById(R.id.tv_right_string);
        this.ivOrderState = findViewById(R.id.img_order_state);
        this.payStateText = findViewById(R.id.tv_order_pay_state);
        this.billNo = findViewById(R.id.tv_order_num);
        this.tvPayDeliver = findViewById(R.id.tv_pay_delivery);
        this.tvOrderPrice = findViewById(R.id.tv_order_Price);
        this.tvPayType = findViewById(R.id.tv_pay_type);
        this.hintText = findViewById(R.id.tv_result_hint);
        this.leftbtn = findViewById(R.id.tv_left_button);
        this.rightbtn = findViewById(R.id.tv_right_button);
        this.rlReBack = findViewById(R.id.iv_recommand_title);
        this.loadingLayout = findViewById(R.id.loading_layout);
        this.recyclerView = findViewById(R.id.recyclerView);
        this.luckPan = findViewById(R.id.luckpan);

        this.ivBack.setOnClickListener(this);
        this.tvRight.setOnClickListener(this);
        this.leftbtn.setOnClickListener(this);
        this.rightbtn.setOnClickListener(this);

        // The title TextView is looked up again under the same id as titleText; the scroll
        // listener fades that view and the toolbar background.
        NestedScrollView nestedScrollView = findViewById(R.id.scrollView);
        ImageView ivTop = findViewById(R.id.ivTop);
        TextView tvTitle = findViewById(R.id.tv_top_title);
        View bgToolBar = findViewById(R.id.bgToolBar);
        //暗黑模式下修改toolbar背景
        ColorUtil.setDarkModeAlpha(ivTop);
        nestedScrollView.getViewTreeObserver().addOnScrollChangedListener(
                () -> updateTitleAlpha(nestedScrollView, ivTop, tvTitle, bgToolBar));
    }

    void setTitleOrderPay() {
        this.titleText.setText("订单支付");
    }

    @Override
    public void showDefaultAddress(AddressBean addressBean) {
        // Ignores missing addresses, ids of 0 or less, and blank address text.
        if (addressBean == null || addressBean.getId() <= 0 || TextUtils.isEmpty(addressBean.getAddress())) {
            return;
        }
        if (addrDialog == null) {
            // Built once and reused. Its callback captures the first addressBean passed here, so
            // later calls show a new address but still compare against the first one.
            addrDialog = new AddrConfirmDialog(this, getLifecycle(), false,
                    addr -> onAddressSelected(addressBean, addr));
        }
        addrDialog.showAddress(addressBean);
    }

    @Override
    public void showAddCartResult(Object result, boolean isSuccess) {
        dialog.dismiss();
        // Any non-empty string result is shown as a toast. The bus event below is posted on
        // success and failure alike.
        if (result instanceof String) {
            String messageError = (String) result;
            if (!StringUtils.isEmpty(messageError)) {
                CommonUiUtils.showToast(context, messageError);
            }
        }
        BusEvent busEvent = new BusEvent();
        busEvent.setAction(10032);
        BusProvider.getInstance().post(busEvent);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        this.finish();
        // Order type 5 and recover mode simply leave. Other types open the main page once a
        // response is loaded, except for a rights-card order still without its recycle order.
        if (orderType == 5 || isRecoverMode()) {
            return;
        }
        if (this.payStateEntity != null && !(this.payStateEntity.isRecoveryRightsCard() && !this.payStateEntity.isRecycleOrderCreated())) {
            NavigationUtils.INSTANCE.openUrl(this, RoutePaths.MAIN);
        }
    }

    @Override
    public void onClick(View view) {
        // Shared bundle; each branch adds only the keys its route needs.
        Bundle bundle = new Bundle();
        if (view.getId() == R.id.back) {
            onBackPressed();
        } else if (view.getId() == R.id.tv_left_button) {
            //支付成功
            if (payState == 1) {
                // When paid, recover mode and rights-card orders skip the per-type routing: they
                // open the recycle order link if one exists, otherwise they just close the page.
                if (isRecoverMode() || (payStateEntity != null && payStateEntity.isRecoveryRightsCard())) {
                    if (payStateEntity != null && payStateEntity.isRecycleOrderCreated()) {
                        NavigationUtils.INSTANCE.openUrl(context, payStateEntity.getMyRecycleOrderUrl());
                    } else {
                        finish();
                    }
                    return;
                }
            }

            // The default label comes before cases 5 and 7, but each case breaks, so types 5 and 7
            // still reach their own cases. Default opens the main page with index 4.
            switch (this.orderType) {
                case 1:
                    if (payStateEntity != null && payStateEntity.getRegimentalInfo() != null
                            && payStateEntity.getRegimentalInfo().isIsRegimental()) {
                        // A regimental paid order follows the server button's link instead of the
                        // order detail page.
                        new Router.RouterBuilder().url(payStateEntity.getRegimentalInfo().getButton().getLink()).context(context).go();
                    } else {
                        bundle.putString("orderid", orderId);
                        new Router.RouterBuilder().bundle(bundle).url(RoutePaths.ORDER_DETAIL).context(context).go();
                    }
                    break;
                case 2:
                    new Router.RouterBuilder().url("https://m.shop.example/user/WXDetail.aspx?id=" + orderId).context(context).go();
                    break;
                case 3:
                    new Router.RouterBuilder().url("https://m.shop.example/secondHand/orderDetail?orderId=" + orderId).context(context).go();
                    break;
                default:
                    bundle.putInt("index", 4);
                    new Router.RouterBuilder().bundle(bundle).url(RoutePaths.MAIN).context(context).go();
                    break;
                case 5:
                    finish();
                    break;
                case 7:
                    // Type 7 stays on this page when the response has no detail URL.
                    if (payStateEntity != null && !StringUtils.isEmpty(payStateEntity.getOrderDetailUrl())) {
                        new Router.RouterBuilder().url(payStateEntity.getOrderDetailUrl()).context(context).go();
                    }
                    break;
            }

        } else if (view.getId() == R.id.tv_right_string) {//订单中心
            // Picks the order-center tab: "mine" for type 1 and any unlisted type, and its own tab
            // for types 2, 3 and 7.
            String business = "mine";
            switch (orderType) {
                case 1:
                    business = "mine";
                    break;
                case 2:
                    business = "repair";
                    break;
                case 3:
                    business = "secondhand";
                    break;
                case 7:
                    business = "rent";
                    break;
            }
            bundle.putString("business", business);
            new Router.RouterBuilder().bundle(bundle).url(RoutePaths.ORDER_CENTER).activity(this).go();
        } else if (view.getId() == R.id.tv_right_button) {//重新支付
            bundle.putInt("type", orderType);
            bundle.putString("orderNo", orderId);
            bundle.putString("price", price);
            new Router.RouterBuilder().bundle(bundle).url(RoutePaths.PAY).context(context).go();
        }
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The binding and content view must be set before findViewById, and setUp depends on the
        // views that findViewById binds.
        binding = ActivityCartOrderPaySuccessBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        FullScreenUtils.setFullScreenDefault(this, findViewById(R.id.fake_status_bar), !ColorUtil.isDarkMode(context));
        // Swipe-back is disabled on this page.
        com.jude.swipbackhelper.SwipeBackHelper.getCurrentPage(this).setSwipeBackEnable(false);
        findViewById();
        setUp();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the MQTT client and the fallback timer so neither calls back into a destroyed
        // page.
        stopMqtt();
        cancelTimer();
    }

    @Override
    public void refreshView() {

    }

    @Override
    public void setUp() {
        Intent intent = getIntent();
        orderId = intent.getStringExtra("id");
        // Defaults to 1 when the extra is missing.
        orderType = intent.getIntExtra("type", 1);
        price = intent.getStringExtra("price");
        source = intent.getStringExtra("from");

        if (intent.hasExtra("payState")) {
            // An extra that is present must hold a numeric string for parseInt.
            payState = Integer.parseInt(intent.getStringExtra("payState"));
        }

        setTitleOrderPay();
        loadingLayout.showLoading();
        loadingLayout.setOnLoadingRepeatListener(this);
        loadingLayout.setOnClickListener(v -> onLoadingClick(v));

        // Provisional state before the query returns: 0 (unknown) and 1 show success and are
        // recorded as a pay-success event; every other value shows failure with a pay-again
        // button.
        if (payState != 0 && payState != 1) {
            this.rightbtn.setVisibility(View.VISIBLE);
            this.rightbtn.setText("重新支付");
            this.payStateText.setText("支付失败");
            ImageLoader.loadRes(R.mipmap.ic_new_check_false_order, this.ivOrderState);
        } else {
            this.rightbtn.setVisibility(View.GONE);
            this.payStateText.setText("支付成功");
            ImageLoader.loadRes(R.mipmap.ic_new_check_true_order, this.ivOrderState);
            StatisticsAgent.INSTANCE.trackEvent("orderPaySuccess", orderId, "支付订单成功");
        }
        // Two-column grid; nested scrolling is off so the list scrolls with the outer
        // NestedScrollView.
        recyclerView.setLayoutManager(new FullyGridLayoutManager(this.context, 2, 1, false));
        recyclerView.setNestedScrollingEnabled(false);

        // setLotteryView must run before queryPayState so every callback has a view to reach.
        confirmOrderPresenter = new ConfirmOrderPresenter(null, context);
        confirmOrderPresenter.setLotteryView(this);
        recommendAdapter = new OrderPayStateAdapter(context);
        confirmOrderPresenter.queryPayState(orderType + "", orderId, price, source);
        // The add-to-cart listener and pintuanAdapter are set up right after the query is sent;
        // showPayState, which uses them, runs only when the response arrives.
        recommendAdapter.setOnAddCartListener((skuId, count) -> addToCart(skuId, count));
        pintuanAdapter = new PintuanOrderPayStateAdapter(context);
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                // Reports each scroll state change to BaseActivity.setRecyclerViewScrollState.
                BaseActivity.setRecyclerViewScrollState(newState);
            }
        });
    }
}
