package com.ch999.home.holder;

import android.os.CountDownTimer;

import com.ch999.home.adapter.QiangGouCategoryAdapter;
import com.ch999.home.model.bean.HomeStyleBean;
import com.ch999.home.model.bean.RecycleFloorBean;

/** The list holder of the bargain floor; the screen hears it through OnBargainListener. */
public class HomeBargainListHolder {
    public interface OnBargainListener {
        void onRemoveItem(int position);
        void onCloseFloor(int position);
    }
}
