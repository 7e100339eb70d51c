package com.ch999.home.holder;

import com.ch999.home.model.bean.HomeStyleBean;

/** The list holder of the top banner floor; the screen hears it through OnBannerListener. */
public class HomeTopBannerHolder {
    public interface OnBannerListener {
        void onItemClick(Object item);
        void onRefreshFloor(HomeStyleBean item);
        void onChangeFloor(HomeStyleBean item);
    }
}
