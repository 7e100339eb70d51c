/*
 * A Robolectric test of the coupon dialog over a plain Activity, backed by a local shop server
 * seeded with one cart line and two member coupons. setUp shows the dialog, records every callback
 * into calls (the chosen amount, codes and reset flag, then "dismissed"), and waits for three list
 * rows. Each test finds rows by the end of their text and checks the callbacks, toasts or new rows
 * that follow.
 */
package com.ch999.jiujibase.page;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.os.Looper;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import ch999.app.UI.Idle;
import com.ch999.jiujibase.R;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import kotlin.Unit;
import stub.ShopServer;

@RunWith(RobolectricTestRunner.class)
public class CouponPageTest {
    private ShopServer server;
    /**
     * Callback results in order of arrival, so a test can check both what was chosen and that the
     * dismissal came after it.
     */
    private final List<String> calls = new ArrayList<>();
    private Dialog dialog;
    private LinearLayout list;

    @Before
    public void setUp() throws Exception {
        server = new ShopServer().start();
        JsonObject line = new JsonObject();
        line.addProperty("basketId", "1");
        line.addProperty("ppid", "1001");
        line.addProperty("count", 1);
        server.state.getAsJsonArray("cart").add(line);
        server.state.getAsJsonArray("memberCoupons").add(JsonParser.parseString("{confId: 'c2', couponMa: 'M1'}"));
        server.state.getAsJsonArray("memberCoupons").add(JsonParser.parseString("{confId: 'c3', couponMa: 'M2'}"));
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        new CouponDialog(activity, (amount, codes, resetIntegral) -> calls.add(amount + " " + codes + " " + resetIntegral))
                .setData("1", "cart", "", "4", "", "", null, "", false, 0, false, () -> {
                    calls.add("dismissed");
                    return Unit.INSTANCE;
                })
                .show();
        dialog = ShadowDialog.getLatestDialog();
        list = dialog.findViewById(R.id.ll_coupon_list);
        // Waits until the server's coupons have filled the list with three rows.
        Idle.until(() -> list.getChildCount() == 3);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /**
     * Returns the first row whose text ends with the given text, or null if none does.
     */
    private TextView row(String text) {
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView row = (TextView) list.getChildAt(i);
            if (row.getText().toString().endsWith(text)) return row;
        }
        return null;
    }

    @Test
    public void listsTheServersCouponsAndHandsBackTheChosenOne() {
        // A 2999 order: the 100 coupon (2000 needed) is usable, the 500 one (5000 needed) is not.
        assertFalse(row("M2").performClick());
        assertTrue(row("M1").performClick());
        // Runs posted main-looper work so the dismiss callback lands in calls before the check.
        shadowOf(Looper.getMainLooper()).idle();
        // The amount arrives as a floating-point 100.0, then the dismiss callback runs.
        assertEquals(List.of("100.0 M1 false", "dismissed"), calls);
        assertFalse(dialog.isShowing());
    }

    @Test
    public void exchangingAddsACouponOrShowsTheServersMessage() {
        EditText code = dialog.findViewById(R.id.et_coupon_code);
        code.setText("NOPE");
        dialog.findViewById(R.id.tv_coupon_exchange).performClick();
        // An invalid code leaves the list alone and shows the server's message as a toast.
        Idle.until(() -> "兑换码无效或已使用".equals(ShadowToast.getTextOfLatestToast()));
        code.setText("JIUJI2027");
        dialog.findViewById(R.id.tv_coupon_exchange).performClick();
        // A valid code adds the exchanged coupon as a fourth row.
        Idle.until(() -> list.getChildCount() == 4);
        assertEquals("¥100  M3", row("M3").getText().toString());
        // The product's points coupon is exchanged with a tap, and then is the user's.
        row("积分兑换").performClick();
        Idle.until(() -> row("M4") != null);
        assertEquals("¥50  M4", row("M4").getText().toString());
    }
}
