/*
 * Wraps the item_purchase_product layout: a LinearLayout root with an ImageView and two TextViews.
 * inflate builds the tree from the layout and passes it to bind, which finds picImage, nameText
 * and priceText in that order and builds the binding only if all three exist.
 */
package com.ch999.product.databinding;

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
import com.ch999.product.R;

/** View binding for the item_purchase_product layout. */
public final class ItemPurchaseProductBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView picImage;

  @NonNull
  public final TextView nameText;

  @NonNull
  public final TextView priceText;

  private ItemPurchaseProductBinding(@NonNull LinearLayout rootView, @NonNull ImageView picImage, @NonNull TextView nameText, @NonNull TextView priceText) {
    this.rootView = rootView;
    this.picImage = picImage;
    this.nameText = nameText;
    this.priceText = priceText;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemPurchaseProductBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemPurchaseProductBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent supplies layout params without attaching; the attach step below needs parent to
    // be non-null when attachToParent is true.
    View root = inflater.inflate(R.layout.item_purchase_product, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemPurchaseProductBinding bind(@NonNull View rootView) {
    int id;
    // A break leaves this block for the throw below; reaching the return means every lookup
    // succeeded.
    missingId: {
      id = R.id.picImage;
      // findChildViewById searches beneath the root and returns null when no view has this id.
      ImageView picImage = ViewBindings.findChildViewById(rootView, id);
      if (picImage == null) {
        break missingId;
      }

      id = R.id.nameText;
      TextView nameText = ViewBindings.findChildViewById(rootView, id);
      if (nameText == null) {
        break missingId;
      }

      id = R.id.priceText;
      TextView priceText = ViewBindings.findChildViewById(rootView, id);
      if (priceText == null) {
        break missingId;
      }

      return new ItemPurchaseProductBinding((LinearLayout) rootView, picImage, nameText, priceText);
    }
    // Example: if nameText is absent, id still equals R.id.nameText, so the message names that
    // entry.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
