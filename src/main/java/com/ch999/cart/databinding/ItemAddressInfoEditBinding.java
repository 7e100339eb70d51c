/*
 * Gives typed access to the root and eleven child views of the item_address_info_edit layout, so
 * code filling an address row can use fields instead of repeated ID lookups. Both inflate
 * overloads build the view tree and hand its root to bind, which looks up each child by ID in a
 * fixed order and constructs the binding only when all of them are found; otherwise it throws. The
 * root must be a LinearLayout, and getRoot returns that same instance.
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
import com.ch999.jiujibase.view.RoundButton;
import com.ch999.jiujibase.view.TextImageView;

public final class ItemAddressInfoEditBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Each public view field is final and assigned once in the constructor, so a binding refers to
   * the same views for its whole lifetime.
   */
  @NonNull
  public final RoundButton btnCopy;

  @NonNull
  public final TextImageView btnSetDefault;

  @NonNull
  public final ImageView cartCheckBox;

  @NonNull
  public final RoundButton itemAddressIconEdit;

  @NonNull
  public final LinearLayout itemAddressLlTitle;

  @NonNull
  public final TextView itemAddressTextAddress;

  @NonNull
  public final TextView itemAddressTextHint;

  @NonNull
  public final TextView itemAddressTextMobile;

  @NonNull
  public final TextView itemAddressTextNickContact;

  @NonNull
  public final RoundButton itemAddressTextTab;

  @NonNull
  public final RoundButton tvDelate;

  /**
   * Private, so every instance comes from bind, which has already checked that each argument is a
   * non-null view found under the root.
   */
  private ItemAddressInfoEditBinding(@NonNull LinearLayout rootView, @NonNull RoundButton btnCopy,
      @NonNull TextImageView btnSetDefault, @NonNull ImageView cartCheckBox,
      @NonNull RoundButton itemAddressIconEdit, @NonNull LinearLayout itemAddressLlTitle,
      @NonNull TextView itemAddressTextAddress, @NonNull TextView itemAddressTextHint,
      @NonNull TextView itemAddressTextMobile, @NonNull TextView itemAddressTextNickContact,
      @NonNull RoundButton itemAddressTextTab, @NonNull RoundButton tvDelate) {
    this.rootView = rootView;
    this.btnCopy = btnCopy;
    this.btnSetDefault = btnSetDefault;
    this.cartCheckBox = cartCheckBox;
    this.itemAddressIconEdit = itemAddressIconEdit;
    this.itemAddressLlTitle = itemAddressLlTitle;
    this.itemAddressTextAddress = itemAddressTextAddress;
    this.itemAddressTextHint = itemAddressTextHint;
    this.itemAddressTextMobile = itemAddressTextMobile;
    this.itemAddressTextNickContact = itemAddressTextNickContact;
    this.itemAddressTextTab = itemAddressTextTab;
    this.tvDelate = tvDelate;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemAddressInfoEditBinding inflate(@NonNull LayoutInflater inflater) {
    // Shorthand for inflating with no parent: the root stays detached, and the inflater resolves
    // no layout params for it against a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemAddressInfoEditBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates with attachToRoot set to false and adds the view by hand below, because
    // LayoutInflater returns the parent when it attaches, while bind needs the row root itself so
    // it can cast it to LinearLayout.
    View root = inflater.inflate(R.layout.item_address_info_edit, parent, false);
    if (attachToParent) {
      // Runs only when attachToParent is true, so that case requires a non-null parent.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemAddressInfoEditBinding bind(@NonNull View rootView) {
    // Tracks the ID currently being looked up; after a break it holds the first missing ID, which
    // the message below reports.
    int id;
    // Labeled block: any failed lookup breaks out past the return to the throw, so a binding is
    // never built with a null field.
    missingId: {
      id = R.id.btnCopy;
      // Lookups run in field order and stop at the first miss, so if several views are absent,
      // only the earliest one in this order is reported.
      RoundButton btnCopy = ViewBindings.findChildViewById(rootView, id);
      if (btnCopy == null) {
        break missingId;
      }

      id = R.id.btnSetDefault;
      TextImageView btnSetDefault = ViewBindings.findChildViewById(rootView, id);
      if (btnSetDefault == null) {
        break missingId;
      }

      id = R.id.cart_check_box;
      ImageView cartCheckBox = ViewBindings.findChildViewById(rootView, id);
      if (cartCheckBox == null) {
        break missingId;
      }

      id = R.id.item_address_icon_edit;
      RoundButton itemAddressIconEdit = ViewBindings.findChildViewById(rootView, id);
      if (itemAddressIconEdit == null) {
        break missingId;
      }

      id = R.id.item_address_ll_title;
      LinearLayout itemAddressLlTitle = ViewBindings.findChildViewById(rootView, id);
      if (itemAddressLlTitle == null) {
        break missingId;
      }

      id = R.id.item_address_text_address;
      TextView itemAddressTextAddress = ViewBindings.findChildViewById(rootView, id);
      if (itemAddressTextAddress == null) {
        break missingId;
      }

      id = R.id.item_address_text_hint;
      TextView itemAddressTextHint = ViewBindings.findChildViewById(rootView, id);
      if (itemAddressTextHint == null) {
        break missingId;
      }

      id = R.id.item_address_text_mobile;
      TextView itemAddressTextMobile = ViewBindings.findChildViewById(rootView, id);
      if (itemAddressTextMobile == null) {
        break missingId;
      }

      id = R.id.item_address_text_nickContact;
      TextView itemAddressTextNickContact = ViewBindings.findChildViewById(rootView, id);
      if (itemAddressTextNickContact == null) {
        break missingId;
      }

      id = R.id.item_address_text_tab;
      RoundButton itemAddressTextTab = ViewBindings.findChildViewById(rootView, id);
      if (itemAddressTextTab == null) {
        break missingId;
      }

      id = R.id.tv_delate;
      RoundButton tvDelate = ViewBindings.findChildViewById(rootView, id);
      if (tvDelate == null) {
        break missingId;
      }

      // The cast assumes the layout's root element is a LinearLayout; any other root type fails
      // here with a ClassCastException.
      return new ItemAddressInfoEditBinding((LinearLayout) rootView, btnCopy, btnSetDefault,
          cartCheckBox, itemAddressIconEdit, itemAddressLlTitle, itemAddressTextAddress,
          itemAddressTextHint, itemAddressTextMobile, itemAddressTextNickContact,
          itemAddressTextTab, tvDelate);
    }
    // Turns the numeric ID into its full resource name, of the form package:id/tv_delate, so the
    // error names the missing view; an ID that cannot be resolved makes getResourceName throw
    // instead.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
