/*
 * Drives the order centre end to end against a ShopServer whose JSON state the test both reads and
 * edits. A pay-success screen for order 1002 leads into the order list, and each button pressed on
 * an order row is checked against the change it makes to that state. The static helpers find a row
 * by its title prefix and a button by its visible text, and StaffHomeFragmentTest reuses
 * openOrderCentre, texts and press. Every screen loads asynchronously, so each step waits with
 * Idle.until before asserting. The single test runs as one sequence, and each step relies on the
 * order states the earlier steps left.
 */
package com.ch999.order;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import ch999.app.UI.Idle;
import com.ch999.cart.CommitPaySuccessActivity;
import com.ch999.order.view.CancelReasonDialog;
import com.ch999.order.view.MyOrderEvaluateFragment;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import config.PrefsUtils;
import config.RoutePaths;
import stub.OrderRoutes;
import stub.ShopServer;

@RunWith(RobolectricTestRunner.class)
public class OrderCenterTest {
    /**
     * Started fresh in setUp and stopped in tearDown, so no server state carries over from one
     * test to the next.
     */
    private ShopServer server;

    @Before
    public void setUp() throws Exception {
        server = new ShopServer().start();
        PrefsUtils.init(RuntimeEnvironment.getApplication());
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /** Pay success -> 订单中心, with the server's two orders shown. */
    static OrderActivity openOrderCentre() {
        Intent pay = new Intent(RuntimeEnvironment.getApplication(), CommitPaySuccessActivity.class)
                .putExtra("id", "1002").putExtra("type", 1).putExtra("price", "2999.00");
        // setup() drives the activity through create, start and resume. The wait then confirms the
        // screen has read the id extra before its right-hand action is clicked.
        CommitPaySuccessActivity paid = Robolectric.buildActivity(CommitPaySuccessActivity.class, pay).setup().get();
        Idle.until(() -> "订单号:1002".contentEquals(((TextView) paid.findViewById(R.id.tv_order_num)).getText()));
        paid.findViewById(R.id.tv_right_string).performClick();
        // Robolectric only records started activities, so the recorded intent is replayed here
        // into a real OrderActivity.
        OrderActivity centre = Robolectric.buildActivity(OrderActivity.class, shadowOf(paid).getNextStartedActivity()).setup().get();
        Idle.until(() -> ((ViewGroup) centre.findViewById(R.id.ll_orders)).getChildCount() == 2);
        return centre;
    }

    /** The order centre's row of the order. */
    static View row(OrderActivity activity, String orderId) {
        ViewGroup orders = activity.findViewById(R.id.ll_orders);
        for (int i = 0; i < orders.getChildCount(); i++) {
            View row = orders.getChildAt(i);
            // The trailing space in the prefix keeps ids apart: the title for order 1001, followed
            // by two spaces and its status, matches id 1001 but never id 100.
            if (((TextView) row.findViewById(R.id.tv_order_title)).getText().toString().startsWith("订单号:" + orderId + " ")) return row;
        }
        // No match gives null. texts turns that into an empty list, while press expects the row to
        // exist.
        return null;
    }

    /** The texts of the children of the row's part. */
    static List<String> texts(OrderActivity activity, String orderId, int part) {
        List<String> texts = new ArrayList<>();
        View row = row(activity, orderId);
        ViewGroup group = row == null ? null : row.findViewById(part);
        // The null check in the loop condition lets a missing row or part yield an empty list.
        // Every child is cast to TextView.
        for (int i = 0; group != null && i < group.getChildCount(); i++) texts.add(((TextView) group.getChildAt(i)).getText().toString());
        return texts;
    }

    public static void press(OrderActivity activity, String orderId, int part, String text) {
        ViewGroup group = row(activity, orderId).findViewById(part);
        // The child is picked by its text's position in texts, so the part must hold only text
        // views in display order. A text that is absent gives index -1.
        group.getChildAt(texts(activity, orderId, part).indexOf(text)).performClick();
    }

    private JsonObject order(String id) {
        // Returns the server's live order object. Assertions therefore see what the app changed,
        // and edits made here change what the server returns next.
        return OrderRoutes.order(server.state, id);
    }

    /**
     * Clicks the positive button of the most recent dialog, which must be an AlertDialog.
     */
    private static void confirmLatestDialog() {
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    }

    @Test
    public void showsTheOrdersAndTheirButtonsChangeTheServersOrders() {
        OrderActivity activity = openOrderCentre();
        assertEquals("订单号:1001  待付款", ((TextView) row(activity, "1001").findViewById(R.id.tv_order_title)).getText().toString());
        // Unpaid order 1001 offers pay, coupon and cancel, while order 1002 offers only cancel.
        assertEquals(Arrays.asList("去付款", "使用优惠券", "取消订单"), texts(activity, "1001", R.id.ll_buttons));
        assertEquals(Arrays.asList("取消订单"), texts(activity, "1002", R.id.ll_buttons));

        press(activity, "1001", R.id.ll_buttons, "去付款");
        assertTrue(StaffHomeFragmentTest.routed(RoutePaths.PAY));
        press(activity, "1001", R.id.ll_buttons, "使用优惠券");
        // The coupon dialog fills in later, so this waits until the first LinearLayout in its
        // content has a child. It then picks that first coupon, which the server records as C10.
        Idle.until(() -> ((ViewGroup) ShadowDialog.getLatestDialog().findViewById(android.R.id.content)).getChildCount() > 0
                && ((LinearLayout) ((ViewGroup) ShadowDialog.getLatestDialog().findViewById(android.R.id.content)).getChildAt(0)).getChildCount() > 0);
        ((LinearLayout) ((ViewGroup) ShadowDialog.getLatestDialog().findViewById(android.R.id.content)).getChildAt(0)).getChildAt(0).performClick();
        Idle.until(() -> order("1001").has("couponCode"));
        assertEquals("C10", order("1001").get("couponCode").getAsString());

        press(activity, "1001", R.id.ll_buttons, "取消订单");
        Idle.until(() -> ShadowDialog.getLatestDialog() instanceof CancelReasonDialog);
        Dialog reasons = ShadowDialog.getLatestDialog();
        // Confirming with no reason selected only shows a toast, and the order stays unpaid.
        reasons.findViewById(R.id.btn_confirm).performClick();
        assertEquals("请选择取消原因", ShadowToast.getTextOfLatestToast());
        assertEquals("unpaid", order("1001").get("status").getAsString());
        ((ViewGroup) reasons.findViewById(R.id.rg_reasons)).getChildAt(0).performClick();
        // Once the first reason is picked, the server stores it as reason 1 and the row's buttons
        // become buy again and delete.
        reasons.findViewById(R.id.btn_confirm).performClick();
        Idle.until(() -> texts(activity, "1001", R.id.ll_buttons).equals(Arrays.asList("再次购买", "删除订单")));
        assertEquals("cancelled", order("1001").get("status").getAsString());
        assertEquals("1", order("1001").get("cancelReason").getAsString());

        press(activity, "1001", R.id.ll_buttons, "再次购买");
        // Buy again puts product 5001 into the server's cart.
        Idle.until(() -> server.state.getAsJsonArray("cart").size() == 1);
        assertEquals("5001", server.state.getAsJsonArray("cart").get(0).getAsJsonObject().get("ppid").getAsString());

        // Order 1002 is marked shipped on the server before the deletion, so the reload that
        // follows shows it with a confirm-receipt button.
        order("1002").addProperty("status", "shipped");
        press(activity, "1001", R.id.ll_buttons, "删除订单");
        confirmLatestDialog();
        Idle.until(() -> ((ViewGroup) activity.findViewById(R.id.ll_orders)).getChildCount() == 1);
        // Deleting removes the row from the list but only flags the order on the server.
        assertTrue(order("1001").get("deleted").getAsBoolean());

        press(activity, "1002", R.id.ll_buttons, "确认收货");
        confirmLatestDialog();
        // Confirming receipt sets the order to finished and adds the evaluate button.
        Idle.until(() -> texts(activity, "1002", R.id.ll_buttons).contains("去评价"));
        assertEquals("确认收货成功", ShadowToast.getTextOfLatestToast());
        assertEquals("finished", order("1002").get("status").getAsString());

        press(activity, "1002", R.id.ll_buttons, "去评价");
        // Evaluating starts another OrderActivity, which hosts MyOrderEvaluateFragment as its
        // content and loads one comment row.
        OrderActivity evaluate = Robolectric.buildActivity(OrderActivity.class, shadowOf(activity).getNextStartedActivity()).setup().get();
        assertTrue(evaluate.getSupportFragmentManager().findFragmentById(android.R.id.content) instanceof MyOrderEvaluateFragment);
        Idle.until(() -> ((ViewGroup) evaluate.findViewById(R.id.ll_comments)).getChildCount() == 1);
    }
}
