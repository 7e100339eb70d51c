package com.ch999.commonUI;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.FrameLayout;

/**
 * A dialog around a custom view, sized and placed by the caller: set the view and the size,
 * create, then show.
 */
public class PopupDialog {
    protected final Context context;
    private View customView;
    private int width = ViewGroup.LayoutParams.MATCH_PARENT;
    private int height = ViewGroup.LayoutParams.WRAP_CONTENT;
    private int gravity = Gravity.CENTER;
    private int backgroundColor;
    private Dialog dialog;

    public PopupDialog(Context context) {
        this.context = context;
    }

    /** Wraps a dialog made already (as CommonUiUtils.createCustomDialog makes it). */
    public PopupDialog(Dialog dialog) {
        this.context = dialog.getContext();
        this.dialog = dialog;
    }

    public Dialog getDialog() {
        return dialog;
    }

    public void setCustomView(View view) {
        customView = view;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public void setGravity(int gravity) {
        this.gravity = gravity;
    }

    public void setBackgroundColor(int color) {
        backgroundColor = color;
    }

    public void create() {
        dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(customView);
        Window window = dialog.getWindow();
        if (window != null) {
            window.setBackgroundDrawable(new ColorDrawable(backgroundColor));
            window.setLayout(width, height);
            window.setGravity(gravity);
            if (animations != 0) window.setWindowAnimations(animations);
        }
    }

    public void show() {
        dialog.show();
    }

    public void dismiss() {
        if (dialog != null) dialog.dismiss();
    }

    public boolean isShowing() {
        return dialog != null && dialog.isShowing();
    }

    public boolean isDismissed() {
        return !isShowing();
    }

    /** Makes the dialog as a sheet at the bottom of the screen. */
    public void initBottom() {
        setGravity(Gravity.BOTTOM);
        create();
    }

    /** Loads what the dialog shows; dialogs that load from the server override it. */
    protected void onRequest() {
    }

    private int animations;
    private FrameLayout container;

    /** The window animations (a style) the dialog shows and hides with. */
    public void setAnimations(int animations) {
        this.animations = animations;
    }

    /** The parent the content view is laid out for when it is inflated. */
    public ViewGroup getContainer() {
        if (container == null) container = new FrameLayout(context);
        return container;
    }
}
