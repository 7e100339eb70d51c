/*
 * Builds a guide-view component: a white text view made on demand, placed below the highlighted
 * target and centred on it. A tap runs the close callback passed to the constructor.
 */
package com.ch999.home.view;

import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.binioter.guideview.Component;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

/** The tip under the feed item of the feedback guide; tapping it closes the guide. */
public class FeedbackGuideComponent implements Component {
    private final Function0<Unit> onClose;

    public FeedbackGuideComponent(Function0<Unit> onClose) {
        this.onClose = onClose;
    }

    @Override
    public View getView(LayoutInflater inflater) {
        TextView view = new TextView(inflater.getContext());
        view.setText("不喜欢的内容，可以在这里反馈哦");
        view.setTextColor(Color.WHITE);
        // A tap only invokes onClose, so closing the guide depends on that callback.
        view.setOnClickListener(v -> onClose.invoke());
        return view;
    }

    @Override
    public int getAnchor() {
        return Component.ANCHOR_BOTTOM;
    }

    @Override
    public int getFitPosition() {
        return Component.FIT_CENTER;
    }

    @Override
    public int getXOffset() {
        return 0;
    }

    @Override
    public int getYOffset() {
        // Moves the tip 10 down from its anchor, with no horizontal shift.
        return 10;
    }
}
