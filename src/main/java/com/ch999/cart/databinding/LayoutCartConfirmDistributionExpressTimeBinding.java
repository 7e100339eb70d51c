/*
 * Binds the express-time sub-layout, which holds two children of the same item layout, each
 * wrapped in its own item binding. inflate builds the tree, and bind requires both children before
 * building the binding; otherwise it throws with the first missing id.
 */
package com.ch999.cart.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.ch999.cart.R;

/** View binding for the layout_cart_confirm_distribution_express_time layout. */
public final class LayoutCartConfirmDistributionExpressTimeBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Both fields have the same item binding type because both children are instances of one item
   * layout. Each one's inner views are reached through its own binding.
   */
  @NonNull
  public final ItemCartConfirmDistributionExpressTimeBinding llDeliverNow;

  @NonNull
  public final ItemCartConfirmDistributionExpressTimeBinding llDeliverAppointment;

  private LayoutCartConfirmDistributionExpressTimeBinding(@NonNull LinearLayout rootView, @NonNull ItemCartConfirmDistributionExpressTimeBinding llDeliverNow, @NonNull ItemCartConfirmDistributionExpressTimeBinding llDeliverAppointment) {
    this.rootView = rootView;
    this.llDeliverNow = llDeliverNow;
    this.llDeliverAppointment = llDeliverAppointment;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutCartConfirmDistributionExpressTimeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutCartConfirmDistributionExpressTimeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // As in the outer binding, the inflater does not attach the root; addView below does that, and
    // needs a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.layout_cart_confirm_distribution_express_time, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutCartConfirmDistributionExpressTimeBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // The lookups run in field order, so if both children are missing, the error names
      // llDeliverNow.
      id = R.id.llDeliverNow;
      View llDeliverNow = ViewBindings.findChildViewById(rootView, id);
      if (llDeliverNow == null) {
        break missingId;
      }

      id = R.id.llDeliverAppointment;
      View llDeliverAppointment = ViewBindings.findChildViewById(rootView, id);
      if (llDeliverAppointment == null) {
        break missingId;
      }

      // Each child View is bound by the item binding's own bind, which can throw on its own
      // missing ids. The root must be a LinearLayout for the cast to succeed.
      return new LayoutCartConfirmDistributionExpressTimeBinding((LinearLayout) rootView, ItemCartConfirmDistributionExpressTimeBinding.bind(llDeliverNow), ItemCartConfirmDistributionExpressTimeBinding.bind(llDeliverAppointment));
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
