package com.ch999.user.view;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.ch999.user.MyCouponActivity;
import com.ch999.user.R;
import com.ch999.user.UserSettingActivity;
import com.scorpio.mylib.Routers.Router;

import config.RoutePaths;

/** The user tab: my orders, my coupons and the settings; the member-code shortcut opens it showing the member code. */
public class NewUserCenterFragment extends Fragment {
    private TextView titleView;
    private String memberCode;
    private Dialog loadingDialog;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_user_center, container, false);
        titleView = view.findViewById(R.id.tv_tab_page_title);
        view.findViewById(R.id.tv_user_orders).setOnClickListener(v ->
                new Router.RouterBuilder().url(RoutePaths.ORDER_CENTER).context(getContext()).go());
        view.findViewById(R.id.tv_user_coupons).setOnClickListener(v -> startActivity(new Intent(getContext(), MyCouponActivity.class)));
        view.findViewById(R.id.tv_user_setting).setOnClickListener(v -> startActivity(new Intent(getContext(), UserSettingActivity.class)));
        showTitle();
        return view;
    }

    /** Shows the member code; alreadyOpen is true when the page was already open. */
    public void handleShortcut(boolean alreadyOpen, String qrUrl) {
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
