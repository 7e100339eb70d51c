/*
 * Shows the orders for the "business" argument and rebuilds the whole list from the server each
 * time the fragment resumes. onCreateView finds the list container and the loading indicator, then
 * builds an OrderButtonPresenter with this fragment as its view, and the presenter calls back
 * through refreshOrder, showMessage, setLoading and onCancelSuccess. refreshOrder shows the
 * indicator and requests the list. On success it passes the list to showOrders, which replaces
 * every row. In each row, a staff name opens OrderActivity on StaffHomeFragment and a button tap
 * goes to the presenter. The fields are assigned in onCreateView, so refreshOrder must not run
 * before it.
 */
package com.ch999.order.view;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

import com.ch999.commonUI.CommonUiUtils;
import com.ch999.jiujibase.util.ResultCallback;
import com.ch999.order.OrderActivity;
import com.ch999.order.R;
import com.ch999.order.model.bean.ButtonsBean;
import com.ch999.order.model.bean.NewOrderData;
import com.ch999.order.model.bean.OrderData;
import com.ch999.order.model.request.OrderRequest;
import com.ch999.order.presenter.OrderButtonPresenter;
import com.scorpio.baselib.http.callback.HttpCallback;

import java.util.List;

import okhttp3.Call;

/**
 * The order centre (route orderCenter, extra "business"): the user's orders, each with its staff
 * (opening the staff page) and its buttons (handled by OrderButtonPresenter).
 */
public class OrderCenterFragment extends Fragment implements OrderButtonPresenter.OrderView {
    private OrderButtonPresenter presenter;
    private LinearLayout orders;
    private View loading;

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_order_center, container, false);
        orders = root.findViewById(R.id.ll_orders);
        loading = root.findViewById(R.id.pb_loading);
        // The presenter gets the hosting activity and the "orderCenter" tag, the same tag that
        // showOrders passes with every button click.
        presenter = new OrderButtonPresenter(requireActivity(), this, "orderCenter");
        return root;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Loaded on every return, so the list follows what was done on the pages the buttons open.
        refreshOrder();
    }

    @Override
    public void refreshOrder() {
        setLoading(true);
        // A missing "business" entry falls back to the empty string, while requireArguments throws
        // if the fragment has no arguments bundle at all.
        new OrderRequest().getOrderList(requireContext(), requireArguments().getString("business", ""),
                new ResultCallback<List<NewOrderData>>(requireContext(), new HttpCallback()) {
                    @Override
                    public void onSucc(Object data, String extra, String msg, int code) {
                        setLoading(false);
                        // The callback delivers data as Object, so it is cast to the list type
                        // named in the callback's type argument.
                        showOrders((List<NewOrderData>) data);
                    }

                    @Override
                    public void onError(Call call, Exception e, int id) {
                        // The indicator is hidden on both the success path and the error path, so
                        // a failed request does not leave it showing.
                        setLoading(false);
                        showMessage(e.getMessage());
                    }
                });
    }

    private void showOrders(List<NewOrderData> list) {
        // Old rows are removed first, so each refresh (every resume and every successful cancel)
        // rebuilds the list instead of appending duplicates.
        orders.removeAllViews();
        for (NewOrderData order : list) {
            // Inflating against the list with attach set to false gives the row the LinearLayout's
            // layout params, and the row is added to the list later, after its staff and buttons
            // are filled.
            View item = getLayoutInflater().inflate(R.layout.item_order_center, orders, false);
            ((TextView) item.findViewById(R.id.tv_order_title)).setText("订单号:" + order.getOrderExtraData().getOrderId() + "  " + order.getStatusText());
            LinearLayout staff = item.findViewById(R.id.ll_staff);
            for (OrderData.SubCh999UserListBean user : order.getSubCh999UserList()) {
                TextView name = new TextView(requireContext());
                name.setText(user.getCh999_name());
                // setPadding takes pixels, not dp, so these gaps shrink on dense screens.
                name.setPadding(0, 8, 24, 8);
                // The lambda captures this iteration's order and user, so each name opens its own
                // staff member for its own order.
                name.setOnClickListener(v -> openStaff(order.getOrderExtraData().getOrderId(), user));
                staff.addView(name);
            }
            LinearLayout buttons = item.findViewById(R.id.ll_buttons);
            for (ButtonsBean button : order.getButtons()) {
                TextView text = new TextView(requireContext());
                text.setText(button.getText());
                text.setPadding(24, 8, 0, 8);
                // The tap hands the presenter the order's extra data, the tapped button and the
                // union info, all taken from this row's order.
                text.setOnClickListener(v -> presenter.handleButtonClick(order.getOrderExtraData(), button, order.getUnionInfo(), "orderCenter"));
                buttons.addView(text);
            }
            orders.addView(item);
        }
    }

    /** The staff page of an order's staff member, opened the way the staff page opens its own pages. */
    private void openStaff(String orderId, OrderData.SubCh999UserListBean user) {
        // OrderActivity is told which fragment to show by its class name in "cls", and the order
        // id and the staff bean go along as extras.
        Intent intent = new Intent(requireContext(), OrderActivity.class);
        intent.putExtra("cls", StaffHomeFragment.class.getName());
        intent.putExtra("orderId", orderId);
        intent.putExtra("data", user);
        startActivity(intent);
    }

    @Override
    public void showMessage(String message) {
        CommonUiUtils.showToast(requireContext(), message);
    }

    @Override
    public void setLoading(boolean show) {
        loading.setVisibility(show ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onCancelSuccess() {
        // After a successful cancel the list is reloaded, so the order's new status and buttons
        // appear.
        refreshOrder();
    }
}
