package com.ch999.home.holder;

/** The list holder of the order floor; the screen hears it through OnOrderListener. */
public class OrderContentHolder {
    public interface OnOrderListener {
        void onOrderAction(String code, String title);
    }
}
