package com.ch999.order;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.appcompat.app.AlertDialog;

import ch999.app.UI.Idle;
import com.ch999.jiujibase.util.ResultCallback;
import com.ch999.order.model.bean.ButtonsBean;
import com.ch999.order.model.bean.NewOrderData;
import com.ch999.order.model.request.OrderRequest;
import com.ch999.order.presenter.OrderButtonPresenter;
import com.ch999.order.view.CancelReasonDialog;
import com.google.gson.JsonObject;
import com.scorpio.baselib.http.callback.HttpCallback;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

import okhttp3.Call;
import config.RoutePaths;
import stub.ShopServer;

@RunWith(RobolectricTestRunner.class)
public class OrderButtonPresenterTest implements OrderButtonPresenter.OrderView {
    private ShopServer server;
    private OrderActivity activity;
    private OrderButtonPresenter presenter;
    private final List<String> calls = new ArrayList<>();

    @Before
    public void setUp() throws Exception {
        server = new ShopServer().start();
        activity = Robolectric.buildActivity(OrderActivity.class, new Intent().putExtra("cls", "androidx.fragment.app.Fragment")).setup().get();
        config.PrefsUtils.init(activity);
        presenter = new OrderButtonPresenter(activity, this, "orderList");
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Override public void showMessage(String message) { calls.add("message"); }
    @Override public void setLoading(boolean loading) { }
    @Override public void onCancelSuccess() { calls.add("cancelled"); }
    @Override public void refreshOrder() { calls.add("refresh"); }

    private JsonObject order() {
        return server.state.getAsJsonArray("orders").get(0).getAsJsonObject();
    }

    /** Loads the order's buttons from the server and presses the one with the action. */
    private void press(String action) {
        AtomicReference<NewOrderData> detail = new AtomicReference<>();
        new OrderRequest().getNewOrder(activity, "1001", new ResultCallback<NewOrderData>(activity, new HttpCallback()) {
            @Override public void onSucc(Object data, String extra, String msg, int code) { detail.set((NewOrderData) data); }
            @Override public void onError(Call call, Exception e, int id) { throw new AssertionError(e); }
        });
        Idle.until(() -> detail.get() != null);
        for (ButtonsBean button : detail.get().getButtons()) {
            if (action.equals(button.getAction())) {
                presenter.handleButtonClick(detail.get().getOrderExtraData(), button, null, "orderList");
                return;
            }
        }
        throw new AssertionError("no button " + action);
    }

    private void confirmLatestDialog() {
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    }

    @Test
    public void cancelNeedsAReasonThenCancelsTheOrder() {
        press("cancel");
        Idle.until(() -> ShadowDialog.getLatestDialog() instanceof CancelReasonDialog);
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.btn_confirm).performClick();
        assertEquals("请选择取消原因", ShadowToast.getTextOfLatestToast());
        assertEquals("unpaid", order().get("status").getAsString());

        ((ViewGroup) dialog.findViewById(R.id.rg_reasons)).getChildAt(0).performClick();
        dialog.findViewById(R.id.btn_confirm).performClick();
        Idle.until(() -> calls.contains("cancelled"));
        assertEquals("cancelled", order().get("status").getAsString());
        assertEquals("1", order().get("cancelReason").getAsString());
    }

    @Test
    public void buttonsChangeTheOrderOnTheServer() {
        press("pay");
        assertTrue(StaffHomeFragmentTest.routed(RoutePaths.PAY));

        press("use_coupon");
        Idle.until(() -> ((ViewGroup) ShadowDialog.getLatestDialog().findViewById(android.R.id.content)).getChildCount() > 0
                && ((LinearLayout) ((ViewGroup) ShadowDialog.getLatestDialog().findViewById(android.R.id.content)).getChildAt(0)).getChildCount() > 0);
        ((LinearLayout) ((ViewGroup) ShadowDialog.getLatestDialog().findViewById(android.R.id.content)).getChildAt(0)).getChildAt(0).performClick();
        Idle.until(() -> calls.contains("refresh"));
        assertEquals("C10", order().get("couponCode").getAsString());

        order().addProperty("status", "shipped");
        press("confirm");
        confirmLatestDialog();
        Idle.until(() -> "finished".equals(order().get("status").getAsString()));

        press("go_evaluate");
        Intent comment = shadowOf(activity).getNextStartedActivity();
        assertEquals(OrderActivity.class.getName(), comment.getComponent().getClassName());
        assertEquals("1001", comment.getStringExtra("orderId"));

        press("repurchase");
        Idle.until(() -> server.state.getAsJsonArray("cart").size() == 1);
        assertEquals("5001", server.state.getAsJsonArray("cart").get(0).getAsJsonObject().get("ppid").getAsString());

        press("delete");
        confirmLatestDialog();
        Idle.until(() -> order().has("deleted"));
        assertTrue(order().get("deleted").getAsBoolean());
    }
}
