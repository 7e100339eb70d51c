/*
 * Gives typed access to the views of the product search grid cell layout, including a nested
 * binding for its mark-price container. Callers either inflate a new view through one of the two
 * inflate overloads, which both end in bind, or call bind on a root they already have. bind looks
 * up each child by resource id in a fixed order and builds the instance only when every lookup
 * succeeds. Otherwise it throws, naming the first id it could not find. Every reference is final,
 * so a binding stays tied to the exact views it was built from.
 */
package com.ch999.product.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckedTextView;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ch999.jiujibase.view.RoundButton;
import com.ch999.product.R;
import com.gcssloop.widget.RCImageView;
import com.gcssloop.widget.RCRelativeLayout;

/**
 * Instances come only from bind, so a binding never holds a null view reference.
 */
public final class ItemProductSearchListGridBinding implements ViewBinding {
  /**
   * Kept private and returned by getRoot; bind casts the root it is given to this type, so the
   * layout's top element must be an RCRelativeLayout.
   */
  @NonNull
  private final RCRelativeLayout rootLayout;

  @NonNull
  public final TextView bargainView;

  @NonNull
  public final CheckedTextView btnContrast;

  /**
   * Typed as plain View, so the layout may use any view class for this id without breaking bind.
   */
  @NonNull
  public final View btnContrastHook;

  @NonNull
  public final TextView byStageView;

  @NonNull
  public final TextView consultView;

  @NonNull
  public final TextView ershouView;

  @NonNull
  public final TextView evaluateView;

  @NonNull
  public final HorizontalScrollView tagScrollView;

  /**
   * Holds a nested binding rather than a view, so the views inside the included layout are reached
   * through that object's own fields.
   */
  @NonNull
  public final ItemProductMainImgMarkPriceBinding markPriceContainer;

  @NonNull
  public final LinearLayout discountTagLayout;

  @NonNull
  public final LinearLayout evaluateLayout;

  @NonNull
  public final LinearLayout priceLayout;

  @NonNull
  public final LinearLayout rankLayout;

  @NonNull
  public final RoundButton memberDiscountButton;

  @NonNull
  public final RCImageView productImage;

  @NonNull
  public final FrameLayout productImageMarkNew;

  @NonNull
  public final TextView productNameView;

  @NonNull
  public final TextView productPriceView;

  @NonNull
  public final ImageView productPromotionImage;

  @NonNull
  public final LinearLayout productTagLayout;

  @NonNull
  public final RoundButton rankButton;

  @NonNull
  public final RelativeLayout productLayout;

  @NonNull
  public final TextView stageInfoView;

  @NonNull
  public final LinearLayout stageLayout;

  @NonNull
  public final TextView appPriceView;

  @NonNull
  public final RoundButton productStatusButton;

  @NonNull
  public final TextView stockNameView;

  /**
   * Private so that every instance goes through bind, which has already checked each argument
   * against null.
   */
  private ItemProductSearchListGridBinding(@NonNull RCRelativeLayout rootLayout,
      @NonNull TextView bargainView, @NonNull CheckedTextView btnContrast,
      @NonNull View btnContrastHook, @NonNull TextView byStageView, @NonNull TextView consultView,
      @NonNull TextView ershouView, @NonNull TextView evaluateView,
      @NonNull HorizontalScrollView tagScrollView,
      @NonNull ItemProductMainImgMarkPriceBinding markPriceContainer,
      @NonNull LinearLayout discountTagLayout, @NonNull LinearLayout evaluateLayout,
      @NonNull LinearLayout priceLayout, @NonNull LinearLayout rankLayout,
      @NonNull RoundButton memberDiscountButton, @NonNull RCImageView productImage,
      @NonNull FrameLayout productImageMarkNew, @NonNull TextView productNameView,
      @NonNull TextView productPriceView, @NonNull ImageView productPromotionImage,
      @NonNull LinearLayout productTagLayout, @NonNull RoundButton rankButton,
      @NonNull RelativeLayout productLayout, @NonNull TextView stageInfoView,
      @NonNull LinearLayout stageLayout, @NonNull TextView appPriceView,
      @NonNull RoundButton productStatusButton, @NonNull TextView stockNameView) {
    this.rootLayout = rootLayout;
    this.bargainView = bargainView;
    this.btnContrast = btnContrast;
    this.btnContrastHook = btnContrastHook;
    this.byStageView = byStageView;
    this.consultView = consultView;
    this.ershouView = ershouView;
    this.evaluateView = evaluateView;
    this.tagScrollView = tagScrollView;
    this.markPriceContainer = markPriceContainer;
    this.discountTagLayout = discountTagLayout;
    this.evaluateLayout = evaluateLayout;
    this.priceLayout = priceLayout;
    this.rankLayout = rankLayout;
    this.memberDiscountButton = memberDiscountButton;
    this.productImage = productImage;
    this.productImageMarkNew = productImageMarkNew;
    this.productNameView = productNameView;
    this.productPriceView = productPriceView;
    this.productPromotionImage = productPromotionImage;
    this.productTagLayout = productTagLayout;
    this.rankButton = rankButton;
    this.productLayout = productLayout;
    this.stageInfoView = stageInfoView;
    this.stageLayout = stageLayout;
    this.appPriceView = appPriceView;
    this.productStatusButton = productStatusButton;
    this.stockNameView = stockNameView;
  }

  @Override
  @NonNull
  public RCRelativeLayout getRoot() {
    return rootLayout;
  }

  @NonNull
  public static ItemProductSearchListGridBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the inflater has nothing to build the root's LayoutParams from, so the
    // layout_ attributes on the root are not applied until the caller adds the view to a
    // container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemProductSearchListGridBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always passes false so the inflater returns the layout root itself and not the parent;
    // attaching is then done by addView. When attachToParent is true, parent must be non-null or
    // addView throws NullPointerException.
    View root = inflater.inflate(R.layout.item_product_search_list_grid, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Lookups run in declaration order, so if a layout lacked both consult and rank, the exception
   * would name consult, the earlier of the two.
   */
  @NonNull
  public static ItemProductSearchListGridBinding bind(@NonNull View rootView) {
    // Leaves the block at the first missing child view; id then holds its resource id.
    int id;
    // Every path that finds all views returns inside this block, so reaching the code after it
    // means one lookup failed.
    missingId: {
      // id is reassigned before each lookup so that, on failure, it names exactly the view that
      // was not found and not an earlier one.
      id = R.id.bargain;
      // findChildViewById searches the root's descendants, so the view may sit at any depth. The
      // result is cast to the declared type on assignment, so a view of another class with this id
      // raises ClassCastException.
      TextView bargainView = ViewBindings.findChildViewById(rootView, id);
      if (bargainView == null) {
        break missingId;
      }

      id = R.id.btn_contrast;
      CheckedTextView btnContrast = ViewBindings.findChildViewById(rootView, id);
      if (btnContrast == null) {
        break missingId;
      }

      id = R.id.btn_contrast_hook;
      View btnContrastHook = ViewBindings.findChildViewById(rootView, id);
      if (btnContrastHook == null) {
        break missingId;
      }

      id = R.id.by_stage;
      TextView byStageView = ViewBindings.findChildViewById(rootView, id);
      if (byStageView == null) {
        break missingId;
      }

      id = R.id.consult;
      TextView consultView = ViewBindings.findChildViewById(rootView, id);
      if (consultView == null) {
        break missingId;
      }

      id = R.id.ershou;
      TextView ershouView = ViewBindings.findChildViewById(rootView, id);
      if (ershouView == null) {
        break missingId;
      }

      id = R.id.evaluate;
      TextView evaluateView = ViewBindings.findChildViewById(rootView, id);
      if (evaluateView == null) {
        break missingId;
      }

      id = R.id.hsv_tag;
      HorizontalScrollView tagScrollView = ViewBindings.findChildViewById(rootView, id);
      if (tagScrollView == null) {
        break missingId;
      }

      id = R.id.imgMarkPriceContainer;
      // Taken as a plain View because only its presence is checked here; its inner views are
      // resolved by the nested binding on the next line.
      View markPriceContainer = ViewBindings.findChildViewById(rootView, id);
      if (markPriceContainer == null) {
        break missingId;
      }
      // The nested bind runs before the later ids are checked, so any exception it raises surfaces
      // here and the remaining lookups never happen.
      ItemProductMainImgMarkPriceBinding binding_markPriceContainer = ItemProductMainImgMarkPriceBinding.bind(markPriceContainer);

      id = R.id.list_discount_tag;
      LinearLayout discountTagLayout = ViewBindings.findChildViewById(rootView, id);
      if (discountTagLayout == null) {
        break missingId;
      }

      id = R.id.ll_evaluate;
      LinearLayout evaluateLayout = ViewBindings.findChildViewById(rootView, id);
      if (evaluateLayout == null) {
        break missingId;
      }

      id = R.id.llPrice;
      LinearLayout priceLayout = ViewBindings.findChildViewById(rootView, id);
      if (priceLayout == null) {
        break missingId;
      }

      id = R.id.llRank;
      LinearLayout rankLayout = ViewBindings.findChildViewById(rootView, id);
      if (rankLayout == null) {
        break missingId;
      }

      id = R.id.member_discount_tv;
      RoundButton memberDiscountButton = ViewBindings.findChildViewById(rootView, id);
      if (memberDiscountButton == null) {
        break missingId;
      }

      id = R.id.product_image;
      RCImageView productImage = ViewBindings.findChildViewById(rootView, id);
      if (productImage == null) {
        break missingId;
      }

      id = R.id.product_image_mark_new;
      FrameLayout productImageMarkNew = ViewBindings.findChildViewById(rootView, id);
      if (productImageMarkNew == null) {
        break missingId;
      }

      id = R.id.product_name;
      TextView productNameView = ViewBindings.findChildViewById(rootView, id);
      if (productNameView == null) {
        break missingId;
      }

      id = R.id.product_price;
      TextView productPriceView = ViewBindings.findChildViewById(rootView, id);
      if (productPriceView == null) {
        break missingId;
      }

      id = R.id.product_promotion_image;
      ImageView productPromotionImage = ViewBindings.findChildViewById(rootView, id);
      if (productPromotionImage == null) {
        break missingId;
      }

      id = R.id.product_tag;
      LinearLayout productTagLayout = ViewBindings.findChildViewById(rootView, id);
      if (productTagLayout == null) {
        break missingId;
      }

      id = R.id.rank;
      RoundButton rankButton = ViewBindings.findChildViewById(rootView, id);
      if (rankButton == null) {
        break missingId;
      }

      id = R.id.rl_product;
      RelativeLayout productLayout = ViewBindings.findChildViewById(rootView, id);
      if (productLayout == null) {
        break missingId;
      }

      id = R.id.stage_info;
      TextView stageInfoView = ViewBindings.findChildViewById(rootView, id);
      if (stageInfoView == null) {
        break missingId;
      }

      id = R.id.stage_layout;
      LinearLayout stageLayout = ViewBindings.findChildViewById(rootView, id);
      if (stageLayout == null) {
        break missingId;
      }

      id = R.id.tv_isAppPrice;
      TextView appPriceView = ViewBindings.findChildViewById(rootView, id);
      if (appPriceView == null) {
        break missingId;
      }

      id = R.id.tv_product_status;
      RoundButton productStatusButton = ViewBindings.findChildViewById(rootView, id);
      if (productStatusButton == null) {
        break missingId;
      }

      id = R.id.tv_stock_name;
      TextView stockNameView = ViewBindings.findChildViewById(rootView, id);
      if (stockNameView == null) {
        break missingId;
      }

      // The root is cast without a prior check, so a root that is not an RCRelativeLayout fails
      // here with ClassCastException even though every child was found.
      return new ItemProductSearchListGridBinding((RCRelativeLayout) rootView, bargainView,
          btnContrast, btnContrastHook, byStageView, consultView, ershouView, evaluateView,
          tagScrollView, binding_markPriceContainer, discountTagLayout, evaluateLayout,
          priceLayout, rankLayout, memberDiscountButton, productImage, productImageMarkNew,
          productNameView, productPriceView, productPromotionImage, productTagLayout, rankButton,
          productLayout, stageInfoView, stageLayout, appPriceView, productStatusButton,
          stockNameView);
    }
    // getResourceName turns the numeric id into its full package:type/name form, so the message
    // shows a readable name instead of a number.
    String missingId = rootView.getResources().getResourceName(id);
    // Unchecked, so a layout that drops or renames one of these ids fails as soon as it is bound,
    // not later when a field would be used.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
