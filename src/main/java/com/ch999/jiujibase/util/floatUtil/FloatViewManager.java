package com.ch999.jiujibase.util.floatUtil;

import java.util.HashMap;
import java.util.Map;

/** The floating views on screen, by name; they hear the list scroll. */
public class FloatViewManager {
    public interface FloatView {
        void onScroll(boolean down);
    }

    private static final Map<String, FloatView> VIEWS = new HashMap<>();

    public static FloatView get(String name) {
        return VIEWS.get(name);
    }
}
