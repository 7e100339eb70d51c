/*
 * Maps view types 0, 1 and 2 to the dynamics, recommendations title and product layouts. On a
 * grid, type 2 takes one span and every other type fills the whole row. Binding the dynamics row
 * also writes the page title through the fragment's binding, and taps on service or add-to-cart go
 * to the listener.
 */
package com.ch999.order.adapter;

import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.ch999.jiujibase.model.RecommendProductBean;
import com.ch999.order.R;
import com.ch999.order.databinding.FragmentOrderStateBinding;
import com.ch999.order.model.bean.OrderDynamicsEntity;
import com.ch999.order.model.bean.OrderStateStyleBean;
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.scorpio.mylib.utils.ImageLoader;

import java.util.List;

/**
 * The order state page's rows: the dynamics timeline (its newest step also titles the page), the
 * recommendations title, and recommended products two to a row.
 */
public class OrderStateStyleAdapter extends BaseMultiItemQuickAdapter<OrderStateStyleBean, BaseViewHolder> {
    public interface OnStyleClickListener {
        void onOrderChanged();

        void onPageRefresh();

        void openHelpPage();

        void addRecommendToCart(@NonNull RecommendProductBean.ListBean item);

        void closePage();

        void setOverlayAlpha(int alpha, boolean isTop);
    }

    private final OnStyleClickListener listener;
    private final FragmentOrderStateBinding binding;

    public OrderStateStyleAdapter(OnStyleClickListener listener, FragmentOrderStateBinding binding) {
        this.listener = listener;
        this.binding = binding;
        addItemType(0, R.layout.item_order_dynamics);
        addItemType(1, R.layout.item_order_recommend_title);
        addItemType(2, R.layout.item_order_recommend);
        // With a span count of 2, two products share a row, while the dynamics and title rows span
        // both columns.
        setGridSpanSizeLookup((gridLayoutManager, viewType, position) -> viewType == 2 ? 1 : gridLayoutManager.getSpanCount());
    }

    @Override
    protected void convert(@NonNull BaseViewHolder holder, OrderStateStyleBean item) {
        // Type 1 gets no binding here, so its layout shows as inflated.
        if (item.getItemType() == 0) {
            LinearLayout nodes = holder.getView(R.id.ll_nodes);
            // Clearing first keeps a recycled row from stacking the previous nodes on top of the
            // new ones.
            nodes.removeAllViews();
            List<OrderDynamicsEntity.DynamicsNode> dynamics = ((OrderDynamicsEntity) item.getData()).getDynamicsNodes();
            for (OrderDynamicsEntity.DynamicsNode node : dynamics) {
                TextView text = new TextView(getContext());
                // A null time or content shows as nothing, so each node reads title, two spaces,
                // time, then content on the next line.
                text.setText(node.getTitle() + "  " + (node.getTime() == null ? "" : node.getTime()) + "\n" + (node.getContent() == null ? "" : node.getContent()));
                text.setPadding(0, 12, 0, 12);
                nodes.addView(text);
            }
            // The first node's title also becomes the page title; an empty list blanks it.
            binding.tvTitle.setText(dynamics.isEmpty() ? "" : dynamics.get(0).getTitle());
            holder.getView(R.id.tv_service).setOnClickListener(v -> listener.openHelpPage());
        } else if (item.getItemType() == 2) {
            RecommendProductBean.ListBean product = (RecommendProductBean.ListBean) item.getData();
            ImageLoader.load(product.getImagePath(), holder.getView(R.id.iv_cover));
            holder.setText(R.id.tv_name, product.getName());
            // The price is shown as given, after a yuan sign.
            holder.setText(R.id.tv_price, "¥" + product.getPrice());
            holder.getView(R.id.tv_add_cart).setOnClickListener(v -> listener.addRecommendToCart(product));
        }
    }
}
