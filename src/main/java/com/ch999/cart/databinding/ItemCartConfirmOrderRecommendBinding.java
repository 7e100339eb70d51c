/*
 * Binds the item_cart_confirm_order_recommend layout: a LinearLayout root with selectIcon and
 * productImage ImageViews and productName, price and originalPrice TextViews. inflate builds the
 * tree and passes its root to bind, which checks each of the five children before calling the
 * private constructor; a missing one aborts with an exception naming it, so every field of a
 * constructed binding is populated.
 */
package com.ch999.cart.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.ch999.cart.R;

/** View binding for the item_cart_confirm_order_recommend layout. */
public final class ItemCartConfirmOrderRecommendBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView selectIcon;

  @NonNull
  public final ImageView productImage;

  @NonNull
  public final TextView productName;

  @NonNull
  public final TextView price;

  @NonNull
  public final TextView originalPrice;

  /**
   * Reachable only from bind, once every argument has been found non-null.
   */
  private ItemCartConfirmOrderRecommendBinding(@NonNull LinearLayout rootView, @NonNull ImageView selectIcon, @NonNull ImageView productImage, @NonNull TextView productName, @NonNull TextView price, @NonNull TextView originalPrice) {
    this.rootView = rootView;
    this.selectIcon = selectIcon;
    this.productImage = productImage;
    this.productName = productName;
    this.price = price;
    this.originalPrice = originalPrice;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemCartConfirmOrderRecommendBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent and no attachment: the root's own layout attributes have nothing to resolve
    // against, and placement is left to the caller.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemCartConfirmOrderRecommendBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent stays false in the inflater call so it returns the item root; with true it
    // would return parent and bind would search the container instead.
    View root = inflater.inflate(R.layout.item_cart_confirm_order_recommend, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemCartConfirmOrderRecommendBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // The five lookups run in field order; when several children are missing, only the first
      // reached is reported.
      id = R.id.select_icon;
      ImageView selectIcon = ViewBindings.findChildViewById(rootView, id);
      if (selectIcon == null) {
        break missingId;
      }

      id = R.id.product_image;
      ImageView productImage = ViewBindings.findChildViewById(rootView, id);
      if (productImage == null) {
        break missingId;
      }

      id = R.id.product_name;
      TextView productName = ViewBindings.findChildViewById(rootView, id);
      if (productName == null) {
        break missingId;
      }

      id = R.id.price;
      TextView price = ViewBindings.findChildViewById(rootView, id);
      if (price == null) {
        break missingId;
      }

      id = R.id.original_price;
      TextView originalPrice = ViewBindings.findChildViewById(rootView, id);
      if (originalPrice == null) {
        break missingId;
      }

      // The cast assumes the layout root is a LinearLayout and otherwise throws
      // ClassCastException.
      return new ItemCartConfirmOrderRecommendBinding((LinearLayout) rootView, selectIcon, productImage, productName, price, originalPrice);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
