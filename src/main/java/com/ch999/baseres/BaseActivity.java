package com.ch999.baseres;

import androidx.appcompat.app.AppCompatActivity;

/** The app's activities; it also keeps the scroll state of the list being scrolled. */
public class BaseActivity extends AppCompatActivity {
    private static int recyclerViewScrollState;

    public static void setRecyclerViewScrollState(int state) {
        recyclerViewScrollState = state;
    }
}
