/*
 * Wraps the product_detail_fragment layout, a ScrollView root holding a ViewPager, a
 * HorizontalScrollView, a FrameLayout, several TextViews and LinearLayouts, and two Buttons.
 * inflate builds the tree and calls bind, which resolves twenty-one children in a fixed order and
 * passes them to the constructor in that same order. Any child not found stops binding and throws,
 * so a returned binding has every field set.
 */
package com.ch999.product.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager.widget.ViewPager;
import com.ch999.product.R;

/** View binding for the product_detail_fragment layout. */
public final class ProductDetailFragmentBinding implements ViewBinding {
  @NonNull
  private final ScrollView rootView;

  /**
   * The first lookup in bind; if the layout lacks vp_images, that is the id reported even when
   * later views are also absent.
   */
  @NonNull
  public final ViewPager vpImages;

  @NonNull
  public final TextView tvPrice;

  @NonNull
  public final TextView tvName;

  /**
   * Typed as HorizontalScrollView, so the view with id promotion must be one for the cast in bind
   * to succeed.
   */
  @NonNull
  public final HorizontalScrollView promotion;

  @NonNull
  public final FrameLayout appointment;

  @NonNull
  public final TextView tvLive;

  @NonNull
  public final LinearLayout llComments;

  @NonNull
  public final LinearLayout llSpecs;

  @NonNull
  public final LinearLayout distribution;

  @NonNull
  public final TextView tvPackage;

  @NonNull
  public final TextView tvCoupons;

  @NonNull
  public final TextView tvCity;

  @NonNull
  public final LinearLayout llStores;

  @NonNull
  public final LinearLayout llSkus;

  @NonNull
  public final TextView tvNotify;

  @NonNull
  public final TextView tvStaff;

  @NonNull
  public final TextView tvStaffPrice;

  @NonNull
  public final LinearLayout llStaffStores;

  @NonNull
  public final TextView tvDetail;

  /**
   * Both buttons are android.widget.Button; a view with btn_add_cart of an unrelated type fails
   * the cast in bind.
   */
  @NonNull
  public final Button btnAddCart;

  @NonNull
  public final Button btnRushBuy;

  /**
   * Parameter order matches the lookup order in bind; the constructor is private and only bind
   * calls it.
   */
  private ProductDetailFragmentBinding(@NonNull ScrollView rootView, @NonNull ViewPager vpImages, @NonNull TextView tvPrice, @NonNull TextView tvName, @NonNull HorizontalScrollView promotion, @NonNull FrameLayout appointment, @NonNull TextView tvLive, @NonNull LinearLayout llComments, @NonNull LinearLayout llSpecs, @NonNull LinearLayout distribution, @NonNull TextView tvPackage, @NonNull TextView tvCoupons, @NonNull TextView tvCity, @NonNull LinearLayout llStores, @NonNull LinearLayout llSkus, @NonNull TextView tvNotify, @NonNull TextView tvStaff, @NonNull TextView tvStaffPrice, @NonNull LinearLayout llStaffStores, @NonNull TextView tvDetail, @NonNull Button btnAddCart, @NonNull Button btnRushBuy) {
    this.rootView = rootView;
    this.vpImages = vpImages;
    this.tvPrice = tvPrice;
    this.tvName = tvName;
    this.promotion = promotion;
    this.appointment = appointment;
    this.tvLive = tvLive;
    this.llComments = llComments;
    this.llSpecs = llSpecs;
    this.distribution = distribution;
    this.tvPackage = tvPackage;
    this.tvCoupons = tvCoupons;
    this.tvCity = tvCity;
    this.llStores = llStores;
    this.llSkus = llSkus;
    this.tvNotify = tvNotify;
    this.tvStaff = tvStaff;
    this.tvStaffPrice = tvStaffPrice;
    this.llStaffStores = llStaffStores;
    this.tvDetail = tvDetail;
    this.btnAddCart = btnAddCart;
    this.btnRushBuy = btnRushBuy;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  /**
   * Without a parent, any layout_ attributes on the root ScrollView are dropped by the inflater.
   */
  @NonNull
  public static ProductDetailFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ProductDetailFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent is given only for layout params; attachment happens below via addView, which needs
    // parent non-null when attachToParent is true.
    View root = inflater.inflate(R.layout.product_detail_fragment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // bind runs after any attach, so a lookup failure throws with the root possibly already added
    // to parent.
    return bind(root);
  }

  @NonNull
  public static ProductDetailFragmentBinding bind(@NonNull View rootView) {
    // id tracks the lookup being tried; each break leaves it pointing at the first view not found.
    int id;
    // Each lookup below follows one pattern: set id, find the child, break on null. Adding a view
    // means adding a step here, a field, and a constructor parameter in the matching position.
    missingId: {
      id = R.id.vp_images;
      ViewPager vpImages = ViewBindings.findChildViewById(rootView, id);
      if (vpImages == null) {
        break missingId;
      }

      id = R.id.tv_price;
      TextView tvPrice = ViewBindings.findChildViewById(rootView, id);
      if (tvPrice == null) {
        break missingId;
      }

      id = R.id.tv_name;
      TextView tvName = ViewBindings.findChildViewById(rootView, id);
      if (tvName == null) {
        break missingId;
      }

      id = R.id.promotion;
      HorizontalScrollView promotion = ViewBindings.findChildViewById(rootView, id);
      if (promotion == null) {
        break missingId;
      }

      id = R.id.appointment;
      FrameLayout appointment = ViewBindings.findChildViewById(rootView, id);
      if (appointment == null) {
        break missingId;
      }

      id = R.id.tv_live;
      TextView tvLive = ViewBindings.findChildViewById(rootView, id);
      if (tvLive == null) {
        break missingId;
      }

      id = R.id.ll_comments;
      LinearLayout llComments = ViewBindings.findChildViewById(rootView, id);
      if (llComments == null) {
        break missingId;
      }

      id = R.id.ll_specs;
      LinearLayout llSpecs = ViewBindings.findChildViewById(rootView, id);
      if (llSpecs == null) {
        break missingId;
      }

      id = R.id.distribution;
      LinearLayout distribution = ViewBindings.findChildViewById(rootView, id);
      if (distribution == null) {
        break missingId;
      }

      id = R.id.tv_package;
      TextView tvPackage = ViewBindings.findChildViewById(rootView, id);
      if (tvPackage == null) {
        break missingId;
      }

      id = R.id.tv_coupons;
      TextView tvCoupons = ViewBindings.findChildViewById(rootView, id);
      if (tvCoupons == null) {
        break missingId;
      }

      id = R.id.tv_city;
      TextView tvCity = ViewBindings.findChildViewById(rootView, id);
      if (tvCity == null) {
        break missingId;
      }

      id = R.id.ll_stores;
      LinearLayout llStores = ViewBindings.findChildViewById(rootView, id);
      if (llStores == null) {
        break missingId;
      }

      id = R.id.ll_skus;
      LinearLayout llSkus = ViewBindings.findChildViewById(rootView, id);
      if (llSkus == null) {
        break missingId;
      }

      id = R.id.tv_notify;
      TextView tvNotify = ViewBindings.findChildViewById(rootView, id);
      if (tvNotify == null) {
        break missingId;
      }

      // tv_staff, tv_staff_price and ll_staff_stores are required like every other view here; no
      // lookup in this binding is optional.
      id = R.id.tv_staff;
      TextView tvStaff = ViewBindings.findChildViewById(rootView, id);
      if (tvStaff == null) {
        break missingId;
      }

      id = R.id.tv_staff_price;
      TextView tvStaffPrice = ViewBindings.findChildViewById(rootView, id);
      if (tvStaffPrice == null) {
        break missingId;
      }

      id = R.id.ll_staff_stores;
      LinearLayout llStaffStores = ViewBindings.findChildViewById(rootView, id);
      if (llStaffStores == null) {
        break missingId;
      }

      id = R.id.tv_detail;
      TextView tvDetail = ViewBindings.findChildViewById(rootView, id);
      if (tvDetail == null) {
        break missingId;
      }

      id = R.id.btn_add_cart;
      Button btnAddCart = ViewBindings.findChildViewById(rootView, id);
      if (btnAddCart == null) {
        break missingId;
      }

      id = R.id.btn_rush_buy;
      Button btnRushBuy = ViewBindings.findChildViewById(rootView, id);
      if (btnRushBuy == null) {
        break missingId;
      }

      // Every local is non-null here, matching the @NonNull fields; the root cast throws
      // ClassCastException if the layout root is not a ScrollView.
      return new ProductDetailFragmentBinding((ScrollView) rootView, vpImages, tvPrice, tvName, promotion, appointment, tvLive, llComments, llSpecs, distribution, tvPackage, tvCoupons, tvCity, llStores, llSkus, tvNotify, tvStaff, tvStaffPrice, llStaffStores, tvDetail, btnAddCart, btnRushBuy);
    }
    // Example: if tv_city is the first view not found, the message ends with its resource name and
    // no later lookup runs.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
