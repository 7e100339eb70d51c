/*
 * Gives typed access to the four views of item_product_chosen_spec, under a LinearLayout root.
 * Both inflate overloads load the layout and pass its root to bind. bind looks up each view by id
 * and throws with the missing id's resource name if any is absent. The fields are final, so one
 * binding always belongs to one inflated view tree.
 */
package com.ch999.jiujibase.databinding;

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
import com.ch999.jiujibase.R;

/** View binding for the item_product_chosen_spec layout. */
public final class ItemProductChosenSpecBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView tvChosenService;

  @NonNull
  public final ImageView ivChosenRemarkLeft;

  @NonNull
  public final TextView tvChosenRemark;

  @NonNull
  public final ImageView ivChosenRemarkRight;

  /**
   * Private, so only bind creates instances, and only after every view has been found.
   */
  private ItemProductChosenSpecBinding(@NonNull LinearLayout rootView, @NonNull TextView tvChosenService, @NonNull ImageView ivChosenRemarkLeft, @NonNull TextView tvChosenRemark, @NonNull ImageView ivChosenRemarkRight) {
    this.rootView = rootView;
    this.tvChosenService = tvChosenService;
    this.ivChosenRemarkLeft = ivChosenRemarkLeft;
    this.tvChosenRemark = tvChosenRemark;
    this.ivChosenRemarkRight = ivChosenRemarkRight;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemProductChosenSpecBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemProductChosenSpecBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates with attach false and adds the root by hand afterwards, so that bind always gets
    // the layout's own root and not the parent that an attaching inflate would return.
    View root = inflater.inflate(R.layout.item_product_chosen_spec, parent, false);
    if (attachToParent) {
      // parent is only touched when attachToParent is true, so it may be null only with false.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemProductChosenSpecBinding bind(@NonNull View rootView) {
    int id;
    // A labelled block: each failed lookup breaks out with id still holding the id that was not
    // found, and reaching the end returns the binding.
    missingId: {
      id = R.id.tv_chosen_service;
      TextView tvChosenService = ViewBindings.findChildViewById(rootView, id);
      if (tvChosenService == null) {
        break missingId;
      }

      id = R.id.iv_chosen_remark_left;
      ImageView ivChosenRemarkLeft = ViewBindings.findChildViewById(rootView, id);
      if (ivChosenRemarkLeft == null) {
        break missingId;
      }

      id = R.id.tv_chosen_remark;
      TextView tvChosenRemark = ViewBindings.findChildViewById(rootView, id);
      if (tvChosenRemark == null) {
        break missingId;
      }

      id = R.id.iv_chosen_remark_right;
      ImageView ivChosenRemarkRight = ViewBindings.findChildViewById(rootView, id);
      if (ivChosenRemarkRight == null) {
        break missingId;
      }

      // The cast holds only while the layout's root element is a LinearLayout; any other root type
      // throws ClassCastException here.
      return new ItemProductChosenSpecBinding((LinearLayout) rootView, tvChosenService, ivChosenRemarkLeft, tvChosenRemark, ivChosenRemarkRight);
    }
    // getResourceName turns the numeric id back into its full name. For example, if the remark
    // text is missing, the message ends in id/tv_chosen_remark.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
