package com.scorpio.mylib.utils;

import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.CustomTarget;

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

    public static void loadUrl(String url, ImageView view) {
        load(url, view);
    }

    public static void loadRes(int resId, ImageView view) {
        Glide.with(view).load(resId).into(view);
    }

    public static void loadInto(String url, ImageView view, LoadTarget<Drawable> target) {
        Glide.with(view).load(url).into(target);
    }

    public static void loadImageOrDefault(String url, ImageView view, int defaultRes) {
        Glide.with(view).load(url).placeholder(defaultRes).error(defaultRes).into(view);
    }
}
