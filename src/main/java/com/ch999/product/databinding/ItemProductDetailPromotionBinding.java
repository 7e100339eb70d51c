/*
 * Wraps the item_product_detail_promotion layout: a HorizontalScrollView root holding the
 * llPromotions LinearLayout. inflate builds the tree and calls bind, which looks up that child by
 * id and either returns the binding or throws, so every field it hands back is non-null.
 */
package com.ch999.product.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.ch999.product.R;

/** View binding for the item_product_detail_promotion layout. */
public final class ItemProductDetailPromotionBinding implements ViewBinding {
  @NonNull
  private final HorizontalScrollView rootView;

  @NonNull
  public final LinearLayout llPromotions;

  private ItemProductDetailPromotionBinding(@NonNull HorizontalScrollView rootView, @NonNull LinearLayout llPromotions) {
    this.rootView = rootView;
    this.llPromotions = llPromotions;
  }

  @Override
  @NonNull
  public HorizontalScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemProductDetailPromotionBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemProductDetailPromotionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed with attach false so the inflater can take layout params from it;
    // attaching, if asked, happens in the next step, which then needs a non-null parent.
    View root = inflater.inflate(R.layout.item_product_detail_promotion, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemProductDetailPromotionBinding bind(@NonNull View rootView) {
    int id;
    // Labelled block: a failed lookup breaks out with id still holding the missing view's id,
    // which the code after the block turns into a resource name for the exception message.
    missingId: {
      id = R.id.ll_promotions;
      LinearLayout llPromotions = ViewBindings.findChildViewById(rootView, id);
      if (llPromotions == null) {
        break missingId;
      }

      return new ItemProductDetailPromotionBinding((HorizontalScrollView) rootView, llPromotions);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
