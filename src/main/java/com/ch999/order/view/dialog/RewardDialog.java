/*
 * Wraps a Dialog using the dialog_reward layout. showReward sets the title, shows or hides the
 * amount field, and installs the pay button's check before showing the dialog. A fixed amount and
 * a typed amount are both checked against the same min–max range before onPay runs.
 */
package com.ch999.order.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.ch999.commonUI.CommonUiUtils;
import com.ch999.order.R;
import com.ch999.order.model.bean.RewardType;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

/** Confirms a reward: the packet's amount, or an amount typed between the least and the most. */
public class RewardDialog {
    private final Context context;
    private final Dialog dialog;

    public RewardDialog(Context context) {
        this.context = context;
        dialog = new Dialog(context);
        dialog.setContentView(R.layout.dialog_reward);
    }

    public Dialog getDialog() {
        return dialog;
    }

    /** An amount of 0 lets the customer type one; onPay gets the amount to pay as text. */
    public void showReward(double max, double min, RewardType type, Double amount, Function1<String, Unit> onPay) {
        TextView title = dialog.findViewById(R.id.tv_reward_title);
        EditText input = dialog.findViewById(R.id.et_reward_amount);
        // A null or zero amount switches to free entry, with the input shown and the title giving
        // the range.
        boolean free = amount == null || amount == 0d;
        title.setText(free ? "自由打赏（" + min + "~" + max + "元）" : "打赏" + amount + "元");
        input.setVisibility(free ? View.VISIBLE : View.GONE);
        // Each showReward call replaces the pay listener, so only the latest amount, range and
        // onPay apply.
        dialog.findViewById(R.id.btn_reward_pay).setOnClickListener(v -> {
            // In fixed mode the text is String.valueOf of the Double, so 5 becomes "5.0".
            String price = free ? input.getText().toString().trim() : String.valueOf(amount);
            double value;
            try {
                value = Double.parseDouble(price);
            } catch (NumberFormatException e) {
                // Text that cannot be parsed becomes -1, which lies below any min of zero or more
                // and so falls into the range prompt.
                value = -1;
            }
            // Both bounds are inclusive: with a min of 1 and a max of 200, 200 passes and 200.5 is
            // refused.
            if (value < min || value > max) {
                CommonUiUtils.showToast(context, "请输入" + min + "~" + max + "元的金额");
                return;
            }
            // onPay receives the trimmed text rather than the parsed number, and the dialog is not
            // dismissed here.
            onPay.invoke(price);
        });
        dialog.show();
    }
}
