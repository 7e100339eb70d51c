/*
 * View binding for item_product_detail_appointment: a FrameLayout root holding the deposit
 * section, the bars container and the info text. inflate builds the view and hands it to bind.
 * bind checks the three ids in order and throws a NullPointerException naming the first one absent
 * from the tree.
 */
package com.ch999.product.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.ch999.product.R;

/** View binding for the item_product_detail_appointment layout. */
public final class ItemProductDetailAppointmentBinding implements ViewBinding {
  /**
   * The root view that getRoot returns.
   */
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final LinearLayout llDeposit;

  @NonNull
  public final LinearLayout llBars;

  @NonNull
  public final TextView tvInfo;

  /**
   * Private, so only bind creates instances, and only after all three children are found.
   */
  private ItemProductDetailAppointmentBinding(@NonNull FrameLayout rootView, @NonNull LinearLayout llDeposit, @NonNull LinearLayout llBars, @NonNull TextView tvInfo) {
    this.rootView = rootView;
    this.llDeposit = llDeposit;
    this.llBars = llBars;
    this.tvInfo = tvInfo;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemProductDetailAppointmentBinding inflate(@NonNull LayoutInflater inflater) {
    // The one-argument form uses no parent, so nothing is attached and no parent layout params
    // apply.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemProductDetailAppointmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated unattached and added afterwards only on request; passing true with a null parent
    // throws at addView.
    View root = inflater.inflate(R.layout.item_product_detail_appointment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemProductDetailAppointmentBinding bind(@NonNull View rootView) {
    int id;
    // Each failed lookup leaves this labelled block with id naming the missing view.
    missingId: {
      id = R.id.ll_deposit;
      LinearLayout llDeposit = ViewBindings.findChildViewById(rootView, id);
      if (llDeposit == null) {
        break missingId;
      }

      id = R.id.ll_bars;
      LinearLayout llBars = ViewBindings.findChildViewById(rootView, id);
      if (llBars == null) {
        break missingId;
      }

      id = R.id.tv_info;
      TextView tvInfo = ViewBindings.findChildViewById(rootView, id);
      if (tvInfo == null) {
        break missingId;
      }

      // The root must be a FrameLayout, or this cast throws ClassCastException.
      return new ItemProductDetailAppointmentBinding((FrameLayout) rootView, llDeposit, llBars, tvInfo);
    }
    // The missing id is turned into its resource name, so the exception names the view rather than
    // a number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
