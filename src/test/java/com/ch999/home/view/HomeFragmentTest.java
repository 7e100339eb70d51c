/*
 * Hosts HomeFragment in a plain AppCompatActivity and checks its header, tabs, floors,
 * pull-to-refresh, device location, collapsing, shake sensor, entry routes and advert dialog. One
 * ShopServer serves the whole class, so the tests that edit its state put it back in finally
 * blocks. open() builds the activity, commits the fragment synchronously, marks it user-visible
 * and waits until tab 0's HomeSubFragment lists the iPhone 15 floor. sub() and floors() read that
 * child fragment.
 */
package com.ch999.home.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.location.Location;
import android.location.LocationManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import org.robolectric.RuntimeEnvironment;

import com.ch999.home.R;
import com.ch999.home.adapter.HomeStyleListAdapter;
import com.ch999.jiujibase.data.BaseInfo;
import com.ch999.lib.statistics.StatisticsAgent;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.tabs.TabLayout;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.scorpio.mylib.ottoBusProvider.BusEvent;
import com.scorpio.mylib.ottoBusProvider.BusProvider;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.constant.RefreshState;
import com.scwang.smartrefresh.layout.header.TwoLevelHeader;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowSensor;

import java.util.ArrayList;
import java.util.List;

import ch999.app.UI.Idle;
import config.PrefsUtils;
import stub.ShopServer;

/** The home tab hosted in a plain activity, against the server stand-in. */
@RunWith(RobolectricTestRunner.class)
public class HomeFragmentTest {
    /**
     * Static and started once for the class, so its state carries over between tests.
     */
    private static ShopServer server;
    /**
     * Kept so that tests can drive the lifecycle and read the activities the host started.
     */
    private ActivityController<AppCompatActivity> controller;
    private HomeFragment home;

    @BeforeClass
    public static void startServer() throws Exception {
        server = new ShopServer().start();
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    /** Opens home and waits for tab 0's floors. */
    private View open() {
        controller = Robolectric.buildActivity(AppCompatActivity.class);
        // The theme is set before setup() creates any views, because the Material TabLayout and
        // AppBarLayout inflate against it.
        controller.get().setTheme(R.style.Theme_MaterialComponents_Light_NoActionBar);
        controller.setup();
        home = new HomeFragment();
        // commitNow attaches the fragment and creates its view before returning, so home.getView()
        // is usable straight away.
        controller.get().getSupportFragmentManager().beginTransaction().add(android.R.id.content, home).commitNow();
        home.setUserVisible(true);
        Idle.until(() -> floors().contains("iPhone 15 限时特惠"));
        return home.getView();
    }

    /**
     * Returns null until the child fragment is attached; callers poll through that.
     */
    private HomeSubFragment sub() {
        for (Fragment f : home.getChildFragmentManager().getFragments()) {
            if (f instanceof HomeSubFragment) return (HomeSubFragment) f;
        }
        return null;
    }

    /** The texts of the floors on screen in tab 0. */
    private List<String> floors() {
        List<String> texts = new ArrayList<>();
        // Returns an empty list rather than throwing while the sub fragment or its view is not yet
        // there, so Idle.until can keep polling.
        if (sub() == null || sub().getView() == null) return texts;
        RecyclerView list = sub().getView().findViewById(R.id.sub_recycler_view);
        // Only attached children are read, so only floors that are laid out count; rows without
        // tv_floor_text are skipped.
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView text = list.getChildAt(i).findViewById(R.id.tv_floor_text);
            if (text != null) texts.add(text.getText().toString());
        }
        return texts;
    }

    private String text(int id) {
        return ((TextView) home.getView().findViewById(id)).getText().toString();
    }

    /**
     * Exact match against every captured log line; it shows whether the router tried the msgCenter
     * route.
     */
    private static boolean logged(String message) {
        for (ShadowLog.LogItem item : ShadowLog.getLogs()) {
            if (message.equals(item.msg)) return true;
        }
        return false;
    }

    @Test
    public void opensWithHeaderTabsAndFloors() {
        View root = open();
        assertEquals("昆明市区", text(R.id.tv_area));
        TabLayout tabs = root.findViewById(R.id.tab_layout);
        // The server yields a single tab, 推荐. The first floor shows the area and store name, and
        // the search flipper fills with two children.
        assertEquals(1, tabs.getTabCount());
        assertEquals("推荐", ((TextView) tabs.getTabAt(0).getCustomView().findViewById(R.id.label_name_tv)).getText().toString());
        assertEquals("昆明市区 南屏街店", floors().get(0));
        Idle.until(() -> ((ViewGroup) root.findViewById(R.id.vf_search)).getChildCount() == 2);
        assertEquals(View.VISIBLE, root.findViewById(R.id.iv_home_top_activity).getVisibility());
    }

    @Test
    public void pullToRefreshReloadsFloorsAndSecondFloorOpensItsPage() {
        View root = open();
        // Edits the description of the first object in floor 101 on the shared server, then
        // expects a refresh to show it. The finally block restores the text that open() waits for
        // in later tests.
        JsonObject first = server.state.getAsJsonObject("home").getAsJsonObject("floors").getAsJsonArray("101").get(0).getAsJsonObject()
                .getAsJsonArray("object").get(0).getAsJsonObject();
        first.addProperty("description", "iPhone 15 直降 500");
        try {
            SmartRefreshLayout refresh = root.findViewById(R.id.top_swipe_load_layout);
            assertTrue(refresh.autoRefresh());
            Idle.until(() -> floors().contains("iPhone 15 直降 500"));
            // Waiting for RefreshState.None makes sure the refresh has finished before the second
            // floor is opened.
            Idle.until(() -> refresh.getState() == RefreshState.None);
        } finally {
            first.addProperty("description", "iPhone 15 限时特惠");
        }
        ((TwoLevelHeader) root.findViewById(R.id.twoLevelHeader)).openTwoLevel(true);
        Intent next = shadowOf(controller.get()).getNextStartedActivity();
        assertEquals("https://m.shop.example/floor2", next.getDataString());
    }

    @Test
    public void locationFromTheDeviceSwitchesToTheLocatedCity() {
        Application app = RuntimeEnvironment.getApplication();
        // Grants fine location, enables GPS and sets a last known location, so the fragment can
        // read a device position once it is asked for one.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        LocationManager manager = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        shadowOf(manager).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        Location location = new Location(LocationManager.GPS_PROVIDER);
        location.setLatitude(26.60);
        location.setLongitude(106.70);
        shadowOf(manager).setLastKnownLocation(LocationManager.GPS_PROVIDER, location);
        open();
        // After event 10089 is posted, the located city must reach BaseInfo as 520102 with store
        // 喷水池店 and show in the area label. The userInfo preference must hold the province, city
        // and district names.
        BusProvider.getInstance().post(new BusEvent(10089));
        Idle.until(() -> BaseInfo.getInstance(app).getInfo().getCityId() == 520102);
        Idle.until(() -> text(R.id.tv_area).startsWith("贵阳市区"));
        assertEquals("喷水池店", BaseInfo.getInstance(app).getInfo().getLocationStoreName());
        JsonObject stored = JsonParser.parseString(PrefsUtils.getString("userInfo", "")).getAsJsonObject();
        assertEquals("贵州省 贵阳市 贵阳市区", stored.get("pname").getAsString() + " " + stored.get("zname").getAsString()
                + " " + stored.get("dname").getAsString());
    }

    @Test
    public void tabsHideOnceTheHeaderCollapsesPastTheSearchBar() {
        View root = open();
        TabLayout tabs = root.findViewById(R.id.tab_layout);
        ((AppBarLayout) root.findViewById(R.id.toolbar_layout)).setExpanded(false, false);
        // Collapses without animation. The tabs must first move up to a negative translationY and
        // then become INVISIBLE.
        Idle.untilLater(() -> tabs.getTranslationY() < 0);
        Idle.untilLater(() -> tabs.getVisibility() == View.INVISIBLE);
    }

    @Test
    public void shakeListenerStopsWhenHomeIsDestroyed() {
        SensorManager sensors = (SensorManager) RuntimeEnvironment.getApplication().getSystemService(Context.SENSOR_SERVICE);
        // An accelerometer and a shakeAdFloat entry let the fragment register a shake listener.
        // Destroying the host must leave no listeners, and the finally block removes the entry
        // from the shared server.
        shadowOf(sensors).addSensor(ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER));
        server.state.getAsJsonObject("home").add("shakeAdFloat", JsonParser.parseString("{title:'摇一摇领券',link:'https://m.shop.example/shake'}"));
        try {
            open();
            Idle.until(() -> !shadowOf(sensors).getListeners().isEmpty());
            controller.pause().stop().destroy();
            assertTrue(shadowOf(sensors).getListeners().isEmpty());
        } finally {
            server.state.getAsJsonObject("home").remove("shakeAdFloat");
        }
    }

    @Test
    public void entriesRouteWhereTheCodeSendsThemAndTheMessageCountShows() {
        View root = open();
        root.findViewById(R.id.vf_search).performClick();
        // A search click must record SearchFromHome and start the search activity by class name.
        assertTrue(StatisticsAgent.INSTANCE.getEvents().contains("SearchFromHome"));
        assertEquals("com.ch999.product.view.activity.SearchActivity",
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getComponent().getClassName());

        // The camera permission is granted first, so the scan click goes straight to the ZXingScan
        // route.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        root.findViewById(R.id.ll_home_scan).performClick();
        assertEquals("ZXingScan", shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()
                .getStringExtra(com.github.mzule.activityrouter.router.Routers.KEY_RAW_URL));

        root.findViewById(R.id.btn_home_message).performClick();
        // While signed out, the message button must not try the msgCenter route, and a count of 3
        // stays hidden.
        assertFalse(logged("no route for msgCenter"));
        home.setMessageCount(3);
        assertEquals(View.INVISIBLE, root.findViewById(R.id.tv_home_top_msg_count).getVisibility());

        // Once userId is set, the button tries msgCenter, and 120 messages show capped as 99+.
        BaseInfo.getInstance(controller.get()).update("userId", "u1");
        root.findViewById(R.id.btn_home_message).performClick();
        assertTrue(logged("no route for msgCenter"));
        home.setMessageCount(120);
        assertEquals(View.VISIBLE, root.findViewById(R.id.tv_home_top_msg_count).getVisibility());
        assertEquals("99+", text(R.id.tv_home_top_msg_count));
    }

    @Test
    public void advertShowsOnceWithinItsFrequency() {
        open();
        // The advert dialog shows once after loading. After it is dismissed and a refresh runs,
        // the shown-dialog count must be unchanged.
        Idle.until(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        Dialog advert = ShadowDialog.getLatestDialog();
        advert.dismiss();
        int shown = ShadowDialog.getShownDialogs().size();
        SmartRefreshLayout refresh = home.getView().findViewById(R.id.top_swipe_load_layout);
        refresh.autoRefresh();
        Idle.until(() -> refresh.getState() == RefreshState.None);
        assertEquals(shown, ShadowDialog.getShownDialogs().size());
    }
}
