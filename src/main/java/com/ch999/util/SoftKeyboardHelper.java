/*
 * Reports a change of soft keyboard visibility on every layout pass of the window, but calls the
 * listener only when visibility differs from the last state seen.
 */
package com.ch999.util;

import android.app.Activity;
import android.graphics.Rect;
import android.view.View;

/** Tells when the soft keyboard opens or closes, from how much of the window stays visible. */
public class SoftKeyboardHelper {
    public interface OnSoftKeyboardChangeListener {
        void onSoftKeyBoardChange(int keyboardHeightInPx, boolean isVisible);
    }

    /**
     * Shared by all layout passes; it starts false, so the first call comes only once the keyboard
     * is seen open.
     */
    private boolean visible;

    public void observeSoftKeyboard(Activity activity, OnSoftKeyboardChangeListener listener) {
        View decor = activity.getWindow().getDecorView();
        decor.getViewTreeObserver().addOnGlobalLayoutListener(() -> {
            Rect rect = new Rect();
            decor.getWindowVisibleDisplayFrame(rect);
            // The part of the window hidden below the visible frame. On a 2000 px high root with
            // the frame ending at 1200, height is 800, above the 500 px quarter, so the keyboard
            // counts as open.
            int height = decor.getRootView().getHeight() - rect.bottom;
            boolean nowVisible = height > decor.getRootView().getHeight() / 4;
            // Layout passes happen often; comparing with the last state keeps the listener from
            // firing on each one.
            if (nowVisible != visible) {
                visible = nowVisible;
                listener.onSoftKeyBoardChange(height, nowVisible);
            }
        });
    }
}
