/*
 * Gives typed access to the three text views of the cancel-exchange-coupon dialog, which sit under
 * a LinearLayout root. Both inflate overloads build the view tree from the layout and pass it to
 * bind. bind looks up each required child by id in a fixed order and either returns a binding
 * holding all of them or throws, naming the first id it could not find. getRoot returns the view a
 * dialog should show.
 */
package com.ch999.user.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.ch999.user.R;

/** View binding for the dialog_cancel_exchange_coupon layout. */
public final class DialogCancelExchangeCouponBinding implements ViewBinding {
  /**
   * The view bind was given, cast to LinearLayout; a layout whose root is another class fails with
   * ClassCastException in bind rather than with the missing-view message.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView tvIntegral;

  @NonNull
  public final TextView btnCancel;

  @NonNull
  public final TextView btnConfirm;

  private DialogCancelExchangeCouponBinding(@NonNull LinearLayout rootView, @NonNull TextView tvIntegral, @NonNull TextView btnCancel, @NonNull TextView btnConfirm) {
    this.rootView = rootView;
    this.tvIntegral = tvIntegral;
    this.btnCancel = btnCancel;
    this.btnConfirm = btnConfirm;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogCancelExchangeCouponBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent the inflater has no container to build the root's layout params from, and
    // nothing is attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogCancelExchangeCouponBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflation never attaches by itself: parent only supplies layout params, and the view is
    // added afterwards when asked. Passing attachToParent true with a null parent throws
    // NullPointerException at addView.
    View root = inflater.inflate(R.layout.dialog_cancel_exchange_coupon, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogCancelExchangeCouponBinding bind(@NonNull View rootView) {
    // Holds the id currently being looked up, so that after a break the error names exactly the
    // view that was absent.
    int id;
    // The first missing view leaves this block by break; when every lookup succeeds the return
    // inside ends the method, so the code after the block runs only on failure.
    missingId: {
      id = R.id.tv_integral;
      TextView tvIntegral = ViewBindings.findChildViewById(rootView, id);
      if (tvIntegral == null) {
        break missingId;
      }

      id = R.id.btn_cancel;
      TextView btnCancel = ViewBindings.findChildViewById(rootView, id);
      if (btnCancel == null) {
        break missingId;
      }

      id = R.id.btn_confirm;
      TextView btnConfirm = ViewBindings.findChildViewById(rootView, id);
      if (btnConfirm == null) {
        break missingId;
      }

      return new DialogCancelExchangeCouponBinding((LinearLayout) rootView, tvIntegral, btnCancel, btnConfirm);
    }
    // getResourceName turns the numeric id into its full package:type/name text for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
