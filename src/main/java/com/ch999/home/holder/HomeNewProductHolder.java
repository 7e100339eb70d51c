package com.ch999.home.holder;

import android.os.CountDownTimer;

import com.ch999.home.adapter.QiangGouCategoryAdapter;
import com.ch999.home.model.bean.HomeStyleBean;
import com.ch999.home.model.bean.RecycleFloorBean;

/** The list holder of the new-product floor; the screen hears it through OnNewProductListener. */
public class HomeNewProductHolder {
    public interface OnNewProductListener {
        void onNewProductSelected(int position);
    }
}
