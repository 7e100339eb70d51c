/*
 * Builds its two children in code, stacked vertically and centred. The setters change only the
 * picture, its square size or the text.
 */
package com.ch999.lib.view.emptyview;

import android.content.Context;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

/** What a list shows when it has nothing: a picture above a line of text. */
public class JiujiEmptyView extends LinearLayout {
    private final ImageView imageView;
    private final TextView descView;

    public JiujiEmptyView(Context context) {
        super(context);
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER);
        imageView = new ImageView(context);
        descView = new TextView(context);
        // Adding the image first puts it above the text.
        addView(imageView);
        addView(descView);
    }

    public void setDescTxt(String text) {
        descView.setText(text);
    }

    public void setImgResId(int resId) {
        imageView.setImageResource(resId);
    }

    public void setImgSize(int size) {
        // Width and height both take size, in pixels, replacing any layout params the image had.
        imageView.setLayoutParams(new LayoutParams(size, size));
    }
}
