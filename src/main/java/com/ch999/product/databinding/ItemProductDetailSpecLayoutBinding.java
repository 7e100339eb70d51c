/*
 * Wraps the item_product_detail_spec_layout layout, a LinearLayout root with tvSpecName,
 * tvSpecValue and llSpecOptions. Only the three-argument inflate exists, so callers must give a
 * parent (or null) and an attach flag; it inflates, optionally attaches, then calls bind. bind
 * resolves the three children in order and stops at the first one not found.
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

/** View binding for the item_product_detail_spec_layout layout. */
public final class ItemProductDetailSpecLayoutBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView tvSpecName;

  @NonNull
  public final TextView tvSpecValue;

  @NonNull
  public final LinearLayout llSpecOptions;

  private ItemProductDetailSpecLayoutBinding(@NonNull LinearLayout rootView, @NonNull TextView tvSpecName,
      @NonNull TextView tvSpecValue, @NonNull LinearLayout llSpecOptions) {
    this.rootView = rootView;
    this.tvSpecName = tvSpecName;
    this.tvSpecValue = tvSpecValue;
    this.llSpecOptions = llSpecOptions;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemProductDetailSpecLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_product_detail_spec_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemProductDetailSpecLayoutBinding bind(@NonNull View rootView) {
    // id is set before each lookup so that, on a break, it names the view that was not found.
    int id;
    missingId: {
      id = R.id.tv_spec_name;
      TextView tvSpecName = ViewBindings.findChildViewById(rootView, id);
      if (tvSpecName == null) {
        break missingId;
      }

      id = R.id.tv_spec_value;
      TextView tvSpecValue = ViewBindings.findChildViewById(rootView, id);
      if (tvSpecValue == null) {
        break missingId;
      }

      // Checks run in declaration order: if both tv_spec_value and ll_spec_options are absent,
      // only tv_spec_value is reported.
      id = R.id.ll_spec_options;
      LinearLayout llSpecOptions = ViewBindings.findChildViewById(rootView, id);
      if (llSpecOptions == null) {
        break missingId;
      }

      return new ItemProductDetailSpecLayoutBinding((LinearLayout) rootView, tvSpecName, tvSpecValue, llSpecOptions);
    }
    // getResourceName gives the full package:type/entry name of the id, and the unchecked
    // NullPointerException carries it to the caller.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
