package com.scorpio.mylib.utils;

import com.bumptech.glide.request.target.CustomTarget;
import com.blankj.utilcode.util.Utils;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;

/** Loads images into views through Glide. */
public class ImageLoader {
    /** A target that only needs to be told when the image is ready. */
    public abstract static class LoadTarget<T> extends CustomTarget<T> {
        @Override
        public void onLoadCleared(@Nullable Drawable placeholder) {
        }
    }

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

    public static void loadUrl(String url, ImageView view) {
        load(url, view);
    }

    public static void loadRes(int resId, ImageView view) {
        Glide.with(view).load(resId).into(view);
    }

    public static void loadInto(String url, ImageView view, LoadTarget<Drawable> target) {
        Glide.with(view).load(url).into(target);
    }

    /** Loads the image at url as a drawable and hands it to callback. */
    public static void loadDrawable(String url, Callback<Drawable> callback) {
        Glide.with(Utils.getApp()).load(url).into(callback);
    }

    /** Receives a loaded image, or the failure. */
    public abstract static class Callback<T> extends LoadTarget<T> {
    }

    public static void loadImageOrDefault(String url, ImageView view, int defaultRes) {
        Glide.with(view).load(url).placeholder(defaultRes).error(defaultRes).into(view);
    }
}
