/*
 * Wraps the layout_main_image_mark layout, whose root is a single TextView; bind is also called by
 * ProductImageGalleryActivityBinding to wrap its child with the mark id.
 */
package com.ch999.product.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.ch999.product.R;

/** View binding for the layout_main_image_mark layout. */
public final class LayoutMainImageMarkBinding implements ViewBinding {
  @NonNull
  private final TextView rootView;

  private LayoutMainImageMarkBinding(@NonNull TextView rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public TextView getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutMainImageMarkBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutMainImageMarkBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated with attach false and attached by hand below, so the returned root is the inflated
    // TextView, not the parent.
    View root = inflater.inflate(R.layout.layout_main_image_mark, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutMainImageMarkBinding bind(@NonNull View rootView) {
    // Casting only: a non-TextView root throws ClassCastException.
    return new LayoutMainImageMarkBinding((TextView) rootView);
  }
}
