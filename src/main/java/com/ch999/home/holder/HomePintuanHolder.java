package com.ch999.home.holder;

/** The list holder of the group-buy floor; the screen hears it through OnPintuanListener. */
public class HomePintuanHolder {
    public interface OnPintuanListener {
        void onExtraClick();
    }
}
