package com.ch999.cart.presenter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.ch999.cart.adapter.OrderRecommendPatrsAdapter;
import com.ch999.cart.model.CartConfirmOrderEntity;
import com.ch999.cart.model.CommitOrderEntity;
import com.ch999.cart.model.CommitOrderRequestEntity;
import com.ch999.cart.model.StockStateTimeData;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import ch999.app.UI.Idle;
import stub.ShopServer;

/** The confirm-order presenter against the server stand-in, until its screen joins the build. */
@RunWith(RobolectricTestRunner.class)
public class ConfirmOrderPresenterTest {
    private ShopServer server;
    /** What the presenter handed the view, by method: its first argument. */
    private final Map<String, Object> shown = new HashMap<>();
    private ConfirmOrderPresenter presenter;

    @Before
    public void start() throws Exception {
        server = new ShopServer().start();
        JsonObject line = new JsonObject();
        line.addProperty("basketId", "1");
        line.addProperty("ppid", "1001");
        line.addProperty("count", 1);
        server.state.getAsJsonArray("cart").add(line);
        ConfirmOrderContract.ConfirmView view = (ConfirmOrderContract.ConfirmView) Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class<?>[]{ConfirmOrderContract.ConfirmView.class}, (proxy, method, args) -> {
                    shown.put(method.getName(), args == null ? true : args[0]);
                    return null;
                });
        presenter = new ConfirmOrderPresenter(view, RuntimeEnvironment.getApplication());
    }

    @After
    public void stop() {
        server.stop();
    }

    private Object await(String method) {
        Idle.until(() -> shown.containsKey(method));
        return shown.remove(method);
    }

    private StockStateTimeData stock(String delivery, String store, String cartIds) {
        presenter.loadStockState("1001", delivery, store, "0", "cart", cartIds, "", false, false, 0, false);
        return (StockStateTimeData) await("showStockState");
    }

    @Test
    public void previewOfTheCartLinesAndTheirStockPerStore() {
        presenter.loadConfirmOrder("cart", "1", false, "", "", "");
        CartConfirmOrderEntity order = (CartConfirmOrderEntity) await("showConfirmOrder");
        assertEquals("九机手机 X1", order.getProduct().get(0).getProduct().get(0).getName());
        assertEquals("2999.00", order.getProduct().get(0).getTotalPrice());
        assertTrue(order.getDistribution().get(1).isSelected());
        assertTrue(order.getAddress().get(0).isIsDefault());
        assertEquals("0.00", order.getFreight());

        assertEquals("现货", stock("1", "1", "1").getStock().get(0).getStockTitle());
        assertEquals("无货", stock("1", "2", "1").getStock().get(0).getStockTitle());
    }

    @Test
    public void aRecommendedPartGoesIntoTheCartAndTheOrderAndOut() {
        OrderRecommendPatrsAdapter adapter = new OrderRecommendPatrsAdapter(
                new ArrayList<>(stock("4", "1", "1").getOrderRecommendParts().getList()), "", presenter, null);
        adapter.updateByPpid("501");
        Object added = await("showCouponResult");
        String id = cartLine("501").get("basketId").getAsString();
        StockStateTimeData.OrderRecommendPartsBean.ListBean part = stock("4", "1", "1," + id).getOrderRecommendParts().getList().get(0);
        assertEquals(1, part.getCount());
        assertEquals(id, part.getCartIdList().get(0));
        assertEquals(true, added);

        presenter.updateOrderField(id);
        await("showUpdateResult");
        assertEquals(null, cartLine("501"));
    }

    @Test
    public void submitMakesTheOrderOfTheLinesAndEmptiesThem() {
        CommitOrderEntity entity = new CommitOrderEntity();
        entity.id = "1";
        entity.type = "cart";
        entity.distribution = "1";
        entity.store = "1";
        entity.appointToShopName = "张三";
        entity.appointToShopPhone = "13800000001";
        entity.pay = 2;
        entity.integral = 1;
        entity.integralUse = 1000;
        entity.jiujiCorn = "0";
        entity.balance = "0";
        JsonObject coupon = new JsonObject();
        coupon.addProperty("confId", "c2");
        coupon.addProperty("couponMa", "M1");
        server.state.getAsJsonArray("memberCoupons").add(coupon);
        entity.coupon = "M1";
        presenter.commitOrder(entity);
        CommitOrderRequestEntity result = (CommitOrderRequestEntity) await("showCommitResult");
        JsonArray orders = server.state.getAsJsonArray("orders");
        JsonObject order = orders.get(orders.size() - 1).getAsJsonObject();
        assertEquals(result.getOrder().getId(), order.get("orderId").getAsString());
        assertEquals("2889.00", order.get("payable").getAsString());
        assertEquals(0, server.state.getAsJsonArray("memberCoupons").size());
        assertFalse(result.isOnlinePay());
        assertEquals(0, server.state.getAsJsonArray("cart").size());
        assertEquals(4000, server.state.getAsJsonObject("user").get("points").getAsInt());
    }

    private JsonObject cartLine(String ppid) {
        for (JsonElement e : server.state.getAsJsonArray("cart")) {
            if (e.getAsJsonObject().get("ppid").getAsString().equals(ppid)) return e.getAsJsonObject();
        }
        return null;
    }
}
