/*
 * Forwards a click on a product specification option to the static
 * ProductDetailHelper.onSpecClick. It passes along the helper instance, both spec bindings, and
 * the container, text views, button and options layout captured at construction. The clicked view
 * is appended as the last argument. Because every field is final, one listener stays bound to the
 * same views for its whole lifetime.
 */
package com.ch999.product.helper;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ch999.jiujibase.view.RoundButton;
import com.ch999.product.databinding.ItemProductDetailSpecLayoutBinding;
import com.ch999.product.databinding.RadiobuttonProductSpecBinding;

public final class ProductSpecClickListener implements View.OnClickListener {
   public final ProductDetailHelper owner;
   public final ItemProductDetailSpecLayoutBinding specLayoutBinding;
   public final RadiobuttonProductSpecBinding radioButtonBinding;
   public final LinearLayout specContainer;
   public final TextView titleView;
   public final TextView valueView;
   public final RoundButton selectButton;
   public final LinearLayout optionsLayout;

   public ProductSpecClickListener(
       ProductDetailHelper owner,
       ItemProductDetailSpecLayoutBinding specLayoutBinding,
       RadiobuttonProductSpecBinding radioButtonBinding,
       LinearLayout specContainer,
       TextView titleView,
       TextView valueView,
       RoundButton selectButton,
       LinearLayout optionsLayout
   ) {
      this.owner = owner;
      this.specLayoutBinding = specLayoutBinding;
      this.radioButtonBinding = radioButtonBinding;
      this.specContainer = specContainer;
      this.titleView = titleView;
      this.valueView = valueView;
      this.selectButton = selectButton;
      this.optionsLayout = optionsLayout;
   }

   @Override
   public final void onClick(View it) {
      // Arguments keep the constructor's order. titleView and valueView share a type, as do
      // specContainer and optionsLayout, so reordering either pair would still compile while
      // sending the wrong view.
      ProductDetailHelper.onSpecClick(owner, specLayoutBinding, radioButtonBinding, specContainer, titleView, valueView, selectButton, optionsLayout, it);
   }
}
