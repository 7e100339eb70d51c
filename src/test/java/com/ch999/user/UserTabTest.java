/*
 * Walks the user tab's screens as a user does, against one ShopServer shared by every test in the
 * class. launch() prepares a fresh process and starts the main activity, and a tap on the fifth
 * tab shows the user centre. A tap on a control there makes the app start a screen, which start()
 * builds from the intent the app recorded. Every controller built goes into a list that is torn
 * down after each test. Assertions read both views and the server's JSON state, the latter through
 * the helpers at the end.
 */
package com.ch999.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import ch999.app.UI.Idle;
import ch999.app.UI.View.MainActivity;
import ch999.app.UI.View.MainActivityTest;
import com.ch999.cart.view.CartInfoFragment;
import com.ch999.order.OrderCenterTest;
import com.ch999.user.adapter.UserSettingChildAdapter;
import com.ch999.user.view.NewUserCenterFragment;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import config.PrefsUtils;
import stub.OrderRoutes;
import stub.ShopServer;

/** The user tab's controls, each reached as a user does: launcher, the user tab, the control. */
@RunWith(RobolectricTestRunner.class)
public class UserTabTest {
    /**
     * Started once for the class, so all tests share the server and its state.
     */
    private static ShopServer server;
    /**
     * Every activity this test built, in build order. The first is always the main activity from
     * launch(), which the repurchase test takes by index 0.
     */
    private final List<ActivityController<?>> controllers = new ArrayList<>();

    @BeforeClass
    public static void startServer() throws Exception {
        server = new ShopServer().start();
        // Set before any test launches the app, so code that reads this property during the tests
        // gets this loopback address.
        System.setProperty("mqtt.broker", "tcp://127.0.0.1:1");
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    @After
    public void close() {
        // JUnit makes a new instance for each test, so this list holds only the current test's
        // activities, main activity first.
        for (ActivityController<?> controller : controllers) controller.pause().stop().destroy();
    }

    /** Opens the app, goes to the user tab, taps the control and starts the screen it asks for. */
    private <T extends Activity> ActivityController<T> openFromUserTab(int control, Class<T> screen) throws Exception {
        return openFromUserTab(launch(), control, screen);
    }

    private MainActivity launch() throws Exception {
        // Called before the activity is built. The wait for the bottom tab group marks the
        // activity as ready for tab taps.
        MainActivityTest.freshProcess(server);
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), MainActivity.class)).setup();
        controllers.add(main);
        MainActivity activity = main.get();
        Idle.untilLater(() -> activity.findViewById(R.id.radiogroup).getVisibility() == View.VISIBLE);
        return activity;
    }

    private <T extends Activity> ActivityController<T> openFromUserTab(MainActivity activity, int control, Class<T> screen) {
        // iv_tab_5 is the user tab. The control is looked up in the shown fragment's view, so the
        // wait for NewUserCenterFragment has to come first.
        activity.findViewById(R.id.iv_tab_5).performClick();
        Idle.untilLater(() -> shown(activity) instanceof NewUserCenterFragment);
        shown(activity).getView().findViewById(control).performClick();
        return start(activity, screen);
    }

    private <T extends Activity> ActivityController<T> start(Activity from, Class<T> screen) {
        // The screen is built from the intent the app actually started, once next() has checked
        // its target, and is recorded for close().
        ActivityController<T> controller = Robolectric.buildActivity(screen, next(from, screen)).setup();
        controllers.add(controller);
        return controller;
    }

    private static Intent next(Activity from, Class<?> screen) {
        // Takes the intent off the shadow's queue, so each started activity is read once. An empty
        // queue gives null and makes the next line throw.
        Intent next = shadowOf(from).getNextStartedActivity();
        assertEquals(screen.getName(), next.getComponent().getClassName());
        return next;
    }

    private static Fragment shown(MainActivity activity) {
        // The first visible fragment in the manager's list, or null while none is visible, so the
        // instanceof waits simply keep polling.
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) if (f.isVisible()) return f;
        return null;
    }

    private static View row(RecyclerView list, int position) {
        // Null while the position has no laid-out holder, which lets waits poll for a row. text()
        // has no such check and needs the row bound.
        RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(position);
        return holder == null ? null : holder.itemView;
    }

    private static String text(RecyclerView list, int position, int id) {
        return ((TextView) row(list, position).findViewById(id)).getText().toString();
    }

    @Test
    @SuppressWarnings("unchecked")
    public void myOrdersOpensTheOrderCentreAndRepurchaseShowsTheLinesOnTheCartTab() throws Exception {
        // Marks order 1001 finished before the centre loads, so the list it fetches shows that
        // status.
        OrderRoutes.order(server.state, "1001").addProperty("status", "finished");
        com.ch999.order.OrderActivity centre = openFromUserTab(R.id.tv_user_orders, com.ch999.order.OrderActivity.class).get();
        Idle.until(() -> ((ViewGroup) centre.findViewById(R.id.ll_orders)).getChildCount() == 2);

        OrderCenterTest.press(centre, "1001", R.id.ll_buttons, "再次购买");
        // peek leaves the intent queued, so next() below can still take it and check its target.
        Idle.until(() -> shadowOf(centre).peekNextStartedActivity() != null);
        ActivityController<MainActivity> main = (ActivityController<MainActivity>) controllers.get(0);
        // The main activity is paused and stopped, as it would be with the order centre over it,
        // before the new intent reaches it and it comes back to the front.
        main.pause().stop();
        main.newIntent(next(centre, MainActivity.class)).restart().resume();
        Idle.untilLater(() -> shown(main.get()) instanceof CartInfoFragment);
        ViewGroup lines = main.get().findViewById(R.id.ll_cart_lines);
        Idle.until(() -> lines.getChildCount() == 1);
        assertEquals("手机壳  x2", ((TextView) lines.getChildAt(0)).getText().toString());
    }

    @Test
    public void settingsListTheServersRowsAndAboutShowsTheUpgradeTip() throws Exception {
        // The app's own version counts as 1 here: setting this back to 1 below clears the tip and
        // dot, so 2 reads as newer.
        server.state.getAsJsonObject("newestVersion").addProperty("versionCode", 2);
        // The check made at start (after the location step; this user declined it before) shows the
        // user tab's dot until the tab is opened, and the version row's dot.
        PrefsUtils.putBoolean("home_location_reject", true);
        MainActivity main = launch();
        Idle.until(() -> main.findViewById(R.id.viewUserRedDot).getVisibility() == View.VISIBLE);
        ActivityController<UserSettingActivity> settings = openFromUserTab(main, R.id.tv_user_setting, UserSettingActivity.class);
        // Opening the user tab cleared the tab's dot, while the version row keeps its own.
        assertEquals(View.GONE, main.findViewById(R.id.viewUserRedDot).getVisibility());
        RecyclerView list = settings.get().findViewById(R.id.rv_user_setting);
        Idle.until(() -> row(list, 6) != null);
        assertEquals(View.VISIBLE, row(list, 6).findViewById(R.id.viewRedDot).getVisibility());
        assertEquals("跟随系统", text(list, 2, R.id.tv_user_setting_child_remark));
        assertEquals("Android 1.0.0", text(list, 6, R.id.tv_user_setting_child_remark));
        assertEquals(View.GONE, row(list, 3).findViewById(R.id.tv_user_setting_child_remark).getVisibility());
        // The iOS row and the web row stay in the list without height; a recycled one gets it back.
        assertEquals(0, row(list, 4).getLayoutParams().height);
        assertEquals(0, row(list, 5).getLayoutParams().height);
        ((UserSettingChildAdapter) list.getAdapter()).onBindViewHolder((BaseViewHolder) list.getChildViewHolder(row(list, 4)), 3);
        assertEquals(ViewGroup.LayoutParams.WRAP_CONTENT, row(list, 4).getLayoutParams().height);

        row(list, 6).performClick();
        ActivityController<UserAboutUsActivity> about = start(settings.get(), UserAboutUsActivity.class);
        UserAboutUsActivity aboutUs = about.get();
        Idle.until(() -> aboutUs.findViewById(R.id.tv_upgrade_tips).getVisibility() == View.VISIBLE);
        assertEquals("Android 1.0.0", ((TextView) aboutUs.findViewById(R.id.tv_version)).getText().toString());
        String copyright = ((TextView) aboutUs.findViewById(R.id.tv_copyright)).getText().toString();
        assertTrue(copyright, copyright.contains(aboutUs.getString(R.string.txt_icp_number)));
        assertTrue(copyright, copyright.contains("查询链接：https://beian.miit.gov.cn/"));
        assertTrue(copyright, copyright.contains(String.valueOf(Calendar.getInstance().get(Calendar.YEAR))));
        aboutUs.findViewById(R.id.btn_user_manual).performClick();
        // The manual opens as a view intent on the help page.
        Intent help = shadowOf(aboutUs).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, help.getAction());
        assertEquals("https://m.shop.example/doc/help", help.getDataString());

        // With the server's newest version the app's own, the tip goes on the next resume, and the version row's dot.
        server.state.getAsJsonObject("newestVersion").addProperty("versionCode", 1);
        // The tip is expected to be gone after a resume alone, so the about screen checks the
        // version again on resume.
        about.pause().resume();
        Idle.until(() -> aboutUs.findViewById(R.id.tv_upgrade_tips).getVisibility() == View.GONE);
        // The settings screen is stopped and restarted as if the user came back to it. Its list is
        // the same view object, so the wait reads row 6 again.
        settings.pause().stop().restart().resume();
        Idle.until(() -> row(list, 6) != null && row(list, 6).findViewById(R.id.viewRedDot).getVisibility() == View.GONE);
    }

    @Test
    public void myCouponsAreReceivedExchangedForPointsAndTheExchangeCancelled() throws Exception {
        MyCouponActivity activity = openFromUserTab(R.id.tv_user_coupons, MyCouponActivity.class).get();
        RecyclerView list = activity.findViewById(R.id.rv_my_coupon);
        // The promotions' two coupons to receive, and the one the user's points buy.
        Idle.until(() -> list.getAdapter().getItemCount() == 3 && row(list, 2) != null);
        assertEquals("领取", text(list, 0, R.id.btn_coupon_action));
        assertEquals("领取", text(list, 1, R.id.btn_coupon_action));
        assertEquals("满1000元可用", text(list, 0, R.id.tv_coupon_limit));
        assertEquals("3000积分兑换", text(list, 2, R.id.btn_coupon_action));
        assertEquals("积分券", text(list, 2, R.id.rb_coupon_tag));
        // Before any coupon is the user's, the first row has no heading.
        assertEquals(View.GONE, row(list, 0).findViewById(R.id.tv_recommend_title).getVisibility());

        // Receiving the first makes it the user's, under the heading.
        row(list, 0).findViewById(R.id.btn_coupon_action).performClick();
        // Waits on both sides: the server's member coupon list and the row's button turning to
        // 去使用.
        Idle.until(() -> memberCoupons() == 1 && row(list, 0) != null && "去使用".equals(text(list, 0, R.id.btn_coupon_action)));
        assertEquals("c1", member(0));
        assertEquals("可用优惠券", text(list, 0, R.id.tv_recommend_title));
        assertEquals("领取", text(list, 1, R.id.btn_coupon_action));
        row(list, 0).findViewById(R.id.btn_coupon_action).performClick();
        // Using the received coupon opens the use page with its code in the query, M1 here.
        assertEquals("https://m.shop.example/coupon/use?code=M1", shadowOf(activity).getNextStartedActivity().getDataString());

        // The points coupon asks first, then takes the points.
        row(list, 2).findViewById(R.id.btn_coupon_action).performClick();
        // Still one: the tap only opens the confirmation dialog, and nothing is exchanged until
        // its positive button is pressed.
        assertEquals(1, memberCoupons());
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        Idle.until(() -> memberCoupons() == 2 && row(list, 1) != null
                && row(list, 1).findViewById(R.id.cancel_exchange).getVisibility() == View.VISIBLE);
        // 3000 points spent: the user's 5000 falls to 2000, and the cancel below brings it back to
        // 5000.
        assertEquals(2000, points());
        assertEquals("c3", member(1));
        assertEquals("去使用", text(list, 1, R.id.btn_coupon_action));
        row(list, 1).findViewById(R.id.btn_coupon_action).performClick();
        // The exchanged coupon's code is read from the server's state rather than fixed, so the
        // check holds whatever code the server stored.
        assertEquals("https://m.shop.example/coupon/use?code=" + server.state.getAsJsonArray("memberCoupons").get(1).getAsJsonObject().get("couponMa").getAsString(),
                shadowOf(activity).getNextStartedActivity().getDataString());
        assertEquals(2, memberCoupons());

        // Cancelling the exchange gives the points back and the coupon to exchange again.
        row(list, 1).findViewById(R.id.cancel_exchange).performClick();
        Dialog cancel = ShadowDialog.getLatestDialog();
        // The cancel dialog shows the 3000 points that will be given back.
        assertEquals("3000积分", ((TextView) cancel.findViewById(R.id.tv_integral)).getText().toString());
        cancel.findViewById(R.id.btn_confirm).performClick();
        // Back to one member coupon, and the points coupon at row 2 offers its exchange again.
        Idle.until(() -> memberCoupons() == 1 && row(list, 2) != null && "3000积分兑换".equals(text(list, 2, R.id.btn_coupon_action)));
        assertEquals(5000, points());
    }

    /**
     * These helpers read the server's JSON state directly, so assertions on them see what the app
     * sent rather than what it shows.
     */
    private static int memberCoupons() {
        return server.state.getAsJsonArray("memberCoupons").size();
    }

    private static String member(int index) {
        return server.state.getAsJsonArray("memberCoupons").get(index).getAsJsonObject().get("confId").getAsString();
    }

    private static int points() {
        return server.state.getAsJsonObject("user").get("points").getAsInt();
    }
}
