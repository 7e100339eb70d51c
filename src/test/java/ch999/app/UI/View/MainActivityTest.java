/*
 * Robolectric tests of MainActivity, run against a ShopServer that is started once for the whole
 * class and stopped after it. Before each test, freshProcess records the privacy agreement and
 * sets a null startup answer, so no splash ad is shown. It also resets the static splash flag and
 * the application's init flag, so every test starts as a fresh launch would. Activities are made
 * through build or open, which record each controller so that close can tear it down afterwards.
 * The helper shown reports which tab fragment is on screen.
 */
package ch999.app.UI.View;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.GradientDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;

import ch999.app.UI.Idle;
import ch999.app.UI.R;
import com.beetle.bauhinia.db.PeerMessageDB;
import com.beetle.bauhinia.db.model.Conversation;
import com.beetle.bauhinia.db.model.ConversationDB;
import com.beetle.im.IMMessage;
import com.beetle.im.IMService;
import com.beetle.im.RTMessage;
import com.ch999.cart.view.CartInfoFragment;
import com.ch999.home.view.HomeFragment;
import com.ch999.imjiuji.activity.IMGlobalDialogActivity;
import com.ch999.jiujibase.JiujiBaseApplication;
import com.ch999.jiujibase.data.BaseInfo;
import com.ch999.jiujibase.util.UserInfoUtils;
import com.ch999.product.helper.DemoPhoneHelper;
import com.ch999.product.view.ShowService;
import com.ch999.product.view.fragment.ProductCategoryFragment;
import com.ch999.user.view.NewUserCenterFragment;
import com.google.gson.Gson;
import com.google.gson.JsonNull;
import com.google.gson.JsonParser;
import com.scorpio.mylib.ottoBusProvider.BusEvent;
import com.scorpio.mylib.ottoBusProvider.BusProvider;

import org.eclipse.paho.client.mqttv3.MqttMessage;
import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowSettings;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import config.PrefsUtils;
import stub.ShopServer;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    /**
     * Shared by every test in the class; tests change its mutable JSON state to decide what the
     * app receives, so each test must set the state it relies on.
     */
    private static ShopServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        server = new ShopServer().start();
        // Points the MQTT broker property at a loopback port, so MQTT connections made while a
        // test runs stay on this machine.
        System.setProperty("mqtt.broker", "tcp://127.0.0.1:1");
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    /**
     * Holds every controller built in the current test, including second activities built in the
     * same test, so that close can tear down all of them.
     */
    private final List<ActivityController<MainActivity>> controllers = new ArrayList<>();

    @Before
    public void freshStart() throws Exception {
        freshProcess(server);
    }

    /** Each test starts as a fresh process would: agreed, no ad, the first main screen (the tab tests too). */
    public static void freshProcess(ShopServer server) throws Exception {
        PrefsUtils.putBoolean("privacyAgreed", true);
        // A JSON null startup answer means no splash ad, so the main screen follows at once; the
        // ad tests replace this with an object.
        server.state.add("startup", JsonNull.INSTANCE);
        // Without this reset, the static firstInit flag left by an earlier test would skip the
        // splash handling in the next one.
        freshStartOfSplash();
        JiujiBaseApplication.mainInited = false;
    }

    @After
    public void close() {
        // Runs pause, stop and destroy in that order for each built activity, so no activity from
        // this test outlives it.
        for (ActivityController<MainActivity> controller : controllers) controller.pause().stop().destroy();
    }

    private MainActivity build(Intent intent) {
        // setup() takes the activity through create, start, resume and visible, so its views exist
        // as soon as this returns.
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class, intent).setup();
        controllers.add(controller);
        return controller.get();
    }

    private MainActivity open(Intent intent) {
        MainActivity activity = build(intent);
        // The tab bar becoming visible is taken as the sign that the splash decision is over and
        // the main screen is usable.
        Idle.untilLater(() -> activity.findViewById(R.id.radiogroup).getVisibility() == View.VISIBLE);
        return activity;
    }

    private MainActivity open() {
        return open(new Intent(RuntimeEnvironment.getApplication(), MainActivity.class));
    }

    private static Fragment shown(MainActivity activity) {
        // Returns the first fragment that reports itself visible, or null when none does; the
        // waits keep polling because instanceof on null is false.
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) if (f.isVisible()) return f;
        return null;
    }

    private static void signIn() {
        // User id 10001 is the receiver that the IM test addresses its message to, so the message
        // counts for this signed-in user.
        BaseInfo.getInstance(null).setInfo(new Gson().fromJson("{userId:'10001',authorization:'token-10001'}", BaseInfo.Info.class));
    }

    @Test
    public void opensOnHomeAndEachTabShowsItsPageAndBackReturnsHome() {
        MainActivity activity = open();
        Idle.untilLater(() -> shown(activity) instanceof HomeFragment);
        activity.findViewById(R.id.iv_tab_2).performClick();
        Idle.untilLater(() -> shown(activity) instanceof ProductCategoryFragment);
        activity.findViewById(R.id.iv_tab_4).performClick();
        Idle.untilLater(() -> shown(activity) instanceof CartInfoFragment);
        activity.findViewById(R.id.anim_tab_5).performClick();
        Idle.untilLater(() -> shown(activity) instanceof NewUserCenterFragment);
        // Back on a non-home tab is expected to return to the home tab rather than close the
        // activity.
        activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        Idle.untilLater(() -> shown(activity) instanceof HomeFragment);
    }

    @Test
    public void otherTabsWaitForThePrivacyAgreement() {
        // With no agreement stored, tapping a tab raises the privacy dialog and leaves the home
        // tab showing; only the positive button stores the agreement and lets the same tap switch
        // tabs.
        PrefsUtils.putBoolean("privacyAgreed", false);
        MainActivity activity = open();
        activity.findViewById(R.id.iv_tab_2).performClick();
        Idle.untilLater(() -> ShadowDialog.getLatestDialog() != null);
        assertTrue(shown(activity) instanceof HomeFragment);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        Idle.untilLater(() -> PrefsUtils.getBoolean("privacyAgreed", false));
        activity.findViewById(R.id.iv_tab_2).performClick();
        Idle.untilLater(() -> shown(activity) instanceof ProductCategoryFragment);
    }

    @Test
    public void splashImageAdCountsDownAndIsSkippedOrFollowed() throws Exception {
        // An image ad with an empty video field and a three-second display time, which shows the
        // image path with its countdown skip button.
        server.state.add("startup", JsonParser.parseString(
                "{url:'/img/splash.png',urlH:'',clickUrl:'https://m.shop.example/event/new-year',displayTime:3}"));
        MainActivity activity = build(new Intent(RuntimeEnvironment.getApplication(), MainActivity.class));
        AdvLeadView advLead = activity.findViewById(R.id.img_adv);
        TextView skip = advLead.getSkipBt();
        // The skip button shows a countdown starting with "跳过" ("skip"); while it runs, the main
        // content stays invisible behind the ad.
        Idle.untilLater(() -> skip.getVisibility() == View.VISIBLE && skip.getText().toString().startsWith("跳过"));
        assertEquals(View.INVISIBLE, activity.findViewById(R.id.main_content).getVisibility());
        skip.performClick();
        assertEquals(View.GONE, advLead.getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.main_content).getVisibility());
        Idle.untilLater(() -> activity.findViewById(R.id.radiogroup).getVisibility() == View.VISIBLE);

        // The second activity needs the static flag reset again; otherwise the ad would not be
        // shown a second time in the same process.
        freshStartOfSplash();
        MainActivity second = build(new Intent(RuntimeEnvironment.getApplication(), MainActivity.class));
        AdvLeadView ad = second.findViewById(R.id.img_adv);
        Idle.untilLater(() -> ad.getSkipBt().getVisibility() == View.VISIBLE);
        ad.getAdvImg().performClick();
        // Tapping the ad image starts an activity whose data is the ad's click URL, and the main
        // content is made visible as well.
        Intent next = shadowOf(second).getNextStartedActivity();
        assertEquals("https://m.shop.example/event/new-year", next.getDataString());
        assertEquals(View.VISIBLE, second.findViewById(R.id.main_content).getVisibility());
    }

    /** A splash video on Wi-Fi that takes the given time to prepare; players report misuse as a device does. */
    private static void splashVideo(int preparingMillis) {
        // A connected Wi-Fi network is set up, which the video path is given here; only the
        // preparing time differs between callers.
        ConnectivityManager connectivity = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(connectivity).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        // Every media source reports a 15000 ms duration and takes preparingMillis to prepare.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(15000, preparingMillis));
        // EMULATE makes a player report calls made in the wrong state as a device would, rather
        // than the shadow's default behaviour.
        ShadowMediaPlayer.setCreateListener((player, shadow) -> shadow.setInvalidStateBehavior(ShadowMediaPlayer.InvalidStateBehavior.EMULATE));
        server.state.add("startup", JsonParser.parseString(
                "{url:'/img/splash.png',urlH:'https://m.shop.example/video/splash.mp4',clickUrl:'',displayTime:3}"));
    }

    @Test
    public void splashVideoPlaysAfterALeaveWhilePreparingAndNeverAfterTheMainScreenShows() throws Exception {
        splashVideo(2000);
        MainActivity activity = build(new Intent(RuntimeEnvironment.getApplication(), MainActivity.class));
        View main = activity.findViewById(R.id.main_content), video = activity.findViewById(R.id.video_adv_container);
        // Leaves and returns while the two-second preparation is still running; the video
        // container must still become visible afterwards, with the main content hidden until skip
        // is tapped.
        controllers.get(0).pause().stop().restart().resume();
        Idle.untilLater(() -> video.getVisibility() == View.VISIBLE);
        assertEquals(View.INVISIBLE, main.getVisibility());
        activity.findViewById(R.id.btn_skip).performClick();
        assertEquals(View.VISIBLE, main.getVisibility());

        freshStartOfSplash();
        // With six seconds of preparation, the main content is shown before the video is ready;
        // after two more seconds of idling, the video container must still be GONE.
        splashVideo(6000);
        MainActivity slow = build(new Intent(RuntimeEnvironment.getApplication(), MainActivity.class));
        View slowMain = slow.findViewById(R.id.main_content), slowVideo = slow.findViewById(R.id.video_adv_container);
        Idle.untilLater(() -> slowMain.getVisibility() == View.VISIBLE);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals(View.GONE, slowVideo.getVisibility());
    }

    private static void freshStartOfSplash() throws Exception {
        // firstInit is a private static field, so it is reached by reflection and set with a null
        // target.
        Field firstInit = MainActivity.class.getDeclaredField("firstInit");
        firstInit.setAccessible(true);
        firstInit.set(null, true);
    }

    @Test
    public void missingAdGoesStraightOnAndTheFloatingWindowShowsOnHomeOnly() {
        MainActivity activity = open();
        View content = activity.findViewById(android.R.id.content);
        // The content view gets a second child, the floating window, beside the activity's own
        // layout; the test waits for it before reading index 1.
        Idle.untilLater(() -> ((android.view.ViewGroup) content).getChildCount() == 2);
        View floating = ((android.view.ViewGroup) content).getChildAt(1);
        assertEquals(View.VISIBLE, floating.getVisibility());
        // Switching away from home to the third tab hides the floating window.
        activity.findViewById(R.id.iv_tab_3).performClick();
        assertEquals(View.GONE, floating.getVisibility());
    }

    @Test
    public void imMessagesRaiseTheUnreadCountAndReadOrRecallUpdateTheirStatus() {
        signIn();
        MainActivity activity = open();
        IMMessage message = new IMMessage();
        // Sender 20002 to the signed-in user 10001; the uuid u-1 is what the recall message later
        // names.
        message.sender = 20002;
        message.receiver = 10001;
        message.content = "{\"text\":\"您好\",\"uuid\":\"u-1\"}";
        IMService.getInstance().deliverPeerMessage(message);
        Conversation conversation = ConversationDB.getInstance().getConversation(20002, 1);
        // One delivered message gives the conversation an unread count of 1 and stores the same
        // total under UnReadMsgCount in the preferences.
        assertEquals(1, conversation.getUnreadCount());
        assertEquals(1, PrefsUtils.getInt("UnReadMsgCount", 0));
        // The activity also starts IMGlobalDialogActivity for the new message; the test peeks so
        // that the started intent stays queued.
        Idle.untilLater(() -> {
            Intent next = shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity();
            return next != null && IMGlobalDialogActivity.class.getName().equals(next.getComponent().getClassName());
        });

        RTMessage recall = new RTMessage();
        recall.sender = 20002;
        recall.content = "{\"cmd\":\"recall\",\"args\":\"u-1\"}";
        // A recall command whose args name uuid u-1 is expected to change the stats stored for
        // that uuid to 2.
        IMService.getInstance().deliverRTMessage(recall, false);
        assertEquals(2, PeerMessageDB.getInstance().getMessageStatsForUUID("u-1"));
    }

    @Test
    public void routeExtrasAndShortcutsOpenTheirTabs() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MainActivity.class);
        // With tabid 7 and tab 2, the category tab opens, and the tabid extra is then removed from
        // the activity's intent, so a later recreation does not apply it again.
        MainActivity activity = build(intent.putExtra("tabid", 7).putExtra("tab", 2));
        ActivityController<MainActivity> controller = controllers.get(0);
        Idle.untilLater(() -> shown(activity) instanceof ProductCategoryFragment);
        assertFalse(activity.getIntent().hasExtra("tabid"));

        // A new intent with index 3 switches to the cart tab on the running activity.
        controller.pause().newIntent(new Intent().putExtra("index", 3)).resume();
        Idle.untilLater(() -> shown(activity) instanceof CartInfoFragment);

        // An ACTION_MAIN intent with the shortcut extra opens the user tab, whose title starts
        // with "会员识别码" ("member code").
        controller.pause().newIntent(new Intent(Intent.ACTION_MAIN).putExtra("shortcut", "shortcut")).resume();
        Idle.untilLater(() -> shown(activity) instanceof NewUserCenterFragment);
        TextView title = shown(activity).getView().findViewById(R.id.tv_tab_page_title);
        assertTrue(title.getText().toString().startsWith("会员识别码"));
    }

    @Test
    public void cartCountBadgeIsCapped() {
        MainActivity activity = open();
        TextView badge = activity.findViewById(R.id.tv_home_cart_count);
        assertFalse(badge.isShown());
        // The bus event with code 10030 carries the count as its object; 5 shows as "5", and 150
        // is shown as "99+", so counts above 99 are capped.
        BusEvent event = new BusEvent(10030);
        event.setObject(5);
        BusProvider.getInstance().post(event);
        assertEquals("5", badge.getText().toString());
        assertTrue(badge.isShown());
        event.setObject(150);
        BusProvider.getInstance().post(event);
        assertEquals("99+", badge.getText().toString());
    }

    @Test
    public void tappingTheCartLabelOpensTheCartAndTheBadgeCountsTheServersCart() {
        // Two server cart lines with counts 2 and 1 give a badge total of 3 (2 + 1), not 2 lines.
        server.state.getAsJsonArray("cart").add(JsonParser.parseString("{basketId: '1', ppid: '1001', count: 2}"));
        server.state.getAsJsonArray("cart").add(JsonParser.parseString("{basketId: '2', ppid: '1002', count: 1}"));
        // Clearing the cached user info first lets the wait below detect the freshly loaded copy.
        UserInfoUtils.setUserInfo(null);
        MainActivity activity = open();
        TextView badge = activity.findViewById(R.id.tv_home_cart_count);
        // The home page's user info carries the count as well as the cart count request.
        Idle.untilLater(() -> UserInfoUtils.getUserInfo(activity) != null);
        assertEquals(3, UserInfoUtils.getUserInfo(activity).getCartCount());
        assertEquals("3", badge.getText().toString());
        // The badge background is checked as a GradientDrawable with this exact ARGB fill.
        assertEquals(0xFFF21C1C, ((GradientDrawable) badge.getBackground()).getColor().getDefaultColor());

        View label = activity.findViewById(R.id.tv_tab_4);
        assertEquals("购物车", ((TextView) label).getText().toString());
        // The tap goes through real down and up touch events at the label's centre, dispatched
        // from the decor view, so the touch handling around the label is exercised rather than
        // performClick.
        int[] at = new int[2];
        label.getLocationInWindow(at);
        float x = at[0] + label.getWidth() / 2f, y = at[1] + label.getHeight() / 2f;
        long now = SystemClock.uptimeMillis();
        activity.getWindow().getDecorView().dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        activity.getWindow().getDecorView().dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
        Idle.untilLater(() -> shown(activity) instanceof CartInfoFragment);
    }

    @Test
    public void demoPhoneStartsItsServiceAndTakesThePpidFromMqtt() throws Exception {
        ShadowSettings.setCanDrawOverlays(true);
        // With overlay permission and a preset ppid of "123", opening the activity starts
        // ShowService.
        DemoPhoneHelper.INSTANCE.setPpid("123");
        MainActivity activity = open();
        Intent service = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        assertNotNull(service);
        assertEquals(ShowService.class.getName(), service.getComponent().getClassName());
        Field field = MainActivity.class.getDeclaredField("mqttClient");
        field.setAccessible(true);
        com.ch999.lib.mqtt.util.MqttClient client = (com.ch999.lib.mqtt.util.MqttClient) field.get(activity);
        // A type 1 message replaces the ppid with 456; a type 2 message leaves it at 456.
        client.messageArrived("topic", new MqttMessage("{\"data\":{\"type\":1,\"extra\":{\"ppid\":\"456\"}}}".getBytes()));
        assertEquals("456", DemoPhoneHelper.INSTANCE.getPpid());
        client.messageArrived("topic", new MqttMessage("{\"data\":{\"type\":2,\"extra\":{\"ppid\":\"789\"}}}".getBytes()));
        assertEquals("456", DemoPhoneHelper.INSTANCE.getPpid());
        // A pause and resume must keep the same MQTT client object rather than create a new one.
        controllers.get(0).pause().resume();
        assertSame(client, field.get(activity));
    }
}
