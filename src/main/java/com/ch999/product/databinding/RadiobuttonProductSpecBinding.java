/*
 * Wraps the radiobutton_product_spec layout, whose root is a RoundButton. Only the three-argument
 * inflate exists, so callers always pass a parent (or null) and an attach flag; it inflates and
 * hands the root to bind, which only casts it.
 */
package com.ch999.product.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import com.ch999.jiujibase.view.RoundButton;
import com.ch999.product.R;

/** View binding for the radiobutton_product_spec layout. */
public final class RadiobuttonProductSpecBinding implements ViewBinding {
  @NonNull
  private final RoundButton rootView;

  private RadiobuttonProductSpecBinding(@NonNull RoundButton rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public RoundButton getRoot() {
    return rootView;
  }

  @NonNull
  public static RadiobuttonProductSpecBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.radiobutton_product_spec, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RadiobuttonProductSpecBinding bind(@NonNull View rootView) {
    // No child lookups; a root that is not a RoundButton throws ClassCastException.
    return new RadiobuttonProductSpecBinding((RoundButton) rootView);
  }
}
