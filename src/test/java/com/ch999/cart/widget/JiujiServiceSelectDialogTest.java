package com.ch999.cart.widget;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import ch999.app.UI.Idle;
import com.ch999.cart.R;
import com.ch999.cart.model.CartProductSpecData;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import stub.ShopServer;

@RunWith(RobolectricTestRunner.class)
public class JiujiServiceSelectDialogTest {
    private ShopServer server;

    @Before
    public void setUp() throws Exception {
        server = new ShopServer().start();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void listsTheServersServicesAndHandsBackTheChosenOnes() {
        JsonObject line = new JsonObject();
        line.addProperty("basketId", "1");
        line.addProperty("ppid", "1001");
        line.addProperty("count", 1);
        server.state.getAsJsonArray("cart").add(line);
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        List<String> chosen = new ArrayList<>();
        JiujiServiceSelectDialog serviceDialog = new JiujiServiceSelectDialog(activity);
        serviceDialog.setProductInfo("1", "1");
        serviceDialog.setServiceListener(skus -> {
            for (CartProductSpecData.JiujiServiceBean.SkuBean sku : skus) chosen.add(sku.getName());
        });
        serviceDialog.loadServices(9002);
        Dialog dialog = serviceDialog.getDialog();
        Idle.until(dialog::isShowing);

        LinearLayout groups = dialog.findViewById(R.id.services_layout);
        List<TextView> skus = new ArrayList<>();
        for (int g = 0; g < groups.getChildCount(); g++) {
            addSkus(groups.getChildAt(g), skus);
        }
        assertEquals(3, skus.size());
        assertEquals("延长保修1年  ¥199", skus.get(0).getText().toString());
        ((View) skus.get(2).getParent()).performClick();
        dialog.findViewById(R.id.btn_confirm).performClick();
        Idle.until(() -> !chosen.isEmpty());
        assertEquals(List.of("延长保修2年", "碎屏保1年"), chosen);
        assertEquals("[9002,9101]", line.get("services").toString());
    }

    private static void addSkus(View group, List<TextView> skus) {
        View sku = group.findViewById(R.id.sku_layout);
        if (sku == null) return;
        ViewGroup layout = (ViewGroup) sku;
        for (int i = 0; i < layout.getChildCount(); i++) skus.add(layout.getChildAt(i).findViewById(R.id.tv_chosen_service));
    }
}
