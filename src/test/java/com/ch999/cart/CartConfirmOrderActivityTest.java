/*
 * Robolectric tests of CartConfirmOrderActivity, each against its own ShopServer whose cart holds
 * one line, ppid 1001 with count 1. The setup hosts CartInfoFragment in a bare FragmentActivity,
 * taps its settle button and builds the confirm screen from the intent that tap started, then
 * waits until the stock text "现货" ("in stock") appears. Tests act on the screen and check both its
 * views and the server's JSON state, such as cart, orders and user. reopen rebuilds the screen
 * from the same intent after the server's routes or state change; changePreview wraps the preview
 * route. After each test, the screen is destroyed before the server stops.
 */
package com.ch999.cart;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.ch999.cart.view.CartInfoFragment;
import com.scorpio.mylib.ottoBusProvider.BusEvent;
import com.scorpio.mylib.ottoBusProvider.BusProvider;
import com.ch999.jiujibase.view.dialog.CartConfirmMoneyUseFragment;
import com.google.gson.JsonArray;
import com.scorpio.baselib.http.HttpClient;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.Map;
import java.util.function.BiFunction;
import java.util.function.Consumer;

import ch999.app.UI.Idle;
import standin.OutsideServiceActivity;
import stub.ShopServer;

/** The order-confirmation screen, opened by its route for a cart line the server stand-in holds. */
@RunWith(RobolectricTestRunner.class)
public class CartConfirmOrderActivityTest {
    /**
     * A new server per test, unlike MainActivityTest's shared one, so changes to state and routes
     * never reach another test.
     */
    private ShopServer server;
    /**
     * reopen replaces both controller and activity, and stop destroys whichever pair is current at
     * the end.
     */
    private ActivityController<CartConfirmOrderActivity> controller;
    private CartConfirmOrderActivity activity;

    @Before
    public void start() throws Exception {
        server = new ShopServer().start();
        server.state.getAsJsonArray("cart").add(JsonParser.parseString("{basketId: '1', ppid: '1001', count: 1}"));
        // The cart tab lists the line and settles it by the screen's route.
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, new CartInfoFragment()).commitNow();
        Idle.until(() -> host.findViewById(R.id.tv_cart_settle).getVisibility() == View.VISIBLE);
        // The cart row shows the product name, two spaces, then "x" and the count, which confirms
        // the line came from the server before settling.
        assertEquals("九机手机 X1  x1", ((TextView) ((ViewGroup) host.findViewById(R.id.ll_cart_lines)).getChildAt(0)).getText().toString());
        host.findViewById(R.id.tv_cart_settle).performClick();
        // The intent started by the settle tap is the screen's route, so the confirm screen is
        // opened the way the cart opens it.
        Intent intent = shadowOf(host).getNextStartedActivity();
        controller = Robolectric.buildActivity(CartConfirmOrderActivity.class, intent).setup();
        activity = controller.get();
        Idle.until(() -> find("现货") != null);
    }

    @After
    public void stop() {
        // The screen leaves the event bus, which outlives the test.
        controller.pause().stop().destroy();
        server.stop();
    }

    private String text(int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** The first view under root that is a TextView showing text. */
    private static TextView find(View root, String text) {
        // A depth-first search that checks a view before its children and needs an exact text
        // match; it returns null when nothing under root matches.
        if (root instanceof TextView && ((TextView) root).getText().toString().equals(text)) return (TextView) root;
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                TextView found = find(((ViewGroup) root).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }

    private TextView find(String text) {
        return find(activity.findViewById(android.R.id.content), text);
    }

    /** The newest showing dialog that holds a view with the id. */
    private static Dialog dialogWith(int id) {
        Dialog found = null;
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            // Every shown dialog is checked and a later match overwrites an earlier one, so the
            // last showing dialog holding the id wins; the result is null if none does.
            if (dialog.isShowing() && dialog.findViewById(id) != null) found = dialog;
        }
        return found;
    }

    private JsonObject cartLine(String ppid) {
        // Returns the first server cart line with that ppid, or null, which lets tests see lines
        // the screen added or removed on the server.
        for (JsonElement e : server.state.getAsJsonArray("cart")) {
            if (e.getAsJsonObject().get("ppid").getAsString().equals(ppid)) return e.getAsJsonObject();
        }
        return null;
    }

    @Test
    public void opensWithTheLinesDeliveryTabsAddressAndTotal() {
        assertEquals("九机手机 X1", text(R.id.tv_name));
        assertEquals("x1", text(R.id.tv_product_count));
        assertEquals("云南省昆明市五华区人民中路1号", text(R.id.tvAddress));
        TextView storeTab = find("到店自取");
        // Both delivery tabs, "到店自取" (store pickup) and "快递配送" (express delivery), must share the
        // parent llDistributionTabs.
        assertEquals(((View) storeTab.getParent()).getId(), R.id.llDistributionTabs);
        assertEquals(storeTab.getParent(), find("快递配送").getParent());
        assertEquals("¥2999", text(R.id.confirm_order_bottom_price));
    }

    @Test
    public void switchingToAStoreAndPickingStoreOrAddressFollowsWithStock() {
        // Store pickup fills the stock row from the first store, Kunming store 1, which has stock
        // for same-day pickup.
        find("到店自取").performClick();
        Idle.until(() -> text(R.id.tv_product_stock_content).startsWith("昆明一店"));
        assertEquals("昆明一店有货，可当天自取", text(R.id.tv_product_stock_content));

        activity.findViewById(R.id.clDistributionInfo).performClick();
        // The store list dialog fills in asynchronously with two stores; picking the second and
        // confirming switches the stock row to its "no stock, needs transfer" text and the address
        // to that store's.
        Dialog stores = dialogWith(R.id.ll_store_list);
        ViewGroup list = stores.findViewById(R.id.ll_store_list);
        Idle.until(() -> list.getChildCount() == 2);
        list.getChildAt(1).performClick();
        stores.findViewById(R.id.btn_confirm).performClick();
        Idle.until(() -> text(R.id.tv_product_stock_content).startsWith("昆明二店"));
        assertEquals("昆明二店暂无库存，需调货", text(R.id.tv_product_stock_content));
        assertEquals("昆明市盘龙区北京路2号", text(R.id.tvAddress));

        // Back to express, the address block opens the address list (a site link under the base
        // URL) in select mode; the address picked there shows here.
        find("快递配送").performClick();
        Idle.until(() -> text(R.id.tv_product_stock_content).startsWith("现货"));
        activity.findViewById(R.id.clDistributionInfo).performClick();
        Intent addressList = shadowOf(activity).getNextStartedActivity();
        assertEquals(ReceiveAddressSelectAndEditActivity.class.getName(), addressList.getComponent().getClassName());
        ReceiveAddressSelectAndEditActivity addresses = Robolectric.buildActivity(ReceiveAddressSelectAndEditActivity.class, addressList).setup().get();
        RecyclerView rows = addresses.findViewById(R.id.delivery_adress);
        Idle.until(() -> rows.getAdapter().getItemCount() == 2);
        // The RecyclerView is measured and laid out by hand so that view holders exist; otherwise
        // findViewHolderForAdapterPosition would return null.
        rows.measure(0, 0);
        rows.layout(0, 0, 1080, 4000);
        rows.findViewHolderForAdapterPosition(1).itemView.performClick();
        // Picking a row finishes the address list, and the chosen address then shows on the
        // confirm screen.
        assertTrue(addresses.isFinishing());
        assertEquals("四川省成都市锦江区春熙路8号", text(R.id.tvAddress));
    }

    /** Taps the row of the money-use panel whose text starts with the given text, and confirms. */
    private void useMoney(int row, String choice) {
        activity.findViewById(row).performClick();
        // The panel is a DialogFragment found by its class-name tag once the main looper has run
        // the pending show.
        shadowOf(Looper.getMainLooper()).idle();
        DialogFragment panel = (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag(CartConfirmMoneyUseFragment.class.getName());
        ViewGroup items = panel.getDialog().findViewById(R.id.ll_money_use_items);
        for (int i = 0; i < items.getChildCount(); i++) {
            // Every row whose name starts with choice is clicked, not only the first, so choice
            // must be specific enough to match a single row.
            if (((TextView) items.getChildAt(i).findViewById(R.id.tv_name)).getText().toString().startsWith(choice)) items.getChildAt(i).performClick();
        }
        panel.getDialog().findViewById(R.id.tv_money_use_confirm).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void aCouponPointsAndBalanceLowerTheTotal() {
        // The coupon is added after the screen opened, so the coupon row only appears once a later
        // answer includes it.
        server.state.getAsJsonArray("memberCoupons").add(JsonParser.parseString("{confId: 'c2', couponMa: 'M1'}"));
        Idle.until(() -> activity.findViewById(R.id.ll_yhm_pric).getVisibility() == View.VISIBLE);
        activity.findViewById(R.id.ll_yhm_pric).performClick();
        Dialog coupons = dialogWith(R.id.ll_coupon_list);
        ViewGroup list = coupons.findViewById(R.id.ll_coupon_list);
        Idle.until(() -> find(list, "¥100  M1") != null);
        // The ¥100 coupon lowers 2999 to 2899.
        find(list, "¥100  M1").performClick();
        // The fee answers to the choice come in before points are chosen; a later one would bring
        // the coupon back.
        shadowOf(Looper.getMainLooper()).idle();
        // Waits until OkHttp has no running calls, with main-looper idles before and after, so
        // every answer to the coupon choice has been applied before the total is read.
        Idle.until(() -> HttpClient.getOkHttpClient().dispatcher().runningCallsCount() == 0);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("¥2899", text(R.id.confirm_order_bottom_price));

        // ¥100 from the balance lowers 2899 to 2799.
        useMoney(R.id.ll_yejk_pric, "使用¥100");
        assertEquals("¥2799", text(R.id.confirm_order_bottom_price));
        // Points and coupons do not stack here: using 5000 points (50 yuan) drops the coupon.
        useMoney(R.id.ll_jfdy_pric, "使用5000积分");
        assertEquals("¥2849", text(R.id.confirm_order_bottom_price));
        assertEquals("不使用", text(R.id.tv_yhm_pric));
    }

    @Test
    public void aRecommendedPartGoesIntoTheOrderAndOut() {
        RecyclerView parts = activity.findViewById(R.id.confirm_order_recommend_list);
        Idle.until(() -> parts.getChildCount() > 0);
        // Selecting the first recommended part adds a server cart line with ppid 501 and a
        // fast-charger row; 3058 − 2999 means the part adds 59.
        parts.getChildAt(0).findViewById(R.id.select_icon).performClick();
        View products = activity.findViewById(R.id.ll_produc_info);
        Idle.until(() -> cartLine("501") != null && find(products, "快充充电器") != null);
        assertEquals("¥3058", text(R.id.confirm_order_bottom_price));
        // Unselecting the part removes the server line and the row, and the total returns to 2999.
        parts.getChildAt(0).findViewById(R.id.select_icon).performClick();
        Idle.until(() -> cartLine("501") == null && find(products, "快充充电器") == null);
        assertEquals("¥2999", text(R.id.confirm_order_bottom_price));
    }

    @Test
    public void theServiceRowListsTheProductsServicesAndTheChosenOneCountsInTheTotal() {
        ((View) find("选择服务").getParent()).performClick();
        Idle.until(() -> dialogWith(R.id.sku_layout) != null);
        Dialog services = dialogWith(R.id.sku_layout);
        ViewGroup skus = services.findViewById(R.id.sku_layout);
        // The first item of the first service group is chosen and kept.
        skus.getChildAt(0).performClick();
        // The screen-break group chosen and then taken back sends no id for it.
        View screenBreak = ((ViewGroup) ((ViewGroup) services.findViewById(R.id.services_layout)).getChildAt(1).findViewById(R.id.sku_layout)).getChildAt(0);
        // Two clicks on the second group's first item select it and then deselect it, so only id
        // 9001 reaches the cart line's services.
        screenBreak.performClick();
        screenBreak.performClick();
        services.findViewById(R.id.btn_confirm).performClick();
        Idle.until(() -> find("延长保修1年") != null);
        assertEquals("[9001]", cartLine("1001").get("services").toString());
        // The preview comes again with the service in the total, which the order is made at.
        Idle.until(() -> text(R.id.confirm_order_bottom_price).equals("¥3198"));
        activity.findViewById(R.id.confirm_pay_delivery).performClick();
        ((View) find(dialogWith(R.id.iv_close).getWindow().getDecorView(), "到店付款").getParent()).performClick();
        activity.findViewById(R.id.confirm_order_bottom_buy).performClick();
        Idle.until(activity::isFinishing);
        JsonArray all = server.state.getAsJsonArray("orders");
        assertEquals("3198.00", all.get(all.size() - 1).getAsJsonObject().get("payable").getAsString());
        // The pay result's amount counts the service.
        CommitPaySuccessActivity result = paid();
        assertEquals("订单金额:¥3198.00", ((TextView) result.findViewById(R.id.tv_order_Price)).getText().toString());
        assertEquals("支付方式:到店付款", ((TextView) result.findViewById(R.id.tv_pay_type)).getText().toString());
    }

    /** The pay result the submit ended on, with its order shown. */
    private CommitPaySuccessActivity paid() {
        // Expects the next activity the confirm screen started to be the pay result, builds it,
        // and waits until its order number ends with the id extra.
        Intent success = shadowOf(activity).getNextStartedActivity();
        assertEquals(CommitPaySuccessActivity.class.getName(), success.getComponent().getClassName());
        CommitPaySuccessActivity result = Robolectric.buildActivity(CommitPaySuccessActivity.class, success).setup().get();
        Idle.until(() -> ((TextView) result.findViewById(R.id.tv_order_num)).getText().toString().endsWith(success.getStringExtra("id")));
        return result;
    }

    @Test
    public void submitMakesTheOrderAndAMissingPickupPhoneStopsIt() {
        find("到店自取").performClick();
        Idle.until(() -> text(R.id.tv_product_stock_content).startsWith("昆明一店"));
        int orders = server.state.getAsJsonArray("orders").size();
        ((TextView) activity.findViewById(R.id.etPhone)).setText("");
        activity.findViewById(R.id.confirm_order_bottom_buy).performClick();
        assertEquals("请填写取件人电话", ShadowToast.getTextOfLatestToast());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals(orders, server.state.getAsJsonArray("orders").size());

        ((TextView) activity.findViewById(R.id.etPhone)).setText("13800000001");
        activity.findViewById(R.id.confirm_pay_delivery).performClick();
        ((View) find(dialogWith(R.id.iv_close).getWindow().getDecorView(), "到店付款").getParent()).performClick();
        assertEquals("到店付款", text(R.id.confirm_pay_delivery_select));
        activity.findViewById(R.id.confirm_order_bottom_buy).performClick();
        Idle.until(activity::isFinishing);
        // A valid submit adds one order, empties the server cart and passes the new orderId as the
        // pay result's id extra.
        assertEquals(orders + 1, server.state.getAsJsonArray("orders").size());
        assertEquals(0, server.state.getAsJsonArray("cart").size());
        Intent success = shadowOf(activity).getNextStartedActivity();
        assertEquals(CommitPaySuccessActivity.class.getName(), success.getComponent().getClassName());
        JsonArray all = server.state.getAsJsonArray("orders");
        assertEquals(all.get(all.size() - 1).getAsJsonObject().get("orderId").getAsString(), success.getStringExtra("id"));
    }

    @Test
    public void submittingWithOnlinePayEndsOnThePaymentStandIn() {
        // Online pay is the default, so submit ends on OutsideServiceActivity, whose first text
        // line names orderPay with the order number, type 1 and "未支付" ("unpaid").
        assertEquals("在线支付", text(R.id.confirm_pay_delivery_select));
        activity.findViewById(R.id.confirm_order_bottom_buy).performClick();
        Idle.until(activity::isFinishing);
        Intent pay = shadowOf(activity).getNextStartedActivity();
        ViewGroup shown = Robolectric.buildActivity(OutsideServiceActivity.class, pay).setup().get().findViewById(android.R.id.content);
        JsonArray all = server.state.getAsJsonArray("orders");
        String orderId = all.get(all.size() - 1).getAsJsonObject().get("orderId").getAsString();
        assertEquals("orderPay\norderNo: " + orderId + "\ntype: 1\n未支付", ((TextView) shown.getChildAt(0)).getText().toString());
    }

    /** Enters the password in the pay-password dialog the submit opens, and confirms. */
    private void submitWithPayPassword(String password) {
        activity.findViewById(R.id.confirm_order_bottom_buy).performClick();
        // The pay-password dialog is the latest AlertDialog, titled "请输入支付密码" ("enter the pay
        // password").
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("请输入支付密码", shadowOf(dialog).getTitle().toString());
        ((TextView) find(dialog.getWindow().getDecorView(), "")).setText(password);
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
    }

    /** Opens the screen again, for what the server stand-in now answers. */
    private void reopen() {
        controller.pause().stop().destroy();
        // controller.getIntent() is read from the old controller before the field is reassigned,
        // so the same route intent is reused.
        controller = Robolectric.buildActivity(CartConfirmOrderActivity.class, controller.getIntent()).setup();
        activity = controller.get();
    }

    /** Has the order preview answer changed by the given step. */
    private void changePreview(Consumer<JsonObject> change) {
        // Captures the handler currently on the route and installs a wrapper that calls it and
        // then edits its answer; a second call wraps the first, so the changes add up.
        BiFunction<Map<String, String>, String, Object> confirm = server.route("/api/order/confirm");
        server.route("/api/order/confirm", (p, body) -> {
            JsonObject preview = (JsonObject) confirm.apply(p, body);
            change.accept(preview);
            return preview;
        });
    }

    @Test
    public void spendingTheBalanceNeedsTheRightPayPassword() {
        // With enough balance for the whole order, the screen opened again offers it all.
        server.state.getAsJsonObject("user").addProperty("balance", 3000);
        reopen();
        Idle.until(() -> find("现货") != null);
        find("到店自取").performClick();
        Idle.until(() -> text(R.id.tv_product_stock_content).startsWith("昆明一店"));
        useMoney(R.id.ll_yejk_pric, "使用¥2999");
        submitWithPayPassword("000000");
        // A wrong password leaves the order unmade, and the cart keeps its one line.
        Idle.until(() -> "支付密码错误".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(1, server.state.getAsJsonArray("cart").size());

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        submitWithPayPassword("123456");
        Idle.until(activity::isFinishing);
        JsonArray all = server.state.getAsJsonArray("orders");
        // The correct password makes an order with 0.00 payable, and the server balance drops to 1
        // (3000 − 2999).
        assertEquals("0.00", all.get(all.size() - 1).getAsJsonObject().get("payable").getAsString());
        assertEquals(1, server.state.getAsJsonObject("user").get("balance").getAsInt());
        // Paid in full from the balance, the pay result shows the pay method chosen.
        assertEquals("支付方式:在线支付", ((TextView) paid().findViewById(R.id.tv_pay_type)).getText().toString());
    }

    @Test
    public void aLowerPointsStepStaysChosenWhenThePreviewComesAgain() {
        // Offers steps of 1000, 2000 and 5000 points; 1000 points give 2999 − 10 = 2989, the same
        // rate as 5000 points for 50.
        changePreview(preview -> preview.getAsJsonObject("integral").add("enableItems", JsonParser.parseString("[1000, 2000, 5000]")));
        reopen();
        Idle.until(() -> find("现货") != null);
        useMoney(R.id.ll_jfdy_pric, "使用1000积分");
        // The address list asks for the preview again after the default address is deleted.
        changePreview(preview -> preview.addProperty("submitOrderText", "立即下单"));
        BusEvent deleted = new BusEvent();
        deleted.setAction(10108);
        BusProvider.getInstance().post(deleted);
        // The new button text shows that the preview came again, and the chosen 1000-point step
        // must still hold at 2989; after submit the server's points stand at 4000.
        Idle.until(() -> text(R.id.confirm_order_bottom_buy).equals("立即下单"));
        assertEquals("¥2989", text(R.id.confirm_order_bottom_price));
        activity.findViewById(R.id.confirm_order_bottom_buy).performClick();
        Idle.until(activity::isFinishing);
        assertEquals(4000, server.state.getAsJsonObject("user").get("points").getAsInt());
    }

    @Test
    public void aPreviewWithNoStoreAsksForOne() {
        // With no store in the preview, store pickup shows "请选择门店" ("please choose a store")
        // instead of a store.
        changePreview(preview -> preview.remove("store"));
        reopen();
        Idle.until(() -> find("现货") != null);
        find("到店自取").performClick();
        Idle.until(() -> text(R.id.tvDistributionEmpty).equals("请选择门店"));
    }

    @Test
    public void submitWaitsForTheStockAnswerAndAnOrderWithNothingToOpenIsOnlyTold() {
        BiFunction<Map<String, String>, String, Object> stock = server.route("/api/order/stock");
        // The stock route fails, so a submit made before any stock answer arrives must not create
        // an order, even after two seconds of idling.
        server.route("/api/order/stock", (p, body) -> {
            throw new IllegalArgumentException("库存查询失败");
        });
        reopen();
        Idle.until(() -> text(R.id.tv_name).equals("九机手机 X1"));
        int orders = server.state.getAsJsonArray("orders").size();
        activity.findViewById(R.id.confirm_order_bottom_buy).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals(orders, server.state.getAsJsonArray("orders").size());

        // A commit answered with no order and no detail page only tells of the success.
        server.route("/api/order/stock", stock);
        // The original stock handler is put back, while submit now answers with online pay and no
        // order, so the screen finishes with only the "订单提交成功" ("order submitted") toast.
        server.route("/api/order/submit", (p, body) -> JsonParser.parseString("{onlinePay: true}"));
        reopen();
        Idle.until(() -> find("现货") != null);
        activity.findViewById(R.id.confirm_order_bottom_buy).performClick();
        Idle.until(activity::isFinishing);
        assertEquals("订单提交成功", ShadowToast.getTextOfLatestToast());
    }
}
