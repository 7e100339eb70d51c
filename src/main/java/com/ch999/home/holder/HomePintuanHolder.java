package com.ch999.home.holder;

import android.os.CountDownTimer;

import com.ch999.home.adapter.QiangGouCategoryAdapter;
import com.ch999.home.model.bean.HomeStyleBean;
import com.ch999.home.model.bean.RecycleFloorBean;

/** The list holder of the group-buy floor; the screen hears it through OnPintuanListener. */
public class HomePintuanHolder {
    public interface OnPintuanListener {
        void onExtraClick();
    }
}
