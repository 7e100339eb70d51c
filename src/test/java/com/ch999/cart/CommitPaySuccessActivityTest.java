/*
 * Drives the pay-result screen under Robolectric against a ShopServer that is started before and
 * stopped after every test. Each test opens the screen for order 1002, either through open() with
 * intent extras or through a resolved route link. It then clicks through the screen and checks
 * both the views and the server's JSON state, which order() reads back. start() registers
 * OrderScreen with the package manager so that the screens the router starts for orderDetail,
 * orderCenter and main have an activity to match.
 */
package com.ch999.cart;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import ch999.app.UI.Idle;
import com.github.mzule.activityrouter.router.Routers;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import java.time.Duration;
import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.function.BiFunction;
import java.util.function.BooleanSupplier;

import router.RouteAnnotation;
import stub.OrderRoutes;
import stub.ShopServer;

@RunWith(RobolectricTestRunner.class)
public class CommitPaySuccessActivityTest {
    /** The order screens and the home screen the pay-result screen routes to (other areas own them). */
    @RouteAnnotation({"orderDetail", "orderCenter", "main"})
    public static class OrderScreen extends Activity {
    }

    /**
     * A new server is made for each test; its state JsonObject changes as the screen's requests
     * land, and the assertions read it.
     */
    private ShopServer server;

    @Before
    public void start() throws Exception {
        server = new ShopServer().start();
        // Registers OrderScreen with the shadow package manager, so the intents the router builds
        // for that class's routes have a target.
        ActivityInfo info = new ActivityInfo();
        info.name = OrderScreen.class.getName();
        info.packageName = RuntimeEnvironment.getApplication().getPackageName();
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
                .addOrUpdateActivity(info);
    }

    @After
    public void stop() {
        server.stop();
    }

    private CommitPaySuccessActivity open() {
        // The first test expects type 1 to show as 支付方式:微信支付 and the price string to show
        // unchanged as 订单金额:¥2999.00.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CommitPaySuccessActivity.class)
                .putExtra("id", "1002").putExtra("type", 1).putExtra("price", "2999.00");
        CommitPaySuccessActivity activity = Robolectric.buildActivity(CommitPaySuccessActivity.class, intent).setup().get();
        // setup() can return before the order data is drawn, so this waits for the order-number
        // label; every later assertion relies on that data being present.
        Idle.until(() -> text(activity, R.id.tv_order_num).equals("订单号:1002"));
        return activity;
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** Runs the main looper with its clock moving, for the lottery pan's steps. */
    private static void runUntil(BooleanSupplier condition) {
        // Each poll advances the main looper's clock by 100 ms, so delayed posts such as the pan's
        // steps get to run; open() only polls.
        Idle.until(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            return condition.getAsBoolean();
        });
    }

    private JsonObject order() {
        // Reads order 1002 from the server state on every call, so a polling condition always sees
        // current values.
        return OrderRoutes.order(server.state, "1002");
    }

    @Test
    public void showsThePayStateDrawsTheLotteryConfirmsTheAddressAndAddsARecommendation() {
        CommitPaySuccessActivity activity = open();
        assertEquals("支付成功", text(activity, R.id.tv_order_pay_state));
        assertEquals("订单金额:¥2999.00", text(activity, R.id.tv_order_Price));
        assertEquals("支付方式:微信支付", text(activity, R.id.tv_pay_type));
        assertEquals("查看订单", text(activity, R.id.tv_left_button));

        // The address-confirm dialog appears after loading, and its message must include the
        // street. Clicking its positive button is proven by the addressConfirmed field appearing
        // on the server's order.
        Idle.until(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        AlertDialog address = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(shadowOf(address).getMessage().toString().contains("人民中路1号"));
        address.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Idle.until(() -> order().has("addressConfirmed"));

        // The pan only becomes visible once loaded. Clicking child 4 starts the draw here, and
        // runUntil keeps time moving until a dialog other than the address one is newest. That
        // result must name 数据线, and lotteryNum must drop to 0.
        ViewGroup pan = activity.findViewById(R.id.luckpan);
        Idle.until(() -> pan.getVisibility() == View.VISIBLE);
        pan.getChildAt(4).performClick();
        runUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != address);
        assertEquals("恭喜您获得：数据线", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        assertEquals(0, order().getAsJsonObject("lottery").get("lotteryNum").getAsInt());

        androidx.recyclerview.widget.RecyclerView list = activity.findViewById(R.id.recyclerView);
        // A RecyclerView has no view holders until it is measured and laid out, so the list gets a
        // 1080x2000 box before position 0's add-to-cart button is looked up.
        list.measure(0, 0);
        list.layout(0, 0, 1080, 2000);
        list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.btn_add_cart).performClick();
        Idle.until(() -> server.state.getAsJsonArray("cart").size() == 1);
        assertEquals("快充充电器", server.state.getAsJsonArray("cart").get(0).getAsJsonObject().get("name").getAsString());
    }

    @Test
    public void buttonsRouteToTheOrderDetailTheOrderCentreAndHome() {
        CommitPaySuccessActivity activity = open();
        // getNextStartedActivity removes each started intent as it is read, so every click is
        // paired with exactly one read, in the same order.
        activity.findViewById(R.id.tv_left_button).performClick();
        Intent detail = shadowOf(activity).getNextStartedActivity();
        assertEquals("orderDetail", detail.getStringExtra(Routers.KEY_RAW_URL));
        assertEquals("1002", detail.getStringExtra("orderid"));

        activity.findViewById(R.id.tv_right_string).performClick();
        Intent centre = shadowOf(activity).getNextStartedActivity();
        assertEquals("orderCenter", centre.getStringExtra(Routers.KEY_RAW_URL));
        assertEquals("mine", centre.getStringExtra("business"));

        // Back both finishes the screen and starts the main route.
        activity.findViewById(R.id.back).performClick();
        assertTrue(activity.isFinishing());
        assertEquals("main", shadowOf(activity).getNextStartedActivity().getStringExtra(Routers.KEY_RAW_URL));
    }

    @Test
    public void aRecoveryResultLeftBeforeItsPayStateComesCloses() throws Exception {
        // The latch holds the payState answer on the server side for up to 5 seconds, so the left
        // button is clicked while the pay state is still pending. The saved original handler
        // produces the real answer once the latch is released.
        CountDownLatch answer = new CountDownLatch(1);
        BiFunction<Map<String, String>, String, Object> payState = server.route("/api/order/payState");
        server.route("/api/order/payState", (p, body) -> {
            try {
                answer.await(5, TimeUnit.SECONDS);
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
            return payState.apply(p, body);
        });
        // Opens through a route link carrying from=recover and payState=1 instead of extras;
        // open() is not used because its wait on the order number does not apply.
        Intent intent = Routers.resolve(RuntimeEnvironment.getApplication(), "https://m.shop.example/trade/result/1/1002?from=recover&payState=1");
        CommitPaySuccessActivity activity = Robolectric.buildActivity(CommitPaySuccessActivity.class, intent).setup().get();
        activity.findViewById(R.id.tv_left_button).performClick();
        // The answer is released only after the click, and the screen must already be finishing.
        answer.countDown();
        assertTrue(activity.isFinishing());
    }
}
