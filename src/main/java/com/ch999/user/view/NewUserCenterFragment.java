package com.ch999.user.view;

import android.app.Dialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.ch999.user.R;

/** The user tab; the member-code shortcut opens it showing the member code. */
public class NewUserCenterFragment extends Fragment {
    private TextView titleView;
    private String memberCode;
    private Dialog loadingDialog;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_tab_page, container, false);
        titleView = view.findViewById(R.id.tv_tab_page_title);
        showTitle();
        return view;
    }

    /** Shows the member code; fromPush is true when the page was already open. */
    public void handleShortcut(boolean fromPush, String qrUrl) {
        memberCode = qrUrl == null ? "" : qrUrl;
        showTitle();
    }

    private void showTitle() {
        if (titleView != null) titleView.setText(memberCode == null ? "我的" : "会员识别码 " + memberCode);
    }

    /** The loading dialog while the page loads, else null. */
    public Dialog getLoadingDialog() {
        return loadingDialog;
    }
}
