/*
 * Binds the item_cart_confirm_distribution_express_time layout, whose LinearLayout root holds the
 * tvTitle and tvExpressTag texts, the ivSelected and ivExpressTag images, the tvTime TextImageView
 * and the llExpressTag LinearLayout. bind resolves these six descendants in a fixed order and
 * builds the binding only when every one is found; inflate creates the tree and delegates to bind.
 * The view ids used in bind are camelCase and match the field names exactly.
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
import com.ch999.jiujibase.view.TextImageView;

/** View binding for the item_cart_confirm_distribution_express_time layout. */
public final class ItemCartConfirmDistributionExpressTimeBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView tvTitle;

  @NonNull
  public final ImageView ivSelected;

  @NonNull
  public final TextImageView tvTime;

  @NonNull
  public final LinearLayout llExpressTag;

  @NonNull
  public final ImageView ivExpressTag;

  @NonNull
  public final TextView tvExpressTag;

  private ItemCartConfirmDistributionExpressTimeBinding(@NonNull LinearLayout rootView, @NonNull TextView tvTitle, @NonNull ImageView ivSelected, @NonNull TextImageView tvTime, @NonNull LinearLayout llExpressTag, @NonNull ImageView ivExpressTag, @NonNull TextView tvExpressTag) {
    this.rootView = rootView;
    this.tvTitle = tvTitle;
    this.ivSelected = ivSelected;
    this.tvTime = tvTime;
    this.llExpressTag = llExpressTag;
    this.ivExpressTag = ivExpressTag;
    this.tvExpressTag = tvExpressTag;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemCartConfirmDistributionExpressTimeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemCartConfirmDistributionExpressTimeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated with attachToParent false so the result is the item root that bind needs; parent,
    // when given, only supplies layout params.
    View root = inflater.inflate(R.layout.item_cart_confirm_distribution_express_time, parent, false);
    if (attachToParent) {
      // Requires parent to be non-null whenever attachToParent is true.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemCartConfirmDistributionExpressTimeBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // id is reassigned before each of the six lookups; after a break it still names the view
      // that was not found.
      id = R.id.tvTitle;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      id = R.id.ivSelected;
      ImageView ivSelected = ViewBindings.findChildViewById(rootView, id);
      if (ivSelected == null) {
        break missingId;
      }

      id = R.id.tvTime;
      // TextImageView comes from com.ch999.jiujibase.view; the assignment throws
      // ClassCastException if the view with id tvTime is some other class.
      TextImageView tvTime = ViewBindings.findChildViewById(rootView, id);
      if (tvTime == null) {
        break missingId;
      }

      id = R.id.llExpressTag;
      LinearLayout llExpressTag = ViewBindings.findChildViewById(rootView, id);
      if (llExpressTag == null) {
        break missingId;
      }

      id = R.id.ivExpressTag;
      ImageView ivExpressTag = ViewBindings.findChildViewById(rootView, id);
      if (ivExpressTag == null) {
        break missingId;
      }

      id = R.id.tvExpressTag;
      TextView tvExpressTag = ViewBindings.findChildViewById(rootView, id);
      if (tvExpressTag == null) {
        break missingId;
      }

      // The cast requires the layout root to be a LinearLayout.
      return new ItemCartConfirmDistributionExpressTimeBinding((LinearLayout) rootView, tvTitle, ivSelected, tvTime, llExpressTag, ivExpressTag, tvExpressTag);
    }
    // getResourceName gives the readable package:id/entry form of the missing id for the exception
    // text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
