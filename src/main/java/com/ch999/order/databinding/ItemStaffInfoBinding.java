/*
 * Holds typed references to the staff row's head image, name, area, star bar and select button,
 * found under a linear layout root. bind finds them in that order and throws, naming the first
 * missing id. Both inflate paths end in bind.
 */
package com.ch999.order.databinding;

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
import com.ch999.order.R;
import com.ch999.order.view.StarBar;

/** View binding for the item_staff_info layout. */
public final class ItemStaffInfoBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView ivHead;

  @NonNull
  public final TextView tvName;

  @NonNull
  public final TextView tvArea;

  @NonNull
  public final StarBar starBar;

  @NonNull
  public final TextView btnSelect;

  /**
   * Reached only from bind once every view is found, so none of the five fields is null.
   */
  private ItemStaffInfoBinding(@NonNull LinearLayout rootView, @NonNull ImageView ivHead, @NonNull TextView tvName, @NonNull TextView tvArea, @NonNull StarBar starBar, @NonNull TextView btnSelect) {
    this.rootView = rootView;
    this.ivHead = ivHead;
    this.tvName = tvName;
    this.tvArea = tvArea;
    this.starBar = starBar;
    this.btnSelect = btnSelect;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemStaffInfoBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemStaffInfoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach stays false here, so bind receives the root and not the parent.
    View root = inflater.inflate(R.layout.item_staff_info, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemStaffInfoBinding bind(@NonNull View rootView) {
    int id;
    // Any failed lookup leaves id set to that view and jumps past the return to the exception.
    missingId: {
      id = R.id.iv_head;
      // The search covers the views beneath the root.
      ImageView ivHead = ViewBindings.findChildViewById(rootView, id);
      if (ivHead == null) {
        break missingId;
      }

      id = R.id.tv_name;
      TextView tvName = ViewBindings.findChildViewById(rootView, id);
      if (tvName == null) {
        break missingId;
      }

      id = R.id.tv_area;
      TextView tvArea = ViewBindings.findChildViewById(rootView, id);
      if (tvArea == null) {
        break missingId;
      }

      id = R.id.star_bar;
      // The result is typed as StarBar, so the view at this id must be of that class.
      StarBar starBar = ViewBindings.findChildViewById(rootView, id);
      if (starBar == null) {
        break missingId;
      }

      id = R.id.btn_select;
      TextView btnSelect = ViewBindings.findChildViewById(rootView, id);
      if (btnSelect == null) {
        break missingId;
      }

      // The root is cast to LinearLayout, so a layout with a different root type throws here.
      return new ItemStaffInfoBinding((LinearLayout) rootView, ivHead, tvName, tvArea, starBar, btnSelect);
    }
    // The resource name gives a readable id in the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
