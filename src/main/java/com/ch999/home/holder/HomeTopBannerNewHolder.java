package com.ch999.home.holder;

import android.os.CountDownTimer;

import com.ch999.home.adapter.QiangGouCategoryAdapter;
import com.ch999.home.model.bean.HomeStyleBean;
import com.ch999.home.model.bean.RecycleFloorBean;

/** The list holder of the new top banner floor; the screen hears it through OnBannerListener. */
public class HomeTopBannerNewHolder {
    public interface OnBannerListener {
        int getTopFloorCount();
        void setHeadStyle(String style, String category);
    }
}
