/*
 * Shows the cart's lines as plain text rows, with a settle button that opens the
 * order-confirmation route for those lines' basket ids. Each onResume fetches the lines again
 * through AddressDetailApi, and both success and failure end in showLines, which rebuilds the rows
 * and the button's click target.
 */
package com.ch999.cart.view;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.ch999.cart.R;
import com.ch999.cart.model.OrderProductBean;
import com.ch999.jiujibase.util.ResultCallback;
import com.scorpio.baselib.http.callback.HttpCallback;
import com.scorpio.mylib.Routers.Router;

import java.util.List;

import api.AddressDetailApi;
import okhttp3.Call;

/** The cart tab: the cart's lines, and settling them on the order-confirmation screen (route "ConfirmOrder"). */
public class CartInfoFragment extends Fragment {
    private LinearLayout lines;
    private TextView settle;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_cart_info, container, false);
        lines = view.findViewById(R.id.ll_cart_lines);
        settle = view.findViewById(R.id.tv_cart_settle);
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume, so the rows are rebuilt each time the tab comes back into view.
        new AddressDetailApi(getContext()).getCartLines(new ResultCallback<List<OrderProductBean.ProductBean>>(getContext(), new HttpCallback()) {
            @Override
            public void onSucc(Object data, String extra, String msg, int code) {
                showLines((List<OrderProductBean.ProductBean>) data);
            }

            @Override
            public void onError(Call call, Exception e, int id) {
                // A failed load is shown as an empty cart: no rows, and the settle button hidden.
                showLines(null);
            }
        });
    }

    private void showLines(List<OrderProductBean.ProductBean> products) {
        // The callback can arrive before onCreateView has set the views, and then there is nothing
        // to fill.
        if (lines == null) return;
        lines.removeAllViews();
        StringBuilder ids = new StringBuilder();
        if (products != null) {
            for (OrderProductBean.ProductBean product : products) {
                TextView line = new TextView(getContext());
                line.setText(product.getName() + "  x" + product.getCount());
                lines.addView(line);
                // Basket ids are joined by commas in line order, so ids 12 and 15 give "12,15";
                // the length check keeps a comma off the front of the first id.
                ids.append(ids.length() > 0 ? "," : "").append(product.getBasketId());
            }
        }
        settle.setVisibility(ids.length() > 0 ? View.VISIBLE : View.GONE);
        // The listener is replaced on each load and reads that load's ids, so a tap always sends
        // the ids of the latest list.
        settle.setOnClickListener(v -> {
            Bundle bundle = new Bundle();
            bundle.putString("id", ids.toString());
            bundle.putString("type", "cart");
            new Router.RouterBuilder().url("ConfirmOrder").bundle(bundle).context(getContext()).go();
        });
    }
}
