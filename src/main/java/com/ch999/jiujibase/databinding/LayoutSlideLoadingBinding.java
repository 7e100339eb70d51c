/*
 * Gives typed access to the text and image views of layout_slide_loading, under a LinearLayout
 * root. inflate loads the layout and passes the root to bind, which finds both views by id or
 * throws, naming the first one missing. The fields are final, so one binding always belongs to one
 * inflated tree.
 */
package com.ch999.jiujibase.databinding;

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
import com.ch999.jiujibase.R;

/** View binding for the layout_slide_loading layout. */
public final class LayoutSlideLoadingBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView tvSlide;

  @NonNull
  public final ImageView ivSlide;

  /**
   * Private, so instances exist only after bind has found both views.
   */
  private LayoutSlideLoadingBinding(@NonNull LinearLayout rootView, @NonNull TextView tvSlide, @NonNull ImageView ivSlide) {
    this.rootView = rootView;
    this.tvSlide = tvSlide;
    this.ivSlide = ivSlide;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutSlideLoadingBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutSlideLoadingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates without attaching so the returned view is the layout's own root, then attaches by
    // hand when asked.
    View root = inflater.inflate(R.layout.layout_slide_loading, parent, false);
    if (attachToParent) {
      // parent must be non-null whenever attachToParent is true.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutSlideLoadingBinding bind(@NonNull View rootView) {
    int id;
    // The labelled block exits early on the first null lookup, leaving that lookup's id in id for
    // the error message.
    missingId: {
      id = R.id.tvSlide;
      TextView tvSlide = ViewBindings.findChildViewById(rootView, id);
      if (tvSlide == null) {
        break missingId;
      }

      id = R.id.ivSlide;
      ImageView ivSlide = ViewBindings.findChildViewById(rootView, id);
      if (ivSlide == null) {
        break missingId;
      }

      // The cast requires the layout's root to stay a LinearLayout.
      return new LayoutSlideLoadingBinding((LinearLayout) rootView, tvSlide, ivSlide);
    }
    // If ivSlide is missing, for example, the message names its resource, ending in id/ivSlide.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
