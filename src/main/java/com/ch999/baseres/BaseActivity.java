package com.ch999.baseres;

import androidx.appcompat.app.AppCompatActivity;

import com.bumptech.glide.Glide;
import com.blankj.utilcode.util.Utils;

import androidx.recyclerview.widget.RecyclerView;

/** A screen of the app. */
public abstract class BaseActivity extends AppCompatActivity {
    /** Image loading pauses while a list flings and resumes once it settles. */
    public static void setRecyclerViewScrollState(int state) {
        if (state == RecyclerView.SCROLL_STATE_SETTLING) {
            Glide.with(Utils.getApp()).pauseRequests();
        } else {
            Glide.with(Utils.getApp()).resumeRequests();
        }
    }
}
