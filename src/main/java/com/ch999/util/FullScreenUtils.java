/*
 * Makes a screen draw under a transparent status bar and can keep a chosen view's content below
 * the bar by turning the top inset into top padding.
 */
package com.ch999.util;

import android.app.Activity;
import android.graphics.Color;
import android.view.View;

import androidx.core.view.ViewCompat;

/** Lays a screen under a transparent status bar, with dark or light status bar icons. */
public class FullScreenUtils {
    public static void setFullScreenDefault(Activity activity, View paddingView, boolean darkFont) {
        View decor = activity.getWindow().getDecorView();
        // LAYOUT_FULLSCREEN lets content extend under the status bar; LAYOUT_STABLE keeps the
        // insets the same when system bars show or hide.
        int flags = View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE;
        if (darkFont) flags |= View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
        decor.setSystemUiVisibility(flags);
        activity.getWindow().setStatusBarColor(Color.TRANSPARENT);
        if (paddingView != null) {
            // Only the top padding is replaced, with the status bar inset; left, right and bottom
            // padding stay as they were. Each time insets arrive the top padding is set afresh,
            // not added to.
            ViewCompat.setOnApplyWindowInsetsListener(paddingView, (v, insets) -> {
                v.setPadding(v.getPaddingLeft(), insets.getSystemWindowInsetTop(), v.getPaddingRight(), v.getPaddingBottom());
                return insets;
            });
        }
    }
}
