/*
 * Shows group-buy products in the same row layout as the post-payment recommendations, with name,
 * ¥ price and image, but hides the add-to-cart button on every row; setData replaces the whole
 * list.
 */
package com.ch999.cart.adapter;

import android.content.Context;

import androidx.annotation.NonNull;

import com.ch999.cart.R;
import com.ch999.cart.model.OrderPayStateEntity.RecommendBean.ListBean;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.scorpio.mylib.utils.ImageLoader;

import java.util.List;

/** The hot group-buy products shown after a group-buy payment. */
public class PintuanOrderPayStateAdapter extends BaseQuickAdapter<ListBean, BaseViewHolder> {
    public PintuanOrderPayStateAdapter(Context context) {
        super(R.layout.item_order_pay_state_recommend);
    }

    public void setData(List<ListBean> list) {
        setList(list);
    }

    @Override
    protected void convert(@NonNull BaseViewHolder holder, ListBean item) {
        // setGone with true hides the button, so the shared layout offers no cart action here.
        holder.setText(R.id.tv_name, item.getName()).setText(R.id.tv_price, "¥" + item.getPrice())
                .setGone(R.id.btn_add_cart, true);
        ImageLoader.load(item.getImagePath(), holder.getView(R.id.iv_product));
    }
}
