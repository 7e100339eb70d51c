/*
 * Shows the user's coupons in a RecyclerView and lets the adapter start two server actions:
 * exchanging a member coupon and cancelling an exchange. Both go through the shared CouponRequest.
 * On success, each reloads the whole list via load: the exchange passes the new coupon's code so
 * the list scrolls to it, while the cancel passes null. Every failure, including a failed list
 * load, is shown only as a toast with the exception's message.
 */
package com.ch999.user;

import android.os.Bundle;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ch999.View.MDToolbar;
import com.ch999.commonUI.CommonUiUtils;
import com.ch999.jiujibase.model.ExchangeMemberCoupon;
import com.ch999.jiujibase.request.CouponRequest;
import com.ch999.jiujibase.util.ActionCallback;
import com.ch999.jiujibase.view.JiujiBaseActivity;
import com.ch999.user.adapter.MyCouponItemAdapter;
import com.ch999.user.model.MyCouponListBean;

import okhttp3.Call;

/**
 * My coupons, from the server: the user's own, the ones to receive and the ones to exchange for
 * points. Receiving, exchanging or cancelling an exchange asks the server, then the list is loaded
 * again and goes to the coupon just got.
 */
public class MyCouponActivity extends JiujiBaseActivity implements MDToolbar.OnMenuClickListener {
    private MDToolbar toolbar;
    private RecyclerView couponList;
    /**
     * One adapter serves the activity's whole life; each load replaces the adapter's data instead
     * of creating a new adapter.
     */
    private final MyCouponItemAdapter adapter = new MyCouponItemAdapter();
    /**
     * Shared by the exchange, cancel and list requests.
     */
    private final CouponRequest request = new CouponRequest();

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_coupon);
        // The order matters: views must be found before setUp wires them, and setUp must attach
        // the adapter before loadData fills it.
        findViewById();
        setUp();
        loadData();
    }

    @Override
    public void findViewById() {
        toolbar = findViewById(R.id.toolbar);
        couponList = findViewById(R.id.rv_my_coupon);
    }

    @Override
    public void setUp() {
        toolbar.setBackTitle("");
        toolbar.setBackIcon(R.mipmap.icon_back_black);
        toolbar.setMainTitle("我的优惠券");
        toolbar.setRightTitle("");
        toolbar.setOnMenuClickListener(this);
        couponList.setLayoutManager(new LinearLayoutManager(context));
        couponList.setAdapter(adapter);
        adapter.setOnGetCoupon(coupon -> {
            request.exchangeMemberCoupon(context, coupon.getConfId(), "myCoupon", new ActionCallback<ExchangeMemberCoupon>(context) {
                @Override
                public void onSucc(ExchangeMemberCoupon data, String extra, String msg, int code) {
                    // The code of the coupon just obtained is passed on, so the reloaded list can
                    // scroll to it.
                    load(data.getCouponMa());
                }

                @Override
                public void onError(Call call, Exception e, int id) {
                    CommonUiUtils.showToast(context, e.getMessage());
                }
            });
            return null;
        });
        adapter.setOnCancelExchange(exchange -> {
            request.cancelExchangeCoupon(context, exchange.getRuleCode(), new ActionCallback<String>(context) {
                @Override
                public void onSucc(String data, String extra, String msg, int code) {
                    // A null code reloads the list without scrolling to any coupon.
                    load(null);
                }

                @Override
                public void onError(Call call, Exception e, int id) {
                    CommonUiUtils.showToast(context, e.getMessage());
                }
            });
            return null;
        });
    }

    @Override
    public void loadData() {
        load(null);
    }

    /**
     * couponCode names the coupon to scroll to after the reload, or is null for none.
     */
    private void load(String couponCode) {
        request.requestMyCoupons(context, new ActionCallback<MyCouponListBean>(context) {
            @Override
            public void onSucc(MyCouponListBean data, String extra, String msg, int code) {
                // The adapter both replaces its coupons with data.getList() and returns the index
                // of couponCode in that new list. Scrolling therefore uses positions in the fresh
                // data.
                int index = adapter.setCouponsAndFindIndex(data.getList(), couponCode);
                // A negative index leaves the scroll position where it is.
                if (index >= 0) couponList.scrollToPosition(index);
            }

            @Override
            public void onError(Call call, Exception e, int id) {
                CommonUiUtils.showToast(context, e.getMessage());
            }
        });
    }

    @Override
    public void refreshView() {
    }

    @Override
    public void onBackClick() {
        finish();
    }

    @Override
    public void onRightClick() {
    }
}
