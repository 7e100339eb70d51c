package com.ch999.baseres;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

/** A page of the app: finds its views (initViews), sets itself up (initData), then loads (loadData). */
public abstract class BaseFragment extends Fragment {
    protected Context context;

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        this.context = context;
    }

    public abstract void initViews();

    public abstract void initData();

    public void loadData() {
    }
}
