package com.ch999.jiujibase.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.TextureView;

/** The surface a list item plays its video on. */
public class FixedTextureVideoView extends TextureView {
    public FixedTextureVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
