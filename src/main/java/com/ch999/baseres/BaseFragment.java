package com.ch999.baseres;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

/**
 * The app's fragments: they hold their context and activity, a loading dialog, the display width,
 * and the hooks initViews (find views), initData (first data), setUp and refreshView, which each
 * fragment calls where it needs them, and loadData.
 */
public class BaseFragment extends Fragment {
    protected Context context;
    protected Activity activity;
    protected Dialog loadingDialog;
    protected int displayWidth;

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        this.context = context;
        this.activity = getActivity();
        displayWidth = context.getResources().getDisplayMetrics().widthPixels;
        loadingDialog = new Dialog(context);
        loadingDialog.setContentView(new ProgressBar(context));
        loadingDialog.setCancelable(false);
    }

    /** Whether the fragment is on screen: added and not hidden. */
    public boolean isFragmentVisible() {
        return isAdded() && !isHidden();
    }

    public void initViews() {
    }

    public void initData() {
    }

    public void setUp() {
    }

    public void refreshView() {
    }

    public void loadData() {
    }
}
