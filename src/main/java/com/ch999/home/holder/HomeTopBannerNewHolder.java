package com.ch999.home.holder;

/** The list holder of the new top banner floor; the screen hears it through OnBannerListener. */
public class HomeTopBannerNewHolder {
    public interface OnBannerListener {
        int getTopFloorCount();
        void setHeadStyle(String imagePath, String bgColor);
    }
}
