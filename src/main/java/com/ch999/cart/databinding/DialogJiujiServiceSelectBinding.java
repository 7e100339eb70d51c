/*
 * Binds the dialog_jiuji_service_select layout: a LinearLayout root containing the tvTitle,
 * tvAccessory and btnConfirm TextViews, the btnClose ImageView and a servicesLayout LinearLayout.
 * Either inflate overload creates the tree and hands its root to bind, which requires all five
 * children and throws on the first absent one, so each public field is set and non-null.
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

/** View binding for the dialog_jiuji_service_select layout. */
public final class DialogJiujiServiceSelectBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView tvTitle;

  @NonNull
  public final ImageView btnClose;

  /**
   * A separate LinearLayout under the root, distinct from the object getRoot returns.
   */
  @NonNull
  public final LinearLayout servicesLayout;

  @NonNull
  public final TextView tvAccessory;

  @NonNull
  public final TextView btnConfirm;

  private DialogJiujiServiceSelectBinding(@NonNull LinearLayout rootView, @NonNull TextView tvTitle, @NonNull ImageView btnClose, @NonNull LinearLayout servicesLayout, @NonNull TextView tvAccessory, @NonNull TextView btnConfirm) {
    this.rootView = rootView;
    this.tvTitle = tvTitle;
    this.btnClose = btnClose;
    this.servicesLayout = servicesLayout;
    this.tvAccessory = tvAccessory;
    this.btnConfirm = btnConfirm;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogJiujiServiceSelectBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and no attachment, so the root stays detached until the caller
    // places getRoot somewhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogJiujiServiceSelectBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing attachToParent to the inflater would make it return parent, not the new root, so
    // attachment is done separately below.
    View root = inflater.inflate(R.layout.dialog_jiuji_service_select, parent, false);
    if (attachToParent) {
      // A null parent with attachToParent true throws NullPointerException here.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogJiujiServiceSelectBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // id tracks the view currently being looked up; on a break it identifies the missing one for
      // the error.
      id = R.id.tv_title;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      id = R.id.btn_close;
      ImageView btnClose = ViewBindings.findChildViewById(rootView, id);
      if (btnClose == null) {
        break missingId;
      }

      id = R.id.services_layout;
      LinearLayout servicesLayout = ViewBindings.findChildViewById(rootView, id);
      if (servicesLayout == null) {
        break missingId;
      }

      id = R.id.tv_accessory;
      TextView tvAccessory = ViewBindings.findChildViewById(rootView, id);
      if (tvAccessory == null) {
        break missingId;
      }

      id = R.id.btn_confirm;
      TextView btnConfirm = ViewBindings.findChildViewById(rootView, id);
      if (btnConfirm == null) {
        break missingId;
      }

      // The cast to LinearLayout throws ClassCastException if the layout root is another class.
      return new DialogJiujiServiceSelectBinding((LinearLayout) rootView, tvTitle, btnClose, servicesLayout, tvAccessory, btnConfirm);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
