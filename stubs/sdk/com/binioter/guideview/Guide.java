/* Stand-in for the guideview library's Guide (see GuideBuilder): a dimmed layer over the activity. */
package com.binioter.guideview;

import android.app.Activity;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.FrameLayout;

public class Guide {
    private final GuideBuilder builder;
    private FrameLayout layer;

    Guide(GuideBuilder builder) {
        this.builder = builder;
    }

    public void show(Activity activity) {
        layer = new FrameLayout(activity);
        // The whole layer is dimmed evenly, with no cutout around the target, unlike guideview,
        // which leaves the target view uncovered and highlighted.
        layer.setBackgroundColor(Color.argb(builder.alpha, 0, 0, 0));
        for (Component component : builder.components) {
            // Each component's view is added at the layer's top-left, with its anchor, fit
            // position and offsets ignored, unlike guideview, which places it beside the target.
            layer.addView(component.getView(LayoutInflater.from(activity)));
        }
        if (builder.autoDismiss) {
            layer.setOnClickListener(v -> dismiss());
        }
        ((ViewGroup) activity.getWindow().getDecorView()).addView(layer);
        if (builder.listener != null) builder.listener.onShown();
    }

    public void dismiss() {
        if (layer != null && layer.getParent() != null) {
            ((ViewGroup) layer.getParent()).removeView(layer);
            if (builder.listener != null) builder.listener.onDismiss();
        }
    }
}
