package com.ch999.home.holder;

/** The list holder of the new-product floor; the screen hears it through OnNewProductListener. */
public class HomeNewProductHolder {
    public interface OnNewProductListener {
        void onNewProductSelected(int position);
    }
}
