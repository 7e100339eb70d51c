package com.ch999.home.holder;

import android.os.CountDownTimer;

import com.ch999.home.adapter.QiangGouCategoryAdapter;

/** The list holder of the flash sale floor; the screen hears it through OnQiangGouListener. */
public class HomeQiangGouHolder {
    public interface OnQiangGouListener {
        void onQiangGouDateChanged(int position);
        void onCategorySelected(int position);
        void onCategoryAdapters(QiangGouCategoryAdapter categoryAdapter, QiangGouCategoryAdapter popupCategoryAdapter);
        void setCountDownTimer(CountDownTimer countDownTimer);
    }
}
