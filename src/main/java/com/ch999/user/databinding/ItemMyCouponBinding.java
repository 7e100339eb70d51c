/*
 * Gives typed access to the sixteen child views of one my-coupon list item under a LinearLayout
 * root. inflate creates the item's view tree and hands it to bind. bind fetches each view by id in
 * a fixed order and stops at the first one missing. Because only bind calls the private
 * constructor, every binding it returns has all fields set. A list adapter would typically inflate
 * once per item view and reuse the binding's fields when filling in a coupon.
 */
package com.ch999.user.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.ch999.jiujibase.view.DividerView;
import com.ch999.jiujibase.view.RoundButton;
import com.ch999.user.R;

/** View binding for the item_my_coupon layout. */
public final class ItemMyCouponBinding implements ViewBinding {
  /**
   * The item's outermost view, returned by getRoot; bind assumes it is a LinearLayout.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView tvLargeCategory;

  @NonNull
  public final TextView tvCouponPriceUnit;

  @NonNull
  public final TextView tvCouponPrice;

  @NonNull
  public final TextView tvCouponUseDesc;

  @NonNull
  public final TextView tvCouponTime;

  @NonNull
  public final TextView tvCouponLimit;

  @NonNull
  public final TextView tvRecommendTitle;

  /**
   * Typed as TextView, so any view class extending TextView under this id binds here.
   */
  @NonNull
  public final TextView cancelExchange;

  /**
   * RoundButton and DividerView come from the jiujibase view library, so the layout must use those
   * exact classes, or subclasses of them, under these ids.
   */
  @NonNull
  public final RoundButton rbCouponTag;

  @NonNull
  public final RoundButton btnCouponAction;

  @NonNull
  public final ImageView ivCouponLabel;

  @NonNull
  public final ImageView ivCouponImage;

  @NonNull
  public final DividerView dividerView;

  /**
   * Typed as plain View, so whatever view class the layout puts under this id is accepted.
   */
  @NonNull
  public final View bgLeft;

  /**
   * A nested container inside the root, not the root itself.
   */
  @NonNull
  public final LinearLayout couponContent;

  @NonNull
  public final CardView cardCoupon;

  /**
   * Private so that instances come only from bind, which passes a non-null view for every
   * parameter.
   */
  private ItemMyCouponBinding(@NonNull LinearLayout rootView, @NonNull TextView tvLargeCategory, @NonNull TextView tvCouponPriceUnit, @NonNull TextView tvCouponPrice, @NonNull TextView tvCouponUseDesc, @NonNull TextView tvCouponTime, @NonNull TextView tvCouponLimit, @NonNull TextView tvRecommendTitle, @NonNull TextView cancelExchange, @NonNull RoundButton rbCouponTag, @NonNull RoundButton btnCouponAction, @NonNull ImageView ivCouponLabel, @NonNull ImageView ivCouponImage, @NonNull DividerView dividerView, @NonNull View bgLeft, @NonNull LinearLayout couponContent, @NonNull CardView cardCoupon) {
    this.rootView = rootView;
    this.tvLargeCategory = tvLargeCategory;
    this.tvCouponPriceUnit = tvCouponPriceUnit;
    this.tvCouponPrice = tvCouponPrice;
    this.tvCouponUseDesc = tvCouponUseDesc;
    this.tvCouponTime = tvCouponTime;
    this.tvCouponLimit = tvCouponLimit;
    this.tvRecommendTitle = tvRecommendTitle;
    this.cancelExchange = cancelExchange;
    this.rbCouponTag = rbCouponTag;
    this.btnCouponAction = btnCouponAction;
    this.ivCouponLabel = ivCouponLabel;
    this.ivCouponImage = ivCouponImage;
    this.dividerView = dividerView;
    this.bgLeft = bgLeft;
    this.couponContent = couponContent;
    this.cardCoupon = cardCoupon;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemMyCouponBinding inflate(@NonNull LayoutInflater inflater) {
    // Builds a detached item; the caller attaches it later, as a RecyclerView does with the view
    // it is given.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemMyCouponBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent is applied by hand below rather than by the inflater, so the returned root is
    // always the item's own view and never the parent.
    View root = inflater.inflate(R.layout.item_my_coupon, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemMyCouponBinding bind(@NonNull View rootView) {
    // Remembers the id of the current lookup so that the exception after the labelled block can
    // name it.
    int id;
    missingId: {
      id = R.id.tv_large_category;
      // findChildViewById casts its result unchecked; a view of the wrong class under this id
      // shows up as ClassCastException on this assignment, not as the missing-view exception.
      TextView tvLargeCategory = ViewBindings.findChildViewById(rootView, id);
      if (tvLargeCategory == null) {
        break missingId;
      }

      id = R.id.tv_coupon_price_unit;
      TextView tvCouponPriceUnit = ViewBindings.findChildViewById(rootView, id);
      if (tvCouponPriceUnit == null) {
        break missingId;
      }

      id = R.id.tv_coupon_price;
      TextView tvCouponPrice = ViewBindings.findChildViewById(rootView, id);
      if (tvCouponPrice == null) {
        break missingId;
      }

      id = R.id.tv_coupon_use_desc;
      TextView tvCouponUseDesc = ViewBindings.findChildViewById(rootView, id);
      if (tvCouponUseDesc == null) {
        break missingId;
      }

      id = R.id.tv_coupon_time;
      TextView tvCouponTime = ViewBindings.findChildViewById(rootView, id);
      if (tvCouponTime == null) {
        break missingId;
      }

      id = R.id.tv_coupon_limit;
      TextView tvCouponLimit = ViewBindings.findChildViewById(rootView, id);
      if (tvCouponLimit == null) {
        break missingId;
      }

      id = R.id.tv_recommend_title;
      TextView tvRecommendTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvRecommendTitle == null) {
        break missingId;
      }

      id = R.id.cancel_exchange;
      TextView cancelExchange = ViewBindings.findChildViewById(rootView, id);
      if (cancelExchange == null) {
        break missingId;
      }

      // The lookup order here decides which id the error names when several are missing: only the
      // first one found absent is reported.
      id = R.id.rb_coupon_tag;
      RoundButton rbCouponTag = ViewBindings.findChildViewById(rootView, id);
      if (rbCouponTag == null) {
        break missingId;
      }

      id = R.id.btn_coupon_action;
      RoundButton btnCouponAction = ViewBindings.findChildViewById(rootView, id);
      if (btnCouponAction == null) {
        break missingId;
      }

      id = R.id.iv_coupon_label;
      ImageView ivCouponLabel = ViewBindings.findChildViewById(rootView, id);
      if (ivCouponLabel == null) {
        break missingId;
      }

      id = R.id.iv_coupon_image;
      ImageView ivCouponImage = ViewBindings.findChildViewById(rootView, id);
      if (ivCouponImage == null) {
        break missingId;
      }

      id = R.id.divider_view;
      DividerView dividerView = ViewBindings.findChildViewById(rootView, id);
      if (dividerView == null) {
        break missingId;
      }

      id = R.id.bg_left;
      View bgLeft = ViewBindings.findChildViewById(rootView, id);
      if (bgLeft == null) {
        break missingId;
      }

      id = R.id.coupon_content;
      LinearLayout couponContent = ViewBindings.findChildViewById(rootView, id);
      if (couponContent == null) {
        break missingId;
      }

      id = R.id.card_coupon;
      CardView cardCoupon = ViewBindings.findChildViewById(rootView, id);
      if (cardCoupon == null) {
        break missingId;
      }

      // Reached only when all sixteen lookups succeeded; the cast of rootView can still throw if
      // the root is not a LinearLayout.
      return new ItemMyCouponBinding((LinearLayout) rootView, tvLargeCategory, tvCouponPriceUnit, tvCouponPrice, tvCouponUseDesc, tvCouponTime, tvCouponLimit, tvRecommendTitle, cancelExchange, rbCouponTag, btnCouponAction, ivCouponLabel, ivCouponImage, dividerView, bgLeft, couponContent, cardCoupon);
    }
    // getResourceName gives the full resource name of the failing id, for example
    // package:id/card_coupon if the card were the missing view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
