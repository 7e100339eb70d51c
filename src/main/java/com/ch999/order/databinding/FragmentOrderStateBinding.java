/*
 * Inflates or wraps the order state layout and holds a typed reference to each of its views. bind
 * looks the views up one by one, then either builds the binding or throws, naming the first id it
 * could not find. Both inflate paths end in bind. The root is kept twice: privately for getRoot
 * and publicly as clRoot.
 */
package com.ch999.order.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.ch999.lib.map.core.MapView;
import com.ch999.order.R;

/** View binding for the fragment_order_state layout. */
public final class FragmentOrderStateBinding implements ViewBinding {
  @NonNull
  private final CoordinatorLayout rootView;

  /**
   * The same object as rootView, exposed under the layout's root id name.
   */
  @NonNull
  public final CoordinatorLayout clRoot;

  @NonNull
  public final MapView mapView;

  @NonNull
  public final View viewGradient;

  @NonNull
  public final NestedScrollView nsvBottomSheet;

  @NonNull
  public final LinearLayout llSheetContent;

  @NonNull
  public final RecyclerView rvContent;

  @NonNull
  public final View statusBar;

  @NonNull
  public final FrameLayout toolbar;

  @NonNull
  public final ImageView ivBack;

  @NonNull
  public final ImageView ivBackTitle;

  /**
   * OrderStateStyleAdapter writes the first dynamics node's title into this view.
   */
  @NonNull
  public final TextView tvTitle;

  @NonNull
  public final ImageView ivService;

  @NonNull
  public final ImageView ivServiceTitle;

  @NonNull
  public final ImageView ivToTop;

  /**
   * Only bind calls this, after every view has been found, so no field is null.
   */
  private FragmentOrderStateBinding(@NonNull CoordinatorLayout rootView, @NonNull MapView mapView, @NonNull View viewGradient, @NonNull NestedScrollView nsvBottomSheet, @NonNull LinearLayout llSheetContent, @NonNull RecyclerView rvContent, @NonNull View statusBar, @NonNull FrameLayout toolbar, @NonNull ImageView ivBack, @NonNull ImageView ivBackTitle, @NonNull TextView tvTitle, @NonNull ImageView ivService, @NonNull ImageView ivServiceTitle, @NonNull ImageView ivToTop) {
    this.rootView = rootView;
    // The root doubles as the view with the root id, so one object fills both fields.
    this.clRoot = rootView;
    this.mapView = mapView;
    this.viewGradient = viewGradient;
    this.nsvBottomSheet = nsvBottomSheet;
    this.llSheetContent = llSheetContent;
    this.rvContent = rvContent;
    this.statusBar = statusBar;
    this.toolbar = toolbar;
    this.ivBack = ivBack;
    this.ivBackTitle = ivBackTitle;
    this.tvTitle = tvTitle;
    this.ivService = ivService;
    this.ivServiceTitle = ivServiceTitle;
    this.ivToTop = ivToTop;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentOrderStateBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root gets no parent layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentOrderStateBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attach false and adding afterwards gives the root the parent's layout params,
    // and still hands bind the root rather than the parent.
    View root = inflater.inflate(R.layout.fragment_order_state, parent, false);
    // Attaching needs a non-null parent; with attachToParent false, a parent only supplies layout
    // params.
    if (attachToParent) {
      parent.addView(root);
    }
    // Both paths end in the same lookup, which throws if the layout lacks a view.
    return bind(root);
  }

  @NonNull
  public static FragmentOrderStateBinding bind(@NonNull View rootView) {
    // Holds the id being looked up, so after a break it still names the view that was missing.
    int id;
    // Each failed lookup breaks out of this labelled block, skipping the constructor and falling
    // through to the exception.
    missingId: {
      id = R.id.map_view;
      // The lookup searches the views beneath the root.
      MapView mapView = ViewBindings.findChildViewById(rootView, id);
      if (mapView == null) {
        break missingId;
      }

      id = R.id.view_gradient;
      View viewGradient = ViewBindings.findChildViewById(rootView, id);
      if (viewGradient == null) {
        break missingId;
      }

      id = R.id.nsv_bottom_sheet;
      NestedScrollView nsvBottomSheet = ViewBindings.findChildViewById(rootView, id);
      if (nsvBottomSheet == null) {
        break missingId;
      }

      id = R.id.ll_sheet_content;
      LinearLayout llSheetContent = ViewBindings.findChildViewById(rootView, id);
      if (llSheetContent == null) {
        break missingId;
      }

      id = R.id.rv_content;
      RecyclerView rvContent = ViewBindings.findChildViewById(rootView, id);
      if (rvContent == null) {
        break missingId;
      }

      // Lookups run in a fixed order, so when several views are missing the exception names the
      // first in this sequence.
      id = R.id.status_bar;
      View statusBar = ViewBindings.findChildViewById(rootView, id);
      if (statusBar == null) {
        break missingId;
      }

      id = R.id.toolbar;
      FrameLayout toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.iv_back;
      ImageView ivBack = ViewBindings.findChildViewById(rootView, id);
      if (ivBack == null) {
        break missingId;
      }

      id = R.id.iv_back_title;
      ImageView ivBackTitle = ViewBindings.findChildViewById(rootView, id);
      if (ivBackTitle == null) {
        break missingId;
      }

      id = R.id.tv_title;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      id = R.id.iv_service;
      ImageView ivService = ViewBindings.findChildViewById(rootView, id);
      if (ivService == null) {
        break missingId;
      }

      id = R.id.iv_service_title;
      ImageView ivServiceTitle = ViewBindings.findChildViewById(rootView, id);
      if (ivServiceTitle == null) {
        break missingId;
      }

      id = R.id.iv_to_top;
      ImageView ivToTop = ViewBindings.findChildViewById(rootView, id);
      if (ivToTop == null) {
        break missingId;
      }

      // All thirteen child views were found by here. The root is cast to CoordinatorLayout, so a
      // root of another type throws ClassCastException instead.
      return new FragmentOrderStateBinding((CoordinatorLayout) rootView, mapView, viewGradient, nsvBottomSheet, llSheetContent, rvContent, statusBar, toolbar, ivBack, ivBackTitle, tvTitle, ivService, ivServiceTitle, ivToTop);
    }
    // getResourceName turns the failing id into its package-qualified name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    // A missing view is reported here as a NullPointerException, never as a null field.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
