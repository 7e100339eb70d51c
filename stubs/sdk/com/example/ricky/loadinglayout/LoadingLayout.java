/*
 * Stand-in for the loadinglayout library's LoadingLayout (the library is not served): a cover over
 * a page that shows one layer: 0 loading, 1 empty, 2 error, 3 no network, 4 none (the page shows).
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
    private static final String[] TEXTS = {"", "暂无数据", "加载失败，点击重试", "网络不可用，点击重试"};
    private final ProgressBar progress;
    private final TextView message;
    private int layer;
    private LoadingCallbacks.OnRepeatListener repeatListener;

    public LoadingLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        progress = new ProgressBar(context);
        message = new TextView(context);
        addView(progress, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        addView(message, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        message.setOnClickListener(v -> {
            if (repeatListener == null) return;
            if (layer == 1) repeatListener.onEmptyData();
            else repeatListener.onRefreshEmpty();
        });
        setDisplayViewLayer(0);
    }

    public void showLoading() {
        setDisplayViewLayer(0);
    }

    public void setDisplayViewLayer(int layer) {
        this.layer = layer;
        setVisibility(layer == 4 ? GONE : VISIBLE);
        progress.setVisibility(layer == 0 ? VISIBLE : GONE);
        message.setVisibility(layer > 0 && layer < 4 ? VISIBLE : GONE);
        if (layer > 0 && layer < 4) message.setText(TEXTS[layer]);
    }

    public int getDisplayViewLayer() {
        return layer;
    }

    public void setOnLoadingRepeatListener(LoadingCallbacks.OnRepeatListener listener) {
        repeatListener = listener;
    }
}
