/*
 * View binding for dialog_purchase_package: a LinearLayout root holding a title, a scroll view and
 * the package container. Both inflate overloads inflate the layout and then pass it to bind. bind
 * looks up each required child in turn and throws a NullPointerException naming the first id it
 * cannot find.
 */
package com.ch999.product.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.ch999.jiujibase.view.DrawableTextView;
import com.ch999.product.R;

/** View binding for the dialog_purchase_package layout. */
public final class DialogPurchasePackageBinding implements ViewBinding {
  /**
   * The inflated root, returned by getRoot.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final DrawableTextView titleView;

  @NonNull
  public final NestedScrollView scrollView;

  @NonNull
  public final LinearLayout packageLayout;

  /**
   * Private, so instances come only from bind once every child has been found.
   */
  private DialogPurchasePackageBinding(@NonNull LinearLayout rootView, @NonNull DrawableTextView titleView, @NonNull NestedScrollView scrollView, @NonNull LinearLayout packageLayout) {
    this.rootView = rootView;
    this.titleView = titleView;
    this.scrollView = scrollView;
    this.packageLayout = packageLayout;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogPurchasePackageBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent, so the root gets no parent layout params and is not attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogPurchasePackageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The view is inflated with attach set to false and added afterwards only when asked;
    // attachToParent with a null parent throws at addView.
    View root = inflater.inflate(R.layout.dialog_purchase_package, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogPurchasePackageBinding bind(@NonNull View rootView) {
    int id;
    // A labelled block: each failed lookup breaks out with id still holding the missing view's id.
    missingId: {
      id = R.id.titleView;
      DrawableTextView titleView = ViewBindings.findChildViewById(rootView, id);
      if (titleView == null) {
        break missingId;
      }

      id = R.id.scrollView;
      NestedScrollView scrollView = ViewBindings.findChildViewById(rootView, id);
      if (scrollView == null) {
        break missingId;
      }

      id = R.id.packageLayout;
      LinearLayout packageLayout = ViewBindings.findChildViewById(rootView, id);
      if (packageLayout == null) {
        break missingId;
      }

      // The cast requires the root to be a LinearLayout, and another root type throws
      // ClassCastException.
      return new DialogPurchasePackageBinding((LinearLayout) rootView, titleView, scrollView, packageLayout);
    }
    // getResourceName turns the id into its package:type/name form for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
