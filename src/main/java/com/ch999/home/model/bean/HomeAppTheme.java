package com.ch999.home.model.bean;

import android.graphics.Color;

import com.ch999.jiujibase.model.AppThemeBean;

import java.util.HashMap;
import java.util.Map;

/**
 * The header's colours and icons, each for a header with a banner (true: light on the picture)
 * and without one (false: dark on the plain background).
 */
public class HomeAppTheme {
    private final Map<Boolean, Integer> colorTab = new HashMap<>();
    private final Map<Boolean, Integer> colorSearchBorder = new HashMap<>();
    private final Map<Boolean, String> icTabSelected = new HashMap<>();
    private final Map<Boolean, String> icLocation = new HashMap<>();

    public HomeAppTheme() {
        colorTab.put(true, Color.WHITE);
        colorTab.put(false, Color.parseColor("#333333"));
        colorSearchBorder.put(true, Color.WHITE);
        colorSearchBorder.put(false, Color.parseColor("#F21C1C"));
        icTabSelected.put(true, "");
        icTabSelected.put(false, "");
        icLocation.put(true, "");
        icLocation.put(false, "");
    }

    public Map<Boolean, Integer> getColorTab() {
        return colorTab;
    }

    public Map<Boolean, Integer> getColorSearchBorder() {
        return colorSearchBorder;
    }

    public Map<Boolean, String> getIcTabSelected() {
        return icTabSelected;
    }

    public Map<Boolean, String> getIcLocation() {
        return icLocation;
    }

    /** Takes the theme's header colours; true when one changed. The theme sends none yet. */
    public boolean fillData(AppThemeBean.ThemeBean theme) {
        return false;
    }
}
