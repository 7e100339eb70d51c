/*
 * Stand-in for the ricky LoadingLayout library (not served): a frame over a page's content that
 * shows one layer at a time: loading (1), error (2), empty (3) or the content (4).
 */
package com.example.ricky.loadinglayout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

public class LoadingLayout extends FrameLayout {
    public interface OnReloadListener {
        void onReload();
    }

    private final ProgressBar progress;
    private final TextView error;
    private int layer = 4;
    private LoadingListeners.OnLoadingRepeatListener repeatListener;

    public LoadingLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        progress = new ProgressBar(context);
        error = new TextView(context);
        error.setText("加载失败，点击重试");
        error.setOnClickListener(v -> {
            if (repeatListener != null) repeatListener.onRetry();
        });
        addView(progress, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        addView(error, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
    }

    public void showLoading() {
        setDisplayViewLayer(1);
    }

    public void setOnLoadingRepeatListener(LoadingListeners.OnLoadingRepeatListener listener) {
        repeatListener = listener;
    }

    public int getDisplayViewLayer() {
        return layer;
    }

    public void setDisplayViewLayer(int layer) {
        this.layer = layer;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            boolean visible = child == progress ? layer == 1 : child == error ? layer == 2 : layer == 4;
            child.setVisibility(visible ? VISIBLE : GONE);
        }
        progress.bringToFront();
        error.bringToFront();
    }
}
