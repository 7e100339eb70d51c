/*
 * Wraps the server's address, cart and order endpoints used by the confirm-order and pay-result
 * screens. Each method fires one asynchronous request and hands the parsed answer to the callback
 * it is given. Most calls go through the private get and post helpers, which add the base URL from
 * EnvUtils and tag the request with the context held since construction. load, getAddressDetail
 * and commitOrder build their own request instead. Nothing is kept between calls, so the methods
 * may be called in any order.
 */
package api;

import android.content.Context;

import com.ch999.cart.model.CartConfirmOrderEntity;
import com.ch999.cart.model.CommitOrderEntity;
import com.ch999.cart.model.OrderProductBean;
import com.ch999.cart.model.GoodProductLimitReturnBean;
import com.ch999.cart.model.LotteryGiftBean;
import com.ch999.cart.model.LotteryResultBean;
import com.ch999.cart.model.OrderPayStateEntity;
import com.ch999.cart.model.StockStateTimeData;
import com.ch999.cart.model.SubStatusByNewSubId;
import com.ch999.jiujibase.data.AddressBean;
import com.ch999.jiujibase.util.ActionCallback;
import com.ch999.jiujibase.util.ResultCallback;
import com.google.gson.Gson;
import com.scorpio.baselib.http.HttpRequest;
import com.scorpio.baselib.http.callback.ResponseCallback;

import java.util.List;

import config.EnvUtils;

/** Reads addresses, and the order data of the confirm-order and pay-result screens. */
public class AddressDetailApi {
    /**
     * Every request made through get or post is tagged with this context, so all of them carry the
     * same tag for the life of the instance.
     */
    private final Context context;

    public AddressDetailApi(Context context) {
        this.context = context;
    }

    /**
     * Tags the request with the context argument rather than the held one, so the two may differ.
     */
    public void load(Context context, ResultCallback<List<AddressBean>> callback) {
        new HttpRequest().get().url(EnvUtils.getBaseUrl() + "/api/address/list").tag(context).build().execute(callback);
    }

    /**
     * Sends the id as a query parameter exactly as given.
     */
    public void getAddressDetail(Context context, String id, ResultCallback<AddressBean> callback) {
        new HttpRequest().get().url(EnvUtils.getBaseUrl() + "/api/address/detail").param("id", id)
                .tag(context).build().execute(callback);
    }

    /**
     * Returns an unfinished GET on base URL plus path, tagged with the held context. Callers add
     * their params, then call build and execute.
     */
    private HttpRequest get(String path) {
        return new HttpRequest().get().url(EnvUtils.getBaseUrl() + path).tag(context);
    }

    /**
     * The POST counterpart of get. Params are sent as form fields.
     */
    private HttpRequest post(String path) {
        return new HttpRequest().post().url(EnvUtils.getBaseUrl() + path).tag(context);
    }

    /** The cart's lines, as the cart tab lists them. */
    public void getCartLines(ResultCallback<List<OrderProductBean.ProductBean>> callback) {
        get("/api/cart/list").build().execute(callback);
    }

    /** Whether the user has set a pay password. */
    public void checkPayPasswordSet(ResultCallback<Boolean> callback) {
        get("/api/user/payPasswordSet").build().execute(callback);
    }

    /**
     * Uses postJson with content(entity), so the whole CommitOrderEntity goes as one JSON body
     * rather than as form fields. The callback is a plain ResponseCallback, not a ResultCallback.
     */
    public void commitOrder(CommitOrderEntity entity, ResponseCallback<?> callback) {
        new HttpRequest().postJson().url(EnvUtils.getBaseUrl() + "/api/order/submit").content(entity).tag(context)
                .build().execute(callback);
    }

    /**
     * Passes every choice of the confirm-order screen as a query parameter unchanged. The ids stay
     * strings, and selectRecover goes as a boolean.
     */
    public void getConfirmOrder(String type, String id, boolean selectRecover, String deliveryType, String storeId,
                                String addressId, ResultCallback<CartConfirmOrderEntity> callback) {
        get("/api/order/confirm").param("type", type).param("id", id).param("selectRecover", selectRecover)
                .param("deliveryType", deliveryType).param("storeId", storeId).param("addressId", addressId)
                .build().execute(callback);
    }

    /**
     * Asks for the stock state and arrival time of the ppids under the current delivery choices.
     * selectTradeInTheOld is an int, while the other selections are booleans.
     */
    public void getStockState(String ppids, String deliveryType, String storeId, String addressId, String type,
                              String cartIds, String appointArriveTime, boolean selectFastSend, boolean selectRecover,
                              int selectTradeInTheOld, boolean selectExpedited, ResultCallback<StockStateTimeData> callback) {
        get("/api/order/stock").param("ppids", ppids).param("deliveryType", deliveryType).param("storeId", storeId)
                .param("addressId", addressId).param("type", type).param("cartIds", cartIds)
                .param("appointArriveTime", appointArriveTime).param("selectFastSend", selectFastSend)
                .param("selectRecover", selectRecover).param("selectTradeInTheOld", selectTradeInTheOld)
                .param("selectExpedited", selectExpedited).build().execute(callback);
    }

    /**
     * Takes no parameters beyond the tagged base request.
     */
    public void getLimitProducts(ResultCallback<GoodProductLimitReturnBean> callback) {
        get("/api/order/limitProducts").build().execute(callback);
    }

    /**
     * Fetches the pay result of an order. The price is sent as the string it is given.
     */
    public void getPayState(String type, String orderId, String price, String from, ResultCallback<OrderPayStateEntity> callback) {
        get("/api/order/payState").param("type", type).param("orderId", orderId).param("price", price)
                .param("from", from).build().execute(callback);
    }

    /**
     * The request is tagged with the instance's context through get, not with the context
     * argument.
     */
    public void getLotteryGift(Context context, String orderId, ResultCallback<LotteryGiftBean> callback) {
        get("/api/order/lotteryGift").param("orderId", orderId).build().execute(callback);
    }

    public void getLotteryResult(Context context, String orderId, String payGiftId, String lotteryNum,
                                 ResultCallback<LotteryResultBean> callback) {
        // Sent as a POST, while the gift lookup above is a GET.
        post("/api/order/lotteryResult").param("orderId", orderId).param("payGiftId", payGiftId)
                .param("lotteryNum", lotteryNum).build().execute(callback);
    }

    /** The delivery address of an order. */
    public void getAddress(String orderId, String type, ResultCallback<AddressBean> callback) {
        get("/api/order/address").param("orderId", orderId).param("type", type).build().execute(callback);
    }

    /** Fixes the delivery address of an order; isE is 1 when its place changed. */
    public void saveAddress(String orderId, String type, int isE, AddressBean address, ResultCallback<AddressBean> callback) {
        // Gson serialises the whole address into a single "address" form field instead of sending
        // its fields one by one.
        post("/api/order/saveAddress").param("orderId", orderId).param("type", type).param("isE", isE)
                .param("address", new Gson().toJson(address)).build().execute(callback);
    }

    /**
     * Answers through an ActionCallback rather than a ResultCallback.
     */
    public void getSubStatusByNewSubId(String orderId, ActionCallback<SubStatusByNewSubId> callback) {
        get("/api/order/recoverStatus").param("orderId", orderId).build().execute(callback);
    }

    /** Adds a recommended part to the cart; the answer is its cart id. */
    public void addRecommendPart(Context context, String ppid, String sourceType, int count,
                                 ResultCallback<String> callback) {
        // count goes as an int form field. The answer string is the new cart line's id, which
        // removeRecommendPart takes back.
        post("/api/cart/add").param("ppid", ppid).param("sourceType", sourceType).param("count", count)
                .build().execute(callback);
    }

    /** Takes a cart line out of the cart. */
    public void removeRecommendPart(Context context, String cartId, ResultCallback<String> callback) {
        // The cart line id is sent under the parameter name "id".
        post("/api/cart/delete").param("id", cartId).build().execute(callback);
    }

    /** Keeps the choices of the confirm-order screen as a draft. */
    public void cacheConfirmOrder(String type, String id, String distribution, int pay, String phone, String name,
                                  String storeOrAddressId, String pickupStoreId, ResultCallback<String> callback) {
        // pay is an int, and storeOrAddressId holds either a store id or an address id, depending
        // on the distribution choice.
        post("/api/order/cache").param("type", type).param("id", id).param("distribution", distribution)
                .param("pay", pay).param("phone", phone).param("name", name).param("storeOrAddressId", storeOrAddressId)
                .param("pickupStoreId", pickupStoreId).build().execute(callback);
    }

    public void requestAction(String orderId, int action, ResultCallback<String> callback) {
        // action is sent as an int code together with the order id.
        post("/api/order/action").param("orderId", orderId).param("action", action).build().execute(callback);
    }

    /**
     * The answer is passed on as a raw string.
     */
    public void getOrderPayment(String orderId, ResultCallback<String> callback) {
        get("/api/order/payment").param("orderId", orderId).build().execute(callback);
    }
}
