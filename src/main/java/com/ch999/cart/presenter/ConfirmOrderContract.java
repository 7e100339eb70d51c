/*
 * Defines the contract between the order confirmation presenter and its screens. BaseView carries
 * plain error text and is extended by three view roles: ConfirmView for the confirmation screen,
 * LotteryView for the lottery, payment-state, address and recovery steps after an order, and
 * CouponView for a coupon list. Presenter lists the requests a screen can start.
 * ConfirmOrderPresenter implements Presenter and reports back through ConfirmView, which it gets
 * in its constructor, and through LotteryView, which it gets later.
 */
package com.ch999.cart.presenter;

import com.ch999.cart.model.CartConfirmOrderEntity;
import com.ch999.cart.model.CommitOrderEntity;
import com.ch999.cart.model.CommitOrderRequestEntity;
import com.ch999.cart.model.GoodProductLimitReturnBean;
import com.ch999.cart.model.LotteryGiftBean;
import com.ch999.cart.model.LotteryResultBean;
import com.ch999.cart.model.OrderPayStateEntity;
import com.ch999.cart.model.StockStateTimeData;
import com.ch999.jiujibase.data.AddressBean;
import com.ch999.jiujibase.data.BaseObserverData;
import com.ch999.jiujibase.model.CouponBean;

import java.util.ArrayList;

public class ConfirmOrderContract {

    public interface BaseView {
        void showError(String errorMsg);
    }

    public interface ConfirmView extends BaseView {
        void showCoupon(CouponBean couponBean);

        void showOrderError(String errorMsg);

        /**
         * ConfirmOrderPresenter passes code 1004 when the commit response carried code 1004, and
         * 2001 for any other failure. In the 1004 case errorMsg is the literal "1004", not
         * readable text.
         */
        void showCommitError(String errorMsg, int code);

        /**
         * result is null when the presenter could not parse the commit response into this entity.
         */
        void showCommitResult(CommitOrderRequestEntity result);

        /**
         * Called instead of showCommitResult when the commit response sets refreshStockFlag; msg
         * is the server message kept from that response.
         */
        void refreshStock(String msg);

        void showConfirmError(String errorMsg);

        void showConfirmOrder(CartConfirmOrderEntity entity);

        void showPayPasswordSet(boolean isSet);

        void showAddPartResult(boolean isSuccess, String result);

        void showStockError(String errorMsg);

        /**
         * dialogJson carries the server dialog JSON, or "" when there is none.
         */
        void showStockState(StockStateTimeData stockData, String dialogJson);

        /**
         * request is the same entity that was submitted, and payment is the raw string the payment
         * request returned for it.
         */
        void onOrderCreated(CommitOrderEntity request, String payment);

        void showLimitProducts(GoodProductLimitReturnBean res);

        void setLoadingVisible(boolean status);

        void showLoading();

        void hideLoading();

        void showRemovePartResult(boolean success, String result);

    }

    public interface LotteryView extends BaseView {
        /**
         * ConfirmOrderPresenter passes the server msg as data and false for isShow.
         */
        void showAddCartResult(Object data, boolean isShow);

        /**
         * 抽奖结果
         *
         * @param success 当前接口请求是否成功
         */
        void showLotteryResult(boolean success, LotteryResultBean result, String msg);

        void showPayState(OrderPayStateEntity payState);

        void showDefaultAddress(AddressBean addressBean);

        /**
         * message is null when saving fails.
         */
        void showAddress(boolean isSuccess, String message);

        void showGift(boolean success, LotteryGiftBean lotteryGiftBean);

        /**
         * On success result carries the recovery order link; on failure it carries a message.
         */
        void showRecoverResult(boolean autoGoPay, BaseObserverData<String> result);
    }

    public interface CouponView extends BaseView {
        void showLoading();

        void showCouponList(ArrayList<CouponBean.ListBean> couponList);
    }


    public interface Presenter {
        void checkPayPasswordSet();

        /**
         * The request is a mutable entity, and submitOrderWithPayPwd sets its payPwd before it
         * arrives here.
         */
        void commitOrder(CommitOrderEntity request);

        void loadConfirmOrder(String type, String id, boolean selectRecover, String deliveryType, String storeId, String addressId);

        void loadStockState(String ppids, String deliveryType, String storeId, String addressId, String type, String cartIds, String appointArriveTime, boolean selectFastSend, boolean selectRecover, int selectTradeInTheOld, boolean selectExpedited);

        void loadLotteryResult(String orderId, String payGiftId, String lotteryNum);

        void loadLimitProducts();

        void queryPayState(String type, String orderId, String price, String from);

        void removeRecommendPart(String cartId);

        void addRecommendPart(String ppid, String sourceType, int count);

        void requestAction(String orderId, int action);

        void loadLotteryGift(String orderId);
    }
}
