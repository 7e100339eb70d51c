/*
 * Wraps the activity_cart_order_pay_success view tree and gives typed access to its FrameLayout
 * root, the llRecycleLoading row and the ivRecycleLoading image. Both inflate overloads end in
 * bind, which looks up each required child once and either returns a fully populated binding or
 * throws, so no caller gets a half-filled instance.
 */
package com.ch999.cart.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.ch999.cart.R;

/** View binding for the activity_cart_order_pay_success layout. */
public final class ActivityCartOrderPaySuccessBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final LinearLayout llRecycleLoading;

  @NonNull
  public final ImageView ivRecycleLoading;

  private ActivityCartOrderPaySuccessBinding(@NonNull FrameLayout rootView, @NonNull LinearLayout llRecycleLoading, @NonNull ImageView ivRecycleLoading) {
    this.rootView = rootView;
    this.llRecycleLoading = llRecycleLoading;
    this.ivRecycleLoading = ivRecycleLoading;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityCartOrderPaySuccessBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityCartOrderPaySuccessBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent is not handed to the inflater because with true it returns parent rather than
    // the new root, and bind would then search the wrong view; parent is still passed so the
    // root's layout attributes are resolved against it.
    View root = inflater.inflate(R.layout.activity_cart_order_pay_success, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityCartOrderPaySuccessBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // id is set before each lookup so that, after a break, it still holds the child that was not
      // found.
      id = R.id.ll_recycle_loading;
      LinearLayout llRecycleLoading = ViewBindings.findChildViewById(rootView, id);
      if (llRecycleLoading == null) {
        break missingId;
      }

      id = R.id.iv_recycle_loading;
      ImageView ivRecycleLoading = ViewBindings.findChildViewById(rootView, id);
      if (ivRecycleLoading == null) {
        break missingId;
      }

      return new ActivityCartOrderPaySuccessBinding((FrameLayout) rootView, llRecycleLoading, ivRecycleLoading);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
