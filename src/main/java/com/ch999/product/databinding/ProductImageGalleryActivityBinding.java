/*
 * Wraps the product_image_gallery_activity layout: a FrameLayout root with three ImageViews, two
 * FrameLayouts and a mark view wrapped in its own LayoutMainImageMarkBinding. inflate builds the
 * tree and calls bind, which resolves the children in order, binds the mark once it is found, and
 * throws on the first id not found.
 */
package com.ch999.product.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.ch999.product.R;

/** View binding for the product_image_gallery_activity layout. */
public final class ProductImageGalleryActivityBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final ImageView imageView;

  @NonNull
  public final FrameLayout videoContainer;

  @NonNull
  public final ImageView playButton;

  @NonNull
  public final ImageView imageViewAdv;

  /**
   * A nested binding rather than a view, so callers reach the mark TextView through
   * mark.getRoot().
   */
  @NonNull
  public final LayoutMainImageMarkBinding mark;

  @NonNull
  public final FrameLayout markNew;

  private ProductImageGalleryActivityBinding(@NonNull FrameLayout rootView, @NonNull ImageView imageView, @NonNull FrameLayout videoContainer, @NonNull ImageView playButton, @NonNull ImageView imageViewAdv, @NonNull LayoutMainImageMarkBinding mark, @NonNull FrameLayout markNew) {
    this.rootView = rootView;
    this.imageView = imageView;
    this.videoContainer = videoContainer;
    this.playButton = playButton;
    this.imageViewAdv = imageViewAdv;
    this.mark = mark;
    this.markNew = markNew;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ProductImageGalleryActivityBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ProductImageGalleryActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach false plus an explicit addView keeps the returned root as the inflated FrameLayout;
    // the addView needs a non-null parent.
    View root = inflater.inflate(R.layout.product_image_gallery_activity, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ProductImageGalleryActivityBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.imageView;
      ImageView imageView = ViewBindings.findChildViewById(rootView, id);
      if (imageView == null) {
        break missingId;
      }

      id = R.id.videoContainer;
      FrameLayout videoContainer = ViewBindings.findChildViewById(rootView, id);
      if (videoContainer == null) {
        break missingId;
      }

      id = R.id.playButton;
      ImageView playButton = ViewBindings.findChildViewById(rootView, id);
      if (playButton == null) {
        break missingId;
      }

      id = R.id.imageViewAdv;
      ImageView imageViewAdv = ViewBindings.findChildViewById(rootView, id);
      if (imageViewAdv == null) {
        break missingId;
      }

      id = R.id.mark;
      // Looked up as a plain View because the nested binding, not this lookup, decides its type.
      View mark = ViewBindings.findChildViewById(rootView, id);
      if (mark == null) {
        break missingId;
      }
      // LayoutMainImageMarkBinding.bind only casts, so a mark view that is not a TextView throws
      // ClassCastException here rather than the NullPointerException below.
      LayoutMainImageMarkBinding binding_mark = LayoutMainImageMarkBinding.bind(mark);

      // markNew is checked after the nested bind, so a wrongly typed mark fails before an absent
      // markNew would be reported.
      id = R.id.markNew;
      FrameLayout markNew = ViewBindings.findChildViewById(rootView, id);
      if (markNew == null) {
        break missingId;
      }

      return new ProductImageGalleryActivityBinding((FrameLayout) rootView, imageView, videoContainer, playButton, imageViewAdv, binding_mark, markNew);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
