/*
 * A dialog for cancelling an order. It offers one radio button per reason, a free text field, an
 * optional check to put the goods back in the cart and a tip shown for a merged order. Picking a
 * reason reports its index at once. Confirm reports the text and the cart choice, and Cancel
 * reports only itself. setListener must be called before any click, since each click calls the
 * listener directly.
 */
package com.ch999.order.view;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.ch999.order.R;

import java.util.List;

/** Asks why an order is cancelled: one reason of the list, a text, and whether goods go back to the cart. */
public class CancelReasonDialog extends Dialog {
    public interface OnCancelReasonListener {
        void onItemSelected(int position);

        void onConfirm(String reasonText, boolean joinCart);

        void onCancel();
    }

    private OnCancelReasonListener listener;

    public CancelReasonDialog(Activity activity, List<String> reasons, boolean notShowCancelJoinCart, boolean hasUnionOrder) {
        super(activity);
        setContentView(R.layout.dialog_cancel_reason);
        RadioGroup group = findViewById(R.id.rg_reasons);
        for (int i = 0; i < reasons.size(); i++) {
            RadioButton button = new RadioButton(activity);
            button.setText(reasons.get(i));
            // The loop index is copied to a final local so each button's lambda keeps its own
            // position, 0 for the first reason.
            int position = i;
            button.setOnClickListener(v -> listener.onItemSelected(position));
            group.addView(button);
        }
        CheckBox joinCart = findViewById(R.id.cb_join_cart);
        // The cart choice is hidden when the order must not return goods to the cart.
        joinCart.setVisibility(notShowCancelJoinCart ? View.GONE : View.VISIBLE);
        findViewById(R.id.tv_union_tip).setVisibility(hasUnionOrder ? View.VISIBLE : View.GONE);
        EditText text = findViewById(R.id.et_reason);
        // A hidden checkbox always reports false. With notShowCancelJoinCart true, joinCart is
        // false even if the box was checked.
        findViewById(R.id.btn_confirm).setOnClickListener(v ->
                listener.onConfirm(text.getText().toString(), joinCart.getVisibility() == View.VISIBLE && joinCart.isChecked()));
        findViewById(R.id.btn_cancel).setOnClickListener(v -> listener.onCancel());
    }

    public void setListener(OnCancelReasonListener listener) {
        this.listener = listener;
    }
}
