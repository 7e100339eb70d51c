/*
 * Binds recommended products to rows showing the name, a price prefixed with ¥ and the image.
 * Add-to-cart taps go to an optional listener with the item's sku id and a fixed count of 1.
 */
package com.ch999.cart.adapter;

import android.content.Context;

import androidx.annotation.NonNull;

import com.ch999.cart.R;
import com.ch999.cart.model.OrderPayStateEntity.RecommendBean.ListBean;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.scorpio.mylib.utils.ImageLoader;

/** The products recommended after a payment, each with an add-to-cart button. */
public class OrderPayStateAdapter extends BaseQuickAdapter<ListBean, BaseViewHolder> {
    public interface OnAddCartListener {
        void onAddCart(int skuId, int count);
    }

    /**
     * Null until set, and taps made before then are ignored.
     */
    private OnAddCartListener onAddCartListener;

    /**
     * The context argument is not kept.
     */
    public OrderPayStateAdapter(Context context) {
        super(R.layout.item_order_pay_state_recommend);
    }

    public void setOnAddCartListener(OnAddCartListener listener) {
        onAddCartListener = listener;
    }

    @Override
    protected void convert(@NonNull BaseViewHolder holder, ListBean item) {
        holder.setText(R.id.tv_name, item.getName()).setText(R.id.tv_price, "¥" + item.getPrice());
        ImageLoader.load(item.getImagePath(), holder.getView(R.id.iv_product));
        // The click listener is replaced on each bind, so a recycled row always reports the item
        // it currently shows.
        holder.getView(R.id.btn_add_cart).setOnClickListener(v -> {
            if (onAddCartListener != null) onAddCartListener.onAddCart(item.getSkuId(), 1);
        });
    }
}
