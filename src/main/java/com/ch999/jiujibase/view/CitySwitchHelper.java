/*
 * Shows an AlertDialog naming the located county and the current city. The answer is saved, with
 * the time it was given, under the keys CityPopupManager reads. Choosing to switch also hands the
 * located county name to onSwitch. The last dialog shown is kept, so isShowing and dismiss act on
 * it.
 */
package com.ch999.jiujibase.view;

import android.app.AlertDialog;
import android.content.Context;

import com.ch999.jiujibase.data.LocationCity;

import config.PrefsUtils;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;

/** Offers to switch from the chosen city to the located one; the answer is remembered. */
public class CitySwitchHelper {
    private final Context context;
    private AlertDialog dialog;

    public CitySwitchHelper(Context context) {
        this.context = context;
    }

    public void show(String currentCity, LocationCity location, Function1<String, Unit> onSwitch) {
        String located = location.getArea().getCountyName();
        dialog = new AlertDialog.Builder(context).setMessage("定位到您在" + located + "，是否切换？（当前：" + currentCity + "）")
                .setPositiveButton("切换", (d, w) -> {
                    // The choice is saved before onSwitch runs, so it is stored even if the
                    // callback throws.
                    remember(0);
                    onSwitch.invoke(located);
                })
                .setNegativeButton("不切换", (d, w) -> remember(1))
                .show();
    }

    private void remember(int choice) {
        PrefsUtils.putInt("city_popup_choice", choice);
        // The time is saved with every answer, so a new answer restarts the seven days.
        PrefsUtils.putLong("city_popup_choice_time", System.currentTimeMillis());
    }

    public boolean isShowing() {
        return dialog != null && dialog.isShowing();
    }

    public void dismiss() {
        if (dialog != null) {
            dialog.dismiss();
        }
    }
}
