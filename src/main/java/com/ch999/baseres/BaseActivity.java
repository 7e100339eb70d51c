package com.ch999.baseres;

import androidx.appcompat.app.AppCompatActivity;

/** The base of the app's screens; it keeps whether a list is being scrolled, for image loading. */
public class BaseActivity extends AppCompatActivity {
    private static int recyclerViewScrollState;

    public static void setRecyclerViewScrollState(int state) {
        recyclerViewScrollState = state;
    }
}
