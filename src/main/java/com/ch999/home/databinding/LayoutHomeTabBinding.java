/*
 * Inflates layout_home_tab and finds its label text and icon by id, so callers reach them through
 * fields. Both inflate overloads go through bind, which throws if either child is absent.
 */
package com.ch999.home.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.ch999.home.R;
import com.ch999.jiujibase.view.CustomBoldTextView;

/** View binding for the layout_home_tab layout. */
public final class LayoutHomeTabBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final CustomBoldTextView labelNameTv;

  @NonNull
  public final ImageView labelInIv;

  private LayoutHomeTabBinding(@NonNull LinearLayout rootView, @NonNull CustomBoldTextView labelNameTv, @NonNull ImageView labelInIv) {
    this.rootView = rootView;
    this.labelNameTv = labelNameTv;
    this.labelInIv = labelInIv;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutHomeTabBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutHomeTabBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attach false and adding the view afterwards still uses the parent to build
    // the root's layout params, and returns the root itself, not the parent.
    View root = inflater.inflate(R.layout.layout_home_tab, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutHomeTabBinding bind(@NonNull View rootView) {
    int id;
    // A null lookup breaks out of this labelled block with id still holding the missing view's id.
    // The constructor is reached only when both views are found.
    missingId: {
      id = R.id.label_name_tv;
      CustomBoldTextView labelNameTv = ViewBindings.findChildViewById(rootView, id);
      if (labelNameTv == null) {
        break missingId;
      }

      id = R.id.label_in_iv;
      ImageView labelInIv = ViewBindings.findChildViewById(rootView, id);
      if (labelInIv == null) {
        break missingId;
      }

      return new LayoutHomeTabBinding((LinearLayout) rootView, labelNameTv, labelInIv);
    }
    // getResourceName turns the failing id into its name for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
