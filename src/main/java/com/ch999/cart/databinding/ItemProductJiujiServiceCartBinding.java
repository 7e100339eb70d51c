/*
 * Binds the item_product_jiuji_service_cart layout, giving typed fields for seven descendants of
 * its LinearLayout root: the ivIcon image, the tvName and tvSelected texts, a plain extraView, the
 * llServiceLink LinearLayout, the tvServiceTitle TextImageView and the skuLayout RadioGroup. Both
 * inflate overloads reach bind, which looks them up one by one and constructs the binding only
 * when all seven exist, so no field is left null.
 */
package com.ch999.cart.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.ch999.cart.R;
import com.ch999.jiujibase.view.TextImageView;

/** View binding for the item_product_jiuji_service_cart layout. */
public final class ItemProductJiujiServiceCartBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView ivIcon;

  @NonNull
  public final TextView tvName;

  @NonNull
  public final TextView tvSelected;

  /**
   * Declared as View, so whatever widget the layout places under extra_view is accepted without a
   * type check.
   */
  @NonNull
  public final View extraView;

  @NonNull
  public final LinearLayout llServiceLink;

  @NonNull
  public final TextImageView tvServiceTitle;

  @NonNull
  public final RadioGroup skuLayout;

  /**
   * Private; bind is the only caller and supplies only non-null views.
   */
  private ItemProductJiujiServiceCartBinding(@NonNull LinearLayout rootView, @NonNull ImageView ivIcon, @NonNull TextView tvName, @NonNull TextView tvSelected, @NonNull View extraView, @NonNull LinearLayout llServiceLink, @NonNull TextImageView tvServiceTitle, @NonNull RadioGroup skuLayout) {
    this.rootView = rootView;
    this.ivIcon = ivIcon;
    this.tvName = tvName;
    this.tvSelected = tvSelected;
    this.extraView = extraView;
    this.llServiceLink = llServiceLink;
    this.tvServiceTitle = tvServiceTitle;
    this.skuLayout = skuLayout;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemProductJiujiServiceCartBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemProductJiujiServiceCartBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with false and attaching afterward keeps the return value as the new root; true
    // would return parent and bind would search it instead.
    View root = inflater.inflate(R.layout.item_product_jiuji_service_cart, parent, false);
    if (attachToParent) {
      // parent must be non-null when attachToParent is true, or this throws NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemProductJiujiServiceCartBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // id is updated ahead of every lookup so a break carries the missing view's id to the error
      // path.
      id = R.id.iv_icon;
      ImageView ivIcon = ViewBindings.findChildViewById(rootView, id);
      if (ivIcon == null) {
        break missingId;
      }

      id = R.id.tv_name;
      TextView tvName = ViewBindings.findChildViewById(rootView, id);
      if (tvName == null) {
        break missingId;
      }

      id = R.id.tv_selected;
      TextView tvSelected = ViewBindings.findChildViewById(rootView, id);
      if (tvSelected == null) {
        break missingId;
      }

      id = R.id.extra_view;
      View extraView = ViewBindings.findChildViewById(rootView, id);
      if (extraView == null) {
        break missingId;
      }

      id = R.id.ll_service_link;
      LinearLayout llServiceLink = ViewBindings.findChildViewById(rootView, id);
      if (llServiceLink == null) {
        break missingId;
      }

      id = R.id.tv_service_title;
      TextImageView tvServiceTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvServiceTitle == null) {
        break missingId;
      }

      id = R.id.sku_layout;
      RadioGroup skuLayout = ViewBindings.findChildViewById(rootView, id);
      if (skuLayout == null) {
        break missingId;
      }

      // Throws ClassCastException if the layout root is not a LinearLayout.
      return new ItemProductJiujiServiceCartBinding((LinearLayout) rootView, ivIcon, tvName, tvSelected, extraView, llServiceLink, tvServiceTitle, skuLayout);
    }
    String missingId = rootView.getResources().getResourceName(id);
    // The exception uses the resource name, in package:id/entry form, rather than the raw int.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
