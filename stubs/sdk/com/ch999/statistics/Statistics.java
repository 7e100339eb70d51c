/*
 * Stand-in for the statistics service (page-view reporting to an analytics backend that can't be
 * had here): it keeps the screens that are showing, and reports nothing.
 */
package com.ch999.statistics;

import android.app.Activity;
import android.content.Context;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class Statistics {
    private static final Statistics INSTANCE = new Statistics();
    private final List<String> started = new ArrayList<>();

    public static Statistics getInstance() {
        return INSTANCE;
    }

    public void onCreate(Activity activity) {
    }

    public void onRestart(Activity activity) {
    }

    public void onStart(Activity activity) {
        started.add(activity.getClass().getName());
    }

    public void onStop(Activity activity) {
        started.remove(activity.getClass().getName());
    }

    public void recordClickView(Context context, String name) {
    }

    public void recordClickView(Context context, String link, Map<String, String> properties) {
    }

    public void recordClickView(Activity activity, String url, Map<String, String> params) {
    }

    public void recordOrderProcess(Class<?> page, Map<?, ?> params) {
    }

    public void recordOrderProcessEvent(Context context, String event, String orderId, Map<String, String> params) {
    }

    public void recordCustomView(Activity activity, String page) {
    }
}
