/*
 * Holds typed references to the views of one inflated delivery-section layout, so callers reach
 * them without repeated lookups. The static inflate methods build the view tree and hand it to
 * bind. bind resolves every required child by id in a fixed order and, if one is absent, throws
 * naming the first missing id. The appointTimeLayout child is passed to the express-time binding's
 * own bind, so that layout's two children are required as well. Every field points at a view
 * inside the root that getRoot returns, and none can be reassigned after construction.
 */
package com.ch999.cart.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.ch999.cart.R;

/** View binding for the layout_cart_confirm_distribution layout. */
public final class LayoutCartConfirmDistributionBinding implements ViewBinding {
  /**
   * The outermost view of the layout. It is what getRoot returns and what callers add to a parent
   * or pass to setContentView; every other field is a descendant of it.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ConstraintLayout clDistributionInfo;

  @NonNull
  public final TextView tvDistributionEmpty;

  @NonNull
  public final TextView tvAddress;

  @NonNull
  public final TextView tvContact;

  @NonNull
  public final TextView tvDistance;

  @NonNull
  public final TextView tvDefaultTag;

  @NonNull
  public final TextView tvBusinessStatus;

  @NonNull
  public final TextView tvBusinessTime;

  @NonNull
  public final LinearLayout llShippingStore;

  @NonNull
  public final View bgShippingStoreTop;

  @NonNull
  public final TextView tvSendStock;

  @NonNull
  public final LinearLayout llStoreInfo;

  /**
   * One of two EditText fields in the binding. Text the user types lives in the view itself, so
   * read it from here at submit time rather than expecting a copy elsewhere in the binding.
   */
  @NonNull
  public final EditText etPickupName;

  @NonNull
  public final EditText etPhone;

  @NonNull
  public final LinearLayout llDistributionTabs;

  @NonNull
  public final ImageView ivTabIndicator;

  @NonNull
  public final View viewTabBackground;

  @NonNull
  public final View viewInfoBackground;

  @NonNull
  public final LinearLayout llWeatherWarning;

  @NonNull
  public final TextView tvWeatherWarning;

  @NonNull
  public final ImageView ivWeatherWarning;

  @NonNull
  public final LinearLayout llExpressDeliveryTime;

  @NonNull
  public final TextView tvDeliveryTimeLabel;

  @NonNull
  public final TextView tvDeliveryTime;

  @NonNull
  public final TextView tvDeliveryTimeTip;

  @NonNull
  public final TextView tvAreaPriceTips;

  @NonNull
  public final TextView tvWarmTips;

  /**
   * Not a view but a nested binding over the included express-time layout. It is built by
   * LayoutCartConfirmDistributionExpressTimeBinding.bind, so its own two items are reached through
   * it, for example appointTimeLayout.llDeliverNow.
   */
  @NonNull
  public final LayoutCartConfirmDistributionExpressTimeBinding appointTimeLayout;

  /**
   * Private so that bind is the only way to build an instance. The argument order must match the
   * call in bind exactly; many arguments share the type TextView, so a swap would still compile
   * and silently point a field at the wrong view.
   */
  private LayoutCartConfirmDistributionBinding(@NonNull LinearLayout rootView, @NonNull ConstraintLayout clDistributionInfo, @NonNull TextView tvDistributionEmpty, @NonNull TextView tvAddress, @NonNull TextView tvContact, @NonNull TextView tvDistance, @NonNull TextView tvDefaultTag, @NonNull TextView tvBusinessStatus, @NonNull TextView tvBusinessTime, @NonNull LinearLayout llShippingStore, @NonNull View bgShippingStoreTop, @NonNull TextView tvSendStock, @NonNull LinearLayout llStoreInfo, @NonNull EditText etPickupName, @NonNull EditText etPhone, @NonNull LinearLayout llDistributionTabs, @NonNull ImageView ivTabIndicator, @NonNull View viewTabBackground, @NonNull View viewInfoBackground, @NonNull LinearLayout llWeatherWarning, @NonNull TextView tvWeatherWarning, @NonNull ImageView ivWeatherWarning, @NonNull LinearLayout llExpressDeliveryTime, @NonNull TextView tvDeliveryTimeLabel, @NonNull TextView tvDeliveryTime, @NonNull TextView tvDeliveryTimeTip, @NonNull TextView tvAreaPriceTips, @NonNull TextView tvWarmTips, @NonNull LayoutCartConfirmDistributionExpressTimeBinding appointTimeLayout) {
    this.rootView = rootView;
    this.clDistributionInfo = clDistributionInfo;
    this.tvDistributionEmpty = tvDistributionEmpty;
    this.tvAddress = tvAddress;
    this.tvContact = tvContact;
    this.tvDistance = tvDistance;
    this.tvDefaultTag = tvDefaultTag;
    this.tvBusinessStatus = tvBusinessStatus;
    this.tvBusinessTime = tvBusinessTime;
    this.llShippingStore = llShippingStore;
    this.bgShippingStoreTop = bgShippingStoreTop;
    this.tvSendStock = tvSendStock;
    this.llStoreInfo = llStoreInfo;
    this.etPickupName = etPickupName;
    this.etPhone = etPhone;
    this.llDistributionTabs = llDistributionTabs;
    this.ivTabIndicator = ivTabIndicator;
    this.viewTabBackground = viewTabBackground;
    this.viewInfoBackground = viewInfoBackground;
    this.llWeatherWarning = llWeatherWarning;
    this.tvWeatherWarning = tvWeatherWarning;
    this.ivWeatherWarning = ivWeatherWarning;
    this.llExpressDeliveryTime = llExpressDeliveryTime;
    this.tvDeliveryTimeLabel = tvDeliveryTimeLabel;
    this.tvDeliveryTime = tvDeliveryTime;
    this.tvDeliveryTimeTip = tvDeliveryTimeTip;
    this.tvAreaPriceTips = tvAreaPriceTips;
    this.tvWarmTips = tvWarmTips;
    this.appointTimeLayout = appointTimeLayout;
  }

  /**
   * Needed by the ViewBinding interface. The return type is narrowed to LinearLayout because bind
   * casts the root to that type.
   */
  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent. Without a parent the root's layout_ attributes have nothing to be
   * resolved against, so the caller must set layout parameters or add the root to a container that
   * supplies them.
   */
  @NonNull
  public static LayoutCartConfirmDistributionBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutCartConfirmDistributionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed so the root gets layout parameters generated for that parent type.
    // false keeps the inflater from attaching the root, because attaching is done by hand on the
    // next lines.
    View root = inflater.inflate(R.layout.layout_cart_confirm_distribution, parent, false);
    // When attachToParent is true, parent must not be null, since addView is called on it
    // directly.
    if (attachToParent) {
      parent.addView(root);
    }
    // bind runs after any attachment, so a missing view throws even though the root may already
    // have been added to the parent.
    return bind(root);
  }

  @NonNull
  public static LayoutCartConfirmDistributionBinding bind(@NonNull View rootView) {
    // Holds the id being looked up. On failure it still names the lookup that broke out of the
    // block.
    int id;
    // Labeled block: any failed lookup breaks out to the throw below, and only a complete set of
    // views reaches the return inside it.
    missingId: {
      // id is assigned before each lookup so the error can report it. For example, if tvAddress is
      // absent, the block is left with id equal to R.id.tvAddress, and the message ends with the
      // resource name of that id.
      id = R.id.clDistributionInfo;
      // findChildViewById searches below rootView, not rootView itself, and returns null when no
      // descendant has the id.
      ConstraintLayout clDistributionInfo = ViewBindings.findChildViewById(rootView, id);
      if (clDistributionInfo == null) {
        break missingId;
      }

      id = R.id.tvDistributionEmpty;
      TextView tvDistributionEmpty = ViewBindings.findChildViewById(rootView, id);
      if (tvDistributionEmpty == null) {
        break missingId;
      }

      id = R.id.tvAddress;
      TextView tvAddress = ViewBindings.findChildViewById(rootView, id);
      if (tvAddress == null) {
        break missingId;
      }

      id = R.id.tvContact;
      TextView tvContact = ViewBindings.findChildViewById(rootView, id);
      if (tvContact == null) {
        break missingId;
      }

      id = R.id.tvDistance;
      TextView tvDistance = ViewBindings.findChildViewById(rootView, id);
      if (tvDistance == null) {
        break missingId;
      }

      id = R.id.tvDefaultTag;
      TextView tvDefaultTag = ViewBindings.findChildViewById(rootView, id);
      if (tvDefaultTag == null) {
        break missingId;
      }

      id = R.id.tvBusinessStatus;
      TextView tvBusinessStatus = ViewBindings.findChildViewById(rootView, id);
      if (tvBusinessStatus == null) {
        break missingId;
      }

      id = R.id.tvBusinessTime;
      TextView tvBusinessTime = ViewBindings.findChildViewById(rootView, id);
      if (tvBusinessTime == null) {
        break missingId;
      }

      id = R.id.llShippingStore;
      LinearLayout llShippingStore = ViewBindings.findChildViewById(rootView, id);
      if (llShippingStore == null) {
        break missingId;
      }

      id = R.id.bgShippingStoreTop;
      View bgShippingStoreTop = ViewBindings.findChildViewById(rootView, id);
      if (bgShippingStoreTop == null) {
        break missingId;
      }

      id = R.id.tvSendStock;
      TextView tvSendStock = ViewBindings.findChildViewById(rootView, id);
      if (tvSendStock == null) {
        break missingId;
      }

      id = R.id.llStoreInfo;
      LinearLayout llStoreInfo = ViewBindings.findChildViewById(rootView, id);
      if (llStoreInfo == null) {
        break missingId;
      }

      id = R.id.etPickupName;
      EditText etPickupName = ViewBindings.findChildViewById(rootView, id);
      if (etPickupName == null) {
        break missingId;
      }

      id = R.id.etPhone;
      EditText etPhone = ViewBindings.findChildViewById(rootView, id);
      if (etPhone == null) {
        break missingId;
      }

      id = R.id.llDistributionTabs;
      LinearLayout llDistributionTabs = ViewBindings.findChildViewById(rootView, id);
      if (llDistributionTabs == null) {
        break missingId;
      }

      id = R.id.ivTabIndicator;
      ImageView ivTabIndicator = ViewBindings.findChildViewById(rootView, id);
      if (ivTabIndicator == null) {
        break missingId;
      }

      id = R.id.viewTabBackground;
      View viewTabBackground = ViewBindings.findChildViewById(rootView, id);
      if (viewTabBackground == null) {
        break missingId;
      }

      id = R.id.viewInfoBackground;
      View viewInfoBackground = ViewBindings.findChildViewById(rootView, id);
      if (viewInfoBackground == null) {
        break missingId;
      }

      id = R.id.llWeatherWarning;
      LinearLayout llWeatherWarning = ViewBindings.findChildViewById(rootView, id);
      if (llWeatherWarning == null) {
        break missingId;
      }

      id = R.id.tvWeatherWarning;
      TextView tvWeatherWarning = ViewBindings.findChildViewById(rootView, id);
      if (tvWeatherWarning == null) {
        break missingId;
      }

      id = R.id.ivWeatherWarning;
      ImageView ivWeatherWarning = ViewBindings.findChildViewById(rootView, id);
      if (ivWeatherWarning == null) {
        break missingId;
      }

      id = R.id.llExpressDeliveryTime;
      LinearLayout llExpressDeliveryTime = ViewBindings.findChildViewById(rootView, id);
      if (llExpressDeliveryTime == null) {
        break missingId;
      }

      id = R.id.tvDeliveryTimeLabel;
      TextView tvDeliveryTimeLabel = ViewBindings.findChildViewById(rootView, id);
      if (tvDeliveryTimeLabel == null) {
        break missingId;
      }

      id = R.id.tvDeliveryTime;
      TextView tvDeliveryTime = ViewBindings.findChildViewById(rootView, id);
      if (tvDeliveryTime == null) {
        break missingId;
      }

      id = R.id.tvDeliveryTimeTip;
      TextView tvDeliveryTimeTip = ViewBindings.findChildViewById(rootView, id);
      if (tvDeliveryTimeTip == null) {
        break missingId;
      }

      id = R.id.tvAreaPriceTips;
      TextView tvAreaPriceTips = ViewBindings.findChildViewById(rootView, id);
      if (tvAreaPriceTips == null) {
        break missingId;
      }

      id = R.id.tvWarmTips;
      TextView tvWarmTips = ViewBindings.findChildViewById(rootView, id);
      if (tvWarmTips == null) {
        break missingId;
      }

      // Looked up as a plain View because the nested binding does its own typed lookups. If its
      // children are missing, the exception comes from that nested bind rather than from this
      // method.
      id = R.id.appointTimeLayout;
      View appointTimeLayout = ViewBindings.findChildViewById(rootView, id);
      if (appointTimeLayout == null) {
        break missingId;
      }

      // The cast means rootView must be a LinearLayout; any other root type fails here with
      // ClassCastException after all lookups succeed.
      return new LayoutCartConfirmDistributionBinding((LinearLayout) rootView, clDistributionInfo, tvDistributionEmpty, tvAddress, tvContact, tvDistance, tvDefaultTag, tvBusinessStatus, tvBusinessTime, llShippingStore, bgShippingStoreTop, tvSendStock, llStoreInfo, etPickupName, etPhone, llDistributionTabs, ivTabIndicator, viewTabBackground, viewInfoBackground, llWeatherWarning, tvWeatherWarning, ivWeatherWarning, llExpressDeliveryTime, tvDeliveryTimeLabel, tvDeliveryTime, tvDeliveryTimeTip, tvAreaPriceTips, tvWarmTips, LayoutCartConfirmDistributionExpressTimeBinding.bind(appointTimeLayout));
    }
    // getResourceName turns the numeric id into its package:id/name form, so the message is
    // readable.
    String missingId = rootView.getResources().getResourceName(id);
    // Thrown as NullPointerException to signal that a required view reference would have been
    // null.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
