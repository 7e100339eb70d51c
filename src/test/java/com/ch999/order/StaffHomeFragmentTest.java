/*
 * Tests the staff home page, which OrderActivity hosts when the cls extra names StaffHomeFragment,
 * against a ShopServer whose staff, comment and store-service data the tests edit. The comment
 * helpers append a one-tag comment to the server, so a later reload shows up in the tag count.
 * That reload comes either from pause and resume or from posting BusEvent 10019. routed drains the
 * recorded started activities looking for a route, and OrderCenterTest uses it too. The tests
 * cover retrying a failed load, a one-time redirect to the online service, and reaching the page
 * from the order centre to reward or complain.
 */
package com.ch999.order;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import ch999.app.UI.Idle;
import com.ch999.order.view.StaffHomeFragment;
import com.example.ricky.loadinglayout.LoadingLayout;
import com.google.gson.JsonParser;
import com.scorpio.mylib.ottoBusProvider.BusEvent;
import com.scorpio.mylib.ottoBusProvider.BusProvider;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.concurrent.TimeUnit;

import config.PrefsUtils;
import config.RoutePaths;
import stub.ShopServer;

@RunWith(RobolectricTestRunner.class)
public class StaffHomeFragmentTest {
    private ShopServer server;

    @Before
    public void setUp() throws Exception {
        server = new ShopServer().start();
        PrefsUtils.init(RuntimeEnvironment.getApplication());
        PrefsUtils.putString("userInfo", "{\"userId\":\"7\"}");
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /**
     * Comments on staff member 101 by default.
     */
    private void comment(String tag) {
        comment(101, tag);
    }

    private void comment(int staffId, String tag) {
        // The JSON is built by concatenation, so the tag must not contain a quote. Every comment
        // is on order 1001, type 1, with the same content.
        server.state.getAsJsonArray("staffComments").add(JsonParser.parseString(
                "{\"code\":\"1001\",\"type\":\"1\",\"staffId\":" + staffId + ",\"content\":\"好\",\"tags\":[\"" + tag + "\"]}"));
    }

    /** Whether a screen was opened for the route (pay is answered by the payment stand-in). */
    static boolean routed(String route) {
        // Each getNextStartedActivity call removes one recorded intent. This consumes the recorded
        // starts up to and including the first match, so a later call only sees that match's
        // successors and starts made afterwards.
        for (Intent next; (next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null; ) {
            // The router puts the raw route URL in this extra, and the route is matched against
            // it.
            if (route.equals(next.getStringExtra(com.github.mzule.activityrouter.router.Routers.KEY_RAW_URL))) return true;
        }
        return false;
    }

    @Test
    public void retriesAFailedLoadAndOpensTheChat() {
        // No staff entry has id 103 at first, so the first load fails.
        Intent intent = new Intent().putExtra("cls", StaffHomeFragment.class.getName()).putExtra("ch999_id", "103").putExtra("type", "1");
        OrderActivity activity = Robolectric.buildActivity(OrderActivity.class, intent).setup().get();
        LoadingLayout loading = activity.findViewById(R.id.loading_layout);
        // Runs 50 ms of the main looper's delayed work before polling the display layer.
        ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS);
        Idle.until(() -> loading.getDisplayViewLayer() == 2);
        // Giving the second staff entry id 103 lets the retry find a staff member.
        server.state.getAsJsonArray("staffs").get(1).getAsJsonObject().addProperty("staffId", 103);
        // Every visible child of the loading layout is clicked, and one of them starts the reload.
        for (int i = 0; i < loading.getChildCount(); i++) {
            if (loading.getChildAt(i).getVisibility() == View.VISIBLE) loading.getChildAt(i).performClick();
        }
        Idle.until(() -> loading.getDisplayViewLayer() == 4);
        assertEquals("李强", ((TextView) activity.findViewById(R.id.tv_name)).getText().toString());
        Idle.until(() -> activity.findViewById(R.id.ll_chat).getVisibility() == View.VISIBLE);
        activity.findViewById(R.id.ll_chat).performClick();
        Intent chat = shadowOf(activity).getNextStartedActivity();
        // The chat opens IMChatActivity directly instead of going through a route.
        assertEquals(com.ch999.imjiuji.activity.IMChatActivity.class.getName(), chat.getComponent().getClassName());
    }

    @Test
    public void aStaffMemberNoLongerInPostWithoutStoreServiceSendsToOnlineServiceOnce() {
        server.state.getAsJsonObject("storeServices").remove("11");
        // With store service 11 removed, loading staff 102 shows one toast and then, after two
        // seconds of looper time, routes to the online chat.
        Intent intent = new Intent().putExtra("cls", StaffHomeFragment.class.getName()).putExtra("ch999_id", "102").putExtra("type", "1");
        ActivityController<OrderActivity> controller = Robolectric.buildActivity(OrderActivity.class, intent).setup();
        ViewGroup tags = controller.get().findViewById(R.id.tag_group);
        ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS);
        Idle.until(() -> ShadowToast.shownToastCount() == 1);
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        assertTrue(routed(RoutePaths.IM_CHAT));

        // Back from the online service, the page reloads without sending there again.
        comment(102, "耐心");
        // Pausing and resuming reloads the page, which picks up the new tag; the bus event then
        // reloads it again for the second tag.
        controller.pause().resume();
        ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS);
        Idle.until(() -> tags.getChildCount() == 1);
        comment(102, "专业");
        BusProvider.getInstance().post(new BusEvent(10019));
        ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS);
        Idle.until(() -> tags.getChildCount() == 2);
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        // Neither reload shows another toast or routes to the chat again.
        assertEquals(1, ShadowToast.shownToastCount());
        assertFalse(routed(RoutePaths.IM_CHAT));
    }

    @Test
    public void anOrdersStaffMemberOpensTheStaffPageWithPacketsAndRoutesRewardsAndComplaints() {
        comment("耐心");
        // The comment and the three reward amounts are set before the page loads, so both appear
        // on the first load.
        server.state.add("rewardAmounts", JsonParser.parseString("[2, 5, 10]"));
        OrderActivity centre = OrderCenterTest.openOrderCentre();
        // Order 1001's staff part lists two staff members, and pressing the first one opens that
        // person's page.
        assertEquals(Arrays.asList("王敏", "李强"), OrderCenterTest.texts(centre, "1001", R.id.ll_staff));
        OrderCenterTest.press(centre, "1001", R.id.ll_staff, "王敏");
        ActivityController<OrderActivity> controller = Robolectric.buildActivity(OrderActivity.class, shadowOf(centre).getNextStartedActivity()).setup();
        OrderActivity activity = controller.get();
        LoadingLayout loading = activity.findViewById(R.id.loading_layout);
        ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS);
        Idle.until(() -> loading.getDisplayViewLayer() == 4);
        assertEquals("王敏", ((TextView) activity.findViewById(R.id.tv_name)).getText().toString());
        ViewGroup tags = activity.findViewById(R.id.tag_group);
        assertEquals("耐心 +1", ((TextView) tags.getChildAt(0)).getText().toString());
        ViewGroup packets = activity.findViewById(R.id.ll_area_red);
        assertEquals(4, packets.getChildCount());
        // The three amounts render as doubles, 10 as 10.0, and are followed by a fourth
        // free-reward packet.
        assertEquals("10.0", ((TextView) packets.getChildAt(2).findViewById(R.id.tv_red_price)).getText().toString());
        assertEquals("自由打赏", ((TextView) packets.getChildAt(3).findViewById(R.id.tv_red_price)).getText().toString());

        comment("专业");
        BusProvider.getInstance().post(new BusEvent(10019));
        ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS);
        Idle.until(() -> tags.getChildCount() == 2);
        comment("热情");
        controller.pause().resume();
        ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS);
        Idle.until(() -> tags.getChildCount() == 3);
        // After two reloads, the tags have grown to three, but the dash view and the packets keep
        // their counts, so these views are rebuilt rather than appended to.
        assertEquals(1, ((ViewGroup) activity.findViewById(R.id.dash_view)).getChildCount());
        assertEquals(4, packets.getChildCount());

        // The free-reward packet opens a dialog that rejects 0.5 with a toast naming the range 1.0
        // to 200.0.
        packets.getChildAt(3).performClick();
        Dialog reward = ShadowDialog.getLatestDialog();
        ((EditText) reward.findViewById(R.id.et_reward_amount)).setText("0.5");
        reward.findViewById(R.id.btn_reward_pay).performClick();
        assertEquals("请输入1.0~200.0元的金额", ShadowToast.getTextOfLatestToast());
        ((EditText) reward.findViewById(R.id.et_reward_amount)).setText("8");
        // 8 falls inside that range, so the dialog closes and the pay route is opened.
        reward.findViewById(R.id.btn_reward_pay).performClick();
        assertFalse(reward.isShowing());
        assertTrue(routed(RoutePaths.PAY));

        Idle.until(() -> activity.findViewById(R.id.ll_wechat).getVisibility() == View.VISIBLE);
        // At this point the page shows the WeChat entry and hides the chat entry.
        assertEquals(View.GONE, activity.findViewById(R.id.ll_chat).getVisibility());
        // Drops the next recorded start so that the assertion below reads the complaint intent.
        shadowOf(activity).getNextStartedActivity();
        activity.findViewById(R.id.ll_tousu_bottom).performClick();
        // The complaint entry opens the complaint page, passed as the intent's data.
        assertEquals("https://m.store.example/member/complaint#upimg", shadowOf(activity).getNextStartedActivity().getDataString());
    }
}
