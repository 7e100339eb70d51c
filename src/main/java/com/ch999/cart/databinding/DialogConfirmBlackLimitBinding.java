/*
 * Binds the dialog_confirm_black_limit layout: a LinearLayout root holding the tvContent, tvRule,
 * tvConfirm and tvCancel TextViews and the cbAgree CheckBox. The inflate overloads create the view
 * tree and pass its root to bind, which checks all five children before calling the private
 * constructor, so the binding either carries every view or is not created at all.
 */
package com.ch999.cart.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.ch999.cart.R;

/** View binding for the dialog_confirm_black_limit layout. */
public final class DialogConfirmBlackLimitBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView tvContent;

  @NonNull
  public final TextView tvRule;

  @NonNull
  public final CheckBox cbAgree;

  @NonNull
  public final TextView tvConfirm;

  @NonNull
  public final TextView tvCancel;

  private DialogConfirmBlackLimitBinding(@NonNull LinearLayout rootView, @NonNull TextView tvContent, @NonNull TextView tvRule, @NonNull CheckBox cbAgree, @NonNull TextView tvConfirm, @NonNull TextView tvCancel) {
    this.rootView = rootView;
    this.tvContent = tvContent;
    this.tvRule = tvRule;
    this.cbAgree = cbAgree;
    this.tvConfirm = tvConfirm;
    this.tvCancel = tvCancel;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogConfirmBlackLimitBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogConfirmBlackLimitBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflation always uses false here; attachment happens on the next lines so the returned View
    // is the layout root, which bind needs, rather than parent.
    View root = inflater.inflate(R.layout.dialog_confirm_black_limit, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogConfirmBlackLimitBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // Each id is stored before its lookup; a break leaves the failing id in place for the error
      // message below.
      id = R.id.tv_content;
      TextView tvContent = ViewBindings.findChildViewById(rootView, id);
      if (tvContent == null) {
        break missingId;
      }

      id = R.id.tv_rule;
      TextView tvRule = ViewBindings.findChildViewById(rootView, id);
      if (tvRule == null) {
        break missingId;
      }

      id = R.id.cb_agree;
      // The generic lookup result is cast to CheckBox on assignment, so a different widget class
      // under cb_agree would throw ClassCastException here.
      CheckBox cbAgree = ViewBindings.findChildViewById(rootView, id);
      if (cbAgree == null) {
        break missingId;
      }

      id = R.id.tv_confirm;
      TextView tvConfirm = ViewBindings.findChildViewById(rootView, id);
      if (tvConfirm == null) {
        break missingId;
      }

      id = R.id.tv_cancel;
      TextView tvCancel = ViewBindings.findChildViewById(rootView, id);
      if (tvCancel == null) {
        break missingId;
      }

      return new DialogConfirmBlackLimitBinding((LinearLayout) rootView, tvContent, tvRule, cbAgree, tvConfirm, tvCancel);
    }
    String missingId = rootView.getResources().getResourceName(id);
    // A missing view surfaces at bind time as NullPointerException carrying the resource name, not
    // as a null field later.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
