/*
 * Stand-in for SmartRefreshLayout 1.x (not served; the served 2.x still needs the old support
 * library): a frame holding a refresh header over its content. It has no touch handling: a refresh
 * starts with autoRefresh, goes through the states the real layout reports to its listener, and
 * ends with finishRefresh. The header shows only while a refresh runs.
 */
package com.scwang.smartrefresh.layout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.scwang.smartrefresh.layout.api.RefreshHeader;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.constant.RefreshState;
import com.scwang.smartrefresh.layout.listener.OnMultiPurposeListener;

public class SmartRefreshLayout extends FrameLayout implements RefreshLayout {
    private OnMultiPurposeListener listener;
    private RefreshState state = RefreshState.None;
    private boolean enableRefresh = true;
    private float dragRate = 0.5f;
    private float headerHeight = 100;
    private RefreshHeader header;

    public SmartRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        for (int i = 0; i < getChildCount(); i++) {
            if (getChildAt(i) instanceof RefreshHeader) {
                header = (RefreshHeader) getChildAt(i);
                getChildAt(i).setVisibility(View.INVISIBLE);
            }
        }
    }

    public RefreshLayout setOnMultiPurposeListener(OnMultiPurposeListener listener) {
        this.listener = listener;
        return this;
    }

    public RefreshLayout setDragRate(float rate) {
        dragRate = rate;
        return this;
    }

    public RefreshLayout setEnableRefresh(boolean enabled) {
        enableRefresh = enabled;
        return this;
    }

    public boolean isEnableRefresh() {
        return enableRefresh;
    }

    /** The header's height in dp. */
    public RefreshLayout setHeaderHeight(float heightDp) {
        headerHeight = heightDp;
        return this;
    }

    @Override
    public ViewGroup getLayout() {
        return this;
    }

    public RefreshState getState() {
        return state;
    }

    public RefreshHeader getRefreshHeader() {
        return header;
    }

    public boolean autoRefresh() {
        return autoRefresh(0, 300, 1f, false);
    }

    /** Starts a refresh after the delay; with animationOnly the listener's onRefresh is not called. */
    public boolean autoRefresh(int delayed, int duration, float dragRate, boolean animationOnly) {
        if (state != RefreshState.None || !enableRefresh) {
            return false;
        }
        postDelayed(() -> {
            int height = Math.round(headerHeight * getResources().getDisplayMetrics().density);
            if (header != null) {
                header.getView().setVisibility(View.VISIBLE);
            }
            moveTo(RefreshState.PullDownToRefresh);
            if (listener != null) listener.onHeaderMoving(header, true, 1f, height, height, height * 2);
            moveTo(RefreshState.ReleaseToRefresh);
            moveTo(RefreshState.Refreshing);
            if (!animationOnly && listener != null) listener.onRefresh(this);
        }, delayed);
        return true;
    }

    public RefreshLayout finishRefresh(boolean success) {
        if (state == RefreshState.Refreshing) {
            moveTo(RefreshState.RefreshFinish);
            if (listener != null) listener.onHeaderMoving(header, false, 0f, 0, 0, 0);
            if (header != null) {
                header.getView().setVisibility(View.INVISIBLE);
            }
            moveTo(RefreshState.None);
        }
        return this;
    }

    private void moveTo(RefreshState newState) {
        RefreshState old = state;
        state = newState;
        if (listener != null) listener.onStateChanged(this, old, newState);
    }
}
