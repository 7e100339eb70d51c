/*
 * Builds one selectable row per choice. Each row's amount is kept in one list and its check mark
 * in another, so a row index means the same choice in both. Points offer a row per allowed step,
 * while coins and balance offer one row with the whole usable amount. Every amount is capped by
 * the payable limit in cents. confirm sends the checked row to the host activity if it listens,
 * then closes the panel.
 */
package com.ch999.jiujibase.view.dialog;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import com.ch999.jiujibase.R;
import com.ch999.jiujibase.data.IntegralBean;
import com.ch999.jiujibase.util.AccountUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * The order-confirmation panel that picks how many points, coins or how much balance to use.
 * Row 0 is "不使用"; the chosen row is handed back as "original" and marks the row on the next
 * open. Points are reported in points (100 points = 1 yuan), coins and balance in yuan.
 */
public class CartConfirmMoneyUseFragment extends DialogFragment {

    public enum MoneyType {
        TYPE_INTEGRAL, TYPE_JIUJI_COIN, TYPE_BALANCE;

        /**
         * The ordinal is the type code sent to the listener (TYPE_INTEGRAL 0, TYPE_JIUJI_COIN 1,
         * TYPE_BALANCE 2), so reordering the constants changes the codes.
         */
        public int getValue() {
            return ordinal();
        }
    }

    public interface OnMoneyUseListener {
        void onMoneyUse(int position, double amount, int original, int type, boolean hide);
    }

    private MoneyType type;
    private IntegralBean bean;
    /**
     * Index of the point step chosen last time; for coins and balance it is passed back unchanged.
     */
    private int position;
    /**
     * Row index chosen last time; for points, a value above 0 lets position restore the check.
     */
    private int original;
    /**
     * Amount still to pay, in yuan; it caps every row.
     */
    private double payableLimit;
    private double currentAmount;
    private boolean couponActive;
    private String pageId;
    /** Amount of each row: points for TYPE_INTEGRAL, yuan otherwise. Row 0 is not using. */
    private final List<Double> amounts = new ArrayList<>();
    private final List<ImageView> checks = new ArrayList<>();
    /**
     * The row currently checked; it indexes both amounts and checks.
     */
    private int selected;

    public static CartConfirmMoneyUseFragment newIntegralInstance(MoneyType type, IntegralBean bean, int position, int original, double payableLimit, double currentAmount, boolean couponActive) {
        CartConfirmMoneyUseFragment fragment = newInstance(type, bean, position, original, payableLimit, currentAmount);
        // Only the points path reads couponActive; newInstance leaves it false.
        fragment.couponActive = couponActive;
        return fragment;
    }

    public static CartConfirmMoneyUseFragment newInstance(MoneyType type, IntegralBean bean, int position, int original, double payableLimit, double currentAmount) {
        CartConfirmMoneyUseFragment fragment = new CartConfirmMoneyUseFragment();
        fragment.type = type;
        fragment.bean = bean;
        fragment.position = position;
        fragment.original = original;
        fragment.payableLimit = payableLimit;
        fragment.currentAmount = currentAmount;
        return fragment;
    }

    public CartConfirmMoneyUseFragment setPageId(String pageId) {
        this.pageId = pageId;
        return this;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.dialog_money_use, container, false);
        TextView title = root.findViewById(R.id.tv_money_use_title);
        LinearLayout items = root.findViewById(R.id.ll_money_use_items);
        List<String> texts = new ArrayList<>();
        texts.add(getString(R.string.money_use_none));
        amounts.add(0.0);
        // The deduction never exceeds what is left to pay.
        long limitCents = Math.max(0, (long) Math.floor(payableLimit * 100 + 1e-6));
        if (type == MoneyType.TYPE_INTEGRAL) {
            title.setText(R.string.money_use_title_integral);
            // Without steps the whole usable amount is the one choice, as the order sends it.
            List<Integer> steps = bean.getEnableItems() != null && !bean.getEnableItems().isEmpty()
                    ? bean.getEnableItems() : Collections.singletonList((int) bean.getEnable());
            for (int points : steps) {
                // Points are compared with cents directly, which matches 100 points to 1 yuan: a
                // 500-point step against a 3.20 yuan limit uses 320 points, shown as 3.20 yuan.
                long used = Math.min(points, limitCents);
                texts.add(getString(R.string.money_use_integral_item, used, AccountUtils.formatPrice(String.valueOf(used / 100.0))));
                amounts.add((double) used);
            }
            // The saved step is restored only if a choice was made before and it still fits the
            // step list. Position 1 maps to row 2 because row 0 means not using.
            selected = original > 0 && position >= 0 && position < steps.size() ? position + 1 : 0;
        } else {
            title.setText(type == MoneyType.TYPE_BALANCE ? getString(R.string.money_use_title_balance)
                    : getString(R.string.money_use_title_jiuji_coin, getString(R.string.comp_jiuji_short_name)));
            // Usable yuan are floored to cents and capped the same way: 15.678 usable against a
            // 10.50 limit gives 10.50.
            double used = Math.min(Math.floor(bean.getEnable() * 100 + 1e-6), limitCents) / 100.0;
            texts.add(getString(R.string.money_use_item, AccountUtils.formatPrice(String.valueOf(used))));
            amounts.add(used);
            // The single row is checked again whenever some amount is already in use.
            selected = currentAmount > 0 ? 1 : 0;
        }
        // Rows are built in list order, so row i's check mark lands at index i of checks.
        for (int i = 0; i < texts.size(); i++) {
            View row = inflater.inflate(R.layout.cart_item_select_member_discount_layout, items, false);
            ((TextView) row.findViewById(R.id.tv_name)).setText(texts.get(i));
            checks.add(row.findViewById(R.id.img_select));
            int index = i;
            row.setOnClickListener(v -> select(index));
            items.addView(row);
        }
        // Applies the starting choice to the check marks just built.
        select(selected);
        root.findViewById(R.id.tv_money_use_confirm).setOnClickListener(v -> confirm());
        return root;
    }

    private void select(int index) {
        selected = index;
        for (int i = 0; i < checks.size(); i++) {
            // Exactly one row shows as checked, and every other row is reset.
            checks.get(i).setImageResource(i == index ? R.mipmap.check_true : R.mipmap.check_false);
        }
    }

    private void confirm() {
        double amount = amounts.get(selected);
        if (getActivity() instanceof OnMoneyUseListener) {
            // For points, a checked step reports its own index, while row 0 keeps the previous
            // position. The last flag is set only when a coupon is active and some points are
            // used.
            if (type == MoneyType.TYPE_INTEGRAL) {
                // position indexes the point steps; using points drops an active coupon.
                ((OnMoneyUseListener) getActivity()).onMoneyUse(selected > 0 ? selected - 1 : position, amount, selected, type.getValue(), couponActive && selected > 0);
            } else {
                ((OnMoneyUseListener) getActivity()).onMoneyUse(position, amount, selected, type.getValue(), false);
            }
        }
        // Closes whether or not the host listened.
        dismiss();
    }
}
