package com.ch999.jiujibase.view;

import com.ch999.jiujibase.util.ColorUtil;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import com.jude.swipbackhelper.SwipeBackHelper;

/**
 * The base of every screen: {@link #context} is the screen itself, and each screen finds its
 * views, sets them up and refreshes them through the three hooks.
 */
public abstract class JiujiBaseActivity extends AppCompatActivity {
    protected Context context;
    /** The short message dialog a screen shows last, if any. */
    protected Dialog mToastDialog;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = this;
        SwipeBackHelper.onCreate(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        SwipeBackHelper.onDestroy(this);
    }

    public abstract void findViewById();

    public abstract void setUp();

    public abstract void refreshView();

    /** Whether the screen can still show results. */
    public boolean isAlive() {
        return !isFinishing() && !isDestroyed();
    }

    public boolean isDarkMode() {
        return ColorUtil.isDarkMode(this);
    }

    /** Requests the screen's data; screens that load any override it. */
    public void loadData() {
    }
}
