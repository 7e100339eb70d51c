/*
 * Stand-in for SmartRefreshLayout 1.x's TwoLevelHeader (see SmartRefreshLayout): holds the
 * second floor's settings; openTwoLevel opens it and tells its listener.
 */
package com.scwang.smartrefresh.layout.header;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import com.scwang.smartrefresh.layout.api.OnTwoLevelListener;
import com.scwang.smartrefresh.layout.api.RefreshHeader;
import com.scwang.smartrefresh.layout.api.RefreshLayout;

public class TwoLevelHeader extends FrameLayout implements RefreshHeader {
    private boolean enableTwoLevel = true;
    private float floorRage = 1.9f;
    private float maxRage = 2.5f;
    private OnTwoLevelListener listener;

    public TwoLevelHeader(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public View getView() {
        return this;
    }

    public TwoLevelHeader setEnableTwoLevel(boolean enabled) {
        enableTwoLevel = enabled;
        return this;
    }

    public TwoLevelHeader setFloorRage(float rage) {
        floorRage = rage;
        return this;
    }

    public TwoLevelHeader setMaxRage(float rage) {
        maxRage = rage;
        return this;
    }

    public TwoLevelHeader setOnTwoLevelListener(OnTwoLevelListener listener) {
        this.listener = listener;
        return this;
    }

    /** Opens the second floor when it is enabled, telling the listener when asked to. */
    public TwoLevelHeader openTwoLevel(boolean withOnTwoLevelListener) {
        if (enableTwoLevel && withOnTwoLevelListener && listener != null && getParent() instanceof RefreshLayout) {
            listener.onTwoLevel((RefreshLayout) getParent());
        }
        return this;
    }
}
