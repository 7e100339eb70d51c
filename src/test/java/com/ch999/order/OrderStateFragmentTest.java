package com.ch999.order;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;

import ch999.app.UI.Idle;
import com.ch999.lib.map.core.MapView;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.scorpio.mylib.Routers.Router;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import config.PrefsUtils;
import config.RoutePaths;
import stub.ShopServer;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w400dp-h2000dp")
public class OrderStateFragmentTest {
    private ShopServer server;

    @Before
    public void setUp() throws Exception {
        server = new ShopServer().start();
        Application app = RuntimeEnvironment.getApplication();
        PrefsUtils.init(app);
        PrefsUtils.putString("userInfo", "{\"userId\":\"7\"}");
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        Location here = new Location(LocationManager.NETWORK_PROVIDER);
        here.setLatitude(25.06);
        here.setLongitude(102.73);
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).simulateLocation(here);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void showsTheDynamicsTheMapAndMoreRecommendationsOnScroll() {
        server.state.getAsJsonArray("orders").get(0).getAsJsonObject().addProperty("status", "shipped");
        Application app = RuntimeEnvironment.getApplication();
        Bundle bundle = new Bundle();
        bundle.putString("orderid", "1001");
        new Router.RouterBuilder().bundle(bundle).url(RoutePaths.ORDER_DETAIL).context(app).go();
        Intent intent = shadowOf(app).getNextStartedActivity();
        OrderActivity activity = Robolectric.buildActivity(OrderActivity.class, intent).setup().get();

        RecyclerView list = activity.findViewById(R.id.rv_content);
        Idle.until(() -> list.getAdapter().getItemCount() == 6);
        TextView title = activity.findViewById(R.id.tv_title);
        assertEquals("配送中", title.getText().toString());
        MapView map = activity.findViewById(R.id.map_view);
        assertEquals(View.VISIBLE, map.getVisibility());
        assertEquals(2, map.getMarkers().size());
        assertEquals(25.06, map.getMarkers().get(1).latitude, 1e-9);

        BottomSheetBehavior.from((NestedScrollView) activity.findViewById(R.id.nsv_bottom_sheet)).setState(BottomSheetBehavior.STATE_EXPANDED);
        Idle.until(() -> {
            list.smoothScrollBy(0, 1);
            return list.getAdapter().getItemCount() == 8;
        });
    }
}
