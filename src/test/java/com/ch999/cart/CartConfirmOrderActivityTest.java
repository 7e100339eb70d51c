package com.ch999.cart;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.RecyclerView;

import com.ch999.jiujibase.data.AddressBean;
import com.ch999.jiujibase.view.dialog.CartConfirmMoneyUseFragment;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.scorpio.mylib.Routers.Router;
import com.scorpio.mylib.ottoBusProvider.BusEvent;
import com.scorpio.mylib.ottoBusProvider.BusProvider;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import ch999.app.UI.Idle;
import stub.ShopServer;

/** The order-confirmation screen, opened by its route for a cart line the server stand-in holds. */
@RunWith(RobolectricTestRunner.class)
public class CartConfirmOrderActivityTest {
    private ShopServer server;
    private final Application app = RuntimeEnvironment.getApplication();
    private CartConfirmOrderActivity activity;

    @Before
    public void start() throws Exception {
        server = new ShopServer().start();
        server.state.getAsJsonArray("cart").add(JsonParser.parseString("{basketId: '1', ppid: '1001', count: 1}"));
        Bundle bundle = new Bundle();
        bundle.putString("id", "1");
        bundle.putString("type", "cart");
        new Router.RouterBuilder().url("ConfirmOrder").bundle(bundle).context(app).go();
        Intent intent = shadowOf(app).getNextStartedActivity();
        activity = Robolectric.buildActivity(CartConfirmOrderActivity.class, intent).setup().get();
        Idle.until(() -> "现货".equals(text(R.id.tv_product_stock_label)));
    }

    @After
    public void stop() {
        server.stop();
    }

    private String text(int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** The first view under root that is a TextView showing text. */
    private static TextView find(View root, String text) {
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
            if (dialog.isShowing() && dialog.findViewById(id) != null) found = dialog;
        }
        return found;
    }

    private JsonObject cartLine(String ppid) {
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
        assertEquals(((View) storeTab.getParent()).getId(), R.id.llDistributionTabs);
        assertEquals(storeTab.getParent(), find("快递配送").getParent());
        assertEquals("¥2999", text(R.id.confirm_order_bottom_price));
    }

    @Test
    public void switchingToAStoreAndPickingStoreOrAddressFollowsWithStock() {
        find("到店自取").performClick();
        Idle.until(() -> text(R.id.tv_product_stock_content).startsWith("昆明一店"));
        assertEquals("昆明一店有货，可当天自取", text(R.id.tv_product_stock_content));

        activity.findViewById(R.id.clDistributionInfo).performClick();
        Dialog stores = dialogWith(R.id.ll_store_list);
        ViewGroup list = stores.findViewById(R.id.ll_store_list);
        Idle.until(() -> list.getChildCount() == 2);
        list.getChildAt(1).performClick();
        stores.findViewById(R.id.btn_confirm).performClick();
        Idle.until(() -> text(R.id.tv_product_stock_content).startsWith("昆明二店"));
        assertEquals("昆明二店暂无库存，需调货", text(R.id.tv_product_stock_content));
        assertEquals("昆明市盘龙区北京路2号", text(R.id.tvAddress));

        // Back to express, the address list hands its choice back as event 11008.
        find("快递配送").performClick();
        Idle.until(() -> text(R.id.tv_product_stock_content).startsWith("现货"));
        JsonObject second = server.state.getAsJsonArray("addresses").get(0).getAsJsonObject().deepCopy();
        second.addProperty("id", 2);
        second.addProperty("address", "北京路9号");
        BusEvent event = new BusEvent();
        event.setAction(11008);
        event.setObject(new Gson().fromJson(second, AddressBean.class));
        BusProvider.getInstance().post(event);
        assertEquals("云南省昆明市五华区北京路9号", text(R.id.tvAddress));
    }
}
