package com.ch999.home.holder;

import android.os.CountDownTimer;

import com.ch999.home.adapter.QiangGouCategoryAdapter;
import com.ch999.home.model.bean.HomeStyleBean;
import com.ch999.home.model.bean.RecycleFloorBean;

/** The list holder of the order floor; the screen hears it through OnOrderListener. */
public class OrderContentHolder {
    public interface OnOrderListener {
        void onOrderAction(String code, String title);
    }
}
