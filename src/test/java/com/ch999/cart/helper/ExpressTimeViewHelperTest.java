/*
 * Exercises ExpressTimeViewHelper on a bare activity. setupViews wires an inflated binding and a
 * callback, and showAppointmentTimes feeds in the days. A click on the appointment row opens the
 * wheel dialog, and confirming passes the chosen slot to the callback. The callback here only
 * records its arguments, so the test itself hands the slot to applyAppointTime and checks the
 * resulting label and delivery mode.
 */
package com.ch999.cart.helper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;

import com.ch999.cart.R;
import com.ch999.cart.databinding.LayoutCartConfirmDistributionExpressTimeBinding;
import com.ch999.cart.model.StockStateTimeData;
import com.contrarywind.view.WheelView;
import com.google.gson.Gson;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Arrays;

import kotlin.Unit;

@RunWith(RobolectricTestRunner.class)
public class ExpressTimeViewHelperTest {
    /** Picking an arrival time: the appointment opens the time dialog, its choice reaches the screen and shows on the item. */
    @Test
    public void anAppointedArrivalTimeIsPickedAndShown() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        ExpressTimeViewHelper helper = new ExpressTimeViewHelper(activity);
        LayoutCartConfirmDistributionExpressTimeBinding binding = LayoutCartConfirmDistributionExpressTimeBinding.inflate(activity.getLayoutInflater());
        // Receives the callback's three arguments in order: now, time and slot.
        Object[] picked = new Object[3];
        helper.setupViews(binding, (now, time, slot) -> {
            picked[0] = now;
            picked[1] = time;
            picked[2] = slot;
            return Unit.INSTANCE;
        });
        // Two days: 今天 with slot a, and 明天 with slots b and c. Gson parses the single-quoted,
        // unquoted-key JSON because fromJson reads leniently.
        StockStateTimeData.AppointToShopTimeBean[] days = new Gson().fromJson("[{label:'今天',item:[{label:'14:00-16:00',value:'a'}]},"
                + "{label:'明天',item:[{label:'09:00-11:00',value:'b'},{label:'16:00-18:00',value:'c'}]}]", StockStateTimeData.AppointToShopTimeBean[].class);
        helper.showAppointmentTimes(new ArrayList<>(Arrays.asList(days)));

        binding.llDeliverAppointment.getRoot().performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        ((WheelView) dialog.findViewById(R.id.wheelview_left)).setCurrentItem(1);
        ((WheelView) dialog.findViewById(R.id.wheelview_right)).setCurrentItem(1);
        dialog.findViewById(R.id.confirm_view).performClick();

        assertFalse(dialog.isShowing());
        assertEquals(false, picked[0]);
        assertEquals("c", ((StockStateTimeData.AppointToShopTimeBean.ItemBeanX) picked[2]).getValue());
        // Applying 明天's slot c must join the day and slot labels with a space, giving 明天
        // 16:00-18:00, and must leave delivery not set to now.
        helper.applyAppointTime(binding, days[1], (StockStateTimeData.AppointToShopTimeBean.ItemBeanX) picked[2]);
        assertEquals("明天 16:00-18:00", binding.llDeliverAppointment.tvTime.getText().toString());
        assertFalse(helper.isDeliverNow());
    }
}
