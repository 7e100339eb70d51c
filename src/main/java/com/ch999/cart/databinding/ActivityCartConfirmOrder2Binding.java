/*
 * Holds typed references to the views of the order-confirmation layout. inflate loads the layout
 * and hands its root to bind. bind looks up each required child by id in a fixed order, stops at
 * the first one absent and throws with that id's resource name; otherwise it builds the binding
 * through the private constructor. The nested distribution section is wrapped in its own
 * LayoutCartConfirmDistributionBinding. Callers reach the root through getRoot and each view
 * through its public final field.
 */
package com.ch999.cart.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.ch999.View.MDToolbar;
import com.ch999.cart.R;
import com.kyleduo.switchbutton.SwitchButton;

/** View binding for the activity_cart_confirm_order2 layout. */
public final class ActivityCartConfirmOrder2Binding implements ViewBinding {
  /**
   * Typed as LinearLayout because bind casts the view it receives, so a layout whose root is
   * another class makes bind throw ClassCastException.
   */
  @NonNull
  private final LinearLayout rootView;

  /**
   * Like every public field, cbFastSend is set once in the constructor and is never null
   * afterwards, because bind refuses to build a binding while any looked-up view is absent.
   */
  @NonNull
  public final CheckBox cbFastSend;

  /**
   * Bound from R.id.confirm_pay_delivery. Ids written with underscores reach their fields in camel
   * case, while ids already in camel case keep their spelling.
   */
  @NonNull
  public final LinearLayout confirmPayDelivery;

  /**
   * Typed as plain View, so any view class may carry R.id.couponTagView without a cast failure.
   */
  @NonNull
  public final View couponTagView;

  /**
   * Not a view but the nested binding of the distribution section, built in bind from the view
   * found under R.id.distributionLayout.
   */
  @NonNull
  public final LayoutCartConfirmDistributionBinding distributionLayout;

  /**
   * etCh999Id and ivCh999IdClear are separate fields; nothing here links the clear icon to the
   * text field, so callers wire that behaviour themselves.
   */
  @NonNull
  public final EditText etCh999Id;

  /**
   * A view of another class at R.id.headerLayout fails in bind with ClassCastException, not with
   * the missing-view message.
   */
  @NonNull
  public final LinearLayout headerLayout;

  @NonNull
  public final ImageView ivCh999IdClear;

  /**
   * ivFastSendIcon, ivFastSendTip and ivFastSendTipIcon are three distinct ids, each required, so
   * deleting any one from the layout makes bind throw.
   */
  @NonNull
  public final ImageView ivFastSendIcon;

  @NonNull
  public final ImageView ivFastSendTip;

  @NonNull
  public final ImageView ivFastSendTipIcon;

  /**
   * ivIntegralArrow, ivJjbdyArrow and ivYejkArrow are required ImageViews in the same way as the
   * other images.
   */
  @NonNull
  public final ImageView ivIntegralArrow;

  @NonNull
  public final ImageView ivJjbdyArrow;

  @NonNull
  public final ImageView ivStreetPickupIcon;

  @NonNull
  public final ImageView ivTradeInIcon;

  @NonNull
  public final ImageView ivYejkArrow;

  /**
   * Hiding llCh999Guide through visibility keeps bind working, while deleting it from the layout
   * does not.
   */
  @NonNull
  public final LinearLayout llCh999Guide;

  @NonNull
  public final LinearLayout llFastSend;

  /**
   * Bound from R.id.ll_jfdy_pric. The ids ll_jjbdy_pric, ll_member_discount_pric, ll_yejk_pric and
   * ll_yhm_pric map to the fields below in the same way.
   */
  @NonNull
  public final LinearLayout llJfdyPric;

  @NonNull
  public final LinearLayout llJjbdyPric;

  @NonNull
  public final LinearLayout llMemberDiscountPric;

  @NonNull
  public final LinearLayout llOtherDiscount;

  /**
   * llRemark and remarkDivider are independent fields, so changing the visibility of one leaves
   * the other as it was.
   */
  @NonNull
  public final LinearLayout llRemark;

  @NonNull
  public final LinearLayout llStreetPickup;

  @NonNull
  public final LinearLayout llYejkPric;

  @NonNull
  public final LinearLayout llYhmPric;

  /**
   * payDeliveryDivider and remarkDivider are typed as plain View, like couponTagView and
   * toolbarBackground.
   */
  @NonNull
  public final View payDeliveryDivider;

  @NonNull
  public final View remarkDivider;

  /**
   * Typed as the platform ScrollView, so a layout that uses a subclass such as MaxHeightScrollView
   * at this id still binds.
   */
  @NonNull
  public final ScrollView scrollView;

  /**
   * The view at R.id.switchStreetPickup must be a SwitchButton or a subclass of it.
   */
  @NonNull
  public final SwitchButton switchStreetPickup;

  /**
   * MDToolbar is the app's own toolbar view from com.ch999.View.
   */
  @NonNull
  public final MDToolbar toolbar;

  @NonNull
  public final View toolbarBackground;

  /**
   * The field order matches both the constructor parameters and the lookups in bind, and bind
   * passes the views positionally. Adding or moving a view therefore means updating all three
   * places in step.
   */
  @NonNull
  public final TextView tvBottomFinalPrice;

  @NonNull
  public final TextView tvFastSendFee;

  @NonNull
  public final TextView tvFastSendText;

  @NonNull
  public final TextView tvFastSendTitle;

  @NonNull
  public final TextView tvIntegralExchange;

  /**
   * tvJfdyPric and tvJfdyTitle come from R.id.tv_jfdy_pric and R.id.tv_jfdy_title, and the jjbdy
   * and yejk pairs follow the same pattern. Of the member discount views, only the price id uses
   * underscores.
   */
  @NonNull
  public final TextView tvJfdyPric;

  @NonNull
  public final TextView tvJfdyTitle;

  @NonNull
  public final TextView tvJjbdyPric;

  @NonNull
  public final TextView tvJjbdyTitle;

  @NonNull
  public final TextView tvMemberDiscountPric;

  @NonNull
  public final TextView tvMemberDiscountTag;

  @NonNull
  public final TextView tvMemberDiscountTitle;

  @NonNull
  public final TextView tvMergeDiscountPric;

  @NonNull
  public final TextView tvNormalExpressText;

  @NonNull
  public final TextView tvOtherDiscountPric;

  @NonNull
  public final TextView tvOtherDiscountTitle;

  @NonNull
  public final TextView tvRemark;

  @NonNull
  public final TextView tvStreetPickupText;

  @NonNull
  public final TextView tvStreetPickupTitle;

  @NonNull
  public final TextView tvTotalSaved;

  @NonNull
  public final TextView tvYejkPric;

  @NonNull
  public final TextView tvYejkTitle;

  /**
   * tvYhmPric is the last lookup in bind, so its id appears in the error only when every earlier
   * view is present.
   */
  @NonNull
  public final TextView tvYhmPric;

  /**
   * Private, so instances come only from bind after every lookup has succeeded; it stores each
   * argument unchanged and makes no checks of its own.
   */
  private ActivityCartConfirmOrder2Binding(@NonNull LinearLayout rootView, @NonNull CheckBox cbFastSend, @NonNull LinearLayout confirmPayDelivery, @NonNull View couponTagView, @NonNull LayoutCartConfirmDistributionBinding distributionLayout, @NonNull EditText etCh999Id, @NonNull LinearLayout headerLayout, @NonNull ImageView ivCh999IdClear, @NonNull ImageView ivFastSendIcon, @NonNull ImageView ivFastSendTip, @NonNull ImageView ivFastSendTipIcon, @NonNull ImageView ivIntegralArrow, @NonNull ImageView ivJjbdyArrow, @NonNull ImageView ivStreetPickupIcon, @NonNull ImageView ivTradeInIcon, @NonNull ImageView ivYejkArrow, @NonNull LinearLayout llCh999Guide, @NonNull LinearLayout llFastSend, @NonNull LinearLayout llJfdyPric, @NonNull LinearLayout llJjbdyPric, @NonNull LinearLayout llMemberDiscountPric, @NonNull LinearLayout llOtherDiscount, @NonNull LinearLayout llRemark, @NonNull LinearLayout llStreetPickup, @NonNull LinearLayout llYejkPric, @NonNull LinearLayout llYhmPric, @NonNull View payDeliveryDivider, @NonNull View remarkDivider, @NonNull ScrollView scrollView, @NonNull SwitchButton switchStreetPickup, @NonNull MDToolbar toolbar, @NonNull View toolbarBackground, @NonNull TextView tvBottomFinalPrice, @NonNull TextView tvFastSendFee, @NonNull TextView tvFastSendText, @NonNull TextView tvFastSendTitle, @NonNull TextView tvIntegralExchange, @NonNull TextView tvJfdyPric, @NonNull TextView tvJfdyTitle, @NonNull TextView tvJjbdyPric, @NonNull TextView tvJjbdyTitle, @NonNull TextView tvMemberDiscountPric, @NonNull TextView tvMemberDiscountTag, @NonNull TextView tvMemberDiscountTitle, @NonNull TextView tvMergeDiscountPric, @NonNull TextView tvNormalExpressText, @NonNull TextView tvOtherDiscountPric, @NonNull TextView tvOtherDiscountTitle, @NonNull TextView tvRemark, @NonNull TextView tvStreetPickupText, @NonNull TextView tvStreetPickupTitle, @NonNull TextView tvTotalSaved, @NonNull TextView tvYejkPric, @NonNull TextView tvYejkTitle, @NonNull TextView tvYhmPric) {
    this.rootView = rootView;
    this.cbFastSend = cbFastSend;
    this.confirmPayDelivery = confirmPayDelivery;
    this.couponTagView = couponTagView;
    this.distributionLayout = distributionLayout;
    this.etCh999Id = etCh999Id;
    this.headerLayout = headerLayout;
    this.ivCh999IdClear = ivCh999IdClear;
    this.ivFastSendIcon = ivFastSendIcon;
    this.ivFastSendTip = ivFastSendTip;
    this.ivFastSendTipIcon = ivFastSendTipIcon;
    this.ivIntegralArrow = ivIntegralArrow;
    this.ivJjbdyArrow = ivJjbdyArrow;
    this.ivStreetPickupIcon = ivStreetPickupIcon;
    this.ivTradeInIcon = ivTradeInIcon;
    this.ivYejkArrow = ivYejkArrow;
    this.llCh999Guide = llCh999Guide;
    this.llFastSend = llFastSend;
    this.llJfdyPric = llJfdyPric;
    this.llJjbdyPric = llJjbdyPric;
    this.llMemberDiscountPric = llMemberDiscountPric;
    this.llOtherDiscount = llOtherDiscount;
    this.llRemark = llRemark;
    this.llStreetPickup = llStreetPickup;
    this.llYejkPric = llYejkPric;
    this.llYhmPric = llYhmPric;
    this.payDeliveryDivider = payDeliveryDivider;
    this.remarkDivider = remarkDivider;
    this.scrollView = scrollView;
    this.switchStreetPickup = switchStreetPickup;
    this.toolbar = toolbar;
    this.toolbarBackground = toolbarBackground;
    this.tvBottomFinalPrice = tvBottomFinalPrice;
    this.tvFastSendFee = tvFastSendFee;
    this.tvFastSendText = tvFastSendText;
    this.tvFastSendTitle = tvFastSendTitle;
    this.tvIntegralExchange = tvIntegralExchange;
    this.tvJfdyPric = tvJfdyPric;
    this.tvJfdyTitle = tvJfdyTitle;
    this.tvJjbdyPric = tvJjbdyPric;
    this.tvJjbdyTitle = tvJjbdyTitle;
    this.tvMemberDiscountPric = tvMemberDiscountPric;
    this.tvMemberDiscountTag = tvMemberDiscountTag;
    this.tvMemberDiscountTitle = tvMemberDiscountTitle;
    this.tvMergeDiscountPric = tvMergeDiscountPric;
    this.tvNormalExpressText = tvNormalExpressText;
    this.tvOtherDiscountPric = tvOtherDiscountPric;
    this.tvOtherDiscountTitle = tvOtherDiscountTitle;
    this.tvRemark = tvRemark;
    this.tvStreetPickupText = tvStreetPickupText;
    this.tvStreetPickupTitle = tvStreetPickupTitle;
    this.tvTotalSaved = tvTotalSaved;
    this.tvYejkPric = tvYejkPric;
    this.tvYejkTitle = tvYejkTitle;
    this.tvYhmPric = tvYhmPric;
  }

  /**
   * Returns the same view that bind was given, the LinearLayout at the top of the layout.
   */
  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates without a parent, so the root's layout attributes are not turned into layout params
   * until a caller adds it to a parent.
   */
  @NonNull
  public static ActivityCartConfirmOrder2Binding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * The inflater is always called with attachToRoot false, so it returns the layout root rather
   * than the parent, which is what bind needs. When attachToParent is true, the root is added
   * afterwards, and a null parent then throws NullPointerException.
   */
  @NonNull
  public static ActivityCartConfirmOrder2Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_cart_confirm_order2, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // bind runs on the new root in both cases, so a missing view fails right after inflation.
    return bind(root);
  }

  /**
   * Also accepts a view inflated elsewhere, provided its tree holds every id checked below.
   */
  @NonNull
  public static ActivityCartConfirmOrder2Binding bind(@NonNull View rootView) {
    // Declared outside the labeled block so that after a break it still holds the id of the view
    // that was not found.
    int id;
    // Each lookup breaks out of this block on null, and the block's only other exit is the return.
    // Reaching the code after the block therefore always means a view is missing.
    missingId: {
      id = R.id.cbFastSend;
      // findChildViewById searches the root's descendants, not the root itself. The assignment
      // checks the class, so a view of the wrong type throws ClassCastException instead of the
      // missing-view error.
      CheckBox cbFastSend = ViewBindings.findChildViewById(rootView, id);
      if (cbFastSend == null) {
        break missingId;
      }

      id = R.id.confirm_pay_delivery;
      LinearLayout confirmPayDelivery = ViewBindings.findChildViewById(rootView, id);
      if (confirmPayDelivery == null) {
        break missingId;
      }

      id = R.id.couponTagView;
      View couponTagView = ViewBindings.findChildViewById(rootView, id);
      if (couponTagView == null) {
        break missingId;
      }

      id = R.id.distributionLayout;
      // Found as a plain View; it becomes a nested binding only at the return below.
      View distributionLayout = ViewBindings.findChildViewById(rootView, id);
      if (distributionLayout == null) {
        break missingId;
      }

      id = R.id.etCh999Id;
      EditText etCh999Id = ViewBindings.findChildViewById(rootView, id);
      if (etCh999Id == null) {
        break missingId;
      }

      id = R.id.headerLayout;
      LinearLayout headerLayout = ViewBindings.findChildViewById(rootView, id);
      if (headerLayout == null) {
        break missingId;
      }

      id = R.id.ivCh999IdClear;
      ImageView ivCh999IdClear = ViewBindings.findChildViewById(rootView, id);
      if (ivCh999IdClear == null) {
        break missingId;
      }

      id = R.id.ivFastSendIcon;
      ImageView ivFastSendIcon = ViewBindings.findChildViewById(rootView, id);
      if (ivFastSendIcon == null) {
        break missingId;
      }

      id = R.id.ivFastSendTip;
      ImageView ivFastSendTip = ViewBindings.findChildViewById(rootView, id);
      if (ivFastSendTip == null) {
        break missingId;
      }

      id = R.id.ivFastSendTipIcon;
      ImageView ivFastSendTipIcon = ViewBindings.findChildViewById(rootView, id);
      if (ivFastSendTipIcon == null) {
        break missingId;
      }

      id = R.id.ivIntegralArrow;
      ImageView ivIntegralArrow = ViewBindings.findChildViewById(rootView, id);
      if (ivIntegralArrow == null) {
        break missingId;
      }

      id = R.id.ivJjbdyArrow;
      ImageView ivJjbdyArrow = ViewBindings.findChildViewById(rootView, id);
      if (ivJjbdyArrow == null) {
        break missingId;
      }

      id = R.id.ivStreetPickupIcon;
      ImageView ivStreetPickupIcon = ViewBindings.findChildViewById(rootView, id);
      if (ivStreetPickupIcon == null) {
        break missingId;
      }

      id = R.id.ivTradeInIcon;
      ImageView ivTradeInIcon = ViewBindings.findChildViewById(rootView, id);
      if (ivTradeInIcon == null) {
        break missingId;
      }

      id = R.id.ivYejkArrow;
      ImageView ivYejkArrow = ViewBindings.findChildViewById(rootView, id);
      if (ivYejkArrow == null) {
        break missingId;
      }

      id = R.id.llCh999Guide;
      LinearLayout llCh999Guide = ViewBindings.findChildViewById(rootView, id);
      if (llCh999Guide == null) {
        break missingId;
      }

      id = R.id.llFastSend;
      LinearLayout llFastSend = ViewBindings.findChildViewById(rootView, id);
      if (llFastSend == null) {
        break missingId;
      }

      // The id here is ll_jfdy_pric, while the local variable and the field are llJfdyPric.
      id = R.id.ll_jfdy_pric;
      LinearLayout llJfdyPric = ViewBindings.findChildViewById(rootView, id);
      if (llJfdyPric == null) {
        break missingId;
      }

      id = R.id.ll_jjbdy_pric;
      LinearLayout llJjbdyPric = ViewBindings.findChildViewById(rootView, id);
      if (llJjbdyPric == null) {
        break missingId;
      }

      id = R.id.ll_member_discount_pric;
      LinearLayout llMemberDiscountPric = ViewBindings.findChildViewById(rootView, id);
      if (llMemberDiscountPric == null) {
        break missingId;
      }

      id = R.id.llOtherDiscount;
      LinearLayout llOtherDiscount = ViewBindings.findChildViewById(rootView, id);
      if (llOtherDiscount == null) {
        break missingId;
      }

      id = R.id.llRemark;
      LinearLayout llRemark = ViewBindings.findChildViewById(rootView, id);
      if (llRemark == null) {
        break missingId;
      }

      id = R.id.llStreetPickup;
      LinearLayout llStreetPickup = ViewBindings.findChildViewById(rootView, id);
      if (llStreetPickup == null) {
        break missingId;
      }

      id = R.id.ll_yejk_pric;
      LinearLayout llYejkPric = ViewBindings.findChildViewById(rootView, id);
      if (llYejkPric == null) {
        break missingId;
      }

      id = R.id.ll_yhm_pric;
      LinearLayout llYhmPric = ViewBindings.findChildViewById(rootView, id);
      if (llYhmPric == null) {
        break missingId;
      }

      id = R.id.payDeliveryDivider;
      View payDeliveryDivider = ViewBindings.findChildViewById(rootView, id);
      if (payDeliveryDivider == null) {
        break missingId;
      }

      id = R.id.remarkDivider;
      View remarkDivider = ViewBindings.findChildViewById(rootView, id);
      if (remarkDivider == null) {
        break missingId;
      }

      id = R.id.scrollView;
      ScrollView scrollView = ViewBindings.findChildViewById(rootView, id);
      if (scrollView == null) {
        break missingId;
      }

      id = R.id.switchStreetPickup;
      SwitchButton switchStreetPickup = ViewBindings.findChildViewById(rootView, id);
      if (switchStreetPickup == null) {
        break missingId;
      }

      id = R.id.toolbar;
      MDToolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.toolbarBackground;
      View toolbarBackground = ViewBindings.findChildViewById(rootView, id);
      if (toolbarBackground == null) {
        break missingId;
      }

      id = R.id.tvBottomFinalPrice;
      TextView tvBottomFinalPrice = ViewBindings.findChildViewById(rootView, id);
      if (tvBottomFinalPrice == null) {
        break missingId;
      }

      id = R.id.tvFastSendFee;
      TextView tvFastSendFee = ViewBindings.findChildViewById(rootView, id);
      if (tvFastSendFee == null) {
        break missingId;
      }

      id = R.id.tvFastSendText;
      TextView tvFastSendText = ViewBindings.findChildViewById(rootView, id);
      if (tvFastSendText == null) {
        break missingId;
      }

      id = R.id.tvFastSendTitle;
      TextView tvFastSendTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvFastSendTitle == null) {
        break missingId;
      }

      id = R.id.tvIntegralExchange;
      TextView tvIntegralExchange = ViewBindings.findChildViewById(rootView, id);
      if (tvIntegralExchange == null) {
        break missingId;
      }

      id = R.id.tv_jfdy_pric;
      TextView tvJfdyPric = ViewBindings.findChildViewById(rootView, id);
      if (tvJfdyPric == null) {
        break missingId;
      }

      id = R.id.tv_jfdy_title;
      TextView tvJfdyTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvJfdyTitle == null) {
        break missingId;
      }

      id = R.id.tv_jjbdy_pric;
      TextView tvJjbdyPric = ViewBindings.findChildViewById(rootView, id);
      if (tvJjbdyPric == null) {
        break missingId;
      }

      id = R.id.tv_jjbdy_title;
      TextView tvJjbdyTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvJjbdyTitle == null) {
        break missingId;
      }

      id = R.id.tv_member_discount_pric;
      TextView tvMemberDiscountPric = ViewBindings.findChildViewById(rootView, id);
      if (tvMemberDiscountPric == null) {
        break missingId;
      }

      id = R.id.tvMemberDiscountTag;
      TextView tvMemberDiscountTag = ViewBindings.findChildViewById(rootView, id);
      if (tvMemberDiscountTag == null) {
        break missingId;
      }

      id = R.id.tvMemberDiscountTitle;
      TextView tvMemberDiscountTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvMemberDiscountTitle == null) {
        break missingId;
      }

      id = R.id.tvMergeDiscountPric;
      TextView tvMergeDiscountPric = ViewBindings.findChildViewById(rootView, id);
      if (tvMergeDiscountPric == null) {
        break missingId;
      }

      id = R.id.tvNormalExpressText;
      TextView tvNormalExpressText = ViewBindings.findChildViewById(rootView, id);
      if (tvNormalExpressText == null) {
        break missingId;
      }

      id = R.id.tvOtherDiscountPric;
      TextView tvOtherDiscountPric = ViewBindings.findChildViewById(rootView, id);
      if (tvOtherDiscountPric == null) {
        break missingId;
      }

      id = R.id.tvOtherDiscountTitle;
      TextView tvOtherDiscountTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvOtherDiscountTitle == null) {
        break missingId;
      }

      id = R.id.tvRemark;
      TextView tvRemark = ViewBindings.findChildViewById(rootView, id);
      if (tvRemark == null) {
        break missingId;
      }

      id = R.id.tvStreetPickupText;
      TextView tvStreetPickupText = ViewBindings.findChildViewById(rootView, id);
      if (tvStreetPickupText == null) {
        break missingId;
      }

      id = R.id.tvStreetPickupTitle;
      TextView tvStreetPickupTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvStreetPickupTitle == null) {
        break missingId;
      }

      id = R.id.tvTotalSaved;
      TextView tvTotalSaved = ViewBindings.findChildViewById(rootView, id);
      if (tvTotalSaved == null) {
        break missingId;
      }

      id = R.id.tv_yejk_pric;
      TextView tvYejkPric = ViewBindings.findChildViewById(rootView, id);
      if (tvYejkPric == null) {
        break missingId;
      }

      id = R.id.tv_yejk_title;
      TextView tvYejkTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvYejkTitle == null) {
        break missingId;
      }

      // This is the last check; once it passes, every required view exists.
      id = R.id.tv_yhm_pric;
      TextView tvYhmPric = ViewBindings.findChildViewById(rootView, id);
      if (tvYhmPric == null) {
        break missingId;
      }

      // The root is cast to LinearLayout only here, after all lookups have passed. The
      // distribution view is wrapped by LayoutCartConfirmDistributionBinding.bind at the same
      // point.
      return new ActivityCartConfirmOrder2Binding((LinearLayout) rootView, cbFastSend, confirmPayDelivery, couponTagView, LayoutCartConfirmDistributionBinding.bind(distributionLayout), etCh999Id, headerLayout, ivCh999IdClear, ivFastSendIcon, ivFastSendTip, ivFastSendTipIcon, ivIntegralArrow, ivJjbdyArrow, ivStreetPickupIcon, ivTradeInIcon, ivYejkArrow, llCh999Guide, llFastSend, llJfdyPric, llJjbdyPric, llMemberDiscountPric, llOtherDiscount, llRemark, llStreetPickup, llYejkPric, llYhmPric, payDeliveryDivider, remarkDivider, scrollView, switchStreetPickup, toolbar, toolbarBackground, tvBottomFinalPrice, tvFastSendFee, tvFastSendText, tvFastSendTitle, tvIntegralExchange, tvJfdyPric, tvJfdyTitle, tvJjbdyPric, tvJjbdyTitle, tvMemberDiscountPric, tvMemberDiscountTag, tvMemberDiscountTitle, tvMergeDiscountPric, tvNormalExpressText, tvOtherDiscountPric, tvOtherDiscountTitle, tvRemark, tvStreetPickupText, tvStreetPickupTitle, tvTotalSaved, tvYejkPric, tvYejkTitle, tvYhmPric);
    }
    // getResourceName gives the full name in the form package:id/name, so the message names the
    // layout id rather than a bare number.
    String missingId = rootView.getResources().getResourceName(id);
    // Reports only the first missing id in lookup order; later missing views are not named.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
