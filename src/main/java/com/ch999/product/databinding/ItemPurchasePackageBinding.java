/*
 * Wraps the item_purchase_package layout: a LinearLayout root holding two TextViews for name and
 * price, a TextView used as a button, a nested LinearLayout and a divider view. Callers inflate
 * it, with or without a parent, or bind an existing tree; either way bind resolves the five
 * children and the constructor stores them in final fields set once.
 */
package com.ch999.product.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.ch999.product.R;

/** View binding for the item_purchase_package layout. */
public final class ItemPurchasePackageBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView nameView;

  @NonNull
  public final LinearLayout purchaseProductLayout;

  @NonNull
  public final TextView priceView;

  /**
   * Held as a TextView, so the view carrying this id must be a TextView or a subclass for the
   * lookup's cast to succeed.
   */
  @NonNull
  public final TextView buyButton;

  /**
   * Typed only as View, so any widget with this id satisfies the lookup.
   */
  @NonNull
  public final View divider;

  private ItemPurchasePackageBinding(@NonNull LinearLayout rootView, @NonNull TextView nameView, @NonNull LinearLayout purchaseProductLayout, @NonNull TextView priceView, @NonNull TextView buyButton, @NonNull View divider) {
    this.rootView = rootView;
    this.nameView = nameView;
    this.purchaseProductLayout = purchaseProductLayout;
    this.priceView = priceView;
    this.buyButton = buyButton;
    this.divider = divider;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemPurchasePackageBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemPurchasePackageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_purchase_package, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemPurchasePackageBinding bind(@NonNull View rootView) {
    // Holds the id of the lookup in progress; after a break it is the id that was not found and
    // feeds the exception message.
    int id;
    missingId: {
      id = R.id.nameView;
      TextView nameView = ViewBindings.findChildViewById(rootView, id);
      if (nameView == null) {
        break missingId;
      }

      id = R.id.purchaseProductLayout;
      LinearLayout purchaseProductLayout = ViewBindings.findChildViewById(rootView, id);
      if (purchaseProductLayout == null) {
        break missingId;
      }

      id = R.id.priceView;
      TextView priceView = ViewBindings.findChildViewById(rootView, id);
      if (priceView == null) {
        break missingId;
      }

      id = R.id.buyButton;
      TextView buyButton = ViewBindings.findChildViewById(rootView, id);
      if (buyButton == null) {
        break missingId;
      }

      // The divider is checked last, so it is only reported when the four views before it were all
      // found.
      id = R.id.divider;
      View divider = ViewBindings.findChildViewById(rootView, id);
      if (divider == null) {
        break missingId;
      }

      // Casting rootView to LinearLayout throws ClassCastException for any other root type, even
      // when every child was found.
      return new ItemPurchasePackageBinding((LinearLayout) rootView, nameView, purchaseProductLayout, priceView, buyButton, divider);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
