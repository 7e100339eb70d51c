/*
 * Stand-in for the SwipeToLoadLayout library (not served): a frame around a list with a refresh
 * switch. It has no touch handling: setRefreshing(true) starts a refresh and tells the listener,
 * as the real layout does once its header is pulled.
 */
package com.aspsine.swipetoloadlayout;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class SwipeToLoadLayout extends FrameLayout {
    private boolean refreshEnabled = true;
    private boolean refreshing;
    private OnRefreshListener refreshListener;

    public SwipeToLoadLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setRefreshEnabled(boolean enabled) {
        refreshEnabled = enabled;
    }

    public boolean isRefreshEnabled() {
        return refreshEnabled;
    }

    public void setOnRefreshListener(OnRefreshListener listener) {
        refreshListener = listener;
    }

    public boolean isRefreshing() {
        return refreshing;
    }

    public void setRefreshing(boolean refreshing) {
        boolean start = refreshing && !this.refreshing && refreshEnabled;
        this.refreshing = refreshing && refreshEnabled;
        if (start && refreshListener != null) {
            refreshListener.onRefresh();
        }
    }
}
