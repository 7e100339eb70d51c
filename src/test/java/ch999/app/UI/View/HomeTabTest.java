/*
 * Drives MainActivity under Robolectric against one ShopServer shared by the class. Each test
 * edits the server's home data, opens the activity and waits on the main looper with Idle until
 * the home list shows what it needs. It then clicks and checks the views, the started intents, the
 * stored settings or what the server recorded. The home list is reached through HomeFragment's
 * child HomeSubFragment, and texts are matched only on rows the RecyclerView has laid out. Each
 * test puts the server data back in a finally block, because later tests read the same state.
 */
package ch999.app.UI.View;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Color;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import ch999.app.UI.Idle;
import ch999.app.UI.R;
import com.ch999.home.adapter.HomeStyleListAdapter;
import com.ch999.home.model.bean.CommonProductBean;
import com.ch999.home.model.bean.HomeStyleBean;
import com.ch999.home.view.HomeFragment;
import com.ch999.home.view.HomeSubFragment;
import com.ch999.product.view.activity.ProductDetailActivity;
import com.chad.library.adapter.base.loadmore.LoadMoreStatus;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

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

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import config.PrefsUtils;
import stub.ShopServer;

/** The home tab of the launcher's main screen: its floor rows, paging, the city page and the theme. */
@RunWith(RobolectricTestRunner.class)
public class HomeTabTest {
    private static ShopServer server;
    /**
     * Null until open() runs, which is why close() checks it.
     */
    private ActivityController<MainActivity> controller;

    @BeforeClass
    public static void startServer() throws Exception {
        server = new ShopServer().start();
        System.setProperty("mqtt.broker", "tcp://127.0.0.1:1");
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    @Before
    public void freshStart() throws Exception {
        // Also called in the middle of a test after close(), to start over before the next open().
        MainActivityTest.freshProcess(server);
    }

    @After
    public void close() {
        // Takes the activity down from resumed in lifecycle order.
        if (controller != null) controller.pause().stop().destroy();
    }

    /**
     * Gson returns the member itself, not a copy, so edits through this change server.state in
     * place.
     */
    private static JsonObject home() {
        return server.state.getAsJsonObject("home");
    }

    /** Starts the app and waits for the home tab's first floors. */
    private MainActivity open() {
        controller = Robolectric.buildActivity(MainActivity.class, new Intent(RuntimeEnvironment.getApplication(), MainActivity.class)).setup();
        MainActivity activity = controller.get();
        // Waits until the adapter holds more than one item, which means the first floors have been
        // bound. list() is looked up again each turn because the fragment and its view appear
        // later.
        Idle.untilLater(() -> list() != null && list().getAdapter() != null && list().getAdapter().getItemCount() > 1);
        return activity;
    }

    private HomeSubFragment sub() {
        // Looks one level down, among an added HomeFragment's child fragments, and returns the
        // first HomeSubFragment; it returns null before the tab has attached one.
        for (Fragment f : controller.get().getSupportFragmentManager().getFragments()) {
            if (!(f instanceof HomeFragment) || !f.isAdded()) continue;
            for (Fragment c : f.getChildFragmentManager().getFragments()) {
                if (c instanceof HomeSubFragment) return (HomeSubFragment) c;
            }
        }
        return null;
    }

    private RecyclerView list() {
        HomeSubFragment sub = sub();
        // Also null while the fragment has not created its view.
        return sub == null || sub.getView() == null ? null : sub.getView().findViewById(R.id.sub_recycler_view);
    }

    /** The text view on the home list showing the text, or null. */
    private TextView shown(String text) {
        // Breadth-first walk: the list doubles as a queue, with children appended while the index
        // moves on. A null list() leaves a single null entry, which matches nothing, so the result
        // is null.
        List<View> views = new ArrayList<>();
        views.add(list());
        for (int i = 0; i < views.size(); i++) {
            View v = views.get(i);
            // Matches the whole text exactly. A RecyclerView only holds children for laid-out
            // rows, so a row that is scrolled off or not yet bound is not found.
            if (v instanceof TextView && text.equals(((TextView) v).getText().toString())) return (TextView) v;
            if (v instanceof ViewGroup) for (int c = 0; c < ((ViewGroup) v).getChildCount(); c++) views.add(((ViewGroup) v).getChildAt(c));
        }
        return null;
    }

    private static View row(View view) {
        while (!(view.getParent() instanceof RecyclerView)) view = (View) view.getParent();
        return view;
    }

    private static JsonElement json(String text) {
        // parseString reads leniently, so it accepts the unquoted keys and single-quoted strings
        // used in the data below.
        return JsonParser.parseString(text);
    }

    @Test
    public void floorProductOpensItsPageAndDateChangeAndCloseReachTheScreen() {
        // Saved so the finally block can put the original floors back.
        JsonElement floors = home().getAsJsonObject("floors").get("101");
        // Page 1 holds a style 5 floor of two dates, then two style 1 banner floors, each with one
        // other batch to switch to.
        home().getAsJsonObject("floors").add("101", json("[{style:5,type:1,object:[{time:'10:00',title:'今日'},{time:'20:00',title:'明日'}]},"
                + "{style:1,type:1,object:[{id:'n1',description:'横幅一'}],batches:[[{id:'n2',description:'横幅二'}]]},"
                + "{style:1,type:1,object:[{id:'m1',description:'横幅甲'}],batches:[[{id:'m2',description:'横幅乙'}]]}]"));
        // A bargain floor with a product link; clicking it must open the product page with the
        // link's last path part, 1002, as ppid.
        home().add("bargain", json("[{style:21,type:1,object:[{id:'b1',description:'砍价 耳机',link:'https://m.shop.example/product/1002'}]}]"));
        try {
            MainActivity activity = open();
            Idle.untilLater(() -> shown("砍价 耳机") != null && shown("明日") != null);

            shown("砍价 耳机").performClick();
            // Robolectric records started intents instead of launching them; this takes the latest
            // one.
            Intent next = shadowOf(activity).getNextStartedActivity();
            assertEquals(ProductDetailActivity.class.getName(), next.getComponent().getClassName());
            assertEquals("1002", next.getStringExtra("ppid"));

            shown("明日").performClick();
            // Choosing a date turns it red; the sticky copy of the date list must follow, so its
            // second child turns red too.
            Idle.untilLater(() -> shown("明日").getCurrentTextColor() == Color.RED);
            RecyclerView stickyDates = sub().getView().findViewById(R.id.sub_qianggou_list);
            Idle.untilLater(() -> ((TextView) stickyDates.getChildAt(1)).getCurrentTextColor() == Color.RED);

            shown("关闭").performClick();
            Idle.untilLater(() -> row(shown("砍价 耳机")).getHeight() == 0);
            // Closing stores a value under the key "colse_sytle" as spelled; any positive number
            // passes.
            assertTrue(PrefsUtils.getLong("colse_sytle", 0L) > 0);

            // The second banner floor (page 2) changes to the server's other batch, the first stays;
            // 不感兴趣 takes a feed row (page 3) off the list.
            HomeStyleListAdapter adapter = (HomeStyleListAdapter) list().getAdapter();
            // Loads the next page, which holds the second banner floor.
            adapter.getLoadMoreModule().loadMoreToLoading();
            Idle.untilLater(() -> shown("横幅甲") != null);
            ((ViewGroup) row(shown("横幅甲")).findViewById(R.id.ll_floor_actions)).getChildAt(1).performClick();
            Idle.untilLater(() -> shown("横幅乙") != null);
            // The first banner floor keeps its first batch.
            assertTrue(shown("横幅一") != null && shown("横幅二") == null);
            adapter.getLoadMoreModule().loadMoreToLoading();
            // More than five items means page 3 has arrived. Scrolling to position 5 lays that row
            // out so shown() can see it.
            Idle.untilLater(() -> adapter.getData().size() > 5);
            list().scrollToPosition(5);
            Idle.untilLater(() -> shown("推荐一号") != null);
            ((ViewGroup) row(shown("推荐一号")).findViewById(R.id.ll_floor_actions)).getChildAt(0).performClick();
            Idle.untilLater(() -> shown("推荐一号") == null);
            assertEquals("不感兴趣", home().getAsJsonArray("feedback").get(0).getAsJsonObject().get("content").getAsString());
        } finally {
            home().getAsJsonObject("floors").add("101", floors);
            // Bargain goes back to an empty array rather than a saved value.
            home().add("bargain", json("[]"));
        }
    }

    /** A floor of the style and type whose first product is the text, 20 lines long. */
    private static String floor(int style, int type, String first) {
        // Example: floor(3, 1, "长楼层") gives product x with 长楼层, then x2 to x20 with 长楼层 2 to 长楼层
        // 20, inside {style:3,type:1,object:[...]}.
        StringBuilder products = new StringBuilder("{id:'x',description:'" + first + "'}");
        for (int i = 2; i <= 20; i++) products.append(",{id:'x").append(i).append("',description:'").append(first).append(" ").append(i).append("'}");
        return "{style:" + style + ",type:" + type + ",object:[" + products + "]}";
    }

    @Test
    public void scrollingDownShowsTheFloorPagesThenTheFeedPagesOnceInOrder() throws Exception {
        // Two floor pages (the stores and a floor, then a floor) and two feed pages, each page longer than the screen.
        JsonElement floors = home().getAsJsonObject("floors").get("101");
        // Saved with the floors for the finally block.
        JsonElement feed = home().get("feed");
        home().getAsJsonObject("floors").add("101", json("[" + floor(3, 1, "长楼层") + "," + floor(3, 1, "华为 Mate 60 新品") + "]"));
        home().add("feed", json("[" + floor(994, 3, "推荐一号") + "," + floor(994, 3, "推荐二号") + ","
                + floor(994, 3, "推荐三号") + "," + floor(994, 3, "推荐四号") + "]"));
        try {
            open();
            // Floors come before feed pages, and each first product must appear exactly once, so a
            // page that loads twice or out of order fails the equality.
            assertEquals(Arrays.asList("昆明市区 南屏街店", "长楼层", "华为 Mate 60 新品", "推荐一号", "推荐二号", "推荐三号", "推荐四号"), scrollToEnd());

            // In limited mode the tab shows the feed pages alone, each once, in order.
            PrefsUtils.putBoolean("limited_mode", true);
            close();
            freshStart();
            open();
            assertEquals(Arrays.asList("推荐一号", "推荐二号", "推荐三号", "推荐四号"), scrollToEnd());
        } finally {
            // Reset so later tests do not run in limited mode.
            PrefsUtils.putBoolean("limited_mode", false);
            home().getAsJsonObject("floors").add("101", floors);
            home().add("feed", feed);
        }
    }

    /** Scrolls the home list down to its end; the first product of each floor shown. */
    private List<String> scrollToEnd() {
        RecyclerView list = list();
        HomeStyleListAdapter adapter = (HomeStyleListAdapter) list.getAdapter();
        // Runs at most six turns and stops early once load-more reports End. Each turn notes the
        // count and lets 100 ms of looper time pass. It then scrolls to the last item to trigger
        // load-more and waits for the count to change or for End.
        for (int turn = 0; turn < 6 && adapter.getLoadMoreModule().getLoadMoreStatus() != LoadMoreStatus.End; turn++) {
            int count = adapter.getItemCount();
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            list.scrollToPosition(count - 1);
            Idle.untilLater(() -> adapter.getItemCount() != count || adapter.getLoadMoreModule().getLoadMoreStatus() == LoadMoreStatus.End);
        }
        // Fails if six turns were not enough to reach the end.
        assertEquals(LoadMoreStatus.End, adapter.getLoadMoreModule().getLoadMoreStatus());
        List<String> firsts = new ArrayList<>();
        // Each floor's object is a list, and its first element is taken as a CommonProductBean; a
        // floor of any other shape throws ClassCastException.
        for (HomeStyleBean floor : adapter.getData()) firsts.add(((CommonProductBean) ((List<?>) floor.object).get(0)).getDescription());
        return firsts;
    }

    @Test
    public void areaButtonOpensTheCitiesAndTheChosenCityShowsOnHome() {
        MainActivity activity = open();
        // The area button starts the city screen. Robolectric only records the intent, so
        // CityActivity is then built from it by hand.
        activity.findViewById(R.id.ll_area).performClick();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(CityActivity.class.getName(), next.getComponent().getClassName());
        ActivityController<CityActivity> city = Robolectric.buildActivity(CityActivity.class, next).setup();
        // The city list is the first child of the content frame.
        ListView cities = (ListView) ((ViewGroup) city.get().findViewById(android.R.id.content)).getChildAt(0);
        Idle.untilLater(() -> cities.getAdapter() != null && cities.getAdapter().getCount() == 2);
        assertEquals("贵阳市区", cities.getAdapter().getItem(1));
        // Clicks the row at position 1, 贵阳市区, with id 1; the choice finishes the city screen.
        cities.performItemClick(null, 1, 1);
        assertTrue(city.get().isFinishing());
        // Pausing and resuming the main screen imitates coming back from the city screen, after
        // which home shows the chosen city's store.
        controller.pause().resume();
        Idle.untilLater(() -> shown("贵阳市区 喷水池店") != null);
        assertEquals("贵阳市区", ((TextView) activity.findViewById(R.id.tv_area)).getText().toString());
    }

    @Test
    public void themeOfTheServerReachesTheTabBar() throws Exception {
        home().add("theme", json("{theme:{image:{tabBar:{home:{icon:'/img/home.png',activeIcon:'/img/home-on.png'},"
                + "category:{icon:'/img/cat.png'},service:{icon:'/img/svc.png'},cart:{icon:'/img/cart.png'},member:{icon:'/img/me.png'}}}}}"));
        try {
            MainActivity activity = open();
            // unSelectDrawable is private, so reflection reads it on each turn.
            Field icons = MainActivity.class.getDeclaredField("unSelectDrawable");
            icons.setAccessible(true);
            // The tab bar takes the theme's icons (loaded from the server into its tab images).
            Idle.untilLater(() -> {
                try {
                    List<?> urls = (List<?>) icons.get(activity);
                    // There must be five entries, and the one at index 1 must end with the
                    // category icon's path.
                    return urls.size() == 5 && urls.get(1).toString().endsWith("/img/cat.png");
                } catch (IllegalAccessException e) {
                    // BooleanSupplier cannot throw checked exceptions, so the reflective failure
                    // is rethrown as an AssertionError.
                    throw new AssertionError(e);
                }
            });
        } finally {
            // An empty object puts the server back to having no theme.
            home().add("theme", json("{}"));
        }
    }
}
