package com.scorpio.mylib.utils;

import com.bumptech.glide.request.target.CustomTarget;
import com.blankj.utilcode.util.Utils;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import com.bumptech.glide.Glide;

/** Loads images into views through Glide. */
public class ImageLoader {
    public static void load(String url, ImageView view) {
        Glide.with(view).load(url).into(view);
    }

    public static void loadImage(String url, ImageView view) {
        Glide.with(view).load(url).into(view);
    }

    public static void loadImageWithDefault(String url, ImageView view, int defId) {
        Glide.with(view).load(url).placeholder(defId).error(defId).into(view);
    }

    public static void displayImage(ImageView view, String url) {
        Glide.with(view).load(url).into(view);
    }

    /** Loads the image for the target; a failed load hands it the default image. */
    public static void loadDrawable(String url, int defId, CustomTarget<Drawable> target) {
        Glide.with(Utils.getApp()).load(url).placeholder(defId).error(defId).into(target);
    }

    public static void loadTarget(String url, CustomTarget<Drawable> target) {
        Glide.with(Utils.getApp()).load(url).into(target);
    }
}
