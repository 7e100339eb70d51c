package com.ch999.home.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.Window;
import android.widget.ImageView;

import com.scorpio.mylib.Routers.Router;
import com.scorpio.mylib.utils.ImageLoader;

import config.PrefsUtils;

/**
 * The advert a home tab pops up: its picture opens its link. Showing it records the picture, the
 * time and how long it stays away (its frequency in hours), so the tab does not show it again
 * before then.
 */
public class HomeAdvDialog {
    private final Context context;
    private final String subId;
    private final Dialog dialog;
    private final ImageView imageView;
    private String imagePath;
    private int frequency;

    public HomeAdvDialog(Context context, String subId) {
        this.context = context;
        this.subId = subId;
        dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        imageView = new ImageView(context);
        imageView.setAdjustViewBounds(true);
        dialog.setContentView(imageView);
    }

    public void setData(String imagePath, String link, int frequency) {
        this.imagePath = imagePath;
        this.frequency = frequency;
        ImageLoader.load(imagePath, imageView);
        imageView.setOnClickListener(v -> {
            dismiss();
            new Router.RouterBuilder().url(link).context(context).go();
        });
    }

    public void show() {
        dialog.show();
        PrefsUtils.putString("last_adv_img_" + subId, imagePath);
        PrefsUtils.putLong("last_show_time_" + subId, System.currentTimeMillis());
        PrefsUtils.putLong("home_adv_duration_" + subId, frequency * 60 * 60 * 1000L);
    }

    public void dismiss() {
        dialog.dismiss();
    }

    public boolean isShowing() {
        return dialog.isShowing();
    }
}
