/*
 * A title bar built in code as a FrameLayout holding three TextViews: a back view at the start, a
 * centred title and a menu view at the end. The constructor creates them through add and wires
 * both side views to a single OnMenuClickListener, which may be set later or never. Clicks before
 * a listener is set do nothing. The setters change text, icon, size, colour and visibility.
 */
package com.ch999.View;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.TextView;

/** The title bar of a screen: a back button on the left, a title, and a menu text on the right. */
public class MDToolbar extends FrameLayout {
    /**
     * A single listener handles both side views: onBackClick for the start view and onRightClick
     * for the end view.
     */
    public interface OnMenuClickListener {
        void onBackClick();

        void onRightClick();
    }

    private final TextView backView;
    private final TextView titleView;
    private final TextView rightView;
    /**
     * May stay null, so the click handlers check it on every tap.
     */
    private OnMenuClickListener listener;

    public MDToolbar(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Converts 12dp to pixels for the side padding: at density 3 that gives 36px.
        int pad = (int) (12 * getResources().getDisplayMetrics().density);
        backView = add(Gravity.START | Gravity.CENTER_VERTICAL, pad);
        // The title gets no padding and sits in the middle, whatever width the side views take.
        titleView = add(Gravity.CENTER, 0);
        // Screens look the title up by the id "title" (the confirm-order screen puts the address there on scroll).
        titleView.setId(androidx.appcompat.R.id.title);
        rightView = add(Gravity.END | Gravity.CENTER_VERTICAL, pad);
        // The lambdas read the field at click time, so a listener set after construction still
        // takes effect.
        backView.setOnClickListener(v -> {
            if (listener != null) listener.onBackClick();
        });
        rightView.setOnClickListener(v -> {
            if (listener != null) listener.onRightClick();
        });
    }

    /**
     * Each view is full height and wraps its width, is placed by the gravity given, and centres
     * its text vertically.
     */
    private TextView add(int gravity, int pad) {
        TextView view = new TextView(getContext());
        view.setGravity(Gravity.CENTER_VERTICAL);
        view.setPadding(pad, 0, pad, 0);
        addView(view, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT, gravity));
        return view;
    }

    public void setBackTitle(String title) {
        backView.setText(title);
    }

    public void setBackIcon(int resId) {
        // Only a left drawable is set, which clears any other drawables on the back view.
        backView.setCompoundDrawablesWithIntrinsicBounds(resId, 0, 0, 0);
    }

    public void setMainTitle(String title) {
        titleView.setText(title);
    }

    public void setMainTitleSize(int sp) {
        // The size is read in sp, so it scales with the user's font setting.
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, sp);
    }

    public void setMainTitleColor(int color) {
        titleView.setTextColor(color);
    }

    public void setToolbarBackgroud(int color) {
        setBackgroundColor(color);
    }

    public void setRightTitle(String title) {
        rightView.setText(title);
    }

    public void setOnMenuClickListener(OnMenuClickListener listener) {
        this.listener = listener;
    }

    public void setRightVisibility(int visibility) {
        // Takes a View visibility constant and affects only the menu view.
        rightView.setVisibility(visibility);
    }

    public TextView getRightTitleView() {
        return rightView;
    }

    public void setRightTitleColor(int color) {
        rightView.setTextColor(color);
    }
}
