/*
 * Holds typed references to the cart_select_time_layout views: a LinearLayout root, the
 * cancelView, titleView and confirmView TextViews, and the wheelviewLeft and wheelviewRight
 * WheelViews. Instances come only from bind, reached directly or through either inflate overload;
 * bind resolves the five children in a fixed order and throws on the first one absent, so every
 * public field is non-null in any instance that exists.
 */
package com.ch999.cart.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.ch999.cart.R;
import com.contrarywind.view.WheelView;

/** View binding for the cart_select_time_layout layout. */
public final class CartSelectTimeLayoutBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView cancelView;

  @NonNull
  public final TextView titleView;

  @NonNull
  public final TextView confirmView;

  @NonNull
  public final WheelView wheelviewLeft;

  @NonNull
  public final WheelView wheelviewRight;

  private CartSelectTimeLayoutBinding(@NonNull LinearLayout rootView, @NonNull TextView cancelView, @NonNull TextView titleView, @NonNull TextView confirmView, @NonNull WheelView wheelviewLeft, @NonNull WheelView wheelviewRight) {
    this.rootView = rootView;
    this.cancelView = cancelView;
    this.titleView = titleView;
    this.confirmView = confirmView;
    this.wheelviewLeft = wheelviewLeft;
    this.wheelviewRight = wheelviewRight;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CartSelectTimeLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent the inflated root has no container to resolve its layout attributes
    // against, and nothing is attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CartSelectTimeLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.cart_select_time_layout, parent, false);
    if (attachToParent) {
      // Requires a non-null parent whenever attachToParent is true; otherwise this call throws
      // NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CartSelectTimeLayoutBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // Lookups run cancel, title, confirm, left wheel, right wheel; if several are missing, only
      // the first in this order ends up in the error.
      id = R.id.cancel_view;
      TextView cancelView = ViewBindings.findChildViewById(rootView, id);
      if (cancelView == null) {
        break missingId;
      }

      id = R.id.title_view;
      TextView titleView = ViewBindings.findChildViewById(rootView, id);
      if (titleView == null) {
        break missingId;
      }

      id = R.id.confirm_view;
      TextView confirmView = ViewBindings.findChildViewById(rootView, id);
      if (confirmView == null) {
        break missingId;
      }

      id = R.id.wheelview_left;
      WheelView wheelviewLeft = ViewBindings.findChildViewById(rootView, id);
      if (wheelviewLeft == null) {
        break missingId;
      }

      id = R.id.wheelview_right;
      WheelView wheelviewRight = ViewBindings.findChildViewById(rootView, id);
      if (wheelviewRight == null) {
        break missingId;
      }

      // The cast assumes the layout root is a LinearLayout and throws ClassCastException
      // otherwise.
      return new CartSelectTimeLayoutBinding((LinearLayout) rootView, cancelView, titleView, confirmView, wheelviewLeft, wheelviewRight);
    }
    // The resource name replaces the raw int, so the message reads in the package:id/entry form.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
