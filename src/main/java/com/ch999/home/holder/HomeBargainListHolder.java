package com.ch999.home.holder;

/** The list holder of the bargain floor; the screen hears it through OnBargainListener. */
public class HomeBargainListHolder {
    public interface OnBargainListener {
        void onRemoveItem(int position);
        void onCloseFloor(int position);
    }
}
