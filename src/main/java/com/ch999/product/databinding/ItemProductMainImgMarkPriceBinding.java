/*
 * Wraps the item_product_main_img_mark_price layout, whose root is a FrameLayout with no children
 * exposed as fields; inflate creates the tree and bind only casts its root.
 */
package com.ch999.product.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import com.ch999.product.R;

/** View binding for the item_product_main_img_mark_price layout. */
public final class ItemProductMainImgMarkPriceBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  private ItemProductMainImgMarkPriceBinding(@NonNull FrameLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemProductMainImgMarkPriceBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemProductMainImgMarkPriceBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent true with a null parent makes parent.addView throw NullPointerException, so
    // the two arguments must agree.
    View root = inflater.inflate(R.layout.item_product_main_img_mark_price, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemProductMainImgMarkPriceBinding bind(@NonNull View rootView) {
    // No ids are checked here; a root that is not a FrameLayout throws ClassCastException.
    return new ItemProductMainImgMarkPriceBinding((FrameLayout) rootView);
  }
}
